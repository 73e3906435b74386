/*
 * Implements RouterAsyncApi by turning each call into one request on the shared RequestDispatcher
 * singleton, with a callback object that receives the reply and the caller's ResultListener. Most
 * methods build a fresh AsyncResult, pair it with the listener inside that callback, and return at
 * once; the result reaches the listener later, from the callback. Several setters first send the
 * matching read request (guest network, WAN, Wi-Fi, MAC filter, smart QoS, speed limit, auto
 * maintain) and hand the values to apply to the callback that gets the read reply, so no write
 * request leaves these methods directly. Many node-related reads share getNodeStatus2 and differ
 * only in their callback. The timer and timerTask fields hold the single periodic WAN diagnosis
 * poll that startAlarmListen starts and stopAlarmListen cancels.
 */
package app.router.config

import com.hikvision.router.network.net.bean.DeviceAssistant
import com.hikvision.router.network.net.bean.DeviceMarkList
import com.hikvision.router.network.net.bean.HighDeviceConfig
import com.hikvision.router.network.net.bean.Login
import com.hikvision.router.network.net.bean.ManualNodeInfo
import com.hikvision.router.network.net.bean.MxpManageList
import com.hikvision.router.network.net.bean.NodeLedStatus
import com.hikvision.router.network.net.bean.NodeLocation
import com.hikvision.router.network.net.bean.router.EnergyLed
import com.hikvision.router.network.net.bean.router.HandQosGetParam
import com.hikvision.router.network.net.bean.router.HandQosSetInfo
import com.hikvision.router.network.net.bean.router.UpdatePwd
import com.hikvision.router.network.net.bean.router.WiFiPower

import app.core.RouterAsyncApi
import app.net.wanmap.RouterDataConverter
import app.cloud.device.ResultCallback
import acap.util.ResultListener
import acap.util.AsyncResult

import hik.wireless.baseapi.tenda.BaseBodyForwarder2
import hik.wireless.baseapi.tenda.BaseBodyRelayCallback
import hik.wireless.baseapi.tenda.BasicInfoForwarder
import hik.wireless.baseapi.tenda.EnergyTimerCallback
import hik.wireless.baseapi.tenda.LedLightCallback
import hik.wireless.baseapi.tenda.QosInfoCallback
import hik.wireless.baseapi.tenda.ResultCodeOnlyCallback
import hik.wireless.baseapi.tenda.ResultForwardCallback
import hik.wireless.baseapi.tenda.SafeCheckResultForwarder
import hik.wireless.baseapi.tenda.SpeedLimitCallback
import hik.wireless.baseapi.tenda.WiFiChannelCallback
import hik.wireless.baseapi.tenda.WifiPowerCallback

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

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

class RouterApiImpl : RouterAsyncApi {
    /**
     * Timer of the current alarm poll; null until startAlarmListen first runs. stopAlarmListen
     * cancels it but leaves the reference set, so after a stop it points at a cancelled Timer
     * until the next start replaces it.
     */
    var timer: Timer? = null
    /**
     * The WanDiagPollTask scheduled on timer, kept so stopAlarmListen can cancel the task as well
     * as its Timer.
     */
    var timerTask: TimerTask? = null

    init {
        // Runs on every construction, before any request is made. Because the dispatcher comes
        // from getInstance(), this release() acts on the same object that every RouterApiImpl
        // instance sends through.
        RequestDispatcher.getInstance().release()
    }

    override fun fetchRepeaterConnStatus(callBack: ResultListener<RepeaterConnStatus>) {

    }

    override fun getEzvizCfg(callBack: ResultListener<EzvizCfg>) {
    }

    override fun getHddFormatStatus(id: String, callBack: ResultListener<FormatStatus>) {
    }

