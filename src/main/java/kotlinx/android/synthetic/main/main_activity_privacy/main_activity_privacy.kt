/*
 * Typed Activity getters for the privacy layout, including a WebView. Each read calls findViewById
 * anew.
 */
package kotlinx.android.synthetic.main.main_activity_privacy

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout main_activity_privacy that its screen reaches by id name
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
/**
 * Returned as android.webkit.WebView, so WebView settings and loading calls apply directly.
 */
val Activity.web_view: WebView get() = findViewById(R.id.web_view)
