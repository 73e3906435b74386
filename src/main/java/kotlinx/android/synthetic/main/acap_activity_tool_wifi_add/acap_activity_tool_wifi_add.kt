/*
 * Exposes the views of a Wi-Fi add screen to an Activity. These are a name EditText, a password
 * PsdEditText with its row and divider, switches named for encryption, showing, 2g, 5g and 5g2, a
 * 5g tips text, a save button and the title bar. Each property repeats findViewById when read.
 */
package kotlinx.android.synthetic.main.acap_activity_tool_wifi_add

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import hik.wireless.common.view.PsdEditText
import com.hikvision.hikwifi.R

// Views of layout acap_activity_tool_wifi_add that its screen reaches by id name
val Activity.activity_layout: RelativeLayout get() = findViewById(R.id.activity_layout)
val Activity.encrypt_switch: Switch get() = findViewById(R.id.encrypt_switch)
val Activity.psd_edit: PsdEditText get() = findViewById(R.id.psd_edit)
val Activity.save_btn: TextView get() = findViewById(R.id.save_btn)
val Activity.snackbar_layout: CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.wifi_2g_switch: Switch get() = findViewById(R.id.wifi_2g_switch)
/**
 * wifi_5g2_line and wifi_5g2_linear are separate from wifi_5g2_switch, so the second 5g row and
 * its divider can be hidden independently of the switch's checked state.
 */
val Activity.wifi_5g2_line: View get() = findViewById(R.id.wifi_5g2_line)
val Activity.wifi_5g2_linear: LinearLayout get() = findViewById(R.id.wifi_5g2_linear)
val Activity.wifi_5g2_switch: Switch get() = findViewById(R.id.wifi_5g2_switch)
val Activity.wifi_5g_switch: Switch get() = findViewById(R.id.wifi_5g_switch)
val Activity.wifi_5g_tips: TextView get() = findViewById(R.id.wifi_5g_tips)
val Activity.wifi_name_edit: EditText get() = findViewById(R.id.wifi_name_edit)
val Activity.wifi_psd_layout: LinearLayout get() = findViewById(R.id.wifi_psd_layout)
/**
 * wifi_psd_top_line is a plain View, so only generic View properties such as visibility can be
 * changed through it.
 */
val Activity.wifi_psd_top_line: View get() = findViewById(R.id.wifi_psd_top_line)
val Activity.wifi_show_switch: Switch get() = findViewById(R.id.wifi_show_switch)
