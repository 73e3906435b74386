/*
 * Converts router data beans between two bean families in both directions. It covers WAN status
 * and configuration, WiFi and guest networks, schedules, user and family groups, MAC filters, mesh
 * nodes, terminals, speed limits and security checks. The object holds no state, so each result
 * depends only on the arguments. Most to functions build a fresh result, while every apply
 * function writes into the router bean passed in and returns that same object, so fields with no
 * counterpart keep what the router reported. Many functions come in inverse pairs, such as
 * toTimeGroup and toMeshTimeGroup or parseWeekBits and daysToWeekString, and the helpers at the
 * end hold the encodings of times, week days, security modes, connection modes and speed limits
 * that those pairs must agree on.
 */
package app.net.wanmap

import app.util.AppLog
import com.hikvision.router.network.net.bean.DeviceMarkList
import com.hikvision.router.network.net.bean.FamilyGroup
import com.hikvision.router.network.net.bean.HostLists
import com.hikvision.router.network.net.bean.MacFilter
import com.hikvision.router.network.net.bean.MeshNodeList
import com.hikvision.router.network.net.bean.NWanDiag
import com.hikvision.router.network.net.bean.NWanDiag.MESH_CONN_STA
import com.hikvision.router.network.net.bean.NWanDiag.WanDiag
import com.hikvision.router.network.net.bean.TimeGroup
import com.hikvision.router.network.net.bean.UserGroup
import com.hikvision.router.network.net.bean.WanCfg.WanDnsCfg
import com.hikvision.router.network.net.bean.WanCfg.WanPortCfg
import com.hikvision.router.network.net.bean.WanConnType.MESH_CONN_TYPE
import com.hikvision.router.network.net.bean.WanRate
import com.hikvision.router.network.net.bean.WanStatus
import com.hikvision.router.network.net.bean.WanStatus.WanPortStatus
import com.hikvision.router.network.net.bean.WlanCfgAll
import com.hikvision.router.network.net.bean.router.EnergyTimer
import com.hikvision.router.network.net.bean.router.GuestInfo
import com.hikvision.router.network.net.bean.router.HandQosInfo
import com.hikvision.router.network.net.bean.router.OlHostInfo
import com.hikvision.router.network.net.bean.router.SafeCheck
import com.hikvision.router.network.net.bean.router.WanBasicInfo
import com.hikvision.router.network.net.bean.router.WanBasicInfo.NETWORKTYPE
import com.hikvision.router.network.net.bean.router.WanDetectType.WAN_DETECT_TYPE
import com.hikvision.router.network.net.bean.router.WanRateInfo
import com.hikvision.router.network.net.bean.router.WiFiBasic
import com.hikvision.router.network.net.bean.router.WiFiChannel
import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshTimeGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.SecurityCheck
import hik.wireless.baseapi.entity.SpeedLimitList
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.WanAlarmInfo
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanConnectType
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WifiQuality
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import hik.wireless.common.utils.VerifyUtils
import java.util.ArrayList

/**
 * Converts between TD SDK bean types and HC SDK bean types.
 */
object RouterDataConverter {

    /** The converter itself, for callers that reach it as RouterDataConverter.instance. */
    val instance: RouterDataConverter get() = this

    // ----------------------------------------------------------------
    // WAN
    // ----------------------------------------------------------------

    fun toWanAlarmInfo(wanStatus: WanBasicInfo.WanStatus): WanAlarmInfo {
        // The result always holds exactly one abnormal entry, whatever the status; sta 0 to 3 map
        // to the four alarm strings, and any other value yields an empty subAlarmType, e.g. sta 5
        // gives "".
        val alarmInfo = WanAlarmInfo()
        alarmInfo.abnormalList = ArrayList()
        val abnormal = WanAlarmInfo.AbnormalWANPortBean()
        abnormal.subAlarmType = when (wanStatus.sta) {
            0 -> "noNetCable"
            1 -> "notNetConnected"
            2 -> "networking"
            3 -> "netConnected"
            else -> ""
        }
        alarmInfo.abnormalList.add(abnormal)
        return alarmInfo
    }

    fun toWanCfgBean(wanCfg: WanCfg, ipAddress: IPAddress?): WanCfgBean {
        // When ipAddress is null only id, connect type and credentials are copied, and the
        // address, mask, gateway and DNS fields stay at the WanCfgBean defaults.
        val bean = WanCfgBean()
        bean.id = wanCfg.id.toInt()
        bean.connectType = wanCfg.connectType
        bean.userName = wanCfg.userName
        bean.password = wanCfg.password
        // defaultGateway, primaryDNS and secondaryDNS are dereferenced without checks, so a
        // non-null IPAddress must carry all three nested objects.
        ipAddress?.let {
            bean.ipAddr = it.ipAddress
            bean.gateway = it.defaultGateway.ipAddress
            bean.netMask = it.subnetMask
            bean.primaryDns = it.primaryDNS.ipAddress
            bean.secondaryDns = it.secondaryDNS.ipAddress
        }
        return bean
    }

    fun toWanConnectType(wanDetectType: WAN_DETECT_TYPE): WanConnectType {
        // Only the four listed detection states get their own string; every other WAN_DETECT_TYPE
        // falls to "dhcp". meshConnTypeToConnectType performs the same mapping with an added AP
        // case.
        val connectType = WanConnectType()
        val conn = WanConnectType.WanConnectionBean()
        connectType.WanConnection = conn
        conn.connectedType = when (wanDetectType) {
            WAN_DETECT_TYPE.NO_LINE -> "noNetCable"
            WAN_DETECT_TYPE.DETECTING -> "checking"
            WAN_DETECT_TYPE.DET_STATIC -> "static"
            WAN_DETECT_TYPE.DET_PPPOE -> "PPPOE"
            else -> "dhcp"
        }
        // let returns the lambda's value, so this hands back connectType, the wrapper that already
        // holds conn.
        return conn.let { connectType }
    }

    fun toWanInfo(wifiBaseInfo: WanBasicInfo, wanRateInfo: WanRateInfo?): WanInfo {
        // Only the first entry of wifiBaseInfo.wan is read; with a null or empty list the WanInfo
        // comes back with every field at its default. toWanInfoListFromBasic applies the same
        // mapping to every entry.
        val wanInfo = WanInfo()
        if (wifiBaseInfo.wan != null && wifiBaseInfo.wan.size > 0) {
            val basicInfo = wifiBaseInfo.wan[0]
            wanInfo.id = basicInfo.inter.toString()
            // enabled is true only for an ADSL port, so dynamic and static ports report false
            // here.
            wanInfo.enabled = basicInfo.type == NETWORKTYPE.ADSL
            wanInfo.ipAddress = basicInfo.netaddr_info.ip_addr
            wanInfo.subnetMask = basicInfo.netaddr_info.netmask
            //位掩码
            wanInfo.bitMask = VerifyUtils.countNetmaskBits(wanInfo.subnetMask)
            wanInfo.defaultGateway = DefaultGateway()
            wanInfo.defaultGateway.ipAddress = basicInfo.netaddr_info.gateway
            wanInfo.primaryDNS = PrimaryDNS()
            wanInfo.primaryDNS.ipAddress = basicInfo.netaddr_info.primary_dns
            wanInfo.secondaryDNS = SecondaryDNS()
            wanInfo.secondaryDNS.ipAddress = basicInfo.netaddr_info.backup_dns
            // Both status strings come from the same sta value: 0 gives notConnected with
            // WANPortNotCable, 1 gives notConnected with WANNotConnected, 2 gives notConnected
            // with an empty reason, and 3 gives connected with an empty reason.
            wanInfo.networkStatus =wanStatusToNetworkStatus(basicInfo.wan_status.sta)
            wanInfo.notConnectedType = wanStatusToNotConnectedType(basicInfo.wan_status.sta)
            wanInfo.connectedType = networkTypeToConnectType(basicInfo.type)
            // conn_time is divided by 60 before it is stored, e.g. 120 gives 2.
            wanInfo.connectedTime = basicInfo.netaddr_info.conn_time / 60

            // Rates are read from wanRateInfo.wan[0] only when that list is non-empty; otherwise
            // uPlinkRate and downlinkRate keep their defaults.
            if (wanRateInfo != null && wanRateInfo.wan.size > 0) {
                // Each rate is multiplied by 8 and divided by 1024 in floating point, e.g. a
                // cur_uplink of 256 becomes 2.0.
                wanInfo.uPlinkRate = wanRateInfo.wan[0].cur_uplink * 8f / 1024f
                wanInfo.downlinkRate = wanRateInfo.wan[0].cur_downlink * 8f / 1024f
            }
        }
        return wanInfo
    }

