/*
 * Holds one terminal's type, name, band flag, connect time, signal and online state.
 */
package hik.wireless.acap.bean

class ACAPTerminalBean(
    val devType: String,
    val devName: String,
    var rfFlag: Int,
    var connectTime: Int,
    //信号强度
    var rssi: Int,
    var onLine: String
)
