/*
 * Shows the first step of the request to delete app data: a screen whose next button routes to the
 * confirmation screen and whose back button closes this one. onCreate lays out the screen, makes
 * the status bar transparent with dark icons, pushes the title bar down by the status bar height,
 * sets the title and then wires both buttons to the shared onClick.
 */
package hik.wireless.main.applylogout

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R
import app.util.ComUtils

@Route(path = "/main/apply_logout_activity")
class MainApplyLogoutActivity : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_apply_logout)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // 添加 margin
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).text = getString(R.string.com_del_app_data)
        setListeners()
    }

    private fun setListeners() {
        findViewById<TextView>(R.id.next_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
    }

    /**
     * 下一步
     */
    private fun navigateToConfirm() {
        ARouter.getInstance()
                .build("/main/confirm_apply_logout_activity")
                .navigation()
    }

    /**
     * Rapid repeat taps are dropped before the view id is checked, and ids other than the two
     * buttons fall through and do nothing.
     */
    override fun onClick(view: View?) {
        if (ComUtils.isFastClick())
            return
        val viewId = view?.id
        when (viewId) {
            R.id.next_btn -> navigateToConfirm()
            R.id.title_left_btn -> finish()
        }
    }
}
