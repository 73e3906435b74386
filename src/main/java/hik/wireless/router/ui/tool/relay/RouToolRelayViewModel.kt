/*
 * Drives a router's relay (repeater) setup screen. It fetches the device's work mode, its repeater
 * connection status and the access points it can see through AppManager's device API, and posts
 * each result into LiveData that the UI observes. Requests chain: a "repeater" work mode triggers
 * a status fetch, and a status fetch can trigger an access-point fetch. Connecting reads the
 * current wireless settings, overwrites them with the chosen access point and password, writes
 * them back, then switches the mode to "repeater", waits 30 seconds and opens the device list.
 */
package hik.wireless.router.ui.tool.relay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import hik.wireless.baseapi.entity.AccessPoint
import hik.wireless.baseapi.entity.AccessPointList
import hik.wireless.baseapi.entity.RepeaterConnStatus
import hik.wireless.baseapi.entity.Wireless
import hik.wireless.baseapi.entity.WorkMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolRelayViewModel : ViewModel() {

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others, and onCleared
     * cancels it.
     */
    private val coroutineJob = SupervisorJob()
    /**
     * The Main dispatcher makes the dialog dismissal and navigation after the wait run on the main
     * thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + coroutineJob)

    private val repeaterConnStatusLazy =
        lazy {
            MutableLiveData<RepeaterConnStatus>().apply {
                // Status starts as null, so observers see nothing useful until the first
                // successful fetch posts a value.
                value = null
            }
        }
    private val accessPointListLazy =
        lazy {
            MutableLiveData<AccessPointList>().apply {
                // Starts from a default-constructed list, so observers get a non-null value at
                // once.
                value = AccessPointList()
            }
        }
    private val workModeLazy =
        lazy {
            MutableLiveData<WorkMode>().apply {
                value = WorkMode()
            }
        }

    private val accessPointListLiveData: MutableLiveData<AccessPointList>
        get() = accessPointListLazy.value

    private val repeaterConnStatusLiveData: MutableLiveData<RepeaterConnStatus>
        get() = repeaterConnStatusLazy.value

    private val workModeLiveData: MutableLiveData<WorkMode>
        get() = workModeLazy.value


    /**
     * Hands out the mutable LiveData itself, so callers can also write to it.
     */
    fun getObserveAccessPointList(): MutableLiveData<AccessPointList> = accessPointListLiveData

    fun getObserveRepeaterConnStatus(): MutableLiveData<RepeaterConnStatus> = repeaterConnStatusLiveData

    fun getObserveWorkMode(): MutableLiveData<WorkMode> = workModeLiveData


    /**
     * showLoading is false when called from requestRepeaterConnStatus, which already shows the
     * dialog. The callback dismisses the dialog in both the success and failure cases.
     */
    fun requestAccessPointList(showLoading: Boolean) {
        if (showLoading) {
            LoadingDialogManager.showTop()
        }

        val result = AsyncResult<AccessPointList>()
        val apiHelper = AppManager.instance.deviceApi
        apiHelper.fetchAccessPoints {
            result.data = it.data
            result.code = it.code

            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                // postValue can be called from any thread, so it does not depend on which thread
                // runs the callback.
                accessPointListLiveData.postValue(result.data)
            } else {
                LogUtils.e("requestWirelessNetworkList2 fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail,result.code))
            }
        }
    }

    /**
     * On success with loadAccessPoints true, the dialog stays open and the chained access-point
     * fetch dismisses it. Every other path dismisses it here.
     */
    fun requestRepeaterConnStatus(loadAccessPoints: Boolean) {
        LoadingDialogManager.showTop()

        val result = AsyncResult<RepeaterConnStatus>()
        val apiHelper = AppManager.instance.deviceApi

        apiHelper.fetchRepeaterConnStatus {
            LogUtils.d("requestRepeaterConnStatus result --> $it")
            result.data = it.data
            result.code = it.code
            if (result.code == 0) {
                repeaterConnStatusLiveData.postValue(result.data)
                if (loadAccessPoints) {
                    requestAccessPointList(false)
                } else {
                    LoadingDialogManager.dismiss()
                }
            } else {
                LoadingDialogManager.dismiss()
                LogUtils.e("requestRepeaterConnStatus fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail,result.code))
            }
        }
    }

    fun requestWorkMode() {
        // Returns quietly, with no dialog, when the network/Wi-Fi check fails.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }

        LoadingDialogManager.showTop()

        val result = AsyncResult<WorkMode>()
        val apiHelper = AppManager.instance.deviceApi
        apiHelper.fetchWorkMode {
            LogUtils.d("getWorkMode result --> $it")
            result.data = it.data
            result.code = it.code

            // Dismissed before chaining, because requestRepeaterConnStatus shows its own dialog.
            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                workModeLiveData.postValue(result.data)
                // Only the exact mode string "repeater" loads the status, with loadAccessPoints
                // false, so the access-point list is not refreshed.
                if (result.data.workMode == "repeater") {
                    requestRepeaterConnStatus(false)
                }
            } else {
                LogUtils.e("requestWorkMode fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail,result.code))
            }
        }
    }

    /**
     * The loading dialog stays up across the fetch, the write and the following setWorkMode call.
     * Only failure paths dismiss it here.
     */
    fun connectToAccessPoint(accessPoint: AccessPoint, psd: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }

        LoadingDialogManager.showTopRes(StringRes.com_reboot_loading)

        val result = AsyncResult<Wireless>()
        val apiHelper = AppManager.instance.deviceApi

        apiHelper.fetchWireless {
            result.data = it.data
            result.code = it.code

            if (result.code == 0) {
                val param = result.data

                param.ssid = accessPoint.ssid
                param.bssid = accessPoint.bssid
                // The access point's frequency band is stored in the rate field.
                param.rate = accessPoint.frequencyBand

                param.wirelessSecurity.securityMode = accessPoint.securityMode
                // The password is written only for a secured network with a non-empty psd. For
                // example, "WPA2-PSK" contains "WPA", so it sets sharedKey. Modes containing
                // neither "WEP" nor "WPA" keep the existing key.
                if (param.wirelessSecurity.securityMode != "none" && psd.isNotEmpty()) {
                    if (param.wirelessSecurity.securityMode.contains("WEP")) {
                        param.wirelessSecurity.wep.encryptionKeyList.encryptionKey =
                            psd
                    } else if (param.wirelessSecurity.securityMode.contains("WPA")) {
                        param.wirelessSecurity.wpa.sharedKey = psd
                    }
                }
                val setResult = AsyncResult<Int>()
                AppManager.instance.deviceApi.setWireless(param) {
                    setResult.data = it.data
                    setResult.code = it.code

                    if (setResult.code == 0) {
                        // setWorkMode shows the dialog again and takes over its dismissal.
                        setWorkMode("repeater")
                    } else {
                        LoadingDialogManager.dismiss()
                        LogUtils.e("setWiFiParam fail setRet code --> ${setResult.code}")
                        ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail,setResult.code))
                    }
                }
            } else {
                // A failed settings read only logs and closes the dialog, and shows no toast.
                LogUtils.d("getWiFiParam fail ret code --> ${result.code}")
                LoadingDialogManager.dismiss()
            }
        }
    }

    /**
     * After a successful set, the dialog stays visible for the whole 30-second wait. Then the user
     * is sent to the device list.
     */
    fun setWorkMode(mode: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }

        LoadingDialogManager.showTopRes(StringRes.com_reboot_loading)

        val param =
            WorkMode()
        param.workMode = mode
        val result = AsyncResult<Int>()
        val apiHelper = AppManager.instance.deviceApi

        apiHelper.setWorkMode(param) {
            LogUtils.d("setWorkMode result --> $it")
            result.data = it.data
            result.code = it.code

            if (result.data == 0) {
                //等待30秒
                coroutineScope.launch {
                    withContext(Dispatchers.IO) {
                        // 30 * 1000L is 30000 milliseconds.
                        delay(30 * 1000L)
                    }

                    LoadingDialogManager.dismiss()

                    // 跳转至设备列表
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                }
            } else {   //设置失败
                LoadingDialogManager.dismiss()
                LogUtils.e("setWorkMode fail --> code:${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail,result.code))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope ends a pending wait. The dialog dismissal and navigation after the
        // delay are then never reached.
        coroutineScope.coroutineContext.cancel()
    }
}
