/*
 * Process-wide singleton that holds the current device session and shared app state for the
 * screens: which device is logged in, which API implementations talk to it, and many flags and
 * values that screens write and read back. resetApi or setLogin records a login and copies its
 * localType into devType, and resetApi also swaps deviceApi or wifiApi by type and identity.
 * saveLoginInfo persists the login to SPUtils with its deviceModel encrypted, and loadPassword
 * reads that per-device entry back and decrypts it. The alarm and SSID-remaining-time services are
 * started, restarted or stopped on short-lived threads. The network checks branch on
 * curDevIsCloud, so it must be set before they run.
 */
package app.core

import android.content.Intent
import android.text.TextUtils
import app.cloud.device.AcApiClient as AcRemoteApi
import app.cloud.device.AcWirelessService
import app.cloud.device.CloudDeviceRepository
import app.cloud.device.ErrorTipHelper
import app.cloud.device.RouterApiImpl
import app.cloud.device.WirelessDeviceAdapter
import app.crypto.AesCipher
import app.router.config.RequestDispatcher
import app.router.config.RouterApiImpl as RouterConfigApi
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpDeviceInfo
import app.sadp.SadpManager
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import app.util.NetUtil
import acap.util.GsonUtils as JsonUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.hikwifi.R.string as AppStrings
import hik.wireless.baseapi.bean.RouTimeRangeBean
import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.bean.WifiBean
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.WanAlarmInfo
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import hik.wireless.baseapi.entity.bridge.PingWatchdogCfg
import hik.wireless.baseapi.service.AlarmService
import hik.wireless.baseapi.service.SSIDRemainTimeService
import hik.wireless.baseapi.tenda.TDRouterApi

// Screens import the settings as app.core.AppSettings
typealias AppSettings = AppManager.AppSettings

/**
 * 全局管理数据
 */
object AppManager {

    /**
     * Skips the start only when a login with a devBean exists and its deviceIdentity is 2; with no
     * login the service is still started. The running-service check and the stop/start calls run
     * on a new thread, not on the caller's thread.
     */
    fun startAlarmService() {
        if (curLogin?.devBean != null) {
            if (curLogin?.devBean?.deviceIdentity == 2) {
                LogUtils.d("startAlarmService dev is not local no allow start alaram")
                return
            }
        }
        AppLog.debug("AppManager --> startAlarmService")
        val alarmService = Intent(Utils.getApp(), AlarmService::class.java)
        Thread(RestartAlarmTask(alarmService)).start()
    }

    /**
     * Unlike startAlarmService there is no login check, so the SSID service is restarted on every
     * call.
     */
    fun startSsidRemainTimeService() {
        AppLog.debug("AppManager --> startSSIDRemainTimeService")
        val ssidRemainTimeService = Intent(Utils.getApp(), SSIDRemainTimeService::class.java)
        Thread(RestartSsidTask(ssidRemainTimeService)).start()
    }

    /**
     * Stops on a new thread as well; StopAlarmTask does nothing if the service is not reported
     * running.
     */
    fun stopAlarmService() {
        AppLog.debug("AppManager --> stopAlarmService")
        val alarmService = Intent(Utils.getApp(), AlarmService::class.java)
        Thread(StopAlarmTask(alarmService)).start()
    }

    fun stopSsidRemainTimeService() {
        AppLog.debug("AppManager --> stopSSIDRemainTimeService")
        val ssidRemainTimeService = Intent(Utils.getApp(), SSIDRemainTimeService::class.java)
        Thread(StopSsidTask(ssidRemainTimeService)).start()
    }

    /**
     * Restarts the alarm service: if ComUtils reports it running by class name it is stopped and
     * then started again with the same intent, otherwise it is only started. The class-name string
     * must match the service class in the intent, or the running check misses it and a running
     * instance is not restarted.
     */
    private class RestartAlarmTask(val intent: Intent) : Runnable {
        override fun run() {
            if (ComUtils.isServiceRunning("hik.wireless.baseapi.service.AlarmService")) {
                AppLog.debug("AppManager --> stopService$intent")
                Utils.getApp().stopService(intent)
                AppLog.debug("AppManager --> startService$intent")
                Utils.getApp().startService(intent)
            } else {
                AppLog.debug("AppManager --> startService$intent")
                Utils.getApp().startService(intent)
            }
        }
    }

