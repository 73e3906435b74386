/*
 * Maps a terminal details screen's views to Activity properties. These are text fields for connect
 * time, device name, IP, MAC, download and upload speed and health, one ImageView for the device
 * type, and the title bar. Each getter is a fresh findViewById on the activity's current content.
 */
package kotlinx.android.synthetic.main.acap_activity_terminal_details

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout acap_activity_terminal_details that its screen reaches by id name
val Activity.connect_time_text: TextView get() = findViewById(R.id.connect_time_text)
val Activity.dev_text: TextView get() = findViewById(R.id.dev_text)
/**
 * dev_type holds an ImageView, not text, even though it sits beside dev_text.
 */
val Activity.dev_type: ImageView get() = findViewById(R.id.dev_type)
val Activity.ip_text: TextView get() = findViewById(R.id.ip_text)
val Activity.mac_text: TextView get() = findViewById(R.id.mac_text)
val Activity.speed_down_text: TextView get() = findViewById(R.id.speed_down_text)
val Activity.speed_upload_text: TextView get() = findViewById(R.id.speed_upload_text)
val Activity.terminal_health: TextView get() = findViewById(R.id.terminal_health)
val Activity.terminal_title_name: TextView get() = findViewById(R.id.terminal_title_name)
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