    // ----------------------------------------------------------------
    // WiFi config
    // ----------------------------------------------------------------

    fun applyWifiConfig(wifiPara: RouterWifiBean, orgWifi: WiFiBasic): WiFiBasic {
        // Mutates orgWifi in place and returns the same instance, so WiFiBasic fields not touched
        // here, such as sec_options, keep what the router reported.
        val wifiDetails = orgWifi.wifi_detail
        // encryption is true when any advertised security option starts with "WPA"; toSecurityMode
        // then emits the upper-case spellings such as "WPA2-PSK" instead of lower-case ones like
        // "wpa2-psk".
        val encryption = orgWifi.sec_options.any { it.startsWith("WPA") }
        orgWifi.isDoubleBandOpen = wifiPara.doubleBand
        for (wifiDetail in wifiDetails) {
            // Only detail types 0 and 1 are written; entries of any other type are left unchanged.
            when (wifiDetail.type) {
                0 -> { // 2.4G
                    wifiDetail.enable = if (wifiPara.enable24) 1 else 0
                    wifiDetail.passwd = wifiPara.psw24
                    wifiDetail.ssid = wifiPara.ssid24
                    // An empty psw24 forces "NONE" whatever secMode24 holds, e.g. secMode24 2 with
                    // an empty password still yields an open network.
                    wifiDetail.sec = toSecurityMode(wifiPara.psw24, wifiPara.secMode24, encryption)
                    wifiDetail.ssid_hide = if (wifiPara.hideSsid24) 1 else 0
                }
                1 -> { // 5G
                    wifiDetail.enable = if (wifiPara.enable58) 1 else 0
                    wifiDetail.passwd = wifiPara.psw58
                    wifiDetail.ssid = wifiPara.ssid58
                    wifiDetail.sec = toSecurityMode(wifiPara.psw58, wifiPara.secMode58, encryption)
                    wifiDetail.ssid_hide = if (wifiPara.hideSsid58) 1 else 0
                }
            }
        }
        return orgWifi
    }

    fun toRouterWifiBean(wifiBasic: WiFiBasic): RouterWifiBean {
        // With an empty wifi_detail list the bean is returned at its defaults, including
        // doubleBand and hasDoubleband, which are only copied inside this branch.
        val bean = RouterWifiBean()
        if (wifiBasic.wifi_detail.isNotEmpty()) {
            // A single detail entry is read as 2.4G only; any other count, including three or
            // more, sets isSupport5G.
            bean.isSupport5G = wifiBasic.wifi_detail.size != 1

            for (wifiDetail in wifiBasic.wifi_detail) {
                when (wifiDetail.type) {
                    0 -> { // 2.4G
                        bean.enable24 = wifiDetail.enable == 1
                        bean.ssid24 = wifiDetail.ssid
                        // The password is blanked when sec is "NONE", so an open band reports an
                        // empty password rather than the stored one.
                        bean.psw24 = if (wifiDetail.sec == "NONE") "" else wifiDetail.passwd
                        bean.hideSsid24 = wifiDetail.ssid_hide == 1
                        // securityModeToInt accepts both spellings that toSecurityMode can write,
                        // so a mode set through applyWifiConfig reads back as the same number.
                        bean.secMode24 = securityModeToInt(wifiDetail.sec)
                    }
                    1 -> { // 5G
                        bean.enable58 = wifiDetail.enable == 1
                        bean.ssid58 = wifiDetail.ssid
                        bean.psw58 = if (wifiDetail.sec == "NONE") "" else wifiDetail.passwd
                        bean.hideSsid58 = wifiDetail.ssid_hide == 1
                        bean.secMode58 = securityModeToInt(wifiDetail.sec)
                    }
                }
            }

            bean.doubleBand = wifiBasic.isDoubleBandOpen
            bean.hasDoubleband = wifiBasic.hasDoubleband
        }
        return bean
    }

    // ----------------------------------------------------------------
    // Priority level
    // ----------------------------------------------------------------

    fun levelToPriority(level: String, type: Int): Int {
        // type 1 selects a second code set, and any other type uses 1, 2 and 3. An unrecognised
        // level falls back to the medium code of either set, e.g. ("urgent", 1) gives 458754.
        return if (type == 1) {
            when (level) {
                "high" -> 458756
                "medium" -> 458754
                "low" -> 458753
                else -> 458754
            }
        } else {
            when (level) {
                "high" -> 1
                "medium" -> 2
                "low" -> 3
                else -> 2
            }
        }
    }

    /**
     * Accepts the codes of both sets that levelToPriority produces, so a round trip returns the
     * original level for "high", "medium" and "low"; any other code gives an empty string.
     */
    fun priorityToLevel(priority: Int): String {
        return when (priority) {
            1 -> "high"
            2 -> "medium"
            3 -> "low"
            458753 -> "low"
            458754 -> "medium"
            458756 -> "high"
            else -> ""
        }
    }

    // ----------------------------------------------------------------
    // Energy / WiFi quality
    // ----------------------------------------------------------------

    fun toWifiQuality(wifiChanCfg: WiFiChannel): WifiQuality {
        // Only chan_2g_sta decides the score; values not listed below, such as 4 or 18, fall to
        // 90.
        val channel2gSta = wifiChanCfg.chan_2g_sta
        val wifiQualitycfg = WifiQuality.WifiQualityBean()
        wifiQualitycfg.score = when (channel2gSta) {
            1 -> 75
            2, 3 -> 100
            // 0 and -1 both score 50, the same score as 11.
            0, -1 -> 50
            11 -> 50
            12 -> 60
            13 -> 65
            14 -> 70
            15 -> 75
            16 -> 80
            17 -> 85
            19 -> 95
            20 -> 100
            else -> 90
        }
        // The returned WifiQuality wraps only the score bean, and the let block returns it
        // unchanged.
        var wifiQuality = WifiQuality()
        wifiQuality.wifiQualityCfg = wifiQualitycfg
        return wifiQuality.let {
            it
        }
    }



    fun toEnergyTimer(wifiTimSwitch: WifiTimeSwitchCfg): EnergyTimer {
        // Inverse of toWifiTimeSwitchCfg: enable becomes status 1 or 0, the times become minutes
        // after midnight, and the week string becomes a seven-bit day mask through parseWeekBits.
        val energyTimer = EnergyTimer()
        energyTimer.status = if (wifiTimSwitch.SwitchWeekPlanCfg.enable) {
            1
        } else {
            0
        }

        // timeToMinutes reads only the first two fields, so both "8:5" and "08:05:00" give 485.
        energyTimer.start_time = timeToMinutes(wifiTimSwitch.SwitchWeekPlanCfg.beginTime)
        energyTimer.end_time = timeToMinutes(wifiTimSwitch.SwitchWeekPlanCfg.endTime)
        energyTimer.day = parseWeekBits(wifiTimSwitch.SwitchWeekPlanCfg.week)
        return energyTimer
    }

    fun toWifiTimeSwitchCfg(switchCfg: EnergyTimer): WifiTimeSwitchCfg {
        val timeSwitchCfg = WifiTimeSwitchCfg()
        timeSwitchCfg.SwitchWeekPlanCfg = WifiTimeSwitchCfg.SwitchWeekPlanCfgBean()
        timeSwitchCfg.SwitchWeekPlanCfg.enable = switchCfg.status == 1
        // Times are written as unpadded hour:minute, e.g. start_time 485 gives "8:5", which
        // timeToMinutes reads back as 485.
        timeSwitchCfg.SwitchWeekPlanCfg.beginTime = (switchCfg.start_time / 60).toString() + ":" + switchCfg.start_time % 60
        timeSwitchCfg.SwitchWeekPlanCfg.endTime = (switchCfg.end_time / 60).toString() + ":" + switchCfg.end_time % 60
        // daysToWeekString returns an empty string when day does not fit in seven bits, so week
        // can end up empty.
        timeSwitchCfg.SwitchWeekPlanCfg.week = daysToWeekString(switchCfg.day)
        return timeSwitchCfg
    }


