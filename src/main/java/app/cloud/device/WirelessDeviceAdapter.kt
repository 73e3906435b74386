/*
 * Implements BridgeController by forwarding calls to the HCSDKManager singleton, with most calls
 * tagged with the session id held in mUid. addStaProfile has to run before the other calls: it
 * drops any previous session, waits briefly, logs in and stores the returned id for later calls to
 * reuse. Getters hand back the SDK's objects as they come, nullable where the SDK may give none.
 * Several setters read the current config, change a few fields and write it back. When that read
 * gives null they return the SDK's last error instead.
 */
package app.cloud.device

import app.core.BridgeController
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.UserCfg
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.bridge.BandWidthTestResult
import hik.wireless.baseapi.entity.bridge.BandwidthTestCfg
import hik.wireless.baseapi.entity.bridge.BandwidthTestStatus
import hik.wireless.baseapi.entity.bridge.BridgeTopoCfg
import hik.wireless.baseapi.entity.bridge.ChanScanCfg
import hik.wireless.baseapi.entity.bridge.ChanScanResult
import hik.wireless.baseapi.entity.bridge.ChanScanStatus
import hik.wireless.baseapi.entity.bridge.DeviceStatus
import hik.wireless.baseapi.entity.bridge.DialSwitchCfg
import hik.wireless.baseapi.entity.bridge.NetworkCap
import hik.wireless.baseapi.entity.bridge.PingTestResult
import hik.wireless.baseapi.entity.bridge.PingWatchdogCap
import hik.wireless.baseapi.entity.bridge.PingWatchdogCfg
import hik.wireless.baseapi.entity.bridge.QuickSetCfg
import hik.wireless.baseapi.entity.bridge.TransStatusList
import hik.wireless.baseapi.entity.bridge.Wireless
import hik.wireless.baseapi.entity.bridge.WirelessCap
import java.io.File

class WirelessDeviceAdapter : BridgeController {
    /**
     * Starts at -1 and is overwritten with whatever login returns in addStaProfile, failure values
     * included.
     */
    var mUid: Int = -1

    /**
     * Returns the SDK result without storing it; only addStaProfile keeps it in mUid.
     */
    fun loginDevice(ip: String, port: Int, userName: String, password: String): Int =
        HCSDKManager.getInstance().login(ip, port, userName, password)

    /**
     * On the first addStaProfile this runs with mUid still -1.
     */
    fun logout(): Int = HCSDKManager.getInstance().logout(mUid)

    override fun addStaProfile(
        ip: String,
        port: Int,
        userName: String,
        password: String
    ): Int {
        // Drop the previous session before logging in again
        logout()
        // Blocks the calling thread for 200 ms between the logout and the new login.
        Thread.sleep(200)
        mUid = loginDevice(ip, port, userName, password)
        return mUid
    }

    override fun modifyPassword(
        psw: String,

        orgPsw: String,
        realPsw: String,
    ): Int {

        // Reading the current user config first means the write-back keeps every field except the
        // two password fields set below.
        val cfg: UserCfg = HCSDKManager.getInstance().getUserCfg(mUid)

        cfg.password = psw
        cfg.loginPassword = orgPsw
        val res: Int = HCSDKManager.getInstance().setUserCfg(mUid, cfg)
        // Device error 11 is reported as 4003
        if (res == 11) {
            return 4003
        }
        return res
    }

    /**
     * Each property getter calls the SDK on every access, so reading one twice makes two SDK
     * calls.
     */
    override val chanScanStatus: ChanScanStatus? get() =
        HCSDKManager.getInstance().getChanScanStatus(mUid)

    override val chanScanResult: ChanScanResult? get() =
        HCSDKManager.getInstance().getChanScanResult(mUid)

    override val chanCurStatus: ChanScanCfg? get() =
        HCSDKManager.getInstance().getChanScanCfg(mUid)

    override fun getTransStatusList(): TransStatusList? =
        HCSDKManager.getInstance().getTransStatusList(mUid)

    override fun getBridgeTopoCfg(): BridgeTopoCfg? =
        HCSDKManager.getInstance().getBridgeTopoCfg(mUid)

    /**
     * Here the WAN id goes to the SDK as a string, while getIpAddress and getWanInfo pass it as an
     * Int.
     */
    override fun getWanCfg(id: Int): WanCfg? = HCSDKManager.getInstance().getWanCfg(mUid, id.toString())

    override val dialSwitch: DialSwitchCfg? get() =
        HCSDKManager.getInstance().getDialSwitchCfg(mUid)