    /**
     * Maps the flag to status 1 for true and 0 for false. fetchHighBeltCfg reads this config back
     * through getHighDeviceCfg2.
     */
    override fun setSwitchEnabled(enabled: Boolean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val highDeviceConfig = HighDeviceConfig()
        highDeviceConfig.status = if (enabled) 1 else 0
        RequestDispatcher.getInstance().setHighDeviceCfg2(highDeviceConfig, ResultRelayCallback(param, callBack))
    }

    override fun addIpAndMacBinding(bindingCfg: AddIpAndMacBindingCfg, callBack: ResultListener<Int>) {
    }

    override fun setIpAndMacBinding(ipAndMacBindingList: IpAndMacBindingList, callBack: ResultListener<Int>) {
    }

    override fun setIPAddress(ipaddress: IPAddress, callBack: ResultListener<Int>) {
    }

    override fun fetchApRfParaCfg(callBack: ResultListener<ApRfParaCfg>) {
    }

    /**
     * The listener expects ArrayList<BlackListBean>, but the request returns the MAC filter reply;
     * MacFilterConvertCallback holds both, so the conversion happens there. setBlackList starts
     * with this same read.
     */
    override fun fetchBlackList(callBack: ResultListener<ArrayList<BlackListBean>>) {
        val param = AsyncResult<ArrayList<BlackListBean>>()
        RequestDispatcher.getInstance().getMacFilter2(MacFilterConvertCallback(param, callBack))
    }

    override fun getFirewallCfg(callBack: ResultListener<FirewallCfg>) {
    }

    override fun setFirewallCfg(firewallCfg: FirewallCfg, callBack: ResultListener<Int>) {
    }

    override fun getNatModeInfo(callBack: ResultListener<NATModeInfo>) {
    }

    override fun setNatModeInfo(natModeInfo: NATModeInfo, callBack: ResultListener<Int>) {
    }

    override fun getGuestNetworkCap(callBack: ResultListener<GuestNetworkCap>) {
    }

    /**
     * getGuestNet and setGuestNet both send getGuestCfg2; only the callback differs.
     */
    override fun getGuestNet(callBack: ResultListener<GuestNetworkCfg>) {
        val param = AsyncResult<GuestNetworkCfg>()
        RequestDispatcher.getInstance().getGuestCfg2(WlanCfgConvertCallback(param, callBack))
    }

    /**
     * No write request is sent here. guestNetworkCfg travels inside GuestNetworkSaveCallback and
     * is applied only after the current guest config has been read, so a failed read means the new
     * settings are never sent.
     */
    override fun setGuestNet(guestNetworkCfg: GuestNetworkCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        RequestDispatcher.getInstance().getGuestCfg2(GuestNetworkSaveCallback(param, callBack, guestNetworkCfg))
    }

    /**
     * The WifiQuality result comes from the channel status reply, handled by WiFiChannelCallback.
     */
    override fun queryWifiQuality(callBack: ResultListener<WifiQuality>) {
        val result = AsyncResult<WifiQuality>()
        RequestDispatcher.getInstance().getWiFiChannelStatus2(WiFiChannelCallback(result, callBack))
    }

    /**
     * Calls stopAlarmListen first, so a repeated start replaces the running poll instead of adding
     * a second one. Always returns 0.
     */
    override fun startAlarmListen(callback: ResultCallback<Any>): Int {
        stopAlarmListen()
        // Each run asks for the WAN diagnosis once and reports the WAN alarms it finds.
        timerTask = WanDiagPollTask(callback)
        // A new Timer is needed on every start: java.util.Timer rejects schedule() once cancelled,
        // and a cancelled TimerTask cannot be rescheduled, which is why a new WanDiagPollTask is
        // also built above.
        timer = Timer()
        // First run after 500 ms, then every 5000 ms with fixed delay. Each period counts from the
        // actual start of the previous run, so runs fall at about 0.5 s, 5.5 s and 10.5 s, and a
        // late run pushes all later ones back.
        timer?.schedule(timerTask, 500, 5000)
        return 0
    }

