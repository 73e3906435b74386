/*
 * Implements the AcController operations for an AC and the APs reached through it by passing each
 * call to the HCSDKManager singleton along with a session id. login must run first. It sets acUid,
 * which most methods use, and stores the port and credentials that getUidByIp reuses to open extra
 * per-IP sessions and cache them in uidByIp for AP-specific calls. Setters that change a config
 * read the device's current object, patch a few fields and send the whole object back. List
 * queries page through search results keyed by a random search ID, and startAlarmListen installs a
 * native callback that parses alarm JSON and hands typed objects to a ResultCallback.
 */
package app.cloud.device

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.sun.jna.Pointer

import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.SmartLinkIPCCfg
import hik.wireless.baseapi.entity.WanAlarmInfo
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.acap.ACAPRebootCfg
import hik.wireless.baseapi.entity.acap.ACCap
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.APGroupListAddAPGroup
import hik.wireless.baseapi.entity.acap.APHealthScoreCfg
import hik.wireless.baseapi.entity.acap.AcRfParaCfg
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalInfoMatchCond
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.AcTerminalSearchCond
import hik.wireless.baseapi.entity.acap.ActivateAllCfg
import hik.wireless.baseapi.entity.acap.ApAlarmInfo
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.ApInfoSearchCond
import hik.wireless.baseapi.entity.acap.ApNameCfg
import hik.wireless.baseapi.entity.acap.ApOneClickConnectionBody
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.ApTerminalInfo
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.DhcpParaCfg
import hik.wireless.baseapi.entity.acap.DownloadStatus
import hik.wireless.baseapi.entity.acap.HealthScore
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import hik.wireless.baseapi.entity.acap.WanRateList
import hik.wireless.baseapi.entity.acap.WanRateReq
import hik.wireless.baseapi.entity.acap.WifiOptimize
import hik.wireless.baseapi.entity.cloud.request.RemoteUpgradeBean
import hik.wireless.baseapi.jna.HCNetSDKByJNA
import acap.util.GsonUtils
import app.core.AcController

import java.util.UUID

/**
 * Keeps one AC session plus a cache of per-IP sessions, and every method reads these fields. Calls
 * made before login therefore see acUid as -1, or throw on the lateinit address and credential
 * fields.
 */
class AcWirelessService : AcController {

    /**
     * Holds -1 while no alarm channel is open. startAlarmListen closes any open channel before
     * making a new one, and stopAlarmListen sets it back to -1.
     */
    private var alarmHandle: Int = -1     // 告警句柄
    /**
     * -1 until login has run.
     */
    private var acUid = -1
    /**
     * Used by activateAllAp for its trial login. Reading it throws until login has stored a value.
     */
    private lateinit var acIp: String
    /**
     * Default port for per-IP logins until login stores another.
     */
    private var acPort = 8000
    /**
     * acUserName and acPassword are the credentials getUidByIp reuses for every per-IP login. Like
     * acIp, they throw when read before login.
     */
    private lateinit var acUserName: String
    private lateinit var acPassword: String
    /**
     * Maps an IP address to its open session id. Only non-negative ids are stored, so a failed
     * login is tried again on the next lookup. logoutAp removes entries.
     */
    private var uidByIp = mutableMapOf<String, Int>()
    /**
     * Kept in a field so the JNA callback object stays strongly reachable while native code may
     * still call it. A JNA callback that has been garbage-collected stops being delivered.
     */
    private lateinit var alarmCallback: HCNetSDKByJNA.FMSGCallBack

    /**
     * Returns the error code of the most recent SDK call. Several methods return it as their
     * failure code when a read gives null, so it only means something right after the call that
     * failed.
     */
    override fun getLastError(): Int {
        return HCSDKManager.getInstance().getLastError()
    }

    /**
     * Logs into the AC and makes that session the default for every method that uses acUid. The
     * address, port and credentials are stored even when the login fails, so acUid can be negative
     * while per-IP logins still reuse the stored values.
     */
    override fun login(ipaddr: String, port: Int, userName: String, password: String): Int {
        val uid = loginDevice(ipaddr, port, userName, password)
        acUid = uid
        acIp = ipaddr
        acPort = port
        acUserName = userName
        acPassword = password
        // Only non-negative ids are cached, so getUidByIp will retry a failed address later.
        if (uid >= 0) cacheUid(ipaddr, uid)
        return uid
    }

    /**
     * cache uid
     */
    fun cacheUid(ipaddr: String, uid: Int) {
        // Overwrites any earlier session for the same address without logging that session out.
        uidByIp[ipaddr] = uid
    }

    override fun setApWifiSecurity(
        ipaddr: String,
        port: Int,
        userName: String,
        password: String
    ): Int {
        // Only opens a session to the given address and caches it on success. It returns the
        // session id, or the SDK's negative value on failure.
        val uid = loginDevice(ipaddr, port, userName, password)
        if (uid >= 0)
            cacheUid(ipaddr, uid)
        return uid
    }

    override fun connectByMac(apMac: String, ssid: String): Int {
        // Reads through getEnabledWifiCfg, so disabled BSS entries can never be chosen for the
        // connection request.
        val wifiCfg = getEnabledWifiCfg(acUid)
        if (wifiCfg != null) {
            // Builds a one-click request for the AP with apMac. Each enabled BSS entry whose ssid
            // matches adds its band and its id as the SSID index. Example: ssid X enabled on id 2
            // in both bands gives ("2.4GHz", 2) and ("5GHz", 2). When nothing matches, the request
            // is sent with an empty list.
            val oneClickConnectionBody = ApOneClickConnectionBody()
            oneClickConnectionBody.oneClickConnection = ApOneClickConnectionBody.OneClickConnectionBean()
            oneClickConnectionBody.oneClickConnection.setApMac(apMac)
            oneClickConnectionBody.oneClickConnection.connectionInfo = mutableListOf()
            wifiCfg.BssParaCfg.forEach {
                if (it.ssid == ssid) {
                    val bss = ApOneClickConnectionBody.OneClickConnectionBean.ConnectionInfoBean()
                    // freqBandFlag 0 maps to 2.4GHz and 1 maps to 5GHz. Any other value leaves the
                    // band unset, but the entry is still added.
                    when (it.freqBandFlag) {
                        0 -> bss.setRFBand("2.4GHz")
                        1 -> bss.setRFBand("5GHz")
                        else -> {
                        }
                    }
                    bss.setSsidIndex(it.id)
                    oneClickConnectionBody.oneClickConnection.connectionInfo.add(bss)
                }
            }
            return HCSDKManager.getInstance().setApOneClickConnection(acUid, oneClickConnectionBody)
        }
        // Reached only when the AC's Wi-Fi config could not be read.
        return getLastError()
    }

