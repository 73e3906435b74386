/*
 * Shows the Wi-Fi speed-up result screen under a transparent status bar, choosing one of two
 * result messages from the score in the launching intent; the back button closes it.
 */
package hik.wireless.router.ui.tool.speedup.result

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds

@Route(path = "/router/tool_speed_up_result_activity")
class RoutToolSpeedUpResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_speed_up_result)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        // Because the status bar is transparent, the title bar is pushed down by the bar's height.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_wifi_speed_up)
        //优化完成后，Wi-Fi状态
        val wifiScore = intent.extras?.getInt("key_wifi_score")
        if (wifiScore == 100) {
            //网络状态良好
            findViewById<TextView>(ViewIds.result_info_text).setText(StringRes.com_net_good_condition)
        } else {
            findViewById<TextView>(ViewIds.result_info_text).setText(StringRes.com_net_promote)
        }

        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener { finish() }
    }
}
