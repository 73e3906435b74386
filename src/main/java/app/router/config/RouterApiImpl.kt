package app.router.config

import com.hikvision.router.network.net.bean.DeviceAssistant
import com.hikvision.router.network.net.bean.DeviceMarkList
import com.hikvision.router.network.net.bean.HighDeviceConfig
import com.hikvision.router.network.net.bean.Login
import com.hikvision.router.network.net.bean.ManualNodeInfo
import com.hikvision.router.network.net.bean.MxpManageList
import com.hikvision.router.network.net.bean.NodeLedStatus
import com.hikvision.router.network.net.bean.NodeLocation

import app.core.RouterAsyncApi
import app.net.wanmap.RouterDataConverter
import app.cloud.device.ResultCallback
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
import hik.wireless.baseapi.entity.TermLorraTixCfg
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

/**
 * Each implemented call follows one pattern: build an empty AsyncResult, then pass it with the
 * caller's listener to a callback handed to the shared RequestDispatcher. Results arrive through
 * that callback, never as a return value.
 */
class RouterApiImpl : RouterAsyncApi {
    /**
     * Together with timerTask, holds the WAN diagnose poll started by submitTask. Only the most
     * recent poll is reachable through these fields, because each submitTask overwrites both.
     */
    var timer: Timer? = null
    var timerTask: TimerTask? = null

    init {
        // Runs on every construction, against the process-wide dispatcher instance rather than one
        // owned by this object.
        RequestDispatcher.getInstance().release()
    }

    override fun fetchRepeaterConnStatus(callBack: ResultListener<RepeaterConnStatus>) {

    }

    override fun fetchEzvizCfg(callBack: ResultListener<EzvizCfg>) {
    }

    override fun formatDisk(id: String, callBack: ResultListener<FormatStatus>) {
    }

