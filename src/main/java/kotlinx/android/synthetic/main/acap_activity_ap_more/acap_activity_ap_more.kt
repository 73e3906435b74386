/*
 * Gives an Activity typed getters for text views showing address, MAC, serial and software
 * version, plus the title bar. Each getter searches the current view hierarchy anew by id.
 */
package kotlinx.android.synthetic.main.acap_activity_ap_more

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout acap_activity_ap_more that its screen reaches by id name
val Activity.ip_address_text: TextView get() = findViewById(R.id.ip_address_text)
val Activity.mac_text: TextView get() = findViewById(R.id.mac_text)
val Activity.serial_text: TextView get() = findViewById(R.id.serial_text)
val Activity.soft_version_text: TextView get() = findViewById(R.id.soft_version_text)
/**
 * title_layout, title_left_btn and title_txt recur with the same ids in other layout packages, so
 * importing two of these packages into one file makes the names clash.
 */
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
