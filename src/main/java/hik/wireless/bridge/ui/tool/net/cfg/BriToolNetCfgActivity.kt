/*
 * Shows and edits the WAN connection settings of a bridge device: WAN can be turned off, or set to
 * dial-up, static IP or dynamic IP. When the activity starts it asks the model for the current
 * config. Observers on the model's LiveData then fill the form and choose the panel to show. The
 * chosen type is kept in mNetType, which the panel-switching methods, back navigation, the save
 * button state and the save dispatch all read. On save, the fields for that type are checked in
 * order, the first failure is shown in a snackbar, and only valid input reaches one of the model's
 * closeWan, setDialUp, setDynamicIp or setStaticIp calls.
 */
package hik.wireless.bridge.ui.tool.net.cfg

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R
import app.ui.filter.AsciiInputFilter
import app.span.SnackbarHelper
import app.util.ComUtils

import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.bri_activity_tool_net_cfg.*

@Route(path = "/bridge/tool_net_cfg_activity")
class BriToolNetCfgActivity : BriBaseActivity(), View.OnClickListener {

    // Holds "NoSelect" or one of the literals "DialUpInternet", "staticIP" or "dynamicIP". The
    // same strings are compared in several when blocks and written into WanCfg.connectType, so
    // they must match exactly. A value loaded from the device that is none of these matches no
    // branch.
    private var mNetType = "NoSelect"
    // Assigned in onCreate before setListener and observeData run; any earlier access throws
    // UninitializedPropertyAccessException.
    private lateinit var mModel: BriToolNetCfgModel
    // One instance is attached to all five IP fields; it keeps no per-field state, so sharing it
    // works.
    private val mClearErrorWatcher: ClearErrorWatcher = ClearErrorWatcher()
    private val mSaveButtonWatcher: SaveButtonWatcher = SaveButtonWatcher()

    // mNetType is set first, so a later save, back press or switch toggle acts on dial-up. The
    // type picker is hidden, the credentials panel is shown and the IP panel is hidden.
    private fun openBroadBandSetup() {
        mNetType = "DialUpInternet"
        save_btn.visibility = View.VISIBLE
        title_txt.setText(R.string.com_title_net_connect)
        connect_type_layout.visibility = View.GONE
        net_type_txt.setText(R.string.com_net_type_broad_band)
        ip_info_layout.visibility = View.GONE
        broad_band_layout.visibility = View.VISIBLE
        wan_info_layout.visibility = View.VISIBLE
    }

    // Same steps as the dial-up case, but the IP address panel is shown and the credentials panel
    // is hidden.
    fun openStaticIpSetup() {
        mNetType = "staticIP"
        save_btn.visibility = View.VISIBLE
        title_txt.setText(R.string.com_title_net_connect)
        connect_type_layout.visibility = View.GONE
        net_type_txt.setText(R.string.com_net_type_static_ip)
        ip_info_layout.visibility = View.VISIBLE
        broad_band_layout.visibility = View.GONE
        wan_info_layout.visibility = View.VISIBLE
    }

    // Dynamic IP needs no input, so both the credentials and IP panels are hidden and only
    // wan_info_layout stays visible.
    private fun openDynamicIpSetup() {
        mNetType = "dynamicIP"
        save_btn.visibility = View.VISIBLE
        title_txt.setText(R.string.com_title_net_connect)
        connect_type_layout.visibility = View.GONE
        net_type_txt.setText(R.string.com_net_type_dynamic_ip)
        ip_info_layout.visibility = View.GONE
        broad_band_layout.visibility = View.GONE
        wan_info_layout.visibility = View.VISIBLE
    }

    // Hides the save button and WAN info while the list is open, so the user leaves through a
    // sel_* click or back. It dismisses any snackbar so a form error does not stay over the list.
    fun selectConnectType() {
        title_txt.setText(R.string.com_title_net_type)
        connect_type_layout.visibility = View.VISIBLE
        save_btn.visibility = View.GONE
        wan_info_layout.visibility = View.GONE
        SnackbarHelper.dismiss()
        selectCurType()
    }

