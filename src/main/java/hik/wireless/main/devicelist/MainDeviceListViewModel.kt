/*
 * Backs a device list screen: it finds devices on the local network, loads the devices bound to
 * the signed-in cloud account, logs into a chosen device and binds a device to that account. Every
 * outcome is published through LiveData fields, with action carrying one-off results such as a
 * finished login, so the screen reacts by observing rather than through return values. Local
 * search and some logins run in a coroutine scope tied to the ViewModel, while cloud calls go
 * through RxJava observers that switch back to the main thread. Adding a device is a chain: check
 * the stored password, log in, read the device's verification code, look up the serial number's
 * category in the cloud, then send the add request. Opening a device is another chain that picks a
 * login routine by deviceLocalType and, for type 5, goes on to quick-setup and network capability
 * checks.
 */
package hik.wireless.main.devicelist

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.router.network.net.bean.SysBasicInfo
import com.hikvision.router.network.net.socket.UDPUtil
import app.core.AppManager
import app.net.ApiClient
import app.net.CloudApi
import app.router.config.RequestDispatcher
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import app.sadp.SadpErrorMessages
import app.sadp.SadpManager
import acap.util.AsyncResult
import acap.util.LocationFormatter
import acap.util.RequestBodies as RequestBodyUtils
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.util.ComUtils
import app.span.LoadingDialogManager
import app.span.ToastUtil
import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.baseapi.entity.CheckUpdateEntity
import hik.wireless.baseapi.entity.WorkMode
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.bridge.NetworkCap
import hik.wireless.baseapi.entity.bridge.QuickSetCfg
import hik.wireless.baseapi.entity.cloud.request.AddDevBean
import hik.wireless.baseapi.entity.cloud.request.UpdateNameBean
import hik.wireless.baseapi.entity.cloud.response.AddDevResponseBean
import hik.wireless.baseapi.entity.cloud.response.DevListResponseBean
import hik.wireless.baseapi.entity.cloud.response.ManuallyAddDevResponseBean
import hik.wireless.main.entity.NeedPermissionEntity
import hik.wireless.main.entity.UpdateInfoEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All results leave through LiveData fields; the login and session state lives in AppManager,
 * which many methods here both read and change.
 */
class MainDeviceListViewModel() : ViewModel() {

    /**
     * Counts retries of the local search after error 2005 or 2015; searchHikDev retries only while
     * it stays below 2, and only setDevDefault puts it back to 0, so without that reset a later
     * search would never retry again.
     */
    private var searchRetryCount = 0
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope;
     * onCleared cancels the children but not the job itself.
     */
    private val job = SupervisorJob()
    /**
     * Main dispatcher: code after each withContext(Dispatchers.IO) block runs back on the main
     * thread, where LiveData values are set and dialogs dismissed.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // 0 无动作
    // 1 设备已登录
    // 2 添加设备返回 subCode 2
    // 3 支持 WAN
    // 4 不支持 WAN
    val action = MutableLiveData<Int>(0)

    /**
     * Set by requestAutoPermission from the server's boolean answer; a missing data field is
     * posted as false.
     */
    val autoPermissionResult = MutableLiveData<Boolean>(false)

    private val needPermission: MutableLiveData<NeedPermissionEntity> by lazy { MutableLiveData<NeedPermissionEntity>() }

    /**
     * Receives a NeedPermissionEntity when the add request answers subCode 4, carrying the serial
     * number, operation code and category that addDev was called with.
     */
    fun observeNeedPermission() = needPermission

    // 设备上线列表数据
    private val deviceList: MutableLiveData<MutableList<SadpDeviceInfo>> by lazy { MutableLiveData<MutableList<SadpDeviceInfo>>() }

    /**
     * Fed by the SADP listener in searchHikDev and emptied by setDevDefault; searchDev clears the
     * current list in place, which changes its content without notifying observers.
     */
    fun observeDeviceList(): LiveData<MutableList<SadpDeviceInfo>> = deviceList

    // 单个设备查询结果值
    private val device: MutableLiveData<SadpDeviceInfo> by lazy { MutableLiveData<SadpDeviceInfo>() }

    /**
     * Posted whenever a device needs the user before it can be opened: not yet activated, no
     * stored password, a failed login or a failed setup step. These cases all post the same device
     * object, so an observer can only tell them apart through the device's own fields, such as
     * active.
     */
    fun observeDevice(): LiveData<SadpDeviceInfo> = device

    // dev 云端数据
    private val cloudDevList: MutableLiveData<MutableList<SadpDeviceInfo>> by lazy { MutableLiveData<MutableList<SadpDeviceInfo>>() }

    /**
     * Filled by loadCloudDevices; on failure it gets an empty list rather than keeping the old
     * one.
     */
    fun observeCloudDevices(): LiveData<MutableList<SadpDeviceInfo>> = cloudDevList

    // 无线的本地数据
    private val tdDev: MutableLiveData<SadpDeviceInfo> by lazy { MutableLiveData<SadpDeviceInfo>() }

    /**
     * Holds the device built from the gateway's basic info; a deviceLocalType of -1 marks that the
     * last query failed or that searchDev reset it, and setDevDefault with tab 1 sets it to null.
     */
    fun observeTdDev(): LiveData<SadpDeviceInfo> = tdDev

    // 当登陆失败时，需要重新输入密码
    private val needInputPwdDev: MutableLiveData<SadpDeviceInfo> by lazy { MutableLiveData<SadpDeviceInfo>() }

