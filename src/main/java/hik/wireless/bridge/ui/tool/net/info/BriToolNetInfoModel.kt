/*
 * Loads a router's WAN state for the uplink info page and publishes it through two LiveData
 * objects. requestWanCfg first checks Wi-Fi, shows a loading dialog and fetches the WAN config off
 * the main thread. If WAN is disabled, it publishes the config; if WAN is enabled, it chains to
 * requestWanInfo, which publishes the WAN info instead. Failures show a toast with the error code,
 * and all work runs in one scope that onCleared cancels.
 */
package hik.wireless.bridge.ui.tool.net.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @desc 上行信息页 ARCH
 */
class BriToolNetInfoModel : ViewModel() {

    /**
     * A SupervisorJob keeps one failed launch from cancelling the other running requests.
     */
    private val job = SupervisorJob()

    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts with an empty WanInfo, so observers get a non-null value before any request finishes.
     */
    private val wanInfoDelegate by lazy {
        MutableLiveData<WanInfo>().apply {
            value = WanInfo()
        }
    }

    /**
     * Stays null until a config with WAN disabled is received, because enabled configs are never
     * posted here.
     */
    private val wanCfgDelegate by lazy {
        MutableLiveData<WanCfg>().apply {
            value = null
        }
    }

    fun observeWanCfg() = wanCfgDelegate

    fun observeWanInfo() = wanInfoDelegate

    /**
     * 请求WAN配置，WAN未启用时直接发布配置，启用时继续请求WAN信息
     */
    fun requestWanCfg() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        scope.launch {
            val result = AsyncResult<WanCfg>()
            // Every later path closes this dialog: failure, disabled WAN, or the dismiss inside
            // requestWanInfo.
            LoadingDialogManager.showTop()

            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.routerApi.getWanCfg(2)
                    // The result code comes from the API's last error code, not from the return
                    // value, and any exception turns it into -1.
                    result.code = AppManager.routerApi.lastErrorCode()
                    LogUtils.d("requestWanCfg ret -code-> ${result.code}")
                } catch (e: java.lang.Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }

            if (result.code == 0) {
                // A null config with code 0 counts as disabled, so null is posted and the dialog
                // closes.
                val enable = result.data?.enabled ?: false
                LogUtils.i("requestWanCfg success enable --> $enable")
                if (!enable) {
                    wanCfgDelegate.postValue(result.data)
                    LoadingDialogManager.dismiss()
                } else {
                    // The dialog is left open here, and requestWanInfo closes it when its own
                    // request ends.
                    requestWanInfo()
                }
            } else {
                LoadingDialogManager.dismiss()
                LogUtils.e("requestWanCfg fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code))
            }
        }
    }

    /**
     * 请求WAN信息
     */
    fun requestWanInfo() {
        scope.launch {
            val result = AsyncResult<WanInfo>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.routerApi.getWanInfo(2)
                    result.code = AppManager.routerApi.lastErrorCode()
                    LogUtils.d("requestWanInfo ret code : ${result.code}")
                } catch (e: java.lang.Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }

            // Dismisses on both outcomes, which also closes the dialog opened by requestWanCfg.
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.d("requestWanInfo success")
                wanInfoDelegate.postValue(result.data)
            } else {
                LogUtils.e("requestWanInfo fail --> code:${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope's job stops any request still pending, so nothing is posted after
        // the ViewModel is cleared.
        scope.coroutineContext.cancel()
    }
}
