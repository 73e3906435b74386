/*
 * Binds a network configuration screen's views to Activity properties. These are a WAN selector, a
 * net-type switcher, a broadband block with a name field and PsdEditText password, an IP block
 * with address, mask, gateway and two DNS EditTexts, a save button and a CoordinatorLayout. Every
 * getter calls findViewById on access.
 */
package kotlinx.android.synthetic.main.acap_activity_tool_net_cfg

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import hik.wireless.common.view.PsdEditText
import com.hikvision.hikwifi.R

// Views of layout acap_activity_tool_net_cfg that its screen reaches by id name
val Activity.activity_layout: RelativeLayout get() = findViewById(R.id.activity_layout)
val Activity.band_name_edit: EditText get() = findViewById(R.id.band_name_edit)
val Activity.band_psd_edit: PsdEditText get() = findViewById(R.id.band_psd_edit)
/**
 * broad_band_layout and ip_info_layout are separate containers, so either block can be shown or
 * hidden as a unit through its visibility instead of field by field.
 */
val Activity.broad_band_layout: LinearLayout get() = findViewById(R.id.broad_band_layout)
/**
 * dns1_edit and dns2_edit return only the EditText; no address format check happens in these
 * getters.
 */
val Activity.dns1_edit: EditText get() = findViewById(R.id.dns1_edit)
val Activity.dns2_edit: EditText get() = findViewById(R.id.dns2_edit)
val Activity.gateway_edit: EditText get() = findViewById(R.id.gateway_edit)
val Activity.ip_address_edit: EditText get() = findViewById(R.id.ip_address_edit)
val Activity.ip_info_layout: LinearLayout get() = findViewById(R.id.ip_info_layout)
val Activity.net_type_txt: TextView get() = findViewById(R.id.net_type_txt)
val Activity.save_btn: TextView get() = findViewById(R.id.save_btn)
val Activity.snackbar_layout: CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
val Activity.subnet_mask_edit: EditText get() = findViewById(R.id.subnet_mask_edit)
val Activity.switch_net_type_layout: LinearLayout get() = findViewById(R.id.switch_net_type_layout)
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.wan_sel_layout: LinearLayout get() = findViewById(R.id.wan_sel_layout)
val Activity.wan_txt: TextView get() = findViewById(R.id.wan_txt)
