/*
 * Each load method starts one device API call and posts its data into one LiveData or one
 * AppManager.AppSettings flag. Failures are silent, apart from a log line, except where a failure
 * lambda is given. stopRequests leaves the scope usable for later loads. onCleared cancels the
 * scope for good, after which no reply is delivered.
 */
package hik.wireless.router.ui.wireless.mywifi

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import app.span.LoadingDialogManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.RouterCap
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WorkMode
import hik.wireless.baseapi.entity.acap.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Data of the single router's My Wi-Fi tab. Replies come back on any thread; each is handed to
 * the main thread through [scope], so [stopRequests] drops the replies still pending.
 */
class RouMyWifiModel : ViewModel() {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /** 1 show and reload the list, 2 leave for the device list, 3 WAN not networked, 4 no network. */
    val action = MutableLiveData(0)
    val wanInfo = MutableLiveData<WanInfo?>()
    val terminalList = MutableLiveData<List<TerminalBean>>()
    val firmwareInfo = MutableLiveData<FirmwareVerInfo>()
    val repeaterMode = MutableLiveData<Boolean>()
    val deviceInfo = MutableLiveData<DeviceInfo>()
    val wifiInfo = MutableLiveData<RouterWifiBean>()
    val lanInfo = MutableLiveData<IPAddress>()
    val upgradeStatus = MutableLiveData<UpgradeStatus>()

    /** Runs [onOk] on the main thread with the data of a reply whose code is 0. */
    private fun <T> reply(name: String, onFail: (Int) -> Unit = {}, onOk: (T?) -> Unit) = object : ResultListener<T> {
        override fun onResult(result: AsyncResult<T>) {
            // Launching on the Main dispatcher lets the lambdas set LiveData.value, which has to
            // happen on the main thread.
            scope.launch {
                LogUtils.d("$name --> code:${result.code}")
                if (result.code == 0) onOk(result.data) else onFail(result.code)
            }
        }
    }

    fun loadDeviceInfo() = AppManager.deviceApi.getDeviceInfo(reply("getDeviceInfo") { deviceInfo.value = it })

    fun loadWanInfo() {
        // Any non-zero code posts action 3. An empty or null list posts nothing.
        AppManager.deviceApi.getWanInfo(reply<List<WanInfo>>("getWanInfo", { action.value = 3 }) { list ->
            if (CollectionUtils.isEmpty(list)) return@reply
            // A second WAN adds its rates to the first, and its "connected" wins.
            val first = list!![0]
            if (list.size > 1) {
                first.uPlinkRate += list[1].uPlinkRate
                first.downlinkRate += list[1].downlinkRate
                if (list[1].networkStatus == "connected") first.networkStatus = list[1].networkStatus
            }
            wanInfo.value = first
        })
    }

    fun loadWorkMode() {
        AppManager.deviceApi.fetchWorkMode(reply<WorkMode>("fetchWorkMode") {
            // bridgeMode is a global setting. Both flags come out false when the reply has no
            // data.
            AppManager.AppSettings.bridgeMode = it?.workMode == "bridge"
            repeaterMode.value = it?.workMode == "repeater"
        })
    }

    /** WAN alarms reach the tab as event 6002 from the alarm service. */
    fun loadWanAlarm() = AppManager.startAlarmService()

    fun loadWifiInfo() = AppManager.deviceApi.fetchRouterWifi(reply("fetchRouterWifi") { wifiInfo.value = it })

    fun loadLanInfo() = AppManager.deviceApi.fetchLanIp(reply("fetchLanIp") { lanInfo.value = it })

    fun loadTerminalInfo() = loadTerminalList()

    fun loadUpgradeInfo() = AppManager.deviceApi.getUpgradeStatus(reply("getUpgradeStatus") { upgradeStatus.value = it })

    /**
     * Posts no LiveData. The advanced Wi-Fi flag is true only when the capability is present and
     * true.
     */
    fun loadSystemInfo() = AppManager.deviceApi.fetchRouterCap(reply<RouterCap>("fetchRouterCap") { AppManager.AppSettings.advancedWifiSupported = it?.RoutersCap?.isSptBssAdvancedCfg == true })

    fun checkFirmwareUpdate() {
        AppManager.deviceApi.getFirmwareVerInfo(reply<FirmwareVerInfo>("getFirmwareVerInfo") {
            // A null payload keeps the previous firmware info.
            if (it != null) firmwareInfo.value = it
        })
    }

    fun loadTerminalList() {
        // Without network or Wi-Fi no request is made: the dialog is closed and action 4 is
        // reported.
        if (!AppManager.isNetOrWifiReady) {
            LoadingDialogManager.dismiss()
            action.value = 4
            return
        }
        AppManager.deviceApi.getTerminalList(reply<TerminalList>("getTerminalList", {
            LoadingDialogManager.dismiss()
            AppManager.cfgHelper.showError(it, com.hikvision.hikwifi.R.string.com_hint_data_load_fail)
        }) { data ->
            LoadingDialogManager.dismiss()
            // Entries without deviceInfo are dropped, and a missing list posts an empty list
            // rather than null, so observers see zero terminals.
            terminalList.value = data?.deviceList?.mapNotNull { it.deviceInfo }?.map { TerminalBean(it) } ?: emptyList()
        })
    }

    /**
     * Counts online terminals in the last posted list, or 0 before any list arrives.
     */
    fun onlineCount(): Int = terminalList.value?.count { it.isOnline } ?: 0

    fun stopRequests() = job.cancelChildren()

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
