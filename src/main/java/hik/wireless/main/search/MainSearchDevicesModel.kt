/*
 * Finds devices on the local network and logs into one of them, reporting results to the UI
 * through LiveData. startSearch clears the previous results and starts two lookups: a SADP
 * discovery, whose listener posts each changed device list, and a basic-info query to the Wi-Fi
 * gateway, which is turned into one SadpDeviceInfo. selectDevice sends a device to the AC login or
 * the wireless login. confirmSerialNo logs into the gateway device with a typed password. Login
 * outcomes go through action, and coroutines run in a Main-dispatcher scope that onCleared
 * cancels.
 */
package hik.wireless.main.search

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.router.network.net.bean.SysBasicInfo

import app.core.AppManager
import app.sadp.SadpDeviceInfo
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpErrorMessages
import app.sadp.SadpManager
import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.util.ComUtils
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.acap.DeviceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainSearchDevicesModel : ViewModel() {

    /**
     * The scope's parent job; onCleared cancels this context, which stops any running search or AC
     * login along with the ViewModel.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at 0. It becomes 1 after a successful login and 2 after an inactive device, a missing
     * stored password or a failed login from selectDevice.
     */
    val action = MutableLiveData(0)
    /**
     * Seeded with an empty list so that startSearch can clear the current value in place, and
     * exposed through the delegated property at the end of the class.
     */
    private val deviceList = lazy {
        val liveData = MutableLiveData<MutableList<SadpDeviceInfo>>()
        liveData.value = ArrayList()
        liveData
    }
    /**
     * Seeded with an empty SadpDeviceInfo so that the non-null assertions in startSearch and
     * searchTdDev always find an object.
     */
    private val tdDev = lazy {
        val liveData = MutableLiveData<SadpDeviceInfo>()
        liveData.value = SadpDeviceInfo()
        liveData
    }

    /**
     * An inactive device or one with no stored password stops here: the dialog is dismissed and 2
     * is posted. Otherwise deviceLocalType 3 goes to loginAc and every other type goes to
     * loginWireless.
     */
    fun selectDevice(dev: SadpDeviceInfo) {
        if (!dev.isActive()) {
            LoadingDialogManager.dismiss()
            action.postValue(2)
            return
        }
        val password = AppManager.loadPassword(dev)
        if (TextUtils.isEmpty(password)) {
            LoadingDialogManager.dismiss()
            action.postValue(2)
            return
        }
        LogUtils.d("auto login Dev--> deviceType : " + dev.deviceLocalType)
        if (dev.deviceLocalType == 3) {
            loginAc(dev, password)
        } else {
            loginWireless(dev, password)
        }
    }

    fun observeDeviceList(): LiveData<MutableList<SadpDeviceInfo>> {
        return deviceListLiveData
    }

    fun getTDDev(): LiveData<SadpDeviceInfo> {
        return tdDevLiveData
    }

    /**
     * Runs on IO: it logs out of any AC session, waits 100 ms, then logs in as admin. A
     * non-negative login value gives code 0 and saves the device model when info is returned; for
     * example, data 5 gives code 0. A negative value takes getLastError as the code, and any
     * exception gives -1. Back on Main, code 0 records the login and posts 1; anything else posts
     * 2.
     */
    private fun loginAc(dev: SadpDeviceInfo, password: String) {
        val result = AsyncResult<Int>()
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val logoutResult = AppManager.wifiApi.logoutAc()
                    AppLog.debug("loginHCDev logoutAc result : $logoutResult")
                    delay(100)
                    result.data = AppManager.wifiApi.login(dev.ipV4Address, dev.port, "admin", password)
                    LogUtils.d("${dev.ipV4Address}${result.data}")
                    result.code = if (result.data as Int >= 0) {
                        val info: DeviceInfo? = AppManager.wifiApi.getDeviceInfo()
                        if (info != null) {
                            AppManager.saveDeviceModel(info.model)
                        }
                        0
                    } else {
                        AppManager.wifiApi.getLastError().also { ret ->
                            LogUtils.d("login fail --> ret:$ret")
                        }
                    }
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.d("login ret data is Exception --> ${e.message}")
                }
            }
            if (result.code == 0) {
                AppManager.setLoginWithPassword(dev, password)
                LoadingDialogManager.dismiss()
                action.postValue(1)
            } else {
                LoadingDialogManager.dismiss()
                action.postValue(2)
                LogUtils.e("login ret data fail: " + result.code)
            }
            LoadingDialogManager.dismiss()
        }
    }


    /**
     * 登录无线局域网
     */
    private fun loginWireless(dev: SadpDeviceInfo, password: String) {
        AppManager.resetApi(SadpDevJsonInfo(dev))
        AppManager.deviceApi.login(
            dev.ipV4Address ?: "", (if (dev.port == 0) 8000 else dev.port),
            "admin", password, object : ResultListener<Int> {
                override fun onResult(t: AsyncResult<Int>) {
                    LogUtils.d(" login Wireless --> ret:$t")
                    if (t.code == 0) {
                        AppManager.setLoginWithPassword(dev, password)
                        // Only this login path starts the alarm service; loginAc does not.
                        AppManager.startAlarmService()
                        LoadingDialogManager.dismiss()
                        action.postValue(1)
                    } else {
                        LoadingDialogManager.dismiss()
                        action.postValue(2)
                        LogUtils.e("login ret data fail: " + t.code)
                    }
                }
            })
    }

    /**
     * Returns quietly when the network check fails. Otherwise it logs in with an empty address,
     * port 0 and the given password. On success the gateway device held in tdDevLiveData becomes
     * the current login and is saved. On failure a toast shows the code and action is left
     * unchanged.
     */
    fun confirmSerialNo(password: String) {
        if (!AppManager.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        AppManager.deviceApi.login(
            "", 0,
            "", password, object : ResultListener<Int> {
                override fun onResult(t: AsyncResult<Int>) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d(" requestMeshLogin --> ret:$t")
                    if (t.code == 0) {
                        AppManager.setLogin(
                            SadpDevJsonInfo(tdDevLiveData.value)
                        )
                        val devJsonInfo = AppManager.curLogin
                        // If setLogin leaves curLogin null, this callback throws instead of
                        // saving.
                        if (devJsonInfo == null) {
                            throw NullPointerException()
                        } else {
                            devJsonInfo.devBean.deviceModel = password
                        }
                        AppManager.saveLoginInfo()
                        AppManager.startAlarmService()
                        // This uses setValue, which LiveData allows only on the main thread,
                        // unlike the postValue calls elsewhere.
                        action.value = 1
                    } else {
                        LogUtils.e("requestMeshLogin --> code:${t.code}")
                        ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_login_fail, t.code))
                    }
                }
            })
    }

    /**
     * Shows the search dialog and waits 500 ms. Then it clears the device list in place, which
     * does not notify observers, and resets the gateway device's type to -1.
     */
    fun startSearch() {
        if (!AppManager.checkNetworkAndWifi()) return
        scope.launch {
            LoadingDialogManager.showTopRes(StringRes.com_loading_search)
            withContext(Dispatchers.IO) {
                delay(500)
                deviceListLiveData.value?.clear()
                tdDevLiveData.value!!.deviceLocalType = -1
            }
            withContext(Dispatchers.IO) {
                startSadp()
                searchTdDev()
                // The 15 s wait keeps the dialog up for the search window; searchTdDev may dismiss
                // it earlier from its callback.
                delay(15000)
            }
            LoadingDialogManager.dismiss()
        }
    }

    /**
     * On success, builds a new device from the gateway's basic info. It uses the Wi-Fi gateway
     * address as the IP and sn as the serial. It is marked active only when gudie_done equals 1.
     */
    private fun searchTdDev() {
        RequestDispatcher.getInstance().getBasicInfo2(object : ResultListener<SysBasicInfo?> {
            override fun onResult(t: AsyncResult<SysBasicInfo?>) {
                AppLog.debug("searchTDDev --> code:$t")
                if (t.code == 0 && t.data is SysBasicInfo) {
                    t.data?.let {
                        AppLog.debug("searchTDDev --> " + it.sn)
                        AppLog.debug("searchTDDev --> meshId:" + it.mesh_id)
                        AppLog.debug("searchTDDev --> guide_done:" + it.init.gudie_done)
                        AppLog.debug("searchTDDev --> model:" + it.product.model)

                        val dev = SadpDeviceInfo()
                        dev.ipV4Address = NetworkUtils.getGatewayByWifi()
                        dev.serialNo = it.sn
                        dev.setDeviceDesc(it.product.model)
                        dev.setActive(it.init.gudie_done == 1)
                        // With flag 1501 set, the device is described as "Mesh" and given type 7;
                        // otherwise it keeps the product model and gets type 6.
                        val isSupportMesh = ComUtils.isFlagSet(it.supportModule, 1501)
                        AppLog.debug("searchTDDev --> isSupportMesh:$isSupportMesh")
                        if (isSupportMesh) {
                            dev.setDeviceDesc("Mesh")
                            dev.deviceLocalType = 7
                        } else {
                            if (dev.deviceDesc == "") dev.setDeviceDesc("")
                            if (dev.deviceDesc == "") dev.setDeviceDesc("")
                            dev.deviceLocalType = 6
                        }
                        // Guest, LED and Wi-Fi signal settings follow the flags 503, 701 and 507
                        // in supportModule.
                        dev.setGuestSetting(ComUtils.isFlagSet(it.supportModule, 503))
                        dev.setLedSetting(ComUtils.isFlagSet(it.supportModule, 701))
                        dev.setWifiSignalSetting(ComUtils.isFlagSet(it.supportModule, 507))
                        AppLog.debug("searchTDDev --> model:$dev")
                        tdDevLiveData.postValue(dev)
                    }
                } else {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("searchTDDev fail--> ${t}.code")
                    // The existing object is marked -1 and posted again so that observers still
                    // receive a change.
                    tdDevLiveData.value!!.deviceLocalType = -1
                    tdDevLiveData.postValue(tdDevLiveData.value)
                }
                LoadingDialogManager.dismiss()
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

    /**
     * Clears the SADP devices and registers a listener that posts every changed list into
     * deviceListLiveData. If the search is already started, it restarts the inquiry; otherwise it
     * starts a new search.
     */
    fun startSadp() {
        AppManager.sadp.clearDevices()
        SadpManager.getInstance().addListener(object : SadpManager.DeviceListener {
            override fun onDevicesChanged(devices: MutableList<SadpDeviceInfo>?) {
                deviceListLiveData.postValue(devices)
            }
        })
        // Launched on the Main scope, so startSadp returns right away even when called from an IO
        // block.
        scope.launch {
            val result: Int = withContext(Dispatchers.IO) {
                if (AppManager.sadp.isStarted) {
                    AppManager.sadp.restartInquiry().also {
                        LogUtils.d("refreshSADP --> code:$it  ")
                    }
                } else {
                    AppManager.sadp.startSearch(1).also {
                        LogUtils.d("startSADP --> code:$it ")
                    }
                }
            }
            // Any non-zero start or restart code is mapped to a message and shown as a failure
            // toast.
            if (result != 0) {
                val resultInfo = SadpErrorMessages.getErrorMessage(result)
                LogUtils.d("initData resultInfo --> $resultInfo")
                ToastUtil.showFailText(resultInfo)
            }
        }
    }

    /**
     * 停止发现
     */
    fun stopSearch() {
        // Only the result code is logged; neither LiveData is changed.
        val result = AppManager.sadp.stopSearch()
        LogUtils.d("stopSADP --> code:$result")
    }

    /**
     * Delegates to the lazy holders, so each LiveData is created on first access from any method
     * above.
     */
    private val deviceListLiveData by deviceList
    private val tdDevLiveData by tdDev
}