    /**
     * Does nothing when no poll was ever started, since both fields are still null. Timer.cancel
     * stops future runs but does not interrupt a run already executing. Always returns 0.
     */
    override fun stopAlarmListen(): Int {
        //清空规定时间的任务
        timer?.cancel()
        timerTask?.cancel()
        return 0
    }

    /**
     * The app-side MeshUserGroup is converted by RouterDataConverter before sending;
     * getMeshUserGroup reads it back through UserGroupConvertCallback.
     */
    override fun setMeshUserGroup(userGroup: MeshUserGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val userGroupIn = RouterDataConverter.instance.toUserGroup(userGroup)
        RequestDispatcher.getInstance().setUserGroup(userGroupIn, BaseBodyReplyCallback(param, callBack))
    }

    /**
     * ipAddr is passed unchanged to setDevAssistantCfg2, the write side of the config that
     * fetchDeviceAssistant reads with getDevAssistantCfg2.
     */
    override fun deleteEntryByName(ipAddr: String, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        RequestDispatcher.getInstance().setDevAssistantCfg2(ipAddr, ResultPassCallback(param, callBack))
    }

    override fun searchMeshNode(callBack: ResultListener<MeshSearchNodeList>) {
        val param = AsyncResult<MeshSearchNodeList>()
        // The conversion to MeshSearchNodeList lives entirely in MeshSearchNodeCallback.
        val callback = MeshSearchNodeCallback(param, callBack)
        RequestDispatcher.getInstance().getNodeStatus2(callback)
    }

    /**
     * The Login body carries only the password. BaseBodyCallback receives the listener directly,
     * with no AsyncResult, unlike most methods here.
     */
    override fun login(ipaddr: String, port: Int, userName: String, password: String, callBack: ResultListener<Int>) {
        val login = Login()
        login.password = password
        RequestDispatcher.getInstance().doMeshLogin2(login,
                BaseBodyCallback(callBack))
    }

    override fun getDeviceInfo(callBack: ResultListener<DeviceInfo>) {

    }

    override fun startUpgrade(callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The node list is read first; MultiUpgradeCallback then asks every node to upgrade.
        RequestDispatcher.getInstance().getNodeStatus2(MultiUpgradeCallback(param, callBack))
    }

    /**
     * The SecurityCheck result is produced by SafeCheckResultForwarder from the safe info reply.
     */
    override fun getSafeCheckCfg(callBack: ResultListener<SecurityCheck>) {
        val result = AsyncResult<SecurityCheck>()
        RequestDispatcher.getInstance().getSafeInfo2(SafeCheckResultForwarder(result, callBack))
    }

    /**
     * Sends the channel optimization request; the listener's Int comes through BasicInfoForwarder.
     */
    override fun speedUpWifi(callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        RequestDispatcher.getInstance().optimizeWiFiChannel(BasicInfoForwarder(result, callBack))
    }

    override fun fetchBssParaCap(callBack: ResultListener<BssParaCap>) {

    }

    override fun setBssAdvancedCfg(bssAdvancedCfg: BssAdvancedCfg, callBack: ResultListener<Int>) {
    }

    /**
     * Both getWanInfo overloads send the same getWanStatus2 request. This one hands the full reply
     * to WanStatusCallback for the list result.
     */
    override fun getWanInfo(callBack: ResultListener<List<WanInfo>>) {
        val param = AsyncResult<List<WanInfo>>()
        RequestDispatcher.getInstance().getWanStatus2(WanStatusCallback(param, callBack))
    }

    /**
     * index travels inside WanStatusCallback2 and is not range-checked here; whatever check exists
     * happens when the callback gets the WAN status reply.
     */
    override fun getWanInfo(index: Int, callBack: ResultListener<WanInfo>) {
        val param = AsyncResult<WanInfo>()
        RequestDispatcher.getInstance().getWanStatus2(WanStatusCallback2(param, callBack, index))
    }

    /**
     * Reads the WAN config with getWanCfg2 first; bean is applied by WanCfgSaveCallback once that
     * read replies.
     */
    override fun setWanCfg(id: Int, bean: WanCfgBean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        RequestDispatcher.getInstance().getWanCfg2(WanCfgSaveCallback(param, callBack, bean))
    }

