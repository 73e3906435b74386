/*
 * Binds a device to the signed-in cloud account and reports the outcome as an integer through
 * LiveData. addDevice takes the network addresses from AppManager and wraps them with the serial,
 * category name and code into a Gson JSON request body. It sends that body with the saved bearer
 * token on the io scheduler. The response is handled on the main thread, where the loading dialog
 * is dismissed and a server code is turned into a toast and a posted 1 for success or -1 for
 * failure. The coroutine scope belongs to the ViewModel and is cancelled in onCleared.
 */
package app.device.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import acap.util.RequestBodies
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
import hik.wireless.baseapi.entity.cloud.request.AddDevBean
import hik.wireless.baseapi.entity.cloud.response.AddDevResponseBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class AddDeviceViewModel : ViewModel() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope, and
     * cancelling the scope's context stops them all.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Starts at 0. addDevice posts 1 when the device is added and -1 on any failure.
     */
    private val resultLiveData = MutableLiveData(0)


    fun getResult(): MutableLiveData<Int> {
        return resultLiveData
    }

    fun addDevice(deviceSerial: String, code: String, thirdCategoryName: String) {
        LoadingDialogManager.showTop()
        // An empty wanIp or gateway is sent as "0.00". For example, a non-empty wanIp with an
        // empty gateway sends the real wanIp and "0.00".
        val wanIp = if (AppManager.instance.wanIp == "") "0.00" else AppManager.instance.wanIp
        var gateway = if (AppManager.instance.gateway == "") "0.00" else AppManager.instance.gateway

        // Arguments go in AddDevBean constructor order: serial, wanIp, gateway, category name,
        // then code. Swapping two of these strings would still compile but fill the wrong fields.
        val addDevBean = AddDevBean(deviceSerial, wanIp, gateway, thirdCategoryName, code)
        val requestBodyByBean = RequestBodies.objectGsonBody(addDevBean)
        val service = CloudRequest.createServiceClass(IAccountApi::class.java)
        val token = "Bearer " + SPUtils.getInstance().getString("key_token")
        service.addDev(token, requestBodyByBean)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : BaseObserver<CloudResponse<AddDevResponseBean.DataBean>>() {
                    override fun onFailure(errCode: Int, message: String) {
                        LogUtils.d("addDev onFailure errCode --> $errCode , message --> $message")
                        LoadingDialogManager.dismiss()
                        // Codes -2 and -3 show the message from onFailure, and 108 shows the
                        // string asking to change the operation code. Any other code shows a
                        // generic add-failure string, and -1 is posted for every failure code.
                        when (errCode) {
                            -2, -3 -> ToastUtil.showFailText(message)
                            108 -> ToastUtil.showFailRes(
                                StringRes.com_login_web_modify_operation_code
                            )
                            else -> ToastUtil.showFailRes(StringRes.com_hint_add_fail_without_code)
                        }
                        resultLiveData.postValue(-1)

                    }

                    override fun onSuccess(response: CloudResponse<AddDevResponseBean.DataBean>?) {
                        // A null response or null data gives subCode -1, which no branch names. It
                        // lands in else, with a generic failure toast and -1.
                        val subCode = response?.data?.subCode ?: -1
                        val remark = response?.data?.remark ?: ""
                        LogUtils.d("addDev subCode --> $subCode, remark --> $remark")
                        LoadingDialogManager.dismiss()

                        // Only subCode 0 counts as success. Codes 1 to 6 each show their own
                        // failure string, and every non-zero code posts -1.
                        when (subCode) {
                            0 -> resultLiveData.postValue(1)
                            1 -> {
                                ToastUtil.showFailRes(StringRes.com_device_add_by_self)
                                resultLiveData.postValue(-1)
                            }
                            4 -> {
                                ToastUtil.showFailRes(StringRes.com_need_permission)
                                resultLiveData.postValue(-1)
                            }
                            2 -> {
                                ToastUtil.showFailRes(StringRes.com_unbind_dev_another_account)
                                resultLiveData.postValue(-1)
                            }
                            3 -> {
                                ToastUtil.showFailRes(StringRes.com_not_net_config)
                                resultLiveData.postValue(-1)
                            }
                            5 -> {
                                ToastUtil.showFailRes(StringRes.com_need_update_code)
                                resultLiveData.postValue(-1)
                            }
                            6 -> {
                                ToastUtil.showFailRes(StringRes.com_validate_code_error)
                                resultLiveData.postValue(-1)
                            }
                            else -> {
                                ToastUtil.showFailRes(StringRes.com_hint_add_fail_without_code)
                                resultLiveData.postValue(-1)
                            }
                        }
                    }

                })
    }

    /**
     * Cancelling the scope's context cancels its SupervisorJob, so coroutines started in scope
     * stop when the ViewModel is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }
}
