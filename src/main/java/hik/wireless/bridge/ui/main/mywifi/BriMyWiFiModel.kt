/*
 * Loads two pieces of bridge data from the connected device on request: the topology config,
 * published through a LiveData that starts with an empty BridgeTopoCfg, and the network
 * capabilities, copied into flags on AppManager. Each request checks Wi-Fi first and shows a toast
 * when it is off. Otherwise it shows a loading dialog, makes the blocking routerInfo call on the
 * IO dispatcher, and dismisses the dialog on the main thread. It then either publishes the result
 * or shows a toast with the error code. Both requests share one coroutine scope, which is
 * cancelled when the ViewModel is cleared.
 */
package hik.wireless.bridge.ui.main.mywifi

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
import hik.wireless.baseapi.entity.bridge.BridgeTopoCfg
import hik.wireless.baseapi.entity.bridge.NetworkCap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriMyWiFiModel : ViewModel() {

    /**
     * Lazy and seeded with a default object, so observers get a non-null value before any request
     * finishes.
     */
    private val mBridgeTopoCfg: MutableLiveData<BridgeTopoCfg> by lazy {
        MutableLiveData<BridgeTopoCfg>().apply {
            value = BridgeTopoCfg()
        }
    }

    fun getTopoCfgLiveData(): MutableLiveData<BridgeTopoCfg> = mBridgeTopoCfg

    /**
     * SupervisorJob keeps one failed launch from cancelling the other request's coroutine. Main is
     * the base dispatcher, so the dialog and toast calls run on the UI thread.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun requestTopoCfg() {
        if (NetworkUtils.isWifiConnected()) {
            scope.launch {
                LoadingDialogManager.showTop()

                val result = AsyncResult<BridgeTopoCfg>()
                withContext(Dispatchers.IO) {
                    try {
                        result.data = AppManager.routerInfo.getBridgeTopoCfg()
                        // The status is read from routerInfo.errorCode after the call; the check
                        // below treats 0 as success.
                        result.code = AppManager.routerInfo.errorCode

                        LogUtils.d("requestBridgeTopoCfg ret code --> ${result.code}")
                    } catch (e: Exception) {
                        LogUtils.e(e)
                        // Any exception becomes code -1, so the toast shows the load-fail message
                        // formatted with -1.
                        result.code = -1
                    }
                }

                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    LogUtils.d("getNetworkCap success")
                    mBridgeTopoCfg.postValue(result.data)
                } else {
                    LogUtils.e("requestBridgeTopoCfg fail code --> ${result.code}")
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            StringRes.com_hint_data_load_fail,
                            result.code
                        )
                    )
                }
            }
        } else {
            // No coroutine is started when Wi-Fi is off, so the LiveData keeps its previous value.
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
        }
    }

    fun requestDevStatus() {
        if (NetworkUtils.isWifiConnected()) {
            scope.launch {
                LoadingDialogManager.showTop()

                val result = AsyncResult<NetworkCap>()

                withContext(Dispatchers.IO) {
                    try {
                        result.data = AppManager.routerInfo.getNetworkCap()
                        result.code = AppManager.routerInfo.errorCode
                    } catch (e: Exception) {
                        result.code = -1
                    }

                    LogUtils.d("requestNetworkCap ret code --> ${result.code}")
                }

                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    LogUtils.d("getNetworkCap success")

                    // These AppManager fields are shared static state, so other screens that read
                    // them see the values from the latest successful call.
                    AppManager.isSupportWan = result.data.isSupportWan
                    AppManager.isSupportDailUp = result.data.isSupportDailUp
                    AppManager.isSupportBandwidthTest =
                        result.data.isSupportBandwidthTest

                    LogUtils.d("getNetworkCap isSupportWan --> ${AppManager.isSupportWan}")
                    LogUtils.d("getNetworkCap isSupportDailUp --> ${AppManager.isSupportDailUp}")
                    LogUtils.d("getNetworkCap isSupportBandwidthTest --> ${AppManager.isSupportBandwidthTest}")
                } else {
                    LogUtils.e("getNetworkCap fail code --> ${result.code}")
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            StringRes.com_hint_data_load_fail,
                            result.code
                        )
                    )
                }
            }
        } else {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
        }
    }

    override fun onCleared() {
        super.onCleared()
        //销毁时cancel,避免泄漏
        scope.coroutineContext.cancel()
    }
}
