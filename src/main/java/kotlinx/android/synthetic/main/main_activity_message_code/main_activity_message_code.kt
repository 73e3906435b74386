/*
 * Exposes the views of the message_code layout as typed extension getters on Activity. Each getter
 * runs findViewById again on every read rather than caching the view.
 */
package kotlinx.android.synthetic.main.main_activity_message_code

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import hik.wireless.common.view.ComPhoneCodeView
import com.hikvision.hikwifi.R

// Views of layout main_activity_message_code that its screen reaches by id name
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.agreement_box: ImageView get() = findViewById(R.id.agreement_box)
val Activity.agreement_describe: TextView get() = findViewById(R.id.agreement_describe)
val Activity.mobile_login_agreement: View get() = findViewById(R.id.mobile_login_agreement)
val Activity.page_title_text: TextView get() = findViewById(R.id.page_title_text)
val Activity.message_code_hint_text: TextView get() = findViewById(R.id.message_code_hint_text)
/**
 * Typed as the app's ComPhoneCodeView, so its own methods can be called without a cast. A view of
 * another class at this id makes the cast fail on read.
 */
val Activity.phone_code: ComPhoneCodeView get() = findViewById(R.id.phone_code)
