/*
 * Asks the cloud account service to log off the current account and reports the result through a
 * LiveData flag. logout first checks the network and shows a loading dialog. It then sends
 * applyLogOff with the stored token as a bearer header, running the request on the io scheduler
 * and handling the result on the main thread. Failures produce a toast chosen by error code. A
 * true result clears the stored token, the phone number and the AppManager login fields, then sets
 * action to 1.
 */
package account.logout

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

class LogoutViewModel : ViewModel() {

    /**
     * Starts at 0 and is only ever set to 1, after a logoff that the server confirms.
     */
    val action = MutableLiveData(0)

    fun logout() {
        // With no network it returns silently, so no loading dialog is shown and no request is
        // sent.
        if (!AppManager.checkNetAvailable()) {
            return
        }
        LoadingDialogManager.showTop()
        CloudRequest.createServiceClass(IAccountApi::class.java)
            .applyLogOff("Bearer " +
                    SPUtils.getInstance().getString("key_token"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<CloudResponse<Boolean>>(){
                override fun onFailure(errCode: Int, message: String) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("applyLogout onFailure errCode --> $errCode , message --> $message")
                    // Code 108102 has its own message. Codes -2 and -3 show the text passed in
                    // with the error. Any other code falls back to the generic logoff failure.
                    when (errCode) {
                        108102 -> {
                            ToastUtil.showFailRes(StringRes.com_fail_account_has_device)
                        }
                        -2,-3 -> {
                            ToastUtil.showFailText(message)
                        }
                        else -> {
                            ToastUtil.showFailRes(StringRes.com_fail_apply_logout)
                        }
                    }
                }

                override fun onSuccess(response: CloudResponse<Boolean>?) {
                    LoadingDialogManager.dismiss()
                    // A null response or null data counts as false, so it takes the failure
                    // branch.
                    val result = response?.data?:false
                    LogUtils.d("applyLogout onSuccess result --> $result")
                    if (result) {
                        ToastUtil.showSuccessRes(StringRes.com_success_apply_logout)
                        // The token is first overwritten and then removed, so the key does not
                        // survive either way.
                        SPUtils.getInstance().put("key_token", "")
                        SPUtils.getInstance().remove("key_token")
                        SPUtils.getInstance().remove("key_phone_num")
                        AppManager.password = ""
                        AppManager.sn = ""
                        AppManager.initialized = false
                        // 1 tells observers that the account has been logged off
                        action.postValue(1)
                    }else {
                        ToastUtil.showFailRes(StringRes.com_fail_apply_logout)
                    }
                }
            })
    }


}
