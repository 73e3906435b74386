/*
 * Normalizes connected-terminal data from three sources into one record: explicit fields, a
 * terminal report, or an AC terminal entry. The constructors cover different fields. Only the
 * report constructor sets upRate, isOnline and assocSN, and no constructor sets assocName or
 * status.
 */
package hik.wireless.baseapi.bean

import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.acap.AcTerminalInfo

/**
 *
 * @description： AC后台上报的终端信息
 */
class TerminalBean {
    //    AC后台上报的终端信息
    var devType: String = ""
    //    AC后台上报的终端信息
    var devName: String = ""
    //    接入模式：2.4G：0，5G：1，有线：2，访客：3，无线：5，其他：4
    var rfFlag: Int = 0
    //    终端接入时长（秒）
    var connectTime: Int = 0
    //    终端设备ip
    var ip: String = ""
    //    Mac地址
    var mac: String = ""
    //    Down行通信速率
    var downRate: Float = 0.toFloat()
    //    Up行通信速率
    var upRate: Float = 0.toFloat()
    //    终端所关联的ap的mac地址
    var apMac: String = ""
    //    mesh 新增是否在线的表示
    var isOnline: Boolean = false
    //    SN
    var assocSN: String = ""
    //    终端所关联的组
    var assocName: String = ""
    //    终端状态
    var status: String = ""

    constructor() {}

    /**
     * Leaves upRate at 0 and isOnline false, so values built this way show no upload rate and read
     * as offline.
     */
    constructor(devType: String, devName: String, rfFlag: Int, connectTime: Int, ip: String, mac: String, downRate: Float, apMac: String) {
        this.devType = devType
        this.devName = devName
        this.rfFlag = rfFlag
        this.connectTime = connectTime
        this.ip = ip
        this.mac = mac
        this.downRate = downRate
        this.apMac = apMac
    }

    constructor(dev: TerminalList.DeviceInfoListBean.DeviceInfoBean) {
        devType = dev.deviceType ?: ""
        devName = dev.deviceName ?: ""

        // 接入模式映射为rfFlag，未知或为空时为4
        rfFlag = when (dev.accessMode) {
            "access2g" -> 0
            "access5g" -> 1
            "accessWiredless" -> 5
            "accessGuest" -> 3
            "accessWired" -> 2
            else -> 4
        }
        assocSN = dev.assocSeqNumber ?: ""
        // accessTime is a string parsed with toInt, so a blank or non-numeric value throws
        // NumberFormatException; for example "120" gives 120 seconds, while "" throws.
        connectTime = dev.accessTime.toInt()
        ip = dev.deviceIp
        mac = dev.deviceMac
        upRate = dev.upLinkRate
        downRate = dev.downLinkRate
        // Only the exact lowercase string "online" counts; any other value, including "Online",
        // gives false.
        isOnline = dev.onlineStatus == "online"
    }

    /**
     * The band flag and AP MAC come from the caller, not the entry; receiveRate goes into
     * downRate, and upRate stays 0.
     */
    constructor(rfFlag: Int, apMac: String, temp: AcTerminalInfo.TerminalInfoListBean.BssClientInfoBean.TerminalInfoBean) {
        this.devType = temp.devType
        this.devName = temp.devName
        this.rfFlag = rfFlag
        this.connectTime = temp.connectTime
        this.ip = temp.iP
        this.mac = temp.mac
        this.downRate = temp.receiveRate
        this.apMac = apMac
    }

    override fun toString(): String {
        return "TerminalBean(devType='$devType', devName='$devName', rfFlag=$rfFlag, connectTime=$connectTime, ip='$ip', mac='$mac', downRate=$downRate, upRate=$upRate, apMac='$apMac')"
    }
}
