/*
 * Implements RouterAsyncApi by turning each interface call into a request on the RequestDispatcher
 * singleton, paired with a callback object that wraps the caller's ResultListener. Most request
 * paths also create a fresh AsyncResult for that callback to use. Several write operations first
 * issue a read (blacklist, WiFi basic, WAN info, guest info, QoS, auto maintain) and pass the new
 * values into the callback, so the callback receives both the current router state and the
 * requested change. The instance's own state is a Main-thread coroutine scope and a timer and task
 * pair that startAlarmListen and stopAlarmListen replace and cancel. Mesh node adding keeps its
 * own timer, separate from that pair.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.DeviceAssistant
import com.hikvision.router.network.net.bean.HighDeviceConfig
import com.hikvision.router.network.net.bean.ManualNodeInfo
import com.hikvision.router.network.net.bean.MxpManageList
import com.hikvision.router.network.net.bean.NodeLedStatus
import com.hikvision.router.network.net.bean.NodeLocation
import com.hikvision.router.network.net.bean.router.EnergyLed
import com.hikvision.router.network.net.bean.router.HandQosGetParam
import com.hikvision.router.network.net.bean.router.HandQosSetInfo
import com.hikvision.router.network.net.bean.router.NickNameInfo
import com.hikvision.router.network.net.bean.router.RouterLogin
import com.hikvision.router.network.net.bean.router.UpdatePwd
import com.hikvision.router.network.net.bean.router.WiFiBasic
import com.hikvision.router.network.net.bean.router.WiFiPower

import app.core.RouterAsyncApi
import app.net.wanmap.RouterDataConverter
import app.cloud.device.ResultCallback
import app.router.config.AutoMaintCallback
import app.router.config.AutoMaintStatusCallback
import app.router.config.BaseBodyAckCallback
import app.router.config.BaseBodyReplyCallback
import app.router.config.DelayedResultCallback
import app.router.config.DeviceAssistantCallback
import app.router.config.FamilyGroupConvertCallback
import app.router.config.HighBeltConfigCallback
import app.router.config.ManualNodeAddCallback
import app.router.config.MeshNodeListConvertCallback
import app.router.config.MeshSearchNodeCallback
import app.router.config.NodeLedCallback
import app.router.config.ResultPassCallback
import app.router.config.ResultRelayCallback
import app.router.config.SmartQosReadCallback
import app.router.config.SmartQosSaveCallback
import app.router.config.TimeGroupConvertCallback
import app.router.config.UserGroupConvertCallback
import app.router.config.RequestDispatcher
import acap.util.ResultListener
import acap.util.AsyncResult

import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.baseapi.bean.WifiStrengthBean
import hik.wireless.baseapi.entity.AccessPointList
import hik.wireless.baseapi.entity.AddIpAndMacBindingCfg
import hik.wireless.baseapi.entity.BssAdvancedCfg
import hik.wireless.baseapi.entity.BssParaCap
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.DeviceCap
import hik.wireless.baseapi.entity.EzvizCfg
import hik.wireless.baseapi.entity.FirewallCfg
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.FormatStatus
import hik.wireless.baseapi.entity.GuestNetworkCap
import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.HddList
import hik.wireless.baseapi.entity.HighBeltCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.IpAndMacBindingList
import hik.wireless.baseapi.entity.IpV4DHCPCap
import hik.wireless.baseapi.entity.LedLightCfg
import hik.wireless.baseapi.entity.MacAddressList
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshNodeCfg
import hik.wireless.baseapi.entity.MeshSearchNodeList
import hik.wireless.baseapi.entity.MeshTimeGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.NATModeInfo
import hik.wireless.baseapi.entity.NetworkCap
import hik.wireless.baseapi.entity.NetworkInterface
import hik.wireless.baseapi.entity.RepeaterConnStatus
import hik.wireless.baseapi.entity.RouterCap
import hik.wireless.baseapi.entity.SecurityCheck
import hik.wireless.baseapi.entity.SmartQosParaCfg
import hik.wireless.baseapi.entity.SpeedLimitCfg
import hik.wireless.baseapi.entity.SpeedLimitList
import hik.wireless.baseapi.entity.TermParentControlCfg
import hik.wireless.baseapi.entity.TerminalCfg
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.WanConnectType
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WifiQuality
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import hik.wireless.baseapi.entity.Wireless
import hik.wireless.baseapi.entity.WorkMode
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.PortWorkStateList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * Holds no router data between calls; each method builds its request and callback from scratch, so
 * two overlapping calls never share an AsyncResult.
 */