    /**
     * Same restart logic as RestartAlarmTask, keyed on the SSIDRemainTimeService class name.
     */
    private class RestartSsidTask(val intent: Intent) : Runnable {
        override fun run() {
            if (ComUtils.isServiceRunning("hik.wireless.baseapi.service.SSIDRemainTimeService")) {
                AppLog.debug("AppManager --> stopService$intent")
                Utils.getApp().stopService(intent)
                AppLog.debug("AppManager --> startService$intent")
                Utils.getApp().startService(intent)
            } else {
                AppLog.debug("AppManager --> startService$intent")
                Utils.getApp().startService(intent)
            }
        }
    }

    /**
     * Calls stopService only when the service is reported running, so calling stop twice sends one
     * stop.
     */
    private class StopAlarmTask(val intent: Intent) : Runnable {
        override fun run() {
            if (ComUtils.isServiceRunning("hik.wireless.baseapi.service.AlarmService")) {
                AppLog.debug("AppManager --> stopService$intent")
                Utils.getApp().stopService(intent)
            }
        }
    }

    private class StopSsidTask(val intent: Intent) : Runnable {
        override fun run() {
            if (ComUtils.isServiceRunning("hik.wireless.baseapi.service.SSIDRemainTimeService")) {
                AppLog.debug("AppManager --> stopService$intent")
                Utils.getApp().stopService(intent)
            }
        }
    }

    /**
     * Clears the session: both logins go to null, devCount to 0, the SADP search and the request
     * dispatcher are released and the alarm service is stopped. deviceApi, wifiApi, devType and
     * the other flags keep their values, so the next resetApi or setLogin has to set them again.
     */
    fun resetState() {
        this.curLogin = null
        this.tempLogin = null
        this.devCount = 0
        cacheManager.stopSearch()
        RequestDispatcher.getInstance().release()
        stopAlarmService()
    }

    /**
     * Accepts any WAN alarm, null included, and returns Unit without acting on it.
     */
    fun handleWanAlarm(info: WanAlarmInfo?) = Unit

    /**
     * The getter's JVM name is moved so the explicit getDeviceApi() below does not clash with the
     * generated getter; the same pattern repeats on the other annotated fields. RouterApiImpl is
     * used until resetApi replaces it.
     */
    @get:JvmName("deviceApiValue")
    var deviceApi: RouterAsyncApi = RouterApiImpl()
        private set

    /**
     * resetApi replaces this only for devType 3, choosing the remote AC client when deviceIdentity
     * is neither 1 nor 3.
     */
    @get:JvmName("wifiApiValue")
    var wifiApi: AcController = AcWirelessService()
        private set

    /**
     * Fixed for the whole process; every bridge pass-through further down reads this one instance.
     */
    @get:JvmName("routerApiValue")
    val routerApi: BridgeController = WirelessDeviceAdapter()

    /**
     * resetState stops this manager's search; sadp and getCacheManager() return the same instance.
     */
    @get:JvmName("cacheManagerValue")
    val cacheManager:SadpManager = SadpManager.getInstance()

    val flagMap: MutableMap<String, Boolean> = HashMap()

    @get:JvmName("hostAddressValue") @set:JvmName("hostAddressValue")
    var hostAddress = ""

    @get:JvmName("devSnValue") @set:JvmName("devSnValue")
    var devSn = ""
    //添加登录的设备
    @get:JvmName("curLoginValue")
    var curLogin: SadpDevJsonInfo? = null
        /**
         * Only this object writes curLogin: resetApi, setLogin, setLoginWithPassword and
         * promoteTempDev set it, and resetState clears it.
         */
        private set

    /**
     * Kept apart from curLogin; activeLogin prefers it while non-null and promoteTempDev moves it
     * into curLogin.
     */
    var tempLogin: SadpDevJsonInfo? = null
        private set