    /**
     * The MeshFamilyGroup is converted by RouterDataConverter before sending; getMeshFamilyGroup
     * reads it back through FamilyGroupConvertCallback.
     */
    override fun setMeshFamilyGroup(familyGroup: MeshFamilyGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val familyGroupIn = RouterDataConverter.instance.toFamilyGroup(familyGroup)
        RequestDispatcher.getInstance().setFamilyGroup(familyGroupIn, ResultPassThroughCallback(param, callBack))
    }

    /**
     * Sends reset to the dispatcher; the listener's Int comes through ResultForwardCallback.
     */
    override fun recovery(callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        RequestDispatcher.getInstance().reset(ResultForwardCallback(result, callBack))
    }

    /**
     * Reads the WLAN config with getWlanCfg2, the same read fetchRouterWifi uses. config is
     * applied by WlanSsidApplyCallback from that reply.
     */
    override fun setWifiCfg(config: RouterWifiBean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        RequestDispatcher.getInstance().getWlanCfg2(WlanSsidApplyCallback(param, callBack, config))
    }

    override fun getNetCfg(callBack: ResultListener<WanListCfgBean>) {
        val param = AsyncResult<WanListCfgBean>()
        // WanConfigCallback produces the WanListCfgBean itself.
        RequestDispatcher.getInstance().getWanCfg2(WanConfigCallback(param, callBack))
    }

    override fun saveAllWanCfg(wan: WanListCfgBean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The same getWanCfg2 read as getNetCfg starts this setter; the new list rides in
        // WanCfgCallback.
        RequestDispatcher.getInstance().getWanCfg2(WanCfgCallback(param, callBack, wan))
    }

    override fun setDeviceName(devName: String, callBack: ResultListener<Int>) {
    }

    /**
     * Maps true to status 1 and false to 0 in an EnergyLed body. getLedLightCfg reads the value
     * back with getRouterLed2.
     */
    override fun setLedLightCfg(status: Boolean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val bean = EnergyLed().apply {
            this.status = if (status) 1 else 0
        }

        RequestDispatcher.getInstance().setRouterLed2(bean, ResultForwardCallback(result, callBack))
    }

    override fun fetchPortWorkStates(callBack: ResultListener<PortWorkStateList>) {
    }

    override fun setWorkMode(workMode: WorkMode, callBack: ResultListener<Int>) {
    }

    override fun fetchWorkMode(callBack: ResultListener<WorkMode>) {
    }

    /**
     * The whole list is converted up front, but it is sent only after getMacFilter2 replies.
     * blackListOpr and the converted config both travel in MacFilterSaveCallback, which decides
     * how they combine with the current filter.
     */
    override fun setBlackList(blackList: List<BlackListBean>, blackListOpr: Int, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val macFilterConfigIn = RouterDataConverter.instance.toMacFilter(blackList)
        RequestDispatcher.getInstance().getMacFilter2(MacFilterSaveCallback(param, callBack, blackListOpr, macFilterConfigIn))
    }

    /**
     * The username is fixed to "admin"; psw becomes new_pwd and orgPsw becomes old_pwd.
     * ResultCodeOnlyCallback gets the listener directly, without an AsyncResult.
     */
    override fun setAccountPassword(psw: String, orgPsw: String, callBack: ResultListener<Int>) {
        val param = UpdatePwd()
        param.username = "admin"
        param.new_pwd = psw
        param.old_pwd = orgPsw
        RequestDispatcher.getInstance().updatePassword(param, ResultCodeOnlyCallback(callBack))
    }

    override fun fetchNetworkCap(callBack: ResultListener<NetworkCap>) {
    }

    override fun getMeshFamilyGroup(callBack: ResultListener<MeshFamilyGroup>) {
        val param = AsyncResult<MeshFamilyGroup>()
        RequestDispatcher.getInstance().getFamilyGroup(FamilyGroupConvertCallback(param, callBack))
    }

