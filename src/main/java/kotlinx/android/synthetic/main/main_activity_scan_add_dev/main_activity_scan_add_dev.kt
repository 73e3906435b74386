/*
 * Typed Activity getters for the scan_add_dev layout. They pair the QR library's ZXingView with
 * plain title and button views, and no lookup is cached.
 */
package kotlinx.android.synthetic.main.main_activity_scan_add_dev

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.hikvision.hikwifi.R

// Views of layout main_activity_scan_add_dev that its screen reaches by id name
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
/**
 * Same id and type as comZxingView in the com_activity_scan package, but each one resolves only
 * against whichever layout is current.
 */
val Activity.comZxingView: ZXingView get() = findViewById(R.id.comZxingView)
val Activity.manual_input_btn: TextView get() = findViewById(R.id.manual_input_btn)
val Activity.album_layout: View get() = findViewById(R.id.album_layout)
val Activity.flash_light_layout: View get() = findViewById(R.id.flash_light_layout)