    @set:JvmName("terminalValue")
    var terminal: TerminalBean? = null

    @get:JvmName("meshNodeValue")
    var meshNode: HcMeshNodeList.NodeInfoListBean.NodeInfoBean? = null

    @get:JvmName("meshNodesValue")
    val meshNodes = mutableListOf<HcMeshNodeList.NodeInfoListBean>()

    @get:JvmName("timeSwitchCfgValue")
    var timeSwitchCfg: WifiTimeSwitchCfg? = null

    @get:JvmName("timeRangeValue") @set:JvmName("timeRangeValue")
    var timeRange: RouTimeRangeBean? = null

    var userName : String = ""

    @get:JvmName("macAddressValue") @set:JvmName("macAddressValue")
    var macAddress = ""

    @set:JvmName("routerModelValue")
    var routerModel: String = ""

    /**
     * Pending success-toast code; showOprToast shows the toast for values 1 to 5 and then resets
     * it to 0.
     */
    @set:JvmName("oprActionValue")
    var oprAction = 0

    @get:JvmName("snValue") @set:JvmName("snValue")
    var sn = ""

    @set:JvmName("curDevIsCloudValue")
    var curDevIsCloud = false

    @get:JvmName("wifiBeanValue") @set:JvmName("wifiBeanValue")
    var wifiBean: WifiBean? = null

    @get:JvmName("passwordValue") @set:JvmName("passwordValue")
    var password = ""

    @get:JvmName("wanIpValue")
    var wanIp = ""

    var gateway = ""

    @get:JvmName("wifiChannelValue") @set:JvmName("wifiChannelValue")
    var wifiChannel = 0

    var isWifiPasswordSet: Boolean = false

    var isDataReady: Boolean = false

    @set:JvmName("cloudUserValue")
    var cloudUser = ""

    @set:JvmName("wifiScanDoneValue")
    var wifiScanDone = false

    @get:JvmName("devTypeValue")
    var devType = -1
        /**
         * Starts at -1 and is only changed by copying localType from a login, so it follows
         * whichever login was last set.
         */
        private set

    @get:JvmName("selectedModeValue") @set:JvmName("selectedModeValue")
    var selectedMode = -1

    @get:JvmName("meshCountValue") @set:JvmName("meshCountValue")
    var meshCount: Int = 0

    /**
     * resetState puts this back to 0.
     */
    @set:JvmName("devCountValue")
    var devCount = 0

    var isMeshSupported: Boolean = false

    @get:JvmName("isWifiLinkedValue") @set:JvmName("isWifiLinkedValue")
    var isWifiLinked = false

    @get:JvmName("isPppoeOnValue")
    var isPppoeOn = false

    @set:JvmName("sessionExpiredValue")
    var sessionExpired = false

    val wifiNameList = mutableListOf<String>()

    var cachedInternet = false

    var cachedCloud = false

    var internetOk = false

    var cloudLogin = false

    var online = false

    var cacheReady = false

    @set:JvmName("remoteReadyValue")
    var remoteReady = false

    var favoriteList: List<String> = mutableListOf()

    @set:JvmName("loggedInValue")
    var loggedIn = false

    var isAppBg = false

    var loginPending = false

    var cloudEnabled = false

    var sadpEnabled = false

    var reconnecting = false

    @set:JvmName("appDataLoadedValue")
    var appDataLoaded = false

    var speedTestDone = false

    @get:JvmName("lastPageTagValue") @set:JvmName("lastPageTagValue")
    var lastPageTag: String? = null

    var paramsReady: Boolean = false

    var alarmEnabled = false

    var upgrading = false

    var updateAvailable: Boolean = false

    var wanChecked = false

    var hasNewData: Boolean = false

    var aliveCheck = false

    var routeMonitorOn: Boolean = false

    var isRouteRefreshed: Boolean = false

    var meshNodeLoaded: Boolean = false

    /**
     * errorHandler, errorCodeHandler and errorCodeMapper all return this same helper instance.
     */
    @get:JvmName("cfgHelperValue")
    val cfgHelper = ErrorTipHelper()

