/*
 * Runs the WAN step of the bridge's initial setup: the user picks dial-up, dynamic or static
 * addressing, fills in that panel and saves it through BriInitNetModel. Each onStart asks the
 * model for the WAN config, and the observers fill the fields and open the panel that matches the
 * stored type. selectedType is shared state: switchNetType sets it, refreshNextButton reads it to
 * enable the current Next button, and the back key and title button read it to decide where back
 * leads. Each save method checks its inputs, writes into the model's current WAN object and calls
 * a model setter. An action value of 1 from the model then opens the local network screen.
 */
package hik.wireless.bridge.ui.init.net

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SnackbarUtils

import com.hikvision.hikwifi.R
import app.ui.filter.AsciiInputFilter
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.util.ComUtils

import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.bri_activity_init_net.*

@Route(path = "/bridge/init_net_activity")
class BriInitNetActivity : BriBaseActivity(), View.OnClickListener {
    // Created in onCreate before observeModel runs and before onStart calls requestWanCfg, so
    // every later use finds it set.
    private lateinit var mModel: BriInitNetModel
    // These strings are the same ones written to and read back from the WAN config's connectType,
    // so a spelling change must be made in both places.
    private var selectedType = "NoSelect"    //NoSelect /DialUpInternet/dynamicIP/staticIP
    // One watcher is shared by all seven input fields. Only onTextChanged acts, re-checking the
    // Next button of whichever panel is current.
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            refreshNextButton()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    // The layout must be inflated before any synthetic view is touched. The model must exist
    // before observeModel registers its observers.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_init_net)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        title_txt.setText(R.string.com_title_net_connect)
        mModel = ViewModelProvider(this).get(BriInitNetModel::class.java)
        showSkipButton()
        setListener()
        observeModel()
    }

    // Back presses are handled here and never reach super.onKeyDown. On the type list it shows a
    // hint to finish setup first, and on a form it returns to the type list, the same as the title
    // back button in onClick.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SnackbarUtils.dismiss()
            if (selectedType == "NoSelect") {
                ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
            } else {
                switchNetType("NoSelect")
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // The config is re-requested on every start, so when the config arrives the observer refills
    // the fields and resets the visible panel, replacing anything typed but not saved.
    override fun onStart() {
        super.onStart()
        mModel.requestWanCfg()
    }

    // selectedType is set before refreshNextButton so the button check uses the new panel. A type
    // matching no branch still updates selectedType but leaves the layouts unchanged.
    fun switchNetType(type: String) {
        selectedType = type
        refreshNextButton()
        when (type) {
            "NoSelect" -> {
                hideAllLayouts()
                title_txt.setText(R.string.com_title_net_type)
                net_connect_type_layout.visibility = View.VISIBLE
            }
            "DialUpInternet" -> {
                hideAllLayouts()
                title_txt.setText(R.string.com_title_net_connect)
                title_left_btn.visibility = View.VISIBLE
                net_dial_up_layout.visibility = View.VISIBLE
            }
            "staticIP" -> {
                hideAllLayouts()
                title_txt.setText(R.string.com_title_net_connect)
                title_left_btn.visibility = View.VISIBLE
                net_static_layout.visibility = View.VISIBLE
            }
            "dynamicIP" -> {
                hideAllLayouts()
                title_txt.setText(R.string.com_title_net_connect)
                title_left_btn.visibility = View.VISIBLE
                net_dynamic_layout.visibility = View.VISIBLE
            }
        }
    }

    // The title back button is hidden here too, and each panel branch shows it again. That way it
    // stays hidden only on the type list.
    private fun hideAllLayouts() {
        title_left_btn.visibility = View.GONE
        net_connect_type_layout.visibility = View.GONE
        net_dial_up_layout.visibility = View.GONE
        net_dynamic_layout.visibility = View.GONE
        net_static_layout.visibility = View.GONE
    }

    //显示跳过按钮
    private fun showSkipButton() {
        ok_txt.visibility = View.VISIBLE
        ok_txt.setText(R.string.com_skip)
    }

    /**
     * 保存动态IP配置
     */
    private fun saveDynamicConfig() {
        // With `?.`, if the config has not loaded yet these fields are skipped but setDynamicIp is
        // still called.
        mModel.wanCfgLive.value?.connectType = "dynamicIP"
        mModel.wanCfgLive.value?.enabled = true
        mModel.setDynamicIp()
    }

    /**
     * 保存拨号上网配置
     */
    private fun saveDialUpConfig() {
        // Both values are trimmed before being checked and stored, so leading or trailing spaces
        // are never saved.
        val name = account_edit.text.toString().trim()
        val pwd = psd_edit.text.toString().trim()
        if (name.isEmpty()) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_band_name_empty)
            return
        }
        if (pwd.isEmpty()) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_band_psd_empty)
            return
        }
        // These lines change the object held in the LiveData in place without posting it, so
        // observers are not notified by these assignments.
        mModel.wanCfgLive.value?.userName = name
        mModel.wanCfgLive.value?.password = pwd
        mModel.wanCfgLive.value?.connectType = "DialUpInternet"
        mModel.wanCfgLive.value?.enabled = true
        mModel.setDialUp()
    }

    /**
     * 跳转至本地网络设置
     */
    private fun navigateToLocalNet() {
        ARouter.getInstance().build("/bridge/init_local_net_activity").navigation()
    }

    /**
     * 保存静态IP配置
     */
    private fun saveStaticConfig() {
        //读取输入
        val ip = ip_edit.text.toString().trim()
        val mask = net_mask_edit.text.toString().trim()
        val gateway = gateway_edit.text.toString().trim()
        val dns1 = dns1_edit.text.toString().trim()
        val dns2 = dns2_edit.text.toString().trim()


        // Each required field is checked first for being empty and then for format. The first
        // failure shows its own snackbar and stops the save. The DNS fields are checked only when
        // filled in.
        if (ip.isEmpty()) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_input_ip)
            return
        }
        if (!VerifyUtils.isValidIpAddress(ip)) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_ip)
            return
        }
        if (mask.isEmpty()) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_input_mask)
            return
        }
        if (!VerifyUtils.isValidNetmask(mask)) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_subnet_mask)
            return
        }
        if (gateway.isEmpty()) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_input_getway)
            return
        }
        if (!VerifyUtils.isValidIpAddress(gateway)) {
            SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_default_getway)
            return
        }
        if (!TextUtils.isEmpty(dns1)) {
            //DNS1选填
            if (!VerifyUtils.isValidIpAddress(dns1)) {
                SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_dns1)
                return
            }
        }

        if (!TextUtils.isEmpty(dns2)) {
            //DNS2选填
            if (!VerifyUtils.isValidIpAddress(dns2)) {
                SnackbarHelper.showResource(snackbar_layout, R.string.com_err_set_dns2)
                return
            }
        }

        // 范围检查
        when (VerifyUtils.checkIpGateway(ip, gateway, mask)) {
            VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                SnackbarHelper.showResource(snackbar_layout, R.string.com_err_ip_gateway_not_match)
                return
            }
            VerifyUtils.IpError.NETWORK_ADDRESS -> {
                SnackbarHelper.showResource(snackbar_layout, R.string.com_err_is_network_address)
                return
            }
            VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                SnackbarHelper.showResource(snackbar_layout, R.string.com_err_is_broadcast_address)
                return
            }
            else -> {
            }
        }
        //WAN 和 LAN 不能在同一网段
        val lanCfg = mModel.lanCfgLive.value
        // The WAN and LAN overlap check runs only when the LAN config has loaded, uses static
        // addressing, and has both an address and a mask. Otherwise it is skipped.
        if (lanCfg != null) {
            val addrType = lanCfg.addressingType ?: ""
            if (addrType == "static") {
                val lanIP = lanCfg.ipAddress ?: ""
                val lanMask = lanCfg.subnetMask ?: ""
                LogUtils.d("setStaticIp lanCfg lanIpAddress --> $lanIP")
                LogUtils.d("setStaticIp lanCfg lanSubnetMask --> $lanMask")
                if (!TextUtils.isEmpty(lanIP) && !TextUtils.isEmpty(lanMask)) {
                    if (ComUtils.isWanAndLanSameSegment(ip, mask, lanIP, lanMask)) {
                        SnackbarHelper.showResource(
                            snackbar_layout,
                            R.string.com_wan_lan_cannot_same_net_segment
                        )
                        return
                    }
                }
            }
        }

        // The same inputs go into both WanInfo and IPAddress for setStaticIp. An empty DNS field
        // is stored as that DNS entry's address unchanged.
        val wanInfo = WanInfo()
        wanInfo.ipAddress = ip
        wanInfo.subnetMask = mask
        wanInfo.defaultGateway = DefaultGateway().apply { ipAddress = gateway }
        wanInfo.primaryDNS = PrimaryDNS().apply { ipAddress = dns1 }
        wanInfo.secondaryDNS = SecondaryDNS().apply { ipAddress = dns2 }
        mModel.wanCfgLive.value?.connectType = "staticIP"
        mModel.wanCfgLive.value?.enabled = true
        val ipaddr = IPAddress().apply {
            ipAddress = ip
            subnetMask = mask
            defaultGateway = DefaultGateway().apply { ipAddress = gateway }
            primaryDNS = PrimaryDNS().apply { ipAddress = dns1 }
            secondaryDNS = SecondaryDNS().apply { ipAddress = dns2 }
        }
        mModel.setStaticIp(wanInfo, ipaddr)
    }

    // All three observers are tied to this activity's lifecycle, so updates arrive only while it
    // is started.
    private fun observeModel() {
        mModel.wanCfgLive.observe(this, Observer {
            // A config without a connectType is ignored entirely, so the fields and panels stay as
            // they were.
            if (it == null || it.connectType == null) return@Observer
            // Saved credentials are copied into the form only for dial-up configs.
            if (it.connectType == "DialUpInternet") {
                account_edit.setText(it.userName)
                psd_edit.setText(it.password)
            }
            LogUtils.d("getWanCfg wanCfg enabled --> ${it.enabled}")
            wan_switch.isChecked = it.enabled
            if (it.enabled) {
                // The early return above guarantees that connectType is non-null here. A disabled
                // WAN always falls back to the type list with the connection section hidden.
                switchNetType(it.connectType!!)
                net_conn_layout.visibility = View.VISIBLE
            } else {
                switchNetType("NoSelect")
                net_conn_layout.visibility = View.GONE
            }
        })
        // Each address falls back to an empty string before going through blankIfNoIp and into its
        // field.
        mModel.wanInfoLive.observe(this, {
            ip_edit.setText(ComUtils.blankIfNoIp(it.ipAddress ?: ""))
            net_mask_edit.setText(ComUtils.blankIfNoIp(it.subnetMask ?: ""))
            gateway_edit.setText(
                ComUtils.blankIfNoIp(it.defaultGateway?.ipAddress ?: "")
            )
            dns1_edit.setText(ComUtils.blankIfNoIp(it.primaryDNS?.ipAddress ?: ""))
            dns2_edit.setText(ComUtils.blankIfNoIp(it.secondaryDNS?.ipAddress ?: ""))
        })
        mModel.action.observe(this, {
            when (it) {
                // Only action 1 is handled, and any other value is ignored.
                1 -> navigateToLocalNet()
            }
        })
    }

    // Every click goes through onClick, and every text field shares the single watcher.
    private fun setListener() {
        broad_band_layout.setOnClickListener(this)
        dynamic_ip_layout.setOnClickListener(this)
        static_ip_layout.setOnClickListener(this)
        title_left_btn.setOnClickListener(this)
        activity_layout.setOnClickListener(this)
        dial_up_next_btn.setOnClickListener(this)
        dynamic_next_btn.setOnClickListener(this)
        static_next_btn.setOnClickListener(this)
        ok_txt.setOnClickListener(this)
        account_edit.addTextChangedListener(textWatcher)
        psd_edit.addTextChangedListener(textWatcher)
        ip_edit.addTextChangedListener(textWatcher)
        gateway_edit.addTextChangedListener(textWatcher)
        net_mask_edit.addTextChangedListener(textWatcher)
        dns1_edit.addTextChangedListener(textWatcher)
        dns2_edit.addTextChangedListener(textWatcher)
        // Account and password are limited by AsciiInputFilter and to 127 characters. The other
        // fields get no filter here.
        val filters: Array<InputFilter> =
            arrayOf(
                AsciiInputFilter(), InputFilter.LengthFilter(127)
            )
        psd_edit.filters = filters
        account_edit.filters = filters
        wan_switch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (wan_switch.isPressed) {
                LogUtils.d("wan switch isChecked --> $isChecked")
                net_conn_layout.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }
    }

    // Each case enables only its own panel's button from the current text. For example, with
    // static IP, an address and gateway filled in and a mask of just spaces, the trimmed mask is
    // empty, so the button stays disabled. DNS is not required, dynamic is always enabled, and the
    // type list changes nothing.
    private fun refreshNextButton() {
        when (selectedType) {
            "NoSelect" -> {
            }
            "DialUpInternet" -> {
                val pwd = psd_edit.text.toString()
                dial_up_next_btn.isEnabled =
                    !(TextUtils.isEmpty(pwd.trim()) || TextUtils.isEmpty(account_edit.text.trim()))
            }
            "staticIP" -> {
                static_next_btn.isEnabled =
                    !(TextUtils.isEmpty(ip_edit.text.trim()) || TextUtils.isEmpty(gateway_edit.text.trim()) || TextUtils.isEmpty(
                        net_mask_edit.text.trim()
                    ))
            }
            "dynamicIP" -> {
                dynamic_next_btn.isEnabled = true
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps that isFastClick reports are dropped before any branch runs, including the save
        // buttons.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            R.id.broad_band_layout -> {
                switchNetType("DialUpInternet")
                SnackbarUtils.dismiss()
            }
            R.id.dynamic_ip_layout -> {
                switchNetType("dynamicIP")
                SnackbarUtils.dismiss()
            }
            R.id.static_ip_layout -> {
                switchNetType("staticIP")
                SnackbarUtils.dismiss()
            }
            R.id.title_left_btn -> {
                SnackbarUtils.dismiss()
                if (selectedType == "NoSelect") {
                    ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
                } else {
                    switchNetType("NoSelect")
                }
            }
            R.id.activity_layout -> {
                KeyboardUtils.hideSoftInput(this)
            }
            R.id.dial_up_next_btn -> {
                // The old snackbar is dismissed before validating, so only the newest error is
                // left showing.
                SnackbarUtils.dismiss()
                saveDialUpConfig()
            }
            R.id.dynamic_next_btn -> {
                SnackbarUtils.dismiss()
                saveDynamicConfig()
            }
            R.id.static_next_btn -> {
                SnackbarUtils.dismiss()
                saveStaticConfig()
            }
            R.id.ok_txt -> {
                // Skip goes to the local network screen without saving anything.
                navigateToLocalNet()
            }
        }
    }
}
