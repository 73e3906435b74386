/*
 * Declares the operations an app uses to manage a wireless controller (AC) and its APs: capability
 * and health queries, WAN, LAN and DHCP settings, AP groups and BSS entries, terminal lists, SSID
 * and radio settings, reboot and upgrade, and alarm listening. Reads return nullable entity types
 * from hik.wireless.baseapi, and writes and actions return an Int. startAlarmListen is the only
 * member that takes a callback; every other member returns its result directly. Many members carry
 * @Throws(IOException::class), so Java callers see a checked exception on those but not on the
 * others.
 */
package app.core

import app.cloud.device.ResultCallback
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.APGroupListAddAPGroup
import hik.wireless.baseapi.entity.acap.AcRfParaCfg
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.DhcpParaCfg
import hik.wireless.baseapi.entity.acap.DownloadStatus
import hik.wireless.baseapi.entity.acap.WifiOptimize
import hik.wireless.baseapi.entity.cloud.request.RemoteUpgradeBean
import java.io.IOException

/**
 * AC（无线控制器）管理抽象接口。
 */
interface AcController {
    /**
     * Kotlin has no checked exceptions, so this annotation is what adds "throws IOException" to
     * the JVM signature. Without it, a Java caller could not write a catch for IOException around
     * getACCap, because javac rejects catching a checked exception that the try block never
     * declares.
     */
    @Throws(IOException::class)
    fun getACCap(): hik.wireless.baseapi.entity.acap.ACCap?
    fun getACHealthScore(): hik.wireless.baseapi.entity.acap.HealthScore?

    fun getWanCfg(wanId: String): hik.wireless.baseapi.entity.WanCfg?
    @Throws(IOException::class)
    fun getLanIp(index: Int): hik.wireless.baseapi.entity.IPAddress?
    @Throws(IOException::class)
    fun getAPHealthScore(cfg: hik.wireless.baseapi.entity.acap.APHealthScoreCfg): hik.wireless.baseapi.entity.acap.HealthScore?

    val apGroup: APGroupList?
    fun getAPGroupBSSList(): APGroupBSSList?
    val acTerminalInfo: AcTerminalInfo?
    @Throws(IOException::class)
    fun getAllTerminalListByApMac(apMac: String): AcTerminalInfo?
    /**
     * As with getACCap, the IOException is declared, so Java callers of getApList must handle it.
     */
    @Throws(IOException::class)
    fun getApList(): ApInfoListCfg?
    fun logoutAc(): Int

    /**
     * This has the same signature as BridgeController.resetFactory, so a class implementing both
     * interfaces satisfies both with one method.
     */
    fun resetFactory(): Int
    @Throws(IOException::class)
    fun setApEnabled(ipAddr: String, isAc: Boolean): Int
    /**
     * apMac is non-nullable, so a caller must pass a string even when filterByApMac is false. The
     * result is the concrete mutable java.util.ArrayList rather than a read-only List.
     */
    fun getThinACTerminalList(filterByApMac: Boolean, apMac: String): java.util.ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>?
    /**
     * The return type is nullable, so an implementation reports an unknown id by returning null.
     */
    fun getThinAcTerminalInfo(macAddress: String): AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean?

    @Throws(IOException::class)
    fun getLastError(): Int
    @Throws(IOException::class)
    fun upgradeApWithoutDownload(ipAddr: String): Int
    @Throws(IOException::class)
    fun rebootAll(): Int
    /**
     * Removing an AP from a group and updateAPGroup take the whole APGroupList, the type apGroup
     * returns, while addAPGroup and deleteAPGroup take APGroupListAddAPGroup.
     */
    @Throws(IOException::class)
    fun removeApFromGroup(groupCfg: APGroupList): Int
    @Throws(IOException::class)
    fun updateAPGroup(list: APGroupList): Int
    @Throws(IOException::class)
    fun reboot(ipAddr: String): Int
    @Throws(IOException::class)
    fun deleteAPGroup(groupCfg: APGroupListAddAPGroup): Int
    @Throws(IOException::class)
    fun addAPGroup(groupCfg: APGroupListAddAPGroup): Int
    /**
     * This takes one APGroupBSSListBean, the nested entry type of the list getAPGroupBSSList
     * returns, so BSS entries are written one at a time.
     */
    @Throws(IOException::class)
    fun setAPGroupBSSCfg(entity: APGroupBSSList.APGroupBSSListBean): Int
    fun logoutAp(ipAddr: String): Int
    fun getThinACTerminalListSize(): Int