    /**
     * Posted when adding a device finds no stored password or the login with it fails;
     * loginRouterByAddDev takes a password directly, so the add chain can resume there.
     */
    fun observeNeedInputPwdDev(): LiveData<SadpDeviceInfo> = needInputPwdDev

    private val upgradeInfo: MutableLiveData<UpdateInfoEntity> by lazy { MutableLiveData<UpdateInfoEntity>() }

    /**
     * Posted only when the update server reports a higher version code than the installed one.
     */
    fun observeUpgradeInfo(): LiveData<UpdateInfoEntity> = upgradeInfo

    private val addDevSerialNo: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Receives the serial number when the cloud add request succeeds with subCode 0; it is the
     * only success signal of the add chain.
     */
    fun observeAddDevSerialNo(): LiveData<String> = addDevSerialNo


    /**
     * Runs the SADP search and the gateway query one after the other on IO, then dismisses the
     * loading dialog after a fixed 10-second wait. The dialog may close earlier, because
     * searchTdDev's callback dismisses it too. A mode of 1 also marks the current gateway device
     * as reset.
     */
    fun searchDev(securityAnonymousMode: Int) {
        scope.launch {
            // 初始化UDP
            UDPUtil.getInstance().clearRouterDatas()
            // Clears cached router data and registers the network observer before any query, so
            // the gateway query starts from an empty state.
            UDPUtil.getInstance().initNetWorkObserver(Utils.getApp())

            // 清空旧的设备列表
            deviceList.value?.clear()

            // 为 1 时重置 TD 设备类型
            if (securityAnonymousMode == 1) {
                // Only the type changes, on the existing object and without posting, so observers
                // see it at their next update; a null tdDev is left alone.
                tdDev.value?.deviceLocalType = -1
            }


            LoadingDialogManager.showTopRes(StringRes.com_loading_search)
            // searchHikDev returns as soon as it has launched its own coroutine, so this block
            // finishes quickly and does not wait for SADP results.
            withContext(Dispatchers.IO) {
                searchHikDev()
            }
            withContext(Dispatchers.IO) {
                searchTdDev()
                // The delay runs on the IO dispatcher, so the main thread stays free while the
                // dialog waits.
                delay(10000)
            }

            LoadingDialogManager.dismiss()
        }
    }

    /**
     * Starts or restarts the SADP inquiry and posts every device list the SADP listener reports.
     * The start itself runs in a new coroutine, so the method returns before the result code is
     * known. Each call registers another listener with SadpManager.
     */
    fun searchHikDev() {
        var code = 0
        // 每次操作前都清空设备列表缓存
        AppManager.sadp.clearDevices()

        SadpManager.getInstance().addListener(object : SadpManager.DeviceListener {
            override fun onDevicesChanged(devices: MutableList<SadpDeviceInfo>) {
                // postValue is used because the listener may call back off the main thread;
                // LiveData keeps only the latest list if several arrive before the main thread
                // runs.
                deviceList.postValue(devices)
            }
        })

        scope.launch {
            withContext(Dispatchers.IO) {
                // A running inquiry is restarted rather than started a second time; both calls
                // return 0 on success, which the check below relies on.
                if (AppManager.sadp.isStarted) {
                    code = AppManager.sadp.restartInquiry()
                    LogUtils.d("searchHikDev manualRefresh code --> $code")
                } else {
                    code =
                            AppManager.sadp.startSearch(1)
                    LogUtils.d("searchHikDev startSADP code --> $code ")
                }
            }

            // Only a non-zero code needs handling; on success devices keep arriving through the
            // listener.
            if (code != 0) {
                LogUtils.d("searchHikDev getSADPErrorStringByID msg --> ${SadpErrorMessages.getErrorMessage(code)}")

                // 出现这两个错误码时停止搜索后重新搜索，只重试一次
                if (code == 2005 || code == 2015) {
                    // Example: the first call fails with 2005, the counter goes to 1, the search
                    // is stopped and searchHikDev runs again; if that call fails with 2015, the
                    // counter reaches 2 and no third attempt is made. Any other non-zero code is
                    // only logged.
                    searchRetryCount++

                    if (searchRetryCount < 2) {
                        SadpManager.getInstance().stopSearch()
                        searchHikDev()
                    }

                }
            }
        }
    }