    override fun setApRfPara(ipAddr: String, apCfg: ApRfParaCfg): Int {
        // AP-specific, so it runs on the AP's own session, which getUidByIp opens and caches when
        // needed.
        val uid = getUidByIp(ipAddr)
        return HCSDKManager.getInstance().setApRfPara(uid, apCfg)
    }

    override fun setAcRfPara(ipAddr: String, acCfg: AcRfParaCfg): Int {
        // Sent over the AC session. The ipAddr argument plays no part here.
        return HCSDKManager.getInstance().setAcRfParaCfg(acUid, acCfg)
    }

    override fun removeApFromGroup(apGroupList: APGroupList): Int {
        // The list is passed unchanged to deleteApGroupList on the AC session, and the SDK result
        // is returned as is.
        return HCSDKManager.getInstance().deleteApGroupList(acUid, apGroupList)
    }

    override fun updateAPGroup(apGroupList: APGroupList): Int {
        // Sends the list to addApGroupList on the AC session. The method has no separate update
        // step.
        return HCSDKManager.getInstance().addApGroupList(acUid, apGroupList)
    }

    override fun activateAllAp(psw: String, orgPsw: String): Int {
        // Trial admin login to the stored AC address with orgPsw. If the SDK then reports last
        // error 1, the method returns 4003 and sends no activation. If the login succeeded with
        // error 0, the trial session is closed at once so it does not stay open.
        val uid = HCSDKManager.getInstance().login(acIp, acPort, "admin", orgPsw)
        // Read right after the trial login, before any logout can change the last error.
        val err = HCSDKManager.getInstance().getLastError()
        if (err == 1) {
            return 4003
        } else if (err == 0 && uid >= 0) {
            HCSDKManager.getInstance().logout(uid)
        }

        // The activation always uses user name admin with the new password psw. It runs over the
        // AC session, and orgPsw is passed along as well.
        val config = ActivateAllCfg()
        config.activateCfg = ActivateAllCfg.OneClickActivationBean()
        config.activateCfg.userName = "admin"
        config.activateCfg.passWord = psw
        return HCSDKManager.getInstance().activateAllAp(acUid, config, orgPsw)
    }

    override fun reboot(ipAddr: String): Int {
        // The address picks the target. rebootSystem runs on that device's per-IP session, not the
        // AC session.
        val uid = getUidByIp(ipAddr)
        return HCSDKManager.getInstance().rebootSystem(uid)
    }

    override fun deleteAPGroup(apGroupList: APGroupListAddAPGroup): Int {
        return HCSDKManager.getInstance().deleteApGroup(acUid, apGroupList)
    }

    /**
     * Works like connectByMac, but reads the enabled BSS entries of the device at ipAddr through
     * that device's own session. freqBandFlag is copied as is instead of being mapped to a band
     * name.
     */
    override fun connectByIp(ipAddr: String, ssid: String): Int {
        val uid = getUidByIp(ipAddr)
        val wifiCfg = getEnabledWifiCfg(uid)
        if (wifiCfg != null) {
            val oneClickConnectionBody = SmartLinkIPCCfg()
            oneClickConnectionBody.smartLinkCfg = SmartLinkIPCCfg.OneClickConnectionBean()
            oneClickConnectionBody.smartLinkCfg.linkList = mutableListOf()
            oneClickConnectionBody.smartLinkCfg.linkList.clear()
            wifiCfg.BssParaCfg.forEach {
                if (it.ssid == ssid) {
                    val bss = SmartLinkIPCCfg.OneClickConnectionBean.ConnectionInfoBean()
                    bss.freqBandFlag = it.freqBandFlag
                    bss.ssidIndex = it.id
                    oneClickConnectionBody.smartLinkCfg.linkList.add(bss)
                }
            }
            // The request is sent on the same per-IP session the config was read from.
            return HCSDKManager.getInstance().setOneClickConnection(uid, oneClickConnectionBody)
        }
        return getLastError()
    }

    override fun modifyApName(apMac: String, apName: String): Int {
        // The AP is picked by apMac inside the request, and the call runs on the AC session.
        val apNameCfg = ApNameCfg()
        apNameCfg.apNameCfg = ApNameCfg.ApNameBean()
        apNameCfg.apNameCfg.apMac = apMac
        apNameCfg.apNameCfg.apName = apName
        return HCSDKManager.getInstance().setApName(acUid, apNameCfg)
    }

    override fun setLanDhcpCfg(dhcpCfg: DhcpParaCfg): Int {
        // The DHCP object is sent as given with no merge, unlike setWanCfg, which patches the
        // device's current values.
        return HCSDKManager.getInstance().setDhcpParaCfg(acUid, dhcpCfg)
    }

    override fun setDhcpServerCfg(cfg: DHCPServerParamCfg): Int {
        return HCSDKManager.getInstance().setDhcpServerParamCfg(acUid, cfg)
    }

    override fun setWanCfg(wanCfg: WanCfg, ipCfg: IPAddress?): Int {
        // Reads the current WAN config for wanCfg.id and patches only connectType, plus user name
        // and password for dial-up, so every other field keeps the device's value. Returns the
        // last error when this read gives null.
        val oldWanCfg = HCSDKManager.getInstance().getWanCfg(acUid, wanCfg.id)
        if (oldWanCfg != null) {
            // When switching to staticIP with ipCfg given, the IP config at index
            // wanCfg.id.toInt() is written first. If that write returns nonzero, the WAN config is
            // left unchanged and the last error is returned. toInt throws for an id that is not
            // numeric.
            if (wanCfg.connectType == "staticIP") {  //修改为固定ip连接了，那么先设置ip地址
                if (ipCfg != null) {
                    // Starts from the device's current IP config so fields not copied below keep
                    // their values. Gateway and DNS get new objects, so only each one's ipAddress
                    // comes from ipCfg.
                    val ip = HCSDKManager.getInstance().getIpAddress(acUid, wanCfg.id.toInt())
                    ip.addressingType = "static"
                    ip.ipAddress = ipCfg.ipAddress
                    ip.subnetMask = ipCfg.subnetMask
                    ip.defaultGateway = DefaultGateway()
                    ip.defaultGateway.ipAddress = ipCfg.defaultGateway.ipAddress
                    ip.primaryDNS = PrimaryDNS()
                    ip.primaryDNS.ipAddress = ipCfg.primaryDNS.ipAddress
                    ip.secondaryDNS = SecondaryDNS()
                    ip.secondaryDNS.ipAddress = ipCfg.secondaryDNS.ipAddress
                    if (HCSDKManager.getInstance().setIpAddress(acUid, ip, wanCfg.id.toInt()) != 0) {
                        return HCSDKManager.getInstance().getLastError()
                    }
                }
            }
            oldWanCfg.connectType = wanCfg.connectType
            // Credentials are copied only for DialUpInternet. For any other type the stored ones
            // stay as they were.
            if (wanCfg.connectType == "DialUpInternet") {
                oldWanCfg.userName = wanCfg.userName
                oldWanCfg.password = wanCfg.password
            }
            return HCSDKManager.getInstance().setWanCfg(acUid, oldWanCfg, wanCfg.id)
        }
        return HCSDKManager.getInstance().getLastError()
    }

