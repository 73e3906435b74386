/*
 * Backs a mesh node detail screen with three device calls: deleting nodes by serial number,
 * reading the high-band config and writing a node's own config. Each call first checks network and
 * Wi-Fi, returns silently if that fails, and otherwise shows a loading dialog that its callback
 * closes. Results reach the screen through two LiveData fields: the fetched config, and action,
 * whose integer codes say which operation ended and how.
 */
package hik.wireless.router.ui.node

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager

import hik.wireless.baseapi.entity.HighBeltCfg
import hik.wireless.baseapi.entity.MeshNodeCfg

class RouMeshNodeDetailModel : ViewModel() {
    /**
     * Codes: -1 means nothing yet, 0 means delete done, and 1 or 2 mean a set with mode 0
     * succeeded or failed. For any other mode, a set posts 3 or 4.
     */
    val action = MutableLiveData(-1)
    /**
     * This is created lazily with a default HighBeltCfg, so an observer has a value before
     * fetchData replies.
     */
    private val mHighBeltInfo: MutableLiveData<HighBeltCfg> by lazy {
        MutableLiveData<HighBeltCfg>().apply {
            value = HighBeltCfg()
        }
    }

    /**
     * This returns the mutable holder itself, so callers can also write to it.
     */
    fun getHighBeltCfg(): MutableLiveData<HighBeltCfg> = mHighBeltInfo

    //删除子路由
    fun deleteNodes(snList: List<String>) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<Int>()
        AppManager.instance.deviceApi.deleteMeshNodes(snList, object : ResultListener<Int> {
            override fun onResult(s: AsyncResult<Int>?) {
                result.data = s?.data
                result.code = s?.code ?: -1
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    action.postValue(0)
                    LogUtils.d("delMeshMode--> success")
                } else {
                    AppManager.instance.cfgHelper.handleError(result.code, StringRes.com_hint_opr_fail)
                }
            }
        })
    }

    //获取Mesh高频段配置
    fun fetchData() {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<HighBeltCfg>()
        AppManager.instance.deviceApi.fetchHighBeltCfg(object : ResultListener<HighBeltCfg> {
            override fun onResult(s: AsyncResult<HighBeltCfg>?) {
                result.data = s?.data
                result.code = s?.code ?: -1
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    // On a non-zero code nothing is posted and no error is shown, so the default
                    // or last fetched config stays.
                    mHighBeltInfo.postValue(result.data)
                    LogUtils.d("getMeshHighBeltCfg--> success")
                }
            }
        })
    }

    //设置子路由本身的配置
    fun setNodeCfg(mode: Int, nodeCfg: MeshNodeCfg) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<Int>()
        AppManager.instance.deviceApi.setMeshNodeCfg(nodeCfg, object : ResultListener<Int> {
            override fun onResult(s: AsyncResult<Int>?) {
                result.data = s?.data
                result.code = s?.code ?: -1
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    // For example, mode 0 posts 1 on success and 2 on failure, and mode 5 posts 3
                    // or 4. The failure code is posted before the error handler runs.
                    action.postValue(if (mode == 0) 1 else 3)
                    LogUtils.d("setMeshNodeCfg--> success")
                } else {
                    action.postValue(if (mode == 0) 2 else 4)
                    AppManager.instance.cfgHelper.handleError(result.code, StringRes.com_hint_opr_fail)
                }
            }
        })
    }
}
