/*
 * Sends a password login to the cloud account API and turns the reply into either a toast or a
 * stored session. requestPsdLogin encrypts the password, runs the call on the io scheduler and
 * handles the result on the main thread. There, a non-empty token is saved with the phone number
 * and announced through action, which the activity observes to navigate.
 */
package hik.wireless.main.cloud.pwdlogin

import android.annotation.SuppressLint
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

import app.core.AppManager
import acap.util.CryptoHelper
import acap.util.RequestBodies
import com.hikvision.hikwifi.R
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.baseapi.entity.cloud.request.PwdLoginBean
import hik.wireless.baseapi.entity.cloud.response.CommonLoginResponseBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 密码登录 viewModel
 */
class MainPsdLoginViewModel : ViewModel() {

    /**
     * Starts at 0, which the observer ignores, and changes only after a login that returns a
     * non-empty token.
     */
    val action = MutableLiveData<Int>(0)

    // 密码登录
    @SuppressLint("CheckResult")
    fun requestPsdLogin(userName: String, pwd: String) {
        // Returns with no request, no loading dialog and no callback when AppManager reports no
        // network.
        if (!AppManager.checkNetAvailable()) return

        LoadingDialogManager.showTop()
        // Only the password is encrypted, via CryptoHelper on its bytes; the phone number goes
        // into PwdLoginBean as given.
        CloudRequest.createServiceClass(IAccountApi::class.java).pwdLogin(
                RequestBodies.objectGsonBody(
                        PwdLoginBean(userName, CryptoHelper.encryptToString(pwd.toByteArray())
                        )
                )
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CloudResponse<CommonLoginResponseBean.DataBean>>() {
                    override fun onFailure(errCode: Int, message: String?) {
                        LoadingDialogManager.dismiss()
                        LogUtils.d("requestPwdLogin onFailure errCode --> $errCode , message --> $message")
                        // -2 and -3 show the server's own message; every unlisted code falls back
                        // to the generic login failure text.
                        when (errCode) {
                            10112 -> ToastUtil.showFailRes(R.string.com_error_user_or_pwd)
                            10125 -> ToastUtil.showFailRes(R.string.com_reset_pwd_first_login)
                            -2, -3 -> ToastUtil.showFailText(message)
                            else -> ToastUtil.showFailRes(R.string.com_hint_login_fail_original)
                        }
                    }

                    override fun onSuccess(response: CloudResponse<CommonLoginResponseBean.DataBean>?) {
                        LoadingDialogManager.dismiss()
                        // A null response, null data or null t all become an empty token, which is
                        // handled as a failed login.
                        val token = response?.data?.t ?: ""
                        LogUtils.d("requestPwdLogin onSuccess token empty --> ${token.isEmpty()}")
                        if (TextUtils.isEmpty(token)) {
                            ToastUtil.showFailRes(R.string.com_hint_login_fail_original)
                        } else {
                            SPUtils.getInstance().put("key_token", token)
                            SPUtils.getInstance().put("key_phone_num", userName)
                            action.postValue(ACTION_START_DEVICES_ACTIVITY)
                        }
                    }
                })
    }


    companion object {
        const val ACTION_START_DEVICES_ACTIVITY = 1
    }
}