class TDRouterApi : RouterAsyncApi {
    /**
     * Parent job of scope, so cancelling it cancels every coroutine launched through getScope in
     * one step.
     */
    private val job = Job()
    /**
     * Coroutines launched on this scope run on the main dispatcher, unlike the Timer work below,
     * which runs on the Timer's own thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Set only by startAlarmListen and cancelled by both alarm methods; null until the first
     * startAlarmListen call.
     */
    private var pollTimer: Timer? = null
    /**
     * Kept next to pollTimer because a cancelled TimerTask cannot be scheduled again, so each
     * start needs a fresh task.
     */
    private var pollTask: TimerTask? = null

    init {
        // Calls release on the shared dispatcher singleton at construction, before any request
        // from this instance, and affects every other holder of that singleton too.
        RequestDispatcher.getInstance().release()
    }

    /**
     * Exposes the main-bound scope; anything launched on it becomes a child of job.
     */
    fun getScope() = scope

    /**
     * Unlike most methods, this one builds no AsyncResult; BlackListCallback gets only the
     * caller's listener.
     */
    override fun fetchBlackList(callBack: ResultListener<ArrayList<BlackListBean>>) {
        RequestDispatcher.getInstance().getBlackList(BlackListCallback(callBack))
    }

    /**
     * Starts by reading the router's current blacklist. The requested macList, the enable flag,
     * the counter and the list size are then handed to BlackListSyncCallback.
     */
    override fun setBlackList(macList: List<BlackListBean>, blackListEnable: Int, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        // Size is captured once here, so if macList is changed after the call, the callback still
        // works against the original count.
        val size = macList.size
        // Shared progress counter for the callback chain
        val index = Ref.IntRef()
        // IntRef wraps a mutable int that is shared by reference, so an increment made in one
        // callback step is seen by the next step; it starts at 0.
        index.element = 0

        RequestDispatcher.getInstance().getBlackList(BlackListSyncCallback(macList, blackListEnable, result, callBack, index, size))
    }

    /**
     * Turns the caller's per-band power levels into router priorities, then sends them in one
     * WiFiPower write.
     */
    override fun setWifiStrength(strength: WifiStrengthBean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        // Both bands go through levelToPriority with the same old device type, so the device type
        // affects how a level maps on both bands.
        val wifi24Power = RouterDataConverter.instance.levelToPriority(strength.getPowerLevel24(), strength.getOldDevType())
        val wifi58Power = RouterDataConverter.instance.levelToPriority(strength.getPowerLevel58(), strength.getOldDevType())
        val bean = WiFiPower()
        bean.wifi_2g_power = wifi24Power
        bean.wifi_5g_power = wifi58Power

        RequestDispatcher.getInstance().setWiFiStrength2(bean, BaseBodyRelayCallback(result, callBack))
    }

    /**
     * Reads power for both bands; WifiPowerCallback builds the WifiStrengthBean the listener
     * receives.
     */
    override fun getWifiStrength(callBack: ResultListener<WifiStrengthBean>) {
        val result = AsyncResult<WifiStrengthBean>()
        RequestDispatcher.getInstance().getWiFiStrength2(WifiPowerCallback(result, callBack))
    }

