/*
 * Runs the router's reboot and factory recovery commands and loads guest network capability data
 * into shared app state. Each command shows a loading dialog, records an operation code in
 * AppManager.oprAction and calls the device API. On result code 0 it waits 30 seconds in the
 * model's scope, then dismisses the dialog, shows the operation toast and routes to the device
 * list. Any other code dismisses the dialog at once, resets oprAction to 0 and passes the code to
 * the error handler. The scope's job is cancelled in onCleared, which also stops any wait still
 * pending.
 */
package hik.wireless.router.ui.wireless.tool

import acap.util.AsyncResult
import acap.util.ResultListener
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.GuestNetworkCap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolModel : ViewModel() {
    private val job = Job()
    /**
     * Launched blocks resume on the main thread, so the dialog, toast and navigation calls that
     * follow the delay run there.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    object GuestCapCallback : ResultListener<GuestNetworkCap> {
        override fun onResult(cap: AsyncResult<GuestNetworkCap>) {
            LogUtils.d("getGuestNetworkCap cap --> $cap")
            // If any link in this chain is null, tagList becomes an empty list rather than null.
            AppManager.instance.tagList =
                cap.data?.guestNetworkCfg?.effectiveDuration?.`get_$Opt106`()?.toMutableList() ?: mutableListOf()
        }
    }

    fun unregisterCapCallback() {
        // Requests the guest network capability, and GuestCapCallback writes the reply into
        // tagList.
        AppManager.instance.deviceApi.getGuestNetworkCap(GuestCapCallback)
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

    fun reboot() {
        LoadingDialogManager.showTopRes(StringRes.com_reboot_deviece_loading)
        val result = AsyncResult<Int>()
        AppManager.instance.oprAction = 2
        AppManager.instance.deviceApi.reboot(object : ResultListener<Int> {
            override fun onResult(response: AsyncResult<Int>?) {
                // A null response becomes -1, so it takes the failure branch.
                result.code = response?.code ?: -1
                if (result.code == 0) {
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            delay(30000)
                        }
                        LoadingDialogManager.dismiss()
                        AppManager.instance.showOprToast()
                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    }
                } else {
                    LoadingDialogManager.dismiss()
                    AppManager.instance.oprAction = 0
                    AppManager.instance.cfgHelper.handleErrorCode(result.code, StringRes.com_hint_opr_fail)
                }
                AppLog.debug("router reboot code："+result.code)
            }
        })
    }

    fun recovery() {
        LoadingDialogManager.showTopRes(StringRes.com_recover_loading)
        val result = AsyncResult<Int?>()
        AppManager.instance.oprAction = 3
        AppManager.instance.deviceApi.recovery(object : ResultListener<Int> {
            override fun onResult(response: AsyncResult<Int>?) {
                result.code = response?.code ?: -1
                AppLog.debug("router recovery code："+result.code)
                if (result.code == 0) {
                    // Only recovery stops the alarm service, and it does so before the wait
                    // starts.
                    AppManager.instance.stopAlarmService()
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            delay(30000)
                        }
                        LoadingDialogManager.dismiss()
                        AppManager.instance.showOprToast()
                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    }
                } else {
                    LoadingDialogManager.dismiss()
                    AppManager.instance.oprAction = 0
                    AppManager.instance.cfgHelper.handleErrorCode(result.code, StringRes.com_hint_opr_fail)
                    // Unlike reboot, recovery also shows a failure toast with the code filled into
                    // the same message string.
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            StringRes.com_hint_opr_fail,
                            result.code
                        )
                    )
                }
            }
        })
    }
}
