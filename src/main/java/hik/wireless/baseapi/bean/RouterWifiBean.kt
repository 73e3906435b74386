/*
 * Holds a router's Wi-Fi settings as paired fields, one per band, for 2.4G and 5G.
 */
package hik.wireless.baseapi.bean

class RouterWifiBean {
    var hasDoubleband: Boolean = false
    var isSupport5G: Boolean = false
    var ssid24: String = ""
    var ssid58: String = ""
    var enable24: Boolean = false
    var enable58: Boolean = false
    var doubleBand: Boolean = false
    var hideSsid24: Boolean = false
    var hideSsid58: Boolean = false
    var psw24: String = ""
    var psw58: String = ""
    var secMode24: Int = 0
    var secMode58: Int = 0

    /**
     * Defaults assume a dual-band router with 5G support and security mode 3 on both bands, while
     * both bands stay disabled with empty SSIDs and passwords.
     */
    constructor() {
        this.hasDoubleband = true
        this.isSupport5G = true
        this.ssid24 = ""
        this.ssid58 = ""
        this.psw24 = ""
        this.psw58 = ""
        this.secMode24 = 3
        this.secMode58 = 3
    }

    /**
     * Builds a merged dual-band setup: both bands enabled and visible, sharing one SSID and one
     * password.
     */
    constructor(ssid: String, psw: String) {
        this.hasDoubleband = true
        this.isSupport5G = true
        this.ssid24 = ""
        this.ssid58 = ""
        this.psw24 = ""
        this.psw58 = ""
        this.secMode24 = 3
        this.secMode58 = 3
        this.enable24 = true
        this.enable58 = true
        this.doubleBand = true
        this.ssid24 = ssid
        this.ssid58 = ssid
        this.hideSsid24 = false
        this.hideSsid58 = false
        this.psw24 = psw
        this.psw58 = psw
    }
}
