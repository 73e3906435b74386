/*
 * Runs the admin password change for the screen. changePassword checks the network, then on the
 * main dispatcher shows a loading dialog and calls wifiApi.activateAllAp with the new and old
 * passwords. It maps the returned code to an outcome. Code 0 caches the new value, saves the login
 * info and posts 2; 4003 posts 1; any other code, including -1 from an exception, becomes a
 * failure toast showing that code.
 */
package hik.wireless.acap.ui.tool.psd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import acap.util.AsyncResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ACAPToolAdminPsdModel : ViewModel() {

    /**
     * Parent of every launch. Cancelling it in onCleared stops a pending request.
     */
    val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)

    /** 监听密码修改状态：1-提示原始密码错误 2-修改成功后关闭当前界面 */
    val action = MutableLiveData<Int>(0)

    /**
     *  修改设备管理员密码
     */
    fun changePassword(psd: String, orgPsw: String) {

        // Without network or Wi-Fi, nothing is launched, so no loading dialog appears and no
        // action is posted.
        if (!AppManager.instance.checkNetworkAndWifi())
            return

        scope.launch {

            LoadingDialogManager.showTop()

            val result = AsyncResult<Int>()

            try {
                /** 修改密码 */
                result.code = AppManager.instance.wifiApi.activateAllAp(psd, orgPsw)
                LogUtils.d("change Psd--> code:" + result.code)
            } catch (e: Exception) {
                // Any exception is logged and mapped to -1, so the dialog is still dismissed and
                // the toast reports code -1.
                LogUtils.e(e)
                result.code = -1
            }

            LoadingDialogManager.dismiss()

            when (result.code) {
                0 -> {

                    /** 本次新的密码到缓存 devBean中 */
                    val dbJsonInfo = AppManager.instance.getDevJsonInfo()
                    // If getDevJsonInfo or devBean is null, the assignment is skipped, yet
                    // saveLoginInfo and the success post still run.
                    dbJsonInfo?.devBean?.deviceModel = psd
                    AppManager.instance.saveLoginInfo()
                    action.postValue(2)
                    ToastUtil.showSuccessRes(R.string.com_modify_success)
                }

                /** 请检查原始密码错误 */
                4003 -> action.postValue(1)
                //其他错误提示错误码
                else -> ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        result.code
                    )
                )

            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the job and any coroutine still running in this scope.
        scope.coroutineContext.cancel()
    }
}
