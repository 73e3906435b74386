/*
 * Runs a channel scan on the connected bridge and publishes its progress and results through
 * LiveData. Each device call goes through AppManager on the IO dispatcher, and the outcome is
 * handled back on the main thread. startScan checks whether a scan is already running and, if not,
 * calls enableChanScan(true). On success, that starts a Timer that polls the scan status every 500
 * ms until it reports "complete". Then the timer is stopped and requestScanResult fetches the
 * channel list. The timer, the result counter and isResultSize are shared by these steps, and
 * onCleared tears down the timer and the coroutine scope.
 */
package hik.wireless.bridge.ui.tool.signal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hikvision.hikwifi.R.string as StringRes
import app.core.AppManager
import acap.util.AsyncResult
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import hik.wireless.baseapi.entity.bridge.ChanScanCfg
import hik.wireless.baseapi.entity.bridge.ChanScanResult
import hik.wireless.baseapi.entity.bridge.ChanScanStatus
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolSignalModel : ViewModel() {

    /**
     * Number of requestScanResult calls since startScanStatusTimer last reset it; the second call
     * takes a separate path.
     */
    private var mRequestResultNum = 0
    private var mTimer: Timer? = null
    /**
     * True when the last request that took the normal path in requestScanResult succeeded; the
     * second request only publishes its list if this is set.
     */
    private var isResultSize: Boolean = false

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts with an empty ChanScanResult, so observers get a non-null value before any scan
     * finishes.
     */
    val chanScanResult: MutableLiveData<ChanScanResult> by lazy {
        val data = MutableLiveData<ChanScanResult>()
        data.value = ChanScanResult()
        return@lazy data
    }
    fun chanScanResultLiveData() = chanScanResult

    fun scanStatusLiveData() = chanScanStatus

    val chanScanStatus: MutableLiveData<ChanScanStatus> by lazy {
        val data = MutableLiveData<ChanScanStatus>()
        data.value = ChanScanStatus()
        return@lazy data
    }

    /**
     * Event codes set in this class: 1 means a request failed, and 2 means the device was already
     * scanning when startScan ran.
     */
    val action = MutableLiveData(0)

    // 关闭信道扫描
    fun stopScan() {
        mTimer?.cancel()
        mTimer?.purge()
        mTimer = null
    }

    // 获取当前信道的状态
    fun startScan() {
        // Without Wi-Fi it returns before showing the loading dialog, so nothing needs dismissing.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            // This dialog stays open through enableChanScan and the polling. It is closed only by
            // requestScanResult or by a failure branch.
            LoadingDialogManager.showTop()

            val data = AsyncResult<ChanScanCfg>()
            withContext(Dispatchers.IO) {
                try {
                    data.data = AppManager.instance.chanCurStatus
                    // The getter result alone does not signal failure; the status comes from
                    // lastError, and any exception is mapped to -1.
                    data.code = AppManager.instance.lastError
                } catch (e: Exception) {
                    LogUtils.e(e)
                    data.code = -1
                    LogUtils.d("requestChanCurStatus Exception code --> " + data.code)

                }
            }
            if (data.code == 0) {
                LogUtils.d("requestChanCurStatus success")
                val optType = data.data!!.chanScan.optType
                LogUtils.d("requestChanCurStatus optType --> $optType")
                if (optType == "start") { // 信道正在扫描
                    LoadingDialogManager.dismiss()
                    ToastUtil.showFailRes(StringRes.com_dev_being_scan)
                    action.postValue(2)
                } else {
                    enableChanScan(true)
                }
            } else {
                LogUtils.d("enableChanScan fail code --> " + data.code)

                LoadingDialogManager.dismiss()
                action.postValue(1)
            }

        }

    }

    // 开启信道扫描
    fun enableChanScan(enable: Boolean) {
        // The enable argument only picks the follow-up on success: true starts status polling,
        // false just closes the loading dialog.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {

            val data = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    data.code = AppManager.instance.enableChanScan(true)
                    // A nonzero return is replaced by lastError, so the logged and checked code is
                    // the device's error rather than the raw return value.
                    if (data.code != 0) {
                        data.code = AppManager.instance.lastError
                        LogUtils.d("enableChanScan getLastError code --> " + data.code)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    data.code = -1
                    LogUtils.d("enableChanScan Exception code --> " + data.code)

                }
            }
            if (data.code == 0) {
                LogUtils.d("enableChanScan success")
                if (enable) {
                    startScanStatusTimer()
                } else {
                    LoadingDialogManager.dismiss()
                }
            } else {
                LogUtils.d("enableChanScan fail code --> " + data.code)

                // 信道扫描开启失败
                LoadingDialogManager.dismiss()
                action.postValue(1)
            }
        }
    }

    // start scan timer
    private fun startScanStatusTimer() {
        // Resets the counter so that each new polling run counts its result requests from zero.
        mRequestResultNum = 0
        // Cancels any earlier timer so that only one polling loop runs at a time.
        mTimer?.cancel()
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Each tick launches a coroutine without waiting for the previous one, so several
                // polls can be in flight. If more than one sees "complete", requestScanResult is
                // called more than once.
                scope.launch {
                    val data = AsyncResult<ChanScanStatus>()
                    withContext(Dispatchers.IO) {
                        try {
                            data.data = AppManager.instance.chanScanStatus
                            data.code = AppManager.instance.lastError
                            LogUtils.i("requestScanStatus ret code:" + data.code)
                        } catch (e: Exception) {
                            LogUtils.e("requestScanStatus fail --> $e")
                            data.code = -1
                        }
                    }

                    if (data.code == 0) {
                        if (data.data!!.chanScanStatus.scanType == "complete") {
                            // Cancelling the timer stops further ticks, but coroutines already
                            // launched still finish.
                            stopScan()
                            requestScanResult()
                        }
                        // Posted on every successful poll, including the one that reports
                        // completion.
                        chanScanStatus.postValue(data.data)
                    } else {
                        LogUtils.e("requestScanStatus fail --> code:" + data.code)

                        action.postValue(1)
                    }
                }
            }
        }, 0, 500) //每隔500ms运行一次
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the polling timer and coroutines still running when the model is cleared.
        mTimer?.cancel()
        // Cancels the job behind scope, ending the status, enable and result coroutines still in
        // progress.
        scope.coroutineContext.cancel()
    }

    fun requestScanResult() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            val data = AsyncResult<ChanScanResult>()
            withContext(Dispatchers.IO) {
                try {
                    data.data = AppManager.instance.chanScanResult
                    data.code = AppManager.instance.lastError
                    LogUtils.d("requestScanResult ret code --> " + data.code)
                } catch (e: Exception) {
                    data.code = -1
                    LogUtils.d("requestScanResult Exception code --> " + data.code)

                }
            }
            LoadingDialogManager.dismiss()
            // Counts the result requests of this scan (startScanStatusTimer starts it at 0); from
            // the third request on, the normal path below runs again.
            mRequestResultNum++
            if (mRequestResultNum == 2) {
                try {
                    LogUtils.d("requestScanResult mRequestResultNum >= 2 --> " + chanScanResult.value?.ChanInfoList?.size)
                    LogUtils.d("requestScanResult mRequestResultNum >= 3 --> " + data.data!!.ChanInfoList.size)
                    LoadingDialogManager.dismiss()
                    if (isResultSize && (chanScanResult.value?.ChanInfoList?.size == 0 || chanScanResult.value?.ChanInfoList?.size == null) && data.data!!.ChanInfoList.size != 0) {
                        chanScanResult.postValue(data.data)
                        LoadingDialogManager.dismiss()
                        LogUtils.d("requestScanResult success size >= 4 --> " + (data.data?.ChanInfoList?.size ?: 0))
                    }
                } catch (e: Exception) {

                }
                return@launch
            }
            LoadingDialogManager.dismiss()
            // On success, the list replaces the current value and marks isResultSize. On failure,
            // the error code is shown in a toast and action gets 1.
            if (data.code == 0) {
                isResultSize = true
                chanScanResult.postValue(data.data)
                LoadingDialogManager.dismiss()
                LogUtils.d("requestScanResult success 1 size --> " + (data.data?.ChanInfoList?.size
                    ?: 0))
            } else {
                isResultSize = false
                ToastUtil.showFailFormat(StringRes.com_hint_data_load_fail, data.code)
                action.postValue(1)
            }


        }

    }
}
