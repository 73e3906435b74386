/*
 * Maps a bridge network configuration screen to Activity properties. There is a WAN switch, a
 * net-type switcher, and three selectable rows for broadband, dynamic IP and static IP, each with
 * a check image. A broadband block holds a name and PsdEditText password, and an IP block holds
 * address, mask, gateway and two DNS fields. A save button and a CoordinatorLayout complete it.
 * Every getter reruns findViewById and holds no view.
 */
package kotlinx.android.synthetic.main.bri_activity_tool_net_cfg

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_tool_net_cfg that its screen reaches by id name
val Activity.activity_layout: android.widget.LinearLayout get() = findViewById(R.id.activity_layout)
val Activity.title_layout: android.widget.RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: android.widget.TextView get() = findViewById(R.id.title_txt)
val Activity.save_btn: android.widget.TextView get() = findViewById(R.id.save_btn)
val Activity.wan_switch: android.widget.Switch get() = findViewById(R.id.wan_switch)
val Activity.net_info_layout: android.widget.LinearLayout get() = findViewById(R.id.net_info_layout)
val Activity.switch_net_type_layout: android.widget.LinearLayout get() = findViewById(R.id.switch_net_type_layout)
val Activity.net_type_txt: android.widget.TextView get() = findViewById(R.id.net_type_txt)
val Activity.connect_type_layout: android.widget.LinearLayout get() = findViewById(R.id.connect_type_layout)
val Activity.sel_broad_band_layout: android.widget.LinearLayout get() = findViewById(R.id.sel_broad_band_layout)
/**
 * Each selectable row has its own ImageView. The getters keep no notion of which row is chosen, so
 * that state has to be held by the caller.
 */
val Activity.broad_band_select_img: android.widget.ImageView get() = findViewById(R.id.broad_band_select_img)
val Activity.sel_dynamic_ip_layout: android.widget.LinearLayout get() = findViewById(R.id.sel_dynamic_ip_layout)
val Activity.dynamic_ip_select_img: android.widget.ImageView get() = findViewById(R.id.dynamic_ip_select_img)
val Activity.sel_static_ip_layout: android.widget.LinearLayout get() = findViewById(R.id.sel_static_ip_layout)
val Activity.static_ip_select_img: android.widget.ImageView get() = findViewById(R.id.static_ip_select_img)
val Activity.wan_info_layout: android.widget.LinearLayout get() = findViewById(R.id.wan_info_layout)
/**
 * The same R.id.broad_band_layout appears in the init net and acap net configuration packages.
 * Which view this returns depends only on the activity's current content, not on the package
 * imported.
 */
val Activity.broad_band_layout: android.widget.LinearLayout get() = findViewById(R.id.broad_band_layout)
val Activity.band_name_edit: android.widget.EditText get() = findViewById(R.id.band_name_edit)
val Activity.band_psd_edit: hik.wireless.common.view.PsdEditText get() = findViewById(R.id.band_psd_edit)
val Activity.ip_info_layout: android.widget.LinearLayout get() = findViewById(R.id.ip_info_layout)
/**
 * These IP fields match the acap net configuration property names and types, so code for either
 * screen can use the same names by changing only the import.
 */
val Activity.ip_address_edit: android.widget.EditText get() = findViewById(R.id.ip_address_edit)
val Activity.subnet_mask_edit: android.widget.EditText get() = findViewById(R.id.subnet_mask_edit)
val Activity.gateway_edit: android.widget.EditText get() = findViewById(R.id.gateway_edit)
val Activity.dns1_edit: android.widget.EditText get() = findViewById(R.id.dns1_edit)
val Activity.dns2_edit: android.widget.EditText get() = findViewById(R.id.dns2_edit)
val Activity.snackbar_layout: androidx.coordinatorlayout.widget.CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
