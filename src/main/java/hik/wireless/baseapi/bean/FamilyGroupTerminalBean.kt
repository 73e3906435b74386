/*
 * Turns terminal records from two sources into one shape for a family-group list: a full terminal
 * report, or a mesh user-group member. Each constructor copies what its source provides and fills
 * the rest with empty strings or zero rates. Brand logo and type are left empty by both
 * constructors, and every instance starts unselected.
 */
package hik.wireless.baseapi.bean

import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.TerminalList

/**
 *
 * @description： AC后台上报的终端信息
 */
class FamilyGroupTerminalBean {
    //    终端设备ip
    var deviceIp: String = ""
    //    Mac地址
    var deviceMac: String = ""
    //    AC后台上报的终端信息
    var deviceBrandLogo: String = ""
    //    AC后台上报的终端信息
    var deviceType: String = ""
    //    AC后台上报的终端信息
    var deviceName: String = ""
    //    在线状态：在线online，离线offline
    var onlineStatus: String = ""
    //    接入模式：访客2.4G：accessGuest，其他：access2g，访客5G：accessGuest，其他：access5g，有线：accessWired
    var accessMode: String = ""
    //    终端接入时长（秒）
    var deviceAccessTime: String = ""
    //    SN
    var assocSeqNumber: String = ""
    //    Up行链接速率
    var uPlinkCommunicationRate: Float = 0.toFloat()
    //    Down行链接速率
    var downlinkCommunicationRate: Float = 0.toFloat()
    //    是否选中
    var isSelect: Boolean = false

    /**
     * Copies address, name, online status, access mode, access time, both link rates and sequence
     * number straight from the terminal report, so their string formats stay as the report sends
     * them.
     */
    constructor(dev: TerminalList.DeviceInfoListBean.DeviceInfoBean) {
        this.deviceIp = dev.deviceIp
        this.deviceMac = dev.deviceMac
        this.deviceBrandLogo = ""
        this.deviceType = ""
        this.deviceName = dev.deviceName
        this.onlineStatus = dev.onlineStatus
        this.accessMode = dev.accessMode
        this.deviceAccessTime = dev.accessTime
        this.uPlinkCommunicationRate = dev.upLinkRate
        this.downlinkCommunicationRate = dev.downLinkRate
        this.assocSeqNumber = dev.assocSeqNumber
        this.isSelect = false
    }

    /**
     * A user-group member supplies only MAC and name here, so IP, status, mode, access time and
     * sequence number stay empty and both rates are 0f.
     */
    constructor(dev: MeshUserGroup.UserGroupBean.DeviceInfoBean) {
        this.deviceIp = ""
        this.deviceMac = dev.deviceMac
        this.deviceBrandLogo = ""
        this.deviceType = ""
        this.deviceName = dev.name
        this.onlineStatus = ""
        this.accessMode = ""
        this.deviceAccessTime = ""
        this.uPlinkCommunicationRate = 0f
        this.downlinkCommunicationRate = 0f
        this.assocSeqNumber = ""
        this.isSelect = false
    }
}