    override fun getMeshUserGroup(callBack: ResultListener<MeshUserGroup>) {
        val param = AsyncResult<MeshUserGroup>()
        RequestDispatcher.getInstance().getUserGroup(UserGroupConvertCallback(param, callBack))
    }

    /**
     * The MeshTimeGroup is converted by RouterDataConverter before sending; getMeshTimeGroup reads
     * it back through TimeGroupConvertCallback.
     */
    override fun setMeshTimeGroup(timeGroup: MeshTimeGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val timeGroupIn = RouterDataConverter.instance.toTimeGroup(timeGroup)
        RequestDispatcher.getInstance().setTimeGroup(timeGroupIn, BaseBodyAckCallback(param, callBack))
    }

    override fun fetchBssAdvancedCfg(callBack: ResultListener<BssAdvancedCfg>) {
    }

    override fun fetchHddList(callBack: ResultListener<HddList>) {


    }

    override fun addResultListener(callBack: ResultListener<Int>) {
    }

    /**
     * Builds a request holding exactly one rule for one MAC address, then hands it to
     * SpeedLimitCallback behind a getQosSpeedMax2 read, so the rule is not sent from this method.
     */
    override fun setSpeedLimitCfg(limitCfg: SpeedLimitCfg, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val handQosSetInfo = HandQosSetInfo()
        val handQosSetParam = HandQosSetInfo.HandQosSetParam()//规则列表
        handQosSetParam.opt = 1
        //限速详情
        val handQosRule = HandQosSetInfo.HandQosRule()
        handQosSetParam.rule = handQosRule
        // SpeedLimitCfg here is the nested entry inside limitCfg that holds the MAC and speeds.
        val bean = limitCfg.SpeedLimitCfg
        handQosRule.mac_addr = bean.macAddress//mac地址
        // Float division by 8: downSpeed 800 gives 100.0 and downSpeed 12 gives 1.5. A speed of 0
        // gives 0.0, which the checks below turn into -1.
        handQosRule.d_rate = bean.downSpeed / 8.0f//下行带宽
        handQosRule.u_rate = bean.upSpeed / 8.0f//上行带宽
        // a rate of 0 is sent as -1
        if (handQosRule.d_rate == 0f) {
            handQosRule.d_rate = -1f
        }
        // handQosSetParam.rule is the same object as handQosRule, so this check and the lines
        // below act on the rule built above.
        if (handQosSetParam.rule.u_rate == 0f) {
            handQosSetParam.rule.u_rate = -1f
        }
        // Fixed values sent with every rule: empty device name, enable 1, policy_mode 0,
        // priority_enable 1 and share_mode 1.
        handQosSetParam.rule.dev_name = ""//主机名
        handQosSetParam.rule.enable = 1
        handQosSetParam.rule.policy_mode = 0
        handQosSetParam.rule.priority_enable = 1
        handQosSetParam.rule.share_mode = 1
        // set_rule ends up holding only this one param; clear() on the fresh list removes nothing.
        handQosSetInfo.set_rule = ArrayList()
        handQosSetInfo.set_rule.clear()
        handQosSetInfo.set_rule.add(handQosSetParam)

        // The current maximum QoS speed is read first. limitCfg and the ready-built handQosSetInfo
        // both travel in SpeedLimitCallback, which receives that reply.
        RequestDispatcher.getInstance().getQosSpeedMax2(SpeedLimitCallback(result, limitCfg, callBack, handQosSetInfo))
    }

    override fun getLedLightCfg(callBack: ResultListener<LedLightCfg>) {
        val result = AsyncResult<LedLightCfg>()
        RequestDispatcher.getInstance().getRouterLed2(LedLightCallback(result, callBack))
    }

