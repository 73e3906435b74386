/*
 * Typed Activity getters for the user_info layout. The lookup runs on each read, so the getters
 * are valid only while that layout is the content view.
 */
package kotlinx.android.synthetic.main.main_activity_user_info

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout main_activity_user_info that its screen reaches by id name
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
/**
 * The personal package also declares tel_phone_text, so keep the import that matches this screen's
 * layout.
 */
val Activity.tel_phone_text: TextView get() = findViewById(R.id.tel_phone_text)
val Activity.modify_pwd_layout: View get() = findViewById(R.id.modify_pwd_layout)
val Activity.modify_pwd_info_text: TextView get() = findViewById(R.id.modify_pwd_info_text)
val Activity.apply_log_off_layout: View get() = findViewById(R.id.apply_log_off_layout)
val Activity.logout_text: TextView get() = findViewById(R.id.logout_text)