    override fun getWifiTimeSwitch(callBack: ResultListener<WifiTimeSwitchCfg>) {
        val result = AsyncResult<WifiTimeSwitchCfg>()
        RequestDispatcher.getInstance().getWirelessTimer2(EnergyTimerCallback(result, callBack))
    }

    /**
     * The switch config is first converted into the router's energy timer bean and then written in
     * a single request.
     */
    override fun setWifiTimeSwitch(switchCfg: WifiTimeSwitchCfg, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val bean = RouterDataConverter.instance.toEnergyTimer(switchCfg)

        RequestDispatcher.getInstance().setWirelessTimer2(bean, BaseBodyForwarder2(result, callBack))
    }

    override fun getLedLightCfg(callBack: ResultListener<LedLightCfg>) {
        val result = AsyncResult<LedLightCfg>()
        RequestDispatcher.getInstance().getRouterLed2(LedLightCallback(result, callBack))
    }

    /**
     * Reads the current WiFi basic settings first; the requested wifiPara travels in
     * WifiConfigCallback together with the result holder.
     */
    override fun setWifiCfg(wifiPara: RouterWifiBean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val dbWiFiBasic = WiFiBasic()
        dbWiFiBasic.wifi_detail = ArrayList()
        RequestDispatcher.getInstance().getWiFiBasic2(WifiConfigCallback(wifiPara, result, callBack))
    }

    /**
     * Same getWiFiBasic2 request as setWifiCfg, but read-only, with a callback that gets just the
     * listener.
     */
    override fun fetchRouterWifi(callBack: ResultListener<RouterWifiBean>) {
        RequestDispatcher.getInstance().getWiFiBasic2(WiFiBasicCallback(callBack))
    }

    /**
     * Passes this API instance into the callback, so the callback can issue further calls through
     * it after the basic info arrives.
     */
    override fun getFirmwareVerInfo(callBack: ResultListener<FirmwareVerInfo>) {
        val result = AsyncResult<FirmwareVerInfo>()
        RequestDispatcher.getInstance().getBasicInfo2(CheckDevVersionBasicCallback(this, result, callBack))
    }

    override fun speedUpWifi(callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        RequestDispatcher.getInstance().optimizeWiFiChannel(BasicInfoForwarder(result, callBack))
    }

    /**
     * Reads channel status; WiFiChannelCallback produces the WifiQuality result.
     */
    override fun queryWifiQuality(callBack: ResultListener<WifiQuality>) {
        val result = AsyncResult<WifiQuality>()
        RequestDispatcher.getInstance().getWiFiChannelStatus2(WiFiChannelCallback(result, callBack))
    }

    override fun getTerminalList(callBack: ResultListener<TerminalList>) {
        RequestDispatcher.getInstance().getOlHostList2(OlHostInfoCallback(callBack))
    }

    override fun getGuestNet(callBack: ResultListener<GuestNetworkCfg>) {
        val result = AsyncResult<GuestNetworkCfg>()
        RequestDispatcher.getInstance().getGuestInfo2(GuestInfoCallback(result, callBack))
    }

    /**
     * Only the nested DeviceInfoCfg is used: its MAC becomes the nickname id and its device name
     * becomes the nickname.
     */
    override fun setTerminalCfg(devCfg: TerminalCfg, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val bean = devCfg.DeviceInfoCfg.run {
            NickNameInfo().also {
                it.id = deviceMac
                it.nickname = deviceName
            }
        }

        RequestDispatcher.getInstance().setNickName2(bean, ResultPassThroughCallback(result, callBack))
    }

    override fun fetchWanConnectType(callBack: ResultListener<WanConnectType>) {
        val result = AsyncResult<WanConnectType>()
        RequestDispatcher.getInstance().getWanConnType2(WanDetectTypeCallback(result, callBack))
    }

    override fun getSafeCheckCfg(callBack: ResultListener<SecurityCheck>) {
        val result = AsyncResult<SecurityCheck>()
        RequestDispatcher.getInstance().getSafeInfo2(SafeCheckResultForwarder(result, callBack))
    }