    // The names the callers use for the members above
    @JvmField
    val instance = this

    /**
     * instance and getInstance() both return this object itself, so Java and Kotlin callers share
     * one state.
     */
    fun getInstance() = this

    val sadp get() = cacheManager

    val routerInfo get() = routerApi

    fun getWifiApManager() = wifiApi

    @get:JvmName("errorHandlerValue")
    val errorHandler get() = cfgHelper

    val errorCodeHandler get() = cfgHelper

    val errorCodeMapper get() = cfgHelper

    /**
     * Returns curLogin, not activeLogin, so a pending tempLogin is not visible through this or
     * getDevJsonInfo().
     */
    val sadpDevInfo get() = curLogin

    fun getDevJsonInfo() = curLogin

    // devSn holds the BSSID of the phone's current Wi-Fi
    val curBssid get() = devSn

    // password holds the account's phone number
    val phoneNum get() = password

    @get:JvmName("isCurDevIsCloudValue")
    val isCurDevIsCloud get() = curDevIsCloud

    fun curDevIsCloud() = curDevIsCloud

    fun isCloudLogin() = cloudLogin

    fun isRemoteReady() = remoteReady

    fun isWifiScanDone() = wifiScanDone

    fun isLoggedIn() = loggedIn

    fun isLoginPending() = loginPending

    fun isSessionExpired() = sessionExpired

    // The bridge's network capabilities are kept as isWifiLinked, isPppoeOn and isMeshSupported
    var isSupportWan: Boolean
        get() = isWifiLinked
        set(value) { isWifiLinked = value }

    var isSupportDailUp: Boolean
        get() = isPppoeOn
        set(value) { isPppoeOn = value }

    var isSupportBandwidthTest: Boolean
        get() = isMeshSupported
        set(value) { isMeshSupported = value }

    // The screens guard device requests with this as with checkNetworkAndWifi()
    val isLoginForApp get() = checkNetworkAndWifi()

    /**
     * Runs the full check with its toasts; isLoginForApp does the same on every read, so reading
     * that property can show a toast.
     */
    fun checkNetwork() = checkNetworkAndWifi()

    // The mesh control screens pass the family id in wifiChannel and the time ids in userName
    fun getCurrentFamilyId() = wifiChannel

    fun setCurrentTimeId(timeId: String) {
        userName = timeId
    }

    // The SMS check's uuid is read back as routerModel
    fun setUuid(uuid: String) {
        routerModel = uuid
    }

    /**
     * Same effect as setLogin: curLogin and devType change, the API implementations do not.
     */
    fun setSadpLogin(login: SadpDevJsonInfo) = setLogin(login)

    /**
     * Only persists the current login through saveLoginInfo; no mesh field is touched.
     */
    fun setMeshNode() = saveLoginInfo()

    fun startAlarmSearchService() = startAlarmService()

    // The model a device reports is kept as lastPageTag
    fun updateDevModel(model: String?) {
        lastPageTag = model
    }

    /**
     * This alias and modifyTaskTag both end up writing lastPageTag.
     */
    fun saveDeviceModel(model: String?) = updateDevModel(model)

    fun modifyTaskTag(model: String?) = updateDevModel(model)

    // The bridge screens read these through AppManager; they are the bridge API's
    val chanCurStatus get() = routerApi.chanCurStatus

    val chanScanStatus get() = routerApi.chanScanStatus

    val chanScanResult get() = routerApi.chanScanResult

    fun enableChanScan(enable: Boolean) = routerApi.enableChanScan(enable)

    val deviceInfo get() = routerApi.deviceInfo

    fun getBridgeTopoCfg() = routerApi.getBridgeTopoCfg()

    fun getDeviceStatus() = routerApi.getDeviceStatus()

    fun getTransStatusList() = routerApi.getTransStatusList()

    val pingWatchdogCap get() = routerApi.pingWatchdogCap

    val pingWatchdogCfg get() = routerApi.pingWatchdogCfg

    fun setPingWatchdogCfg(cfg: PingWatchdogCfg) = routerApi.setPingWatchdogCfg(cfg)

