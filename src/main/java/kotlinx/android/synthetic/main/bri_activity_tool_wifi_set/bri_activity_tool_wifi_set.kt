/*
 * Gives an Activity typed getters for a Wi-Fi setting screen: texts for working mode, channel
 * bandwidth, channel name and channel, and a dial switch. Each read calls findViewById again.
 */
package kotlinx.android.synthetic.main.bri_activity_tool_wifi_set

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_tool_wifi_set that its screen reaches by id name
val Activity.working_mode_text: android.widget.TextView get() = findViewById(R.id.working_mode_text)
val Activity.channel_band_width_text: android.widget.TextView get() = findViewById(R.id.channel_band_width_text)
val Activity.channel_name_text: android.widget.TextView get() = findViewById(R.id.channel_name_text)
val Activity.channel_text: android.widget.TextView get() = findViewById(R.id.channel_text)
val Activity.dial_switch: android.widget.Switch get() = findViewById(R.id.dial_switch)
