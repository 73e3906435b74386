/*
 * Holds one WAN port's connection settings, with every field nullable so an unset value stays
 * null.
 */
package hik.wireless.baseapi.bean

class WanCfgBean {
    var id: Int? = null
    var gateway: String? = null
    var userName: String? = null
    var password: String? = null
    var ipAddr: String? = null
    var netMask: String? = null
    var primaryDns: String? = null
    var secondaryDns: String? = null
    var connectType: String? = null

    /**
     * Prints every field, the password included, one per line.
     */
    override fun toString(): String {
        return " WanCfgBean :{ id: $id  \nconnectType: $connectType \nuserName: $userName \npassword: $password \nipAddr: $ipAddr \nnetMask: $netMask \ngateway: $gateway \nprimaryDns: $primaryDns \nsecondDns: $secondaryDns }"
    }
}
