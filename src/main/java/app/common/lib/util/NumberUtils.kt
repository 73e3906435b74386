package app.common.lib.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounding of the SD card screen: sizes to two decimals, the used share to three (0.6667 → 0.667).
 */
object NumberUtils {

    @JvmStatic
    fun round(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun roundRatio(value: Double): Double = BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).toDouble()
}
