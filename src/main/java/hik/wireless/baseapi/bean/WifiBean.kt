package hik.wireless.baseapi.bean

import hik.wireless.baseapi.entity.WifiParaCfg

/**
 * One SSID of an AC/AP as the Wi-Fi tools list and edit it. The device keeps one BSS entry per
 * band under the same id; the list joins them into one bean with the bands it is on.
 */
class WifiBean() {
    var id: Int = 0
    var ssid: String = ""
    var psd: String = ""
    /** The SSID the edit screen was opened with; empty when a network is added. */
    var orgSsid: String = ""
    var isHideSsid: Boolean = false
    var use2_4: Boolean = false
    var use5_0: Boolean = false

    /** The SSIDSwitchOption the AC calls take: 0 only 2.4G, 1 only 5G, 2 both, -1 neither. */
    val type: Int
        get() = if (use2_4 && use5_0) 2 else if (use2_4) 0 else if (use5_0) 1 else -1

    constructor(item: WifiParaCfg.BssParaCfgBean) : this() {
        id = item.id
        ssid = item.ssid ?: ""
        psd = item.wirelessSecurity?.WPAPSK?.sharedKey ?: ""
        isHideSsid = item.hideSsid
        // freqBandFlag 0 is 2.4G, 1 is 5G
        use2_4 = item.freqBandFlag == 0
        use5_0 = item.freqBandFlag != 0
    }

    /** The two band entries of one network have the same id and SSID. */
    override fun equals(other: Any?): Boolean =
        other is WifiBean && other.id == id && other.ssid == ssid

    override fun hashCode(): Int = id * 31 + ssid.hashCode()
}
