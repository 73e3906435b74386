/*
 * Drives a device bandwidth test from the UI. It checks whether a test is already running,
 * switches the test on or off, polls the running status and fetches the final result. Each request
 * runs its API call on the IO dispatcher inside a main-thread coroutine scope and reads the API's
 * error code into an AsyncResult, where 0 means success and -1 means an exception was thrown.
 * Status and result data reach observers through LiveData, and a failure sets action to 1. A usual
 * sequence is getCurTestStatus, then enableBandwidthTest(true, 3), which starts status polling on
 * success; stopStatusPolling ends the polling.
 */
package hik.wireless.bridge.ui.tool.bandwidth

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
import hik.wireless.baseapi.entity.bridge.BandWidthTestResult
import hik.wireless.baseapi.entity.bridge.BandwidthTestCfg
import hik.wireless.baseapi.entity.bridge.BandwidthTestStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask

class BriToolBandWidthModel : ViewModel() {

    /**
     * A SupervisorJob keeps one failed request coroutine from cancelling the others; onCleared
     * cancels them all through the scope's context.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Holds the polling timer between requestBandwidthTestStatus and stopStatusPolling; it is null
     * when no polling has been set up.
     */
    private var timer: Timer? = null
    /**
     * Starts at -1 and is set to 1 when a request fails; for enableBandwidthTest this happens only
     * in mode 3.
     */
    val action = MutableLiveData(-1)
    /**
     * Seeded with a default-constructed object so observers get a non-null value before the first
     * fetch.
     */
    private val mBandWidthTestResult by lazy {
        MutableLiveData<BandWidthTestResult>().apply {
            value = BandWidthTestResult()
        }
    }
    private val mBandwidthTestStatus by lazy {
        MutableLiveData<BandwidthTestStatus>().apply {
            value = BandwidthTestStatus()
        }
    }

    /**
     * The caller is expected to have shown the loading dialog, because it is dismissed here on the
     * no-Wi-Fi return and again after the call. Example: enable=true, mode=3, code 0 sets the
     * route flag true and starts polling; enable=false, mode=3 sets it false without polling; any
     * other mode sets it false.
     */
    fun enableBandwidthTest(enable: Boolean, mode: Int) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            LoadingDialogManager.dismiss()
            return
        }
        scope.launch {
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    result.code = AppManager.routerApi.switchBandwidthTest(enable)
                    // The switch result is replaced by the API's last error code
                    result.code = AppManager.routerApi.errorCode
                    LogUtils.d("enableBandwidthTest ret code: ${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    // -1 marks an exception, so it is handled by the failure branch below.
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.d("enableBandwidthTest success")
                if (mode == 3) {
                    AppManager.setHasRouteTimeRange(enable)
                    // 开始轮询测试状态
                    if (enable) {
                        requestBandwidthTestStatus()
                    }
                } else {
                    AppManager.setHasRouteTimeRange(false)
                }
            } else {
                LogUtils.e(
                    "enableBandwidthTest fail --> code:" + result.code
                )
                AppManager.setHasRouteTimeRange(false)
                if (mode == 3) {
                    action.postValue(1)
                }
            }
        }
    }

    val testResultLiveData: MutableLiveData<BandWidthTestResult> get() {
        return mBandWidthTestResult
    }

    val testStatusLiveData: MutableLiveData<BandwidthTestStatus> get() {
        return mBandwidthTestStatus
    }

    /**
     * No dialog has been shown yet at the Wi-Fi check, so the early return does not dismiss one.
     */
    fun getCurTestStatus() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<BandwidthTestCfg>()
            withContext(Dispatchers.IO) {
                try {
                    result.data =
                        AppManager.routerApi.bandwidthTestCfg
                    result.code = AppManager.routerApi.errorCode
                    LogUtils.d("getCurTestStatus ret code: ${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            if (result.code == 0) {
                LogUtils.d("getCurTestStatus success --> ${result.data.bandwidthTest.operationType}")
                val operation = result.data.bandwidthTest.operationType
                // Only "start" and "stop" are acted on. On "stop" the dialog stays up, because
                // enableBandwidthTest dismisses it after its own call.
                if (operation == "start") {
                    // 开始测试，则隐藏dialog
                    ToastUtil.showFailText(
                        Utils.getApp().getString(StringRes.com_dev_being_tested)
                    )
                    LoadingDialogManager.dismiss()
                } else if (operation == "stop") {
                    // 测试结束，则不需要隐藏dialog，需要执行开始测试
                    enableBandwidthTest(true, 3)
                }
            } else {
                LoadingDialogManager.dismiss()
                LogUtils.e(
                    "getCurTestStatus fail --> code:" + result.code
                )
                // The error code is passed as a format argument to the failure text.
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail,
                        result.code
                    )
                )
            }
        }
    }

    // 停止轮询
    fun stopStatusPolling() {
        // cancel stops later runs, purge drops cancelled tasks from the queue, and clearing the
        // field lets the next polling call create a fresh timer.
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    // 获取测试结果
    fun requestBandwidthTestResult() {
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<BandWidthTestResult>()
            withContext(Dispatchers.IO) {
                try {
                    result.data =
                        AppManager.routerApi.bandWidthTestResult
                    result.code = AppManager.routerApi.errorCode
                    LogUtils.i("requestBandwidthTestResult ret code --> ${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.d("requestBandwidthTestResult success")
                // Only a successful fetch replaces the seeded default result.
                mBandWidthTestResult.postValue(result.data)
            } else {
                LogUtils.e(
                    "requestBandwidthTestResult fail --> code:" + result.code
                )
                action.postValue(1)
            }
        }
    }

    /**
     * The first status request runs at once, then repeats every 3000 ms on the timer's background
     * thread. Each tick launches a coroutine on the main scope, which moves the network call to
     * IO. A failed tick sets action to 1, but polling goes on until stopStatusPolling is called.
     */
    fun requestBandwidthTestStatus() {
        timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                scope.launch {
                    val result = AsyncResult<BandwidthTestStatus>()
                    withContext(Dispatchers.IO) {
                        try {
                            result.data =
                                AppManager.routerApi.bandwidthTestStatus
                            result.code = AppManager.routerApi.errorCode
                            LogUtils.i("getChanScanStatus ret  code--> ${result.code}")
                        } catch (e: Exception) {
                            LogUtils.e("getChanScanStatus fail --> $e")
                            result.code = -1
                        }
                    }
                    if (result.code == 0) {
                        mBandwidthTestStatus.postValue(result.data)
                    } else {
                        LogUtils.e(
                            "getBandwidthTestStatus fail --> code:" + result.code
                        )
                        action.postValue(1)
                    }
                }
            }
        }
        timer?.schedule(timerTask, 0, 3000)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine launched from scope, so requests still in flight never post
        // their results.
        scope.coroutineContext.cancel()
    }

}