    fun modifyDevName(name: String) = routerApi.modifyDevName(name)

    // The bridge API's saveConfig() returns the device SDK's last error code
    @get:JvmName("errorCodeValue")
    val errorCode get() = routerApi.saveConfig()

    /**
     * errorCode, lastError and lastErrorCode each call routerApi.saveConfig() again on every read;
     * nothing is cached, so each read repeats the call and two reads may differ.
     */
    val lastError get() = routerApi.saveConfig()

    val lastErrorCode get() = routerApi.saveConfig()

    // Account: whether the phone number has an account
    @set:JvmName("initializedValue")
    var initialized = false

    /**
     * Reads initialized, which setInitialized writes.
     */
    val isRegisterForCurPhone get() = initialized

    private var localMode = false

    fun isLocalMode() = localMode

    fun setLocalMode(value: Boolean) {
        localMode = value
    }

    private var rebooting = false

    fun isRebooting() = rebooting

    fun setRebooting(value: Boolean) {
        rebooting = value
    }

    private var scanning = false

    fun setScanning(value: Boolean) {
        scanning = value
    }

    // Whether the current AC supports fit APs
    private var tempLoginFlag = false

    fun isTempLoginFlag() = tempLoginFlag

    fun setTempLoginFlag(value: Boolean) {
        tempLoginFlag = value
    }

    // Whether the router works in repeater mode
    @set:JvmName("rssiAlarmValue")
    var rssiAlarm = false

    val isRssiAlarm get() = rssiAlarm

    @set:JvmName("isHasRouteTimeRangeValue")
    var isHasRouteTimeRange = false

    var hardwareNatSupported = false

    var isFirmwareUpgrading = false

    // The guest network's effective durations
    var tagList: List<String> = mutableListOf()

    /**
     * Second holder for per-device feature flags, plus shortcuts back into AppManager. The flags
     * ending in Enabled default to true and the others to false until a screen sets them. The
     * shortcuts read AppManager's fields at call time, so they follow later resetApi or setLogin
     * calls.
     */
    object AppSettings {
        private var dialogCanceled = false

        // Mode and feature flags of the current device; the router home sets bridgeMode and advancedWifiSupported
        var agent = false
        var driver = false
        var meshMode = false
        var bridgeMode = false
        var tipsHidden = false
        var bandSwitchHidden = false
        var advancedWifiSupported = false
        var mix2EncryptionSupported = false
        var relayEnabled = true
        var microsdEnabled = true
        var hwNatEnabled = true
        var firewallEnabled = true
        var ipMacEnabled = true
        var dhcpEnabled = true
        var parentalEnabled = true
        var speedUpEnabled = true
        var signalEnabled = true

        // All six device getters return curLogin, never tempLogin.
        fun getCurDevJson() = curLogin
        fun getDevJsonInfo() = curLogin
        fun getSadpDevInfo() = curLogin
        fun getCurrentDevice() = curLogin
        fun getCurDevice() = curLogin
        fun getCurDevInfo() = curLogin
        fun getAcController() = wifiApi
        fun checkNetworkAndWifi() = AppManager.checkNetworkAndWifi()
        fun isLocalMode() = AppManager.isLocalMode()
        fun isWifiLinked() = AppManager.isWifiLinked
        fun isMeshSupported() = AppManager.isMeshSupported
        fun setDialogCanceled(value: Boolean) {
            dialogCanceled = value
        }
        fun isAgent() = agent
        fun isIsDriver() = driver
        fun isMeshMode() = meshMode
        fun isBridgeMode() = bridgeMode
        fun isTipsHidden() = tipsHidden
        fun isBandSwitchHidden() = bandSwitchHidden
        fun isAdvancedWifiSupported() = advancedWifiSupported
        fun isMix2EncryptionSupported() = mix2EncryptionSupported
        fun isRelayEnabled() = relayEnabled
        fun isMicrosdEnabled() = microsdEnabled
        fun isHwNatEnabled() = hwNatEnabled
        fun isFirewallEnabled() = firewallEnabled
        fun isIpMacEnabled() = ipMacEnabled
        fun isDhcpEnabled() = dhcpEnabled
        fun isParentalEnabled() = parentalEnabled
        fun isSpeedUpEnabled() = speedUpEnabled
        fun isSignalEnabled() = signalEnabled
    }

