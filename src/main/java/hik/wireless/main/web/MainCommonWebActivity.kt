/*
 * Shows a web page under a title, taking both the title and the URL from the launching intent's
 * extras, and closes at once if either is missing or empty.
 */
package hik.wireless.main.web

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R

import kotlinx.android.synthetic.main.main_activity_privacy.*

@Route(path = "/main/privacy_activity")
class MainCommonWebActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_privacy)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        initTitleAndUrl()

    }

    fun initTitleAndUrl() {
        val title = intent.getStringExtra("key_web_title")
        val url = intent.getStringExtra("key_web_url")
        if (title.isNullOrEmpty() || url.isNullOrEmpty()) {
            finish()
            // Calling finish does not stop this method, so the return keeps a null or empty URL
            // from reaching loadUrl.
            return
        }
        title_txt.text = title
        web_view.loadUrl(url)
        title_left_btn.setOnClickListener {
            finish()
        }
    }
}
