package app.core

import com.hikvision.router.network.net.bean.DeviceAssistant

import acap.util.ResultListener
import app.cloud.device.ResultCallback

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

/**
 * 路由器异步 API。
 *
 * 查询与设置结果均通过 ResultListener<T> 回调返回。
 */
interface RouterAsyncApi {

    // ==================== 无线管理 ====================

    /** 获取无线配置 */
    fun fetchWireless(listener: ResultListener<Wireless>)

    /** 设置无线配置 */
    fun setWireless(wireless: Wireless, listener: ResultListener<Int>)

    /** 获取自动维护（定时重启）使能 */
    fun getAutoRebootCfg(listener: ResultListener<Boolean>)

    /** 设置指示灯使能 */
    fun setLedLightCfg(enabled: Boolean, listener: ResultListener<Int>)

    // ==================== Wi-Fi 时间开关 ====================

    /** 获取 Wi-Fi 定时开关配置 */
    fun getWifiTimeSwitch(listener: ResultListener<WifiTimeSwitchCfg>)

    /** 设置 Wi-Fi 定时开关配置 */
    fun setWifiTimeSwitch(cfg: WifiTimeSwitchCfg, listener: ResultListener<Int>)

    // ==================== WAN & 网络接口 ====================

    /** 获取 WAN 连接类型 */
    fun fetchWanConnectType(listener: ResultListener<WanConnectType>)

    /** 获取 WAN 接口列表 */
    fun getNetCfg(listener: ResultListener<WanListCfgBean>)

    /** 设置 WAN 接口列表 */
    fun saveAllWanCfg(cfg: WanListCfgBean, listener: ResultListener<Int>)

    /** 获取指定 WAN 口信息 */
    fun getWanInfo(index: Int, listener: ResultListener<WanInfo>)

    /** 获取 WAN 口信息（列表形式） */
    fun getWanInfo(listener: ResultListener<List<WanInfo>>)

    /** 设置指定 WAN 口配置 */
    fun setWanCfg(index: Int, cfg: WanCfgBean, listener: ResultListener<Int>)

    /** 获取网络接口状态 */
    fun fetchNetworkInterface(listener: ResultListener<NetworkInterface>)

    /** 获取路由器能力集 */
    fun fetchRouterCap(listener: ResultListener<RouterCap>)

    /** 获取网络能力集 */
    fun fetchNetworkCap(listener: ResultListener<NetworkCap>)

    /** 获取 IPv4 DHCP 能力 */
    fun fetchDhcpCap(listener: ResultListener<IpV4DHCPCap>)

    /** 获取 DHCP 服务器配置 */
    fun fetchDhcpServerCfg(listener: ResultListener<DHCPServerParamCfg>)

    /** 设置 DHCP 服务器配置 */
    fun setDhcpServerCfg(cfg: DHCPServerParamCfg, listener: ResultListener<Int>)

    /** 获取 HighBelt 配置 */
    fun fetchHighBeltCfg(listener: ResultListener<HighBeltCfg>)

    // ==================== LAN IP ====================

    /** 获取 LAN IP 地址 */
    fun fetchLanIp(listener: ResultListener<IPAddress>)

    /** 设置 LAN IP 地址 */
    fun setIPAddress(ip: IPAddress, listener: ResultListener<Int>)

    // ==================== NAT ====================

    /** 获取 NAT 模式 */
    fun getNatModeInfo(listener: ResultListener<NATModeInfo>)

    /** 设置 NAT 模式 */
    fun setNatModeInfo(info: NATModeInfo, listener: ResultListener<Int>)

    // ==================== 中继 ====================

    /** 获取中继连接状态 */
    fun fetchRepeaterConnStatus(listener: ResultListener<RepeaterConnStatus>)

    // ==================== 路由器 Wi-Fi ====================

    /** 设置路由器 Wi-Fi 配置 */
    fun setWifiCfg(wifi: RouterWifiBean, listener: ResultListener<Int>)

    /** 获取路由器 Wi-Fi 配置 */
    fun fetchRouterWifi(listener: ResultListener<RouterWifiBean>)

    /** 获取 Wi-Fi 强度配置 */
    fun getWifiStrength(listener: ResultListener<WifiStrengthBean>)

    /** 设置 Wi-Fi 强度配置 */
    fun setWifiStrength(strength: WifiStrengthBean, listener: ResultListener<Int>)

