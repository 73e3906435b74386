/*
 * Lets the user view and change the router's automatic reboot setting through a single switch. On
 * creation it asks the view model to load the setting and observes its LiveData. The switch only
 * ever shows the value the model last confirmed, and a tap sends the opposite value to the device
 * instead of trusting the local toggle.
 */
package hik.wireless.router.ui.tool.timerlaunch

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds

@Route(path = "/router/tool_timer_launch_activity")
class RouToolTimerLaunchActivity : AppCompatActivity() {
    private lateinit var model: RouToolTimerLaunchModel

    /**
     * Last confirmed setting from the model; it stays false until the first non-null value
     * arrives.
     */
    private var rebootEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_timer_launch)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)    // 状态栏为浅色模式，状态栏文字变黑
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        model = ViewModelProvider(this).get(RouToolTimerLaunchModel::class.java)
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_timer_launch)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener { finish() }

        findViewById<Switch>(ViewIds.timer_launch_switch).setOnClickListener {
            // Undo the toggle the tap just made, so the switch changes only when the save result
            // comes back through the observer.
            findViewById<Switch>(ViewIds.timer_launch_switch).isChecked = rebootEnabled
            model.setAutoReboot(!rebootEnabled)
        }
        model.fetchAutoReboot()
        observeAutoReboot()
    }

    private fun observeAutoReboot() {
        model.autoRebootData.observe(this, Observer {
            // The LiveData starts as null, so the body stays hidden until a real value is loaded.
            if (it == null) return@Observer
            rebootEnabled = it
            findViewById<Switch>(ViewIds.timer_launch_switch).isChecked = it
            findViewById<LinearLayout>(ViewIds.body_layout).visibility = View.VISIBLE
            LogUtils.d("RouToolTimerLaunchActivity bindData result --> $it")
        })
    }
}