    /**
     * Maps the boolean to the router's integer LED flag; true becomes status 1 and false becomes
     * 0.
     */
    override fun setLedLightCfg(status: Boolean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val bean = EnergyLed().apply {
            this.status = if (status) 1 else 0
        }

        RequestDispatcher.getInstance().setRouterLed2(bean, ResultForwardCallback(result, callBack))
    }

    /**
     * This overload, the list overload of getWanInfo, getNetCfg, saveAllWanCfg and setWanCfg all
     * send the same getWanBasicInfo2 request; only the callback differs.
     */
    override fun getWanInfo(index: Int, callBack: ResultListener<WanInfo>) {
        RequestDispatcher.getInstance().getWanBasicInfo2(WanBasicCallback(callBack))
    }

    override fun getNetCfg(callBack: ResultListener<WanListCfgBean>) {
        RequestDispatcher.getInstance().getWanBasicInfo2(WanBasicInfoMapper(callBack))
    }

    /**
     * Reads the current WAN info first; the full requested wanCfg goes to WanListApplyCallback,
     * which gets the router's reply.
     */
    override fun saveAllWanCfg(wanCfg: WanListCfgBean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()

        RequestDispatcher.getInstance().getWanBasicInfo2(WanListApplyCallback(result, callBack, wanCfg))
    }

    /**
     * Reads the update status; UpgradeStatusCallback turns the reply into an UpgradeStatus.
     */
    override fun getUpgradeStatus(callBack: ResultListener<UpgradeStatus>) {
        val result = AsyncResult<UpgradeStatus>()
        RequestDispatcher.getInstance().getUpdateStatus2(UpgradeStatusCallback(result, callBack))
    }

    /**
     * Sends the same update-status request as getUpgradeStatus; the outcome reported to the
     * listener is decided by FailureCodeCallback.
     */
    override fun startUpgrade(callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        RequestDispatcher.getInstance().getUpdateStatus2(FailureCodeCallback(result, callBack))
    }

    /**
     * Sends the reset request; ResultForwardCallback carries the outcome to the listener.
     */
    override fun recovery(callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        RequestDispatcher.getInstance().reset(ResultForwardCallback(result, callBack))
    }

    /**
     * Same read-first pattern as saveAllWanCfg, but only the single wanCfg travels in the
     * callback.
     */
    override fun setWanCfg(index: Int, wanCfg: WanCfgBean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()

        RequestDispatcher.getInstance().getWanBasicInfo2(WanConfigCallback(result, callBack, wanCfg))
    }

    override fun getWanInfo(callBack: ResultListener<List<WanInfo>>) {
        RequestDispatcher.getInstance().getWanBasicInfo2(WanRateCallback(callBack))
    }

    /**
     * Queries hand QoS rules for one MAC with opt set to 1.
     */
    override fun fetchSpeedLimitList(mac: String, callBack: ResultListener<SpeedLimitList>) {
        val result = AsyncResult<SpeedLimitList>()
        val bean = HandQosGetParam().apply {
            opt = 1
            this.mac = mac
        }

        RequestDispatcher.getInstance().getHandQos2(bean, QosInfoCallback(result, callBack))
    }