    /** 设置高速（HighBelt）模式使能 */
    fun setSwitchEnabled(enabled: Boolean, listener: ResultListener<Int>)

    /** 是否支持 WPA3 */
    fun fetchSwitchState(listener: ResultListener<Boolean>)

    /** 停止告警监听（关闭布防通道） */
    fun stopAlarmListen(): Int

    // ==================== 终端管理 ====================

    /** 获取终端列表 */
    fun getTerminalList(listener: ResultListener<TerminalList>)

    /** 按序列号删除 Mesh 节点 */
    fun deleteMeshNodes(serialNumbers: List<String>, listener: ResultListener<Int>)

    /** 设置终端配置 */
    fun setTerminalCfg(cfg: TerminalCfg, listener: ResultListener<Int>)

    /** 获取设备辅助信息 */
    fun fetchDeviceAssistant(mac: String, listener: ResultListener<DeviceAssistant>)

    // ==================== 终端限速与控制 ====================

    /** 获取限速列表 */
    fun fetchSpeedLimitList(type: String, listener: ResultListener<SpeedLimitList>)

    /** 设置限速配置 */
    fun setSpeedLimitCfg(cfg: SpeedLimitCfg, listener: ResultListener<Int>)

    /** 获取黑名单列表 */
    fun fetchBlackList(listener: ResultListener<ArrayList<BlackListBean>>)

    /** 设置黑名单 */
    fun setBlackList(list: List<BlackListBean>, type: Int, listener: ResultListener<Int>)

    // ==================== IP-MAC 绑定 ====================

    /** 获取 IP-MAC 绑定列表 */
    fun getIpAndMacBindingList(listener: ResultListener<IpAndMacBindingList>)

    /** 添加 IP-MAC 绑定 */
    fun addIpAndMacBinding(cfg: AddIpAndMacBindingCfg, listener: ResultListener<Int>)

    /** 设置 IP-MAC 绑定列表 */
    fun setIpAndMacBinding(list: IpAndMacBindingList, listener: ResultListener<Int>)

    // ==================== 家长控制 ====================

    /** 获取家长控制配置 */
    fun requestTermParentControl(listener: ResultListener<TermParentControlCfg>)

    /** 获取指定终端家长控制配置 */
    fun fetchTermParentControl(mac: String, listener: ResultListener<TermParentControlCfg>)

    /** 设置指定终端家长控制配置 */
    fun setTermParentControl(mac: String, cfg: TermParentControlCfg, listener: ResultListener<Int>)

    // ==================== 设备安全 ====================

    /** 按 MAC 删除 IP-MAC 绑定 */
    fun deleteIpAndMacBindingByMac(list: MacAddressList, listener: ResultListener<Int>)

    /** 获取安全检测状态 */
    fun getSafeCheckCfg(listener: ResultListener<SecurityCheck>)

    /** 获取端口工作状态列表 */
    fun fetchPortWorkStates(listener: ResultListener<PortWorkStateList>)

    /** 获取防火墙配置 */
    fun getFirewallCfg(listener: ResultListener<FirewallCfg>)

    /** 设置防火墙配置 */
    fun setFirewallCfg(cfg: FirewallCfg, listener: ResultListener<Int>)

    /** 开启 Wi-Fi 加速 */
    fun speedUpWifi(listener: ResultListener<Int>)

    // ==================== 硬盘管理 ====================

    /** 获取硬盘信息 */
    fun getHddCfg(listener: ResultListener<HddList>)

    /** 获取硬盘能力集 */
    fun fetchHddList(listener: ResultListener<HddList>)

    /** 获取硬盘格式化状态 */
    fun getHddFormatStatus(diskId: String, listener: ResultListener<FormatStatus>)

    // ==================== BSS 与访客网络 ====================

    /** 获取 BSS 高级配置 */
    fun fetchBssAdvancedCfg(listener: ResultListener<BssAdvancedCfg>)

    /** 设置 BSS 高级配置 */
    fun setBssAdvancedCfg(cfg: BssAdvancedCfg, listener: ResultListener<Int>)

    /** 获取 BSS 参数能力集 */
    fun fetchBssParaCap(listener: ResultListener<BssParaCap>)

    /** 获取访客网络配置 */
    fun getGuestNet(listener: ResultListener<GuestNetworkCfg>)

    /** 设置访客网络配置 */
    fun setGuestNet(cfg: GuestNetworkCfg, listener: ResultListener<Int>)