    // 根据设备类型及是否本地设备切换对应的接口实现
    fun resetApi(login: SadpDevJsonInfo) {
        // Example: localType 1 with deviceIdentity 2 gets CloudDeviceRepository, while
        // deviceIdentity 1 or 3 gets RouterApiImpl. localType 3 switches wifiApi instead and
        // leaves deviceApi unchanged. Any other type only updates curLogin and devType and keeps
        // both APIs as they were. The logs print curDevIsCloud, but this method neither uses it
        // for the choice nor changes it.
        curLogin = login
        devType = login.devBean.localType
        if (devType == 6) {
            deviceApi = TDRouterApi()
        } else if (devType == 7) {
            deviceApi = RouterConfigApi()
        } else if (devType == 1 || devType == 2) {
            if (login.devBean.deviceIdentity != 1 && login.devBean.deviceIdentity != 3) {
                LogUtils.d("resetApi curDevIsCloud --> $curDevIsCloud , RouterRemoteApi ")
                deviceApi = CloudDeviceRepository()
            } else {
                LogUtils.d("resetApi curDevIsCloud --> $curDevIsCloud , HCRouterApi ")
                deviceApi = RouterApiImpl()
            }
        } else if (devType == 3) {
            if (login.devBean.deviceIdentity != 1 && login.devBean.deviceIdentity != 3) {
                LogUtils.d("resetApi curDevIsCloud --> $curDevIsCloud , AcapRemoteApi ")
                wifiApi = AcRemoteApi()
            }
            else{
                LogUtils.d("resetApi curDevIsCloud --> $curDevIsCloud , AcapApi ")
                wifiApi = AcWirelessService()
            }
        }
    }

    /**
     * With no temp login nothing changes. Otherwise devType is re-read from the promoted login's
     * localType to stay in step with curLogin. deviceApi and wifiApi are not switched here, so
     * resetApi is needed if the promoted device needs another implementation.
     */
    fun promoteTempDev() {
        AppLog.debug("AppManager: --> cleanTempDev temp:" + tempLogin)
        if (tempLogin != null) {
            curLogin = tempLogin
            devType = curLogin!!.devBean.localType
            tempLogin = null
        }
    }

    /**
     * Records the login and its type without switching deviceApi or wifiApi, unlike resetApi.
     */
    fun setLogin(login: SadpDevJsonInfo) {
        curLogin = login
        devType = curLogin!!.devBean.localType
    }

    /**
     * Wraps the SADP search result, takes devType from its deviceLocalType and stores psd in
     * devBean.deviceModel, the field that saveLoginInfo encrypts and persists.
     */
    fun setLoginWithPassword(login: SadpDeviceInfo, psd: String) {
        curLogin = SadpDevJsonInfo(login)
        devType = login.deviceLocalType
        curLogin!!.devBean.deviceModel = psd
    }

    /**
     * tempLogin wins while it is non-null; otherwise curLogin is returned, which may also be null.
     */
    @get:JvmName("activeLoginValue")
    val activeLogin: SadpDevJsonInfo? get() {
        if (tempLogin == null) {
            return curLogin
        } else {
            return tempLogin
        }
    }

    /**
     * The key is "key_device_Info" followed by serialNo, or by mac when serialNo is empty; this is
     * the same key under which saveLoginInfo writes the encrypted deviceModel. An empty or missing
     * entry returns "" without decrypting.
     */
    fun loadPassword(dev: SadpDeviceInfo):String {
        val keyName = "key_device_Info" + if(TextUtils.isEmpty(dev.serialNo)) dev.mac else dev.serialNo
        var oldInfoJson = SPUtils.getInstance().getString(keyName)
        var pwd = ""
        if (!TextUtils.isEmpty(oldInfoJson)) {
            pwd = AesCipher().decryptHex(oldInfoJson)
        }
        return pwd
    }