    /**
     * Builds one hand QoS rule for a single MAC and then reads the router's maximum QoS speed. The
     * prepared rule set and the original limitCfg both ride in SpeedLimitCallback.
     */
    override fun setSpeedLimitCfg(limitCfg: SpeedLimitCfg, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val handQosSetInfo = HandQosSetInfo()
        val handQosSetParam = HandQosSetInfo.HandQosSetParam()//规则列表
        handQosSetParam.opt = 1
        //限速详情
        val handQosRule = HandQosSetInfo.HandQosRule()
        handQosSetParam.rule = handQosRule
        val bean = limitCfg.SpeedLimitCfg
        handQosRule.mac_addr = bean.macAddress//mac地址
        // Speeds are divided by 8 as floats before sending; for example, a downSpeed of 800
        // becomes a d_rate of 100.0.
        handQosRule.d_rate = bean.downSpeed / 8.0f//下行带宽
        handQosRule.u_rate = bean.upSpeed / 8.0f//上行带宽
        // a rate of 0 is sent as -1
        if (handQosRule.d_rate == 0f) {
            handQosRule.d_rate = -1f
        }
        // handQosSetParam.rule is the same object as handQosRule, so this check and the one above
        // both act on one rule; for example, upSpeed 0 gives 0/8 = 0f, which is sent as -1f.
        if (handQosSetParam.rule.u_rate == 0f) {
            handQosSetParam.rule.u_rate = -1f
        }
        // Host name is sent empty; the rule is enabled, with fixed policy, priority and share mode
        // values.
        handQosSetParam.rule.dev_name = ""//主机名
        handQosSetParam.rule.enable = 1
        handQosSetParam.rule.policy_mode = 0
        handQosSetParam.rule.priority_enable = 1
        handQosSetParam.rule.share_mode = 1
        // The rule list holds exactly one entry after this, whatever limitCfg contains.
        handQosSetInfo.set_rule = ArrayList()
        handQosSetInfo.set_rule.clear()
        handQosSetInfo.set_rule.add(handQosSetParam)

        // The write itself is not issued here; this request reads the max speed, and the set info
        // built above rides in the callback.
        RequestDispatcher.getInstance().getQosSpeedMax2(SpeedLimitCallback(result, limitCfg, callBack, handQosSetInfo))
    }

    /**
     * Cancels any earlier timer and task first, so this instance never runs two polling loops at
     * once. Then it starts a new Timer that first runs WanStatusPollTask after 500 ms and then
     * every 5000 ms on the Timer's background thread. Always returns 0.
     */
    override fun startAlarmListen(callback: ResultCallback<Any>): Int {
        pollTimer?.cancel()
        pollTask?.cancel()
        // A new task is required because a TimerTask that was cancelled or already scheduled
        // cannot be scheduled again.
        pollTask = WanStatusPollTask(callback)
        pollTimer = Timer()
        pollTimer?.schedule(pollTask, 500L, 5000L)
        return 0
    }

    /**
     * Cancels without clearing the fields. Calling it before any start is a no-op because of the
     * safe calls, and it always returns 0.
     */
    override fun stopAlarmListen(): Int {
        pollTimer?.cancel()
        pollTask?.cancel()
        return 0
    }

    /**
     * Reboot takes no AsyncResult; StatusOnlyCallback gets only the listener.
     */
    override fun reboot(callBack: ResultListener<Int>) {
        RequestDispatcher.getInstance().reboot(StatusOnlyCallback(callBack))
    }

    /**
     * Reads current guest settings first; the requested guestNetCfg is applied from
     * GuestNetworkCallback.
     */
    override fun setGuestNet(guestNetCfg: GuestNetworkCfg, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        RequestDispatcher.getInstance().getGuestInfo2(GuestNetworkCallback(result, callBack, guestNetCfg))
    }

    override fun fetchWorkMode(callBack: ResultListener<WorkMode>) {}

    override fun setWorkMode(workMode: WorkMode, callBack: ResultListener<Int>) {}

    /**
     * Reads the auto maintain config, which setAutoRebootCfg also reads before it writes.
     */
    override fun getAutoRebootCfg(callBack: ResultListener<Boolean>) {
        val param = AsyncResult<Boolean>()
        RequestDispatcher.getInstance().getAutoMaintainCfg2(AutoMaintStatusCallback(param, callBack))
    }

    override fun fetchSwitchState(callBack: ResultListener<Boolean>) {}

    /**
     * Writes the high device status as 1 or 0; fetchHighBeltCfg reads it back through
     * getHighDeviceCfg2.
     */
    override fun setSwitchEnabled(enabled: Boolean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val highDeviceConfig = HighDeviceConfig()
        highDeviceConfig.status = if (enabled) 1 else 0
        RequestDispatcher.getInstance().setHighDeviceCfg2(highDeviceConfig, ResultRelayCallback(param, callBack))
    }

