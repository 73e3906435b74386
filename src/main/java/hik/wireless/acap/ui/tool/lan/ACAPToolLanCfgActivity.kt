/*
 * Edits a device's LAN address and mask together with its DHCP server settings, and saves them
 * only after a confirmation dialog. On each resume the view model is asked for the LAN info and
 * the WAN list, and its three LiveData streams fill the form. Every watched text or switch change
 * re-runs refreshActivity, which decides whether Save is enabled. Save runs saveConfig, which
 * validates the fields in a fixed order and stops at the first error with a snackbar. Wireless-hub
 * models then send an IpV4DHCPBean through setDHCPServerParamCfg, while other models copy the form
 * into the model's lanDhcpCfg and call saveLanCfg.
 */
package hik.wireless.acap.ui.tool.lan

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils

import com.hikvision.hikwifi.R.array as ArrayRes
import com.hikvision.hikwifi.R.color as ColorRes2
import com.hikvision.hikwifi.R.id as IdsRes
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.string as StringRes
import app.health.DeviceUtils2 as DeviceUtils
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.ListSelectDialog
import app.span.SnackbarHelper
import app.util.AppLog
import app.util.ComUtils

import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.acap.DhcpParaCfg
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.common.utils.VerifyUtils

/**
 * 局域网配置页面
 * 包含 IP、子网掩码、DHCP 服务器配置
 */
