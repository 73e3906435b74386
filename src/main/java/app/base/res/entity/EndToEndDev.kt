package app.base.res.entity

/** One peer bridge of the bridge details screen: its topology entry and its link status. */
data class EndToEndDev(
    val deviceName: String?,
    val macAddress: String?,
    val ssid: String?,
    val signalIntensity: Int,
    val noise: Int,
    val receptionRate: Float,
    val sendRate: Float,
    val linkHoldTime: Int
)