    override val deviceInfo: DeviceInfo? get() = HCSDKManager.getInstance().getDeviceInfo(mUid)

    override fun getDeviceStatus(): DeviceStatus? = HCSDKManager.getInstance().getDeviceStatus(mUid)

    override fun getQuickSetCfg(): QuickSetCfg? = HCSDKManager.getInstance().getQuickSetCfg(mUid)

    override val pingWatchdogCap: PingWatchdogCap? get() =
        HCSDKManager.getInstance().getPingWatchdogCap(mUid)

    override val pingWatchdogCfg: PingWatchdogCfg? get() =
        HCSDKManager.getInstance().getPingWatchdogCfg(mUid)

    /**
     * Reads with an empty type string, the same one setWireless writes with.
     */
    override val wireless: Wireless? get() = HCSDKManager.getInstance().getBridgeWirelessByType(mUid, "")

    override val wirelessCap: WirelessCap? get() = HCSDKManager.getInstance().getWirelessCap(mUid)

    override val bandwidthTestCfg: BandwidthTestCfg? get() =
        HCSDKManager.getInstance().getBandwidthTestCfg(mUid)

    override val bandwidthTestStatus: BandwidthTestStatus? get() =
        HCSDKManager.getInstance().getBandwidthTestStatus(mUid)

    override val bandWidthTestResult: BandWidthTestResult? get() =
        HCSDKManager.getInstance().getBandwidthTestResult(mUid)

    override fun pingTest(ipaddr: String): PingTestResult? =
        HCSDKManager.getInstance().pingTest(mUid,ipaddr)

    override val upgradeStatus: UpgradeStatus? get() = HCSDKManager.getInstance().getUpgradeStatus(mUid)

    override fun getIpAddress(id: Int): IPAddress? = HCSDKManager.getInstance().getIpAddress(mUid,id)

    override fun getNetworkCap(): NetworkCap? = HCSDKManager.getInstance().getBridgeNetworkCap(mUid)

    override fun getWanInfo(id: Int): WanInfo? = HCSDKManager.getInstance().getWanInfo(mUid, id)

    override fun enableChanScan(enable: Boolean): Int = HCSDKManager.getInstance().setChanScan(mUid,enable)

    override fun setExtendTime(ssid: String, extendTime: Int): Int {
        // Only extendTime changes, and the rest of the fetched config is written back under the
        // same ssid. If the read gives null, nothing is written and saveConfig's value, the SDK's
        // last error, is returned.
        val wireless = HCSDKManager.getInstance().getBridgeWirelessByType(mUid,ssid)
        if (wireless != null) {
            wireless.extendTime=extendTime
            return HCSDKManager.getInstance().setBridgeWireless(mUid,wireless,ssid)
        }

        return saveConfig()
    }

    /**
     * Same read-modify-write as setExtendTime, but it changes only the enabled flag.
     */
    override fun setSwitchEnable(enabled: Boolean, ssid: String): Int {
        val wireless = HCSDKManager.getInstance().getBridgeWirelessByType(mUid,ssid)
        if (wireless != null) {
            wireless.enabled=enabled
            return HCSDKManager.getInstance().setBridgeWireless(mUid,wireless,ssid)
        }
        return saveConfig()
    }

    /**
     * Follows the same read-modify-write pattern on the device info, but a failed read returns
     * lastError directly.
     */
    override fun modifyDevName(devName: String): Int {
        val info = HCSDKManager.getInstance().getDeviceInfo(mUid)
        if (info != null) {
            info.deviceName=devName
            return HCSDKManager.getInstance().setDeviceInfo(mUid,info)
        }
        return HCSDKManager.getInstance().lastError
    }

    override fun setStpEnabled(enabled: Boolean): Int {
        // Sends a new QuickSetCfg holding only setupCfg.enabled, without reading the current
        // config, so other fields go as a fresh QuickSetCfg holds them.
        val setCfg = QuickSetCfg().apply {
            setupCfg = QuickSetCfg.QuickSetupCfgBean().apply { this.enabled = enabled }
        }
        return HCSDKManager.getInstance().setQuickSetCfg(mUid, setCfg)
    }

    override fun switchBandwidthTest(enable: Boolean): Int =
        HCSDKManager.getInstance().setBandwidthTest(mUid,enable)

    override fun setWireless(cfg: Wireless): Int =
        HCSDKManager.getInstance().setBridgeWireless(mUid, cfg,"")

    override fun setIpAddress(id: Int, ipCfg: IPAddress): Int =
        HCSDKManager.getInstance().setIpAddress(mUid,ipCfg,id)