    fun toTimeGroup(hcGroup: MeshTimeGroup): TimeGroup {
        // Each mesh time rule becomes one TimeGroup rule in the same order. Begin and end times
        // must be "HH:MM:SS", because timeStringToMinutes returns 0 for any other shape.
        val timeGroup = TimeGroup()
        timeGroup.tm_rule = ArrayList()
        timeGroup.tm_rule.clear()
        for (rule in hcGroup.timeGroup.TimeRule) {
            val timeRule = TimeGroup.TimeRule()
            timeRule.id = rule.timeID
            timeRule.isEnable = rule.enable
            timeRule.desc = rule.ruleName
            timeRule.begin_in_min = timeStringToMinutes(rule.beginTime)
            timeRule.end_in_min = timeStringToMinutes(rule.endTime)
            // dayOfWeek names such as "monday,friday" become "1#5"; unknown names are dropped.
            timeRule.week = weekNamesToCode(rule.dayOfWeek)
            timeGroup.tm_rule.add(timeRule)
        }
        return timeGroup
    }

    fun toMeshTimeGroup(tdGroup: TimeGroup): MeshTimeGroup {
        // Inverse of toTimeGroup; timeRuleNum is set from the source list size, so the count
        // matches the length of the TimeRule list built below.
        val meshTimeGroup = MeshTimeGroup()
        meshTimeGroup.timeGroup = MeshTimeGroup.TimeGroupBean()
        meshTimeGroup.timeGroup.timeRuleNum = tdGroup.tm_rule.size
        meshTimeGroup.timeGroup.TimeRule = ArrayList()
        meshTimeGroup.timeGroup.TimeRule.clear()
        for (rule in tdGroup.tm_rule) {
            val timeRule = MeshTimeGroup.TimeGroupBean.TimeRuleBean()
            timeRule.timeID = rule.id
            timeRule.ruleName = rule.desc
            timeRule.enable = rule.isEnable
            // Minutes become zero-padded "HH:MM:00", e.g. 485 gives "08:05:00", the three-part
            // form that timeStringToMinutes requires.
            timeRule.beginTime = minutesToTimeString(rule.begin_in_min)
            timeRule.endTime = minutesToTimeString(rule.end_in_min)
            timeRule.dayOfWeek = weekCodeToNames(rule.week)
            meshTimeGroup.timeGroup.TimeRule.add(timeRule)
        }
        return meshTimeGroup
    }

    // ----------------------------------------------------------------
    // User group
    // ----------------------------------------------------------------

    fun toUserGroup(hcGroup: MeshUserGroup): UserGroup {
        // Copies each device's ID, name and MAC one to one; the length of deviceList alone decides
        // how many entries appear.
        val userGroup = UserGroup()
        userGroup.dev = ArrayList()
        userGroup.dev.clear()
        for (device in hcGroup.userGroupCfg.deviceList) {
            val dev = UserGroup.DeviceInfo()
            dev.id = device.deviceID
            dev.name = device.name
            dev.ethaddr = device.deviceMac
            userGroup.dev.add(dev)
        }
        return userGroup
    }

    fun toMeshUserGroup(tdUserGrp: UserGroup): MeshUserGroup {
        // deviceNum is taken from the source list size, keeping it equal to the length of
        // deviceList.
        val meshGroup = MeshUserGroup()
        meshGroup.userGroupCfg = MeshUserGroup.UserGroupBean()
        meshGroup.userGroupCfg.deviceNum = tdUserGrp.dev.size
        meshGroup.userGroupCfg.deviceList = ArrayList()
        meshGroup.userGroupCfg.deviceList.clear()
        for (device in tdUserGrp.dev) {
            val deviceInfo = MeshUserGroup.UserGroupBean.DeviceInfoBean()
            deviceInfo.deviceID = device.id
            deviceInfo.name = device.name
            deviceInfo.deviceMac = device.ethaddr
            meshGroup.userGroupCfg.deviceList.add(deviceInfo)
        }
        return meshGroup
    }

    // ----------------------------------------------------------------
    // Family group
    // ----------------------------------------------------------------

    fun toFamilyGroup(hcGroup: MeshFamilyGroup): FamilyGroup {
        // Each family rule keeps its ID, name and flags, and its comma-separated user and time ID
        // strings are parsed into integer lists by parseIdList.
        val familyGroup = FamilyGroup()
        familyGroup.family_rule = ArrayList()
        familyGroup.family_rule.clear()
        for (rule in hcGroup.familyGroupCfg.familyRuleList) {
            val familyRule = FamilyGroup.FamilyRule()
            familyRule.id = rule.familyID
            familyRule.name = rule.name
            // parseIdList skips empty pieces, e.g. "1,,3" gives [1, 3], and throws
            // NumberFormatException on a non-numeric piece.
            familyRule.ref_usr_id = parseIdList(rule.userID)
            familyRule.ref_tm_id = parseIdList(rule.timeID)
            familyRule.isBlock = rule.blockEnable
            familyRule.tm_grp_enable = rule.timeEnable
            familyGroup.family_rule.add(familyRule)
        }
        return familyGroup
    }

    fun toMeshFamilyGroup(tdGroup: FamilyGroup): MeshFamilyGroup {
        // Inverse of toFamilyGroup; each count field is set from the size of the list it
        // describes, e.g. [1, 3] gives userIDNum 2 and userID "1,3".
        val meshFamGroup = MeshFamilyGroup()
        meshFamGroup.familyGroupCfg = MeshFamilyGroup.FamilyGroupBean()
        meshFamGroup.familyGroupCfg.familyRuleNum = tdGroup.family_rule.size
        meshFamGroup.familyGroupCfg.familyRuleList = ArrayList()
        meshFamGroup.familyGroupCfg.familyRuleList.clear()
        for (rule in tdGroup.family_rule) {
            val familyRule = MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean()
            familyRule.familyID = rule.id
            familyRule.name = rule.name
            familyRule.userIDNum = rule.ref_usr_id.size
            familyRule.userID = joinIdList(rule.ref_usr_id)
            familyRule.timeIDNum = rule.ref_tm_id.size
            familyRule.timeID = joinIdList(rule.ref_tm_id)
            familyRule.timeEnable = rule.tm_grp_enable
            familyRule.blockEnable = rule.isBlock
            meshFamGroup.familyGroupCfg.familyRuleList.add(familyRule)
        }
        return meshFamGroup
    }

    // ----------------------------------------------------------------
    // Guest network
    // ----------------------------------------------------------------

    fun applyGuestNetCfg(guestCfg: GuestNetworkCfg, gustOrg: WlanCfgAll): WlanCfgAll {
        // Mutates gustOrg in place and returns it. The guest network counts as enabled when either
        // band is enabled, because gustOrg carries a single isEnable flag.
        val guestNetCfgBean = guestCfg.guestNetCfg
        gustOrg.isEnable = guestNetCfgBean.enable24 || guestNetCfgBean.enable58

        // Entries whose band is neither 2G nor 5G keep their SSID and password but still receive
        // the timeout.
        for (wlan in gustOrg.wlan) {
            if (wlan.getBand() == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_2G) {
                wlan.ssid = guestCfg.guestNetCfg.ssid24
                wlan.passwd = guestCfg.guestNetCfg.guestNetPsw24
            } else if (wlan.getBand() == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_5G) {
                wlan.ssid = guestCfg.guestNetCfg.ssid58
                wlan.passwd = guestCfg.guestNetCfg.guestNetPsw58
            }
            // The timeout is stored in seconds: "3 hours" gives 180 minutes and then 10800, while
            // "always" or any text without "hours" gives 0.
            wlan.timeout = parseDurationMinutes(guestCfg.guestNetCfg.effectiveDuration) * 60
        }
        return gustOrg
    }

