/*
 * Performs the password change against the device and follows up on the result code. The router
 * call runs on the IO dispatcher inside a coroutine scope owned by this ViewModel. On success, the
 * new password is stored in the current login, Wi-Fi is reconnected after a delay, and the app
 * navigates to the device list. Code 4003 is posted to action for the activity to show; any other
 * code is toasted. onCleared cancels the scope's job.
 */
package hik.wireless.bridge.ui.tool.psd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils

import acap.util.AsyncResult
import acap.util.AsyncRunner
import acap.util.TaskCallback
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.common.utils.WifiUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolPsdModel : ViewModel() {

    private val job = Job()
    /**
     * Uses the Main dispatcher, so code outside withContext runs on the UI thread and can drive
     * the loading dialog.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at -1, which the activity ignores; 1 means the old password was rejected.
     */
    private val actionLiveData: MutableLiveData<Int> = MutableLiveData(-1)
    val action: MutableLiveData<Int>
        get() = actionLiveData

    /**
     * 修改密码
     * @param newPsd: 新密码
     * @param oldPsd: 旧密码
     */
    fun changePassword(newPsd: String, oldPsd: String) {
        // Checked before launching, so without Wi-Fi no loading dialog appears and nothing is
        // sent.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            var result = AsyncResult<Any?>()
            withContext(Dispatchers.IO) {
                try {
                    // The third argument is the current login's stored deviceModel when present,
                    // otherwise oldPsd.
                    result.code = AppManager.getInstance().routerApi.modifyPassword(
                        newPsd, oldPsd, AppManager.getInstance().curLogin?.devBean?.deviceModel?.let {
                            AppManager.getInstance().curLogin?.devBean?.deviceModel!!
                        } ?: kotlin.run {
                            oldPsd
                        })
                } catch (ex: Exception) {
                    // Any exception becomes code -1, which reaches the generic failure toast with
                    // -1 as its argument.
                    result.code = -1
                    LogUtils.e("changePassword Exception code --> " + ex.fillInStackTrace())
                }
            }

            // The SSID is read before the reconnect, so the background task rejoins this same
            // network with the new password.
            val curSsid = WifiUtils.getInstance().getCurrentSsid()
            val oldPsd = AppManager.getInstance().activeLogin?.devBean?.deviceModel
            if (result.code == 0) {
                // 将新密码保存
                AppManager.getInstance().curLogin?.devBean?.deviceModel = newPsd
                AppManager.getInstance().saveLoginInfo()
                // 等待10s后重新连接Wi-Fi
                AsyncRunner.execute2(object : TaskCallback<Int>() {
                    override fun runInBackground() {
                        Thread.sleep(10000)
                        WifiUtils.getInstance().connectWifi(curSsid, newPsd, WifiUtils.WifiCipherType.WPA2)
                    }

                    override fun onComplete() {
                        LoadingDialogManager.dismiss()
                        ToastUtil.showSuccessRes(StringRes.com_modify_success)
                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    }

                })
            } else {
                LoadingDialogManager.dismiss()
                LogUtils.e("changePassword fail --> code:" + result.code)
                // 4003 is not toasted; it is posted as 1, and the activity shows the old-password
                // snackbar for it.
                if (result.code == 4003) {
                    // 旧密码错误
                    actionLiveData.postValue(1)
                } else {
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            StringRes.com_hint_opr_fail,
                            result.code
                        )
                    )
                }
            }


        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }
}
