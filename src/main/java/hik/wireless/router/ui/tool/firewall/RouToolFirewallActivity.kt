/*
 * Shows a screen with one firewall switch and a back button, reachable through the ARouter path
 * above. onCreate creates the view model before registering the observer, and onResume asks the
 * view model to fetch the device's current config each time the screen returns to the foreground.
 * Fetched config comes back through the LiveData observer, which sets the switch. User toggles go
 * the other way, through setFirewallEnabled.
 */
package hik.wireless.router.ui.tool.firewall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.util.ComUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

@Route(path = "/router/tool_wireless_firewall_activity")
class RouToolFirewallActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mModel: RouToolFirewallViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.rou_activity_tool_firewall)

        // initViewModel must run first, because mModel is lateinit and both observeFirewallCfg and
        // onResume read it.
        initViewModel()
        initViews()
        setListeners()
        observeFirewallCfg()
    }

    override fun onResume() {
        super.onResume()
        mModel.requestFirewallCfg()
    }

    fun initViewModel(){
        mModel = ViewModelProvider(this).get(RouToolFirewallViewModel::class.java)
    }


    fun observeFirewallCfg(){
        mModel.firewallCfgLiveData.observe(this){
            val firewallSwitch = findViewById<Switch>(ViewIds.firewall_switch)
            // A null config, such as the LiveData's initial value, shows the switch as off.
            firewallSwitch.isChecked = it?.isEnabled ?: false
        }
    }

    fun initViews(){
        val title = findViewById<TextView>(ViewIds.title_txt)
        title.setText(StringRes.com_firewall_settings)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    }

    fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)

        findViewById<Switch>(ViewIds.firewall_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            val firewallSwitch = findViewById<Switch>(ViewIds.firewall_switch)
            // Only user toggles are sent to the device, not state restored from the observer
            if (firewallSwitch.isPressed){
                mModel.setFirewallEnabled(isChecked)
            }
        }
    }

    override fun onClick(v: View?) {
        // When ComUtils.isFastClick returns true, the click is dropped before any view is handled.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
        }
    }
}