    /**
     * Each handled code shows one toast and is reset to 0, so a second call shows nothing. Codes
     * outside 1 to 5 stay as they are and show no toast.
     */
    fun showOprToast() {
        LogUtils.d("CustomApp: showOprToast --> oprAction:$oprAction")

        if (oprAction == 1) {
            ToastUtil.showSuccessRes(AppStrings.com_err_connect_dev_updated_reboot)
            oprAction = 0
        } else if (oprAction == 2) {
            ToastUtil.showSuccessRes(AppStrings.com_hint_reboot_success)
            oprAction = 0

        } else if (oprAction == 3) {
            ToastUtil.showSuccessRes(AppStrings.com_hint_recover_success)
            oprAction = 0
        } else if (oprAction == 4) {
            ToastUtil.showSuccessRes(AppStrings.com_hint_init_wifi_success)
            oprAction = 0
        } else if (oprAction == 5) {
            ToastUtil.showSuccessRes(AppStrings.com_hint_close_success)
            oprAction = 0
        }
    }

    fun saveLoginInfo() {
        // With no current login, an empty SadpDevJsonInfo is what gets saved.
        val newLastInfo = curLogin?.copy() ?: SadpDevJsonInfo()

        if (newLastInfo.devBean.localType == 7) {
            // 该类型设备以序列号作为登录密码
            newLastInfo.devBean.deviceModel = newLastInfo.devBean.serialNo
        }

        // Only a non-empty value is encrypted; an empty one is stored as empty, and loadPassword
        // later returns "" for it. Encryption happens before both writes, so neither stored copy
        // holds the plain value.
        if (!TextUtils.isEmpty(newLastInfo.devBean.deviceModel)) {
            newLastInfo.devBean.deviceModel = AesCipher().encrypt(newLastInfo.devBean.deviceModel)
        }

        // The whole login is saved under the fixed key, so each save replaces the previous one.
        val jsonSaveStr = JsonUtil.toJson(newLastInfo)
        LogUtils.d("save login info $newLastInfo")
        SPUtils.getInstance().put("key_device_Info", jsonSaveStr)

        // The encrypted deviceModel alone is also stored under a per-device key, serialNo or else
        // mac, which loadPassword reads for that device.
        val keyName = "key_device_Info" + if(TextUtils.isEmpty(newLastInfo.devBean.serialNo)) newLastInfo.devBean.mac else newLastInfo.devBean.serialNo
        SPUtils.getInstance().put(keyName, newLastInfo.devBean.deviceModel)
    }

    /**
     * Cloud devices need only some network, since getNetworkType() -1 fails; local devices need
     * Wi-Fi connected. Each failure shows its own toast and returns false.
     */
    fun checkNetworkAndWifi(): Boolean {
        if (curDevIsCloud) {
            if (NetUtil.getNetworkType() == -1) {
                ToastUtil.showFailRes(AppStrings.com_net_connect_not_available)
                return false
            }
        } else {
            if (!NetworkUtils.isWifiConnected()) {
                ToastUtil.showFailRes(AppStrings.com_hint_wifi_disconnect)
                return false
            }
        }
        return true
    }

    /** 仅校验网络是否可用，不做 WiFi/4G 场景分支。 */
    fun checkNetAvailable(): Boolean {
        // Fails with the not-available toast only when getNetworkType() returns -1, whatever
        // curDevIsCloud is.
        if (NetUtil.getNetworkType() == -1) {
            ToastUtil.showFailRes(AppStrings.com_net_connect_not_available)
            return false
        }
        return true
    }

    /**
     * True only when NetUtil.getNetworkType() returns 1; it shows no toast.
     */
    fun isNetWired(): Boolean {
        return (NetUtil.getNetworkType() == 1)
    }

    /** 云端设备时仅校验网络是否可用（不提示）；本地设备时校验 WiFi 是否连接，未连接时提示。 */
    val isNetOrWifiReady: Boolean get() {
        if (curDevIsCloud) {
            if (NetUtil.getNetworkType() == -1) {
                return false
            }
            return true
        } else {
            if (!NetworkUtils.isWifiConnected()) {
                ToastUtil.showFailRes(AppStrings.com_hint_wifi_disconnect)
                return false
            }
            return true
        }
    }