    /** 获取访客网络能力集 */
    fun getGuestNetworkCap(listener: ResultListener<GuestNetworkCap>)

    // ==================== 设备管理 ====================

    /** 获取设备能力集 */
    fun fetchDeviceCap(listener: ResultListener<DeviceCap>)

    /** 格式化硬盘 */
    fun formatHdd(diskId: String, listener: ResultListener<Int>)

    /** 获取 LED 灯配置 */
    fun getLedLightCfg(listener: ResultListener<LedLightCfg>)

    /** 设置 Mesh 节点配置 */
    fun setMeshNodeCfg(cfg: MeshNodeCfg, listener: ResultListener<Int>)

    /** 获取 AP 射频参数配置 */
    fun fetchApRfParaCfg(listener: ResultListener<ApRfParaCfg>)

    /** 获取固件版本信息 */
    fun getFirmwareVerInfo(listener: ResultListener<FirmwareVerInfo>)

    /** 获取萤石配置 */
    fun getEzvizCfg(listener: ResultListener<EzvizCfg>)

    /** 获取升级状态 */
    fun getUpgradeStatus(listener: ResultListener<UpgradeStatus>)

    // ==================== Mesh 组管理 ====================

    /** 获取 Mesh 用户组 */
    fun getMeshUserGroup(listener: ResultListener<MeshUserGroup>)

    /** 设置 Mesh 用户组 */
    fun setMeshUserGroup(group: MeshUserGroup, listener: ResultListener<Int>)

    /** 获取 Mesh 家庭组 */
    fun getMeshFamilyGroup(listener: ResultListener<MeshFamilyGroup>)

    /** 设置 Mesh 家庭组 */
    fun setMeshFamilyGroup(group: MeshFamilyGroup, listener: ResultListener<Int>)

    /** 获取 Mesh 时间组 */
    fun getMeshTimeGroup(listener: ResultListener<MeshTimeGroup>)

    /** 设置 Mesh 时间组 */
    fun setMeshTimeGroup(group: MeshTimeGroup, listener: ResultListener<Int>)

    /** 获取 Mesh 节点列表 */
    fun getHcMeshNodeList(listener: ResultListener<HcMeshNodeList>)

    /** 获取搜索到的 Mesh 节点列表 */
    fun searchMeshNode(listener: ResultListener<MeshSearchNodeList>)

    // ==================== 基本控制 ====================

    /** 重启设备 */
    fun reboot(listener: ResultListener<Int>)

    /** 开始告警监听（注册回调并布防） */
    fun startAlarmListen(callback: ResultCallback<Any>): Int

    /** 删除名称条目 */
    fun deleteEntryByName(name: String, listener: ResultListener<Int>)

    /** 按序列号添加 Mesh 节点，等待其上线 */
    fun addMeshNode(serialNumber: String, listener: ResultListener<Int>)

    /** 设置设备名 */
    fun setDeviceName(name: String, listener: ResultListener<Int>)

    /** 获取接入点列表 */
    fun fetchAccessPoints(listener: ResultListener<AccessPointList>)

    /** 恢复出厂设置 */
    fun recovery(listener: ResultListener<Int>)

    /** 获取工作模式 */
    fun fetchWorkMode(listener: ResultListener<WorkMode>)

    /** 设置工作模式 */
    fun setWorkMode(mode: WorkMode, listener: ResultListener<Int>)

    /** 获取 Wi-Fi 质量信息 */
    fun queryWifiQuality(listener: ResultListener<WifiQuality>)

    /** 开始远程升级 */
    fun startUpgrade(listener: ResultListener<Int>)

    /** 设置账户密码 */
    fun setAccountPassword(password: String, oldPassword: String, listener: ResultListener<Int>)
    
    /** 获取设备信息 */
    fun getDeviceInfo(listener: ResultListener<DeviceInfo>)

    /** 登录设备 */
    fun login(ip: String, port: Int, user: String, password: String, listener: ResultListener<Int>)
    /** 设置自动维护（定时重启）使能 */
    fun setAutoRebootCfg(enabled: Boolean, listener: ResultListener<Int>)

    /** 一键连接 IPC（智连） */
    fun addResultListener(listener: ResultListener<Int>)

    /** 设置智能 QoS 配置 */
    fun setSmartQosCfg(cfg: SmartQosParaCfg, listener: ResultListener<Int>)

    /** 获取智能 QoS 配置 */
    fun getSmartQosCfg(listener: ResultListener<SmartQosParaCfg>)
}
