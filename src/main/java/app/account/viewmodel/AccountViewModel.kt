/*
 * Runs two account calls against the cloud API and reports their outcome to the UI through one
 * integer LiveData. Each call reads the saved token from SPUtils, puts "Bearer " in front of it,
 * shows the top loading dialog, runs the request on the io scheduler and handles the result on the
 * main thread, where the dialog is dismissed on every path. checkHasPassword posts 2 or 3. logout2
 * clears the local session and posts 1 whether or not the server call succeeds.
 */
package app.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AccountViewModel : ViewModel() {
    /**
     * Starts at 0. This class posts 1 after logout, 2 when a password is set and 3 when none is
     * set. postValue hands each value to the main thread.
     */
    private val resultLiveData = MutableLiveData(0)

    fun getAction(): MutableLiveData<Int> {
        return resultLiveData
    }


    /**
     * 检测是否设置过密码
     */
    fun checkHasPassword() {
        // With no network the method returns before the loading dialog is shown and posts nothing,
        // so the LiveData keeps its last value.
        if (!AppManager.instance.checkNetAvailable()) return

        LoadingDialogManager.showTop()
        val token = "Bearer " + SPUtils.getInstance().getString("key_token")
        CloudRequest.createServiceClass(IAccountApi::class.java).hadPassword(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>>() {
                override fun onFailure(code: Int, message: String) {
                    LogUtils.d("forgetPwdLogin onFailure errCode --> $code , message --> $message")
                    LoadingDialogManager.dismiss()
                    // Codes -2 and -3 show the message text passed to onFailure, and every other
                    // code shows a generic load-failure string. No value is posted on failure.
                    when (code) {
                        -2, -3 -> ToastUtil.showFailText(message)
                        else -> ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                    }

                }

                override fun onSuccess(response: CloudResponse<Boolean>?) {
                    LoadingDialogManager.dismiss()
                    // 获取密码设置状态
                    val hasPwd = response?.data ?: false
                    LogUtils.d("hasPwd onSuccess hasPwd --> $hasPwd")
                    // A null response or null data counts as false, so it posts 3, while true
                    // posts 2.
                    resultLiveData.postValue(if (hasPwd) 2 else 3)
                }
            })

    }


    /**
     * 退出登录
     */
    fun logout2() {
        LoadingDialogManager.showTop()
        val token = "Bearer " + SPUtils.getInstance().getString("key_token")
        val service = CloudRequest.createServiceClass(IAccountApi::class.java)
        service.logout(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>?>() {
                override fun onFailure(code: Int, message: String) {
                    LogUtils.d("forgetPwdLogin onFailure errCode --> $code , message --> $message")
                    LoadingDialogManager.dismiss()

                    // Even when the server call fails, the same local cleanup as onSuccess runs.
                    // The token is blanked and then removed, the phone number is removed, and the
                    // AppManager password, initialized flag and sn are reset, so the user ends up
                    // logged out locally either way.
                    SPUtils.getInstance().put("key_token", "")
                    SPUtils.getInstance().remove("key_token")
                    SPUtils.getInstance().remove("key_phone_num")
                    AppManager.instance.password = ""
                    AppManager.instance.initialized = false
                    AppManager.instance.sn = ""

                    ToastUtil.showSuccessRes(StringRes.com_success_logout)

                    resultLiveData.postValue(1)
                }

                override fun onSuccess(response: CloudResponse<Boolean>?) {
                    LoadingDialogManager.dismiss()

                    // Keep this block matched with onFailure, because both paths must leave the
                    // same empty session state before posting 1.
                    SPUtils.getInstance().put("key_token", "")
                    SPUtils.getInstance().remove("key_token")
                    SPUtils.getInstance().remove("key_phone_num")
                    AppManager.instance.password = ""
                    AppManager.instance.initialized = false
                    AppManager.instance.sn = ""


                    ToastUtil.showSuccessRes(StringRes.com_success_logout)

                    resultLiveData.postValue(1)
                }
            })
    }

}