    override fun getFirmwareVerInfo(callBack: ResultListener<FirmwareVerInfo>) {
        val param = AsyncResult<FirmwareVerInfo>()
        // Firmware version, mesh node list, upgrade status and search nodes all start with
        // the same getNodeStatus2 request. They differ only in the callback that handles the
        // reply.
        RequestDispatcher.getInstance().getNodeStatus2(FirmwareUpgradeInfoCallback(param, callBack))
    }

    /**
     * Same getNodeStatus2 request as getFirmwareVerInfo; MeshNodeListConvertCallback builds the
     * HcMeshNodeList.
     */
    override fun getHcMeshNodeList(callBack: ResultListener<HcMeshNodeList>) {
        val param = AsyncResult<HcMeshNodeList>()
        RequestDispatcher.getInstance().getNodeStatus2(MeshNodeListConvertCallback(param, callBack))
    }

    /**
     * The auto maintain reply is reduced to a Boolean by AutoMaintStatusCallback; setAutoRebootCfg
     * reads the same config before writing.
     */
    override fun getAutoRebootCfg(callBack: ResultListener<Boolean>) {
        val param = AsyncResult<Boolean>()
        RequestDispatcher.getInstance().getAutoMaintainCfg2(AutoMaintStatusCallback(param, callBack))
    }

    override fun fetchDhcpCap(callBack: ResultListener<IpV4DHCPCap>) {
        
    }

    /**
     * getSmartQosCfg and setSmartQosCfg both send getQosCfg2; only the callback differs.
     */
    override fun getSmartQosCfg(callBack: ResultListener<SmartQosParaCfg>) {
        val param = AsyncResult<SmartQosParaCfg>()
        RequestDispatcher.getInstance().getQosCfg2(SmartQosReadCallback(param, callBack))
    }

    override fun reboot(callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The reboot's code is reported after DelayedResultCallback's 5 s wait.
        RequestDispatcher.getInstance().reboot(DelayedResultCallback(param, callBack))
    }

    /**
     * Builds one entry with opt 1 for each serial number, in list order. An empty list still sends
     * a request with an empty list, and duplicate serials produce duplicate entries. The result is
     * reported through DelayedResultCallback, the same callback reboot uses.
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

    override fun fetchSwitchState(callBack: ResultListener<Boolean>) {
    }

    /**
     * Only the location request is sent here. The LED status, level 1 when enableLED is true and 0
     * otherwise, goes into NodeLedCallback, so it is sent only after the location reply arrives.
     */
    override fun setMeshNodeCfg(nodeCfg: MeshNodeCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val nodeLocation = NodeLocation()
        nodeLocation.setLocation(nodeCfg.nodeCfg.nodeLocation)
        nodeLocation.serialNum = nodeCfg.nodeCfg.serialNumber
        val nodeLedStatus = NodeLedStatus()
        nodeLedStatus.setLev(if (nodeCfg.nodeCfg.enableLED) 1 else 0)
        nodeLedStatus.serialNum = nodeCfg.nodeCfg.serialNumber
        RequestDispatcher.getInstance().setNodeLocation2(nodeLocation, NodeLedCallback(param, callBack, nodeLedStatus))
    }

    override fun setAutoRebootCfg(enable: Boolean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The enable flag rides in AutoMaintCallback after the current auto maintain config is
        // read. getAutoRebootCfg reads the same config.
        RequestDispatcher.getInstance().getAutoMaintainCfg2(AutoMaintCallback(param, callBack, enable))
    }

    /**
     * Only the device MAC and name from DeviceInfoCfg are copied; the MAC is the key and the name
     * becomes the remark.
     */
    override fun setTerminalCfg(terminalCfg: TerminalCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val deviceMarks = DeviceMarkList.DevicMarks()
        deviceMarks.setEthaddr(terminalCfg.DeviceInfoCfg.deviceMac)
        deviceMarks.setRemark(terminalCfg.DeviceInfoCfg.deviceName)
        RequestDispatcher.getInstance().setHostMarks2(deviceMarks, BaseBodyEchoCallback(param, callBack))
    }

