/*
 * Typed Activity getters for the personal layout's views. Each read walks the view tree again
 * through findViewById, so code that touches one view many times in a row can keep it in a local.
 */
package kotlinx.android.synthetic.main.main_activity_personal

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout main_activity_personal that its screen reaches by id name
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.cache_size_text: TextView get() = findViewById(R.id.cache_size_text)
/**
 * Declared only as View, which is enough for click listeners and visibility but gives no
 * layout-specific API.
 */
val Activity.clear_cache_layout: View get() = findViewById(R.id.clear_cache_layout)
val Activity.about_us_layout: View get() = findViewById(R.id.about_us_layout)
val Activity.user_info_layout: View get() = findViewById(R.id.user_info_layout)
val Activity.head_portrait_img: ImageView get() = findViewById(R.id.head_portrait_img)
val Activity.user_arrow_img: ImageView get() = findViewById(R.id.user_arrow_img)
val Activity.go_login_text: TextView get() = findViewById(R.id.go_login_text)
val Activity.info_layout: View get() = findViewById(R.id.info_layout)
/**
 * The user_info package declares a property with the same name, so importing both into one file
 * makes the name ambiguous.
 */
val Activity.tel_phone_text: TextView get() = findViewById(R.id.tel_phone_text)