    fun getUidByIp(ipAddr: String): Int {
        // Returns the cached session for ipAddr, or logs in with the port and credentials stored
        // by login. Example: the first call for a new address logs in and caches, say, 3, and
        // later calls return 3 without a login. A failed login returns the negative id uncached,
        // and callers pass that id on to the SDK.
        var uid = uidByIp[ipAddr]
        if (uid == null) {
            // Uses the port and credentials saved by login. The lateinit fields throw if
            // login has not run first.
            uid = loginDevice(ipAddr, acPort, acUserName, acPassword)
            if (uid >= 0) {
                cacheUid(ipAddr, uid)
            } else
                LogUtils.d(" *** getUid to login failed= ${getLastError()}")
        }
        // Logged on every lookup, whether the id came from the cache or a fresh login.
        LogUtils.d(" *** uid = $uid" + "__ipAddr = $ipAddr")
        return uid
    }

    override fun getLanDhcpCfg(): DhcpParaCfg? {
        // Read on each call from the AC session, with no caching in this class.
        return HCSDKManager.getInstance().getDhcpParaCfg(acUid)
    }

    override fun setIpAddressCfg(index: Int, ipCfg: IPAddress): Int {
        // The same index selects which entry getIpAddressCfg and getLanIp read back.
        return HCSDKManager.getInstance().setIpAddress(acUid, ipCfg, index)
    }

    override fun getIpAddressCfg(index: Int): IPAddress? {
        return HCSDKManager.getInstance().getIpAddress(acUid, index)
    }

    override fun getLanIp(index: Int): IPAddress? {
        // Makes the same SDK call as getIpAddressCfg with the same index, so both return the same
        // data.
        return HCSDKManager.getInstance().getIpAddress(acUid, index)
    }

    override fun getWanHistoryRate(portID: Int): WanRateList? {
        // Only portID is set in the search condition, and no other search fields are filled.
        val wanRateReq = WanRateReq()
        wanRateReq.wanReqCfg = WanRateReq.WanPortRateSearchCondBean()
        wanRateReq.wanReqCfg.portID = portID
        return HCSDKManager.getInstance().getWanRateList(acUid, wanRateReq)
    }

    override fun getDhcpServerCfg(): DHCPServerParamCfg? {
        // Read fresh from the AC session on every call.
        return HCSDKManager.getInstance().getDhcpServerParamCfg(acUid)
    }

    override fun getPortWorkState(): PortWorkStateList? {
        return HCSDKManager.getInstance().getPortWorkStateList(acUid)
    }

    override fun getApRfPara(ipAddr: String): ApRfParaCfg? {
        // Runs on the per-IP session, so the values returned are those of the AP at ipAddr.
        val uid = getUidByIp(ipAddr)
        return HCSDKManager.getInstance().getApRfPara(uid)
    }

    override val wifiOptimize: WifiOptimize? get() {
        // The getter queries the AC on every access, so two reads can differ.
        return HCSDKManager.getInstance().getWifiOptimize(acUid)
    }

    override fun remoteUpgrade(upgradeBean: RemoteUpgradeBean): Int {
        return -1
    }

    override fun setAPGroupBSSCfg(apGroupBean: APGroupBSSList.APGroupBSSListBean): Int {
        // Only the single group entry passed in is sent, on the AC session.
        return HCSDKManager.getInstance().setApGroupBssList(acUid, apGroupBean)
    }

    override fun upgradeApWithoutDownload(ipAddr: String): Int {
        // The address picks which device is told to upgrade, through its per-IP session.
        val uid = getUidByIp(ipAddr)
        return HCSDKManager.getInstance().upgradeWithoutDownload(uid)
    }

    override fun logoutAp(ipaddr: String): Int {
        // If no session is cached, getUidByIp first logs in just so there is one to log out. The
        // cache entry is removed before logout, so it is gone even when logout fails.
        val uid = getUidByIp(ipaddr)
        uidByIp.remove(ipaddr)
        return HCSDKManager.getInstance().logout(uid)
    }

    override fun addAPGroup(apGroupList: APGroupListAddAPGroup): Int {
        // Adds the group on the AC session, and the SDK result is returned unchanged.
        return HCSDKManager.getInstance().addApGroup(acUid, apGroupList)
    }