    /**
     * The device MAC is passed straight to the assistant config request.
     */
    override fun fetchDeviceAssistant(mac: String, callBack: ResultListener<DeviceAssistant>) {
        val param = AsyncResult<DeviceAssistant>()
        RequestDispatcher.getInstance().getDevAssistantCfg2(mac, DeviceAssistantCallback(param, callBack))
    }

    override fun addResultListener(callBack: ResultListener<Int>) {}

    override fun fetchRepeaterConnStatus(callBack: ResultListener<RepeaterConnStatus>) {}

    override fun setNatModeInfo(natModeInfo: NATModeInfo, callBack: ResultListener<Int>) {}

    override fun getNatModeInfo(callBack: ResultListener<NATModeInfo>) {}

    override fun getEzvizCfg(callBack: ResultListener<EzvizCfg>) {}

    /**
     * Reads the current QoS config first, and SmartQosSaveCallback carries the requested
     * smartQosParaCfg; getSmartQosCfg sends the same read.
     */
    override fun setSmartQosCfg(smartQosParaCfg: SmartQosParaCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        RequestDispatcher.getInstance().getQosCfg2(SmartQosSaveCallback(param, callBack, smartQosParaCfg))
    }

    override fun getSmartQosCfg(callBack: ResultListener<SmartQosParaCfg>) {
        val param = AsyncResult<SmartQosParaCfg>()
        RequestDispatcher.getInstance().getQosCfg2(SmartQosReadCallback(param, callBack))
    }

    override fun fetchWireless(callBack: ResultListener<Wireless>) {}

    override fun setWireless(wireless: Wireless, callBack: ResultListener<Int>) {}

    override fun fetchDeviceCap(callBack: ResultListener<DeviceCap>) {}

    override fun fetchRouterCap(callBack: ResultListener<RouterCap>) {}

    override fun fetchNetworkCap(callBack: ResultListener<NetworkCap>) {}

    override fun fetchDhcpCap(callBack: ResultListener<IpV4DHCPCap>) {}

    override fun getHddCfg(callBack: ResultListener<HddList>) {}

    override fun fetchDhcpServerCfg(callBack: ResultListener<DHCPServerParamCfg>) {}

    override fun setDhcpServerCfg(paramCfg: DHCPServerParamCfg, callBack: ResultListener<Int>) {}

    override fun getIpAndMacBindingList(callBack: ResultListener<IpAndMacBindingList>) {}

    override fun addIpAndMacBinding(bindingCfg: AddIpAndMacBindingCfg, callBack: ResultListener<Int>) {}

    override fun setIpAndMacBinding(ipAndMacBindingList: IpAndMacBindingList, callBack: ResultListener<Int>) {}

    override fun setIPAddress(ipaddress: IPAddress, callBack: ResultListener<Int>) {}

    override fun fetchLanIp(callBack: ResultListener<IPAddress>) {}

    override fun setAutoRebootCfg(enable: Boolean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The enable flag rides in AutoMaintCallback after the current auto maintain config is
        // read. getAutoRebootCfg reads the same config.
        RequestDispatcher.getInstance().getAutoMaintainCfg2(AutoMaintCallback(param, callBack, enable))
    }

    override fun getGuestNetworkCap(callBack: ResultListener<GuestNetworkCap>) {}

    override fun getFirewallCfg(callBack: ResultListener<FirewallCfg>) {}

    override fun setFirewallCfg(firewallCfg: FirewallCfg, callBack: ResultListener<Int>) {}

    override fun fetchNetworkInterface(callBack: ResultListener<NetworkInterface>) {}

    override fun requestTermParentControl(callBack: ResultListener<TermParentControlCfg>) {}

    override fun getDeviceInfo(callBack: ResultListener<DeviceInfo>) {}

