/*
 * Shows a form for picking one WAN port and setting how it connects: broadband dial-up, dynamic IP
 * or static IP. It checks the input and passes the result to ACAPToolNetCfgModel. onCreate wires
 * the listeners and LiveData observers, then asks the model for the WAN list and LAN info. The
 * observers fill the form and call applyNetType, which records the chosen type in netType and
 * shows only the fields that type needs. Saving branches on netType. Each save method writes into
 * the model's current WAN config value in place and then calls the matching model request.
 * updateSaveButton is re-run on every text change and type change, so the save button is enabled
 * only when the required fields are filled.
 */
package hik.wireless.acap.ui.tool.net

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils

import com.hikvision.hikwifi.R.color as ColorRes
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.string as StringRes
import app.health.DeviceUtils2 as DeviceUtils
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.ui.filter.AsciiNoQuestionMarkFilter
import app.ui.filter.AsciiQuoteInputFilter
import app.span.SnackbarHelper
import app.util.ComUtils
import app.dialog2.ListSelectDialog

import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.acap_activity_tool_net_cfg.*

@Route(path = "/acap/tool_net_cfg_activity")
class ACAPToolNetCfgActivity : AppCompatActivity() {
    /**
     * NoSelect: 没有选择连接方式
     * DialUpInternet: 宽带拨号上网
     * dynamicIP: 自动获取 IP
     * staticIP: 静态 IP
     */
    private var netType = "NoSelect"
    // Assigned in onCreate before observeViewModel or loadConfig touch it, so every later use
    // finds it initialized.
    private lateinit var model: ACAPToolNetCfgModel
    // Stays -1 until a WAN info value is observed or the user confirms a WAN. saveStaticIp uses it
    // to leave the port being edited out of its address-conflict checks.
    private var selectedWanId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.acap_activity_tool_net_cfg)

        title_txt.setText(StringRes.com_title_net_connect)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        // The model must exist before observeViewModel and loadConfig run below. Observers are
        // registered before loadConfig sends the first requests.
        model = ViewModelProvider(this).get(ACAPToolNetCfgModel::class.java)

        setListener()
        observeViewModel()
        loadConfig()
    }

    // Only starts the two requests. The form is filled by the observers set up in
    // observeViewModel, not here.
    private fun loadConfig() {
        model.getAllWanList()
        model.requestLanInfo()
    }

    // Builds the list from the model's current WAN list snapshot. If that value is null the result
    // is empty, and showWanDialog then opens no dialog.
    private fun buildWanItems(): List<ListItemEntity> {
        val list = mutableListOf<ListItemEntity>()
        model.getWanList().value?.forEach {
            list.add(ListItemEntity(it.id, it.name))
        }
        return list
    }

    // The ids 1 to 3 are only item ids. The hint carries the netType string that showNetTypeDialog
    // passes to applyNetType, so each hint must match a branch in applyNetType, save and
    // updateSaveButton exactly.
    private fun buildNetTypeItems(): List<ListItemEntity> {
        val broadBand = ListItemEntity(1, getString(StringRes.com_net_type_broad_band))
        broadBand.hint = "DialUpInternet"
        val autoIp = ListItemEntity(2, getString(StringRes.com_net_type_dynamic_ip))
        autoIp.hint = "dynamicIP"
        val staticIp = ListItemEntity(3, getString(StringRes.com_net_type_static_ip))
        staticIp.hint = "staticIP"
        return listOf(broadBand, autoIp, staticIp)
    }

    private fun setListener() {
        // Every click handler first checks isFastClick, so a second tap in quick succession is
        // ignored. Tapping the background only closes the snackbar and the soft keyboard.
        activity_layout.setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            SnackbarHelper.dismiss()
            KeyboardUtils.hideSoftInput(this@ACAPToolNetCfgActivity)
        }

        title_left_btn.setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            finish()
        }

        wan_sel_layout.setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            SnackbarHelper.dismiss()
            showWanDialog()
        }

        switch_net_type_layout.setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            SnackbarHelper.dismiss()
            showNetTypeDialog()
        }

        save_btn.setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            SnackbarHelper.dismiss()
            save()
        }

        // All seven fields share one watcher, so editing any of them re-checks whether saving is
        // allowed.
        band_name_edit.addTextChangedListener(textWatcher)
        band_psd_edit.addTextChangedListener(textWatcher)
        ip_address_edit.addTextChangedListener(textWatcher)
        gateway_edit.addTextChangedListener(textWatcher)
        subnet_mask_edit.addTextChangedListener(textWatcher)
        dns1_edit.addTextChangedListener(textWatcher)
        dns2_edit.addTextChangedListener(textWatcher)

        // On the wireless hub model, names are limited to 0x50 (80) characters with
        // AsciiNoQuestionMarkFilter; otherwise the limit is 0x7F (127) with AsciiQuoteInputFilter.
        // The password always gets 127 characters but uses the same character filter as the name.
        val nameFilter: InputFilter
        val nameLen: Int
        if (DeviceUtils.isWirelessHubModel()) {
            nameFilter = AsciiNoQuestionMarkFilter()
            nameLen = 0x50
        } else {
            nameFilter = AsciiQuoteInputFilter()
            nameLen = 0x7F
        }
        val nameFilters = arrayOf(nameFilter, InputFilter.LengthFilter(nameLen))
        val psdFilters = arrayOf(nameFilter, InputFilter.LengthFilter(0x7F))

        band_name_edit.filters = nameFilters
        band_psd_edit.filters = psdFilters

        // The hint follows the save rule: on the hub model the primary DNS is optional, otherwise
        // saveStaticIp rejects it when empty.
        if (DeviceUtils.isWirelessHubModel()) {
            dns1_edit.setHint(StringRes.com_empty_opt_ip)
        } else {
            dns1_edit.setHint(StringRes.com_empty_ip)
        }
    }

    private fun observeViewModel() {
        // A null value is ignored. A WAN with id 0 shows an empty name, and updateSaveButton reads
        // an empty wan_txt as "no WAN chosen", so saving stays disabled. This observer does not
        // re-run updateSaveButton itself.
        model.getWanInfo().observe(this, Observer {
            it ?: return@Observer
            selectedWanId = it.id
            if (it.id == 0) {
                wan_txt.text = ""
            } else {
                wan_txt.text = it.name
            }
        })

        // A missing config or connect type falls back to NoSelect, which hides both input groups.
        // Credentials are copied into the fields only for dial-up. Each setText fires the text
        // watcher and re-checks the button.
        model.getWanCfg().observe(this, Observer {
            if (it == null || it.connectType == null) {
                applyNetType("NoSelect")
                return@Observer
            }
            if (it.connectType == "DialUpInternet") {
                band_name_edit.setText(it.userName)
                band_psd_edit.setText(it.password)
            }
            applyNetType(it.connectType)
        })

        // Fills the static-IP fields whatever type is currently shown, so switching to staticIP
        // later shows the device's values. A missing gateway or DNS object leaves that field
        // without a value.
        model.getAddressCfg().observe(this, Observer {
            ip_address_edit.setText(it.ipAddress)
            gateway_edit.setText(it.defaultGateway?.ipAddress)
            subnet_mask_edit.setText(it.subnetMask)
            dns1_edit.setText(it.primaryDNS?.ipAddress)
            dns2_edit.setText(it.secondaryDNS?.ipAddress)

            updateSaveButton()
        })
    }

    // netType is stored before updateSaveButton runs so the button is judged against the new type.
    // Any string not matched below, NoSelect included, clears the type label and hides both
    // groups.
    private fun applyNetType(type: String) {
        netType = type

        updateSaveButton()

        when (type) {
            "dynamicIP" -> {
                net_type_txt.setText(StringRes.com_net_type_dynamic_ip)
                broad_band_layout.visibility = View.GONE
                ip_info_layout.visibility = View.GONE
            }
            "staticIP" -> {
                net_type_txt.setText(StringRes.com_net_type_static_ip)
                broad_band_layout.visibility = View.GONE
                ip_info_layout.visibility = View.VISIBLE
            }
            "DialUpInternet" -> {
                net_type_txt.setText(StringRes.com_net_type_broad_band)
                broad_band_layout.visibility = View.VISIBLE
                ip_info_layout.visibility = View.GONE
            }
            else -> {
                net_type_txt.setText("")
                broad_band_layout.visibility = View.GONE
                ip_info_layout.visibility = View.GONE
            }
        }
    }

    // When the user confirms a WAN, the matching entry is posted to the WAN info LiveData, which
    // reaches the observer later. getConnectType then reloads the connection type for that port.
    // selectedWanId is set at once, so a save made before the post arrives still excludes the
    // right port.
    private fun showWanDialog() {
        val items = buildWanItems()
        if (items.size == 0) {
            return
        }

        val dialog = ListSelectDialog(this, items)
        dialog.setTitle(StringRes.com_wan_sel)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dialog: DialogBase, info: ListItemEntity) {
                dialog.dismiss()
                model.getWanList().value?.forEach {
                    if (it.id == info.id) {
                        model.getWanInfo().postValue(it)
                    }
                }
                model.getConnectType()
                selectedWanId = info.id
            }
        })
        dialog.show()
    }

    // The confirmed item's hint becomes the new netType, so the form switches type at once without
    // contacting the model.
    private fun showNetTypeDialog() {
        val items = buildNetTypeItems()
        val dialog = ListSelectDialog(this, items)
        dialog.setCancelTextColor(ColorRes.com_gray_8f)
        dialog.setTitle(StringRes.com_title_net_type)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dialog: DialogBase, info: ListItemEntity) {
                dialog.dismiss()
                applyNetType(info.hint)
            }
        })
        dialog.show()
    }

    // With NoSelect or any unknown type, pressing save does nothing.
    private fun save() {
        when (netType) {
            "DialUpInternet" -> saveBroadBand()
            "dynamicIP" -> saveDynamicIp()
            "staticIP" -> saveStaticIp()
            else -> {
            }
        }
    }

    // Changes the config object held by the model directly instead of posting a new one. If that
    // value is null, the assignment is skipped but setDynamicIp is still called.
    private fun saveDynamicIp() {
        model.getWanCfg().value?.connectType = "dynamicIP"
        model.setDynamicIp()
    }

    // The checks run in order: name empty, password empty, password not ASCII only. The first
    // failure shows its message and stops. Input is trimmed, so a password of "  " becomes "" and
    // gets the empty-password error.
    private fun saveBroadBand() {
        val name = band_name_edit.text.toString().trim()
        val psd = band_psd_edit.text.toString().trim()

        if (name.isEmpty()) {
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_band_name_empty)
            return
        }

        if (psd.isEmpty()) {
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_band_psd_empty)
            return
        }

        if (!VerifyUtils.isAsciiOnly(psd)) {
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_band_psd)
            return
        }

        model.getWanCfg().value?.userName = name
        model.getWanCfg().value?.password = psd
        model.getWanCfg().value?.connectType = "DialUpInternet"
        model.dialUp()
    }

    // Checks run in a fixed order and the first failure shows a message and returns: address
    // formats, required and valid DNS, duplicate DNS, subnet relation, IP equal to gateway,
    // overlap with LAN, then clashes with other WAN ports.
    private fun saveStaticIp() {
        val ip = ip_address_edit.text.toString().trim()
        val gateway = gateway_edit.text.toString().trim()
        val subnetMask = subnet_mask_edit.text.toString().trim()
        val dns1 = dns1_edit.text.toString().trim()
        val dns2 = dns2_edit.text.toString().trim()
        if (!VerifyUtils.isValidIpAddress(ip)) {
            // 输入正确的IP地址
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_ip)
            return
        }
        if (!VerifyUtils.isValidNetmask(subnetMask)) {
            // 子网掩码输入不正确
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_subnet_mask)
            return
        }

        if (!VerifyUtils.isValidIpAddress(gateway)) {
            // 默认网关不正确
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_default_getway)
            return
        }

        // The primary DNS may be empty only on the hub model. This matches the hint set in
        // setListener and the button rule in updateSaveButton.
        if (!DeviceUtils.isWirelessHubModel() && TextUtils.isEmpty(dns1)) {
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_input_dns1)
            return
        }

        if (!TextUtils.isEmpty(dns1) && !VerifyUtils.isValidIpAddress(dns1)) {
            // DNS 输入有误
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_dns1)
            return
        }

        if (!TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2)) {
            // DNS 输入有误
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_dns2)
            return
        }

        if (!TextUtils.isEmpty(dns1) && dns1 == dns2) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_second_dns_and_first_nds_same_tips
            )
            return
        }

        // A null result means no problem was found. Any IpError value other than the three handled
        // here falls to the else branch and is accepted.
        val result = VerifyUtils.checkIpGateway(ip, gateway, subnetMask)
        if (result != null) {
            when (result) {
                VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                    SnackbarHelper.showResource(
                        snackbar_layout,
                        StringRes.com_err_ip_gateway_not_match
                    )
                    return
                }
                VerifyUtils.IpError.NETWORK_ADDRESS -> {
                    SnackbarHelper.showResource(
                        snackbar_layout,
                        StringRes.com_err_is_network_address
                    )
                    return
                }
                VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                    SnackbarHelper.showResource(
                        snackbar_layout,
                        StringRes.com_err_is_broadcast_address
                    )
                    return
                }
                else -> {
                }
            }
        }

        if (ip == gateway) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_err_set_ip_equals_getway
            )
            return
        }

        // This check is skipped when LAN info has not arrived. The message is shown when
        // isWanAndLanSameSegment returns true for the new address and the LAN address.
        val lanInfo = model.getLanIpAddress().value
        if (lanInfo != null) {
            // IP 和 LAN 口的 IP 是否在同一网段
            if (ComUtils.isWanAndLanSameSegment(
                    ip,
                    subnetMask,
                    lanInfo.ipAddress,
                    lanInfo.subnetMask
                )
            ) {
                SnackbarHelper.showText(
                    snackbar_layout, getString(
                        StringRes.com_ip_lanip_not_same_segment_tips,
                        lanInfo.ipAddress
                    )
                )
                return
            }
        }
        // The port being edited (selectedWanId) is skipped. On the hub model any overlap with
        // another port's address range is rejected; on other models only an identical IP is
        // rejected. The message names the port by portName if it has one, otherwise by wanId.
        val wanIpList = model.getWanIpList().value
        if (wanIpList != null) {
            // IP 地址和各个 WAN 口的 IP 地址是否有同一网段的
            for (wanIp in wanIpList) {
                if (wanIp.wanId == selectedWanId) {
                    continue
                }
                if (DeviceUtils.isWirelessHubModel()) {
                    if (ComUtils.isWanAndLanSameSegment(
                            ip,
                            subnetMask,
                            wanIp.ipAddress,
                            wanIp.subnetMask
                        )
                    ) {
                        if (TextUtils.isEmpty(wanIp.portName)) {
                            SnackbarHelper.showText(
                                snackbar_layout, getString(
                                    StringRes.com_ip_wanip_no_not_same_segment,
                                    wanIp.wanId,
                                    wanIp.ipAddress
                                )
                            )
                        } else {
                            SnackbarHelper.showText(
                                snackbar_layout,
                                getString(
                                    StringRes.com_ip_wanip_no_not_same_segment_1,
                                    wanIp.portName,
                                    wanIp.ipAddress
                                )
                            )
                        }
                        return
                    }
                } else {
                    if (ip == wanIp.ipAddress) {
                        if (TextUtils.isEmpty(wanIp.portName)) {
                            SnackbarHelper.showText(
                                snackbar_layout,
                                getString(
                                    StringRes.com_ip_wanip_no_not_same_segment_2,
                                    wanIp.wanId,
                                    wanIp.ipAddress
                                )
                            )
                        } else {
                            SnackbarHelper.showText(
                                snackbar_layout,
                                getString(
                                    StringRes.com_ip_wanip_no_not_same_segment_3,
                                    wanIp.portName,
                                    wanIp.ipAddress
                                )
                            )
                        }
                        return
                    }
                }
            }
        }

        // DNSEnable is false only when both DNS strings equal the text of the com_empty_ip
        // resource. In every other case DNS is sent as enabled.
        val address = IPAddress()
        address.ipAddress = ip
        address.subnetMask = subnetMask
        address.defaultGateway = DefaultGateway()
        address.defaultGateway.ipAddress = gateway
        address.DNSEnable =
            !(getString(StringRes.com_empty_ip) == dns1 && getString(StringRes.com_empty_ip) == dns2)
        address.primaryDNS = PrimaryDNS()
        address.primaryDNS.ipAddress = dns1
        address.secondaryDNS = SecondaryDNS()
        address.secondaryDNS.ipAddress = dns2

        // As with the other save methods, the type is written into the current config value before
        // the model request, and is skipped if that value is null.
        model.getWanCfg().value?.connectType = "staticIP"
        model.setStaticIp(address)
    }

    // With no WAN name shown, saving is always disabled. Dial-up needs both credential fields
    // non-empty before trimming, but saveBroadBand trims before checking, so spaces-only input can
    // enable the button and still fail on save. Static IP needs the IP, gateway and trimmed mask,
    // plus a trimmed primary DNS on non-hub models. For example, a DNS field of " " on a non-hub
    // model keeps the button disabled.
    private fun updateSaveButton() {
        if (TextUtils.isEmpty(wan_txt.text)) {
            save_btn.isEnabled = false
            return
        }
        if (netType == "NoSelect") {
            save_btn.isEnabled = false
        } else if (netType == "dynamicIP") {
            save_btn.isEnabled = true
        } else if (netType == "DialUpInternet") {
            save_btn.isEnabled = !(band_name_edit.text.isEmpty()
                    ) && !TextUtils.isEmpty(band_psd_edit.text)
        } else if (netType == "DialUpInternet") {
            save_btn.isEnabled = true
        } else if (netType == "staticIP") {
            if (DeviceUtils.isWirelessHubModel()) {
                save_btn.isEnabled = !(ip_address_edit.text.isEmpty()
                        ) && !(gateway_edit.text.isEmpty()) && subnet_mask_edit.text.trim().isNotEmpty()
            } else {
                save_btn.isEnabled = !(ip_address_edit.text.isEmpty()
                        ) && !(gateway_edit.text.isEmpty()) && subnet_mask_edit.text.trim().isNotEmpty() && dns1_edit.text.trim().isNotEmpty()
            }
        }
    }

    // Property initializers run while the activity is constructed, before onCreate, so this
    // watcher already exists when setListener attaches it. Only onTextChanged does anything.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSaveButton()
        }
    }
}
