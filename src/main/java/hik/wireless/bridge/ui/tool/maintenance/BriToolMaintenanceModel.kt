/*
 * Loads a bridge's ping watchdog configuration and capability and saves a new configuration, each
 * through a blocking AppManager call made on the IO dispatcher. Each request method checks Wi-Fi
 * first, shows a loading dialog, runs the call, dismisses the dialog, then either publishes the
 * data to a LiveData or toasts the error code. Both LiveData holders start with
 * default-constructed objects, so observers get a value before any request finishes. All work runs
 * in a main-thread scope that is cancelled when the view model is cleared.
 */
package hik.wireless.bridge.ui.tool.maintenance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils

import acap.util.AsyncResult
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.bridge.PingWatchdogCap
import hik.wireless.baseapi.entity.bridge.PingWatchdogCfg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolMaintenanceModel : ViewModel() {

    /**
     * A supervisor job keeps a failed request from cancelling the other requests launched in the
     * same scope.
     */
    private val job = SupervisorJob()
    /**
     * Coroutines start on the main dispatcher, so the loading dialog, toasts and LiveData updates
     * happen on the UI thread; only the AppManager calls move to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val mPingWatchdogCfg by lazy {
        MutableLiveData<PingWatchdogCfg>().also {
            it.value = PingWatchdogCfg()
        }
    }

    val pingWatchdogCfg: MutableLiveData<PingWatchdogCfg> get() {
        return mPingWatchdogCfg
    }

    /**
     * This returns the same LiveData instance as pingWatchdogCfg, so observing either one sees the
     * same updates.
     */
    val cfgLiveData get() = mPingWatchdogCfg

    private val mPingWatchdogCap by lazy {
        MutableLiveData<PingWatchdogCap>().also {
            it.value = PingWatchdogCap()
        }
    }

    val pingWatchdogCap: MutableLiveData<PingWatchdogCap> get() {
        return mPingWatchdogCap
    }


    /**
     * Success is judged by AppManager's errorCode read after the getter returns. Zero means
     * success, and a thrown exception is mapped to -1, so an exception toasts code -1.
     */
    fun requestMaintenanceParam() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<PingWatchdogCfg>()
            // withContext suspends until the IO block finishes, so the dialog is dismissed only
            // after the result and code are filled in.
            withContext(Dispatchers.IO) {
                try {
                    result.data =
                        AppManager.getInstance().pingWatchdogCfg
                    result.code = AppManager.getInstance().errorCode
                    LogUtils.e("requestMaintenanceParam ret code --> ${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("requestMaintenanceParam success ")
                // The received data replaces the default object only on code 0. On failure,
                // observers keep the previous value.
                mPingWatchdogCfg.postValue(result.data)
            } else {
                LogUtils.e("requestMaintenanceParam fail code --> ${result.code}")
                ToastUtil.showFailFormat(
                    StringRes.com_hint_data_load_fail, result.code
                )
            }

        }
    }

    /**
     * This follows the same flow as requestMaintenanceParam, but for the capability object and its
     * LiveData.
     */
    fun requestPingWatchdogCap() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<PingWatchdogCap>()
            withContext(Dispatchers.IO) {
                try {
                    result.data =
                        AppManager.getInstance().pingWatchdogCap
                    result.code = AppManager.getInstance().errorCode
                    LogUtils.i("requestPingWatchdogCap ret code --> ${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("requestPingWatchdogCap success ")
                mPingWatchdogCap.postValue(result.data)
            } else {
                LogUtils.e("requestPingWatchdogCap fail code --> ${result.code}")
                ToastUtil.showFailFormat(
                    StringRes.com_hint_data_load_fail, result.code
                )
            }

        }
    }

    /**
     * Nothing is published on success, so callers that want the stored values must call
     * requestMaintenanceParam again.
     */
    fun setMaintenanceParam(cfg: PingWatchdogCfg) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // The value this call returns is overwritten on the next line. The outcome
                    // shown to the user comes from errorCode.
                    result.code = AppManager.getInstance().setPingWatchdogCfg(cfg)
                    result.code = AppManager.getInstance().errorCode
                    LogUtils.i("setMaintenanceParam ret code --> ${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("setMaintenanceParam success ")
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                LogUtils.e("setMaintenanceParam fail code --> ${result.code}")
                ToastUtil.showFailFormat(
                    StringRes.com_hint_opr_fail, result.code
                )
            }
        }
    }

    /**
     * Cancelling the scope's context cancels the supervisor job. Any pending request stops at its
     * next suspension point, so the dialog dismissal and toasts after the IO block are skipped.
     */
    override fun onCleared() {
        super.onCleared()
        scope.apply {
            coroutineContext.cancel()
        }
    }
}
