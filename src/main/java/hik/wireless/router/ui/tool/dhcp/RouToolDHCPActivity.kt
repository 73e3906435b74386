/*
 * Edits a router's IPv4 DHCP server settings. On each resume the view model loads the current DHCP
 * config, the LAN address and mask, and the DHCP capability, and LiveData observers copy these
 * into the form and the lease-time bounds. Saving runs a fixed chain of checks on the fields,
 * builds an IpV4DHCPBean and sends it through saveIpV4Dhcp only after the user confirms a reboot
 * dialog. Switching DHCP off while the device has it enabled goes through the same dialog with a
 * bean whose only set field is isEnabled = false. The fields dhcpEnabled, minLeaseTime and
 * maxLeaseTime are written by the observers and read by the switch listener and saveSettings.
 */
package hik.wireless.router.ui.tool.dhcp

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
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
import com.blankj.utilcode.util.KeyboardUtils

import app.dialog2.ConfirmDialog
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.SnackbarHelper
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.AppLog
import app.util.ComUtils

import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.IpV4DHCPCap
import hik.wireless.common.utils.VerifyUtils

/**
 * dhcp设置
 */
@Route(path = "/router/tool_wireless_dhcp_activity")
class RouToolDHCPActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Mirrors the device state from the last loaded config and is written only by the config
     * observer. The switch listener reads it: turning the switch off asks to save only when the
     * device currently has DHCP on. Confirming or cancelling the dialog does not change it.
     */
    private var dhcpEnabled = false

    /**
     * Keeps the most recently shown dialog so onResume can dismiss it. Each call to
     * showRebootDialog overwrites the reference.
     */
    private var rebootDialog: ConfirmDialog? = null
    /**
     * One watcher instance is shared by the five IP fields that bindDigitsFilter sets up. The
     * lease-term field does not get it.
     */
    private val textWatcher = TextChangeWatcher()

    /**
     * 地址租用时间上限值
     */
    private var maxLeaseTime: Int = 12880

    /**
     * 地址租用时间下限值
     */
    private var minLeaseTime: Int = 1

    /**
     * Assigned in initViewModel. onCreate calls that first, so the listeners, observers and
     * onResume can all use it.
     */
    private lateinit var mModel: RouToolDHCPViewModel

    /**
     * The view model must exist before observeViewModel registers observers on its LiveData, which
     * is why initViewModel runs first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes2.rou_activity_tool_dhcp)

        initViewModel()
        initViews()
        setListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // The three loads run on every resume, so returning to the screen refreshes the form.
        // Their results reach the UI only through the observers registered in onCreate.
        mModel.loadServerParamCfg()

        mModel.loadIpAddress()

        mModel.loadIpV4DhcpCap()

        // Closes a confirmation dialog left open when the screen was paused. The form is then
        // rebuilt from the freshly loaded config.
        rebootDialog?.dismiss()
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_dhcp_settings)

        // Status bar transparent
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar was made transparent above, so the title bar is pushed down by the status
        // bar height to keep it from sitting under the bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    }

    private fun initViewModel() {
        // Scoping the view model to this activity keeps its LiveData values across configuration
        // changes.
        mModel = ViewModelProvider(this).get(RouToolDHCPViewModel::class.java)
    }

    private fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.activity_layout).setOnClickListener(this)

        // Set edit listener
        val listener = DigitsKeyListener.getInstance("0123456789.")
        // The digits-and-dot key listener only limits which characters can be typed. Whether the
        // text is a well-formed address is checked later in saveSettings.
        bindDigitsFilter(findViewById<EditText>(ViewIds.address_pool_start_ip_edit), listener)
        bindDigitsFilter(findViewById<EditText>(ViewIds.address_pool_end_ip_edit), listener)
        bindDigitsFilter(findViewById<EditText>(ViewIds.gateway_edit), listener)
        bindDigitsFilter(findViewById<EditText>(ViewIds.first_dns_server_edit), listener)
        bindDigitsFilter(findViewById<EditText>(ViewIds.standby_dns_server_edit), listener)
        // The isPressed test makes the listener react only to user taps, not to isChecked being
        // set by the config observer or the dialog's cancel handler. Turning the switch on only
        // shows the form, and nothing is sent until save is pressed. Turning it off hides the form
        // and, if dhcpEnabled is true, opens the dialog with cancelable set to true so that
        // cancelling can restore the switch.
        findViewById<Switch>(ViewIds.dhcp_switch).setOnCheckedChangeListener { _, isChecked ->
            if (findViewById<Switch>(ViewIds.dhcp_switch).isPressed) {
                // true表示开启dhcp，需要关闭的时候先提示确认是否关闭dhcp
                if (isChecked) {
                    findViewById<RelativeLayout>(ViewIds.content_layout).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(ViewIds.content_layout).visibility = View.GONE
                    findViewById<TextView>(ViewIds.save_btn).visibility = View.GONE
                    // When the device already has DHCP off, switching off here only hides the
                    // form, and no request is made.
                    if (dhcpEnabled) {
                        val bean = DHCPServerParamCfg.IpV4DHCPBean()
                        bean.isEnabled = false
                        showRebootDialog(bean, true)
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Drops clicks that come too soon after the previous one, so a double tap on save does not
        // open two dialogs.
        if (ComUtils.isFastClick())
            return

        when (v?.id) {
            ViewIds.save_btn -> {
                SnackbarHelper.dismiss()
                saveSettings()
            }

            ViewIds.title_left_btn -> finish()

            // Tapping the background clears any validation snackbar and hides the soft keyboard.
            ViewIds.activity_layout -> {
                // 点击空白区域关闭键盘
                SnackbarHelper.dismiss()
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    /**
     * Besides limiting the keys, the shared watcher makes any edit to the field dismiss the
     * current error snackbar.
     */
    private fun bindDigitsFilter(editText: EditText, listener: DigitsKeyListener) {
        editText.keyListener = listener
        editText.addTextChangedListener(textWatcher)
    }

    /**
     * When the switch is on, the checks run in a fixed order: empty and format checks, lease
     * range, DNS rules, start versus end, LAN segment, and gateway relation. The first failure
     * shows its snackbar and returns, so only one error is shown at a time. Only a complete pass
     * reaches the bean and the dialog.
     */
    private fun saveSettings() {
        val enabled = findViewById<Switch>(ViewIds.dhcp_switch).isChecked
        val startIp = findViewById<EditText>(ViewIds.address_pool_start_ip_edit).text.toString().trim()
        val endIp = findViewById<EditText>(ViewIds.address_pool_end_ip_edit).text.toString().trim()
        val leaseTime = findViewById<EditText>(ViewIds.address_lease_term_edit).text.toString().trim()
        val gateway = findViewById<EditText>(ViewIds.gateway_edit).text.toString().trim()
        val dns1 = findViewById<EditText>(ViewIds.first_dns_server_edit).text.toString().trim()
        val dns2 = findViewById<EditText>(ViewIds.standby_dns_server_edit).text.toString().trim()

        if (enabled) {
            when {
                TextUtils.isEmpty(startIp) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_input_address_pool_start_ip
                    )

                    return
                }

                !VerifyUtils.isValidIpAddress(startIp) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_address_pool_start_ip_error
                    )
                    return
                }

                TextUtils.isEmpty(endIp) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_input_address_pool_end_ip
                    )

                    return
                }

                !VerifyUtils.isValidIpAddress(endIp) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_address_pool_end_ip_error
                    )
                    return
                }

                TextUtils.isEmpty(leaseTime) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_input_address_lease_term
                    )

                    return
                }

                // The lease time is checked against the bounds from the capability observer, with
                // both limits inclusive. With the default 1..12880, "0" and "12881" are rejected
                // and "12880" passes. The message is formatted with both bounds.
                leaseTime.toInt() !in minLeaseTime..maxLeaseTime -> {
                    SnackbarHelper.showText(
                        findViewById(ViewIds.snackbar_layout),
                        getString(StringRes.com_input_address_lease_term_limit, minLeaseTime, maxLeaseTime)
                    )

                    return
                }

                TextUtils.isEmpty(gateway) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_set_input_getway_tips
                    )

                    return
                }

                !VerifyUtils.isValidIpAddress(gateway) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_set_default_getway_tips
                    )

                    return
                }

                TextUtils.isEmpty(dns1) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_set_input_dns1
                    )

                    return
                }

                !VerifyUtils.isValidIpAddress(dns1) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_set_dns1
                    )

                    return
                }

                // The secondary DNS is optional: an empty field passes, and non-empty text must be
                // a valid address.
                !TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2) -> {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_set_dns2
                    )

                    return
                }

                // 主从DNS不能相同
                dns1 == dns2 -> {
                    // The primary DNS is known to be non-empty at this point, so an empty
                    // secondary DNS never trips this rule.
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_second_dns_and_first_nds_same_tips
                    )
                    return
                }

                // 开始IP地址不能>结束IP地址
                !ComUtils.isHostNumberGreater(startIp, endIp) -> {
                    // The order rule depends entirely on ComUtils.isHostNumberGreater(startIp,
                    // endIp). Any false result reports the end-before-start error.
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_end_before_start
                    )
                    return
                }
            }

            // 校验地址池IP是否与Lan口同一网段
            val ipaddress: String? = mModel.getIpAddressLiveData().value?.ipAddress
            // The LAN address and mask come from the last value loaded into the view model. If
            // either is still missing or empty, both segment checks are skipped and the pool can
            // be saved without them.
            val subnetMask: String? = mModel.getIpAddressLiveData().value?.subnetMask
            if (!TextUtils.isEmpty(ipaddress) && !TextUtils.isEmpty(subnetMask)) {
                // The LAN subnet mask is passed for both sides, so the pool start must fall in the
                // LAN segment under that one mask. The end address is checked the same way just
                // below.
                if (!ComUtils.isWanAndLanSameSegment(startIp, subnetMask, ipaddress, subnetMask)) {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_start_lan_ip_not_match
                    )
                    return
                }

                if (!ComUtils.isWanAndLanSameSegment(endIp, subnetMask, ipaddress, subnetMask)) {
                    SnackbarHelper.showResource(
                        findViewById(ViewIds.snackbar_layout),
                        StringRes.com_err_end_lan_ip_not_match
                    )
                    return
                }
            }

            // 检查DHCP IP开始地址和与网关的关系
            if (!TextUtils.isEmpty(subnetMask)) {
                // This check needs only the subnet mask, not the LAN address. A null result, or
                // any IpError other than the three handled below, lets validation go on.
                val startMsg = VerifyUtils.checkIpGateway(startIp, gateway, subnetMask)
                startMsg?.let {
                    when (it) {
                        VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                            SnackbarHelper.showResource(
                                findViewById(ViewIds.snackbar_layout),
                                StringRes.com_address_pool_start_ip_not_match
                            )
                            return
                        }

                        VerifyUtils.IpError.NETWORK_ADDRESS -> {
                            SnackbarHelper.showResource(
                                findViewById(ViewIds.snackbar_layout),
                                StringRes.com_address_pool_start_ip_no_network_address
                            )
                            return
                        }

                        VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                            SnackbarHelper.showResource(
                                findViewById(ViewIds.snackbar_layout),
                                StringRes.com_address_pool_start_ip_no_broad_address
                            )
                            return
                        }

                        else -> {}
                    }
                }

                // 检查DHCP IP结束地址和与网关的关系
                val endMsg = VerifyUtils.checkIpGateway(endIp, gateway, subnetMask)
                endMsg?.let {
                    when (it) {
                        VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                            SnackbarHelper.showResource(
                                findViewById(ViewIds.snackbar_layout),
                                StringRes.com_address_pool_end_ip_not_match
                            )
                            return
                        }

                        VerifyUtils.IpError.NETWORK_ADDRESS -> {
                            SnackbarHelper.showResource(
                                findViewById(ViewIds.snackbar_layout),
                                StringRes.com_address_pool_end_ip_no_network_address
                            )
                            return
                        }

                        VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                            SnackbarHelper.showResource(
                                findViewById(ViewIds.snackbar_layout),
                                StringRes.com_address_pool_end_ip_no_broad_address
                            )
                            return
                        }

                        else -> {}
                    }
                }
            }
        }

        // Every field is copied as trimmed text from the form. The lease term is parsed again here
        // for the bean.
        val bean = DHCPServerParamCfg.IpV4DHCPBean()
        bean.isEnabled = enabled
        bean.startIpV4Address = startIp
        bean.endIpV4Address = endIp
        bean.leaseTime = leaseTime.toInt()
        bean.ipV4Address = gateway
        bean.primaryDNS = dns1
        bean.secondaryDNS = dns2

        // cancelable is false here, so cancelling leaves the switch and the form as they are. The
        // bean is sent only from the dialog's OK handler.
        showRebootDialog(bean, false)
    }

    /**
     * OK sends the captured bean through saveIpV4Dhcp and then dismisses the dialog. Cancel undoes
     * the UI changes of the switch-off path only when cancelable is true.
     */
    private fun showRebootDialog(bean: DHCPServerParamCfg.IpV4DHCPBean, cancelable: Boolean) {
        rebootDialog = ConfirmDialog(this).apply {
            setHintText(StringRes.com_reboot_wifi_tips)
            setOkText(StringRes.com_ok)
            setOkTextColor(ColorIds.com_base_red)
            setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    AppLog.debug("showRebootDlg --> start reboot")
                    mModel.saveIpV4Dhcp(bean)
                    dlg.dismiss()
                }
            })
            setCancelListener(object : CancelListener {
                override fun onCancel(dlg: DialogBase) {
                    if (cancelable) {
                        // Setting isChecked here does not trigger a save, because the switch
                        // listener ignores changes while the switch is not pressed. dhcpEnabled is
                        // left unchanged.
                        this@RouToolDHCPActivity.findViewById<Switch>(ViewIds.dhcp_switch).isChecked = true
                        this@RouToolDHCPActivity.findViewById<RelativeLayout>(ViewIds.content_layout).visibility = View.VISIBLE
                        this@RouToolDHCPActivity.findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
                    }
                }
            })
            show()
        }
    }

    /**
     * Each config value first hides the switch row, the form and the save button. Only a config
     * that carries ipV4DHCP brings the switch row back, so a null or empty config leaves just the
     * title bar. Filling the IP fields also fires the shared watcher, which clears any snackbar.
     */
    private fun observeViewModel() {
        mModel.getServerParamCfgLiveData().observe(this, Observer {
            findViewById<LinearLayout>(ViewIds.dhcp_switch_layout).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.content_layout).visibility = View.GONE
            findViewById<TextView>(ViewIds.save_btn).visibility = View.GONE

            if (it?.ipV4DHCP != null) {
                val dhcpBean = it.ipV4DHCP

                findViewById<LinearLayout>(ViewIds.dhcp_switch_layout).visibility = View.VISIBLE

                val enabled = dhcpBean.isEnabled
                val startIp = dhcpBean.startIpV4Address
                val endIp = dhcpBean.endIpV4Address
                val gateway = dhcpBean.ipV4Address
                val leaseTime = dhcpBean.leaseTime
                val dns1 = dhcpBean.primaryDNS
                val dns2 = dhcpBean.secondaryDNS

                findViewById<EditText>(ViewIds.address_pool_start_ip_edit).setText(startIp)
                findViewById<EditText>(ViewIds.address_pool_end_ip_edit).setText(endIp)
                // The lease time arrives as a number and is turned into text for the field.
                findViewById<EditText>(ViewIds.address_lease_term_edit).setText(leaseTime.toString())
                findViewById<EditText>(ViewIds.gateway_edit).setText(gateway)
                findViewById<EditText>(ViewIds.first_dns_server_edit).setText(dns1)
                findViewById<EditText>(ViewIds.standby_dns_server_edit).setText(dns2)

                // Recording the device state here is what the switch listener later compares
                // against when the user turns DHCP off.
                dhcpEnabled = enabled
                // This is set in code, so the switch listener's isPressed test keeps it from
                // acting on the change.
                findViewById<Switch>(ViewIds.dhcp_switch).isChecked = enabled
                if (enabled) {
                    findViewById<RelativeLayout>(ViewIds.content_layout).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(ViewIds.content_layout).visibility = View.GONE
                    findViewById<TextView>(ViewIds.save_btn).visibility = View.GONE
                }
            }
        })

        // Without capability data the bounds fall back to 1..12880. The length filter then allows
        // as many characters as maxLeaseTime has digits: 12880 gives 5, so "99999" can be typed
        // but is rejected by the range check in saveSettings.
        mModel.getIpV4DhcpCapLiveData().observe(this, Observer {
            if (it?.ipV4DHCPCap != null) {
                minLeaseTime = it.ipV4DHCPCap.leaseTime.min
                maxLeaseTime = it.ipV4DHCPCap.leaseTime.max
            } else {
                minLeaseTime = 1
                maxLeaseTime = 12880
            }
            // 按租约时间上限的位数限制输入长度
            findViewById<EditText>(ViewIds.address_lease_term_edit).setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLeaseTime.toString().length)))
        })
    }

    /**
     * Only onTextChanged does anything: it dismisses the current snackbar on every text change.
     * The class is nested and not inner, so it holds no reference to the activity.
     */
    class TextChangeWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            SnackbarHelper.dismiss()
        }
    }
}