    fun toGuestNetworkCfg(wlanCfg: WlanCfgAll?): GuestNetworkCfg {
        // With a null wlanCfg only the empty guestNetCfg bean is returned. Each band that is found
        // reports the shared isEnable flag.
        val cfg = GuestNetworkCfg()
        cfg.guestNetCfg = GuestNetworkCfg.GuestNetworkCfgBean()
        if (wlanCfg != null) {
            val timeout = wlanCfg.getTimeout()

            timeout.option
            // Starts empty and is overwritten on every loop pass, so the timeout of the last WLAN
            // entry decides the duration; with no entries it stays empty.
            cfg.guestNetCfg.effectiveDuration = ""
            for (wlan in wlanCfg.wlan) {
                if (wlan.getBand() == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_2G) {
                    cfg.guestNetCfg.enable24 = wlanCfg.isEnable
                    cfg.guestNetCfg.ssid24 = wlan.ssid
                    cfg.guestNetCfg.guestNetPsw24 = wlan.passwd
                } else if (wlan.getBand() == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_5G) {
                    cfg.guestNetCfg.enable58 = wlanCfg.isEnable
                    cfg.guestNetCfg.ssid58 = wlan.ssid
                    cfg.guestNetCfg.guestNetPsw58 = wlan.passwd
                }
                // timeout is in seconds here: -1 or 0 mean "always", otherwise whole hours, e.g.
                // 10800 gives "3 hours" and 5400 gives "1 hours".
                cfg.guestNetCfg.effectiveDuration = if (wlan.timeout == -1 || wlan.timeout == 0) "always" else (wlan.timeout / 3600).toString() + " hours"
            }
        }
        return cfg
    }

    fun toGuestInfo(guestCfg: GuestNetworkCfg?, guestInfo: GuestInfo?): GuestInfo? {
        // Writes into the given guestInfo and returns it; if either argument is null nothing
        // changes and guestInfo is returned as passed, possibly null.
        if (guestCfg != null && guestInfo != null) {
            // The rate uses the 128-per-Mbps scale of parseSpeedLimit, e.g. "4Mbps" gives 512 and
            // "custom" with 6144 gives 768.
            guestInfo.rate = parseSpeedLimit(guestCfg.guestNetCfg.guestShareNetSpeed, guestCfg.guestNetCfg.speedLimitValue)
            // Unlike applyGuestNetCfg, the timeout here stays in minutes, e.g. "3 hours" gives
            // 180, matching guestInfoToNetworkCfg, which divides by 60.
            guestInfo.timeout = parseDurationMinutes(guestCfg.guestNetCfg.effectiveDuration)
            for (guestDetail in guestInfo.guest_detail) {
                when (guestDetail.type) {
                    0 -> { // 2.4G
                        val guestNetCfg = guestCfg.guestNetCfg
                        guestDetail.guest_enable = if (guestNetCfg.enable24) 1 else 0
                        guestDetail.guest_ssid = guestNetCfg.ssid24
                        guestDetail.guest_passwd = guestNetCfg.guestNetPsw24
                        // Both bands receive the same securityMode, because guestNetCfg holds one
                        // mode for both.
                        guestDetail.sec = guestNetCfg.securityMode
                    }
                    1 -> { // 5G
                        val guestNetCfg = guestCfg.guestNetCfg
                        guestDetail.guest_enable = if (guestNetCfg.enable58) 1 else 0
                        guestDetail.guest_ssid = guestNetCfg.ssid58
                        guestDetail.guest_passwd = guestNetCfg.guestNetPsw58
                        guestDetail.sec = guestNetCfg.securityMode
                    }
                }
            }
        }
        return guestInfo
    }

    fun guestInfoToNetworkCfg(guestInfo: GuestInfo?): GuestNetworkCfg {
        // Inverse of toGuestInfo; a null guestInfo yields an empty guestNetCfg bean.
        val cfg = GuestNetworkCfg()
        cfg.guestNetCfg = GuestNetworkCfg.GuestNetworkCfgBean()
        if (guestInfo != null) {
            // timeout is in minutes: 0 means "always", otherwise whole hours, e.g. 180 gives "3
            // hours".
            val duration = if (guestInfo.timeout == 0) "always" else (guestInfo.timeout / 60).toString() + " hours"
            val rate = guestInfo.rate
            val shareSpeed: String
            if (rate == 0) {
                shareSpeed = "unlimited"
            } else {
                // Integer division by 128 gives whole Mbps, and only 2, 4 and 8 have named
                // options, e.g. 512 gives "4Mbps" while 768 gives 6 and becomes "custom".
                val mbps = rate / 128
                shareSpeed = if (mbps != 2 && mbps != 4 && mbps != 8) "custom" else mbps.toString() + "Mbps"
            }
            cfg.guestNetCfg.effectiveDuration = duration
            // For custom, speedLimitValue is the Mbps value times 1024, e.g. 768 gives 6144, which
            // parseSpeedLimit turns back into 768; a rate below 128, such as 100, gives 0.
            if (shareSpeed == "custom") {
                val mbps = guestInfo.rate / 128
                cfg.guestNetCfg.speedLimitValue = mbps * 1024
            }
            cfg.guestNetCfg.guestShareNetSpeed = shareSpeed
            for (guestDetail in guestInfo.guest_detail) {
                when (guestDetail.type) {
                    0 -> { // 2.4G
                        cfg.guestNetCfg.enable24 = guestDetail.guest_enable == 1
                        cfg.guestNetCfg.ssid24 = guestDetail.guest_ssid
                        cfg.guestNetCfg.guestNetPsw24 = guestDetail.guest_passwd
                        // Both band cases write securityMode, so the last guest_detail entry in
                        // the list decides it.
                        cfg.guestNetCfg.securityMode = guestDetail.sec
                    }
                    1 -> { // 5G
                        cfg.guestNetCfg.enable58 = guestDetail.guest_enable == 1
                        cfg.guestNetCfg.ssid58 = guestDetail.guest_ssid
                        cfg.guestNetCfg.guestNetPsw58 = guestDetail.guest_passwd
                        cfg.guestNetCfg.securityMode = guestDetail.sec
                    }
                }
            }
        }
        return cfg
    }

    // ----------------------------------------------------------------
    // MAC filter / black list
    // ----------------------------------------------------------------

    fun toBlackList(macFilter: MacFilter): ArrayList<BlackListBean> {
        // Only filter mode 0 is read as a black list; any other mode, or null rules, gives an
        // empty list.
        val blackList = ArrayList<BlackListBean>()
        blackList.clear()
        if (macFilter.mode == 0 && macFilter.rules != null) {
            for (rule in macFilter.rules) {
                val bean = BlackListBean()
                bean.devName = rule.name
                bean.devMac = rule.ethaddr
                blackList.add(bean)
            }
        }
        return blackList
    }

    fun toMacFilter(blackList: List<BlackListBean>): MacFilter {
        val macFilter = MacFilter()
        // Always writes mode 0, the one mode toBlackList reads, so converting back yields the same
        // names and MACs.
        macFilter.mode = 0
        macFilter.rules = ArrayList<MacFilter.MacRule>()
        for (bean in blackList) {
            val rule = MacFilter.MacRule()
            rule.name = bean.devName
            rule.ethaddr = bean.devMac
            macFilter.rules.add(rule)
        }
        return macFilter
    }

    // ----------------------------------------------------------------
    // Mesh node list
    // ----------------------------------------------------------------

    fun toHcMeshNodeList(tdMeshList: MeshNodeList): HcMeshNodeList {
        // Builds one NodeInfoListBean per node, in order, and copies each node's association list
        // entry by entry. Only status 1 reads as online, and every other value reads as offline.
        val hcNodeList = HcMeshNodeList()
        hcNodeList.nodeList = ArrayList()

        for (nodeInfo in tdMeshList.node) {
            val nodeBean = HcMeshNodeList.NodeInfoListBean()
            val infoBean = HcMeshNodeList.NodeInfoListBean.NodeInfoBean()
            nodeBean.nodeInfo = infoBean
            nodeBean.nodeInfo.serialNumber = nodeInfo.serialNum
            nodeBean.nodeInfo.role = nodeInfo.role.toString()
            nodeBean.nodeInfo.onlineStatus = if (nodeInfo.status == 1) "online" else "offline"
            nodeBean.nodeInfo.location = nodeInfo.location
            nodeBean.nodeInfo.led = nodeInfo.led
            nodeBean.nodeInfo.mode = nodeInfo.mode
            nodeBean.nodeInfo.fwVersion = nodeInfo.fwversion
            nodeBean.nodeInfo.ipAddress = nodeInfo.ipaddr
            nodeBean.nodeInfo.ethAddressL = nodeInfo.ethaddr_l
            nodeBean.nodeInfo.ethAddressR = nodeInfo.ethaddr_r
            nodeBean.nodeInfo.bssidNband = nodeInfo.bssid_nband
            nodeBean.nodeInfo.bssidAband = nodeInfo.bssid_aband
            nodeBean.nodeInfo.assocList = ArrayList()
            for (assoc in nodeInfo.assoc_list) {
                val assocBean = HcMeshNodeList.NodeInfoListBean.NodeInfoBean.AssocListBean()
                assocBean.assocSn = assoc.assoc_sn
                assocBean.wl2gRssi = assoc.wl2g_rssi
                assocBean.wl5gRssi = assoc.wl5g_rssi
                assocBean.wired = assoc.wired_en
                nodeBean.nodeInfo.assocList.add(assocBean)
            }
            hcNodeList.nodeList.add(nodeBean)
        }
        return hcNodeList
    }

