package app.core

import java.io.File

/**
 * Bridge（中继/桥接）管理抽象接口。
 */
interface BridgeController {
    fun getPingWatchdogCfg(): hik.wireless.baseapi.entity.bridge.PingWatchdogCfg
    fun getBandwidthTestCfg(): hik.wireless.baseapi.entity.bridge.BandwidthTestCfg
    fun getBandwidthTestStatus(): hik.wireless.baseapi.entity.bridge.BandwidthTestStatus
    fun getBandwidthTest(): hik.wireless.baseapi.entity.bridge.BandWidthTestResult
    fun getPingTestResult(address: String): hik.wireless.baseapi.entity.bridge.PingTestResult
    fun getWireless(): hik.wireless.baseapi.entity.bridge.Wireless
    fun getChanScanResult(): hik.wireless.baseapi.entity.bridge.ChanScanResult
    fun setWireless(wireless: hik.wireless.baseapi.entity.bridge.Wireless): Int
    /**
     * All three arguments are Strings, so the compiler cannot catch them being passed in the wrong
     * order.
     */
    fun setStaCredentials(ssid: String, key: String, security: String): Int
    /**
     * This has the same signature as AcController.setWanCfg, so a class implementing both
     * interfaces satisfies both with one method. The same holds for saveConfig.
     */
    fun setWanCfg(wanCfg: hik.wireless.baseapi.entity.WanCfg, ipAddress: hik.wireless.baseapi.entity.IPAddress): Int
    fun setDialSwitchCfg(dialSwitchCfg: hik.wireless.baseapi.entity.bridge.DialSwitchCfg): Int
    fun getWirelessCap(): hik.wireless.baseapi.entity.bridge.WirelessCap
    fun saveConfig(): Int
    fun getChanScanCfg(): hik.wireless.baseapi.entity.bridge.ChanScanCfg
    fun removeStaEntry(staId: String): Int
    fun getDialSwitchCfg(): hik.wireless.baseapi.entity.bridge.DialSwitchCfg
    fun getDeviceInfo(): hik.wireless.baseapi.entity.acap.DeviceInfo
    /**
     * This takes an Int index, while AcController.getWanCfg takes a String id, so the two are
     * separate overloads in a class implementing both.
     */
    fun getWanCfg(index: Int): hik.wireless.baseapi.entity.WanCfg
    fun getWanInfo(index: Int): hik.wireless.baseapi.entity.WanInfo
    fun setHostName(enable: Boolean, hostName: String): Int
    fun getQuickSetCfg(): hik.wireless.baseapi.entity.bridge.QuickSetCfg
    fun setLedEnabled(enable: Boolean): Int
    fun setDeviceName(deviceName: String): Int
    fun addStaProfile(ssid: String, opType: Int, wpaKey: String, password: String): Int
    fun getBridgeTopoCfg(): hik.wireless.baseapi.entity.bridge.BridgeTopoCfg
    fun getDeviceStatus(): hik.wireless.baseapi.entity.bridge.DeviceStatus
    fun setPingWatchdogCfg(cfg: hik.wireless.baseapi.entity.bridge.PingWatchdogCfg): Int
    fun setWatchdogCaseEnabled(enable: Boolean): Int
    fun getPingWatchdogCap(): hik.wireless.baseapi.entity.bridge.PingWatchdogCap
    fun getTransStatusList(): hik.wireless.baseapi.entity.bridge.TransStatusList
    fun networkCap2(): hik.wireless.baseapi.entity.bridge.NetworkCap
    fun setHiveAddress(hive: String, preIndex: Int): Int
    fun setStpEnabled(enable: Boolean): Int
    fun setIpAddress(index: Int, ipAddress: hik.wireless.baseapi.entity.IPAddress): Int
    fun getIpAddress(index: Int): hik.wireless.baseapi.entity.IPAddress
    fun rebootDev(): Int
    fun getUpgradeStatus2(): hik.wireless.baseapi.entity.UpgradeStatus
    fun upgradeFirmware(firmwarePkgFile: File): Int
    fun setPortMode(mode: Int): Int
    fun getChanScanStatus(): hik.wireless.baseapi.entity.bridge.ChanScanStatus
    fun getIfacePortStatus(index: Int): Boolean
    fun resetFactory(): Int
}
