package hik.wireless.acap.bean

/**
 * @ClassName: ACAPAPChainBean
 */
class ACAPAPChainBean(
    val apModel: String,
    val apName: String,
    val curChannel_24g: Int,
    val channel_24g: Int,
    val curChanInterference_24g: Int,
    val curChannel_5g: Int,
    val channel_5g: Int,
    val curChanInterference_5g: Int,
    val apIp: String,
    val apMac: String,
    val curChannel_5g2: Int,
    val channel_5g2: Int,
    val curChanInterference_5g2: Int,
    var isThreeChannel: Boolean
) {


}
