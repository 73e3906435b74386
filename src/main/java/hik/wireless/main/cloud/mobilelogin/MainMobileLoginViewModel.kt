/*
 * Sends the verification-code request for a phone number and signals the screen through the action
 * LiveData when it may move on to code entry. requestSendMessage shows a loading dialog and calls
 * the sendMessage endpoint. In local mode a positive result records the phone and local-mode state
 * in AppManager and posts the action directly. In cloud mode a positive result chains into
 * requestHasAccountByPhone, which stores whether the account exists, clears local mode and then
 * posts the action. Each shown callback path after the dialog appears ends by dismissing it.
 */
package hik.wireless.main.cloud.mobilelogin

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import acap.util.RequestBodies
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

import org.json.JSONObject

class MainMobileLoginViewModel : ViewModel() {

    /**
     * Starts at 0, which the screen's observer treats as no action.
     */
    private val mAction = MutableLiveData<Int>(0)

    val action: MutableLiveData<Int>
        get() = mAction

    /**
     * 判断账号是否注册
     */
    fun requestHasAccountByPhone(phone: String) {
        // Without a network it closes the dialog opened by requestSendMessage and stops silently,
        // without posting the action.
        if (!AppManager.checkNetAvailable()) {
            LoadingDialogManager.dismiss()
            return
        }
        val accountApi: IAccountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        // The request body is a JSON object with the single field "phone".
        val body = RequestBodies.jsonObjectBody(JSONObject().put("phone", phone))
        accountApi.hasAccountByPhone(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>?>() {
                override fun onFailure(errCode: Int, message: String?) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("requestHasAccountByPhone onFailure errCode --> $errCode , message --> $message")
                    // An empty or null server message falls back to the generic send-failed
                    // string.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showFailRes(StringRes.com_send_verification_code_failed)
                    } else {
                        ToastUtil.showFailText(message)
                    }
                }

                override fun onSuccess(value: CloudResponse<Boolean>?) {
                    LoadingDialogManager.dismiss()
                    // A null response or null data counts as false, meaning no existing account.
                    val result = value?.data ?: false
                    LogUtils.d("requestHasAccountByPhone onSuccess result --> $result")
                    AppManager.setPassword(phone)
                    // Stores whether the phone already has an account, then switches to cloud mode
                    // and clears the router model before the screen navigates.
                    AppManager.setInitialized(result)
                    AppManager.setLocalMode(false)
                    AppManager.setRouterModel("")
                    mAction.postValue(ACTION_START_VERIFICATION_CODE_ACTIVITY)
                }
            })
    }

    /**
     * 获取验证码接口
     */
    fun requestSendMessage(phone: String) {
        // Returns before the dialog is shown, so nothing needs dismissing on this path.
        if (!AppManager.checkNetAvailable()) {
            return
        }
        // The dialog stays up across the chained account check in cloud mode and is dismissed in
        // whichever callback ends the flow.
        LoadingDialogManager.showTop()
        val accountApi: IAccountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val body: RequestBody = RequestBodies.jsonObjectBody(JSONObject().put("phone", phone))
        accountApi.sendMessage(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>?>() {
                override fun onFailure(errCode: Int, message: String?) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("requestSendMessage onFailure errCode --> $errCode , message --> $message")
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showFailRes(StringRes.com_send_verification_code_failed)
                    } else {
                        ToastUtil.showFailText(message)
                    }
                }

                override fun onSuccess(value: CloudResponse<Boolean>?) {
                    val result: Boolean = value?.data ?: false
                    LogUtils.d("requestSendMessage onSuccess result --> $result")
                    // In local mode no account lookup is made, and a true result marks the state
                    // initialized and local before posting the action.
                    if (AppManager.isLocalMode()) {
                        LoadingDialogManager.dismiss()
                        if (result) {
                            AppManager.setPassword(phone)
                            AppManager.setInitialized(true)
                            AppManager.setLocalMode(true)
                            AppManager.setRouterModel("")
                            mAction.postValue(ACTION_START_VERIFICATION_CODE_ACTIVITY)
                        } else {
                            ToastUtil.showFailRes(StringRes.com_send_verification_code_failed)
                        }
                    } else {
                        if (result) {
                            // The dialog is left open here because requestHasAccountByPhone
                            // dismisses it when it finishes.
                            requestHasAccountByPhone(phone)
                        } else {
                            LoadingDialogManager.dismiss()
                            ToastUtil.showFailRes(StringRes.com_send_verification_code_failed)
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * This is the only action value; the activity compares against it to decide when to open
         * the code screen.
         */
        const val ACTION_START_VERIFICATION_CODE_ACTIVITY = 1
    }
}