    // ----------------------------------------------------------------
    // Terminal list
    // ----------------------------------------------------------------

    fun toTerminalList(hostList: HostLists, deviceMarkList: DeviceMarkList?): TerminalList {
        // Builds one entry per host in hostList order; deviceMarkList may be null, in which case
        // each host keeps its reported name.
        val terminalList = TerminalList()
        val deviceList = ArrayList<TerminalList.DeviceInfoListBean>()
        terminalList.deviceList = deviceList
        deviceList.clear()

        for (host in hostList.hosts) {
            val deviceInfoListBean = TerminalList.DeviceInfoListBean()
            val deviceInfoBean = TerminalList.DeviceInfoListBean.DeviceInfoBean()
            deviceInfoListBean.deviceInfo = deviceInfoBean
            deviceInfoBean.deviceIp = host.ipaddr
            // resolveRemark replaces the name with the first mark whose ethaddr equals the host
            // MAC as an exact string, so a MAC that differs only in letter case does not match.
            deviceInfoBean.deviceName = resolveRemark(host.name, host.ethaddr, deviceMarkList)
            // Uses the 0-to-4 access code set of toAccessMode, not the code set of
            // accessTypeToMode used by toOnlineTerminalList.
            deviceInfoBean.accessMode = toAccessMode(host.access)
            deviceInfoBean.assocSeqNumber = host.assoc_sn
            deviceInfoBean.accessTime = host.condtion_time.toString()
            // Rates are multiplied by 8 with no further scaling, unlike the WAN rates in
            // toWanInfo, which are also divided by 1024.
            deviceInfoBean.downLinkRate = host.downrate * 8f
            deviceInfoBean.upLinkRate = host.uprate * 8f
            deviceInfoBean.onlineStatus = if (host.online) "online" else "offline"
            deviceInfoBean.deviceMac = host.ethaddr
            deviceList.add(deviceInfoListBean)
        }
        return terminalList
    }

    // ----------------------------------------------------------------
    // WAN alarm
    // ----------------------------------------------------------------

    fun toWanAlarmInfoFromDiags(wanDiags: List<WanDiag>): WanAlarmInfo {
        // Unlike toWanAlarmInfo, this yields one entry per diagnosis in list order, connected
        // ports included; an empty list gives an empty abnormalList.
        val wanAlarmInfo = WanAlarmInfo()
        wanAlarmInfo.abnormalList = ArrayList()
        for (wanDiag in wanDiags) {
            val alarm = WanAlarmInfo.AbnormalWANPortBean()
            // DIALING and CONNECTING both read as networking, and the else branch gives
            // notNetConnected for any state not listed.
            alarm.subAlarmType = when (wanDiag.connSta) {
                MESH_CONN_STA.UNPLUGED -> "noNetCable"
                MESH_CONN_STA.DISCONNECT -> "notNetConnected"
                MESH_CONN_STA.DIALING, MESH_CONN_STA.CONNECTING -> "networking"
                MESH_CONN_STA.CONNECTED -> "netConnected"
                else -> "notNetConnected"
            }
            wanAlarmInfo.abnormalList.add(alarm)
        }
        return wanAlarmInfo
    }

    // ----------------------------------------------------------------
    // Speed limit
    // ----------------------------------------------------------------

    fun toSpeedLimitList(tdLimit: HandQosInfo): SpeedLimitList {
        // Builds one limit per rule, copying the MAC and multiplying both rates by 8.
        val speedLimitList = SpeedLimitList()
        speedLimitList.speedLimitList = ArrayList()
        speedLimitList.speedLimitList.clear()
        for (rule in tdLimit.rule) {
            val bean = SpeedLimitList.SpeedLimitListBean()
            val limitCfg = SpeedLimitList.SpeedLimitListBean.SpeedLimitCfgBean()
            bean.speedLimitCfg = limitCfg

            limitCfg.macAddress = rule.mac_addr
            limitCfg.downSpeed = rule.d_rate * 8f
            limitCfg.upSpeed = rule.u_rate * 8f

            speedLimitList.speedLimitList.add(bean)
        }
        return speedLimitList
    }

    // ----------------------------------------------------------------
    // Miscellaneous
    // ----------------------------------------------------------------

    fun toSecurityCheck(tdCheck: SafeCheck): SecurityCheck {
        val securityCheck = SecurityCheck()

        val safeCheckCfgBean = SecurityCheck.SafeCheckCfgBean()
        securityCheck.SafeCheckCfg = safeCheckCfgBean
        // score starts from the admin password state, and each band's WiFi password state then
        // deducts from it: state 0 costs 22 and state 1 costs 10. For example auth_pwd_sta 1 (87),
        // 2.4G state 0 and 5G state 1 give 87 - 22 - 10 = 55.
        var score = 0
        when (tdCheck.auth_pwd_sta) {
            0 -> {
                securityCheck.SafeCheckCfg.authPwdSta = 0
                score += 72
            }
            1 -> {
                securityCheck.SafeCheckCfg.authPwdSta = 1
                score += 87
            }
            // The 0x110 case maps to authPwdSta 2; every value not matched above becomes 3 and
            // scores the full 100.
            0x110 -> {
                securityCheck.SafeCheckCfg.authPwdSta = 2
                score += 85
            }
            else->{
                securityCheck.SafeCheckCfg.authPwdSta = 3
                score += 100
            }

        }

        // Any band state other than 0 or 1 becomes 2 and deducts nothing.
        val security24: Int
        when (tdCheck.wifi_24_pwd_sta) {
            0 -> {
                security24 = 0
                score -= 22
            }
            1 -> {
                security24 = 1
                score -= 10
            }
            else -> {
                security24 = 2
            }
        }

        val security58: Int
        when (tdCheck.wifi_50_pwd_sta) {
            0 -> {
                security58 = 0
                score -= 22
            }
            1 -> {
                security58 = 1
                score -= 10
            }
            else -> {
                security58 = 2
            }
        }
        // The combined WiFi state is the lower of the two band states, e.g. states 2 and 0 give 0.
        securityCheck.SafeCheckCfg.wifiPwdSta = Math.min(security24, security58)
        // The DNS-hijack and DDoS states are always written as 0, whatever tdCheck holds.
        securityCheck.SafeCheckCfg.dnsHijackSta = 0
        securityCheck.SafeCheckCfg.ddosAttackSta = 0
        securityCheck.SafeCheckCfg.safeCheckLevel = score
        return securityCheck
    }

    fun toOnlineTerminalList(info: OlHostInfo?): TerminalList {
        // When info is null the result is returned without deviceList being assigned, so it holds
        // whatever TerminalList sets by default.
        val terminalList = TerminalList()
        if (info != null) {
            val deviceList = ArrayList<TerminalList.DeviceInfoListBean>()
            terminalList.deviceList = deviceList
            deviceList.clear()
            for (host in info.host) {
                val deviceInfoListBean = TerminalList.DeviceInfoListBean()
                val deviceInfoBean = TerminalList.DeviceInfoListBean.DeviceInfoBean()
                deviceInfoListBean.deviceInfo = deviceInfoBean
                deviceInfoBean.deviceIp = host.ip
                deviceInfoBean.deviceMac = host.mac
                deviceInfoBean.deviceBrandLogo = host.manufactory_desc
                // A non-empty host_alias takes priority over host_name; a null or empty alias
                // falls back to the name.
                deviceInfoBean.deviceName = if (host.host_alias == null || host.host_alias.length == 0) host.host_name else host.host_alias
                deviceInfoBean.onlineStatus = if (host.online == 1) "online" else "offline"
                deviceInfoBean.accessTime = host.online_time.toString()
                // accessTypeToMode uses a different code set from toAccessMode: 1 means wireless
                // with no band, 10 and 11 name the bands, and 12 and 13 mean guest.
                deviceInfoBean.accessMode = accessTypeToMode(host.access_type)
                deviceInfoBean.upLinkRate = host.curr_up_rate * 8f
                deviceInfoBean.downLinkRate = host.curr_down_rate * 8f
                deviceList.add(deviceInfoListBean)
            }
        }
        return terminalList
    }

