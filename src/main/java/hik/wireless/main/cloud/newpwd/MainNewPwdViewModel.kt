/*
 * Runs the two cloud requests behind the new-password screen and reports success to the Activity
 * through one LiveData action value. forgetPwdLogin logs in with the encrypted password and the
 * router model, then stores the token it gets back. setNewPwd sends the stored token as a Bearer
 * value to change the password. Both show a loading dialog, run on the io scheduler, and handle
 * results on the main thread. Both dismiss the dialog in onFailure and in onSuccess.
 */
package hik.wireless.main.cloud.newpwd

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

import app.core.AppManager
import acap.util.CryptoHelper
import acap.util.RequestBodies
import app.span.ToastUtil
import app.span.LoadingDialogManager
import com.hikvision.hikwifi.R

import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.baseapi.entity.cloud.request.ForgetLoginBean
import hik.wireless.baseapi.entity.cloud.response.CommonLoginResponseBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class MainNewPwdViewModel : ViewModel() {
    /**
     * Starts at 0 so that a new observer first receives a value that matches no action.
     */
    private val mAction = MutableLiveData<Int>(0)
    val action: MutableLiveData<Int>
        get() = mAction

    /**
     * 使用新密码登录,成功后跳转设备列表
     */
    fun forgetPwdLogin(pwd: String) {
        // If checkNetAvailable() returns false, the method returns before the loading dialog
        // appears, so no request is sent.
        if (!AppManager.checkNetAvailable()) return
        LoadingDialogManager.showTop()
        val api = CloudRequest.createServiceClass(IAccountApi::class.java)
        // The password is sent only as the CryptoHelper.encryptToString result of its UTF-8 bytes,
        // together with AppManager.routerModel.
        val db = ForgetLoginBean(AppManager.routerModel, CryptoHelper.encryptToString(pwd.toByteArray()))
        api.forgetLogin(RequestBodies.objectGsonBody(db))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<CommonLoginResponseBean.DataBean>>() {
                override fun onFailure(errorCode: Int, message: String) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("forgetPwdLogin onFailure errCode --> $errorCode , message --> $message")

                    // Error codes -2 and -3 show the message that comes with the failure. Every
                    // other code shows the generic login-failure string.
                    if (errorCode == -2 || errorCode == -3) {
                        ToastUtil.showFailText(message)
                    }else{
                        ToastUtil.showFailRes(R.string.com_hint_login_fail_original)
                    }
                }

                override fun onSuccess(response: CloudResponse<CommonLoginResponseBean.DataBean>?) {
                    LoadingDialogManager.dismiss()
                    // A null response, null data or null token all become an empty string, which
                    // is handled as a failed login.
                    val token = response?.data?.t ?: ""
                    LogUtils.d("forgetPwdLogin onSuccess has token --> ${token.isNotEmpty()}")

                    if (TextUtils.isEmpty(token)) {
                        ToastUtil.showFailRes(R.string.com_hint_login_fail_original)
                    } else {
                        // The token is saved under key_token before the action is posted, and
                        // setNewPwd later reads it back from that key.
                        SPUtils.getInstance().put("key_token", token)
                        SPUtils.getInstance().put("key_phone_num", AppManager.getPassword())
                        mAction.postValue(ACTION_START_DEVICES_ACTIVITY)
                    }
                }
            })
    }

    fun setNewPwd(pwd: String) {
        if (!AppManager.checkNetAvailable()) return
        LoadingDialogManager.showTop()
        val api = CloudRequest.createServiceClass(IAccountApi::class.java)
        // Sends the token that forgetPwdLogin stored under key_token as the Bearer authorization
        // value.
        val token = "Bearer ${SPUtils.getInstance().getString("key_token")}"
        val json = JSONObject().put("newPwd", CryptoHelper.encryptToString(pwd.toByteArray()))
        api.setNewPwd(token, RequestBodies.jsonObjectBody(json))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>>() {
                override fun onFailure(errorCode: Int, message: String) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("setNewPwd onFailure errCode --> $errorCode , message --> $message")
                    if (errorCode == -2 || errorCode == -3) {
                        ToastUtil.showFailText(message)
                    } else {
                        ToastUtil.showFailRes(R.string.com_fail_set_pwd)
                    }
                }

                override fun onSuccess(response: CloudResponse<Boolean>?) {
                    LoadingDialogManager.dismiss()
                    // A null response or null data counts as false, so only an explicit true
                    // reaches the success path.
                    val isSuccess = response?.data ?: false
                    LogUtils.d("setNewPwd onSuccess isSuccess --> $isSuccess")
                    if (isSuccess) {
                        mAction.postValue(ACTION_START_DEVICES_ACTIVITY)
                        ToastUtil.showSuccessRes(R.string.com_success_set_pwd)
                    }else{
                        ToastUtil.showFailRes(R.string.com_fail_set_pwd)
                    }
                }
            })
    }

    companion object {
        /**
         * The only action value that the Activity responds to, and it opens the device list.
         */
        const val ACTION_START_DEVICES_ACTIVITY = 1
    }
}
