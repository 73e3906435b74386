/*
 * Runs the LAN-address step of the bridge's initial setup, where the user picks "dynamic" or
 * "static" addressing or skips the step. showNetType shows one of three panels (the type chooser
 * for "NoSelect", the dynamic panel or the static form) and records the choice in netType, which
 * the back handling and the Next-button check read. Data arrives from the ViewModel's LiveData:
 * lanCfg fills the form and picks the panel, wanCfg and wanInfo limit the static path, and action
 * emitting 1 navigates to the main screen. Saving edits the lanCfg object in place and then calls
 * requestSetLanInfo.
 */
package hik.wireless.bridge.ui.init.localnet

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SnackbarUtils

import app.core.AppManager
import com.hikvision.hikwifi.R
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.util.ComUtils

import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils

@Route(path = "/bridge/init_local_net_activity")
class BriInitLocalNetActivity : BriBaseActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate; reading it before that throws because it is lateinit.
     */
    private lateinit var mModel: BriInitLocalNetModel
    lateinit var netType: String

    //region Lifecycle
    init {
        // "dynamicIP" matches no branch of showNetType, so until lanCfg delivers a type the back
        // key takes the non-static path and opens the chooser.
        netType = "dynamicIP"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_init_local_net)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        val titleLayout = find(R.id.title_layout) as RelativeLayout
        BarUtils.addMarginTopEqualStatusBarHeight(titleLayout)
        (find(R.id.title_txt) as TextView).setText(R.string.com_local_net)
        // Scoped to this activity, so the same model and its LiveData survive a configuration
        // change.
        mModel = ViewModelProvider(this).get(BriInitLocalNetModel::class.java)
        showSkipButton()
        setListener()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen reloads lanCfg, and its observer
        // resets the panel and overwrites any edits in the form.
        mModel.requestLanInfo()
    }

    /**
     * Back is handled here without calling super, in the same way as the title-bar back button in
     * onClick: on the chooser, or on the static form while WAN is enabled, it shows a hint;
     * otherwise it returns to the chooser. It always returns false for back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var ret = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SnackbarUtils.dismiss()
            LogUtils.d("onKeyDown mCurLocalNetType --> $netType")
            val wanCfg = mModel.wanCfg.value
            val wanEnabled = wanCfg?.enabled ?: false
            if ("NoSelect" == netType) {
                ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
            } else {
                // Example: netType "static" with wanCfg.enabled true shows the hint; netType
                // "dynamic" always goes back to the chooser.
                if ("static" == netType && wanEnabled) {
                    ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
                } else {
                    showNetType("NoSelect")
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event)
        }
        return ret
    }
    //endregion

    //region Life Cycle Helpers
    private fun observeViewModel() {
        // The back arrow is hidden while WAN is enabled. showNetType later overrides this for
        // "dynamic" (always visible) and "NoSelect" (always hidden).
        mModel.wanCfg.observe(this, Observer { wanCfg->
            val leftView = find(R.id.title_left_btn) as ImageView
            leftView.visibility = if(wanCfg.enabled) View.GONE else View.VISIBLE
        })
        mModel.lanCfg.observe(this, Observer { ipAddress->
            val addressingType = ipAddress.addressingType
            // An empty or null addressingType leaves the current panel and fields untouched. This
            // is also why the !! below cannot throw.
            if (!TextUtils.isEmpty(addressingType)) {
                netType = addressingType!!
                LogUtils.d("getLanCfg addressingType --> $addressingType")
                showNetType(addressingType)
                val ipAddressTxt = find(R.id.ip_address_edit) as EditText
                // blankIfNoIp from ComUtils filters each address before display, and a null field
                // is passed in as "".
                ipAddressTxt.setText(ComUtils.blankIfNoIp(ipAddress.ipAddress ?: ""))
                val netMaskTxt = find(R.id.subnet_mask_edit) as EditText
                netMaskTxt.setText(ComUtils.blankIfNoIp(ipAddress.subnetMask ?: ""))
                val ipGatewayTxt = find(R.id.gateway_edit) as EditText
                ipGatewayTxt.setText(ComUtils.blankIfNoIp(ipAddress.defaultGateway.ipAddress ?: ""))
                val dns1Txt = find(R.id.dns1_edit) as EditText
                dns1Txt.setText(ComUtils.blankIfNoIp(ipAddress.primaryDNS.ipAddress ?: ""))
                val dns2Txt = find(R.id.dns2_edit) as EditText
                dns2Txt.setText(ComUtils.blankIfNoIp(ipAddress.secondaryDNS.ipAddress ?: ""))
            }
        })
        // A single shared observer instance; it holds no state, so registering it from several
        // activities is harmless.
        mModel.action.observe(this, NavigateToMainObserver.instance)
    }

    fun updateStaticNextButton() {
        if ("static" == netType) {
            val view = find(R.id.static_next_btn) as TextView
            var ipAddress = (find(R.id.ip_address_edit) as EditText).text.toString()
            var enable = !TextUtils.isEmpty(ipAddress.trim())
            if (enable) {
                ipAddress = (find(R.id.gateway_edit) as EditText).text.toString()
                enable = !TextUtils.isEmpty(ipAddress.trim())
                if (enable) {
                    ipAddress = (find(R.id.subnet_mask_edit) as EditText).text.toString()
                    enable = !TextUtils.isEmpty(ipAddress.trim())
                }
            }
            view.isEnabled = enable
        }
    }
    //endregion

    //region Actions
    private fun hideAllLayouts() {
        (find(R.id.title_left_btn) as ImageView).visibility = View.GONE
        (find(R.id.net_connect_type_layout) as LinearLayout).visibility = View.GONE
        (find(R.id.net_dynamic_layout) as LinearLayout).visibility = View.GONE
        (find(R.id.net_static_layout) as RelativeLayout).visibility = View.GONE
    }

    private fun showSkipButton() {
        (find(R.id.ok_txt) as TextView).visibility = View.VISIBLE
        (find(R.id.ok_txt) as TextView).setText(R.string.com_skip)
    }

    override fun onClick(v: View?) {
        // A click that comes too soon after the previous one is dropped.
        if(ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.dynamic_next_btn -> {
                // If lanCfg has no value, the assignment is skipped but requestSetLanInfo still
                // runs.
                mModel.lanCfg.value?.addressingType = "dynamic"
                mModel.requestSetLanInfo()
            }
            R.id.static_next_btn -> {
                SnackbarUtils.dismiss()
                saveStaticIpConfig()
            }
            R.id.dynamic_ip_layout -> {
                showNetType("dynamic")
                SnackbarUtils.dismiss()
            }
            R.id.static_ip_layout -> {
                showNetType("static")
                SnackbarUtils.dismiss()
            }
            // Tapping the background closes any snackbar and the soft keyboard.
            R.id.activity_layout -> {
                SnackbarHelper.dismiss()
                KeyboardUtils.hideSoftInput(this)
            }
            R.id.title_left_btn -> {
                SnackbarUtils.dismiss()
                val wanCfg = mModel.wanCfg.value
                val wanEnabled = wanCfg?.enabled ?: false
                if ("NoSelect" == netType) {
                    ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
                } else {
                    if ("static" == netType && wanEnabled) {
                        ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
                    } else {
                        showNetType("NoSelect")
                    }
                }
            }
            // ok_txt is labelled "skip" by showSkipButton.
            R.id.ok_txt -> {
                mModel.setQuickSetupCfg()
            }
        }
    }

    /**
     * netType is set before updateStaticNextButton so the button check sees the new panel.
     * hideAllLayouts then hides every panel and the back arrow, and at most one panel is shown
     * again. "NoSelect" leaves the arrow hidden, and any other unknown string leaves all panels
     * hidden.
     */
    fun showNetType(netType: String) {
        this.netType = netType
        updateStaticNextButton()
        hideAllLayouts()
        when (netType) {
            "dynamic" -> {
                (find(R.id.title_txt) as TextView).setText(R.string.com_local_net)
                val leftView = (find(R.id.title_left_btn) as ImageView)
                leftView.visibility = View.VISIBLE
                (find(R.id.net_dynamic_layout) as LinearLayout).visibility = View.VISIBLE
            }
            "static" -> {
                (find(R.id.title_txt) as TextView).setText(R.string.com_local_net)
                val wanCfg = mModel.wanCfg.value
                val wanEnabled = wanCfg?.enabled ?: false
                val leftView = (find(R.id.title_left_btn) as ImageView)
                // Same rule as the wanCfg observer: while WAN is enabled the user cannot leave the
                // static form through the arrow.
                leftView.visibility = if(wanEnabled) View.GONE else View.VISIBLE
                (find(R.id.net_static_layout) as RelativeLayout).visibility = View.VISIBLE
            }
            "NoSelect" -> {
                (find(R.id.title_txt) as TextView).setText(R.string.com_title_net_type)
                (find(R.id.net_connect_type_layout) as LinearLayout).visibility = View.VISIBLE
            }
        }
    }
    //endregion

    //region Helpers
    private fun saveStaticIpConfig() {
        // Checks run in a fixed order, and the first failure shows its snackbar and returns
        // without sending anything. The required fields are IP, mask and gateway; each DNS entry
        // is validated only if non-empty.
        val ipEdit = (find(R.id.ip_address_edit) as EditText).text.toString().trim()
        val netmask = (find(R.id.subnet_mask_edit) as EditText).text.toString().trim()
        val gateway = (find(R.id.gateway_edit) as EditText).text.toString().trim()
        val dns = (find(R.id.dns1_edit) as EditText).text.toString().trim()
        val dns2 = (find(R.id.dns2_edit) as EditText).text.toString().trim()
        val view = find(R.id.snackbar_layout) as CoordinatorLayout
        if (ipEdit.isEmpty()) {
            SnackbarHelper.showResource(view, R.string.com_err_set_input_ip)
            return
        }
        if (!VerifyUtils.isValidIpAddress(ipEdit)) {
            SnackbarHelper.showResource(view, R.string.com_err_set_ip)
            return
        }
        if (netmask.isEmpty()) {
            SnackbarHelper.showResource(view, R.string.com_err_set_input_mask)
            return
        }
        if (!VerifyUtils.isValidNetmask(netmask)) {
            SnackbarHelper.showResource(view, R.string.com_err_set_subnet_mask)
            return
        }
        if (gateway.isEmpty()) {
            SnackbarHelper.showResource(view, R.string.com_err_set_input_getway)
            return
        }
        if (!VerifyUtils.isValidIpAddress(gateway)) {
            SnackbarHelper.showResource(view, R.string.com_err_set_default_getway)
            return
        }
        if (!TextUtils.isEmpty(dns) && !VerifyUtils.isValidIpAddress(dns)) {
            SnackbarHelper.showResource(view, R.string.com_err_set_dns1)
            return
        }
        if (!TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2)) {
            SnackbarHelper.showResource(view, R.string.com_err_set_dns2)
            return
        }
        // One combined check covers the IP and gateway against the mask; IpError values other than
        // the three named below let saving continue.
        val err = VerifyUtils.checkIpGateway(ipEdit, gateway, netmask)
        if (err == VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH) {
            SnackbarHelper.showResource(view, R.string.com_err_ip_gateway_not_match)
            return
        }
        if (err == VerifyUtils.IpError.NETWORK_ADDRESS) {
            SnackbarHelper.showResource(view, R.string.com_err_is_network_address)
            return
        }
        if (err == VerifyUtils.IpError.BROADCAST_ADDRESS) {
            SnackbarHelper.showResource(view, R.string.com_err_is_broadcast_address)
            return
        }
        var wanEnabled = false
        var connectType = ""
        val wanCfg = mModel.wanCfg.value
        if (wanCfg != null) {
            wanEnabled = wanCfg.enabled
            connectType = wanCfg.connectType ?: ""
        }
        // The WAN segment check applies only when WAN is enabled with connectType "staticIP";
        // otherwise the form is sent directly.
        if (!wanEnabled || connectType != "staticIP") {
            val ipAddr = mModel.lanCfg.value
            if (ipAddr != null) {
                ipAddr.addressingType = "static"
                ipAddr.ipAddress = ipEdit
                ipAddr.subnetMask = netmask
                ipAddr.defaultGateway.ipAddress = gateway
                ipAddr.primaryDNS.ipAddress = dns
                ipAddr.secondaryDNS.ipAddress = dns2
                mModel.requestSetLanInfo()
            }
        } else {
            LogUtils.d("setStaticIp wanCfg --> " + mModel.wanCfg.value)
            val wanInfo = mModel.wanInfo.value
            LogUtils.d("setStaticIp wanInfo --> $wanInfo")
            // A missing wanInfo passes empty strings to the segment check.
            var wanIp = wanInfo?.ipAddress ?: ""
            var mask = wanInfo?.subnetMask ?: ""
            LogUtils.d("setStaticIp lan info ip --> $ipEdit , mask --> $netmask")
            LogUtils.d("setStaticIp wan info wanIp --> $wanIp , wanSubnetMask --> $mask")
            if (ComUtils.isWanAndLanSameSegment(wanIp, mask, ipEdit, netmask)) {
                SnackbarHelper.showResource(view, R.string.com_wan_lan_cannot_same_net_segment)
                return
            }
            // If lanCfg has no value yet, nothing is sent and no message is shown.
            val ipAddr = mModel.lanCfg.value
            if (ipAddr != null) {
                ipAddr.addressingType = "static"
                ipAddr.ipAddress = ipEdit
                ipAddr.subnetMask = netmask
                ipAddr.defaultGateway.ipAddress = gateway
                ipAddr.primaryDNS.ipAddress = dns
                ipAddr.secondaryDNS.ipAddress = dns2
                mModel.requestSetLanInfo()
            }
        }
    }

    /**
     * All five fields share one watcher, although only three of them decide whether Next is
     * enabled.
     */
    fun setListener() {
        (find(R.id.dynamic_ip_layout) as RelativeLayout).setOnClickListener(this)
        (find(R.id.static_ip_layout) as RelativeLayout).setOnClickListener(this)
        (find(R.id.title_left_btn) as ImageView).setOnClickListener(this)
        (find(R.id.activity_layout) as RelativeLayout).setOnClickListener(this)
        (find(R.id.dynamic_next_btn) as TextView).setOnClickListener(this)
        (find(R.id.static_next_btn) as TextView).setOnClickListener(this)
        (find(R.id.ok_txt) as TextView).setOnClickListener(this)
        (find(R.id.ip_address_edit) as EditText).addTextChangedListener(textWatcher)
        (find(R.id.gateway_edit) as EditText).addTextChangedListener(textWatcher)
        (find(R.id.subnet_mask_edit) as EditText).addTextChangedListener(textWatcher)
        (find(R.id.dns1_edit) as EditText).addTextChangedListener(textWatcher)
        (find(R.id.dns2_edit) as EditText).addTextChangedListener(textWatcher)
    }

    /**
     * Returns a plain View; every caller casts it with as, which throws if the layout's view has
     * another type.
     */
    private fun find(id: Int): View = findViewById(id)

    /**
     * Property initializers run during construction, before onCreate calls setListener, so this is
     * set by the time it is attached.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateStaticNextButton()
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    //endregion

    class NavigateToMainObserver: Observer<Int>{
        /**
         * Only event 1 acts: it clears the rebooting flag in AppManager and then routes to the
         * bridge main activity. Null and other values are ignored.
         */
        override fun onChanged(event: Int?) {
            if(event != null && event == 1) {
                AppManager.instance.setRebooting(false)
                ARouter.getInstance().build("/bridge/main_activity").navigation()
            }
        }

        companion object {
            val instance = NavigateToMainObserver()
        }
    }
}
