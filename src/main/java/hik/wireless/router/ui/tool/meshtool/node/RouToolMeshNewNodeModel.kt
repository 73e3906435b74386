/*
 * Holds the mesh node list and the outcome of the last add request for RouToolMeshNewNodeActivity,
 * and calls the device API through AppManager. addNode sends the serial number and then always
 * calls refreshNodeList with 0 or 1. That refresh posts the new list on success, then posts the
 * same 0 or 1 to action. This keeps the list current before the activity shows its result dialog.
 * Loading dialogs are shown before each request and dismissed in the list callback.
 */
package hik.wireless.router.ui.tool.meshtool.node

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import app.span.LoadingDialogManager
import com.hikvision.hikwifi.R.string as StringRes
import acap.util.AsyncResult
import acap.util.ResultListener

import hik.wireless.baseapi.entity.HcMeshNodeList

class RouToolMeshNewNodeModel : ViewModel() {

    /**
     * -1 means no add result yet, 0 means the add succeeded, and 1 means it failed.
     */
    val action = MutableLiveData(-1)


    /**
     * mesh组网
     */
    private val nodeListLazy by lazy {
        // Created on first access with a null value, so readers must handle a missing list.
        MutableLiveData<HcMeshNodeList>().apply {
            value = null
        }
    }

    /**
     * 添加节点
     */
    fun addNode(nodeSn: String) {
        // Returns with no loading dialog and no action update when the network check fails, so the
        // activity shows no dialog.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTopRes(StringRes.com_loading_start_connect)
        val result = AsyncResult<Int?>()
        LogUtils.d("addMeshNode--> start")
        AppManager.instance.getDeviceApi().addMeshNode(
            nodeSn,
            object :
                ResultListener<Int> {
                override fun onResult(msg: AsyncResult<Int>?) {
                    result.data = msg?.data
                    // A missing message or code defaults to -1, which is treated as a failure. For
                    // example, a null msg gives code -1 and action 1.
                    result.code = msg?.code ?: -1
                    val action = if (result.code == 0) {
                        0
                    } else {
                        1
                    }
                    refreshNodeList(action)
                }
            }
        )
    }

    fun refreshNodeList(action: Int) {
        // Only the initial plain fetch passes -1.
        if (action == -1) {
            LoadingDialogManager.showTop()
        }

        if (!AppManager.instance.checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            return
        }
        val result = AsyncResult<HcMeshNodeList?>()
        // A loading dialog is shown for every call, and the single dismiss in the callback or the
        // network check closes it.
        LoadingDialogManager.showTop()
        LogUtils.d("getHcMeshNodeList--> start")
        AppManager.instance.getDeviceApi()
            .getHcMeshNodeList(object :
                ResultListener<HcMeshNodeList> {
                override fun onResult(msg: AsyncResult<HcMeshNodeList>?) {
                    result.data = msg?.data
                    result.code = msg?.code ?: -1
                    LoadingDialogManager.dismiss()
                    // The list is replaced only on code 0. On failure, observers keep the previous
                    // list.
                    if (result.code == 0) {
                        nodeListLiveData.postValue(result.data)
                        LogUtils.d("getHcMeshNodeList--> success")
                    }
                    // The add outcome is posted even if the list fetch failed. postValue allows
                    // the callback to deliver from any thread.
                    if (action == 0) {
                        this@RouToolMeshNewNodeModel.action.postValue(0)
                        LogUtils.d("addMeshNode--> success")
                    } else if (action == 1) {
                        this@RouToolMeshNewNodeModel.action.postValue(1)
                        LogUtils.d("addMeshNode--> fail")
                    }
                }
            })
    }


    /**
     * mesh组网列表
     */
    fun getNodeList(): MutableLiveData<HcMeshNodeList> = nodeListLiveData

    /**
     * Backing accessor for the lazy LiveData, shared by the refresh callback and getNodeList.
     */
    private val nodeListLiveData: MutableLiveData<HcMeshNodeList>
        get() {
            return nodeListLazy
        }

}
