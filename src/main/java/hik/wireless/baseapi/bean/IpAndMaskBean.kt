package hik.wireless.baseapi.bean

/**
 * wan口的ip和掩码bean
 */
class IpAndMaskBean {
    /**
     * 第几个wan口
     */
    var wanId: Int = -1
    /**
     * ip
     */
    var ipAddress: String = ""

    /**
     * 掩码
     */
    var subnetMask: String = ""

    /**
     * 在好记模式下wan口的名字，“WAN1” “WAN2”
     */
    var portName: String = ""

}