    /**
     * The LAN DHCP pair uses acap.DhcpParaCfg, while setDhcpServerCfg and getDhcpServerCfg use
     * DHCPServerParamCfg, so the two cannot be swapped.
     */
    @Throws(IOException::class)
    fun setLanDhcpCfg(cfg: hik.wireless.baseapi.entity.acap.DhcpParaCfg): Int
    @Throws(IOException::class)
    fun getLanDhcpCfg(): DhcpParaCfg?
    fun getIpAddressCfg(index: Int): hik.wireless.baseapi.entity.IPAddress?
    @Throws(IOException::class)
    fun setIpAddressCfg(index: Int, ipAddress: hik.wireless.baseapi.entity.IPAddress): Int
    /**
     * WAN info and rate history are looked up by an Int index, while getWanCfg takes a String
     * wanId.
     */
    @Throws(IOException::class)
    fun getWanInfo(index: Int): hik.wireless.baseapi.entity.WanInfo?
    @Throws(IOException::class)
    fun getWanHistoryRate(index: Int): hik.wireless.baseapi.entity.acap.WanRateList?
    fun setWanCfg(wanCfg: hik.wireless.baseapi.entity.WanCfg, ipAddress: hik.wireless.baseapi.entity.IPAddress?): Int
    fun getPortWorkState(): hik.wireless.baseapi.entity.acap.PortWorkStateList?
    @Throws(IOException::class)
    fun setDhcpServerCfg(cfg: hik.wireless.baseapi.entity.DHCPServerParamCfg): Int
    @Throws(IOException::class)
    fun getDhcpServerCfg(): DHCPServerParamCfg?
    fun getApRfPara(id: String): hik.wireless.baseapi.entity.acap.ApRfParaCfg?
    fun getApTerminalInfo(id: String): hik.wireless.baseapi.entity.acap.ApTerminalInfo?
    /**
     * Logs in to the AC (ip, port, user, password) and keeps that session for the other calls.
     */
    fun login(
        ip: String,
        port: Int,
        userName: String,
        password: String
    ): Int
    /**
     * This takes the same four connection parameters as login.
     */
    fun setApWifiSecurity(ip: String, port: Int, userName: String, password: String): Int
    @Throws(IOException::class)
    fun setApSsidCfg(
        orgSsid: String,
        ssid: String,
        psw: String,
        frequencyBand: Int,
        hideSsid: Boolean,
        bssId: Int
    ): Int
    @Throws(IOException::class)
    fun setApRfPara(id: String, paraCfg: hik.wireless.baseapi.entity.acap.ApRfParaCfg): Int
    @Throws(IOException::class)
    fun setAcRfPara(id: String, paraCfg: AcRfParaCfg): Int
    /**
     * Like setApSsidCfg, this takes a bssId alongside the SSID.
     */
    @Throws(IOException::class)
    fun disableSsid(ssid: String, bssId: Int): Int
    @Throws(IOException::class)
    fun connectByMac(apMac: String, ssid: String): Int
    @Throws(IOException::class)
    fun addWifi(ssid: String, psw: String, frequencyBand: Int, hideSsid: Boolean): Int
    @Throws(IOException::class)
    fun connectByIp(ipAddr: String, ssid: String): Int
    @Throws(IOException::class)
    fun setAcName(acName: String): Int
    @Throws(IOException::class)
    fun activateAllAp(psw: String, orgPsw: String): Int
    @Throws(IOException::class)
    fun getDownloadStatus2(apId: String): DownloadStatus?
    @Throws(IOException::class)
    fun getFirmwareVerInfo(id: String): FirmwareVerInfo?
    fun remoteUpgrade(bean: RemoteUpgradeBean): Int
    val wifiCfg: WifiParaCfg?
    @get:Throws(IOException::class)
    val wifiOptimize: WifiOptimize?
    fun setWifiOptimize(cfg: WifiOptimize): Int

    /**
     * APs are addressed here by MAC, while reboot, logoutAp and setApEnabled address them by IP.
     */
    @Throws(IOException::class)
    fun modifyApName(apMac: String, apName: String): Int
    @Throws(IOException::class)
    fun getDeviceInfo(): hik.wireless.baseapi.entity.acap.DeviceInfo?
    fun stopAlarmListen(): Int
    /**
     * Besides reboot by IP and rebootAll, this reboots according to a whole ACAPRebootCfg.
     */
    @Throws(IOException::class)
    fun rebootApByCfg(rebootCfg: hik.wireless.baseapi.entity.acap.ACAPRebootCfg): Int

    /**
     * The callback is typed ResultCallback<Any>, so handlers receive untyped results and must
     * check or cast them. stopAlarmListen takes no argument.
     */
    fun startAlarmListen(callback: ResultCallback<Any>): Int

}
