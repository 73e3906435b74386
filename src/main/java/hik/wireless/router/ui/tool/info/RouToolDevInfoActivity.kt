/*
 * Shows the device-information menu screen and sends taps on its two entries to the device-details
 * and cloud-access screens through ARouter paths. onCreate inflates the layout, styles the title
 * bar, and then sets this activity as the click listener for all three clickable views, so onClick
 * is the single place where taps are handled. The back button in the title bar only finishes the
 * activity.
 */
package hik.wireless.router.ui.tool.info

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

import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.util.ComUtils

@Route(path = "/router/tool_wireless_dev_info_activity")
class RouToolDevInfoActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_dev_info)
        initViews()
        setListeners()
    }

    fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_dev_info)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    }

    fun setListeners() {
        findViewById<ConstraintLayout>(ViewIds.basic_info_layout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.ezivz_cloud_access_layout).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps that ComUtils.isFastClick reports as too quick are dropped, so a double tap does
        // not open a target screen twice.
        if (ComUtils.isFastClick()) {
            return
        }
        val id = v?.id
        // A null view gives a null id, which matches no branch, so the tap is ignored.
        when (id) {
            ViewIds.basic_info_layout -> {
                ARouter.getInstance().build("/router/tool_wireless_dev_details_activity").navigation()
            }
            ViewIds.ezivz_cloud_access_layout -> {
                ARouter.getInstance().build("/router/tool_wireless_ezviz_cloud_activity").navigation()
            }
            ViewIds.title_left_btn -> {
                finish()
            }
        }
    }
}
