/*
 * Answers device-model questions and styles a health label. isZdWs32Model and isWirelessHubModel
 * read the model kept in AppManager.instance.lastPageTag, while isApModel takes the model from its
 * caller. All three return true only for models listed with true. setHealthTextStyle turns a
 * numeric score into a localized level label, a background shape and a text color, then shows the
 * view.
 */
package app.health

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.hikvision.hikwifi.R.color as ColorRes2
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.string as StringRes
import app.core.AppManager
import com.blankj.utilcode.util.LogUtils

// The callers reach these as DeviceUtils2.x
object DeviceUtils2 {

/**
 * True only for the two listed models, by the model that the AC reports (kept as lastPageTag). It
 * is false when no model is kept, since the model then defaults to "".
 */
fun isZdWs32Model(): Boolean {
    var modeName = AppManager.instance.lastPageTag?:""
    return when(modeName) {
        "ZD-WS32-09P-E" -> true
        "ZD-WS32-09P-S" -> true

        else -> false
    }
}

/**
 * Reads the model from lastPageTag and is true only for ZD-WS40-H, ZD-WS80-H and ZD-WS128-H.
 * Models mapped to false give the same answer as an unlisted model or a missing tag, which is read
 * as "".
 */
fun isWirelessHubModel(): Boolean {
    var modeName = AppManager.instance.lastPageTag?:""
    return when(modeName) {
        "DS-3WS1000-E" -> false
        "DS-3WS1000-S" -> false
        "DS-3WS05P-E" -> false
        "DS-3WS05P-S" -> false
        "DS-3WS256-E" -> false
        "DS-3WS256-S" -> false
        "ZD-WS32-09P-E" -> false
        "ZD-WS32-09P-S" -> false
        "ZD-WS40-H" -> true
        "ZD-WS80-H" -> true
        "ZD-WS128-H" -> true
        else -> false
    }
}

/**
 * Matches on the passed model, not lastPageTag, and is true only for the four ZD-WAX entries. A
 * null model falls to else and gives false, like every DS-3WA entry.
 */
fun isApModel(deviceModel: String?): Boolean {
    return when (deviceModel) {
        "DS-3WA12T-E" -> false
        "DS-3WA12T-S" -> false
        "DS-3WA12W-E" -> false
        "DS-3WA12W-S" -> false
        "DS-3WAF03-E" -> false
        "DS-3WAF03-S" -> false
        "DS-3WAF12-E" -> false
        "DS-3WAF12-S" -> false
        "DS-3WAX30-E" -> false
        "DS-3WAX30-S" -> false
        "DS-3WAF03T-E" -> false
        "DS-3WAF03T-S" -> false
        "DS-3WAF12T-E" -> false
        "DS-3WAF12T-S" -> false
        "DS-3WA12-E" -> false
        "DS-3WA12-S" -> false
        "DS-3WA13-E" -> false
        "DS-3WA13-S" -> false
        "DS-3WA17-E" -> false
        "DS-3WA17-S" -> false
        "ZD-WAX18-H/M" -> true
        "ZD-WAX18-H/W" -> true
        "ZD-WAX18-H/X" -> true
        "ZD-WAX32-H/X" -> true
        else -> false
    }
}

/**
 * Shows the health level label for the given score, colored by range.
 */
fun setHealthTextStyle(context: Context, healthScore: Int, healthView: TextView) {
    var health = "";
    var background: Drawable;
    var color: Int
    // Bands are checked top down: above 100 is bad, 91 to 100 is good, 50 to 90 is normal, and
    // anything under 50 (negatives included) is bad. For example, 95 gives good, 90 fails > 90 and
    // lands in normal, and both 49 and 101 give bad.
    if(healthScore > 100) {
        health = context.getString(StringRes.com_bad)
        background = context.resources.getDrawable(DrawableRes.acap_shape_f8b51e_4dp)
        color = context.resources.getColor(ColorRes2.com_color_f8b51e)
    }else if(healthScore > 90) {
        health = context.getString(StringRes.com_good)
        background = context.resources.getDrawable(DrawableRes.acap_shape_74b925_4dp)
        color = context.resources.getColor(ColorRes2.com_color_74b925)
    }else if (healthScore in 50..90) {
        health = context.getString(StringRes.com_normal)
        background = context.resources.getDrawable(DrawableRes.acap_shape_4a90e2_4dp)
        color = context.resources.getColor(ColorRes2.com_color_4a90e2)
    }else {
        health = context.getString(StringRes.com_bad)
        background = context.resources.getDrawable(DrawableRes.acap_shape_f8b51e_4dp)
        color = context.resources.getColor(ColorRes2.com_color_f8b51e)
    }
    healthView.let {
        // The level word is passed as the argument of the com_health_level format string, so the
        // view shows the formatted phrase rather than the bare level.
        healthView.text = context.getString(StringRes.com_health_level, health)
        healthView.background = background
        healthView.setTextColor(color)
        healthView.visibility = View.VISIBLE
    }
    LogUtils.d("ACAPUtils--setHealthTextStyle__healthScore==" + healthScore)
}
}