    /**
     * Asks the gateway for its basic info and turns a successful answer into a SadpDeviceInfo
     * posted to tdDev. The address is taken from the Wi-Fi gateway rather than from the answer.
     */
    fun searchTdDev() {
        RequestDispatcher.getInstance().getBasicInfo2(object : ResultListener<SysBasicInfo> {

            override fun onResult(result: AsyncResult<SysBasicInfo>?) {
                // A null result only logs and returns; the loading dialog is then left to
                // searchDev's own dismiss.
                if (result == null) {
                    LogUtils.d("searchTDDev ret --> $result")
                    return
                }
                // Success needs both code 0 and data of the expected type; anything else takes the
                // failure branch.
                if (result.code == 0 && result.data is SysBasicInfo) {
                    val info = result.data as SysBasicInfo
                    AppLog.debug("searchTDDev --> ${info.sn}")
                    AppLog.debug("searchTDDev --> meshId:${info.mesh_id}")
                    AppLog.debug("searchTDDev --> guide_done:${info.init.gudie_done}")
                    AppLog.debug("searchTDDev --> model:${info.product.model}")
                    AppLog.debug("searchTDDev --> serialNo:${info.sn}")

                    val dev = SadpDeviceInfo()
                    dev.setIpV4Address(NetworkUtils.getGatewayByWifi())
                    dev.setSerialNo(info.sn)
                    dev.setDeviceDesc(info.product.model)
                    // The device counts as active when gudie_done equals 1.
                    dev.setActive(info.init.gudie_done == 1)

                    //判定是否支持mesh
                    var isSupportMesh =
                            ComUtils.isFlagSet(info.supportModule, 1501)
                    AppLog.debug("searchTDDev --> isSupportMesh:$isSupportMesh")
                    // When the mesh flag is set in supportModule, the model name becomes "Mesh"
                    // and the type 7; otherwise the model is kept, with two model codes renamed,
                    // and the type is 6.
                    if (isSupportMesh) {
                        dev.setDeviceDesc("Mesh")
                        dev.setDeviceLocalType(7)
                    } else {
                        // Replaces each of two short model codes with its full model name before
                        // the device is shown.
                        if (dev.deviceDesc == "AC7") {
                            dev.setDeviceDesc("DS-3WR11-E")
                        }

                        if (dev.deviceDesc == "AC8") {
                            dev.setDeviceDesc("DS-3WR12-E")
                        }

                        dev.setDeviceLocalType(6)
                    }

                    // Each feature switch comes from one flag in supportModule, tested through
                    // ComUtils.isFlagSet.
                    dev.setGuestSetting(ComUtils.isFlagSet(info.supportModule, 503))
                    dev.setLedSetting(ComUtils.isFlagSet(info.supportModule, 701))
                    dev.setWifiSignalSetting(ComUtils.isFlagSet(info.supportModule, 507))
                    // Identity 1 is set here for the gateway device; loginWireless treats identity
                    // 2 as a cloud device.
                    dev.setDeviceIdentity(1)
                    AppLog.debug("searchTDDev --> model:$dev")
                    tdDev.postValue(dev)
                } else {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("searchTDDev fail--> " + result + ".code")

                    // Marks the previous device as failed with type -1 and posts the same object
                    // again so observers are notified; if there was none, null is posted.
                    if (tdDev.value != null) {
                        tdDev.value?.deviceLocalType = -1
                    }
                    tdDev.postValue(tdDev.value)
                }
                // Reached on both branches, so the dialog closes as soon as a non-null answer
                // arrives, before searchDev's 10-second wait ends.
                LoadingDialogManager.dismiss()
            }
        })
    }

