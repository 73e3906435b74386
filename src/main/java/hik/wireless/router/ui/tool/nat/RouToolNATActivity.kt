/*
 * Screen for the router's hardware NAT switch. onCreate sets up the ViewModel, the title bar, the
 * listeners and the observer. Each onResume reloads the setting from the device, and the observer
 * moves the switch to match it. Only changes the user makes by pressing the switch are sent to the
 * ViewModel.
 */
package hik.wireless.router.ui.tool.nat

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.util.ComUtils

import kotlinx.android.synthetic.main.rou_activity_tool_nat.*

@Route(path = "/router/tool_wireless_nat_activity")
class RouToolNATActivity : AppCompatActivity() ,View.OnClickListener {

    private lateinit var model: RouToolNATViewModel

    private fun initModel() {
        model = ViewModelProvider(this).get(RouToolNATViewModel::class.java)
    }

    private fun initViews() {
        title_txt.setText(StringRes.com_hardware_nat_settings)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
    }

    override fun onClick(sv: View?) {
        // Rapid repeat clicks are ignored before the view id is checked.
        if (ComUtils.isFastClick()) {
            return
        }

        when (sv?.id) {
            ViewIds.title_left_btn -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_nat)
        initModel()
        initViews()
        setListeners()
        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the switch shows the device's state again after the user
        // returns to this screen.
        model.requestNatModeInfo()
    }

    private fun setListeners() {
        title_left_btn.setOnClickListener(this)
        nat_switch.setOnCheckedChangeListener { _, isChecked ->
            if (nat_switch.isPressed) {
                model.setNatModeEnabled(isChecked)
            }
        }
    }

    private fun subscribeUI() {
        model.getNatModeInfoData().observe(this, Observer {
            it?.run {
                // A missing natModeInfo shows the switch as off.
                nat_switch.isChecked = natModeInfo?.isEnabled ?: false
            }
        })
    }
}