@Route(path = "/acap/tool_lan_cfg_activity")
class ACAPToolLanCfgActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initViewModel, which onCreate calls before any listener or observer can read it.
     */
    private lateinit var mModel: ACAPToolLanCfgModel
    /**
     * Kept so onResume can close a confirmation that was still open when the screen was left.
     */
    private var rebootDialog: ConfirmDialog? = null
    /**
     * Lease choices shown by showHoldTimeDlg; each entry's id is a lease length in minutes.
     */
    private var holdTimeItems: MutableList<ListItemEntity> = mutableListOf()
    /**
     * Current lease time in minutes, sent on save as leaseTime or holdTime; 0 means no limit. It
     * is set by the observers and by the lease dialog, never parsed back from the label text.
     */
    private var holdTime = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.acap_activity_tool_lan_cfg)

        // Order matters: the model must exist before it is observed, and listeners are attached
        // before observers so that text filled in from the model also fires the watchers, for
        // example mIpWatcher copying the LAN IP into the gateway field.
        initViewModel()
        initTitleBar()
        setListener()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        rebootDialog?.dismiss()
        // Reloaded on every resume, so the form is refilled from the device each time the screen
        // returns to the front, replacing unsaved edits.
        mModel.requestLanInfo()
        // The WAN list is used only by saveConfig, to reject a LAN segment that overlaps a WAN.
        mModel.loadWanIpList()
    }

    // ==================== ViewModel ====================

    private fun initViewModel() {
        mModel = ViewModelProvider(this)[ACAPToolLanCfgModel::class.java]
        // Built here rather than at field initialisation because it reads string resources, which
        // need the activity's context.
        holdTimeItems = buildHoldTimeItems().toMutableList()
    }

    private fun observeViewModel() {
        // Setting ip_edit fires mIpWatcher, which overwrites the gateway field (and, on non-hub
        // models, the first DNS) with the new IP. A null value leaves the fields untouched but
        // still refreshes Save.
        mModel.lanIp.observe(this) { ip ->
            if (ip != null) {
                findViewById<EditText>(IdsRes.ip_edit).setText(ip.ipAddress)
                findViewById<EditText>(IdsRes.mask_edit).setText(ip.subnetMask)
            }
            refreshActivity()
        }

        // Fills the DHCP fields from the DhcpParaCfg form. Setting the switch fires mCheckListener
        // only when its state actually changes, so dhcp_layout visibility is left alone when the
        // switch already matches.
        mModel.lanDhcpCfg.observe(this) { cfg ->
            val enable = cfg.dhcpServerCfg?.enabled == true
            findViewById<Switch>(IdsRes.enable_switch).isChecked = enable
            val startIp = cfg.dhcpServerCfg?.startIPAddress?.ipV4Address ?: ""
            val endIp = cfg.dhcpServerCfg?.stopIPAddress?.ipV4Address ?: ""
            // The lease arrives as a string of minutes; a missing value becomes 0, which is shown
            // as the unlimited label.
            val holdTime = cfg.dhcpServerCfg?.holdTime?.toInt() ?: 0
            val gatewayAddress = cfg.dhcpServerCfg?.netGateway?.ipV4Address ?: ""
            var primaryDNS = cfg.dhcpServerCfg?.primaryDNS?.ipV4Address ?: ""
            var secondDNS = cfg.dhcpServerCfg?.secondaryDNS?.ipV4Address ?: ""
            // An unset DNS that matches the com_empty_ip text is blanked, so the field shows empty
            // rather than that placeholder.
            if (primaryDNS == getString(StringRes.com_empty_ip)) {
                primaryDNS = ""
            }
            if (secondDNS == getString(StringRes.com_empty_ip)) {
                secondDNS = ""
            }

            findViewById<EditText>(IdsRes.start_edit).setText(startIp)
            findViewById<EditText>(IdsRes.end_edit).setText(endIp)
            if (holdTime == 0) {
                findViewById<TextView>(IdsRes.hold_time_txt).text = getString(StringRes.com_rate_speed_not_limit)
            } else {
                // Minutes are turned into milliseconds for formatting: 30 becomes 30 * 60 * 1000 =
                // 1,800,000 ms.
                findViewById<TextView>(IdsRes.hold_time_txt).text = ComUtils.formatDuration(holdTime * 60 * 1000L)
            }
            // `this` is needed because the local holdTime shadows the field.
            this.holdTime = holdTime
            if (!TextUtils.isEmpty(gatewayAddress)) {
                findViewById<EditText>(IdsRes.gateway_edit).setText(gatewayAddress)
            } else {
                // With no gateway from the device, the LAN IP already in ip_edit is used, so the
                // result depends on whether lanIp has been delivered first.
                findViewById<EditText>(IdsRes.gateway_edit).setText(findViewById<EditText>(IdsRes.ip_edit).text)
            }
            if (!TextUtils.isEmpty(primaryDNS)) {
                findViewById<EditText>(IdsRes.first_dns_server_edit).setText(primaryDNS)
            } else {
                // In this form an empty primary DNS also falls back to the LAN IP, which keeps the
                // required first DNS field filled.
                findViewById<EditText>(IdsRes.first_dns_server_edit).setText(findViewById<EditText>(IdsRes.ip_edit).text)
            }
            findViewById<EditText>(IdsRes.standby_dns_server_edit).setText(secondDNS)
            refreshActivity()
        }

        // Fills the same fields from the DHCPServerParamCfg form. Unlike the lanDhcpCfg observer,
        // an empty primary DNS stays empty here. The switch is set last and dhcp_layout visibility
        // is set explicitly, so the section is correct even when the switch state does not change.
        mModel.dhcpServerParamCfg.observe(this) { cfg ->
            cfg?.ipV4DHCP?.let { dhcp ->
                val enable = dhcp.isEnabled
                val startIp = dhcp.startIpV4Address
                val endIp = dhcp.endIpV4Address
                val gatewayAddress = dhcp.ipV4Address
                // leaseTime is already an Int in minutes, so no parsing is needed.
                val holdTime = dhcp.leaseTime
                var primaryDNS = dhcp.primaryDNS
                var secondDNS = dhcp.secondaryDNS
                if (primaryDNS == getString(StringRes.com_empty_ip)) {
                    primaryDNS = ""
                }
                if (secondDNS == getString(StringRes.com_empty_ip)) {
                    secondDNS = ""
                }

                findViewById<EditText>(IdsRes.start_edit).setText(startIp)
                findViewById<EditText>(IdsRes.end_edit).setText(endIp)
                if (holdTime == 0) {
                    findViewById<TextView>(IdsRes.hold_time_txt).text = getString(StringRes.com_rate_speed_not_limit)
                } else {
                    findViewById<TextView>(IdsRes.hold_time_txt).text = ComUtils.formatDuration(holdTime * 60 * 1000L)
                }
                this.holdTime = holdTime
                if (!TextUtils.isEmpty(gatewayAddress)) {
                    findViewById<EditText>(IdsRes.gateway_edit).setText(gatewayAddress)
                } else {
                    findViewById<EditText>(IdsRes.gateway_edit).setText(findViewById<EditText>(IdsRes.ip_edit).text)
                }
                findViewById<EditText>(IdsRes.first_dns_server_edit).setText(primaryDNS)
                findViewById<EditText>(IdsRes.standby_dns_server_edit).setText(secondDNS)
                findViewById<Switch>(IdsRes.enable_switch).isChecked = enable
                if (enable) {
                    findViewById<LinearLayout>(IdsRes.dhcp_layout).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(IdsRes.dhcp_layout).visibility = View.GONE
                }
            }
            // Runs even when cfg or its ipV4DHCP is null, so the Save state still follows the
            // current field content.
            refreshActivity()
        }
    }

    /**
     * Pairs minute values with labels by position in com_lan_time_text, so that array needs at
     * least seven entries in the same order. The values are 30, 60, 360, 720, 1440, 4320 and 10080
     * minutes, that is 30 minutes up to 7 days.
     */
    private fun buildHoldTimeItems(): List<ListItemEntity> {
        val periodStrArr = StringUtils.getStringArray(ArrayRes.com_lan_time_text)
        val items = mutableListOf<ListItemEntity>()
        items.add(ListItemEntity(30, periodStrArr[0]))
        items.add(ListItemEntity(60, periodStrArr[1]))
        items.add(ListItemEntity(6 * 60, periodStrArr[2]))
        items.add(ListItemEntity(12 * 60, periodStrArr[3]))
        items.add(ListItemEntity(24 * 60, periodStrArr[4]))
        items.add(ListItemEntity(3 * 24 * 60, periodStrArr[5]))
        items.add(ListItemEntity(7 * 24 * 60, periodStrArr[6]))
        return items
    }

    // ==================== TitleBar ====================

    private fun initTitleBar() {
        findViewById<TextView>(IdsRes.title_txt).text = getString(StringRes.com_title_lan_cfg)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar was made transparent and is drawn over the content, so the title bar is
        // pushed down by the status bar height.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(IdsRes.title_layout))
        // On non-hub models the first DNS cannot be edited by the user; mIpWatcher keeps it equal
        // to the LAN IP instead.
        if (!DeviceUtils.isWirelessHubModel()) {
            findViewById<EditText>(IdsRes.first_dns_server_edit).isEnabled = false
            findViewById<EditText>(IdsRes.first_dns_server_edit).setTextColor(resources.getColor(ColorRes2.com_txt_hint))
        }
    }

    // ==================== 监听器 ====================

    private val mIpWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        // Attached only to ip_edit; every keystroke in the IP re-checks whether Save can be
        // enabled.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            refreshActivity()
        }

        // After each change to the LAN IP, the gateway field is overwritten with the IP,
        // discarding any gateway typed by hand, and on non-hub models the first DNS is overwritten
        // too. Writing the first DNS fires mIpFinishWatcher, but the gateway has no watcher, so
        // this never loops back here.
        override fun afterTextChanged(editable: Editable) {
            SnackbarHelper.dismiss()
            findViewById<EditText>(IdsRes.gateway_edit).setText(findViewById<EditText>(IdsRes.ip_edit).text)
            if (!DeviceUtils.isWirelessHubModel()) {
                findViewById<EditText>(IdsRes.first_dns_server_edit).setText(findViewById<EditText>(IdsRes.ip_edit).text)
            }
        }
    }

    /**
     * Shared by the mask, pool start, pool end and first DNS fields. Standby DNS and gateway have
     * no watcher, so editing them does not re-run refreshActivity.
     */
    private val mIpFinishWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            refreshActivity()
        }

        override fun afterTextChanged(editable: Editable) {
            // Hides any validation message as soon as the user edits one of these fields.
            SnackbarHelper.dismiss()
        }
    }

    /**
     * Showing or hiding the DHCP section also changes which fields refreshActivity requires, so it
     * is run again.
     */
    private val mCheckListener = CompoundButton.OnCheckedChangeListener { compoundButton, b ->
        if (b) {
            findViewById<LinearLayout>(IdsRes.dhcp_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(IdsRes.dhcp_layout).visibility = View.GONE
        }
        refreshActivity()
    }

    /**
     * Clicks go to onClick. The background layout is included so that a tap outside the fields can
     * close the keyboard.
     */
    fun setListener() {
        findViewById<RelativeLayout>(IdsRes.activity_layout).setOnClickListener(this)
        findViewById<ImageView>(IdsRes.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(IdsRes.save_btn).setOnClickListener(this)
        findViewById<LinearLayout>(IdsRes.hold_time_layout).setOnClickListener(this)
        findViewById<Switch>(IdsRes.enable_switch).setOnCheckedChangeListener(mCheckListener)
        findViewById<EditText>(IdsRes.ip_edit).addTextChangedListener(mIpWatcher)
        findViewById<EditText>(IdsRes.mask_edit).addTextChangedListener(mIpFinishWatcher)
        findViewById<EditText>(IdsRes.start_edit).addTextChangedListener(mIpFinishWatcher)
        findViewById<EditText>(IdsRes.end_edit).addTextChangedListener(mIpFinishWatcher)
        findViewById<EditText>(IdsRes.first_dns_server_edit).addTextChangedListener(mIpFinishWatcher)
    }

    // ==================== DHCP 应用 ====================

    private fun applyDhcpConfig(ipV4DHCP: DHCPServerParamCfg.IpV4DHCPBean, ip: String, mask: String) {
        // Creates the LAN address holder if the model has none yet, so the IP and mask are not
        // dropped.
        if (mModel.lanIp.value == null) {
            mModel.lanIp.value = IPAddress()
        }
        // These writes change the objects held by the LiveData in place without assigning a new
        // value, so the observers in this screen are not re-run.
        mModel.lanIp.value?.ipAddress = ip
        mModel.lanIp.value?.subnetMask = mask
        // If lanDhcpCfg or its dhcpServerCfg is null, this write and every following DHCP write is
        // skipped by the safe calls.
        mModel.lanDhcpCfg.value?.dhcpServerCfg?.enabled = findViewById<Switch>(IdsRes.enable_switch).isChecked

        // Stored as a string of minutes, so 1440 becomes "1440".
        mModel.lanDhcpCfg.value?.dhcpServerCfg?.holdTime = holdTime.toString()
        // Addresses are replaced only when DHCP is on. When it is off, only enabled and holdTime
        // change and the previous addresses are kept.
        if (findViewById<Switch>(IdsRes.enable_switch).isChecked) {
            mModel.lanDhcpCfg.value?.dhcpServerCfg?.startIPAddress = DhcpParaCfg.DHCPServerParamBean.StartIPAddressBean()
            mModel.lanDhcpCfg.value?.dhcpServerCfg?.startIPAddress?.ipV4Address = ipV4DHCP.startIpV4Address
            mModel.lanDhcpCfg.value?.dhcpServerCfg?.stopIPAddress = DhcpParaCfg.DHCPServerParamBean.StopIPAddressBean()
            mModel.lanDhcpCfg.value?.dhcpServerCfg?.stopIPAddress?.ipV4Address = ipV4DHCP.endIpV4Address
            // Unlike the pool bounds, netGateway is not created here; it is updated only if the
            // loaded config already has one.
            mModel.lanDhcpCfg.value?.dhcpServerCfg?.netGateway?.ipV4Address = ipV4DHCP.ipV4Address

            val primaryDNS = DhcpParaCfg.DHCPServerParamBean.PrimaryDNSBean()
            primaryDNS.ipV4Address = ipV4DHCP.primaryDNS
            mModel.lanDhcpCfg.value?.dhcpServerCfg?.primaryDNS = primaryDNS

            val secondDNS = DhcpParaCfg.DHCPServerParamBean.SecondaryDNSBean()
            secondDNS.ipV4Address = ipV4DHCP.secondaryDNS
            mModel.lanDhcpCfg.value?.dhcpServerCfg?.secondaryDNS = secondDNS
        }
        mModel.saveLanCfg()
    }

    // ==================== 点击事件 ====================

    override fun onClick(view: View?) {
        // 防止快速点击
        if (ComUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            // A tap on the background clears messages and closes the keyboard.
            IdsRes.activity_layout -> {
                SnackbarHelper.dismiss()
                KeyboardUtils.hideSoftInput(this)
            }
            IdsRes.title_left_btn -> finish()
            IdsRes.save_btn -> {
                SnackbarHelper.dismiss()
                saveConfig()
            }
            IdsRes.hold_time_layout -> {
                SnackbarHelper.dismiss()
                showHoldTimeDlg()
            }
        }
    }

    /**
     * Only checks that the required fields are non-empty; format and range checks are left to
     * saveConfig. Gateway and standby DNS never affect the Save state.
     */
    private fun refreshActivity() {
        // DHCP 开启时还需地址池、租期和首选 DNS 非空
        if (findViewById<Switch>(IdsRes.enable_switch).isChecked) {
            findViewById<TextView>(IdsRes.save_btn).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(IdsRes.ip_edit).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(IdsRes.mask_edit).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(IdsRes.start_edit).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(IdsRes.end_edit).text)
                    && !TextUtils.isEmpty(findViewById<TextView>(IdsRes.hold_time_txt).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(IdsRes.first_dns_server_edit).text)
        } else {
            // With DHCP off, only the LAN IP and mask must be non-empty.
            findViewById<TextView>(IdsRes.save_btn).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(IdsRes.ip_edit).text) && !TextUtils.isEmpty(findViewById<EditText>(IdsRes.mask_edit).text)
        }
    }

    /**
     * 保存配置
     */
    private fun saveConfig() {
        // Inputs are trimmed, so surrounding spaces do not fail the checks below.
        val ip = findViewById<EditText>(IdsRes.ip_edit).text.toString().trim()
        val mask = findViewById<EditText>(IdsRes.mask_edit).text.toString().trim()

        // 1.检查地址参数
        if (!VerifyUtils.isValidIpAddress(ip)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_set_ip)
            return
        }
        if (!VerifyUtils.isValidNetmask(mask)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_set_subnet_mask)
            return
        }

        // 2.检查DHCP参数
        val isEnabled = findViewById<Switch>(IdsRes.enable_switch).isChecked
        val startIp = findViewById<EditText>(IdsRes.start_edit).text.toString().trim()
        val endIp = findViewById<EditText>(IdsRes.end_edit).text.toString().trim()
        // The label is checked only for being non-empty; the value actually saved is the holdTime
        // field in minutes.
        val holdTime = findViewById<TextView>(IdsRes.hold_time_txt).text.toString().trim()
        val gateway = findViewById<EditText>(IdsRes.gateway_edit).text.toString().trim()
        val firstDns = findViewById<EditText>(IdsRes.first_dns_server_edit).text.toString().trim()
        val standbyDns = findViewById<EditText>(IdsRes.standby_dns_server_edit).text.toString().trim()
        // The DHCP checks run in this order and stop at the first failure, each showing its own
        // message.
        if (isEnabled) {
            if (!VerifyUtils.isValidIpAddress(startIp)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_address_pool_start_ip_error)
                return
            }
            if (!VerifyUtils.isValidIpAddress(endIp)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_address_pool_end_ip_error)
                return
            }
            if (TextUtils.isEmpty(holdTime)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_input_address_lease_term)
                return
            }
            // Rejects a pool whose end is not accepted by isHostNumberGreater as greater than its
            // start.
            if (!ComUtils.isHostNumberGreater(startIp, endIp)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_end_before_start)
                return
            }
            if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mask)) {
                // Each pool bound is compared with the LAN IP, using the LAN mask on both sides.
                if (!ComUtils.isWanAndLanSameSegment(startIp, mask, ip, mask)) {
                    SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_start_lan_ip_not_match)
                    return
                }
                if (!ComUtils.isWanAndLanSameSegment(endIp, mask, ip, mask)) {
                    SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_end_lan_ip_not_match)
                    return
                }
            }
            if (TextUtils.isEmpty(gateway)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_set_input_getway_tips)
                return
            }
            if (!VerifyUtils.isValidIpAddress(gateway)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_set_default_getway_tips)
                return
            }
            if (TextUtils.isEmpty(firstDns)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_set_input_dns1)
                return
            }
            if (!VerifyUtils.isValidIpAddress(firstDns)) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_set_dns1)
                return
            }
            // The standby DNS is optional and is validated only when present.
            if (!TextUtils.isEmpty(standbyDns)) {
                if (!VerifyUtils.isValidIpAddress(standbyDns)) {
                    SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_err_set_dns2)
                    return
                }
            }
            // firstDns is already known to be non-empty, so an empty standby DNS never matches
            // here.
            if (firstDns == standbyDns) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_second_dns_and_first_nds_same_tips)
                return
            }
            // Only the pool end is checked against the gateway. IpError values other than the
            // three handled below fall through and allow the save.
            val errorCode = VerifyUtils.checkIpGateway(endIp, gateway, mask)
            if (errorCode != null) {
                when (errorCode) {
                    VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                        SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_address_pool_end_ip_not_match)
                        return
                    }
                    VerifyUtils.IpError.NETWORK_ADDRESS -> {
                        SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_address_pool_end_ip_no_network_address)
                        return
                    }
                    VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                        SnackbarHelper.showResource(findViewById<CoordinatorLayout>(IdsRes.snackbar_layout), StringRes.com_address_pool_end_ip_no_broad_address)
                        return
                    }
                    else -> {}
                }
            }
        }
        // Runs whether DHCP is on or off: any WAN whose segment matches the LAN blocks saving. The
        // message names the WAN by its port name when it has one, otherwise by its WAN id. A null
        // WAN list skips the check.
        mModel.wanIpList.value?.forEach {
            val flag: Boolean = ComUtils.isWanAndLanSameSegment(
                it.ipAddress,
                it.subnetMask,
                ip,
                mask
            )
            if (flag) {
                if (TextUtils.isEmpty(it.portName)) {
                    SnackbarHelper.showText(
                        findViewById<CoordinatorLayout>(IdsRes.snackbar_layout),
                        getString(StringRes.com_ip_wanip_no_not_same_segment, it.wanId, it.ipAddress)
                    )
                } else {
                    SnackbarHelper.showText(
                        findViewById<CoordinatorLayout>(IdsRes.snackbar_layout),
                        getString(
                            StringRes.com_ip_wanip_no_not_same_segment_1, it.portName, it.ipAddress
                        )
                    )
                }
                // Returns from saveConfig itself, not just from the lambda, because forEach is
                // inline.
                return
            }
        }

        // 3.保存
        val ipV4DHCP = DHCPServerParamCfg.IpV4DHCPBean()
        // Field values are copied even when DHCP is off; in that case the non-hub path ignores the
        // addresses.
        ipV4DHCP.isEnabled = isEnabled
        ipV4DHCP.startIpV4Address = startIp
        ipV4DHCP.endIpV4Address = endIp
        // Uses the minute field, not the label text held in the local holdTime.
        ipV4DHCP.leaseTime = this.holdTime
        ipV4DHCP.ipV4Address = gateway
        ipV4DHCP.primaryDNS = firstDns
        ipV4DHCP.secondaryDNS = standbyDns
        // Chooses how the dialog will save: hub models use the DHCPServerParamCfg path, other
        // models the DhcpParaCfg path.
        if (DeviceUtils.isWirelessHubModel()) {
            showRebootDlg(ipV4DHCP, true, ip, mask)
        } else {
            showRebootDlg(ipV4DHCP, false, ip, mask)
        }
    }

    /**
     * Nothing is sent until OK is pressed; saving happens only inside the OK listener.
     */
    private fun showRebootDlg(
        ipV4DHCP: DHCPServerParamCfg.IpV4DHCPBean,
        useModel: Boolean,
        ip: String,
        mask: String,
    ) {
        val dlg = ConfirmDialog(this)
        // Remembered so onResume can dismiss the dialog.
        rebootDialog = dlg
        dlg.setHintText(StringRes.com_login_ap_again_tips)
        dlg.setOkText(StringRes.com_ok)
        dlg.setOkTextColor(ColorRes2.com_base_red)
        dlg.setOkListener(object : OkListener {
            override fun onOk(dialog: DialogBase) {
                AppLog.debug("showRebootDlg --> start reboot")
                // Hub path: the IP and mask are written into lanIp in place before
                // setDHCPServerParamCfg receives the DHCP bean.
                if (useModel) {
                    if (mModel.lanIp.value == null) {
                        mModel.lanIp.value = IPAddress()
                    }
                    mModel.lanIp.value?.ipAddress = ip
                    mModel.lanIp.value?.subnetMask = mask
                    mModel.setDHCPServerParamCfg(ipV4DHCP)
                } else {
                    applyDhcpConfig(ipV4DHCP, ip, mask)
                }
                dialog.dismiss()
            }
        })
        dlg.show()
    }

    /**
     * The dialog lists holdTimeItems, and a choice sets both the label and the minute value;
     * picking the third entry, for example, sets holdTime to 360.
     */
    private fun showHoldTimeDlg() {
        val selDlg = ListSelectDialog(this, holdTimeItems)
        selDlg.setTitle(StringRes.com_rend_time_title)
        selDlg.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dialog: DialogBase, info: ListItemEntity) {
                dialog.dismiss()
                findViewById<TextView>(IdsRes.hold_time_txt).text = info.name
                holdTime = info.id
                // The lease label is now non-empty, which can enable Save while DHCP is on.
                refreshActivity()
            }
        })
        selDlg.show()
    }
}
