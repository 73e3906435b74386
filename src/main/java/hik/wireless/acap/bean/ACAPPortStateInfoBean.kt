/*
 * Holds one port's type, id, link state, speed, usage ratios, IP and names; portName may be null.
 */
package hik.wireless.acap.bean

class ACAPPortStateInfoBean(
    val portType: String,
    val portId: Int,
    val linkState: String,
    val speed: String,
    val sendSpeedUseRati: Long,
    val recvSpeedUseRatio: Long,
    val ipAddress: String,
    val portRunType: String,
    val portName: String?
)