    /**
     * Passes id straight to getUpgradeState, without the session id.
     */
    override fun getErrorDesc(id: Int): Int =
        HCSDKManager.getInstance().getUpgradeState(id)

    /**
     * Closes the upgrade handle passed in; the handle is separate from mUid.
     */
    override fun stopUpgrade(handle: Int): Boolean =
        HCSDKManager.getInstance().closeUpgradeHandle(handle)

    override fun setWanCfg(
        wanCfg: WanCfg,
        address: IPAddress?
    ): Int {

        // The device's WAN config is read back by wanCfg.id. Only connectType, enabled and, for
        // dial-up, the credentials are copied onto it, so other fields keep their device values.
        val wanId = wanCfg.id
        val cfg: WanCfg? = HCSDKManager.getInstance().getWanCfg(mUid, wanId)
        if (cfg != null) {
            cfg.connectType = wanCfg.connectType
            cfg.enabled = wanCfg.enabled
            // For any other connect type, the device's stored user name and password stay as they
            // were.
            if (wanCfg.connectType == "DialUpInternet") {
                cfg.userName = wanCfg.userName
                cfg.password = wanCfg.password
            }
            val setWanCfgRes: Int = HCSDKManager.getInstance().setWanCfg(mUid, cfg, wanId)
            // A failed config write stops here, before any address change, and returns lastError
            // rather than the write's own code.
            if (setWanCfgRes != 0) {
                return HCSDKManager.getInstance().lastError
            }
            // The static address is applied only after the config write succeeded, and only for
            // "staticIP" with a non-null address.
            if (wanCfg.connectType == "staticIP" && address != null) {
                val wanIpAddress =
                    HCSDKManager.getInstance().getIpAddress(mUid, wanId.toInt())
                wanIpAddress.addressingType = "static"
                wanIpAddress.ipAddress = address.ipAddress
                wanIpAddress.subnetMask = address.subnetMask
                // The gateway and DNS holders are built fresh and take only ipAddress from
                // address, so no other field of those objects is copied.
                val defaultGateway = DefaultGateway()
                defaultGateway.ipAddress = address.defaultGateway.ipAddress
                wanIpAddress.defaultGateway = defaultGateway
                val primaryDns = PrimaryDNS()
                primaryDns.ipAddress = address.primaryDNS.ipAddress
                wanIpAddress.primaryDNS = primaryDns
                val secondaryDns = SecondaryDNS()
                secondaryDns.ipAddress =
                    address.secondaryDNS.ipAddress
                wanIpAddress.secondaryDNS = secondaryDns
                val setIpAddressRes:Int = HCSDKManager.getInstance().setIpAddress(
                    mUid,
                    wanIpAddress,
                    wanId.toInt()
                )
                if (setIpAddressRes != 0) {
                    return HCSDKManager.getInstance().lastError
                }
            }
            // setWanCfgRes is 0 on this path, since any non-zero result returned earlier.
            return setWanCfgRes
        }
        // Reached when the current WAN config can't be read.
        return HCSDKManager.getInstance().lastError
    }

    override fun setDialSwitch(cfg: DialSwitchCfg): Int =
        HCSDKManager.getInstance().setDialSwitchCfg(mUid,cfg)

    override fun setPingWatchdogCfg(cfg: PingWatchdogCfg): Int =
        HCSDKManager.getInstance().setPingWatchdogCfg(mUid,cfg)

    override fun getIfacePortStatus(id: Int): Boolean=
        HCSDKManager.getInstance().isPortLinkUp(mUid, id)

    override fun rebootDev(): Int=
        HCSDKManager.getInstance().rebootSystem(mUid)

    /**
     * Always asks the SDK for the "full" reset mode.
     */
    override fun resetFactory(): Int =
        HCSDKManager.getInstance().factoryReset(mUid, "full")

    override fun startUpdate(file: File): Int = HCSDKManager.getInstance().upgradeFirmware(mUid,file)


    /**
     * Returns the SDK's getLastError() value; setExtendTime and setSwitchEnable return this when
     * their ssid read gives null.
     */
    override fun saveConfig(): Int = HCSDKManager.getInstance().getLastError()
    /**
     * A null read for ssid gives -1, so callers get -1 rather than an SDK error code.
     */
    override fun getRemainTime(ssid: String): Int {
        val wireless = HCSDKManager.getInstance().getBridgeWirelessByType(mUid, ssid)
        return wireless?.remainingTime ?: -1
    }
}
