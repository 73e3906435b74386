/*
 * Shows a detail screen for the terminal held in AppManager.terminal, titled with its devName,
 * with two rows that open the time-limit list and website list screens by ARouter path. onCreate
 * inflates the layout, initViews styles the status bar and title, and setListeners routes the back
 * button and both rows to this activity's onClick. The terminal is read once, at creation, so
 * whoever opens this screen must set AppManager.terminal first, as the list screen's item click
 * listener does.
 */
package hik.wireless.router.ui.tool.control.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils

import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource2.ViewIds
import app.util.ComUtils

/**
 * Description:家长管控
 */
@Route(path = "/router/tool_wireless_control_details_activity")
class RouWirelessControlDetailsActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_wireless_control_details)
        initViews()
        setListeners()
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is transparent and drawn over the content, so the title bar is pushed
        // down by its height.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        // If no terminal is set, the text is null and the title shows empty.
        findViewById<TextView>(ViewIds.title_txt).text = AppManager.terminal?.devName
    }

    private fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.internet_time_limit_layout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.web_site_layout).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks that ComUtils.isFastClick flags are dropped, so a double tap cannot open a screen
        // twice.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.internet_time_limit_layout -> {
                //单时间控制
                ARouter.getInstance().build("/router/tool_wireless_control_time_list_activity")
                    .navigation()
            }
            ViewIds.web_site_layout -> {
                //网址过滤
                ARouter.getInstance().build("/router/tool_wireless_website_list_activity")
                    .navigation()
            }
            else -> {
            }
        }
    }

}
