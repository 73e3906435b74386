/*
 * Runs the router's first-time Wi-Fi setup. setGuideDoneThenConfigure marks the guide done, then
 * always hands off to applyWifiConfig. applyWifiConfig sends the new SSID and password, races the
 * reply against a 40 s timeout, and on code 0 joins the phone to that network. After a further
 * fixed 40 s wait, action becomes 1 for the screen to observe.
 */
package hik.wireless.router.ui.init.wifi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ErrorMessages
import acap.util.ResultListener
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.hikvision.router.network.net.bean.BaseBody
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.common.utils.WifiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouInitWifiCfgModel : ViewModel() {

    private val job = Job()
    /**
     * The Main dispatcher keeps dialog, toast and LiveData work on the UI thread, and job lets
     * onCleared cancel every coroutine launched here at once.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at 0, and the only value set here is 1, which is logged as starting the main
     * activity.
     */
    val action = MutableLiveData(0)

    /**
     * Set only on a successful save and cleared when the wait ends, so the dismiss and action = 1
     * happen once per success.
     */
    private var pendingMainStart: Boolean = false

    /** The 40 s timeout of the Wi-Fi save in flight; its result stops it. */
    private var wifiTimeout: Job? = null

    fun setGuideDoneThenConfigure(ssid: String, psd: String) {
        if (!AppManager.getInstance().checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            return
        }

        LogUtils.i("setGuideDone -->DEVICE_TYPE_TD_MASH")
        // The listener never checks ret's code, so login info is saved and the Wi-Fi config is
        // sent even when this call fails.
        RequestDispatcher.getInstance().setGuideDone2(object : ResultListener<BaseBody?> {
            override fun onResult(ret: AsyncResult<BaseBody?>) {
                AppLog.debug("setGuideDone --> ret:$ret")
                AppManager.getInstance().saveLoginInfo()
                applyWifiConfig(ssid, psd)
            }
        })
    }

    fun applyWifiConfig(ssid: String, psd: String) {
        if (!AppManager.getInstance().checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            return
        }
        // Marks operation 4 while the save runs, and the failure paths reset it to 0.
        AppManager.getInstance().setOprAction(4)

        val device = RouterWifiBean(ssid, psd);
        LogUtils.d("setWifiCfg --> ssid:" + ssid + " psd:******")

        AppManager.getInstance().deviceApi.setWifiCfg(device, object : ResultListener<Int> {
            override fun onResult(ret: AsyncResult<Int>) {
                scope.launch {
                    // Cancelling here stops the timeout from also showing its error after a real
                    // answer.
                    wifiTimeout?.cancel()
                    LogUtils.d("setWifiCfg --> ret:$ret")
                    if (ret.code == 0) {
                        //连接wifi
                        LogUtils.d("connectNewWifi --> name:$ssid psd:******")
                        WifiUtils.getInstance().connect(
                            ssid,
                            psd,
                            WifiUtils.WifiCipherType.WPA2
                        );
                        pendingMainStart = true
                        AppLog.debug("setWifiCfg opr complete --> code:" + ret.code)
                        waitWifiConnected()
                    } else {
                        LoadingDialogManager.dismiss()
                        AppManager.getInstance().setOprAction(0)
                        AppLog.debug("show end err --> ")
                        ToastUtil.showFailText(
                            ErrorMessages.getErrorMessage(ret.code)
                        )
                    }
                }
            }
        })

        // Stopped by setWifiCfg's result: with no answer after 40 s it dismisses loading, resets the
        // action and shows error -1.
        wifiTimeout = scope.launch {
            withContext(Dispatchers.IO) {
                delay(40000);
            }
            LoadingDialogManager.dismiss()
            AppManager.getInstance().setOprAction(0)
            AppLog.debug("show end err --> ")
            ToastUtil.showFailText(
                ErrorMessages.getErrorMessage(-1)
            )
        }

    }

    suspend fun waitWifiConnected() {
        withContext(Dispatchers.IO) {
            // Connection state is never polled, so success is reported 40 s after the save whether
            // or not the join finished.
            delay(40000)
        }
        if (pendingMainStart) {
            pendingMainStart = false
            LoadingDialogManager.dismiss()
            AppManager.getInstance().showOprToast()
            AppLog.debug("startMainActivity --> ")
            action.value = 1
        }
    }

    fun onNetworkTypeChanged(networkType: NetworkUtils.NetworkType) {
    }

    override fun onCleared() {
        super.onCleared()
        // Also stops an unfinished waitWifiConnected, so no toast or action update runs after the
        // model is cleared.
        scope.coroutineContext.cancel()
    }

}
