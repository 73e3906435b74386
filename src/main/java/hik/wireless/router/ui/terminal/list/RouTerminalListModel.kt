/*
 * Fetches the router's terminal list and prepares it for the list screen. A loading dialog is
 * shown before the device API call. The result callback turns each device into a TerminalBean,
 * labels it with the mesh node it is attached to, and sorts the list. It then posts either the
 * list or the action value 1. The dialog is dismissed on every path, and the screen reads the
 * results through terminalListLiveData and action.
 */
package hik.wireless.router.ui.terminal.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import acap.util.AsyncResult
import acap.util.ResultListener
import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.TerminalList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class RouTerminalListModel : ViewModel() {
    /**
     * Starts at 0; it is set to 1 when there is nothing to show or the request fails.
     */
    private val actionLiveData = MutableLiveData(0)
    private val viewModelJob = Job()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Created on first access with an empty list, so observers always get a non-null starting
     * value.
     */
    private val devListLazy = lazy {
        MutableLiveData<List<TerminalBean>>().also { it.value = arrayListOf() }
    }
    private val devListLiveData: MutableLiveData<List<TerminalBean>> by devListLazy
    val terminalListLiveData: MutableLiveData<List<TerminalBean>>
        get() = devListLiveData
    val action: MutableLiveData<Int>
        get() = actionLiveData

    /**
     * Counts online terminals in the last posted list. An empty or null value gives 0.
     */
    fun getOnlineCount(): Int {
        var count = 0

        if (!CollectionUtils.isEmpty(devListLiveData.value)) {
            for (terminal in devListLiveData.value ?: emptyList()) {
                if (terminal.isOnline) {
                    count++
                }
            }
        }
        return count


    }

    fun fetchTerminalList() {

        LoadingDialogManager.showTop()

        AppManager.getDeviceApi().getTerminalList(object : ResultListener<TerminalList> {
            override fun onResult(ret: AsyncResult<TerminalList>) {
                LogUtils.d(" getTerminalList --> ret:$ret")
                if (ret.code == 0) {
                    val list = ArrayList<TerminalBean>()
                    // A null data object or device list leaves the list empty, which leads to
                    // action 1 below.
                    if (ret.data != null && ret.data.deviceList != null) {
                        for (device in ret.data.deviceList) {
                            val terminal = TerminalBean(device.deviceInfo)
                            list.add(terminal)
                        }
                    }

                    for (terminal in list) {
                        // Only terminals with an associated serial number are matched against mesh
                        // nodes. A non-empty location wins over the role-based labels.
                        if (terminal.assocSN.length > 0) {
                            for (node in AppManager.getMeshNodes()) {
                                if (node.nodeInfo.serialNumber == terminal.assocSN) {
                                    if (node.nodeInfo.location.length > 0) {
                                        terminal.assocName =
                                            node.nodeInfo.location
                                    } else if (node.nodeInfo.role == "") {
                                        terminal.assocName =
                                            Utils.getApp().getString(StringRes.com_main_node)
                                    } else if (node.nodeInfo.role == "") {
                                        terminal.assocName =
                                            Utils.getApp().getString(StringRes.com_sub_node)
                                    } else {
                                        terminal.assocName =
                                            Utils.getApp().getString(StringRes.com_temp_node)
                                    }
                                }
                            }
                        }

                        // A terminal with no matching node, or with no serial number, gets the
                        // no-node label.
                        if (terminal.assocName.length == 0) {
                            terminal.assocName = Utils.getApp().getString(StringRes.com_no_node)
                        }


                    }
                    LogUtils.d(" getTerminalList --> list:" + list)

                    // Puts online terminals first, then orders terminals with the same online
                    // state by ascending connectTime. For two online terminals with times 100 and
                    // 40, the difference 60 is positive, so the one with 40 comes first.
                    list.sortWith(kotlin.Comparator { o1: TerminalBean, o2: TerminalBean ->
                        when {
                            o1.isOnline == o2.isOnline -> (o1.connectTime - o2.connectTime).toInt()
                            o1.isOnline -> -1
                            o2.isOnline -> 1
                            else -> 0
                        }
                    })

                    // An empty result posts only the action and leaves devListLiveData at its
                    // previous value.
                    if (CollectionUtils.isEmpty(list)) {

                        LoadingDialogManager.dismiss()

                        actionLiveData.postValue(1)
                    } else {
                        LoadingDialogManager.dismiss()
                        // postValue is used because it may be called from any thread and delivers
                        // the list on the main thread.
                        devListLiveData.postValue(list)
                    }
                } else {
                    // A non-zero result code is shown to the user the same way as an empty list.
                    LoadingDialogManager.dismiss()
                    actionLiveData.postValue(1)
                }


            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.coroutineContext.cancel()
    }
}
