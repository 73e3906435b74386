/*
 * Provides Activity properties for a screen that changes an admin password: old, new and confirm
 * PsdEditText fields, a weak, mid and strong strength indicator, a save button and a
 * CoordinatorLayout. Views are looked up through findViewById on each read and never stored, so
 * every read reflects the current hierarchy.
 */
package kotlinx.android.synthetic.main.acap_activity_tool_admin_psd

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import hik.wireless.common.view.PsdEditText
import com.hikvision.hikwifi.R

// Views of layout acap_activity_tool_admin_psd that its screen reaches by id name
val Activity.activity_layout: RelativeLayout get() = findViewById(R.id.activity_layout)
val Activity.new_psd_edit: PsdEditText get() = findViewById(R.id.new_psd_edit)
val Activity.old_psd_edit: PsdEditText get() = findViewById(R.id.old_psd_edit)
/**
 * The psd_level_* ids are the same R.id constants the other password layouts use. The getter
 * returns whichever of those views the current layout contains.
 */
val Activity.psd_level_mid_img: ImageView get() = findViewById(R.id.psd_level_mid_img)
val Activity.psd_level_strong_img: ImageView get() = findViewById(R.id.psd_level_strong_img)
val Activity.psd_level_txt: TextView get() = findViewById(R.id.psd_level_txt)
val Activity.psd_level_weak_img: ImageView get() = findViewById(R.id.psd_level_weak_img)
val Activity.save_btn: TextView get() = findViewById(R.id.save_btn)
val Activity.snackbar_layout: CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
val Activity.sure_psd_edit: PsdEditText get() = findViewById(R.id.sure_psd_edit)
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
