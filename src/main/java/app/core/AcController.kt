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
    @get:Throws(IOException::class)
    val ACCap: hik.wireless.baseapi.entity.acap.ACCap
    val ACHealthScore: hik.wireless.baseapi.entity.acap.HealthScore

    fun getWanCfg(wanId: String): hik.wireless.baseapi.entity.WanCfg
    @Throws(IOException::class)
    fun getLanIp(index: Int): hik.wireless.baseapi.entity.IPAddress
    @Throws(IOException::class)
    fun queryHealthScore(cfg: hik.wireless.baseapi.entity.acap.APHealthScoreCfg): hik.wireless.baseapi.entity.acap.HealthScore

    val APGroup: APGroupList
    val APGroupBSSList: APGroupBSSList
    val acTerminalInfo: AcTerminalInfo
    @Throws(IOException::class)
    fun queryAcTerminalInfo(id: String): AcTerminalInfo
    /**
     * As with ACCap, the IOException is declared on the getter, so Java callers of getApInfoList
     * must handle it.
     */
    @get:Throws(IOException::class)
    val apInfoList: ApInfoListCfg
    val terminalCount: Int

    val apOnlineCount: Int
    @Throws(IOException::class)
    fun setApEnabled(apId: String, enable: Boolean): Int
    /**
     * The return type is the concrete mutable java.util.ArrayList rather than List, so every
     * implementation must return that exact type.
     */
    fun listTerminals(online: Boolean, groupName: String): java.util.ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>
    /**
     * The return type is non-null, so an implementation cannot report an unknown id by returning
     * null.
     */
    fun getTerminalInfo(id: String): AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean

    @Throws(IOException::class)
    fun resetAc(): Int
    @Throws(IOException::class)
    fun rebootAp(id: String): Int
    @Throws(IOException::class)
    fun rebootAll(): Int
    @Throws(IOException::class)
    fun setApGroup(groupCfg: APGroupList): Int
    @Throws(IOException::class)
    fun updateApGroup(list: APGroupList): Int
    @Throws(IOException::class)
    fun deleteApGroup(id: String): Int
    @Throws(IOException::class)
    fun addApGroup(groupCfg: APGroupListAddAPGroup): Int
    @Throws(IOException::class)
    fun editApGroup(groupCfg: APGroupListAddAPGroup): Int
    @Throws(IOException::class)
    fun addApGroupBss(entity: APGroupBSSList.APGroupBSSListBean): Int
    fun removeApGroup(id: String): Int
    fun saveConfig(): Int

    @Throws(IOException::class)
    fun setLanDhcpCfg(cfg: hik.wireless.baseapi.entity.acap.DhcpParaCfg): Int
    @Throws(IOException::class)
    fun getLanDhcpCfg(): DhcpParaCfg
    fun getIpAddressCfg(index: Int): hik.wireless.baseapi.entity.IPAddress
    @Throws(IOException::class)
    fun setIpAddressCfg(index: Int, ipAddress: hik.wireless.baseapi.entity.IPAddress): Int
    @Throws(IOException::class)
    fun getWanInfo(index: Int): hik.wireless.baseapi.entity.WanInfo
    @Throws(IOException::class)
    fun getWanRateList(index: Int): hik.wireless.baseapi.entity.acap.WanRateList
    fun setWanCfg(wanCfg: hik.wireless.baseapi.entity.WanCfg, ipAddress: hik.wireless.baseapi.entity.IPAddress): Int
    val portWorkState: hik.wireless.baseapi.entity.acap.PortWorkStateList
    /**
     * This is the same DHCPServerParamCfg class that getDhcpServerCfg returns, so a config can be
     * read, changed and written back.
     */
    @Throws(IOException::class)
    fun setDhcpServerCfg(cfg: hik.wireless.baseapi.entity.DHCPServerParamCfg): Int
    @Throws(IOException::class)
    fun getDhcpServerCfg(): DHCPServerParamCfg
    fun getApRfParaCfg(id: String): hik.wireless.baseapi.entity.acap.ApRfParaCfg
    fun getApTerminalInfo(id: String): hik.wireless.baseapi.entity.acap.ApTerminalInfo
    /**
     * The password comes before the SSID here, while setApSsidCfg takes the SSID first. Both are
     * Strings, so a swapped argument still compiles.
     */
    fun setApWifiCfg(
        apId: String,
        index: Int,
        wifiPassword: String,
        wifiSsid: String
    ): Int
    fun setApWifiSecurity(apId: String, index: Int,securityType: String, password: String): Int
    @Throws(IOException::class)
    fun setApSsidCfg(
        apId: String,
        ssid: String,
        passwd: String,
        index: Int,
        isSsidBroadcast: Boolean,
        security: Int
    ): Int
    @Throws(IOException::class)
    fun setApRfParaCfg(id: String, paraCfg: hik.wireless.baseapi.entity.acap.ApRfParaCfg): Int
    @Throws(IOException::class)
    fun setAcRfParaCfg(id: String, paraCfg: AcRfParaCfg): Int
    @Throws(IOException::class)
    fun setApChannel(id: String, workChannel: Int): Int
    @Throws(IOException::class)
    fun setApPassword(id: String, password: String): Int
    @Throws(IOException::class)
    fun setApSsidEnabled(apId: String, ssid: String, index: Int, enable: Boolean): Int
    @Throws(IOException::class)
    fun renameAp(apId: String, newName: String): Int
    @Throws(IOException::class)
    fun deleteAp(id: String): Int
    @Throws(IOException::class)
    fun upgradeAp(id: String, path: String): Int
    @Throws(IOException::class)
    fun getDownloadStatus2(apId: String): DownloadStatus
    @Throws(IOException::class)
    fun getFirmwareVerInfo(id: String): FirmwareVerInfo
    fun remoteUpgrade(bean: RemoteUpgradeBean): Int
    fun getWifiCfg(): WifiParaCfg
    @Throws(IOException::class)
    fun getWifiOptimize(): WifiOptimize
    fun setWifiOptimize(cfg: WifiOptimize): Int

    @Throws(IOException::class)
    fun setAdminAccount(admName: String, admPwd: String): Int
    @Throws(IOException::class)
    fun getDeviceInfo2(): hik.wireless.baseapi.entity.acap.DeviceInfo
    fun saveConfig2(): Int
    @Throws(IOException::class)
    fun setRebootSchedule(rebootCfg: hik.wireless.baseapi.entity.acap.ACAPRebootCfg): Int

    fun queryAcInfo(callback: ResultCallback<Any>): Int

}