    override fun getAllTerminalListByApMac(apMac: String): AcTerminalInfo? {
        // Pages the AC terminal search 15 at a time from position 0, each page under a new random
        // search ID, and keeps only terminals whose apMac matches. Paging counts come from each
        // page's numOfMatchs, not the filtered count. Example: totalMatchs 32 gives pages at 0
        // (15), 15 (15) and 30 (2), leaving 17, 2, then 0.
        val searchCond = AcTerminalSearchCond()
        searchCond.terminalSearchCond = AcTerminalSearchCond.TerminalSearchCondBean()
        searchCond.terminalSearchCond.searchID = UUID.randomUUID().toString()
        searchCond.terminalSearchCond.maxMatchResult = 15
        searchCond.terminalSearchCond.searchResultsPos = 0
        val acTerminalSearchRes = HCSDKManager.getInstance().searchAcTerminal(acUid, searchCond)
        if (acTerminalSearchRes != null) {
            val allTerminalInfo = AcTerminalInfo()
            // Returns null when the first reply or its result part is missing.
            if (acTerminalSearchRes.terminalSearchRes == null) return null
            // A reply is used only when it echoes the search ID sent with it. A mismatch on the
            // first reply gives an empty list.
            if (acTerminalSearchRes.terminalSearchRes.searchID ==
                searchCond.terminalSearchCond.searchID
            ) {
                var totalNum = acTerminalSearchRes.terminalSearchRes.totalMatchs
                var curNum = acTerminalSearchRes.terminalSearchRes.numOfMatchs
                LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
                LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
                allTerminalInfo.terminalInfoList = mutableListOf()
                if (CollectionUtils.isNotEmpty(acTerminalSearchRes.terminalSearchRes.terminalInfoList))
                    acTerminalSearchRes.terminalSearchRes.terminalInfoList.forEach {
                        if (it.apMac == apMac)
                            allTerminalInfo.terminalInfoList.add(it)
                    }
                totalNum -= curNum
                while (totalNum > 0) {      //还有未循环完成的终端列表
                    val curTerminalSearchCond = AcTerminalSearchCond()
                    curTerminalSearchCond.terminalSearchCond = AcTerminalSearchCond.TerminalSearchCondBean()
                    curTerminalSearchCond.terminalSearchCond.searchID = UUID.randomUUID().toString()
                    curTerminalSearchCond.terminalSearchCond.maxMatchResult = 15
                    // The start position is the count gathered so far, zero-based like the first
                    // request.
                    curTerminalSearchCond.terminalSearchCond.searchResultsPos = curNum

                    val matchTerminal = HCSDKManager.getInstance().searchAcTerminal(acUid, curTerminalSearchCond)
                    // A missing page ends the search with what was collected, not with null.
                    if (matchTerminal == null || matchTerminal.terminalSearchRes == null)
                        return allTerminalInfo
                    if (matchTerminal.terminalSearchRes.searchID == curTerminalSearchCond.terminalSearchCond.searchID) {
                        val thisCurNum = matchTerminal.terminalSearchRes.numOfMatchs
                        // A page with no matches ends the loop even when totalNum says more
                        // remain, so the loop cannot spin forever.
                        if (thisCurNum <= 0) break
                        totalNum -= thisCurNum
                        curNum += thisCurNum
                        val terminalInfoList = matchTerminal.terminalSearchRes.terminalInfoList
                        if (CollectionUtils.isNotEmpty(terminalInfoList))
                            terminalInfoList.forEach {
                                if (apMac == it.apMac)
                                    allTerminalInfo.terminalInfoList.add(it)
                            }
                    } else
                        break
                }
            }
            return allTerminalInfo
        } else
            return null
    }

    override fun getThinACTerminalList(
        filterByAp: Boolean,
        apMac: String
    ): ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>? {
        // Same paging through matchAcTerminal, but positions start at 1 and each page begins at
        // curNum + 1. Example: a total of 40 gives positions 1, 16 and 31 with 15, 15 and 10
        // results. Returns null only when the first reply is null.
        val searchCond = AcTerminalInfoMatchCond()
        searchCond.setMaxResults(15)
        searchCond.setSearchID(UUID.randomUUID().toString())
        searchCond.setSearchResultPosition(1)
        val acTerminalSearchRes = HCSDKManager.getInstance().matchAcTerminal(acUid, searchCond)
        if (acTerminalSearchRes != null) {
            val allTerminalInfo: ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean> = ArrayList()
            // A search ID mismatch on the first reply gives an empty list rather than null.
            if (searchCond.getSearchID() == acTerminalSearchRes.getSearchID()) {
                var totalNum = acTerminalSearchRes.getTotalMatches()
                var curNum = acTerminalSearchRes.getNumOfMatches()
                LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
                LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
                if (acTerminalSearchRes.getMatchResults() != null)
                    if (CollectionUtils.isNotEmpty(acTerminalSearchRes.getMatchResults().getTerminalInfoList()))
                        allTerminalInfo.addAll(acTerminalSearchRes.getMatchResults().getTerminalInfoList())

                totalNum -= curNum
                while (totalNum > 0) {      //还有未循环完成的终端列表
                    val curTerminalSearchCond = AcTerminalInfoMatchCond()
                    curTerminalSearchCond.setMaxResults(15)
                    curTerminalSearchCond.setSearchID(UUID.randomUUID().toString())
                    curTerminalSearchCond.setSearchResultPosition(curNum + 1)//设置查询起始位置

                    val matchTerminal = HCSDKManager.getInstance().matchAcTerminal(acUid, curTerminalSearchCond)
                    // A missing page breaks the loop, and the AP filter below still applies to
                    // what was gathered.
                    if (matchTerminal == null) {
                        break
                    }
                    if (curTerminalSearchCond.getSearchID() == matchTerminal.getSearchID()) {
                        val thisCurNum = matchTerminal.getNumOfMatches()
                        if (thisCurNum <= 0) break
                        totalNum -= thisCurNum
                        curNum += thisCurNum
                        LogUtils.d("***** while terminalSearchCond.curNum = $thisCurNum")
                        if (matchTerminal.getMatchResults() != null)
                            if (CollectionUtils.isNotEmpty(matchTerminal.getMatchResults().getTerminalInfoList()))
                                allTerminalInfo.addAll(matchTerminal.getMatchResults().getTerminalInfoList())
                    } else
                        break
                }
            }

            // Filtering happens only after every page is gathered. An empty list is returned as
            // is, even when filterByAp is true.
            if (CollectionUtils.isNotEmpty(allTerminalInfo) && filterByAp) {
                val resultTerminalList =
                    ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>()
                allTerminalInfo.forEach {
                    if (it.getAPMacAddress() == apMac)
                        resultTerminalList.add(it)
                }
                return resultTerminalList
            }

            return allTerminalInfo
        } else
            return null
    }

    fun loginDevice(
        ipAddr: String,
        port: Int,
        userName: String,
        password: String
    ): Int {
        // The only place that opens sessions. It returns the SDK id, negative on failure, and does
        // not touch the cached fields.
        return HCSDKManager.getInstance().login(ipAddr, port, userName, password);
    }

    override fun getWanInfo(index: Int): WanInfo? {
        // index is passed straight to the SDK with the AC session.
        return HCSDKManager.getInstance().getWanInfo(acUid, index)
    }

    override fun getAPHealthScore(cfg: APHealthScoreCfg): HealthScore? {
        // cfg is sent as the query for the score and is not modified.
        return HCSDKManager.getInstance().getApHealthScore(acUid, cfg)
    }

