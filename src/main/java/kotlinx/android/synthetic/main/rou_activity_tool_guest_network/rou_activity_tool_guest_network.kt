/*
 * Typed Activity getters for the guest_network layout. It holds mostly LinearLayout sections with
 * EditTexts, a Switch and TextViews, plus a CoordinatorLayout. Each getter runs findViewById on
 * every read and nothing is cached.
 */
package kotlinx.android.synthetic.main.rou_activity_tool_guest_network

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.hikvision.hikwifi.R

// Views of layout rou_activity_tool_guest_network that its screen reaches by id name
val Activity.can_be_hidden_layout: LinearLayout get() = findViewById(R.id.can_be_hidden_layout)
val Activity.effective_duration_layout: LinearLayout get() = findViewById(R.id.effective_duration_layout)
val Activity.effective_duration_text: TextView get() = findViewById(R.id.effective_duration_text)
/**
 * Calling setChecked from code triggers a registered OnCheckedChangeListener the same way a tap
 * does.
 */
val Activity.guess_network_switch: Switch get() = findViewById(R.id.guess_network_switch)
/**
 * Written as android.view.View in full because this file does not import View.
 */
val Activity.line2: android.view.View get() = findViewById(R.id.line2)
/**
 * The text comes back as an Editable that keeps changing, so copy it with toString.
 */
val Activity.guest_pwd_edit: EditText get() = findViewById(R.id.guest_pwd_edit)
val Activity.save_btn: TextView get() = findViewById(R.id.save_btn)
val Activity.setting_body_layout: LinearLayout get() = findViewById(R.id.setting_body_layout)
/**
 * Snackbar.make uses a CoordinatorLayout it is given as the parent, which enables
 * swipe-to-dismiss.
 */
val Activity.snackbar_layout: CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
val Activity.speed_text: TextView get() = findViewById(R.id.speed_text)
val Activity.ssid_24g_text: EditText get() = findViewById(R.id.ssid_24g_text)
val Activity.ssid_5g_text: EditText get() = findViewById(R.id.ssid_5g_text)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.top_bar_layout: RelativeLayout get() = findViewById(R.id.top_bar_layout)
val Activity.visitor_sharing_speed_layout: LinearLayout get() = findViewById(R.id.visitor_sharing_speed_layout)
val Activity.wifi_5g_name_layout: LinearLayout get() = findViewById(R.id.wifi_5g_name_layout)
val Activity.wifi_name_24g_text: TextView get() = findViewById(R.id.wifi_name_24g_text)
