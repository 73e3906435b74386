/*
 * Help screen, reached by route, that explains how to find a device. onCreate sets the layout and
 * makes the status bar transparent with dark icons. It then pushes the title bar below the status
 * bar, sets the title, and wires a clickable phrase in the instruction text and the back button.
 * Tapping the phrase opens the device tips notice screen with a zoom transition. The back button
 * closes this screen, and rapid repeated taps are filtered out.
 */
package hik.wireless.main.devicelist

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hikvision.hikwifi.R.anim as AnimIds
import com.hikvision.hikwifi.R.color as ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.ClickListenerSpan
import app.util.ComUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils

@Route(path = "/main/how_find_dev_activity")
class MainHowFindDevActivity : Activity(), View.OnClickListener {

    /**
     * 显示连接设备wifi的提示文本
     */
    private fun setupConnectWifiText() {
        val s: SpannableString = SpannableString(
            getString(StringRes.com_confirm_mobile_connect_dev_wifi_details)
        )
        // 可以点击的文字着色
        val blueColorSpan =
            ForegroundColorSpan(ColorUtils.getColor(ColorIds.com_base_blue))
        // The clickable range is the fixed characters 78 to 79, with the end exclusive. The string
        // resource must therefore be at least 80 characters long and hold the link text at those
        // positions in every language.
        s.setSpan(ClickListenerSpan(View.OnClickListener {
            ARouter.getInstance().build("/main/dev_tips_notice_activity").navigation()
            // Called right after navigation is requested so the zoom animation applies to that
            // transition.
            this.overridePendingTransition(AnimIds.com_zoom_in, AnimIds.com_zoom_out)
        }), 78, 80, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(blueColorSpan, 78, 80, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Lets the TextView dispatch taps to clickable spans in its text; without it the phrase
        // would only be coloured.
        findViewById<TextView>(ResourceIds.confirm_connect_dev_wifi_text).movementMethod =
            LinkMovementMethod.getInstance()
        // 去掉点击时的背景色
        findViewById<TextView>(ResourceIds.confirm_connect_dev_wifi_text).highlightColor =
            ColorUtils.getColor(ColorIds.com_trans)
        // Set last, after both spans exist on the SpannableString, so the view shows the coloured,
        // clickable range.
        findViewById<TextView>(ResourceIds.confirm_connect_dev_wifi_text).text = s
    }

    private fun setupBackButton() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // 防止重复点击
        if (ComUtils.isFastClick()) {
            return
        }
        // view is nullable, so a null view makes the safe call yield null and nothing happens.
        if (view?.id == ResourceIds.title_left_btn) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.main_activity_how_find_dev)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Adds a top margin equal to the status bar height so the title bar is not drawn under the
        // now transparent status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))
        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_how_find_dev)
        setupConnectWifiText()
        setupBackButton()
    }
}