    override fun getDeviceInfo(): DeviceInfo? {
        // setAcName reads through the same call before renaming.
        return HCSDKManager.getInstance().getDeviceInfo(acUid)
    }

    override val wifiCfg: WifiParaCfg? get() {
        // Holds only enabled BSS entries, because getEnabledWifiCfg removes the disabled ones
        // before returning.
        return getEnabledWifiCfg(acUid)
    }

    override fun getApList(): ApInfoListCfg? {
        // Pages AP search results 30 at a time from position 0. Example: totalNum 70 gives 30
        // first, then positions 30 and 60 give 30 and 10, leaving nothing. Later pages are added
        // into the first reply's apInfoList, so that list must accept additions. Returns null only
        // when the first reply is null.
        val searchCond = ApInfoSearchCond()
        searchCond.apSearchCond = ApInfoSearchCond.ApInfoSearchCondBean()
        searchCond.apSearchCond.searchID = UUID.randomUUID().toString()
        searchCond.apSearchCond.maxMatchResults = 30
        searchCond.apSearchCond.searchResultsPosition = 0
        val apSearchRes = HCSDKManager.getInstance().searchApInfo(acUid, searchCond)
        if (apSearchRes != null) {
            val apInfoListCfg = ApInfoListCfg()
            // If the first reply's search ID does not match, the result is returned with apListCfg
            // unset.
            if (apSearchRes.ApInfoSearchRes.searchID == searchCond.apSearchCond.searchID) {
                var totalNum = apSearchRes.ApInfoSearchRes.totalNum
                var curNum = apSearchRes.ApInfoSearchRes.curNum
                LogUtils.d("*****  apSearchCond.apSearchCond.totalNum = $totalNum")
                LogUtils.d("*****  apSearchCond.apSearchCond.curNum = $curNum")
                apInfoListCfg.apListCfg = apSearchRes.ApInfoSearchRes.apListCfg
                totalNum -= curNum
                while (totalNum > 0) {      //还有未循环完成的 AP 列表
                    // This condition shadows the outer searchCond, and each page gets its own
                    // search ID.
                    val searchCond = ApInfoSearchCond()
                    searchCond.apSearchCond = ApInfoSearchCond.ApInfoSearchCondBean()
                    searchCond.apSearchCond.searchID = UUID.randomUUID().toString()
                    searchCond.apSearchCond.maxMatchResults = 30
                    searchCond.apSearchCond.searchResultsPosition = curNum//设置查询起始位置

                    val thisApSearchRes =
                        HCSDKManager.getInstance().searchApInfo(acUid, searchCond)
                    // A missing page stops paging and keeps the APs already collected.
                    if (thisApSearchRes == null || thisApSearchRes.ApInfoSearchRes == null)
                        break
                    if (thisApSearchRes.ApInfoSearchRes.searchID == searchCond.apSearchCond.searchID) {
                        val thisCurNum = thisApSearchRes.ApInfoSearchRes.curNum
                        // A page with no results ends paging even when totalNum has not reached 0.
                        if (thisCurNum <= 0) break
                        totalNum -= thisCurNum
                        curNum += thisCurNum
                        val thisApListCfg = thisApSearchRes.ApInfoSearchRes.apListCfg.apInfoList
                        if (CollectionUtils.isNotEmpty(thisApListCfg))
                            apInfoListCfg.apListCfg.apInfoList.addAll(thisApListCfg)
                    } else
                        break
                }
            }
            return apInfoListCfg
        }
        return null
    }

    override fun getFirmwareVerInfo(ipAddr: String): FirmwareVerInfo? {
        // Runs on the per-IP session, so the version is that of the device at ipAddr.
        val uid = getUidByIp(ipAddr)
        return HCSDKManager.getInstance().getFirmwareVerInfo(uid)
    }

    override fun getDownloadStatus2(ipAddr: String): DownloadStatus? {
        // Status comes from the per-IP session, like upgradeApWithoutDownload, which runs on the
        // same session.
        val uid = getUidByIp(ipAddr)
        return HCSDKManager.getInstance().getDownloadStatus(uid)
    }

    override val apGroup: APGroupList? get() {
        // Read fresh from the AC on each access.
        return HCSDKManager.getInstance().getApGroupList(acUid)
    }

    override fun rebootAll(): Int {
        // Calls rebootDevice on the AC session, unlike reboot(ipAddr), which calls rebootSystem on
        // a per-IP session.
        return HCSDKManager.getInstance().rebootDevice(acUid)
    }

    override fun getAPGroupBSSList(): APGroupBSSList? {
        // setAPGroupBSSCfg writes single entries of this list back.
        return HCSDKManager.getInstance().getApGroupBssList(acUid)
    }

    override fun addWifi(
        ssid: String,
        psw: String,
        SSIDSwitchOption: Int,
        hideSSID: Boolean
    ): Int {
        // Adds an SSID at the first free BSS id in the AC's full config, disabled entries
        // included, and returns 4001 when ids 0 to 2 are all in use. Only two entries with that id
        // are sent, one per band. SSIDSwitchOption 0 turns on only the 2.4G entry, 1 only the 5G
        // entry, and any other value both. Example: option 1 gives band 0 off and band 1 on.
        val oldWifi = HCSDKManager.getInstance().getWifiParaCfg(acUid)
        if (oldWifi != null) {
            val bssParaCfgBean = oldWifi.BssParaCfg
            val newBssId = findFreeBssId(bssParaCfgBean)
            if (newBssId < 0) {
                return 4001
            }
            val cfg = WifiParaCfg()
            val wifiBeanList: MutableList<WifiParaCfg.BssParaCfgBean> = mutableListOf(WifiParaCfg.BssParaCfgBean())
            cfg.BssParaCfg = wifiBeanList
            // Clears the placeholder entry the list was created with, so only the two loop entries
            // are sent.
            wifiBeanList.clear()
            for (i in 0..1)    //ap固定最多支持两个bss，一个2.4G，一个5G
                // 创建新的 BssParaCfgBean
                WifiParaCfg.BssParaCfgBean().apply {
                    this.id = newBssId
                    this.freqBandFlag = i //0_2.4G, 1_5G
                    this.ssidSwitch = if (SSIDSwitchOption == 0) {  // 将 SSIDSwitchOption 映射，开关 ssid
                        i == 0
                    } else if (SSIDSwitchOption == 1) {
                        i == 1
                    } else {
                        true
                    }
                    this.ssid = ssid
                    this.wirelessNetworkMode = "ap"
                    this.hideSsid = hideSSID
                    this.clientIsolationSwitch = true   //设备隔离开关
                    this.ssidIsolationSwitch = true     //ssid 隔离开关
                    this.maxClientNum = 42  // 根据需要设置最大客户端数量
                    this.wirelessSecurity = WifiParaCfg.BssParaCfgBean.WirelessSecurityBean()
                    // 配置无线安全
                    if (psw.isEmpty())
                        this.wirelessSecurity.securityMode = "none"
                    else {
                        this.wirelessSecurity.securityMode = "WPA2-PSK"
                        this.wirelessSecurity.WPAPSK =
                            WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean().apply {
                                this.algorithmType = "AES"
                                this.sharedKeyType = "ascii"
                                this.sharedKey = psw
                                this.sharedKeyLength = psw.length
                            }
                    }
                }.let {
                    wifiBeanList.add(it)
                }
            return HCSDKManager.getInstance().setWifiParaCfg(acUid, cfg)
        }
        return HCSDKManager.getInstance().getLastError()
    }