    /**
     * Same decision as isNetOrWifiReady, but neither branch shows a toast.
     */
    fun isNetReadyQuiet(): Boolean {
        if (curDevIsCloud) {
            return NetUtil.getNetworkType() != -1
        }
        return NetworkUtils.isWifiConnected()
    }



    // The Java-style accessors that callers use; the properties' own JVM names make room for them
    fun getActiveLogin() = activeLogin

    fun getCacheManager() = cacheManager

    fun getCfgHelper() = cfgHelper

    fun getCurLogin() = curLogin

    fun getDevSn() = devSn

    fun getDevType() = devType

    fun getDeviceApi() = deviceApi

    /**
     * Calls routerApi.saveConfig() each time, like the errorCode property it returns.
     */
    fun getErrorCode() = errorCode

    fun getErrorHandler() = errorHandler

    fun getHostAddress() = hostAddress

    fun getLastPageTag() = lastPageTag

    fun getMacAddress() = macAddress

    fun getMeshCount() = meshCount

    fun getMeshNode() = meshNode

    fun getMeshNodes() = meshNodes

    fun getPassword() = password

    fun getRouterApi() = routerApi

    fun getSelectedMode() = selectedMode

    fun getSn() = sn

    fun getTimeRange() = timeRange

    fun getTimeSwitchCfg() = timeSwitchCfg

    fun getWanIp() = wanIp

    fun getWifiApi() = wifiApi

    fun getWifiBean() = wifiBean

    fun getWifiChannel() = wifiChannel

    fun setAppDataLoaded(value: Boolean) {
        appDataLoaded = value
    }

    fun setCloudUser(value: String) {
        cloudUser = value
    }

    /**
     * Decides which branch checkNetworkAndWifi, isNetOrWifiReady and isNetReadyQuiet take;
     * resetApi does not set it.
     */
    fun setCurDevIsCloud(value: Boolean) {
        curDevIsCloud = value
    }

    fun setDevCount(value: Int) {
        devCount = value
    }

    fun setDevSn(value: String) {
        devSn = value
    }

    fun setHasRouteTimeRange(value: Boolean) {
        isHasRouteTimeRange = value
    }

    fun setHostAddress(value: String) {
        hostAddress = value
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun setLastPageTag(value: String?) {
        lastPageTag = value
    }

    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }

    fun setMacAddress(value: String) {
        macAddress = value
    }

    fun setMeshCount(value: Int) {
        meshCount = value
    }

    /**
     * Stores the value as given; for example setOprAction(7) keeps 7, which showOprToast neither
     * shows nor clears.
     */
    fun setOprAction(value: Int) {
        oprAction = value
    }

    fun setPassword(value: String) {
        password = value
    }

    fun setRemoteReady(value: Boolean) {
        remoteReady = value
    }

    fun setRouterModel(value: String) {
        routerModel = value
    }

    fun setRssiAlarm(value: Boolean) {
        rssiAlarm = value
    }

    fun setSelectedMode(value: Int) {
        selectedMode = value
    }

    fun setSessionExpired(value: Boolean) {
        sessionExpired = value
    }

    fun setSn(value: String) {
        sn = value
    }

    fun setTerminal(value: TerminalBean?) {
        terminal = value
    }

    fun setTimeRange(value: RouTimeRangeBean?) {
        timeRange = value
    }

    fun setWifiBean(value: WifiBean?) {
        wifiBean = value
    }

    fun setWifiChannel(value: Int) {
        wifiChannel = value
    }

    fun setWifiLinked(value: Boolean) {
        isWifiLinked = value
    }

    fun setWifiScanDone(value: Boolean) {
        wifiScanDone = value
    }

    /**
     * These plain functions return the same properties for callers that use method-style names.
     */
    fun isWifiLinked() = isWifiLinked

    fun isPppoeOn() = isPppoeOn

    fun isCurDevIsCloud() = isCurDevIsCloud

}