    /**
     * Converts the router's basic WAN info into a WanListCfgBean.
     */
    fun wanBasicToCfgList(wifiBaseInfo: WanBasicInfo): WanListCfgBean {
        val listBean = WanListCfgBean()
        listBean.wanCfgList = ArrayList()
        // A null wan list gives an empty wanCfgList. Otherwise every port becomes one bean in
        // order, carrying both the ADSL credentials and the address fields whatever the port type.
        if (wifiBaseInfo.wan == null) return listBean
        for (i in wifiBaseInfo.wan.indices) {
            val bean = WanCfgBean()
            val basicInfo = wifiBaseInfo.wan[i]
            // The id comes from the port's inter field, not from its position in the list.
            bean.id = basicInfo.inter
            bean.userName = basicInfo.adsl_info.name
            bean.password = basicInfo.adsl_info.pwd
            bean.connectType = networkTypeToConnectType(basicInfo.type)
            bean.ipAddr = basicInfo.netaddr_info.ip_addr
            bean.netMask = basicInfo.netaddr_info.netmask
            bean.gateway = basicInfo.netaddr_info.gateway
            bean.primaryDns = basicInfo.netaddr_info.primary_dns
            bean.secondaryDns = basicInfo.netaddr_info.backup_dns
            listBean.wanCfgList!!.add(bean)
        }
        return listBean
    }

    fun applyWanListCfg(
        wanListCfg: WanListCfgBean,
        wanCfgTd: com.hikvision.router.network.net.bean.WanCfg
    ): com.hikvision.router.network.net.bean.WanCfg {
        // double_wan is written only when the router reports double-WAN support; otherwise
        // enableDoubleWan is ignored.
        if (wanCfgTd.isHasDoubleWan) {
            wanCfgTd.double_wan = if (wanListCfg.enableDoubleWan) 1 else 0
        }

        // wanCfgList, and each bean's id and connectType, must be non-null, or the !! operators
        // throw NullPointerException.
        val wanCfgBean = wanListCfg.wanCfgList!!

        for (cfgBean in wanCfgBean) {
            var portCfg: WanPortCfg
            // id is used as an index into wanCfgTd.wan. When it is not below the size, a new
            // WanPortCfg is appended at the end rather than at that index, e.g. with one port and
            // id 3 the new port lands at index 1.
            if (wanCfgTd.wan.size > cfgBean.id!!) {
                portCfg = wanCfgTd.wan[cfgBean.id!!]
            } else {
                portCfg = WanPortCfg()
                wanCfgTd.wan.add(portCfg)
            }

            // The mode is set for every bean, but only DialUpInternet replaces adsl and only
            // staticIP replaces static_info; for dynamicIP or bridgeMode the port's earlier adsl
            // and static settings stay as they were.
            portCfg.mode = connectTypeToMode(cfgBean.connectType!!)

            if (cfgBean.connectType == "DialUpInternet") {
                // A new AdslCfg replaces any earlier one, and only uname and passwd are set on it.
                portCfg.adsl = WanPortCfg.AdslCfg()
                portCfg.adsl.uname = cfgBean.userName
                portCfg.adsl.passwd = cfgBean.password
            } else if (cfgBean.connectType == "staticIP") {
                portCfg.static_info = WanPortCfg.StaticInfo()
                portCfg.static_info.ipaddr = cfgBean.ipAddr
                portCfg.static_info.gateway = cfgBean.gateway
                portCfg.static_info.mask = cfgBean.netMask
                portCfg.static_info.dns = WanDnsCfg()
                portCfg.static_info.dns.dns1 = cfgBean.primaryDns
                portCfg.static_info.dns.dns2 = cfgBean.secondaryDns
            }
        }

        return wanCfgTd
    }

    fun toWanListCfgBean(cfg: com.hikvision.router.network.net.bean.WanCfg?): WanListCfgBean {
        // A null cfg returns an empty list with the double-WAN flags at their defaults.
        val listBean = WanListCfgBean()
        listBean.wanCfgList = ArrayList()
        listBean.wanCfgList!!.clear()
        if (cfg == null) return listBean

        listBean.isSupportDoubleWan = cfg.isHasDoubleWan
        listBean.enableDoubleWan = cfg.double_wan == 1

        for (j in cfg.wan.indices) {
            val bean = WanCfgBean()
            val wanPortCfg = cfg.wan[j] as WanPortCfg
            // applyWanListCfg later uses this id as a list index, so a round trip reaches the same
            // port only where idx equals the port's position.
            bean.id = wanPortCfg.idx
            bean.connectType = connectModeToType(wanPortCfg.mode)

            // adsl and static_info are copied only when present; static_info.dns is read without a
            // check and must be set whenever static_info is.
            if (wanPortCfg.adsl != null) {
                bean.userName = wanPortCfg.adsl.uname
                bean.password = wanPortCfg.adsl.passwd
            }
            if (wanPortCfg.static_info != null) {
                bean.ipAddr = wanPortCfg.static_info.ipaddr
                bean.netMask = wanPortCfg.static_info.mask
                bean.gateway = wanPortCfg.static_info.gateway
                bean.primaryDns = wanPortCfg.static_info.dns.dns1
                bean.secondaryDns = wanPortCfg.static_info.dns.dns2
            }
            listBean.wanCfgList!!.add(bean)
        }
        return listBean
    }

    /** Applies a WanCfgBean to the first WAN port of wanCfgTd. */
    fun applySingleWanCfg(
        wanCfgBean: WanCfgBean,
        wanCfgTd: com.hikvision.router.network.net.bean.WanCfg
    ): com.hikvision.router.network.net.bean.WanCfg {
        // wanCfgTd.wan must hold at least one port. As in applyWanListCfg, connection types other
        // than DialUpInternet and staticIP change only the mode and leave adsl and static_info as
        // they were.
        val portCfg = wanCfgTd.wan[0] as WanPortCfg
        portCfg.mode = connectTypeToMode(wanCfgBean.connectType!!)

        if (wanCfgBean.connectType == "DialUpInternet") {
            portCfg.adsl = WanPortCfg.AdslCfg()
            portCfg.adsl.uname = wanCfgBean.userName
            portCfg.adsl.passwd = wanCfgBean.password
        } else if (wanCfgBean.connectType == "staticIP") {
            portCfg.static_info = WanPortCfg.StaticInfo()
            portCfg.static_info.ipaddr = wanCfgBean.ipAddr
            portCfg.static_info.gateway = wanCfgBean.gateway
            portCfg.static_info.mask = wanCfgBean.netMask
            portCfg.static_info.dns = WanDnsCfg()
            portCfg.static_info.dns.dns1 = wanCfgBean.primaryDns
            portCfg.static_info.dns.dns2 = wanCfgBean.secondaryDns
        }
        return wanCfgTd
    }