    fun findFreeBssId(bssParaCfgBean: List<WifiParaCfg.BssParaCfgBean>): Int {
        // Checks ids 0, 1 and 2 in order and returns the first one with no entry switched on. An
        // id with no entries counts as free. Example: id 0 on in 2.4G and id 1 present in both
        // bands but off gives 1. An empty list gives 0, and all three in use gives -1.
        if (bssParaCfgBean.isEmpty()) {
            return 0
        }
        for (i in 0..2) { //依次检查 id 0~2，返回第一个没有开启 bss 的 id
            val filterBssBean = mutableListOf<WifiParaCfg.BssParaCfgBean>()
            bssParaCfgBean.forEach {
                if (it.id == i) {
                    filterBssBean.add(it)
                }
            }
            var hasEnableBss = false
            filterBssBean.forEach {
                if (it.ssidSwitch) {
                    hasEnableBss = true
                    // return@forEach only ends this lambda call, so the loop visits the remaining
                    // entries. The result does not change because the flag stays true.
                    return@forEach
                }
            }
            if (!hasEnableBss) {
                return i
            }
        }
        return -1
    }

    override fun getThinACTerminalListSize(): Int {
        // Costs one request of up to 15 results whatever the total. Returns totalMatches from the
        // reply, 0 on a search ID mismatch, or -1 when the reply is null.
        val searchCond = AcTerminalInfoMatchCond()
        searchCond.setMaxResults(15)
        searchCond.setSearchID(UUID.randomUUID().toString())
        searchCond.setSearchResultPosition(1)
        val acTerminalSearchRes = HCSDKManager.getInstance().matchAcTerminal(acUid, searchCond)
        if (acTerminalSearchRes != null) {
            return if (searchCond.getSearchID() == acTerminalSearchRes.getSearchID()) {
                acTerminalSearchRes.getTotalMatches()
            } else 0
        } else
            return -1
    }

    override fun setApEnabled(ipAddr: String, isACEnable: Boolean): Int {
        // Picks the AC session when isACEnable is true, otherwise the per-IP session for ipAddr.
        // It then calls downloadUpgradePackage on that session and returns its result.
        val uid =
            if (isACEnable)
                acUid
            else
                getUidByIp(ipAddr)
        return HCSDKManager.getInstance().downloadUpgradePackage(uid)
    }

    override fun setWifiOptimize(wifi: WifiOptimize): Int {
        // The whole object is sent on the AC session, and the result code is returned unchanged.
        return HCSDKManager.getInstance().setWifiOptimize(acUid, wifi)
    }

    override fun rebootApByCfg(cfg: ACAPRebootCfg): Int {
        // The reboot targets are given by cfg, and the call runs on the AC session.
        return HCSDKManager.getInstance().rebootAp(acUid, cfg)
    }

    override fun disableSsid(
        ssid: String,
        bssId: Int
    ): Int {
        // Reads the full config, disabled entries included, so writing it back keeps every BSS.
        val wifi = HCSDKManager.getInstance().getWifiParaCfg(acUid)
        if (wifi != null) {
            val bssParaCfgBean = wifi.BssParaCfg
            // Turns off every entry matching both ssid and bssId, so both bands of that BSS. If
            // nothing matches, the unchanged config is still written.
            bssParaCfgBean.forEach {
                if (it.ssid == ssid && it.id == bssId) {
                    it.ssidSwitch = false
                }
            }
            return HCSDKManager.getInstance().setWifiParaCfg(acUid, wifi)
        }
        return HCSDKManager.getInstance().getLastError()
    }

    override fun setApSsidCfg(
        orgSsid: String,
        ssid: String,
        psw: String,
        SSIDSwitchOption: Int,
        hideSSID: Boolean,
        bssId: Int
    ): Int {
        // Edits the full config in place and writes all of it back, so entries that do not match
        // are sent unchanged.
        val wifi = HCSDKManager.getInstance().getWifiParaCfg(acUid)
        if (wifi != null) {
            val bssParaCfgBean = wifi.BssParaCfg
            bssParaCfgBean.forEach {
                // Matches entries named orgSsid whose id equals bssId, or any id when bssId is -1.
                // Example: bssId -1 with orgSsid X on ids 1 and 2 updates all four entries.
                if (it.ssid == orgSsid && (bssId == it.id || bssId == -1)) {
                    // 0 turns on only band 0 entries and turns off the others, 1 does the reverse,
                    // 2 turns on all of them, and any other value leaves the switches alone.
                    when (SSIDSwitchOption) {
                        0 -> {
                            it.ssidSwitch = it.freqBandFlag == 0    //2.4G
                        }

                        1 -> {
                            it.ssidSwitch = it.freqBandFlag == 1    //5G
                        }

                        2 -> {
                            it.ssidSwitch = true
                        }

                        else -> {}
                    }
                    it.ssid = ssid
                    it.hideSsid = hideSSID
                    // The name, the hidden flag and the security are always rewritten. Switching
                    // to open changes only securityMode and leaves the old WPAPSK object in place.
                    if (psw.isEmpty())     //remove psw
                        it.wirelessSecurity.securityMode = "none"
                    else {
                        it.wirelessSecurity.securityMode = "WPA2-PSK"
                        it.wirelessSecurity.WPAPSK =
                            WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean().apply {
                                this.algorithmType = "AES"
                                this.sharedKeyType = "ascii"
                                this.sharedKey = psw
                                this.sharedKeyLength = psw.length
                            }
                    }
                }
            }
            return HCSDKManager.getInstance().setWifiParaCfg(acUid, wifi)
        }
        return HCSDKManager.getInstance().getLastError()
    }

