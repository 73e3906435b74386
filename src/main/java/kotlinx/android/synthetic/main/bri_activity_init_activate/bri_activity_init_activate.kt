/*
 * Binds an activation screen's views to Activity properties: two PsdEditText fields, a three-image
 * strength meter with label, a next button, tips text, body and activate containers, a
 * CoordinatorLayout and a title bar. Each getter finds its view anew from the activity's current
 * content.
 */
package kotlinx.android.synthetic.main.bri_activity_init_activate

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_init_activate that its screen reaches by id name
val Activity.title_layout: android.widget.RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: android.widget.TextView get() = findViewById(R.id.title_txt)
val Activity.body_layout: android.widget.LinearLayout get() = findViewById(R.id.body_layout)
val Activity.top_tips_txt: android.widget.TextView get() = findViewById(R.id.top_tips_txt)
/**
 * psd_edit and sure_psd_edit reuse the property names and ids of the access point activation
 * layout, so importing both packages in one file makes these names ambiguous.
 */
val Activity.psd_edit: hik.wireless.common.view.PsdEditText get() = findViewById(R.id.psd_edit)
val Activity.activate_layout: android.widget.LinearLayout get() = findViewById(R.id.activate_layout)
val Activity.psd_level_weak_img: android.widget.ImageView get() = findViewById(R.id.psd_level_weak_img)
val Activity.psd_level_mid_img: android.widget.ImageView get() = findViewById(R.id.psd_level_mid_img)
val Activity.psd_level_strong_img: android.widget.ImageView get() = findViewById(R.id.psd_level_strong_img)
val Activity.psd_level_txt: android.widget.TextView get() = findViewById(R.id.psd_level_txt)
val Activity.sure_psd_edit: hik.wireless.common.view.PsdEditText get() = findViewById(R.id.sure_psd_edit)
val Activity.next_btn: android.widget.TextView get() = findViewById(R.id.next_btn)
val Activity.snackbar_layout: androidx.coordinatorlayout.widget.CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
