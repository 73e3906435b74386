/*
 * Gives any Activity typed getters for the views of the com_activity_scan layout; each read is a
 * fresh findViewById, so it works only after setContentView has installed that layout.
 */
package kotlinx.android.synthetic.main.com_activity_scan

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.hikvision.hikwifi.R

// Views of layout com_activity_scan that its screen reaches by id name
val Activity.comZxingView: ZXingView get() = findViewById(R.id.comZxingView)
/**
 * Several layout packages declare title_layout, so the import decides which one this is.
 */
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.scan_leb_iv: ImageView get() = findViewById(R.id.scan_leb_iv)
val Activity.scan_input_tv: TextView get() = findViewById(R.id.scan_input_tv)
