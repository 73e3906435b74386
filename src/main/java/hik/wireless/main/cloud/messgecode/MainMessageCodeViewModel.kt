/*
 * Wraps three account calls: code login, SMS resend and SMS code check. Each one returns early
 * when the network check fails, shows a top loading dialog, subscribes on the io scheduler and
 * handles the result on the main thread, dismissing the dialog in both outcomes. Outcomes reach
 * the activity through one Int LiveData that holds an ACTION constant, and failures are shown as
 * toasts. A successful login stores the token and phone number in SPUtils, and a successful code
 * check stores the uuid on AppManager.
 */
package hik.wireless.main.cloud.messgecode

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import org.json.JSONObject
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import acap.util.RequestBodies
import com.hikvision.hikwifi.R.string as StringRes
import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.baseapi.entity.cloud.request.CodeLoginBean
import hik.wireless.baseapi.entity.cloud.response.CheckVerifyCodeResponseBean
import hik.wireless.baseapi.entity.cloud.response.CommonLoginResponseBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 短信验证码业务ViewModel
 */
class MainMessageCodeViewModel : ViewModel() {
    /**
     * These values must match the branches in the activity's observer. 0 is reserved as the
     * initial value meaning no action.
     */
    companion object {
        const val ACTION_START_DEVICE_LIST_ACTIVITY = 1
        const val ACTION_START_COUNT_DOWN = 2
        const val ACTION_START_NEW_PWD_ACTIVITY = 3
    }

    /**
     * LiveData redelivers its latest value to each new observer, so a recreated activity receives
     * the last posted action once more.
     */
    private val mAction = MutableLiveData<Int>(0)

    /**
     * 获取mAction
     * @return mAction
     */
    fun getAction(): MutableLiveData<Int> {
        return mAction
    }

    /**
     * 正常登录
     * @param code 验证码
     */
    fun requestCodeLogin(code: String) {
        // When the check fails, no dialog is shown and no request is sent.
        if (!AppManager.instance.checkNetAvailable()) return

        LoadingDialogManager.showTop()

        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        // Login and verification send the same body, built from AppManager's phone number and the
        // entered code.
        val body = RequestBodies.objectGsonBody(CodeLoginBean(AppManager.instance.phoneNum, code))
        accountApi.codeLogin(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<CommonLoginResponseBean.DataBean>>() {
                override fun onSuccess(response: CloudResponse<CommonLoginResponseBean.DataBean>?) {
                    LoadingDialogManager.dismiss()

                    // A null response, null data or null t all collapse to an empty token, which
                    // is reported as a login failure.
                    val token = response?.data?.t ?: ""
                    LogUtils.d("requestCodeLogin onSuccess token empty --> ${token.isEmpty()}")

                    if (TextUtils.isEmpty(token)) {
                        ToastUtil.showFailRes(StringRes.com_hint_login_fail_original)
                    } else {
                        // Token and phone number are persisted before the navigation action is
                        // posted.
                        SPUtils.getInstance().put("key_token", token)
                        SPUtils.getInstance().put("key_phone_num", AppManager.instance.phoneNum)
                        mAction.postValue(MainMessageCodeViewModel.ACTION_START_DEVICE_LIST_ACTIVITY)
                    }
                }

                override fun onFailure(errCode: Int, msg: String?) {
                    LoadingDialogManager.dismiss()

                    LogUtils.d("requestCodeLogin onFailure errCode --> $errCode , message --> $msg")

                    // Error code 10124 shows the wrong-code message. Codes -2 and -3 show the
                    // message text as received, and any other code shows the generic login
                    // failure.
                    if (errCode == 10124) {
                        ToastUtil.showFailRes(StringRes.com_verification_code_error)
                    } else if (errCode == -2
                        || errCode == -3
                    ) {
                        ToastUtil.showFailText(msg)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_hint_login_fail_original)
                    }
                }
            })
    }

    /**
     * 重新发送短信验证码
     */
    fun requestSendMessage() {
        if (!AppManager.instance.checkNetAvailable()) return

        LoadingDialogManager.showTop()

        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        // The resend body is a JSON object with a single "phone" field.
        val body = RequestBodies.jsonObjectBody(JSONObject().put("phone", AppManager.instance.phoneNum))
        accountApi.sendMessage(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>>() {
                override fun onSuccess(response: CloudResponse<Boolean>?) {
                    LoadingDialogManager.dismiss()

                    // A null response or null data is treated as false, so it shows the
                    // send-failed toast and the countdown is not restarted.
                    val result = response?.data ?: false
                    LogUtils.d("requestSendMessage onSuccess result --> $result")

                    if (!result) {
                        ToastUtil.showFailRes(StringRes.com_send_verification_code_failed)
                    } else {
                        mAction.postValue(MainMessageCodeViewModel.ACTION_START_COUNT_DOWN)
                    }
                }

                override fun onFailure(errCode: Int, msg: String?) {
                    LoadingDialogManager.dismiss()

                    LogUtils.d("requestSendMessage onFailure errCode --> $errCode , message --> $msg")

                    // For -1, the message is shown only when it is non-empty. An empty or null
                    // message falls back to the send-failed resource.
                    when (errCode) {
                        -2,
                        -3 -> {
                            ToastUtil.showFailText(msg)
                        }
                        -1 -> {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtil.showFailRes(StringRes.com_send_verification_code_failed)
                            } else {
                                ToastUtil.showFailText(msg)
                            }
                        }
                        else -> {
                            ToastUtil.showFailRes(StringRes.com_send_verification_code_failed)
                        }
                    }
                }
            })
    }

    /**
     * 验证短信验证码
     * @param code 验证码
     */
    fun requestVerifyCode(code: String) {
        if (!AppManager.instance.checkNetAvailable()) return

        LoadingDialogManager.showTop()

        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val body = RequestBodies.objectGsonBody(CodeLoginBean(AppManager.instance.phoneNum, code))
        accountApi.checkSmsVerifyCode(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<CheckVerifyCodeResponseBean.DataBean>>() {
                override fun onSuccess(response: CloudResponse<CheckVerifyCodeResponseBean.DataBean>?) {
                    LoadingDialogManager.dismiss()

                    // A missing uuid becomes an empty string and is reported as a wrong code.
                    val uuid = response?.data?.uuid ?: ""
                    LogUtils.d("requestCheckSmsVerifyCode onSuccess uuid empty --> ${uuid.isEmpty()}")

                    if (TextUtils.isEmpty(uuid)) {
                        ToastUtil.showFailRes(StringRes.com_verification_code_error)
                    } else {
                        // The uuid is stored before the action is posted, so it is already set
                        // when the new-password page opens.
                        AppManager.instance.setUuid(uuid)
                        mAction.postValue(MainMessageCodeViewModel.ACTION_START_NEW_PWD_ACTIVITY)
                    }
                }

                override fun onFailure(errCode: Int, msg: String?) {
                    LoadingDialogManager.dismiss()

                    LogUtils.d("requestCheckSmsVerifyCode onFailure errCode --> $errCode , message --> $msg")

                    // Apart from -2 and -3, which show the message text, every failure code is
                    // reported as a verification-code error.
                    when (errCode) {
                        -2,
                        -3 -> {
                            ToastUtil.showFailText(msg)
                        }
                        else -> {
                            ToastUtil.showFailRes(StringRes.com_verification_code_error)
                        }
                    }
                }
            })
    }
}
