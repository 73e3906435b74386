/*
 * Exposes an Activity's views for a first network setup flow. There is a WAN switch and a
 * connection-type chooser offering broadband, dynamic IP and static IP, each entry panel with its
 * own next button. Broadband takes an account EditText and a PsdEditText. Static IP takes address,
 * mask, gateway and two DNS fields. Every property reruns findViewById.
 */
package kotlinx.android.synthetic.main.bri_activity_init_net

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_init_net that its screen reaches by id name
val Activity.activity_layout: android.widget.LinearLayout get() = findViewById(R.id.activity_layout)
val Activity.title_layout: android.widget.RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: android.widget.TextView get() = findViewById(R.id.title_txt)
val Activity.ok_txt: android.widget.TextView get() = findViewById(R.id.ok_txt)
val Activity.net_conn_layout: android.widget.LinearLayout get() = findViewById(R.id.net_conn_layout)
val Activity.wan_switch: android.widget.Switch get() = findViewById(R.id.wan_switch)
/**
 * Each connection type has two containers here: one named broad_band, dynamic_ip or static_ip, and
 * one named net_dial_up, net_dynamic or net_static. Each of the latter is paired with its own next
 * button.
 */
val Activity.net_connect_type_layout: android.widget.LinearLayout get() = findViewById(R.id.net_connect_type_layout)
val Activity.broad_band_layout: android.widget.LinearLayout get() = findViewById(R.id.broad_band_layout)
val Activity.dynamic_ip_layout: android.widget.LinearLayout get() = findViewById(R.id.dynamic_ip_layout)
val Activity.static_ip_layout: android.widget.LinearLayout get() = findViewById(R.id.static_ip_layout)
val Activity.net_dial_up_layout: android.widget.LinearLayout get() = findViewById(R.id.net_dial_up_layout)
val Activity.account_edit: android.widget.EditText get() = findViewById(R.id.account_edit)
val Activity.psd_edit: hik.wireless.common.view.PsdEditText get() = findViewById(R.id.psd_edit)
/**
 * There are three distinct next buttons, dial_up_next_btn, dynamic_next_btn and static_next_btn,
 * so each panel's button takes its own listener.
 */
val Activity.dial_up_next_btn: android.widget.TextView get() = findViewById(R.id.dial_up_next_btn)
val Activity.net_dynamic_layout: android.widget.LinearLayout get() = findViewById(R.id.net_dynamic_layout)
val Activity.dynamic_next_btn: android.widget.TextView get() = findViewById(R.id.dynamic_next_btn)
val Activity.net_static_layout: android.widget.LinearLayout get() = findViewById(R.id.net_static_layout)
/**
 * ip_edit and net_mask_edit differ from the ip_address_edit and subnet_mask_edit names in the net
 * configuration layouts, so code shared between these screens cannot rely on one property name.
 */
val Activity.ip_edit: android.widget.EditText get() = findViewById(R.id.ip_edit)
val Activity.net_mask_edit: android.widget.EditText get() = findViewById(R.id.net_mask_edit)
val Activity.gateway_edit: android.widget.EditText get() = findViewById(R.id.gateway_edit)
val Activity.dns1_edit: android.widget.EditText get() = findViewById(R.id.dns1_edit)
val Activity.dns2_edit: android.widget.EditText get() = findViewById(R.id.dns2_edit)
val Activity.static_next_btn: android.widget.TextView get() = findViewById(R.id.static_next_btn)
val Activity.snackbar_layout: androidx.coordinatorlayout.widget.CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