    /**
     * Resets the screen for tab curTabType: both lists become empty, and the gateway device is
     * dropped for tab 1 or posted again unchanged otherwise, which makes observers receive the
     * current value once more.
     */
    fun setDevDefault(curTabType: Int) {
        // 重置重试计数
        searchRetryCount = 0

        LogUtils.d("setDevDefault type --> $curTabType")

        if (curTabType == 1) {
            tdDev.postValue(null)
        } else {
            tdDev.postValue(tdDev.value)
        }
        deviceList.postValue(mutableListOf())
        cloudDevList.postValue(mutableListOf())
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine still running in scope, such as a login or the 10-second search
        // wait, so none of them posts results after the ViewModel is cleared.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Binds a device to the cloud account. The request carries the serial number, the WAN IP and
     * gateway held by AppManager, the category from queryDeviceBySerial and the verification code
     * read from the device. The outcome goes to addDevSerialNo, action 2, needPermission or a
     * toast, chosen by subCode.
     */
    fun addDev(serialNo: String, opcode: String, thirdCategoryName: String) {
        // An empty WAN IP or gateway is sent as the fixed string "0.00" instead of an empty field.
        val ip =
                if (AppManager.getWanIp().isEmpty()) "0.00" else AppManager
                        .getWanIp()
        val gateway =
                if (AppManager.gateway.isNotEmpty()) AppManager
                        .gateway else "0.00"
        val requestBody = RequestBodyUtils.objectGsonBody(
                AddDevBean(
                        serialNo,
                        ip,
                        gateway,
                        thirdCategoryName,
                        opcode
                )
        )

        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        // The token is read from SharedPreferences under key_token on each call and sent as a
        // Bearer header; an absent key yields an empty token.
        val accessToken = SPUtils.getInstance().getString("key_token")
        accountApi.addDev("Bearer $accessToken", requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<AddDevResponseBean.DataBean>>() {

                override fun onFailure(errCode: Int, message: String) {
                    LogUtils.d("addDev onFailure errCode --> $errCode , message --> $message")
                    LoadingDialogManager.dismiss()
                    // Codes -2 and -3 show the server message as it is; 108 asks for the operation
                    // code to be changed; any other code gets the generic add failure text.
                    if (errCode == -2 || errCode == -3) {
                        ToastUtil.showFailText(message)
                    } else if (errCode == 108) {
                        ToastUtil.showFailRes(StringRes.com_login_web_modify_operation_code)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_hint_add_fail_without_code)
                    }
                }

                override fun onSuccess(result: CloudResponse<AddDevResponseBean.DataBean>) {
                    // A missing data block gives subCode -1, which ends in the generic failure
                    // toast. Example: subCode 4 posts the permission request and then dismisses
                    // the dialog at the end, while subCode 0 dismisses first and returns early.
                    val subCode = result?.data?.subCode ?: -1
                    val remark = result?.data?.remark ?: ""
                    LogUtils.d("addDev subCode --> $subCode, remark --> $remark")
                    if (subCode == 0) {
                        LoadingDialogManager.dismiss()
                        addDevSerialNo.postValue(serialNo)
                        return
                    } else if (subCode == 1) {
                        ToastUtil.showFailRes(StringRes.com_device_add_by_self)
                    } else if (subCode == 2) {
                        action.postValue(2)
                    } else if (subCode == 3) {
                        ToastUtil.showFailRes(StringRes.com_not_net_config)
                    } else if (subCode == 4) {
                        LogUtils.d("need_permission==" + StringRes.com_need_permission)
                        needPermission.postValue(NeedPermissionEntity(true, serialNo, opcode, thirdCategoryName))
                    } else if (subCode == 5) {
                        ToastUtil.showFailRes(StringRes.com_need_update_code)
                    } else if (subCode == 6) {
                        ToastUtil.showFailRes(StringRes.com_validate_code_error)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_hint_add_fail_without_code)
                    }
                    LoadingDialogManager.dismiss()
                }
            })
    }

    /**
     * Reads the verification code from the logged-in device and passes it, with the serial number,
     * to queryDeviceBySerial. It needs a successful login first, which loginRouterByAddDev
     * provides.
     */
    fun fetchDevInfo(dev: SadpDeviceInfo) {
        AppManager.deviceApi.getDeviceInfo(object : ResultListener<DeviceInfo> {
            override fun onResult(result: AsyncResult<DeviceInfo>) {
                if (result.data == null) {
                    LogUtils.d(" getDevInfo ret data is null ")
                    ToastUtil.showFailRes(StringRes.com_fail_get_dev_info)
                    LoadingDialogManager.dismiss()
                    return
                }

                var serialNo = dev.serialNo
                val deviceDesc = dev.deviceDesc
                // A missing code is treated like an empty one: both stop the chain with a failure
                // toast and close the dialog.
                val opcode = result.data.verificationCode ?: ""

                if (opcode.isEmpty()) {
                    LogUtils.d(" getDevInfo opcode is null ")
                    ToastUtil.showFailRes(StringRes.com_fail_get_dev_info)
                    LoadingDialogManager.dismiss()
                    return
                }

                LogUtils.d(" getDevInfo deviceDesc --> $deviceDesc, serialNo --> $serialNo ， opcode --> $opcode")
                if (!serialNo.isNullOrEmpty()) {
                    // 序列号包含设备型号时，只取后 9 位
                    if (!deviceDesc.isNullOrEmpty()) {
                        try {
                            if (serialNo.contains(deviceDesc)) {
                                // Example: serial "ABC-1234567890123" (17 characters) with model
                                // "ABC" becomes "567890123". A matching serial shorter than 9
                                // characters makes substring throw; the exception is caught and
                                // the full serial is used.
                                serialNo =
                                        serialNo.substring(serialNo.length - 9, serialNo.length)
                            }
                        } catch (e: Exception) {
                            LogUtils.e("getDevInfo e --> ${e.message}")
                        }
                    }
                }

                LogUtils.d(" getDevInfo serialNo --> $serialNo ， opcode --> $opcode")
                LogUtils.d(" getDevInfo deviceDesc --> $deviceDesc ， opcode --> $opcode")

                queryDeviceBySerial(serialNo, opcode)
            }
        })
    }

    /**
     * Entry point of the add chain: with a stored password it logs in directly, otherwise it
     * closes the dialog it just opened and posts the device to needInputPwdDev.
     */
    fun addDevCheckLogin(dev: SadpDeviceInfo) {
        LoadingDialogManager.showTop()

        val loginPwd = AppManager.loadPassword(dev)

        if (TextUtils.isEmpty(loginPwd)) {
            LogUtils.d("addDevCheckLogin pwd is null ")
            LoadingDialogManager.dismiss()
            needInputPwdDev.postValue(dev)
        } else {
            loginRouterByAddDev(dev, loginPwd)
        }
    }

    /**
     * Logs into the device as admin and, on success, stores the password, sets the mesh node and
     * continues with fetchDevInfo. AppManager.setLogin is called before the request, so AppManager
     * already points at this device while the login runs.
     */
    fun loginRouterByAddDev(dev: SadpDeviceInfo, pwd: String) {
        val ip = dev.ipV4Address ?: ""
        // A port of 0 is replaced with 8000.
        val port = if (dev.port != 0) dev.port else 8000

        val devJsonInfo = SadpDevJsonInfo(dev)
        AppManager.setLogin(devJsonInfo)
        AppManager.deviceApi.login(ip, port, "admin", pwd,
                object : ResultListener<Int> {
                    override fun onResult(ret: AsyncResult<Int>) {
                        if (ret.code != 0) {
                            LogUtils.e("loginRouByAddDev ret code fail: " + ret.code)
                            LoadingDialogManager.dismiss()
                            // On failure nothing is stored; the device is posted for a new
                            // password entry and a toast is shown.
                            needInputPwdDev.postValue(dev)
                            ToastUtil.showFailRes(StringRes.com_hint_login_fail_original)
                            return
                        }

                        AppManager.setLoginWithPassword(dev, pwd)
                        AppManager.setMeshNode()
                        // 获取设备验证码后添加设备
                        fetchDevInfo(dev)
                    }
                })
    }

    /**
     * Fetches the account's device list, converts each entry into a SadpDeviceInfo and posts the
     * list sorted by DeviceComparator, or an empty list on failure.
     */
    fun loadCloudDevices() {
        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val accessToken = SPUtils.getInstance().getString("key_token")
        accountApi.list("Bearer $accessToken")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CloudResponse<MutableList<DevListResponseBean.DataBean>>>() {

                    override fun onFailure(errCode: Int, message: String) {
                        LogUtils.d("getCloudDev onFailure errCode --> $errCode , message --> $message")
                        LoadingDialogManager.dismiss()
                        cloudDevList.postValue(mutableListOf())
                    }

                    override fun onSuccess(t: CloudResponse<MutableList<DevListResponseBean.DataBean>>) {
                        var sadpInfoEntityList: MutableList<SadpDeviceInfo> = ArrayList()

                        // The local type is derived from deviceType by LocationFormatter and
                        // status == 1 is passed as a boolean; every other constructor value is
                        // fixed.
                        for (dev: DevListResponseBean.DataBean in t.data) {
                            val deviceLocalType = LocationFormatter.getDeviceLocalType(dev.deviceType)

                            val info = SadpDeviceInfo(
                                dev.deviceType,
                                dev.deviceType,
                                dev.deviceSerial,
                                "",
                                0,
                                "",
                                "", true, deviceLocalType, dev.status == 1, 2, dev.deviceName
                            )

                            sadpInfoEntityList.add(info)
                        }

                        if (!CollectionUtils.isEmpty(sadpInfoEntityList)) {
                            LogUtils.d("getCloudDev sadpInfoEntityList --> ${sadpInfoEntityList.size}")
                            // Sorting is skipped for 0 or 1 entries, where order cannot change; an
                            // empty list is still posted so observers clear.
                            if (sadpInfoEntityList.size > 1) {
                                sadpInfoEntityList.sortWith(DeviceComparator<SadpDeviceInfo>())
                            }
                        }

                        cloudDevList.postValue(sadpInfoEntityList)
                        LoadingDialogManager.dismiss()
                    }

                })
    }

    /**
     * Renames a cloud device. It does nothing at all when AppManager reports no network, and on
     * success reloads the whole cloud list so the new name appears.
     */
    fun updateDeviceName(serialNo: String, deviceName: String) {
        if (!AppManager.checkNetAvailable()) {
            return
        }

        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val accessToken = SPUtils.getInstance().getString("key_token")
        val requestBody = RequestBodyUtils.objectGsonBody(UpdateNameBean(serialNo, deviceName))
        accountApi.updateName("Bearer $accessToken", requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>>() {

                override fun onFailure(errCode: Int, message: String) {
                    LogUtils.d("requestSendMessage onFailure errCode --> $errCode , message --> $message")
                    if (errCode == -2 || errCode == -3) {
                        ToastUtil.showFailText(message)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_fail_modify_dev_name)
                    }
                }

                override fun onSuccess(t: CloudResponse<Boolean>) {
                    // A missing data field counts as failure.
                    val result = t?.data ?: false
                    LogUtils.d("requestSendMessage onSuccess result --> $result")
                    if (result) {
                        loadCloudDevices()
                    } else {
                        ToastUtil.showFailRes(StringRes.com_fail_modify_dev_name)
                    }
                }
            })
    }

    /**
     * Asks the cloud for access to the device with this serial number and posts the boolean answer
     * to autoPermissionResult; a failure shows the error code inside a formatted toast instead.
     */
    fun requestAutoPermission(serialNo: String) {
        LoadingDialogManager.showTop()

        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val accessToken = SPUtils.getInstance().getString("key_token")
        val requestBody = RequestBodyUtils.jsonObjectBody(
                JSONObject()
                        .put("deviceSerial", serialNo)
        )
        accountApi.autoPermission("Bearer $accessToken", requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>>() {

                override fun onFailure(errCode: Int, message: String) {
                    LoadingDialogManager.dismiss()
                    ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail, errCode))
                }

                override fun onSuccess(t: CloudResponse<Boolean>) {
                    val result = t?.data ?: false
                    LogUtils.d("requestAutoPermission onSuccess result --> $result")
                    autoPermissionResult.postValue(result)
                    LoadingDialogManager.dismiss()
                }
            })
    }

    /**
     * Looks up the serial number's categories in the cloud and calls addDev only for a known third
     * category and a second category of secWirelessAP or secWirelessRouter.
     */
    fun queryDeviceBySerial(serialNo: String, opcode: String) {
        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val accessToken = SPUtils.getInstance().getString("key_token")
        val requestBody = RequestBodyUtils.jsonObjectBody(
                JSONObject()
                        .put("deviceSerial", serialNo)
        )
        accountApi.getByDeviceBySerial("Bearer $accessToken", requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<ManuallyAddDevResponseBean.DataBean>>() {

                override fun onFailure(errCode: Int, message: String) {
                    LogUtils.d("getByDeviceSerial onFailure errCode --> $errCode , message --> $message")
                    if (errCode == -2 || errCode == -3) {
                        ToastUtil.showFailText(message)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_fail_get_dev_info)
                    }
                    LoadingDialogManager.dismiss()
                }

                override fun onSuccess(t: CloudResponse<ManuallyAddDevResponseBean.DataBean>) {
                    val thirdCategoryName = t?.data?.thirdCategoryName ?: ""

                    LogUtils.d("getByDeviceSerial onSuccess thirdCategoryName --> $thirdCategoryName")

                    // An empty category and the value "thirdUnknown" are both rejected before
                    // addDev is reached.
                    if (thirdCategoryName.isEmpty() || thirdCategoryName == "thirdUnknown") {
                        ToastUtil.showFailRes(StringRes.com_fail_get_dev_info)
                        LogUtils.d("getByDeviceSerial thirdCategoryName is null ")
                        LoadingDialogManager.dismiss()
                        return
                    }

                    val secCategoryName = t?.data?.secCategoryName ?: ""
                    // Any second category other than these two gets the unsupported-device toast
                    // and ends the chain.
                    if (secCategoryName != "secWirelessAP" && secCategoryName != "secWirelessRouter") {
                        ToastUtil.showFailRes(StringRes.com_dev_not_support_manage)
                        LogUtils.d("getByDeviceSerial secCategoryName is not support==$secCategoryName")
                        LoadingDialogManager.dismiss()
                        return
                    }

                    // 调用 添加设备
                    addDev(serialNo, opcode, thirdCategoryName)
                }

            })
    }

    /**
     * Decides how to open a device: inactive devices and devices without a stored password go
     * straight to the device LiveData; otherwise a login routine is chosen by deviceLocalType.
     * Example: type 3 uses loginAc, type 5 loginBridge, and every other value, including 6 and 7
     * from searchTdDev, loginWireless.
     */
    fun checkHasLogin(dev: SadpDeviceInfo) {
        LoadingDialogManager.showTop()
        if (!dev.active) {
            // 需要激活
            LoadingDialogManager.dismiss()
            device.postValue(dev)
            return
        }

        //获得密码，如果有密码尝试进行登录
        val psd = AppManager.loadPassword(dev)
        LogUtils.d("checkHasLogin psd isEmpty --> ${TextUtils.isEmpty(psd)}")
        if (TextUtils.isEmpty(psd)) {
            LoadingDialogManager.dismiss()
            // 需要输入密码
            device.postValue(dev)
            return
        }

        LogUtils.d("auto login Dev--> deviceType : " + dev.deviceLocalType)
        when (dev.deviceLocalType) {
            3 -> {
                loginAc(dev, psd)
            }
            5 -> {
                loginBridge(dev, psd)
            }
            else -> {
                loginWireless(dev, psd)
            }
        }
    }

    /**
     * result is filled on IO and read on Main only after withContext returns, so no other thread
     * writes it at the same time. A logoutAc call and a 100 ms pause come before login. An
     * exception sets code -1, which leads to the password prompt.
     */
    private fun loginAc(dev: SadpDeviceInfo, psd: String) {
        val result = AsyncResult<Int>()
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // 先登出
                    val logOutResult = AppManager.wifiApi.logoutAc()
                    AppLog.debug("loginHCDev logoutAc result : $logOutResult")
                    delay(100)
                    result.data = AppManager.wifiApi.login(
                            dev.ipV4Address,
                            dev.port,
                            "admin",
                            psd
                    )

                    // 返回值不小于 0 表示登录成功
                    LogUtils.d("doAuToLogin AC --> ip:${dev.ipV4Address} ret:${result.data}")
                    // Only a negative return counts as failure; a null return is treated as 0. On
                    // success the model name is saved and the alarm service started while still on
                    // IO.
                    if ((result.data ?: 0) >= 0) {
                        result.code = 0

                        val devInfo = AppManager.wifiApi.getDeviceInfo()
                        if (devInfo != null) {
                            AppManager.setLastPageTag(devInfo.model)
                        }
                        AppManager.startAlarmService()
                    } else {
                        // The failure code is the library's last error, which the main thread then
                        // checks against 0.
                        result.code = AppManager.wifiApi.getLastError()
                        LogUtils.d("login fail --> ret:${result.code}")
                    }
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.d("login ret data is Exception --> ${e.message}")
                }
            }

            // Back on the main thread: success stores the password and posts action 1, while any
            // failure sends the device to the password prompt.
            if (result.code == 0) {
                AppManager.setLoginWithPassword(dev, psd)
                LoadingDialogManager.dismiss()
                action.postValue(1)
            } else {
                LoadingDialogManager.dismiss()
                // 需要输入密码
                device.postValue(dev)
                LogUtils.e("login ret data fail: " + result.code)
            }
            LoadingDialogManager.dismiss()
        }
    }

    /**
     * Logs into the bridge through addStaProfile at the Wi-Fi gateway on port 8000, not at the
     * device's own address and port, and on success continues with getQuickSetupCfg.
     */
    private fun loginBridge(dev: SadpDeviceInfo, psd: String) {
        val result = AsyncResult<Int>()
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    //默认端口 8000
                    result.data = AppManager.routerApi.addStaProfile(
                            NetworkUtils.getGatewayByWifi(),
                            8000,
                            "admin",
                            psd
                    )

                    // 返回值不小于 0 表示登录成功
                    LogUtils.d("doAuToLogin loginBri ip --> ${NetworkUtils.getGatewayByWifi()} ret --> ${result.data}")
                    // As in loginAc, a null or non-negative return counts as success.
                    if ((result.data ?: 0) >= 0) {
                        result.code = 0
                    } else {
                        result.code = AppManager.routerApi.saveConfig()
                        LogUtils.d("loginBri fail --> ret:${result.code}")
                    }
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.d("loginBri ret data is Exception --> ${e.message}")
                }
            }

            // The loading dialog stays open on success, because getQuickSetupCfg and possibly
            // requestNetworkCap still run.
            if (result.code == 0) {
                AppManager.setLoginWithPassword(dev, psd)
                getQuickSetupCfg(dev)
            } else {
                LoadingDialogManager.dismiss()
                // 需要输入密码
                device.postValue(dev)
                LogUtils.e("loginBri ret data fail-->  ${result.code}")
            }
        }
    }

    /**
     * Reads the quick-setup status after a bridge login. Example: "completed" posts action 1,
     * "undone" moves on to requestNetworkCap, and any other status, or a failed read, sends the
     * device back to the device LiveData.
     */
    private fun getQuickSetupCfg(dev: SadpDeviceInfo) {
        val result = AsyncResult<QuickSetCfg>()
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.routerApi.getQuickSetCfg()
                    // A null configuration takes its code from saveConfig; a non-null one is
                    // success.
                    if (result.data == null) {
                        result.code = AppManager.routerApi.saveConfig()
                        LogUtils.d("getQuickSetupCfg getLastError code --> ${result.code}")
                    } else {
                        result.code = 0
                    }
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.d("getQuickSetupCfg Exception code  --> ${e.message}")
                }
            }

            if (result.code == 0) {
                val status = result.data.setupCfg.status
                LogUtils.d("getQuickSetupCfg status --> $status")
                if (status == "completed") {
                    LoadingDialogManager.dismiss()
                    action.postValue(1)
                } else if (status == "undone") {
                    requestNetworkCap(dev)
                } else {
                    LoadingDialogManager.dismiss()
                    device.postValue(dev)
                }
            } else {
                LogUtils.e("getQuickSetupCfg ret data fail --> ${result.code}")
                LoadingDialogManager.dismiss()
                device.postValue(dev)
            }
        }
    }

    /**
     * Logs into a wireless device through deviceApi, with a port of 0 replaced by 8000. On success
     * it stores the password, starts the alarm service, marks the session as cloud when
     * deviceIdentity is 2, then posts action 1.
     */
    private fun loginWireless(dev: SadpDeviceInfo, psd: String) {
        val ip = dev.ipV4Address ?: ""
        val port = if (dev.port != 0) dev.port else 8000
        // Same ordering as in loginRouterByAddDev: AppManager holds this device before the request
        // is sent.
        AppManager.setLogin(SadpDevJsonInfo(dev))
        AppManager.deviceApi.login(ip, port, "admin", psd,
                object : ResultListener<Int> {
                    override fun onResult(ret: AsyncResult<Int>) {
                        var code = ret.code
                        LogUtils.d(" login Wireless --> ret:$ret")
                        if (code == 0) {
                            AppManager.setLoginWithPassword(dev, psd)
                            AppManager.startAlarmService()

                            // 设备为云端设备时值为true
                            AppManager
                                    .setCurDevIsCloud(dev.deviceIdentity == 2)

                            action.postValue(1)
                            LoadingDialogManager.dismiss()
                        } else {
                            LoadingDialogManager.dismiss()

                            // 需要输入密码
                            device.postValue(dev)
                            LogUtils.e("login ret data fail: $code")
                        }
                    }
                })
    }

    /**
     * Releases the RequestDispatcher singleton that searchTdDev queries.
     */
    fun closeFindLocalDev() {
        LogUtils.d("closeFindLocalDev is run --> ")
        RequestDispatcher.getInstance().release()
    }

    /**
     * Removes a device from the cloud account after a network check, then reloads the cloud list
     * whenever the server answers, true or false; a transport failure only shows a toast.
     * deviceDesc is used only in the log.
     */
    fun deleteDev(serialNo: String, deviceDesc: String) {
        if (!AppManager.checkNetAvailable()) {
            return
        }

        LoadingDialogManager.showTop()

        LogUtils.d("delDEev serialNo --> $serialNo , deviceDesc --> $deviceDesc")

        val accountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val accessToken = SPUtils.getInstance().getString("key_token")
        val requestBody = RequestBodyUtils.jsonObjectBody(
                JSONObject()
                        .put("deviceSerial", serialNo)
        )
        accountApi.delete("Bearer $accessToken", requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CloudResponse<Boolean>>() {

                override fun onFailure(errCode: Int, message: String) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("delDEev onFailure errCode --> $errCode , message --> $message")
                    if (errCode == -2 || errCode == -3) {
                        ToastUtil.showFailText(message)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_hint_delete_fail_without_code)
                    }
                }

                override fun onSuccess(t: CloudResponse<Boolean>) {
                    // A missing data field counts as a failed delete.
                    val result = t?.data ?: false
                    LogUtils.d("delDEev onSuccess result --> $result")
                    if (!result) {
                        ToastUtil.showFailRes(StringRes.com_hint_delete_fail_without_code)
                    } else {
                        ToastUtil.showSuccessRes(StringRes.com_hint_delete_success)
                    }
                    loadCloudDevices()
                }

            })
    }

    /**
     * Callback for queryWorkMode; true means the device is in repeater mode, false on any failure.
     */
    interface WorkModeCallback {
        fun onWorkModeChanged(isAutoMode: Boolean)
    }


    /**
     * Turns the RSSI alarm off before the query. WorkModeRequestCallback reports repeater mode only
     * when the code is 0 and the work mode is exactly "repeater".
     */
    fun queryWorkMode(onWorkModeCallBack: WorkModeCallback) {
        LoadingDialogManager.showTop()
        AppManager.setRssiAlarm(false)
        val result = AsyncResult<WorkMode>()
        // A fresh AsyncResult and the caller's callback are handed to WorkModeRequestCallback
        // together.
        AppManager.deviceApi.fetchWorkMode(WorkModeRequestCallback(result, onWorkModeCallBack))
    }

    /**
     * Checks whether the device supports WAN and stores the answer in AppManager. Example: code 0
     * with isSupportWan true posts action 3, with false or no data action 4; any other code shows
     * the code in a toast and returns the device to the device LiveData.
     */
    fun requestNetworkCap(dev: SadpDeviceInfo) {
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<NetworkCap>()
            withContext(Dispatchers.IO) {
                // The result object is filled on IO and read only after withContext returns.
                requestNetworkCapCoroutine(result)
            }
            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                LogUtils.d("requestNetworkCap success")
                AppManager
                        .setWifiLinked(result.data?.isSupportWan ?: false)
                LogUtils.d("requestNetworkCap isSupportWan --> ${AppManager.isWifiLinked}")
                // The flag is read back from AppManager, so the posted action matches what was
                // just stored.
                if (AppManager.isWifiLinked) {
                    action.postValue(3)
                } else {
                    action.postValue(4)
                }
            } else {
                LogUtils.e("requestNetworkCap fail code --> ${result.code}")
                ToastUtil.showFailText(
                        Utils.getApp().getString(
                                StringRes.com_hint_data_load_fail,
                                result.code
                        )
                )

                LoadingDialogManager.dismiss()
                device.postValue(dev)
            }
        }
    }

    /**
     * Logs into the mesh gateway with an empty address, port 0 and an empty user, passing the
     * serial number in the password position. Without Wi-Fi it stops early with a toast.
     */
    fun requestMeshLogin(sn: String) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        LoadingDialogManager.showTop()
        AppManager.deviceApi.login("", 0, "", sn, object : ResultListener<Int> {
            override fun onResult(ret: AsyncResult<Int>) {
                LoadingDialogManager.dismiss()
                LogUtils.d(" requestMeshLogin --> ret:$ret")
                if (ret.code == 0) {
                    // The session is built from the current tdDev, so it describes whatever device
                    // searchTdDev last posted; its model is then replaced with sn.
                    AppManager.setSadpLogin(SadpDevJsonInfo(tdDev.value))
                    AppManager.curLogin?.devBean?.deviceModel = sn
                    AppManager.setMeshNode()
                    AppManager.startAlarmService()
                    action.postValue(1)
                } else {
                    LogUtils.e("requestMeshLogin --> code:" + ret.code)
                    ToastUtil.showFailRes(StringRes.com_hint_login_fail_original)
                }
            }
        })
    }


    /**
     * Asks the update server for the newest app version and posts upgrade info only when that
     * version code is higher than the installed one. Example: installed 10 and server 12 posts an
     * UpdateInfoEntity, while installed 12 and server 12 only logs. A non-200 status, an empty
     * body or missing CheckParams or AppInfo end the check without any message.
     */
    fun checkAppUpdate() {
        val client =
                ApiClient.getInstance("https://www.update-server.example/", 3).createService(CloudApi::class.java)
        val call: Call<CheckUpdateEntity> = client.exportApp("com.hikvision.hikwifi", 1, "")
        call.enqueue(object : Callback<CheckUpdateEntity> {
            override fun onResponse(
                call: Call<CheckUpdateEntity>,
                response: Response<CheckUpdateEntity>
            ) {

                val code = response.code()
                LogUtils.d("requestAppVersion response code  --> $code")
                if (code != 200) {
                    LogUtils.e("requestAppVersion response code is not 200 --> $code")
                    return
                }

                val checkUpdateEntity = response.body()
                if (checkUpdateEntity == null) {
                    LogUtils.e("requestAppVersion checkUpdateEntity is null ")
                    return
                }

                val status = checkUpdateEntity.Status
                val description = checkUpdateEntity.Description

                LogUtils.d("requestAppVersion status --> $status")
                LogUtils.d("requestAppVersion description --> $description")

                val checkParams = checkUpdateEntity.CheckParams
                if (checkParams == null) {
                    LogUtils.d("requestAppVersion CheckParams is null ")
                    return
                }

                val appInfo = checkParams.AppInfo

                if (appInfo == null) {
                    LogUtils.d("requestAppVersion appInfo is null ")
                    LoadingDialogManager.dismiss()
                    return
                }


                val versionCode = appInfo.VersionCode
                val address = appInfo.Address
                val versionName = appInfo.VersionName

                LogUtils.d("requestAppVersion versionCode --> $versionCode")
                LogUtils.d("requestAppVersion address --> $address")
                LogUtils.d("requestAppVersion versionName --> $versionName")

                val updateInfo = appInfo.UpdateInfo
                LogUtils.d("requestAppVersion updateInfo --> $updateInfo")

                val packageInfo = Utils.getApp().applicationContext.packageManager.getPackageInfo(
                        Utils.getApp().applicationContext.packageName,
                        0
                )
                // Compared as plain integers; both version names are only logged or passed on.
                val curVersionCode = packageInfo.versionCode
                val curVersionName = packageInfo.versionName
                LogUtils.i(
                        "requestAppVersion curVersionCode --> $curVersionCode ， curVersionName -->  $curVersionName"
                )

                if (curVersionCode < versionCode) {
                    LogUtils.i("requestNet need")
                    upgradeInfo.postValue(UpdateInfoEntity(address, updateInfo, versionName))

                } else {
                    LogUtils.i("requestNet no need ")
                }


            }

            // A network failure is only logged and the dialog closed; no upgrade info is posted.
            override fun onFailure(call: Call<CheckUpdateEntity>, t: Throwable) {
                LogUtils.e("requestNet onFailure --> ${t.message}")
                LoadingDialogManager.dismiss()
            }
        })
    }

}