    override fun setSwitchEnabled(enabled: Boolean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val highDeviceConfig = HighDeviceConfig()
        // The switch state goes out as an integer: enabled is 1, disabled is 0.
        highDeviceConfig.status = if (enabled) 1 else 0
        RequestDispatcher.getInstance().setHighDeviceCfg2(highDeviceConfig, object : ResultRelayCallback<Int>(param, callBack) {
            // onResult here returns the fixed value 10 whatever the reply holds. The same constant
            // appears in most setters below; setTerminalCfg returns 0 instead.
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun addIpMacBinding(bindingCfg: AddIpAndMacBindingCfg, callBack: ResultListener<Int>) {
    }

    override fun setIpMacBinding(ipAndMacBindingList: IpAndMacBindingList, callBack: ResultListener<Int>) {
    }

    override fun setLanIp(ipaddress: IPAddress, callBack: ResultListener<Int>) {
    }

    override fun fetchApRfParaCfg(callBack: ResultListener<ApRfParaCfg>) {
    }

    override fun fetchBlackList(callBack: ResultListener<ArrayList<BlackListBean>>) {
        val param = AsyncResult<ArrayList<BlackListBean>>()
        // macFilterList is read from the callback base, and this method only adds the conversion
        // to BlackListBean.
        RequestDispatcher.getInstance().getMacFilter2(object : MacFilterConvertCallback(param, callBack) {
            fun onResult(): ArrayList<BlackListBean> {
                return RouterDataConverter.instance.fromMacFilter(macFilterList)
            }
        })
    }

    override fun fetchFirewallCfg(callBack: ResultListener<FirewallCfg>) {
    }

    override fun setFirewallCfg(firewallCfg: FirewallCfg, callBack: ResultListener<Int>) {
    }

    override fun fetchNatMode(callBack: ResultListener<NATModeInfo>) {
    }

    override fun setNatMode(natModeInfo: NATModeInfo, callBack: ResultListener<Int>) {
    }

    override fun fetchGuestNetworkCap(callBack: ResultListener<GuestNetworkCap>) {
    }

    override fun fetchGuestNetworkCfg(callBack: ResultListener<GuestNetworkCfg>) {
        val param = AsyncResult<GuestNetworkCfg>()
        RequestDispatcher.getInstance().getGuestCfg2(object : WlanCfgConvertCallback(param, callBack) {
            fun onResult(): GuestNetworkCfg {
                return RouterDataConverter.instance.convertToGuestNetworkCfg(guestCfg)
            }
        })
    }

    override fun setGuestNetworkCfg(guestNetworkCfg: GuestNetworkCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // This setter issues a read (getGuestCfg2), not a write. The new guestNetworkCfg travels
        // inside the callback, which receives the fetched config.
        RequestDispatcher.getInstance().getGuestCfg2(object : GuestNetworkSaveCallback(param, callBack, guestNetworkCfg) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun fetchWifiQuality(callBack: ResultListener<WifiQuality>) {
    }

    override fun submitTask(callback: ResultCallback<Any>): Int {
        // Each run reads wanDiagnoseInfo once. A retCode of 0 means the read worked. An errorCode
        // of -1 then means diagnosis is still running and only progress is reported. Any other
        // errorCode ends the poll.
        timerTask = object : WanDiagPollTask(callback) {
            override fun run() {
                val wdata = wanDiagnoseInfo
                if (0 === wdata.getRetCode()) {
                    val res = wdata.getData()
                    if (res.getErrorCode() !== -1) {
                        onAppError(res.getErrorCode().toInt(), res.getStatus())
                        // Stops the poll after a diagnosis result, so no further onProgress
                        // follows an onAppError.
                        onStop()
                    } else {
                        onProgress(res.getStatus())
                    }
                } else {
                    //获取诊断错误，跳出循环
                    onError(-1)
                    onStop()
                }
            }
        }
        // Only this method's timer is stored in the field; the Timer made in unbindDevice is not,
        // so getConnectionState cannot cancel it.
        timer = Timer()
        // The first run is after 500 ms, then one every 5000 ms: at 0.5 s, 5.5 s, 10.5 s and so
        // on, until cancelled.
        timer?.schedule(timerTask, 500, 5000)
        // Returns 0 at once; the diagnosis outcome only reaches the caller through the
        // ResultCallback.
        return 0
    }

    /**
     * Despite its name, this stops the WAN diagnose poll and always returns 0. Timer.cancel does
     * not interrupt a run already executing, and calling it again is harmless.
     */
    override fun getConnectionState(): Int {
        //清空规定时间的任务
        timer?.cancel()
        timerTask?.cancel()
        return 0
    }

    override fun setMeshUserGroup(userGroup: MeshUserGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The app-side MeshUserGroup is converted to the dispatcher's input type before sending.
        // The time and family group setters do the same.
        val userGroupIn = RouterDataConverter.instance.toUserGroup(userGroup)
        RequestDispatcher.getInstance().setUserGroup(userGroupIn, object : BaseBodyReplyCallback(param, callBack) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun deleteEntryByName(ipAddr: String, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // ipAddr is passed through to setDevAssistantCfg2 unchanged.
        RequestDispatcher.getInstance().setDevAssistantCfg2(ipAddr, object : ResultPassCallback(param, callBack) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun fetchMeshSearchNodes(callBack: ResultListener<MeshSearchNodeList>) {
        val param = AsyncResult<MeshSearchNodeList>()
        // This callback has no onResult override, so the conversion to MeshSearchNodeList lives
        // entirely in MeshSearchNodeCallback.
        val callback = MeshSearchNodeCallback(param, callBack)
        RequestDispatcher.getInstance().getNodeStatus2(callback)
    }

    override fun setWifiCredentials(ipaddr: String, port: Int, userName: String, password: String, callBack: ResultListener<Int>) {
        // Only the password is put into the Login. ipaddr, port and userName are not used, and no
        // AsyncResult is created for this call.
        val login = Login()
        login.password = password
        RequestDispatcher.getInstance().doMeshLogin2(login,
                object : BaseBodyCallback(callBack) {
                })
    }

    override fun fetchDeviceInfo(callBack: ResultListener<DeviceInfo>) {

    }

    override fun fetchLinkState(callBack: ResultListener<Int>) {
    }

    override fun fetchSecurityCheck(callBack: ResultListener<SecurityCheck>) {
    }

    override fun fetchCount(callBack: ResultListener<Int>) {

    }

    override fun fetchBssParaCap(callBack: ResultListener<BssParaCap>) {

    }

    override fun setBssAdvancedCfg(bssAdvancedCfg: BssAdvancedCfg, callBack: ResultListener<Int>) {
    }

    override fun fetchWanInfoList(callBack: ResultListener<List<WanInfo>>) {
        val param = AsyncResult<List<WanInfo>>()
        RequestDispatcher.getInstance().getWanStatus2(object : WanStatusCallback(param, callBack) {
            fun onResult(): List<WanInfo> {
                return RouterDataConverter.instance.fromWanStatusList(wanStatusList)
            }
        })
    }

    override fun fetchWanInfo(index: Int, callBack: ResultListener<WanInfo>) {
        val param = AsyncResult<WanInfo>()
        // The full WAN status is requested. index goes to WanInfoCallback, not to the request.
        RequestDispatcher.getInstance().getWanStatus2(object : WanInfoCallback(param, callBack, index) {
        })
    }

    override fun setWanCfg(id: Int, bean: WanCfgBean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The current WAN config is read first. The bean travels in WanCfgSaveCallback, and id is
        // not passed on.
        RequestDispatcher.getInstance().getWanCfg2(object : WanCfgSaveCallback(param, callBack, bean) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun setMeshFamilyGroup(familyGroup: MeshFamilyGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val familyGroupIn = RouterDataConverter.instance.toFamilyGroup(familyGroup)
        RequestDispatcher.getInstance().setFamilyGroup(familyGroupIn, object : ResultPassThroughCallback(param, callBack) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun fetchCounter(callBack: ResultListener<Int>) {

    }

    override fun setRouterWifi(config: RouterWifiBean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // setRouterWifi and fetchRouterWifi both start with getWlanCfg2. Here the callback also
        // carries the new config.
        RequestDispatcher.getInstance().getWlanCfg2(object : WlanSsidApplyCallback(param, callBack, config) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun fetchWanList(callBack: ResultListener<WanListCfgBean>) {
        val param = AsyncResult<WanListCfgBean>()
        // No onResult override; WanListConvertCallback produces the WanListCfgBean itself.
        RequestDispatcher.getInstance().getWanCfg2(object : WanListConvertCallback(param, callBack) {
        })
    }

    override fun setWanList(wan: WanListCfgBean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The same getWanCfg2 read as fetchWanList starts this setter; the new list rides in
        // WanCfgCallback.
        RequestDispatcher.getInstance().getWanCfg2(object : WanCfgCallback(param, callBack, wan) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun clearRecords(devName: String, callBack: ResultListener<Int>) {
    }

    override fun setFeatureEnabled(enabled: Boolean, callBack: ResultListener<Int>) {
    }

    override fun fetchPortWorkStates(callBack: ResultListener<PortWorkStateList>) {
    }

    override fun setWorkMode(workMode: WorkMode, callBack: ResultListener<Int>) {
    }

    override fun fetchWorkMode(callBack: ResultListener<WorkMode>) {
    }

    override fun setBlackList(blackList: List<BlackListBean>, blackListOpr: Int, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The blacklist is converted before the request. The current MAC filter is then read, and
        // the callback gets both blackListOpr and the converted list.
        val macFilterConfigIn = RouterDataConverter.instance.toMacFilter(blackList)
        RequestDispatcher.getInstance().getMacFilter2(object : MacFilterSaveCallback(param, callBack, blackListOpr, macFilterConfigIn) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun setAccountPassword(psw: String, orgPsw: String, callBack: ResultListener<Int>) {
    }

    override fun fetchNetworkCap(callBack: ResultListener<NetworkCap>) {
    }

    override fun fetchMeshFamilyGroup(callBack: ResultListener<MeshFamilyGroup>) {
        val param = AsyncResult<MeshFamilyGroup>()
        RequestDispatcher.getInstance().getFamilyGroup(object : FamilyGroupConvertCallback(param, callBack) {
            fun onResult(): MeshFamilyGroup {
                return RouterDataConverter.instance.fromFamilyGroup(familyGroup)
            }
        })
    }

    override fun fetchMeshUserGroup(callBack: ResultListener<MeshUserGroup>) {
        val param = AsyncResult<MeshUserGroup>()
        RequestDispatcher.getInstance().getUserGroup(object : UserGroupConvertCallback(param, callBack) {
        })
    }

    override fun setMeshTimeGroup(timeGroup: MeshTimeGroup, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val timeGroupIn = RouterDataConverter.instance.toTimeGroup(timeGroup)
        RequestDispatcher.getInstance().setTimeGroup(timeGroupIn, object : BaseBodyAckCallback(param, callBack) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun fetchBssAdvancedCfg(callBack: ResultListener<BssAdvancedCfg>) {
    }

    override fun fetchHddList(callBack: ResultListener<HddList>) {


    }

    override fun fetchBlackListState(callBack: ResultListener<Int>) {
    }

    override fun setSpeedLimitCfg(speedLimitCfg: SpeedLimitCfg, callBack: ResultListener<Int>) {
    }

    override fun fetchLedLightCfg(callBack: ResultListener<LedLightCfg>) {
    }

    override fun fetchFirmwareVerInfo(callBack: ResultListener<FirmwareVerInfo>) {
        val param = AsyncResult<FirmwareVerInfo>()
        // Firmware version, mesh node list, upgrade status, search nodes and reboot all start with
        // the same getNodeStatus2 request. They differ only in the callback that handles the
        // reply.
        RequestDispatcher.getInstance().getNodeStatus2(object : FirmwareUpgradeInfoCallback(param, callBack) {
            fun onResult(): FirmwareVerInfo {
                return RouterDataConverter.instance.fromFirmwareVerInfo(upgradeStatus)
            }
        })
    }

    override fun fetchHcMeshNodes(callBack: ResultListener<HcMeshNodeList>) {
        val param = AsyncResult<HcMeshNodeList>()
        RequestDispatcher.getInstance().getNodeStatus2(object : MeshNodeListConvertCallback(param, callBack) {
            fun onResult(): HcMeshNodeList {
                return RouterDataConverter.instance.fromNodeList(nodeList)
            }
        })
    }

    override fun fetchEnabledState(callBack: ResultListener<Boolean>) {
        val param = AsyncResult<Boolean>()
        RequestDispatcher.getInstance().getAutoMaintainCfg2(object : AutoMaintStatusCallback(param, callBack) {
            fun onResult(): Boolean {
                // The mapping is inverted: enable() == 0 gives true, and any other value, such as
                // 1, gives false.
                return autoMaint.enable() == 0
            }
        })
    }

    override fun fetchDhcpCap(callBack: ResultListener<IpV4DHCPCap>) {
        
    }

    override fun fetchSmartQosCfg(callBack: ResultListener<SmartQosParaCfg>) {
        val param = AsyncResult<SmartQosParaCfg>()
        RequestDispatcher.getInstance().getQosCfg2(object : SmartQosReadCallback(param, callBack) {
            fun onResult(): SmartQosParaCfg {
                return RouterDataConverter.instance.convertToSmartQos(smartQos())
            }
        })
    }

    override fun reboot(callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // reboot itself only sends the node status request. What is sent on reply is left to
        // DelayedResultCallback.
        RequestDispatcher.getInstance().getNodeStatus2(object : DelayedResultCallback(param, callBack) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun setDeviceList(devSnList: List<String>, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val mxpmanage = MxpManageList()
        // Every serial number becomes one entry with opt = 1. An empty devSnList sends an empty
        // list, and duplicates are sent as duplicate entries.
        mxpmanage.setMxp(ArrayList())
        mxpmanage.getMxp().clear()
        for (sn in devSnList) {
            val mxpManage = MxpManageList.MxpManage()
            mxpManage.serialNum = sn
            mxpManage.opt = 1
            mxpmanage.getMxp().add(mxpManage)
        }
        // No anonymous override here; DelayedResultCallback is used as-is.
        RequestDispatcher.getInstance().grantNodeDel2(mxpmanage, DelayedResultCallback(param, callBack))
    }

    override fun fetchBlackListSw(callBack: ResultListener<Boolean>) {
    }

    override fun setMeshNodeCfg(nodeCfg: MeshNodeCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val nodeLocation = NodeLocation()
        // Location and LED level are keyed by the same serialNumber. Location is sent first, and
        // the LED status goes along in the callback for the later step.
        nodeLocation.setLocation(nodeCfg.nodeCfg.nodeLocation)
        nodeLocation.serialNum = nodeCfg.nodeCfg.serialNumber
        val nodeLedStatus = NodeLedStatus()
        // LED enabled maps to level 1, disabled to 0.
        nodeLedStatus.setLev(if (nodeCfg.nodeCfg.enableLED) 1 else 0)
        nodeLedStatus.serialNum = nodeCfg.nodeCfg.serialNumber
        RequestDispatcher.getInstance().setNodeLocation2(nodeLocation, object : NodeLedCallback(param, callBack, nodeLedStatus) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun setPowerSave(enable: Boolean, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The enable flag rides in AutoMaintCallback after the current auto maintain config is
        // read. fetchEnabledState reads the same config.
        RequestDispatcher.getInstance().getAutoMaintainCfg2(object : AutoMaintCallback(param, callBack, enable) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun setTerminalCfg(terminalCfg: TerminalCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        val deviceMarks = DeviceMarkList.DevicMarks()
        // The terminal's MAC becomes ethaddr and its name becomes remark; no other TerminalCfg
        // field is sent.
        deviceMarks.setEthaddr(terminalCfg.DeviceInfoCfg.deviceMac)
        deviceMarks.setRemark(terminalCfg.DeviceInfoCfg.deviceName)
        RequestDispatcher.getInstance().setHostMarks2(deviceMarks, object : BaseBodyEchoCallback(param, callBack) {
            fun onResult(): Int {
                // Returns 0 here, not the 10 used by the other setters.
                return 0
            }
        })
    }

    override fun setSmartQosCfg(smartQosParaCfg: SmartQosParaCfg, callBack: ResultListener<Int>) {
        val param = AsyncResult<Int>()
        // The current QoS config is read first; smartQosParaCfg goes along in the callback.
        RequestDispatcher.getInstance().getQosCfg2(object : SmartQosSaveCallback(param, callBack, smartQosParaCfg) {
            fun onResult(): Int {
                return 10
            }
        })
    }

    override fun fetchLanIp(callBack: ResultListener<IPAddress>) {
    }

    override fun fetchWanConnectType(callBack: ResultListener<WanConnectType>) {
        val param = AsyncResult<WanConnectType>()
        RequestDispatcher.getInstance().getWanDetect2(object : WanConnTypeCallback(param, callBack) {
            fun onResult(): WanConnectType {
                val type = WanConnectType()
                // Both detection values are widened to Long to fit the WanConnectType setters.
                type.wanConnectTypeCfg().setWanType(wanType().toLong())
                type.wanConnectTypeCfg().setWanDetectResult(wandetectResult().toLong())
                return type
            }
        })

    }

    override fun setWireless(wireless: Wireless, callBack: ResultListener<Int>) {
    }

    override fun fetchWireless(callBack: ResultListener<Wireless>) {
    }

    override fun unbindDevice(sn: String, callBack: ResultListener<Int>) {
        // Each call makes a new Timer that is owned by ManualNodeAddCallback, not by the timer
        // field.
        val timer = Timer()
        val param = AsyncResult<Int>()
        val manualNodeInfo = ManualNodeInfo()
        // sn is stored in serialNumMd5 as given, with no hashing in this method.
        manualNodeInfo.serialNumMd5 = sn
        RequestDispatcher.getInstance().addManualNode(manualNodeInfo,
                object : ManualNodeAddCallback(param, sn, timer, callBack) {
                })
    }

    override fun setTermLorraTix(mac: String, lorraTixCfg: TermLorraTixCfg, callBack: ResultListener<Int>) {
    }

    override fun fetchHddInfo(callBack: ResultListener<HddList>) {

    }

    override fun fetchTerminalList(callBack: ResultListener<TerminalList>) {
        val param = AsyncResult<TerminalList>()
        RequestDispatcher.getInstance().getHostList2(object : HostListCallback(param, callBack) {
            fun onResult(): TerminalList {
                return RouterDataConverter.instance.fromHostList(hostList)
            }
        })
    }

    override fun fetchDeviceAssistant(mac: String, callBack: ResultListener<DeviceAssistant>) {
        val param = AsyncResult<DeviceAssistant>()
        // mac is passed through to the request; DeviceAssistantCallback builds the result itself.
        RequestDispatcher.getInstance().getDevAssistantCfg2(mac, object : DeviceAssistantCallback(param, callBack) {
        })
    }

    override fun fetchUpgradeStatus(callBack: ResultListener<UpgradeStatus>) {
        val param = AsyncResult<UpgradeStatus>()
        RequestDispatcher.getInstance().getNodeStatus2(object : MeshUpgradeCallback(param, callBack) {
            fun onResult(): UpgradeStatus {
                return RouterDataConverter.instance.fromUpgradeStatus(meshUpgradeStatus)
            }
        })
    }

    override fun fetchWifiStrength(callBack: ResultListener<WifiStrengthBean>) {
    }

    override fun fetchTermLorraTixCfg(callBack: ResultListener<TermLorraTixCfg>) {

    }

    override fun fetchTermLorraTixByMac(mac: String, callBack: ResultListener<TermLorraTixCfg>) {
    }

    override fun setDhcpServerCfg(dhcpServerParamCfg: DHCPServerParamCfg, callBack: ResultListener<Int>) {
    }

    override fun fetchDhcpServerCfg(callBack: ResultListener<DHCPServerParamCfg>) {
    }

    override fun fetchMeshTimeGroups(callBack: ResultListener<MeshTimeGroup>) {
        val param = AsyncResult<MeshTimeGroup>()
        RequestDispatcher.getInstance().getTimeGroup(object : TimeGroupConvertCallback(param, callBack) {
            fun onResult(): MeshTimeGroup {
                return RouterDataConverter.instance.fromTimeGroup(timeGroup)
            }
        })
    }

    override fun fetchWifiTimeSwitch(callBack: ResultListener<WifiTimeSwitchCfg>) {

    }

    override fun fetchSpeedLimitList(mac: String, callBack: ResultListener<SpeedLimitList>) {

    }

    override fun setMacAddressList(macAddressList: MacAddressList, callBack: ResultListener<Int>) {
    }

    override fun fetchAccessPoints(callBack: ResultListener<AccessPointList>) {

    }

    override fun setWifiTimeSwitch(switchCfg: WifiTimeSwitchCfg, callBack: ResultListener<Int>) {
    }

    override fun fetchDeviceCap(callBack: ResultListener<DeviceCap>) {
    }

    override fun setWifiStrength(wifiStrengthBean: WifiStrengthBean, callBack: ResultListener<Int>) {
    }

    override fun fetchNetworkInterface(callBack: ResultListener<NetworkInterface>) {
    }

    override fun fetchIpMacBinding(callBack: ResultListener<IpAndMacBindingList>) {
    }

    override fun removeById(id: String, callBack: ResultListener<Int>) {
    }

    override fun fetchRouterWifi(callBack: ResultListener<RouterWifiBean>) {
        val param = AsyncResult<RouterWifiBean>()
        RequestDispatcher.getInstance().getWlanCfg2(object : WifiConfigCallback(param, callBack) {
            fun onResult(): RouterWifiBean {
                return RouterDataConverter.instance.fromWlanCfg(wlanCfg)
            }
        })
    }

    override fun fetchRouterCap(callBack: ResultListener<RouterCap>) {
    }

    override fun fetchHighBeltCfg(callBack: ResultListener<HighBeltCfg>) {
        val param = AsyncResult<HighBeltCfg>()
        // This reads the same high device config that setSwitchEnabled writes through
        // setHighDeviceCfg2.
        RequestDispatcher.getInstance().getHighDeviceCfg2(object : HighBeltConfigCallback(param, callBack) {
            fun onResult(): HighBeltCfg {
                return RouterDataConverter.instance.fromHighBeltConfig(highDeviceConfig)
            }
        })
    }
}