    /**
     * smartQosParaCfg is applied by SmartQosSaveCallback only after the current QoS config has
     * been read.
     */
    override fun setSmartQosCfg(smartQosParaCfg: SmartQosParaCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        RequestDispatcher.getInstance().getQosCfg2(SmartQosSaveCallback(param, callBack, smartQosParaCfg))
    }

    override fun fetchLanIp(callBack: ResultListener<IPAddress>) {
    }

    /**
     * The connection type comes from the WAN detect reply, converted in WanConnTypeCallback.
     */
    override fun fetchWanConnectType(callBack: ResultListener<WanConnectType>) {
        val param = AsyncResult<WanConnectType>()
        RequestDispatcher.getInstance().getWanDetect2(WanConnTypeCallback(param, callBack))

    }

    override fun setWireless(wireless: Wireless, callBack: ResultListener<Int>) {
    }

    override fun fetchWireless(callBack: ResultListener<Wireless>) {
    }

    /**
     * This Timer is local and separate from the timer field, so stopAlarmListen does not cancel
     * it. Ref.ObjectRef is Kotlin's mutable box, which lets ManualNodeAddCallback read or replace
     * the Timer it holds. java.util.Timer starts its thread as soon as it is created.
     */
    override fun addMeshNode(sn: String, callBack: ResultListener<Int>) {
        val timer = Ref.ObjectRef<Timer>()
        timer.element = Timer()
        val param = AsyncResult<Int>()
        val manualNodeInfo = ManualNodeInfo()
        // sn is stored in serialNumMd5 exactly as given; no hashing happens here.
        manualNodeInfo.serialNumMd5 = sn
        RequestDispatcher.getInstance().addManualNode(manualNodeInfo,
                ManualNodeAddCallback(param, sn, timer, callBack))
    }

    override fun setTermParentControl(mac: String, lorraTixCfg: TermParentControlCfg, callBack: ResultListener<Int>) {
    }

    override fun getHddCfg(callBack: ResultListener<HddList>) {

    }

    /**
     * The TerminalList result is built by HostListCallback from the host list reply.
     */
    override fun getTerminalList(callBack: ResultListener<TerminalList>) {
        val param = AsyncResult<TerminalList>()
        RequestDispatcher.getInstance().getHostList2(HostListCallback(param, callBack))
    }

    /**
     * mac is passed unchanged to getDevAssistantCfg2; deleteEntryByName writes the same config
     * through setDevAssistantCfg2.
     */
    override fun fetchDeviceAssistant(mac: String, callBack: ResultListener<DeviceAssistant>) {
        val param = AsyncResult<DeviceAssistant>()
        RequestDispatcher.getInstance().getDevAssistantCfg2(mac, DeviceAssistantCallback(param, callBack))
    }

    /**
     * Same getNodeStatus2 request as getFirmwareVerInfo; MeshUpgradeCallback builds the
     * UpgradeStatus.
     */
    override fun getUpgradeStatus(callBack: ResultListener<UpgradeStatus>) {
        val param = AsyncResult<UpgradeStatus>()
        RequestDispatcher.getInstance().getNodeStatus2(MeshUpgradeCallback(param, callBack))
    }

    /**
     * The WifiStrengthBean result comes from the Wi-Fi strength reply, handled by
     * WifiPowerCallback; setWifiStrength writes the same setting.
     */
    override fun getWifiStrength(callBack: ResultListener<WifiStrengthBean>) {
        val result = AsyncResult<WifiStrengthBean>()
        RequestDispatcher.getInstance().getWiFiStrength2(WifiPowerCallback(result, callBack))
    }

    override fun requestTermParentControl(callBack: ResultListener<TermParentControlCfg>) {

    }

    override fun fetchTermParentControl(mac: String, callBack: ResultListener<TermParentControlCfg>) {
    }

    override fun setDhcpServerCfg(dhcpServerParamCfg: DHCPServerParamCfg, callBack: ResultListener<Int>) {
    }

