/*
 * Runs a device reboot and a factory reset from a view model whose coroutines start on the main
 * thread. Both show a loading dialog, make the device call on the IO dispatcher, and turn any
 * exception into code -1. A non-zero code ends with a failure toast; zero waits one minute, stops
 * the alarm service and routes to the device list. Both share one scope that is cancelled when the
 * view model is cleared.
 */
package hik.wireless.acap.ui.main.tool

import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolModel : ViewModel() {
    /**
     * A supervisor job keeps a failure in one launched operation from cancelling the other.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 一键重启
     */
    fun reboot() {
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Int>()
            withContext(Dispatchers.IO) {
                try {
                    // The action value is stored before the call, so it is already set even if the
                    // call throws.
                    AppManager.setOprAction(2)
                    result.code = AppManager.getWifiApi().rebootAll()
                    AppLog.debug("rebootAll code：" + result.code)
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    // -1 marks an exception, so the check below shows it as the failure code.
                    result.code = -1
                }
            }
            // Zero is the only success value; for example an exception's -1 dismisses the dialog,
            // shows a toast naming -1 and ends the coroutine.
            if (result.code != 0) {
                LoadingDialogManager.dismiss()
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        result.code
                    )
                )
                return@launch
            }

            // Give the device time to come back up before returning to the device list
            withContext(Dispatchers.IO) {
                // 60000 ms is one minute; delay suspends rather than blocking a thread, so
                // cancelling the scope ends it early.
                delay(60000L)
            }

            LoadingDialogManager.dismiss()
            AppManager.showOprToast()
            AppManager.stopAlarmService()

            ARouter
                .getInstance()
                .build("/main/dev_list_activity")
                .navigation()
        }
    }

    /**
     * 一键恢复默认配置
     */
    fun recovery() {
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Int>()
            withContext(Dispatchers.IO) {
                try {
                    // Same flow as reboot, with action value 3 and the reset call.
                    AppManager.setOprAction(3)
                    result.code = AppManager.getWifiApi().resetFactory()
                    AppLog.debug("resetFactory code：" + result.code)
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                }
            }
            if (result.code != 0) {
                LoadingDialogManager.dismiss()
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        result.code
                    )
                )
                return@launch
            }

            // Give the device time to come back up before returning to the device list
            withContext(Dispatchers.IO) {
                delay(60000L)
            }

            LoadingDialogManager.dismiss()
            AppManager.showOprToast()
            AppManager.stopAlarmService()

            ARouter
                .getInstance()
                .build("/main/dev_list_activity")
                .navigation()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // A cancel during the minute's wait leaves that operation's dialog showing and skips its
        // navigation.
        scope.coroutineContext.cancel()
    }
}