    override fun setAcName(acName: String): Int {
        // Only the name changes, and all other device info fields are written back as read.
        val deviceInfo = HCSDKManager.getInstance().getDeviceInfo(acUid)
        if (deviceInfo != null) {
            deviceInfo.deviceName = acName
            return HCSDKManager.getInstance().setDeviceInfo(acUid, deviceInfo)
        }
        return HCSDKManager.getInstance().getLastError()
    }

    override fun getApTerminalInfo(ipAddr: String): ApTerminalInfo? {
        // Terminal list of the single AP at ipAddr, read through its per-IP session.
        val uid = getUidByIp(ipAddr)
        return HCSDKManager.getInstance().getApTerminalList(uid)
    }

    override val acTerminalInfo: AcTerminalInfo? get() {
        // Same paging as getAllTerminalListByApMac, without the AP filter. Example: 20 total gives
        // 15, then position 15 gives 5.
        val searchCond = AcTerminalSearchCond()
        searchCond.terminalSearchCond = AcTerminalSearchCond.TerminalSearchCondBean()
        searchCond.terminalSearchCond.searchID = UUID.randomUUID().toString()
        searchCond.terminalSearchCond.maxMatchResult = 15
        searchCond.terminalSearchCond.searchResultsPos = 0
        val acTerminalSearchRes = HCSDKManager.getInstance().searchAcTerminal(acUid, searchCond)
        if (acTerminalSearchRes != null) {
            val allTerminalInfo = AcTerminalInfo()
            if (acTerminalSearchRes.terminalSearchRes == null) return null
            if (acTerminalSearchRes.terminalSearchRes.searchID ==
                searchCond.terminalSearchCond.searchID
            ) {
                var totalNum = acTerminalSearchRes.terminalSearchRes.totalMatchs
                var curNum = acTerminalSearchRes.terminalSearchRes.numOfMatchs
                LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
                LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
                // The first reply's list becomes the result list, and later pages are appended to
                // that same list object.
                allTerminalInfo.terminalInfoList = acTerminalSearchRes.terminalSearchRes.terminalInfoList
                totalNum -= curNum
                while (totalNum > 0) {      //还有未循环完成的终端列表
                    val terminalSearchCond = AcTerminalSearchCond()
                    terminalSearchCond.terminalSearchCond = AcTerminalSearchCond.TerminalSearchCondBean()
                    terminalSearchCond.terminalSearchCond.searchID = UUID.randomUUID().toString()
                    terminalSearchCond.terminalSearchCond.maxMatchResult = 15
                    terminalSearchCond.terminalSearchCond.searchResultsPos = curNum//设置查询起始位置

                    val thisAcTerminalSearchRes = HCSDKManager.getInstance().searchAcTerminal(acUid, terminalSearchCond)
                    // A missing page mid-way returns the partial list gathered so far.
                    if (thisAcTerminalSearchRes == null || thisAcTerminalSearchRes.terminalSearchRes == null)
                        return allTerminalInfo
                    if (thisAcTerminalSearchRes.terminalSearchRes.searchID == terminalSearchCond.terminalSearchCond.searchID) {
                        val thisCurNum = thisAcTerminalSearchRes.terminalSearchRes.numOfMatchs
                        if (thisCurNum <= 0) break
                        totalNum -= thisCurNum
                        curNum += thisCurNum
                        val thisTerminalInfoList = thisAcTerminalSearchRes.terminalSearchRes.terminalInfoList
                        thisTerminalInfoList.forEach {
                            allTerminalInfo.terminalInfoList.add(it)
                        }
                    } else
                        break
                }
            }
            return allTerminalInfo
        } else {
            return null
        }
    }

    override fun getWanCfg(wanId: String): WanCfg? {
        // The wanId string is passed through. setWanCfg also reads through this same call.
        return HCSDKManager.getInstance().getWanCfg(acUid, wanId)
    }

    override fun stopAlarmListen(): Int {
        // Sets the handle back to -1 whatever the close returns, so a later startAlarmListen will
        // not try to close it again. When no channel is open, -1 is passed to closeAlarmChan.
        val closeAlarmHandle = HCSDKManager.getInstance().closeAlarmChan(alarmHandle)
        alarmHandle = -1
        return closeAlarmHandle
    }

    /**
     * 注册远程告警消息回调函数
     */
    override fun startAlarmListen(callback: ResultCallback<Any>): Int {
        // Closes any open channel first, so each instance holds at most one. The callback is
        // registered on the AC session. A nonzero registration result is returned as is and no
        // channel opens. Otherwise the handle from setupAlarmChan is stored, and getLastError is
        // returned instead of the handle.
        if (alarmHandle != -1) stopAlarmListen()
        alarmCallback = object : HCNetSDKByJNA.FMSGCallBack {
            override fun invoke(
                lCommand: Int,
                strAlarmer: HCNetSDKByJNA.NET_DVR_ALARMER?,
                pAlarmInfo: Pointer?,
                dwBufLen: Int,
                pUser: Pointer?
            ) {
                // Only command 18835 is parsed, and other messages are ignored. For this command
                // pAlarmInfo must be non-null, or the !! throws.
                if (lCommand == 18835) {
                    pAlarmInfo!!.getByteArray(0, dwBufLen)?.let {
                        // The bytes are decoded as UTF-8, which is Kotlin's default for
                        // String(ByteArray).
                        val alarmInfo = String(it)

                        //匹配非空格字符串的起始位置和最后一个非空格字符串的结束位置.
                        var str = alarmInfo
                        // Drops leading and trailing characters with code 32 or below, such as
                        // spaces, line breaks and NUL padding. If every character is in that
                        // range, startPos passes endPos and the result is empty. Example: a text
                        // of two spaces gives subSequence(2, 2), which is empty.
                        var startPos = 0
                        var endPos = str.length - 1
                        // 比较起始位置字符是否是空格
                        while (startPos <= endPos) {
                            if (str[startPos].code <= 32) {
                                startPos++
                            } else {
                                break
                            }
                        }
                        // 比较末尾字符是否为空格
                        while (startPos <= endPos) {
                            if (str[endPos].code <= 32) {
                                endPos--
                            } else {
                                break
                            }
                        }
                        str = str.subSequence(startPos, endPos + 1).toString()
                        // If no JSON is found, s is empty and matches neither branch, so the alarm
                        // is dropped.
                        val s = extractJson(str)
                        // The type is chosen by substring: abnormalWANPort gives WanAlarmInfo with
                        // code 1, and apOnOffLine gives ApAlarmInfo with code 2. The WAN check
                        // runs first, so a text containing both is treated as a WAN alarm.
                        if (s.contains("abnormalWANPort")) {//wan alarm
                            LogUtils.d("***** this is wan alarm  ")
                            val wanAlarmInfo = GsonUtils.fromJson(s, WanAlarmInfo::class.java)
                            callback.onResult(wanAlarmInfo, 1)
                        } else if (s.contains("apOnOffLine")) {//ap alarm
                            LogUtils.d("***** this is ap alarm  ")
                            val apAlarmInfo = GsonUtils.fromJson(s, ApAlarmInfo::class.java)
                            callback.onResult(apAlarmInfo, 2)
                        }
                    }
                }
            }
        }
        // Registration must come before setupAlarmChan. If it fails, alarmHandle stays -1.
        val messageCallback = HCSDKManager.getInstance().setMessageCallback(acUid, alarmCallback)
        if (messageCallback != 0)
            return messageCallback
        alarmHandle =
            HCSDKManager.getInstance().setupAlarmChan(acUid)
        return HCSDKManager.getInstance().getLastError()
    }