    fun toWanInfoAt(index: Int, wifiBaseInfo: WanStatus?, wanRateInfo: WanRate, wanDiag: NWanDiag): WanInfo {
        // index counts from 1: the port, the diagnosis and the rate are read at index - 1, so
        // diags, and portRates when non-empty, must be at least that long. If the guard fails, a
        // WanInfo with default fields is returned.
        val wanInfo = WanInfo()
        if (wifiBaseInfo != null && wifiBaseInfo.wan.size > 0 && index <= wifiBaseInfo.wan.size) {
            val portStatus = wifiBaseInfo.wan[index - 1] as WanPortStatus
            val diag = (wanDiag.diags)[index - 1]
            wanInfo.networkStatus = if (diag.connSta == MESH_CONN_STA.CONNECTED) "connected" else "notConnected"
            wanInfo.id = portStatus.idx.toString()
            // enabled is always true on this path, whereas toWanInfoList sets it only for mode 2.
            wanInfo.enabled = true
            wanInfo.connectedType = connectModeToType(portStatus.mode)
            wanInfo.ipAddress = portStatus.ipaddr
            wanInfo.notConnectedType = diagToNotConnectedType(wanDiag.diags[index - 1])
            wanInfo.defaultGateway = DefaultGateway()
            wanInfo.defaultGateway.ipAddress = portStatus.gateway
            wanInfo.primaryDNS = PrimaryDNS()
            wanInfo.primaryDNS.ipAddress = portStatus.dns1
            wanInfo.secondaryDNS = SecondaryDNS()
            wanInfo.secondaryDNS.ipAddress = portStatus.dns2
            wanInfo.subnetMask = portStatus.mask
            wanInfo.bitMask = VerifyUtils.countNetmaskBits(portStatus.mask)
            if (wanRateInfo.portRates != null && wanRateInfo.portRates.size > 0) {
                // Rates here are only multiplied by 8, unlike toWanInfo and
                // toWanInfoListFromBasic, which also divide by 1024.
                wanInfo.uPlinkRate = wanRateInfo.portRates[index - 1].uprate * 8f
                wanInfo.downlinkRate = wanRateInfo.portRates[index - 1].downrate * 8f
            }
        }
        return wanInfo
    }

    fun toWanInfoListFromBasic(wifiBaseInfo: WanBasicInfo, wanRateInfo: WanRateInfo?): List<WanInfo> {
        // Applies the same mapping as toWanInfo to every port, and returns an empty list when wan
        // is null.
        val wanInfoList = ArrayList<WanInfo>()
        if (wifiBaseInfo.wan == null) return wanInfoList
        for (index in wifiBaseInfo.wan.indices) {
            val wanInfo = WanInfo()
            val basicInfo = wifiBaseInfo.wan[index]
            wanInfo.id = basicInfo.inter.toString()
            wanInfo.enabled = basicInfo.type == NETWORKTYPE.ADSL
            wanInfo.ipAddress = basicInfo.netaddr_info.ip_addr
            wanInfo.subnetMask = basicInfo.netaddr_info.netmask
            wanInfo.bitMask = VerifyUtils.countNetmaskBits(wanInfo.subnetMask)
            wanInfo.defaultGateway = DefaultGateway()
            wanInfo.defaultGateway.ipAddress = basicInfo.netaddr_info.gateway
            wanInfo.primaryDNS = PrimaryDNS()
            wanInfo.primaryDNS.ipAddress = basicInfo.netaddr_info.primary_dns
            wanInfo.secondaryDNS = SecondaryDNS()
            wanInfo.secondaryDNS.ipAddress = basicInfo.netaddr_info.backup_dns
            wanInfo.networkStatus =wanStatusToNetworkStatus(basicInfo.wan_status.sta)
            wanInfo.notConnectedType = wanStatusToNotConnectedType(basicInfo.wan_status.sta)
            wanInfo.connectedType = networkTypeToConnectType(basicInfo.type)
            wanInfo.connectedTime = basicInfo.netaddr_info.conn_time / 60
            // Rates are read at the same position index, so a non-empty wanRateInfo.wan must be at
            // least as long as wifiBaseInfo.wan.
            if (wanRateInfo != null && wanRateInfo.wan.size > 0) {
                wanInfo.uPlinkRate = (wanRateInfo.wan[index].cur_uplink * 8f) / 1024f
                wanInfo.downlinkRate = (wanRateInfo.wan[index].cur_downlink * 8f) / 1024f
            }
            wanInfoList.add(wanInfo)
        }
        return wanInfoList
    }

    fun toWanInfoList(
        wifiBaseInfo: WanStatus,
        wanRateInfo: WanRate,
        wanDiag: NWanDiag
    ): List<WanInfo> {
        // Builds one WanInfo per port in wan order; wanDiag.diags, and portRates when non-empty,
        // are read at the same position and must be at least as long.
        val wanInfoList = ArrayList<WanInfo>()
        wanInfoList.clear()

        for (index in wifiBaseInfo.wan.indices) {
            val wanInfo = WanInfo()
            val portStatus = wifiBaseInfo.wan[index] as WanPortStatus
            val diag = wanDiag.diags[index]
            // Only CONNECTED counts as connected; dialing and connecting both report notConnected
            // with an empty notConnectedType.
            wanInfo.networkStatus =if (diag.connSta == MESH_CONN_STA.CONNECTED) "connected" else "notConnected"
            wanInfo.id = portStatus.idx.toString()
            // enabled is true only for mode 2, which connectModeToType names DialUpInternet.
            wanInfo.enabled =portStatus.mode == 2
            wanInfo.connectedType = connectModeToType(portStatus.mode)
            wanInfo.ipAddress = portStatus.ipaddr
            wanInfo.notConnectedType = diagToNotConnectedType(wanDiag.diags[index])
            wanInfo.defaultGateway = DefaultGateway()
            wanInfo.defaultGateway.ipAddress = portStatus.gateway
            wanInfo.primaryDNS = PrimaryDNS()
            wanInfo.primaryDNS.ipAddress = portStatus.dns1
            wanInfo.secondaryDNS = SecondaryDNS()
            wanInfo.secondaryDNS.ipAddress = portStatus.dns2
            wanInfo.subnetMask = portStatus.mask
            //位掩码
            wanInfo.bitMask = VerifyUtils.countNetmaskBits(portStatus.mask)
            if (wanRateInfo.portRates != null && wanRateInfo.portRates.size > 0) {
                wanInfo.uPlinkRate = wanRateInfo.portRates[index].uprate * 8f
                wanInfo.downlinkRate = wanRateInfo.portRates[index].downrate * 8f
            }
            wanInfoList.add(wanInfo)
        }
        return wanInfoList
    }

    // ----------------------------------------------------------------
    // Helpers
    // ----------------------------------------------------------------

    fun timeToMinutes(timeStr: String): Int {
        // Reads the first two colon-separated fields as hours and minutes, e.g. "8:5" or
        // "08:05:00" gives 485. Fewer than two fields give 0, and a non-numeric field throws
        // NumberFormatException.
        val parts = timeStr.split(":")
        if (parts.size >= 2) {
            return parts[0].toInt() * 60 + parts[1].toInt()
        }
        return 0
    }

    fun minutesToTimeString(minutes: Int): String {
        // Uses integer division and remainder, e.g. 485 gives "08" and "05", and the seconds are
        // always written as 00.
        val hh = String.format("%02d", minutes / 60)
        val mm = String.format("%02d", minutes % 60)
        return "$hh:$mm:00"
    }

    fun timeStringToMinutes(hhmm: String): Int {
        val conv = hhmm.split(":")
        // Requires exactly three fields, so "08:05" returns 0 while "08:05:00" returns 485; the
        // seconds are ignored.
        return if (conv.size == 3) {
            conv[0].toInt() * 60 + conv[1].toInt()
        } else {
            0
        }
    }

    fun weekCodeToNames(weekCodes: String): String {
        var result = ""
        // Each "#"-separated code 1 to 7 becomes a day name, Monday first; unknown codes are
        // skipped, e.g. "1#3#9" gives "monday,wednesday".
        for (dayCode in weekCodes.split("#")) {
            when (dayCode) {
                "1" -> result += ",monday"
                "2" -> result += ",tuesday"
                "3" -> result += ",wednesday"
                "4" -> result += ",thursday"
                "5" -> result += ",friday"
                "6" -> result += ",saturday"
                "7" -> result += ",sunday"
            }
        }
        // Every name is added with a leading comma, so removing the first comma leaves a plain
        // comma list; input with no valid codes gives an empty string.
        return result.removePrefix(",")
    }

    fun weekNamesToCode(weekNames: String): String {
        var result = ""
        // Inverse of weekCodeToNames, e.g. "monday,sunday" gives "1#7"; names match only when
        // lower case and without spaces.
        for (dayName in weekNames.split(",")) {
            when (dayName) {
                "monday" -> result += "#1"
                "tuesday" -> result += "#2"
                "wednesday" -> result += "#3"
                "thursday" -> result += "#4"
                "friday" -> result += "#5"
                "saturday" -> result += "#6"
                "sunday" -> result += "#7"
            }
        }
        return result.removePrefix("#")
    }