    override fun fetchDhcpServerCfg(callBack: ResultListener<DHCPServerParamCfg>) {
    }

    override fun getMeshTimeGroup(callBack: ResultListener<MeshTimeGroup>) {
        val param = AsyncResult<MeshTimeGroup>()
        RequestDispatcher.getInstance().getTimeGroup(TimeGroupConvertCallback(param, callBack))
    }

    /**
     * setWifiTimeSwitch writes the same wireless timer after converting it with
     * RouterDataConverter.toEnergyTimer.
     */
    override fun getWifiTimeSwitch(callBack: ResultListener<WifiTimeSwitchCfg>) {
        val result = AsyncResult<WifiTimeSwitchCfg>()
        RequestDispatcher.getInstance().getWirelessTimer2(EnergyTimerCallback(result, callBack))
    }

    /**
     * Queries the rules for one MAC with opt 1, the same opt value setSpeedLimitCfg sends.
     */
    override fun fetchSpeedLimitList(mac: String, callBack: ResultListener<SpeedLimitList>) {
        val result = AsyncResult<SpeedLimitList>()
        val bean = HandQosGetParam().apply {
            opt = 1
            // Inside apply a bare mac resolves to the parameter, because locals take precedence
            // over receiver members, so this.mac is needed to name the property.
            this.mac = mac
        }

        RequestDispatcher.getInstance().getHandQos2(bean, QosInfoCallback(result, callBack))
    }

    override fun deleteIpAndMacBindingByMac(macAddressList: MacAddressList, callBack: ResultListener<Int>) {
    }

    override fun fetchAccessPoints(callBack: ResultListener<AccessPointList>) {

    }

    override fun setWifiTimeSwitch(switchCfg: WifiTimeSwitchCfg, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val bean = RouterDataConverter.instance.toEnergyTimer(switchCfg)

        RequestDispatcher.getInstance().setWirelessTimer2(bean, BaseBodyForwarder2(result, callBack))
    }

    override fun fetchDeviceCap(callBack: ResultListener<DeviceCap>) {
    }

    /**
     * Each band's level is converted by levelToPriority, using the bean's old device type, before
     * sending. The converted values, not the raw levels, go into the WiFiPower body.
     */
    override fun setWifiStrength(strength: WifiStrengthBean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val wifi24Power = RouterDataConverter.instance.levelToPriority(strength.getPowerLevel24(), strength.getOldDevType())
        val wifi58Power = RouterDataConverter.instance.levelToPriority(strength.getPowerLevel58(), strength.getOldDevType())
        val bean = WiFiPower()
        bean.wifi_2g_power = wifi24Power
        bean.wifi_5g_power = wifi58Power

        RequestDispatcher.getInstance().setWiFiStrength2(bean, BaseBodyRelayCallback(result, callBack))
    }

    override fun fetchNetworkInterface(callBack: ResultListener<NetworkInterface>) {
    }

    override fun getIpAndMacBindingList(callBack: ResultListener<IpAndMacBindingList>) {
    }

    override fun formatHdd(id: String, callBack: ResultListener<Int>) {
    }

    /**
     * The RouterWifiBean result is built by WifiConfigCallback from the getWlanCfg2 reply.
     */
    override fun fetchRouterWifi(callBack: ResultListener<RouterWifiBean>) {
        val param = AsyncResult<RouterWifiBean>()
        RequestDispatcher.getInstance().getWlanCfg2(WifiConfigCallback(param, callBack))
    }

    override fun fetchRouterCap(callBack: ResultListener<RouterCap>) {
    }

    /**
     * Reads the config that setSwitchEnabled writes with setHighDeviceCfg2; HighBeltConfigCallback
     * builds the HighBeltCfg result.
     */
    override fun fetchHighBeltCfg(callBack: ResultListener<HighBeltCfg>) {
        val param = AsyncResult<HighBeltCfg>()
        RequestDispatcher.getInstance().getHighDeviceCfg2(HighBeltConfigCallback(param, callBack))
    }
}