    override fun getACCap(): ACCap? {
        // Read from the AC session, with no caching in this class.
        return HCSDKManager.getInstance().getAcCap(acUid)
    }

    override fun getACHealthScore(): HealthScore? {
        // The AC's own score. getAPHealthScore instead takes a cfg that selects what to score.
        return HCSDKManager.getInstance().getAcHealthScore(acUid)
    }

    override fun resetFactory(): Int {
        // Calls factoryResetAll on the AC session, and the result is returned unchanged.
        return HCSDKManager.getInstance().factoryResetAll(acUid)
    }

    override fun logoutAc(): Int {
        // Closes the acUid session but leaves acUid and uidByIp as they are, so per-IP sessions
        // stay open.
        return HCSDKManager.getInstance().logout(acUid)
    }

    override fun getThinAcTerminalInfo(macAddress: String): AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean? {
        // Gathers every page like getThinACTerminalList and returns the first entry whose MAC
        // equals macAddress. All pages are fetched before searching, even when the match is on the
        // first page. Returns null for a null first reply, a first search ID mismatch, or no
        // match.
        val searchCond = AcTerminalInfoMatchCond()
        searchCond.setMaxResults(15)
        searchCond.setSearchID(UUID.randomUUID().toString())
        searchCond.setSearchResultPosition(1)
        val acTerminalSearchRes = HCSDKManager.getInstance().matchAcTerminal(acUid, searchCond)
        if (acTerminalSearchRes != null) {
            val allTerminalInfo: ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean> = ArrayList()
            if (searchCond.getSearchID() == acTerminalSearchRes.getSearchID()) {
                var totalNum = acTerminalSearchRes.getTotalMatches()
                var curNum = acTerminalSearchRes.getNumOfMatches()
                LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
                LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
                if (acTerminalSearchRes.getMatchResults() != null)
                    if (CollectionUtils.isNotEmpty(acTerminalSearchRes.getMatchResults().getTerminalInfoList()))
                        allTerminalInfo.addAll(acTerminalSearchRes.getMatchResults().getTerminalInfoList())

                totalNum -= curNum
                while (totalNum > 0) {      //还有未循环完成的终端列表
                    val curTerminalSearchCond = AcTerminalInfoMatchCond()
                    curTerminalSearchCond.setMaxResults(15)
                    curTerminalSearchCond.setSearchID(UUID.randomUUID().toString())
                    curTerminalSearchCond.setSearchResultPosition(curNum + 1)//设置查询起始位置

                    val matchTerminal = HCSDKManager.getInstance().matchAcTerminal(acUid, curTerminalSearchCond)
                    if (matchTerminal == null) {
                        break
                    }
                    if (curTerminalSearchCond.getSearchID() == matchTerminal.getSearchID()) {
                        val thisCurNum = matchTerminal.getNumOfMatches()
                        if (thisCurNum <= 0) break
                        totalNum -= thisCurNum
                        curNum += thisCurNum
                        LogUtils.d("***** while terminalSearchCond.curNum = $thisCurNum")
                        if (matchTerminal.getMatchResults() != null)
                            if (CollectionUtils.isNotEmpty(matchTerminal.getMatchResults().getTerminalInfoList()))
                                allTerminalInfo.addAll(matchTerminal.getMatchResults().getTerminalInfoList())
                    } else
                        break
                }
            }

            if (CollectionUtils.isNotEmpty(allTerminalInfo)) {
                allTerminalInfo.forEach {
                    if (it.getMacAddress() == macAddress)
                        return it
                }
            }
        }
        return null
    }

    /**
     * 有时返回的不是一个标准的json数据
     */
    fun extractJson(input: String): String {
        // Cuts from the first occurrence of {" to the last } inclusive. Example:
        // alarm:{"a":{"b":1}} end gives {"a":{"b":1}}. Returns an empty string when either marker
        // is missing.
        val startIndex = input.indexOf("{\"", 0)
        val endIndex = input.indexOfLast { it == '}' }

        return if (startIndex >= 0 && endIndex >= 0) {
            input.substring(startIndex, endIndex + 1)
        } else {
            // 找不到有效的 JSON 时返回空字符串
            ""
        }
    }

    fun getEnabledWifiCfg(uid: Int): WifiParaCfg? {
        // Reads the full Wi-Fi config and removes, through the list's iterator, every BSS entry
        // whose ssidSwitch is false, so the list must support removal. Example: entries (id 0 on)
        // and (id 1 off) leave only id 0. Returns null when the read fails.
        val config = HCSDKManager.getInstance().getWifiParaCfg(uid)
        if (config != null) {
            val each = config.BssParaCfg
            run {
                each.listIterator().let {
                    // addWifi, disableSsid and setApSsidCfg read through getWifiParaCfg instead,
                    // so the configs they write back still hold the disabled entries removed here.
                    for (bss in it) {
                        if (!bss.ssidSwitch) {
                            it.remove()
                        }
                    }
                }
            }
        }
        return config
    }
}