    fun parseDurationMinutes(durationStr: String): Int {
        // Accepts only "always" or "<n> hours": "always" and any text without "hours" give 0, and
        // "3 hours" gives 180.
        if (durationStr == "always" || !durationStr.contains("hours")) return 0
        // removeSuffix strips only the form with a single space, so "3hours" passes the check
        // above but then throws NumberFormatException in toInt.
        return durationStr.removeSuffix(" hours").toInt() * 60
    }

    fun parseSpeedLimit(guestLimit: String, speedValue: Int): Int {
        // Rates use 128 units per Mbps: "4Mbps" gives 512, and "custom" first turns speedValue
        // into whole Mbps, e.g. 6144 gives 768 but 1500 gives 128 after integer division; unknown
        // text gives 0.
        return when {
            guestLimit == "unlimited" -> 0
            guestLimit == "custom" -> speedValue / 1024 * 128
            guestLimit.contains("Mbps") -> guestLimit.removeSuffix("Mbps").toInt() * 128
            else -> 0
        }
    }

    fun resolveRemark(hostName: String, mac: String, markList: DeviceMarkList?): String {
        // Starts from hostName and stops at the first mark with a matching MAC, so with duplicate
        // marks the earliest one wins; a null markList keeps hostName.
        var remark = hostName
        markList?.let {
            for (mark in it.marks) {
                if (mark.ethaddr == mac) {
                    remark = mark.remark
                    break
                }
            }
        }
        return remark
    }

    fun toAccessMode(accessType: Int): String {
        // Codes 3 and 4 both map to guest; any other code gives an empty string.
        return when (accessType) {
            0 -> "accessWired"
            1 -> "access2g"
            2 -> "access5g"
            3, 4 -> "accessGuest"
            else -> ""
        }
    }

    fun securityModeToInt(sec: String): Int {
        // Both spellings that toSecurityMode writes map to the same number; "NONE" and any unknown
        // string give 0.
        return when (sec) {
            "wpa&wpa2", "WPA/WPA2-PSK" -> 3
            "wpa2-psk", "WPA2-PSK" -> 2
            "wpa-psk", "WPA-PSK" -> 1
            else -> 0
        }
    }

    fun toSecurityMode(password: String, securityMode: Int, encryption: Boolean): String {
        // An empty password means an open network whatever securityMode holds; a mode outside 0 to
        // 3 also gives "NONE".
        if (password.length == 0) return "NONE"
        var result = "NONE"
        when (securityMode) {
            0 -> result = "NONE"
            1 -> result = if (encryption) "WPA-PSK" else "wpa-psk"
            2 -> result = if (encryption) "WPA2-PSK" else "wpa2-psk"
            3 -> result = if (encryption) "WPA/WPA2-PSK" else "wpa&wpa2"
        }
        return result
    }

    fun networkTypeToConnectType(networktype: NETWORKTYPE): String {
        // ADSL maps to DialUpInternet; any other NETWORKTYPE gives an empty string.
        return when (networktype) {
            NETWORKTYPE.ADSL -> "DialUpInternet"
            NETWORKTYPE.DYNAMIC -> "dynamicIP"
            NETWORKTYPE.STATIC -> "staticIP"
            else -> ""
        }
    }

    fun connectModeToType(mode: Int): String {
        // Inverse of connectTypeToMode for the four known modes; an unknown mode gives an empty
        // string.
        return when (mode) {
            1 -> "staticIP"
            0 -> "dynamicIP"
            2 -> "DialUpInternet"
            16 -> "bridgeMode"
            else -> ""
        }
    }

    fun connectTypeToMode(type: String): Int {
        // Unknown or empty types fall back to 0, the dynamicIP mode, so an unrecognised type is
        // written as dynamic.
        return when (type) {
            "dynamicIP" -> 0
            "staticIP" -> 1
            "DialUpInternet" -> 2
            "bridgeMode" -> 16
            else -> 0
        }
    }

    fun wanStatusToNetworkStatus(staVal: Int): String {
        // sta 0, 1 and 2 all read as notConnected, and only 3 reads as connected; other values
        // give an empty string.
        return when (staVal) {
            0, 1, 2-> "notConnected"
            3 -> "connected"
            else -> ""
        }
    }

    fun wanStatusToNotConnectedType(staVal: Int): String {
        // Only sta 0 and 1 carry a reason, so a status of 2 reports notConnected with no reason.
        return if (staVal == 0) "WANPortNotCable" else if (staVal == 1) "WANNotConnected" else ""
    }

    fun diagToNotConnectedType(wanDiag: WanDiag): String {
        // Kotlin accepts this when without an else only if these five states cover every
        // MESH_CONN_STA value, so any new state must also be listed here.
        return when (wanDiag.connSta) {
            MESH_CONN_STA.UNPLUGED -> "WANPortNotCable"
            MESH_CONN_STA.DISCONNECT -> "WANNotConnected"
            MESH_CONN_STA.DIALING,
            MESH_CONN_STA.CONNECTING,
            MESH_CONN_STA.CONNECTED -> ""
        }
    }

    fun accessTypeToMode(accessType: Int): String {
        // Code 1 means wireless with no band, 10 and 11 name the bands, and 12 and 13 both mean
        // guest.
        return when (accessType) {
            0 -> "accessWired"
            1 -> "accessWiredless"
            10 -> "access2g"
            11 -> "access5g"
            12, 13 -> "accessGuest"
            else -> ""
        }
    }

    fun meshConnTypeToConnectType(wanDetectType: MESH_CONN_TYPE): WanConnectType {
        // Matches toWanConnectType but adds an "AP" case for MESH_AP; other values give "dhcp".
        val connectType = WanConnectType()
        val conn = WanConnectType.WanConnectionBean()
        connectType.WanConnection = conn
        conn.connectedType = when (wanDetectType) {
            MESH_CONN_TYPE.MESH_UNPLUG -> "noNetCable"
            MESH_CONN_TYPE.MESH_DECTING -> "checking"
            MESH_CONN_TYPE.MESH_STATIC -> "static"
            MESH_CONN_TYPE.MESH_ADSL -> "PPPOE"
            MESH_CONN_TYPE.MESH_AP -> "AP"
            else -> "dhcp"
        }
        return connectType
    }

    fun parseWeekBits(weekStr: String): Int {
        var weekint = 0
        val weekshift: String
        // A leading '1' means every day and returns all seven bits, 127, at once. Otherwise
        // weekStr needs at least eight characters, and characters 1 to 7 are read with the last of
        // them moved to the front.
        if (weekStr[0] == '1') {
            weekint = 0b1111111
            return weekint
        }
        // Moves the last day to the front before reading the bits
        weekshift = weekStr.substring(7, 8) + weekStr.substring(1, 7)
        // Bits are read most significant first, e.g. "00000011" becomes "1000001" and then 64 + 1
        // = 65, which daysToWeekString turns back into "00000011".
        for (i in 0 until weekshift.length) {
            if (weekshift[i] == '1') {
                weekint += 1 shl (weekshift.length - 1 - i)
            }
        }
        return weekint
    }

    fun daysToWeekString(day: Int): String {
        // These are the binary digits of day; any value above 127 needs more than seven digits and
        // returns an empty string.
        val strday = Integer.toBinaryString(day)
        if (strday.length > 7) return ""
        val strLen = strday.padStart(7, '0')
        if (strLen.length != 7) return ""
        val f = strLen.substring(0, 1)
        val s = strLen.substring(1, 7)
        // The top bit moves to the end, undoing the rotation in parseWeekBits, e.g. 65 gives
        // "000001" + "1".
        val resultStr = s + f
        // A leading '1' marks all seven days, 127, and otherwise '0' is used, so the result is
        // eight characters long, e.g. 65 gives "00000011".
        val result = if (day == 0b1111111) "1$resultStr" else "0$resultStr"
        // Logs the encoded week string at debug level.
        AppLog.debug(" ** result Str = $result")
        return result
    }

    fun parseIdList(ids: String): List<Int> {
        val list = ArrayList<Int>()
        list.clear()
        // An empty string gives an empty list, and empty pieces between commas are skipped.
        if (ids.isNotEmpty()) {
            for (str in ids.split(",")) {
                if (str.isNotEmpty()) {
                    list.add(str.toInt())
                }
            }
        }
        return list
    }

    fun joinIdList(ids: List<Int>): String {
        // Produces the comma form that parseIdList reads, e.g. [1, 3] gives "1,3"; an empty list
        // gives an empty string.
        return ids.joinToString(",")
    }
}
