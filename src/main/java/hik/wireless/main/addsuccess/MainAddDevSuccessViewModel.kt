/*
 * Runs the two cloud calls behind the add-success screen: loading the account's device list and
 * renaming one device. Each call first checks the network and returns silently if there is none.
 * Otherwise it shows a loading dialog, sends the stored token as a Bearer header, runs on the io
 * scheduler and handles callbacks on the main thread, dismissing the dialog on both success and
 * failure. Results reach the activity only through cloudDevList and action, and errors appear as
 * toasts.
 */
package hik.wireless.main.addsuccess

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import app.core.AppManager
import acap.util.RequestBodies
import app.span.ToastUtil
import app.span.LoadingDialogManager
import com.hikvision.hikwifi.R.string as StringRes
import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.baseapi.entity.cloud.request.UpdateNameBean
import hik.wireless.baseapi.entity.cloud.response.DevListResponseBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainAddDevSuccessViewModel : ViewModel() {

    /**
     * Created on first access holding an empty list, so observers never get null; only a non-empty
     * successful load replaces it.
     */
    private val cloudDevList: MutableLiveData<MutableList<DevListResponseBean.DataBean>> by lazy {
        MutableLiveData<MutableList<DevListResponseBean.DataBean>>().apply {
            value = ArrayList()
        }
    }

    val cloudDevListData: LiveData<MutableList<DevListResponseBean.DataBean>>
        get() = cloudDevList

    /**
     * Holds 0 until a rename succeeds, then 1; nothing in this class resets it.
     */
    val action = MutableLiveData<Int>(0)

    fun loadCloudDevList() {
        // 如果无网络
        if (!AppManager.checkNetAvailable()) {
            // Returns before the dialog is shown, so no loading dialog is left open without a
            // request.
            return
        }

        LoadingDialogManager.showTop()

        val api = CloudRequest.createServiceClass(IAccountApi::class.java)
        val token = SPUtils.getInstance().getString("key_token")
        api.list(("Bearer " + token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CloudResponse<MutableList<DevListResponseBean.DataBean>>>() {

                    override fun onSuccess(baseResponse: CloudResponse<MutableList<DevListResponseBean.DataBean>>) {
                        LoadingDialogManager.dismiss()

                        // A null data field is treated like an empty list: a failure toast is
                        // shown and the previous LiveData value is kept.
                        val list = baseResponse.data ?: mutableListOf()
                        if (CollectionUtils.isEmpty(list)) {
                            ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                            return
                        }

                        // toMutableList hands observers a new list rather than the response's own,
                        // and postValue delivers it on the main thread.
                        cloudDevList.postValue(list.toMutableList())
                    }

                    override fun onFailure(errCode: Int, message: String?) {
                        LogUtils.d("getCloudDev onFailure errCode --> $errCode , message --> $message")
                        LoadingDialogManager.dismiss()
                        // For error codes -2 and -3 the failure's own message is shown as text;
                        // every other code gets the fixed load-failure string.
                        if (errCode == -2 || errCode == -3) {
                            ToastUtil.showFailText(message)
                        } else {
                            ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                        }
                    }
                })
    }

    fun updateDeviceName(serialNo: String, deviceName: String) {
        // 如果无网络
        if (!AppManager.checkNetAvailable()) {
            return
        }

        LoadingDialogManager.showTop()

        val api = CloudRequest.createServiceClass(IAccountApi::class.java)
        val token = SPUtils.getInstance().getString("key_token")
        // The request body carries the serial and the new name, serialized through
        // RequestBodies.objectGsonBody.
        val bean = UpdateNameBean(serialNo, deviceName)
        api.updateName("Bearer " + token, RequestBodies.objectGsonBody(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CloudResponse<Boolean>>() {

                    override fun onSuccess(response: CloudResponse<Boolean>?) {
                        LoadingDialogManager.dismiss()

                        // A null response or null data counts as false, so the rename-failure
                        // toast appears and action keeps its value.
                        val result = response?.data ?: false
                        LogUtils.d("requestSendMessage onSuccess result --> $result")
                        if (result) {
                            // The activity's action observer navigates to the device list when it
                            // receives this value.
                            action.postValue(1)
                        } else {
                            ToastUtil.showFailRes(StringRes.com_fail_modify_dev_name)
                        }
                    }

                    override fun onFailure(errCode: Int, message: String?) {
                        LoadingDialogManager.dismiss()
                        LogUtils.d("requestSendMessage onFailure errCode --> $errCode , message --> $message")
                        // Same split as in loadCloudDevList: codes -2 and -3 show the failure
                        // message, and other codes show the fixed rename-failure string.
                        if (errCode == -2 || errCode == -3) {
                            ToastUtil.showFailText(message)
                        } else {
                            ToastUtil.showFailRes(StringRes.com_fail_modify_dev_name)
                        }
                    }
                })
    }
}
