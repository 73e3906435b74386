/*
 * Holds one access point's display data: type, name, per-band channels, terminal count, status and
 * address fields.
 */
package hik.wireless.acap.bean

class ACAPAPInfoBean(
    val apType: String,
    val apName: String,
    val channel_24g: Int,
    val channel_5g: Int,
    val terminalNum: Int,
    val apStatus: String,
    val apActiveStatus: String,
    val apSeqNum: String,
    val apIP: String,
    val apMac: String,
    val channel_5g_2: Int,
    val isThreeChannel: Boolean,
    val apGroupName: String
)