    override fun fetchTermParentControl(mac: String, callBack: ResultListener<TermParentControlCfg>) {}

    override fun setTermParentControl(mac: String, lorraTix: TermParentControlCfg, callBack: ResultListener<Int>) {}

    override fun fetchBssParaCap(callBack: ResultListener<BssParaCap>) {}

    override fun setBssAdvancedCfg(bssAdvancedCfg: BssAdvancedCfg, callBack: ResultListener<Int>) {}

    override fun fetchBssAdvancedCfg(callBack: ResultListener<BssAdvancedCfg>) {}

    override fun deleteIpAndMacBindingByMac(macAddressList: MacAddressList, callBack: ResultListener<Int>) {}

    override fun setDeviceName(devName: String, callBack: ResultListener<Int>) {}

    /**
     * The ipAddr string is passed as is to setDevAssistantCfg2, and ResultPassCallback reports the
     * result.
     */
    override fun deleteEntryByName(ipAddr: String, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        RequestDispatcher.getInstance().setDevAssistantCfg2(ipAddr, ResultPassCallback(param, callBack))
    }

    override fun addMeshNode(sn: String, callBack: ResultListener<Int>) {
        // Each call makes a new Timer that is owned by ManualNodeAddCallback, not by the poll timer
        // field.
        val timer = Ref.ObjectRef<Timer>()
        // Creating a java.util.Timer starts its background thread at once; that thread stays alive
        // until the Timer is cancelled, and this method never cancels it.
        timer.element = Timer()
        val param = AsyncResult<Int>()
        val manualNodeInfo = ManualNodeInfo()
        // The given sn is stored as is in serialNumMd5; no hashing is done here.
        manualNodeInfo.serialNumMd5 = sn
        RequestDispatcher.getInstance().addManualNode(manualNodeInfo,
                ManualNodeAddCallback(param, sn, timer, callBack))
    }

    /**
     * Time, user and family group writes all convert the caller's model through
     * RouterDataConverter before sending; each set has a matching get that converts back in its
     * callback.
     */
    override fun setMeshTimeGroup(timeGroup: MeshTimeGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val timeGroupIn = RouterDataConverter.instance.toTimeGroup(timeGroup)
        RequestDispatcher.getInstance().setTimeGroup(timeGroupIn, BaseBodyAckCallback(param, callBack))
    }

    override fun getMeshTimeGroup(callBack: ResultListener<MeshTimeGroup>) {
        val param = AsyncResult<MeshTimeGroup>()
        RequestDispatcher.getInstance().getTimeGroup(TimeGroupConvertCallback(param, callBack))
    }

    override fun getMeshUserGroup(callBack: ResultListener<MeshUserGroup>) {
        val param = AsyncResult<MeshUserGroup>()
        RequestDispatcher.getInstance().getUserGroup(UserGroupConvertCallback(param, callBack))
    }

    override fun setMeshUserGroup(userGroup: MeshUserGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val userGroupIn = RouterDataConverter.instance.toUserGroup(userGroup)
        RequestDispatcher.getInstance().setUserGroup(userGroupIn, BaseBodyReplyCallback(param, callBack))
    }

    override fun getMeshFamilyGroup(callBack: ResultListener<MeshFamilyGroup>) {
        val param = AsyncResult<MeshFamilyGroup>()
        RequestDispatcher.getInstance().getFamilyGroup(FamilyGroupConvertCallback(param, callBack))
    }

    override fun setMeshFamilyGroup(familyGroup: MeshFamilyGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val familyGroupIn = RouterDataConverter.instance.toFamilyGroup(familyGroup)
        RequestDispatcher.getInstance().setFamilyGroup(familyGroupIn, ResultPassThroughCallback(param, callBack))
    }

