/*
 * Drives manual device adding against the cloud account API. checkDeviceBeforeAdd looks up the
 * serial and checks its categories, and only then calls addDevice. addDevice registers the device
 * with the app's WAN IP and gateway and turns the reply's subCode into a toast or a LiveData
 * update. The screen observes action, needPermissionData and permissionResult, which
 * requestAutoPermission fills. Each request builds its own service, sends the stored token behind
 * "Bearer ", runs on the io scheduler and handles the reply on the main thread.
 */
package hik.wireless.main.manually

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R
import app.core.AppManager
import acap.util.RequestBodies
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.baseapi.entity.cloud.request.AddDevBean
import hik.wireless.baseapi.entity.cloud.response.AddDevResponseBean
import hik.wireless.baseapi.entity.cloud.response.ManuallyAddDevResponseBean
import hik.wireless.main.entity.NeedPermissionEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class MainManuallyViewModel : ViewModel() {

    /**
     * Starts at 0; addDevice posts 1 when subCode is 0 and 2 when subCode is 2, while every other
     * outcome leaves it unchanged and only shows a toast.
     */
    val action = MutableLiveData<Int>(0)

    /**
     * Stays false until requestAutoPermission gets a reply, and a reply with null data also yields
     * false; failures post nothing here and only show a toast.
     */
    val permissionResult = MutableLiveData<Boolean>(false)

    /**
     * Lazily seeded with a default NeedPermissionEntity; subCode 4 replaces it with one holding
     * true plus the serial, code and category, so the screen gets back all three inputs of the
     * failed add.
     */
    private val needPermissionData: MutableLiveData<NeedPermissionEntity> by lazy {
        MutableLiveData<NeedPermissionEntity>().apply {
            val needPermission = NeedPermissionEntity()
            value = needPermission
        }
    }
    /**
     * Returns the mutable holder itself, so callers can both observe it and set it.
     */
    fun getNeedPermission(): MutableLiveData<NeedPermissionEntity> {
        return needPermissionData
    }

    /**
     * Reached from checkDeviceBeforeAdd once the category passes; it does not show the loading
     * dialog but dismisses it in both callbacks, closing the one that check opened.
     */
    fun addDevice(deviceSerial: String, code: String, thirdCategoryName: String) {

        //地址为空时上报 "0.00"
        var ipPublicV4 = if (AppManager.instance.wanIp.isEmpty()) "0.00" else AppManager.instance.wanIp
        var ipPrivate = if (AppManager.instance.gateway.isNotEmpty()) AppManager.instance.gateway else "0.00"

        // The verification code goes last in AddDevBean, after the category, unlike its place in
        // this method's parameters.
        val addDevParam = AddDevBean(deviceSerial, ipPublicV4, ipPrivate, thirdCategoryName, code)
        val body = RequestBodies.objectGsonBody(addDevParam)

        val iAccountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        // The token is read from SPUtils under "key_token" on every call, so a token stored later
        // is picked up without recreating the view model.
        val authToken = "Bearer " + SPUtils.getInstance().getString("key_token")

        iAccountApi.addDev(authToken, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                        BaseObserver<CloudResponse<AddDevResponseBean.DataBean?>>() {

                    override fun onSuccess(response: CloudResponse<AddDevResponseBean.DataBean?>?) {

                        // A missing data object or subCode becomes -1, which matches no branch
                        // below and ends in the generic add-failure toast.
                        var subCode = response?.data?.subCode?:-1
                        var remark = response?.data?.remark?:""
                        LogUtils.d("addDev subCode --> $subCode, remark --> $remark")

                        // Dismissed before branching, so every subCode, success or not, closes the
                        // dialog.
                        LoadingDialogManager.dismiss()
                        if (subCode == 0) {//0-成功
                            // postValue delivers on a later main-loop pass, not within this
                            // callback.
                            action.postValue(1)
                        } else if (subCode == 1) {
                            //通过自动配置添加
                            ToastUtil.showFailRes(R.string.com_device_add_by_self)
                        } else if (subCode == 2) {
                            //需要权限
                            action.postValue(2)
                        } else if (subCode == 3) {
                            //未做网络配置
                            ToastUtil.showFailRes(R.string.com_not_net_config)
                        } else if (subCode == 4) {
                            // This logs the resource id number, not the string text.
                            LogUtils.d("need_permission==" + R.string.com_need_permission)
                            // Unlike subCode 2, which posts only a signal, subCode 4 hands back
                            // the serial, code and category so a follow-up step can reuse them.
                            needPermissionData.postValue(NeedPermissionEntity(true, deviceSerial, code, thirdCategoryName))
                        } else if (subCode == 5) {
                            //升级验证码
                            ToastUtil.showFailRes(R.string.com_need_update_code)
                        } else if (subCode == 6) {
                            //验证码错误
                            ToastUtil.showFailRes(R.string.com_validate_code_error)
                        } else {
                            ToastUtil.showFailRes(R.string.com_hint_add_fail_without_code)
                        }

                    }

                    // errCode -2 and -3 show the server message as given, 108 shows a fixed
                    // operation-code string, and any other code the generic add failure.
                    override fun onFailure(errCode: Int, message: String?) {
                        LogUtils.d("addDev onFailure errCode --> $errCode , message --> $message")
                        LoadingDialogManager.dismiss()
                        when (errCode) {
                            -2, -3 -> {
                                ToastUtil.showFailText(message)
                            }
                            108 -> {
                                ToastUtil.showFailRes(R.string.com_login_web_modify_operation_code)
                            }
                            else -> {
                                ToastUtil.showFailRes(R.string.com_hint_add_fail_without_code)
                            }
                        }

                    }
                })
    }

    /**
     * When checkNetAvailable is false it returns before the dialog or any request. For example, a
     * lookup giving category "thirdUnknown" ends in a toast, while a known category with secondary
     * "secWirelessRouter" goes on to addDevice.
     */
    fun checkDeviceBeforeAdd(deviceSerial: String, code: String) {
        if (!AppManager.instance.checkNetAvailable()) {
            return
        }

        LoadingDialogManager.showTop()

        val iAccountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val authToken = "Bearer " + SPUtils.getInstance().getString("key_token")

        val jsonObject = JSONObject()
        jsonObject.put("deviceSerial", deviceSerial)
        val body = RequestBodies.jsonObjectBody(jsonObject)

        iAccountApi.getByDeviceBySerial(authToken, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                        BaseObserver<CloudResponse<ManuallyAddDevResponseBean.DataBean?>>(
                        ) {

                    override fun onSuccess(response: CloudResponse<ManuallyAddDevResponseBean.DataBean?>?) {
                        val thirdCategoryName = response?.data?.thirdCategoryName ?: ""
                        LogUtils.d("getByDeviceSerial onSuccess thirdCategoryName --> $thirdCategoryName")

                        // An empty or "thirdUnknown" category both stop the add, so the dialog is
                        // dismissed here because no second request follows.
                        if (thirdCategoryName.isEmpty() || thirdCategoryName == "thirdUnknown") {
                            ToastUtil.showFailRes(R.string.com_fail_get_dev_info)
                            LogUtils.d("getByDeviceSerial thirdCategoryName is null ")
                            LoadingDialogManager.dismiss()
                        } else {
                            val secCategoryName = response?.data?.secCategoryName ?: ""
                            // Only these two secondary categories continue; for example
                            // "secWirelessAP" proceeds, while any other value, including an empty
                            // one, stops with a toast.
                            if (secCategoryName != "secWirelessAP" && secCategoryName != "secWirelessRouter") {
                                ToastUtil.showFailRes(R.string.com_dev_not_support_manage)
                                LogUtils.d("getByDeviceSerial secCategoryName is not support==$secCategoryName")
                                LoadingDialogManager.dismiss()
                            } else {
                                // The dialog is not dismissed on this path; addDevice's callbacks
                                // close it when the add request finishes.
                                addDevice(deviceSerial, code, thirdCategoryName)
                            }

                        }

                    }

                    override fun onFailure(errCode: Int, message: String?) {
                        LogUtils.d("getByDeviceSerial onFailure errCode --> $errCode , message --> $message")
                        when (errCode) {
                            -2, -3 -> {
                                ToastUtil.showFailText(message)
                            }
                            else -> {
                                ToastUtil.showFailRes(R.string.com_fail_get_dev_info)
                            }
                        }
                        // Dismissed after the toast, in every failure case.
                        LoadingDialogManager.dismiss()
                    }
                })
    }

    /**
     * Unlike addDevice, this shows its own loading dialog and dismisses it in both callbacks.
     */
    fun requestAutoPermission(serialNo:String) {
        LoadingDialogManager.showTop()

        val iAccountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val authToken = "Bearer " + SPUtils.getInstance().getString("key_token")

        val jsonObject = JSONObject()
        jsonObject.put("deviceSerial", serialNo)
        val body = RequestBodies.jsonObjectBody(jsonObject)

        iAccountApi.autoPermission(authToken, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<CloudResponse<Boolean?>>(
                ) {

                override fun onSuccess(response: CloudResponse<Boolean?>?) {
                    val result = response?.data ?: false
                    LogUtils.d("requestAutoPermission onSuccess result --> $result")
                    // Posted even when false, so an observer sees a denial as well as a grant.
                    permissionResult.postValue(result)
                    LoadingDialogManager.dismiss()
                }

                override fun onFailure(errCode: Int, message: String?) {
                    LoadingDialogManager.dismiss()
                    // The error code is filled into the com_hint_opr_fail format string; the
                    // server message is not shown here.
                    ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_opr_fail, errCode))
                }
            })
    }

}
