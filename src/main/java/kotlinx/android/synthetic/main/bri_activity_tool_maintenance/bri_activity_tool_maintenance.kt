/*
 * Binds a maintenance screen's views to Activity properties: a ping switch, an IP address
 * EditText, and label and EditText pairs for space, start-up delay and consecutive failure count.
 * A save button and a CoordinatorLayout complete it. Each getter runs findViewById on every
 * access.
 */
package kotlinx.android.synthetic.main.bri_activity_tool_maintenance

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_tool_maintenance that its screen reaches by id name
val Activity.top_bar_layout: android.widget.LinearLayout get() = findViewById(R.id.top_bar_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.save_btn: android.widget.TextView get() = findViewById(R.id.save_btn)
val Activity.content_layout: android.widget.LinearLayout get() = findViewById(R.id.content_layout)
val Activity.ping_switch: android.widget.Switch get() = findViewById(R.id.ping_switch)
val Activity.ip_address_edit: android.widget.EditText get() = findViewById(R.id.ip_address_edit)
/**
 * Each setting is a TextView label plus an EditText. The EditTexts give only text, so values such
 * as the delay or failure count reach the caller as strings to parse.
 */
val Activity.space_text: android.widget.TextView get() = findViewById(R.id.space_text)
val Activity.space_edit: android.widget.EditText get() = findViewById(R.id.space_edit)
val Activity.start_up_delay_text: android.widget.TextView get() = findViewById(R.id.start_up_delay_text)
val Activity.start_up_delay_edit: android.widget.EditText get() = findViewById(R.id.start_up_delay_edit)
val Activity.consecutive_failures_num_text: android.widget.TextView get() = findViewById(R.id.consecutive_failures_num_text)
val Activity.consecutive_failures_num_edit: android.widget.EditText get() = findViewById(R.id.consecutive_failures_num_edit)
val Activity.snackbar_layout: androidx.coordinatorlayout.widget.CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