    // All three check marks are cleared first. With "NoSelect" or an unknown type, none is shown
    // again.
    fun selectCurType() {
        broad_band_select_img.visibility = View.GONE
        dynamic_ip_select_img.visibility = View.GONE
        static_ip_select_img.visibility = View.GONE
        LogUtils.d("selectCurType netType --> $mNetType")
        when (mNetType) {
            "DialUpInternet" -> broad_band_select_img.visibility =
                View.VISIBLE
            "staticIP" -> static_ip_select_img.visibility =
                View.VISIBLE
            "dynamicIP" -> dynamic_ip_select_img.visibility = View.VISIBLE
        }
    }

    // With the switch off, closeWan is sent whatever the type. With the switch on and mNetType
    // still "NoSelect", no branch matches and nothing is sent.
    fun saveWanCfg() {
        LogUtils.d("saveWanCfg mNetType --> $mNetType")
        if (!wan_switch.isChecked) {
            mModel.closeWan()
        } else {
            when (mNetType) {
                "DialUpInternet" -> {
                    saveBroadBandConfig()
                }
                "staticIP" -> {
                    saveStaticIpConfig()
                }
                "dynamicIP" -> {
                    saveDynamicIpConfig()
                }
            }
        }
    }

    // The checks run in order: empty name, empty password, then non-ASCII password; the first
    // failure returns. The values are trimmed first, so a name of only spaces counts as empty.
    private fun saveBroadBandConfig() {
        val name: String = band_name_edit.text.toString().trim()
        val psd: String = band_psd_edit.text.toString().trim()
        if (name.isEmpty()) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_band_name_empty)
            return
        }
        if (psd.isEmpty()) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_band_psd_empty)
            return
        }
        if (!VerifyUtils.isAsciiOnly(psd)) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_band_psd)
            return
        }
        // Edits the cached WanCfg in place, which the model is then expected to send. If the
        // LiveData holds no value, these fields are not set, yet setDialUp is still called.
        mModel.mWanLiveData.value?.apply {
            userName = name
            password = psd
            connectType = "DialUpInternet"
            enabled = true
        }
        mModel.setDialUp()
    }

    private fun saveDynamicIpConfig() {
        mModel.mWanLiveData.value?.apply {
            connectType = "dynamicIP"
            enabled = true
        }
        mModel.setDynamicIp()
    }

    // Limits the field to the given key listener and attaches the shared watcher, so typing
    // dismisses a visible error snackbar.
    private fun bindDigitsInput(edit: EditText, keyListener: DigitsKeyListener) {
        edit.keyListener = keyListener
        edit.addTextChangedListener(mClearErrorWatcher)
    }

    private fun saveStaticIpConfig() {
        val ip: String = ip_address_edit.text.toString().trim()
        val gateway: String = gateway_edit.text.toString().trim()
        val mask: String = subnet_mask_edit.text.toString().trim()
        val dns1: String = dns1_edit.text.toString().trim()
        val dns2: String = dns2_edit.text.toString().trim()

        // IP, gateway and mask are required and are checked in this order; each failure shows its
        // own message and returns.
        if (!VerifyUtils.isValidIpAddress(ip)) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_ip)
            return
        }
        if (!VerifyUtils.isValidIpAddress(gateway)) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_default_getway)
            return
        }
        if (!VerifyUtils.isValidNetmask(mask)) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_subnet_mask)
            return
        }
        // DNS fields are optional: an empty value passes, and a non-empty value must be a valid
        // address.
        if (!TextUtils.isEmpty(dns1) && !VerifyUtils.isValidIpAddress(dns1)) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_dns1)
            return
        }
        if (!TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2)) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_dns2)
            return
        }

        // The let block runs only for a non-null error code. Codes other than the three handled
        // here fall into the empty else and do not stop the save.
        VerifyUtils.checkIpGateway(ip, gateway, mask)?.let { errorCode ->
            when (errorCode) {
                VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                    SnackbarHelper.show(snackbar_layout, R.string.com_err_ip_gateway_not_match)
                    return
                }
                VerifyUtils.IpError.NETWORK_ADDRESS -> {
                    SnackbarHelper.show(snackbar_layout, R.string.com_err_is_network_address)
                    return
                }
                VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                    SnackbarHelper.show(snackbar_layout, R.string.com_err_is_broadcast_address)
                    return
                }
                else -> {
                }
            }
        }
        // Runs after the subnet checks, so an address equal to its gateway is rejected even when
        // both lie in the same subnet.
        if (ip == gateway) {
            SnackbarHelper.show(snackbar_layout, R.string.com_err_set_ip_equals_getway)
            return
        }

        // A static LAN address must not share its segment with the WAN address
        val lan: IPAddress? = mModel.mLanLiveData.value
        // The check runs only when the LAN side is static and both its address and mask are
        // non-empty. A missing LAN value or a dynamic LAN skips it.
        if (lan != null) {
            val addressingType: String = lan.addressingType.let { it ?: "" }
            if ("static" == addressingType) {
                val macIp: String = lan.ipAddress.let { it ?: "" }
                val macMask: String = lan.subnetMask.let { it ?: "" }
                if (!TextUtils.isEmpty(macIp) && !TextUtils.isEmpty(macMask) && ComUtils.isWanAndLanSameSegment(ip,
                        mask, macIp, macMask)) {
                    SnackbarHelper.show(snackbar_layout, R.string.com_wan_lan_cannot_same_net_segment)
                    return
                }
            }
        }

        // The same address, mask, gateway and DNS values are built twice, as WanInfo and as
        // IPAddress, and both are passed to setStaticIp. An empty DNS field is passed as an empty
        // address string.
        val wanInfo: WanInfo = WanInfo().apply {
            ipAddress = ip
            subnetMask = mask
            defaultGateway =
                DefaultGateway().apply { ipAddress = gateway }
            primaryDNS =
                PrimaryDNS().apply { ipAddress = dns1 }
            secondaryDNS =
                SecondaryDNS().apply { ipAddress = dns2 }
        }
        mModel.mWanLiveData.value?.apply {
            connectType = "staticIP"
            enabled = true
        }
        val ip0: IPAddress = IPAddress().apply {
            ipAddress = ip
            subnetMask = mask
            defaultGateway =
                DefaultGateway().apply { ipAddress = gateway }
            primaryDNS =
                PrimaryDNS().apply { ipAddress = dns1 }
            secondaryDNS =
                SecondaryDNS().apply { ipAddress = dns2 }
        }
        mModel.setStaticIp(wanInfo, ip0)
    }

    // Wires every click to onClick and every text field to the save-button watcher. The IP fields
    // also get the shared digits listener and the error-clearing watcher.
    private fun setListener() {
        title_left_btn.setOnClickListener(this)
        switch_net_type_layout.setOnClickListener(this)
        save_btn.setOnClickListener(this)

        sel_broad_band_layout.setOnClickListener(this)
        sel_dynamic_ip_layout.setOnClickListener(this)
        sel_static_ip_layout.setOnClickListener(this)
        activity_layout.setOnClickListener(this)
        broad_band_layout.setOnClickListener(this)

        band_name_edit.addTextChangedListener(mSaveButtonWatcher)
        band_psd_edit.addTextChangedListener(mSaveButtonWatcher)
        ip_address_edit.addTextChangedListener(mSaveButtonWatcher)
        gateway_edit.addTextChangedListener(mSaveButtonWatcher)
        subnet_mask_edit.addTextChangedListener(mSaveButtonWatcher)
        dns1_edit.addTextChangedListener(mSaveButtonWatcher)
        dns2_edit.addTextChangedListener(mSaveButtonWatcher)
        // The credential fields share one filter array that pairs an ASCII filter with a
        // 127-character cap.
        val filterAll = arrayOf<InputFilter>(AsciiInputFilter(), InputFilter.LengthFilter(127))
        band_psd_edit.filters = filterAll
        band_name_edit.filters = filterAll
        // Only digits and dots can be typed, so these fields accept dotted IPv4 text and nothing
        // else.
        val keyListener = DigitsKeyListener.getInstance("0123456789.")
        bindDigitsInput(ip_address_edit, keyListener)
        bindDigitsInput(subnet_mask_edit, keyListener)
        bindDigitsInput(gateway_edit, keyListener)
        bindDigitsInput(dns1_edit, keyListener)
        bindDigitsInput(dns2_edit, keyListener)

        wan_switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Reacts only while the switch is pressed, so the programmatic isChecked set in
                // observeData does not re-run this panel switching.
                if (wan_switch.isPressed) {
                    LogUtils.d("wan switch isChecked --> $isChecked")
                    if (isChecked) {
                        net_info_layout.visibility = View.VISIBLE
                        when (mNetType) {
                            "DialUpInternet" -> {
                                openBroadBandSetup()
                            }
                            "staticIP" -> {
                                openStaticIpSetup()
                            }
                            "dynamicIP" -> {
                                openDynamicIpSetup()
                            }
                        }
                    } else {
                        net_info_layout.visibility = View.GONE
                    }
                }
            }
        })
    }

    // Enabled once a type is known. It runs only from text-change callbacks, not when the type
    // itself changes.
    private fun updateSaveButton() {
        when (mNetType) {
            "NoSelect" -> {
                save_btn.isEnabled = false
            }
            "dynamicIP", "DialUpInternet", "staticIP" -> {
                save_btn.isEnabled = true
            }
        }
    }

    override fun onBackPressed() {
        backPressed()
    }

    // From the type picker, back returns to the current type's form, or closes the screen when no
    // type has been chosen. From the form, back closes the screen.
    private fun backPressed() {
        if (connect_type_layout.visibility == View.VISIBLE) {
            LogUtils.d("backPressed mNetType --> $mNetType")
            when (mNetType) {
                "DialUpInternet" -> {
                    openBroadBandSetup()
                }
                "staticIP" -> {
                    openStaticIpSetup()
                }
                "dynamicIP" -> {
                    openDynamicIpSetup()
                }
                else -> finish()
            }
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        // Repeated clicks in quick succession are dropped before any dispatch, so a double tap
        // cannot save twice.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            R.id.title_left_btn -> {
                backPressed()
            }
            R.id.switch_net_type_layout -> {
                selectConnectType()
            }
            R.id.sel_broad_band_layout -> {
                openBroadBandSetup()
            }
            R.id.sel_dynamic_ip_layout -> {
                openDynamicIpSetup()
            }
            R.id.sel_static_ip_layout -> {
                openStaticIpSetup()
            }
            R.id.save_btn -> {
                SnackbarHelper.dismiss()
                saveWanCfg()
            }
            R.id.activity_layout -> {
                SnackbarHelper.dismiss()
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is touched.
        setContentView(R.layout.bri_activity_tool_net_cfg)
        title_txt.setText(R.string.com_title_net_connect)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        // The model is created before setListener and observeData, which both reach it through
        // mModel.
        mModel = ViewModelProvider(this).get(BriToolNetCfgModel::class.java)

        setListener()
        observeData()
    }

    private fun observeData() {
        mModel.mWanLiveData.observe(this, Observer<WanCfg?> {
            if (it == null) {
                return@Observer
            }
            // Without a connectType, the switch, panels and credentials are left unchanged.
            if (it.connectType == null) {
                return@Observer
            }

            // A null enabled value is treated as off.
            wan_switch.isChecked = it.enabled ?: false
            net_info_layout.visibility = if (it.enabled == true) View.VISIBLE else View.GONE
            mNetType = it.connectType

            LogUtils.d("getWanCfg mNetType --> $mNetType")
            when (mNetType) {
                "DialUpInternet" -> {
                    openBroadBandSetup()
                }
                "staticIP" -> {
                    openStaticIpSetup()
                }
                "dynamicIP" -> {
                    openDynamicIpSetup()
                }
            }
            // These setText calls fire SaveButtonWatcher after mNetType has been updated, so
            // loading a known type enables the save button.
            band_name_edit.setText(it.userName)
            band_psd_edit.setText(it.password)
        })

        // Null fields become empty strings before going through ComUtils.blankIfNoIp. Each setText
        // also fires both watchers on these fields.
        mModel.mWanInfoLiveData.observe(this, Observer<WanInfo> {
            ip_address_edit.setText(ComUtils.blankIfNoIp(it.ipAddress ?: ""))
            subnet_mask_edit.setText(ComUtils.blankIfNoIp(it.subnetMask ?: ""))
            gateway_edit.setText(ComUtils.blankIfNoIp(it.defaultGateway?.ipAddress ?: ""))
            dns1_edit.setText(ComUtils.blankIfNoIp(it.primaryDNS?.ipAddress ?: ""))
            dns2_edit.setText(ComUtils.blankIfNoIp(it.secondaryDNS?.ipAddress ?: ""))
        })
    }

    // Runs each time the screen becomes visible, so returning to it reloads the config. The
    // observers then overwrite any edits that were not saved.
    override fun onStart() {
        super.onStart()
        mModel.requestWanCfg()
    }

    // Nested without an outer reference; only onTextChanged does anything, dismissing the current
    // snackbar.
    private class ClearErrorWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            SnackbarHelper.dismiss()
        }
    }

    // Declared inner so it can call updateSaveButton on the activity.
    private inner class SaveButtonWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSaveButton()
        }
    }
}
