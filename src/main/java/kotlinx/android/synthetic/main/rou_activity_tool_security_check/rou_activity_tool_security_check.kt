/*
 * Typed Activity getters for the security_check layout: ImageViews, TextViews and LinearLayout
 * sections, all found by id on every read. Unlike several other layouts here, this set has no
 * title_txt.
 */
package kotlinx.android.synthetic.main.rou_activity_tool_security_check

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout rou_activity_tool_security_check that its screen reaches by id name
val Activity.login_pwd_check_result_iv: ImageView get() = findViewById(R.id.login_pwd_check_result_iv)
/**
 * Changing a LinearLayout's visibility hides or shows its children with it.
 */
val Activity.login_pwd_check_result_layout: LinearLayout get() = findViewById(R.id.login_pwd_check_result_layout)
val Activity.pwd_anti_crack_des_tv: TextView get() = findViewById(R.id.pwd_anti_crack_des_tv)
val Activity.security_des_tv: TextView get() = findViewById(R.id.security_des_tv)
val Activity.system_anti_attack_layout: LinearLayout get() = findViewById(R.id.system_anti_attack_layout)
/**
 * Every ImageView getter in this file fails with a cast error if the view at its id is not an
 * ImageView.
 */
val Activity.system_attack_check_result_iv: ImageView get() = findViewById(R.id.system_attack_check_result_iv)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
/**
 * Named top_bar_layout rather than title_layout, as in the guest_network and signal_intensity
 * packages.
 */
val Activity.top_bar_layout: RelativeLayout get() = findViewById(R.id.top_bar_layout)
val Activity.top_security_layout: LinearLayout get() = findViewById(R.id.top_security_layout)
val Activity.web_check_result_iv: ImageView get() = findViewById(R.id.web_check_result_iv)
val Activity.wifi_pwd_anti_cracking_des_tv: TextView get() = findViewById(R.id.wifi_pwd_anti_cracking_des_tv)
val Activity.wifi_pwd_anti_cracking_layout: LinearLayout get() = findViewById(R.id.wifi_pwd_anti_cracking_layout)
val Activity.wifi_pwd_check_result_iv: ImageView get() = findViewById(R.id.wifi_pwd_check_result_iv)
/**
 * Reading any of these before setContentView finds no view at the id.
 */
val Activity.wifi_security_level_tv: TextView get() = findViewById(R.id.wifi_security_level_tv)
