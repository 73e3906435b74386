/*
 * Pings an address for the diagnose screen and reports the outcome through two LiveData fields.
 * pingTestResult receives the data when the call returns code 0. action receives ACTION_FAIL when
 * Wi-Fi is off, when the code is non-zero, or when the call throws. The work runs in a main-thread
 * scope whose job is cancelled in onCleared.
 */
package hik.wireless.bridge.ui.tool.diagnose

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import hik.wireless.baseapi.entity.bridge.PingTestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolDiagnoseModel : ViewModel() {
    /**
     * It starts at ACTION_NULL, and this class only ever posts ACTION_FAIL.
     */
    val action = MutableLiveData<Int>(ACTION_NULL)
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The value starts as null so the screen opens in its not-started state.
     */
    val pingTestResult by lazy {
        MutableLiveData<PingTestResult>().apply {
            value = null
        }
    }

    fun startDiagnose(ip: String) {
        // Without Wi-Fi this returns with a toast and posts ACTION_FAIL.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            action.postValue(ACTION_FAIL)
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<PingTestResult>()

            // The ping runs off the main thread; the API reports its status code separately.
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.routerApi.pingTest(ip)
                    // The error code is read right after pingTest so that it belongs to that call,
                    // and only 0 counts as success.
                    result.code = AppManager.instance.routerApi.errorCode
                    LogUtils.i("startDiagnose ret code --> ${result.code}")
                } catch (e: Exception) {
                    LogUtils.i("startDiagnose Exception error ")
                    LogUtils.e(e)
                    // A thrown exception is given code -1, so it takes the failure branch below.
                    result.code = -1
                }
            }

            // The loading dialog is closed before either outcome is posted.
            LoadingDialogManager.dismiss()

            if (0 == result.code) {
                LogUtils.i("startDiagnose success ")
                pingTestResult.postValue(result.data)
            } else {
                LogUtils.e("startDiagnose fail code --> ${result.code}")
                action.postValue(ACTION_FAIL)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops an unfinished diagnosis once the model is discarded.
        scope.coroutineContext.cancel()
    }

    companion object {
        const val ACTION_NULL = 0
        const val ACTION_FAIL = 1
    }
}