    /**
     * Same getNodeStatus2 request as searchMeshNode; only the converting callback differs.
     */
    override fun getHcMeshNodeList(callBack: ResultListener<HcMeshNodeList>) {
        val param = AsyncResult<HcMeshNodeList>()
        RequestDispatcher.getInstance().getNodeStatus2(MeshNodeListConvertCallback(param, callBack))
    }

    /**
     * Builds both a location update and an LED update from the same node config. Only the location
     * is sent here; the LED status goes into NodeLedCallback, to follow once the location reply
     * arrives.
     */
    override fun setMeshNodeCfg(nodeCfg: MeshNodeCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val nodeLocation = NodeLocation()
        nodeLocation.setLocation(nodeCfg.nodeCfg.nodeLocation)
        nodeLocation.serialNum = nodeCfg.nodeCfg.serialNumber
        val nodeLedStatus = NodeLedStatus()
        // For example, enableLED true gives lev 1, and false gives 0.
        nodeLedStatus.setLev(if (nodeCfg.nodeCfg.enableLED) 1 else 0)
        nodeLedStatus.serialNum = nodeCfg.nodeCfg.serialNumber
        RequestDispatcher.getInstance().setNodeLocation2(nodeLocation, NodeLedCallback(param, callBack, nodeLedStatus))
    }

    override fun formatHdd(id: String, callBack: ResultListener<Int>) {}

    /**
     * Builds one MxpManage entry with opt 1 for each serial number, in order; duplicates are kept,
     * and an empty list still sends a request with no entries.
     */
    override fun deleteMeshNodes(devSnList: List<String>, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val mxpmanage = MxpManageList()
        mxpmanage.setMxp(ArrayList())
        mxpmanage.getMxp().clear()
        for (sn in devSnList) {
            val mxpManage = MxpManageList.MxpManage()
            mxpManage.serialNum = sn
            mxpManage.opt = 1
            mxpmanage.getMxp().add(mxpManage)
        }
        RequestDispatcher.getInstance().grantNodeDel2(mxpmanage, DelayedResultCallback(param, callBack))
    }

    /**
     * Only userName and password go into the login request.
     */
    override fun login(ipaddr: String, port: Int, userName: String, password: String, callBack: ResultListener<Int>) {
        val param = RouterLogin()
        param.username = userName
        param.password = password
        RequestDispatcher.getInstance().doRouterLogin2(param, ResultCodeForwardCallback(callBack))
    }

    override fun searchMeshNode(callBack: ResultListener<MeshSearchNodeList>) {
        val param = AsyncResult<MeshSearchNodeList>()
        // The conversion to MeshSearchNodeList lives entirely in MeshSearchNodeCallback.
        val callback = MeshSearchNodeCallback(param, callBack)
        RequestDispatcher.getInstance().getNodeStatus2(callback)
    }

    override fun fetchPortWorkStates(callBack: ResultListener<PortWorkStateList>) {
    }

    override fun getHddFormatStatus(id: String, callBack: ResultListener<FormatStatus>) {
    }

    override fun fetchApRfParaCfg(callBack: ResultListener<ApRfParaCfg>) {
    }

    /**
     * Username is fixed to "admin"; the new and old passwords are sent together so the router can
     * check the old one.
     */
    override fun setAccountPassword(psw: String, orgPsw: String, callBack: ResultListener<Int>) {
        val param = UpdatePwd()
        param.username = "admin"
        param.new_pwd = psw
        param.old_pwd = orgPsw
        RequestDispatcher.getInstance().updatePassword(param, ResultCodeOnlyCallback(callBack))
    }

    override fun fetchAccessPoints(callBack: ResultListener<AccessPointList>) {
    }

    /**
     * Reads the high device config that setSwitchEnabled writes.
     */
    override fun fetchHighBeltCfg(callBack: ResultListener<HighBeltCfg>) {
        val param = AsyncResult<HighBeltCfg>()
        RequestDispatcher.getInstance().getHighDeviceCfg2(HighBeltConfigCallback(param, callBack))
    }

    override fun fetchHddList(callBack: ResultListener<HddList>) {
    }
}
