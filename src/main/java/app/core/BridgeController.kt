/*
 * Declares the operations an app uses on a bridge device: wireless and channel-scan settings, ping
 * watchdog, bandwidth testing, WAN and IP settings, firmware upgrade, reboot and reset. Readable
 * state is exposed mostly as nullable val properties, paired with set functions that return an
 * Int. No member declares @Throws. The members at the end have default bodies that forward to
 * saveConfig or getNetworkCap, so an implementer only supplies those two and the aliases follow.
 */
package app.core

import java.io.File

/**
 * Bridge（中继/桥接）管理抽象接口。
 */
interface BridgeController {
    /**
     * This is read through this property and written through setPingWatchdogCfg. pingWatchdogCap
     * exposes the matching capability.
     */
    val pingWatchdogCfg: hik.wireless.baseapi.entity.bridge.PingWatchdogCfg?
    val bandwidthTestCfg: hik.wireless.baseapi.entity.bridge.BandwidthTestCfg?
    val bandwidthTestStatus: hik.wireless.baseapi.entity.bridge.BandwidthTestStatus?
    val bandWidthTestResult: hik.wireless.baseapi.entity.bridge.BandWidthTestResult?
    fun pingTest(address: String): hik.wireless.baseapi.entity.bridge.PingTestResult?
    val wireless: hik.wireless.baseapi.entity.bridge.Wireless?
    val chanScanResult: hik.wireless.baseapi.entity.bridge.ChanScanResult?
    fun setWireless(wireless: hik.wireless.baseapi.entity.bridge.Wireless): Int
    /**
     * This takes three password strings, in the order new, old and real.
     */
    fun modifyPassword(newPassword: String, oldPassword: String, realPassword: String): Int
    /**
     * This has the same signature as AcController.setWanCfg, so a class implementing both
     * interfaces satisfies both with one method.
     */
    fun setWanCfg(wanCfg: hik.wireless.baseapi.entity.WanCfg, ipAddress: hik.wireless.baseapi.entity.IPAddress?): Int
    /**
     * This pairs with the dialSwitch property, which reads the same DialSwitchCfg type.
     */
    fun setDialSwitch(dialSwitchCfg: hik.wireless.baseapi.entity.bridge.DialSwitchCfg): Int
    val wirelessCap: hik.wireless.baseapi.entity.bridge.WirelessCap?
    fun saveConfig(): Int
    /**
     * This returns a ChanScanCfg, not the ChanScanStatus that chanScanStatus returns.
     */
    val chanCurStatus: hik.wireless.baseapi.entity.bridge.ChanScanCfg?
    fun getRemainTime(ssidType: String): Int
    val dialSwitch: hik.wireless.baseapi.entity.bridge.DialSwitchCfg?
    val deviceInfo: hik.wireless.baseapi.entity.acap.DeviceInfo?
    fun getWanCfg(index: Int): hik.wireless.baseapi.entity.WanCfg?
    fun getWanInfo(index: Int): hik.wireless.baseapi.entity.WanInfo?
    fun setSwitchEnable(enable: Boolean, ssidType: String): Int
    fun getQuickSetCfg(): hik.wireless.baseapi.entity.bridge.QuickSetCfg?
    fun enableChanScan(enable: Boolean): Int
    fun modifyDevName(deviceName: String): Int
    fun addStaProfile(ip: String, port: Int, userName: String, password: String): Int
    fun getBridgeTopoCfg(): hik.wireless.baseapi.entity.bridge.BridgeTopoCfg?
    fun getDeviceStatus(): hik.wireless.baseapi.entity.bridge.DeviceStatus?
    fun setPingWatchdogCfg(cfg: hik.wireless.baseapi.entity.bridge.PingWatchdogCfg): Int
    /**
     * This toggles the test on or off. Its progress and outcome are read through
     * bandwidthTestStatus and bandWidthTestResult.
     */
    fun switchBandwidthTest(enable: Boolean): Int
    val pingWatchdogCap: hik.wireless.baseapi.entity.bridge.PingWatchdogCap?
    fun getTransStatusList(): hik.wireless.baseapi.entity.bridge.TransStatusList?
    fun getNetworkCap(): hik.wireless.baseapi.entity.bridge.NetworkCap?
    fun setExtendTime(ssidType: String, extendTime: Int): Int
    fun setStpEnabled(enable: Boolean): Int
    /**
     * Set and get address the IP configuration by the same Int index.
     */
    fun setIpAddress(index: Int, ipAddress: hik.wireless.baseapi.entity.IPAddress): Int
    fun getIpAddress(index: Int): hik.wireless.baseapi.entity.IPAddress?
    fun rebootDev(): Int
    /**
     * upgradeStatus is read as a property, while starting an update takes a firmware File.
     */
    val upgradeStatus: hik.wireless.baseapi.entity.UpgradeStatus?
    fun startUpdate(firmwarePkgFile: File): Int
    fun getErrorDesc(handle: Int): Int
    /**
     * This reports its outcome as a Boolean, unlike the Int results elsewhere, and takes an Int
     * handle just as getErrorDesc does.
     */
    fun stopUpgrade(handle: Int): Boolean
    val chanScanStatus: hik.wireless.baseapi.entity.bridge.ChanScanStatus?
    fun getIfacePortStatus(index: Int): Boolean
    fun resetFactory(): Int
    // The SDK's last error (saveConfig) and the network capabilities under the names the bridge
    // screens read them by
    val errorCode: Int get() = saveConfig()
    /**
     * A property with only a get() has no backing field, so every read of lastError or errorCode
     * calls saveConfig again.
     */
    val lastError: Int get() = saveConfig()
    fun lastErrorCode(): Int = saveConfig()
    fun queryErrorCode(): Int = saveConfig()
    /**
     * Both of these forward straight to getNetworkCap, so all three names return the same result.
     */
    fun getNetworkCap2(): hik.wireless.baseapi.entity.bridge.NetworkCap? = getNetworkCap()
    fun loadNetworkCap(): hik.wireless.baseapi.entity.bridge.NetworkCap? = getNetworkCap()
}
