/*
 * Runs two router actions for a mesh tool screen: a reboot, and a bridge-mode check that gates
 * menu actions. Both show a loading dialog, call the device API with a callback, and turn a null
 * reply into code -1 so it takes the error path. A successful reboot waits in this model's
 * coroutine scope before leaving for the device list, and clearing the model cancels that wait.
 */
package hik.wireless.router.ui.mesh.tool

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.WanInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouMeshToolModel : ViewModel() {
    private val job = Job()
    /**
     * The Main dispatcher keeps the dialog, toast and navigation on the UI thread, and the shared
     * job lets onCleared cancel every coroutine started here.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * -1 means no action yet; requestMenuAction posts the requested value only when the device is
     * not in bridge mode.
     */
    val action = MutableLiveData(-1)

    /**
     * 重启
     */
    fun reboot() {
        LoadingDialogManager.showTopRes(StringRes.com_reboot_loading)
        val result = AsyncResult<Int>()
        AppManager.instance.deviceApi.reboot(object : ResultListener<Int> {
            override fun onResult(s: AsyncResult<Int>?) {
                result.code = s?.code ?: -1
                if (result.code == 0) {
                    scope.launch {
                        // The 30 s delay suspends off the main thread; after it ends, dismissal,
                        // the success toast and navigation run in that order on Main.
                        withContext(Dispatchers.IO) {
                            withContext(Dispatchers.IO) {
                                // 等待路由器重启
                                delay(30000)
                            }
                        }
                        LoadingDialogManager.dismiss()
                        ToastUtil.showSuccessRes(StringRes.com_hint_reboot_success)
                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    }
                } else {
                    LoadingDialogManager.dismiss()
                    // Any non-zero code, including -1 from a null reply, closes the dialog at once
                    // and goes to the config helper with a generic failure message.
                    AppManager.instance.cfgHelper.handleError(result.code, StringRes.com_hint_opr_fail)
                }
                AppLog.debug("router reboot code：" + result.code)
            }
        })
    }

    /**
     * 检查是否是桥接模式，非桥接模式才下发动作
     */
    fun requestMenuAction(value: Int, actionName: String) {
        LoadingDialogManager.showTop()
        val asyncResult = AsyncResult<WanInfo>()
        AppManager.instance.deviceApi.getWanInfo(AppManager.instance.devCount, object : ResultListener<WanInfo> {
            override fun onResult(s: AsyncResult<WanInfo>?) {
                // The dialog closes as soon as any reply arrives, before the result is checked.
                LoadingDialogManager.dismiss()
                asyncResult.data = s?.data
                asyncResult.code = s?.code ?: -1
                if (asyncResult.code == 0) {
                    // For example, with value 2, a connectedType of "bridgeMode" shows a toast
                    // naming actionName and leaves action unchanged, while any other type posts 2.
                    if (asyncResult.data!!.connectedType == "bridgeMode") {
                        // 仅提示并阻止流程走下去
                        ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_bridge_forbidden, actionName))
                    } else {
                        action.postValue(value)
                    }
                } else {
                    AppManager.instance.cfgHelper.handleError(asyncResult.code, StringRes.com_hint_opr_fail)
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling drops an unfinished reboot wait, so its dismissal and navigation never run.
        scope.coroutineContext.cancel()
    }
}
