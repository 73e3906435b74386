/*
 * Shows and edits a router's WAN connection settings for one or two WAN ports, loading them from
 * and saving them through RouToolNetCfgModel. onCreate sets the input filters, starts observing
 * the model's WAN config LiveData, then requests both the config and the LAN IP data. The observer
 * fills the form and selects each port's connect type. The screen toggles between a form
 * (wan_info_layout) and a connect-type picker (connect_type_layout); wanIndex records which port
 * the picker and validators act on, and wan1ConnectType/wan2ConnectType hold the chosen types.
 * Save validates the form, copies it into the WanListCfgBean and calls model.setNetCfg, asking for
 * a restart confirmation first when bridge mode or the double-WAN switch changes.
 */
package hik.wireless.router.ui.tool.net.cfg

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils

import app.span.SnackbarHelper
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.filter.AsciiInputFilter
import app.ui.filter.AsciiQuoteInputFilter as ExtendedInputFilter
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.core.AppManager
import app.util.ComUtils
import acap.util.LocationFormatter

import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

@Route(path = "/router/tool_net_cfg_activity")
class RouToolNetCfgActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Obtained through ViewModelProvider in onCreate, so the same model instance survives
     * configuration changes of this activity.
     */
    private lateinit var model: RouToolNetCfgModel
    /**
     * Every select*, checkAccountInput and checkIpInput call reads this value to choose between
     * WAN1 and WAN2 widgets, so callers set it first; collectDoubleWanConfig and the observer can
     * leave it at 1.
     */
    private var wanIndex = 0 // 表示当前编辑的 wan index
    /**
     * Holds one of "DialUpInternet", "staticIP", "dynamicIP" or "bridgeMode"; goBack, the collect
     * methods and submitConfig all branch on it.
     */
    private var wan1ConnectType = "DialUpInternet" // 当前编辑的 wan1 的连接类型
    /**
     * Only selectDialUp, selectDynamicIp and selectStaticIp write this field, so it never becomes
     * "bridgeMode".
     */
    private var wan2ConnectType = "DialUpInternet"
    /**
     * Replaced on every config update with WAN1's loaded type, or "" when no entry exists;
     * submitConfig compares it with wan1ConnectType to detect a switch away from bridge mode.
     */
    private var originConnectType = "NoSelect"

    /**
     * One watcher instance is shared by all ten IP address fields.
     */
    private val textWatcher = InputChangeWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_net_cfg)
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        // 根据当前登录设备的名称选择账号、密码的输入过滤器
        val devName = AppManager.getCurLogin()?.devBean?.deviceDesc ?: ""
        // Both filter sets cap input at 127 characters and differ only in their first filter,
        // which LocationFormatter.matchDeviceName picks from the logged-in device's description;
        // with no login the description is "".
        val inputFilters: Array<InputFilter> = if (LocationFormatter.matchDeviceName(devName)) {
            arrayOf(ExtendedInputFilter(), InputFilter.LengthFilter(127))
        } else {
            arrayOf(AsciiInputFilter(), InputFilter.LengthFilter(127))
        }
        // The same array goes to WAN1's account and password fields; the WAN2 account and password
        // fields are not given these filters here.
        findViewById<EditText>(ViewIds.band_name_edit).filters = inputFilters
        findViewById<PsdEditText>(ViewIds.band_psd_edit).filters = inputFilters

        model = ViewModelProvider(this).get(RouToolNetCfgModel::class.java)

        // Observation starts before the requests, so the form keeps its layout defaults until the
        // model delivers a WanListCfgBean.
        observeNetCfg()
        setListener()

        model.requestNetCfg()
        // Loads the LAN address and mask that checkIpInput uses for its WAN/LAN segment check; if
        // this data has not arrived by save time, that check is skipped.
        model.requestIpAddress()
    }

    /**
     * Routes every clickable row and button to onClick, then sets up the ten IP fields and the
     * WAN2 switch.
     */
    private fun setListener() {
        findViewById<LinearLayout>(ViewIds.switch_net_type_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.sel_broad_band_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.sel_dynamic_ip_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.sel_static_ip_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.sel_bridge_layout).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.bridge_tips).setOnClickListener(this)
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.wan2_net_type_layout).setOnClickListener(this)

        // Limits the IP fields to digits and dots while typing; the address format itself is only
        // checked on save by VerifyUtils.
        val digitsKeyListener = DigitsKeyListener.getInstance("0123456789.")
        findViewById<EditText>(ViewIds.ip_address_edit).let {
            it.keyListener = digitsKeyListener
            // The shared watcher clears any validation snackbar as soon as the user edits the
            // field.
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.subnet_mask_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.gateway_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.dns1_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.dns2_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.wan2_ip_address_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.wan2_subnet_mask_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.wan2_gateway_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.wan2_dns1_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        findViewById<EditText>(ViewIds.wan2_dns2_edit).let {
            it.keyListener = digitsKeyListener
            it.addTextChangedListener(textWatcher)
        }

        // The listener only shows or hides the WAN2 block. Whether WAN2 is submitted is read from
        // isChecked at save time. Setting isChecked in code also fires this listener when the
        // state changes, for example in observeNetCfg and selectBridgeMode.
        findViewById<Switch>(ViewIds.open_wan2_switch).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // 这里判断 开启 wan2 的部分功能
                val wan2Layout = findViewById<LinearLayout>(ViewIds.wan2_all_layout)
                wan2Layout.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onClick(v: View?) {
        // Any visible validation message is cleared on every click before the click is dispatched
        // by view id; ids not listed here do nothing.
        SnackbarHelper.dismiss()
        when (v?.id) {
            ViewIds.switch_net_type_layout -> {
                showNetTypeSelection()
            }

            ViewIds.wan2_net_type_layout -> {
                showWan2NetTypeSelection()
            }

            ViewIds.sel_broad_band_layout -> {
                selectDialUp()
            }

            ViewIds.sel_dynamic_ip_layout -> {
                selectDynamicIp()
            }

            ViewIds.sel_static_ip_layout -> {
                selectStaticIp()
            }

            ViewIds.sel_bridge_layout -> {
                selectBridgeMode()
            }

            ViewIds.bridge_tips -> {
                ARouter.getInstance().build("/router/tool_net_bridge_notice_activity").navigation()
            }

            ViewIds.save_btn -> {
                // Uses the last loaded config, or a fresh WanListCfgBean if none has arrived. The
                // collect methods modify this same object in place.
                val wanListCfg = model.getWanCfgData().value ?: WanListCfgBean()
                // The branch follows the device's reported double-WAN support, not the current
                // switch state.
                if (wanListCfg.isSupportDoubleWan) {
                    collectDoubleWanConfig(wanListCfg)
                } else {
                    collectSingleWanConfig(wanListCfg)
                }
            }

            ViewIds.title_left_btn -> {
                goBack()
            }
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * Shared by the back button and the title back icon.
     */
    private fun goBack() {
        // 判断是否显示的是选择网络的layout
        val connectLayout = findViewById<LinearLayout>(ViewIds.connect_type_layout)
        if (connectLayout.visibility == View.VISIBLE) {
            // While the picker is open, back reselects the current type of the port being edited,
            // which closes the picker and returns to the form. For example, with the picker open
            // for WAN2 and wan2ConnectType "staticIP", selectStaticIp runs with wanIndex 1. Only a
            // type outside the four known strings falls through to finish.
            when (if (wanIndex == 0) wan1ConnectType else wan2ConnectType) {
                "bridgeMode" -> {
                    selectBridgeMode()
                    return
                }

                "DialUpInternet" -> {
                    selectDialUp()
                    return
                }

                "staticIP" -> {
                    selectStaticIp()
                    return
                }

                "dynamicIP" -> {
                    selectDynamicIp()
                    return
                }
            }
            finish()
        } else {
            finish()
        }
    }

    /**
     * 观察网络配置
     */
    private fun observeNetCfg() {
        model.getWanCfgData().observe(this, object : Observer<WanListCfgBean> {
            override fun onChanged(wanListCfg: WanListCfgBean?) {
                // A null update is ignored, so the form keeps whatever it already shows.
                if (wanListCfg == null) {
                    return
                }
                // 判断是都支持双WAN口，不支持的话隐藏布局
                if (!wanListCfg.isSupportDoubleWan) {
                    findViewById<TextView>(ViewIds.wan1_title).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.open_wan2_switch_layout).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.wan2_all_layout).visibility = View.GONE
                } else {
                    findViewById<TextView>(ViewIds.wan1_title).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.open_wan2_switch_layout).visibility = View.VISIBLE
                    // Assigning isChecked fires the switch listener, which sets wan2_all_layout's
                    // visibility; the next statement sets that visibility again directly from the
                    // same state.
                    findViewById<Switch>(ViewIds.open_wan2_switch).isChecked = wanListCfg.enableDoubleWan
                    findViewById<LinearLayout>(ViewIds.wan2_all_layout).visibility = if (findViewById<Switch>(ViewIds.open_wan2_switch).isChecked) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // With a missing or empty list the fields keep their current contents, but
                // originConnectType is still reset below.
                if (!CollectionUtils.isEmpty(wanListCfg.wanCfgList)) {
                    val wan1Cfg = wanListCfg.wanCfgList!![0]
                    // wanIndex is set to 0 before the switch on type so the select methods update
                    // WAN1's widgets; an unrecognised type leaves the WAN1 form as it was.
                    wanIndex = 0
                    when (wan1Cfg.connectType) {
                        "DialUpInternet" -> {
                            selectDialUp()
                        }

                        "staticIP" -> {
                            selectStaticIp()
                        }

                        "bridgeMode" -> {
                            selectBridgeMode()
                        }

                        "dynamicIP" -> {
                            selectDynamicIp()
                        }
                    }
                    findViewById<EditText>(ViewIds.band_name_edit).setText(wan1Cfg.userName ?: "")
                    findViewById<PsdEditText>(ViewIds.band_psd_edit).setText(wan1Cfg.password ?: "")
                    // Null address fields become "" before being passed through
                    // ComUtils.blankIfNoIp.
                    findViewById<EditText>(ViewIds.ip_address_edit).setText(ComUtils.blankIfNoIp(wan1Cfg.ipAddr ?: ""))
                    findViewById<EditText>(ViewIds.subnet_mask_edit).setText(ComUtils.blankIfNoIp(wan1Cfg.netMask ?: ""))
                    findViewById<EditText>(ViewIds.gateway_edit).setText(ComUtils.blankIfNoIp(wan1Cfg.gateway ?: ""))
                    findViewById<EditText>(ViewIds.dns1_edit).setText(ComUtils.blankIfNoIp(wan1Cfg.primaryDns ?: ""))
                    findViewById<EditText>(ViewIds.dns2_edit).setText(ComUtils.blankIfNoIp(wan1Cfg.secondaryDns ?: ""))

                    // 如果开启了wan2，则设置wan2的配置
                    if (wanListCfg.wanCfgList!!.size > 1 && findViewById<Switch>(ViewIds.open_wan2_switch).isChecked) {
                        val wan2Cfg = wanListCfg.wanCfgList!![1]
                        // wanIndex stays at 1 after this block until another action resets it.
                        wanIndex = 1
                        when (wan2Cfg.connectType) {
                            "DialUpInternet" -> {
                                selectDialUp()
                            }

                            "staticIP" -> {
                                selectStaticIp()
                            }

                            "dynamicIP" -> {
                                selectDynamicIp()
                            }
                        }
                        findViewById<EditText>(ViewIds.wan2_band_name_edit).setText(wan2Cfg.userName ?: "")
                        findViewById<PsdEditText>(ViewIds.wan2_band_psd_edit).setText(wan2Cfg.password ?: "")
                        findViewById<EditText>(ViewIds.wan2_ip_address_edit).setText(ComUtils.blankIfNoIp(wan2Cfg.ipAddr ?: ""))
                        findViewById<EditText>(ViewIds.wan2_subnet_mask_edit).setText(ComUtils.blankIfNoIp(wan2Cfg.netMask ?: ""))
                        findViewById<EditText>(ViewIds.wan2_gateway_edit).setText(ComUtils.blankIfNoIp(wan2Cfg.gateway ?: ""))
                        findViewById<EditText>(ViewIds.wan2_dns1_edit).setText(ComUtils.blankIfNoIp(wan2Cfg.primaryDns ?: ""))
                        findViewById<EditText>(ViewIds.wan2_dns2_edit).setText(ComUtils.blankIfNoIp(wan2Cfg.secondaryDns ?: ""))
                    }
                }
                // Read from the model's current value instead of the callback argument; yields ""
                // when the list is missing or empty, so the bridge-exit test in submitConfig
                // cannot match.
                originConnectType = model.getWanCfgData().value?.wanCfgList?.getOrNull(0)?.connectType ?: ""
            }
        })
    }

    /**
     * Opens the picker for WAN1: it hides the form and the save button, shows the picker under a
     * new title and marks WAN1's current type.
     */
    private fun showNetTypeSelection() {
        wanIndex = 0
        // 设备类型为 2 或 7 时才显示桥接选项
        if (AppManager.getDevType() == 2 || AppManager
                .getDevType() == 7
        ) {
            findViewById<RelativeLayout>(ViewIds.sel_bridge_layout).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(ViewIds.sel_bridge_layout).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_type)
        findViewById<LinearLayout>(ViewIds.connect_type_layout).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.wan_info_layout).visibility = View.GONE
        findViewById<TextView>(ViewIds.save_btn).visibility = View.GONE

        showNetTypeIcon(wan1ConnectType)
    }

    /**
     * Bridge mode cannot be picked for WAN2 because this picker always hides the bridge row.
     */
    private fun showWan2NetTypeSelection() {
        wanIndex = 1
        findViewById<RelativeLayout>(ViewIds.sel_bridge_layout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.connect_type_layout).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.wan_info_layout).visibility = View.GONE
        findViewById<TextView>(ViewIds.save_btn).visibility = View.GONE
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_type)
        showNetTypeIcon(wan2ConnectType)
    }

    /**
     * 显示网络类型的icon选中情况
     */
    private fun showNetTypeIcon(connectType: String) {
        // All four check icons are hidden first, then the one matching connectType is shown; an
        // unknown type leaves none shown.
        findViewById<ImageView>(ViewIds.net_type_call_iv).visibility = View.GONE
        findViewById<ImageView>(ViewIds.net_type_dynamic_iv).visibility = View.GONE
        findViewById<ImageView>(ViewIds.net_type_static_iv).visibility = View.GONE
        findViewById<ImageView>(ViewIds.net_type_bridge_iv).visibility = View.GONE
        when (connectType) {
            "bridgeMode" -> {
                findViewById<ImageView>(ViewIds.net_type_bridge_iv).visibility = View.VISIBLE
            }

            "DialUpInternet" -> {
                findViewById<ImageView>(ViewIds.net_type_call_iv).visibility = View.VISIBLE
            }

            "staticIP" -> {
                findViewById<ImageView>(ViewIds.net_type_static_iv).visibility = View.VISIBLE
            }

            "dynamicIP" -> {
                findViewById<ImageView>(ViewIds.net_type_dynamic_iv).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 选择桥接方式
     */
    private fun selectBridgeMode() {
        // Unlike the other select methods, this ignores wanIndex and always sets WAN1's type and
        // WAN1's widgets.
        wan1ConnectType = "bridgeMode"
        findViewById<TextView>(ViewIds.net_type_txt).setText(StringRes.com_net_type_bridge)
        //隐藏宽带帐号栏、静态栏
        findViewById<LinearLayout>(ViewIds.broad_band_layout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.ip_static_layout).visibility = View.GONE

        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect)
        findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.wan_info_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.connect_type_layout).visibility = View.GONE
        // 选择桥接网络后，需要把 wan2 取消且设置不可用
        findViewById<Switch>(ViewIds.open_wan2_switch).isChecked = false
        findViewById<Switch>(ViewIds.open_wan2_switch).isEnabled = false
    }

    /**
     * 选择pppoe
     */
    private fun selectDialUp() {
        // wanIndex decides which port's type field and input blocks change; the steps after the
        // if/else are shared and bring back the form.
        if (wanIndex == 0) {
            wan1ConnectType = "DialUpInternet"
            findViewById<TextView>(ViewIds.net_type_txt).setText(StringRes.com_net_type_broad_band)
            //隐藏IP地址、静态栏
            findViewById<LinearLayout>(ViewIds.broad_band_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.ip_static_layout).visibility = View.GONE
        } else {
            wan2ConnectType = "DialUpInternet"
            findViewById<TextView>(ViewIds.wan2_net_type_txt).setText(StringRes.com_net_type_broad_band)
            // The WAN2 branch also hides the picker and shows the WAN2 type row here; the shared
            // steps below hide the picker again.
            findViewById<LinearLayout>(ViewIds.connect_type_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.wan2_net_type_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.wan2_broad_band_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.wan2_ip_static_layout).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect)
        findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.wan_info_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.connect_type_layout).visibility = View.GONE
        // Enables the switch again after selectBridgeMode disabled it.
        findViewById<Switch>(ViewIds.open_wan2_switch).isEnabled = true

    }

    /**
     * 选择DHCP
     */
    private fun selectDynamicIp() {
        // Dynamic IP needs no user input, so both the account block and the static block of the
        // chosen port are hidden.
        if (wanIndex == 0) {
            wan1ConnectType = "dynamicIP"
            findViewById<TextView>(ViewIds.net_type_txt).setText(StringRes.com_net_type_dynamic_ip)
            //隐藏IP地址、静态栏、宽带帐号栏
            findViewById<LinearLayout>(ViewIds.broad_band_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ip_static_layout).visibility = View.GONE
        } else {
            wan2ConnectType = "dynamicIP"
            findViewById<TextView>(ViewIds.wan2_net_type_txt).setText(StringRes.com_net_type_dynamic_ip)
            findViewById<LinearLayout>(ViewIds.wan2_broad_band_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.wan2_ip_static_layout).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect)
        findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.wan_info_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.connect_type_layout).visibility = View.GONE
        findViewById<Switch>(ViewIds.open_wan2_switch).isEnabled = true

    }

    /**
     * 点击selectStaticIp
     */
    private fun selectStaticIp() {
        // Shows the static IP block and hides the account block for the port that wanIndex
        // selects, then returns to the form.
        if (wanIndex == 0) {
            wan1ConnectType = "staticIP"
            findViewById<TextView>(ViewIds.net_type_txt).setText(StringRes.com_net_type_static_ip)
            // 显示 IP地址、静态栏,隐藏宽带帐号栏。
            findViewById<LinearLayout>(ViewIds.broad_band_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ip_static_layout).visibility = View.VISIBLE
        } else {
            wan2ConnectType = "staticIP"
            findViewById<TextView>(ViewIds.wan2_net_type_txt).setText(StringRes.com_net_type_static_ip)
            findViewById<LinearLayout>(ViewIds.wan2_broad_band_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.wan2_ip_static_layout).visibility = View.VISIBLE
        }
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect)
        findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
        findViewById<ScrollView>(ViewIds.wan_info_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.connect_type_layout).visibility = View.GONE
        findViewById<Switch>(ViewIds.open_wan2_switch).isEnabled = true

    }

    /**
     * 检查帐号、密码输入是否为空
     */
    private fun checkAccountInput(): Boolean {
        // WAN1 values are read first and replaced by WAN2's when wanIndex is 1, so the caller must
        // set wanIndex beforehand. Checks run in order, and the first failure shows its snackbar
        // and returns false. Values are trimmed only for checking; the collect methods store the
        // untrimmed text.
        var account = findViewById<EditText>(ViewIds.band_name_edit).text.toString().trim()
        var password = findViewById<PsdEditText>(ViewIds.band_psd_edit).text.toString().trim()
        if (wanIndex == 1) {
            account = findViewById<EditText>(ViewIds.wan2_band_name_edit).text.toString().trim()
            password = findViewById<PsdEditText>(ViewIds.wan2_band_psd_edit).text.toString().trim()
        }
        if (account.isEmpty()) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_band_name_empty)
            return false
        }
        if (password.isEmpty()) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_band_psd_empty)
            return false
        }
        // This check runs whichever input filter onCreate chose, so the account and password must
        // both pass VerifyUtils.isAsciiOnly.
        if (!VerifyUtils.isAsciiOnly(account)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_band_name)
            return false
        }
        if (!VerifyUtils.isAsciiOnly(password)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_band_psd)
            return false
        }
        return true
    }

    /**
     * 检查静态ip输入是否为空
     */
    private fun checkIpInput(): Boolean {
        // Like checkAccountInput, WAN1 fields are read and then replaced by WAN2's when wanIndex
        // is 1.
        var ipAddr: String = findViewById<EditText>(ViewIds.ip_address_edit).text.toString().trim()
        var mask: String = findViewById<EditText>(ViewIds.subnet_mask_edit).text.toString().trim()
        var gateway: String = findViewById<EditText>(ViewIds.gateway_edit).text.toString().trim()
        var dns1: String = findViewById<EditText>(ViewIds.dns1_edit).text.toString().trim()
        var dns2: String = findViewById<EditText>(ViewIds.dns2_edit).text.toString().trim()
        if (wanIndex == 1) {
            ipAddr = findViewById<EditText>(ViewIds.wan2_ip_address_edit).text.toString().trim()
            mask = findViewById<EditText>(ViewIds.wan2_subnet_mask_edit).text.toString().trim()
            gateway = findViewById<EditText>(ViewIds.wan2_gateway_edit).text.toString().trim()
            dns1 = findViewById<EditText>(ViewIds.wan2_dns1_edit).text.toString().trim()
            dns2 = findViewById<EditText>(ViewIds.wan2_dns2_edit).text.toString().trim()
        }
        // IP, mask, gateway and DNS1 are each checked for empty and then for validity, in that
        // order, so only the first bad field is reported.
        if (ipAddr.isEmpty()) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_input_ip)
            return false
        }
        if (!VerifyUtils.isValidIpAddress(ipAddr)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_ip)
            return false
        }
        if (mask.isEmpty()) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_input_mask)
            return false
        }
        if (!VerifyUtils.isValidNetmask(mask)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_subnet_mask)
            return false
        }
        if (gateway.isEmpty()) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_input_getway)
            return false
        }
        if (!VerifyUtils.isValidIpAddress(gateway)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_default_getway)
            return false
        }
        if (dns1.isEmpty()) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_input_dns1)
            return false
        }
        if (!VerifyUtils.isValidIpAddress(dns1)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_dns1)
            return false
        }
        // DNS2 is optional and is validated only when it has text.
        if (!TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2)) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_set_dns2)
            return false
        }
        if (dns1 == dns2) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_second_dns_and_first_nds_same_tips)
            return false
        }
        // Only these three IpError results block saving; any other result from
        // VerifyUtils.checkIpGateway passes.
        when (VerifyUtils.checkIpGateway(ipAddr, gateway, mask)) {
            VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_ip_gateway_not_match)
                return false
            }

            VerifyUtils.IpError.NETWORK_ADDRESS -> {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_is_network_address)
                return false
            }

            VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                SnackbarHelper.showResource(
                        findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                        StringRes.com_err_is_broadcast_address
                )
                return false
            }

            else -> {}
        }

        // 判断wan口与lan口是否共网段
        model.getIpAddressData().value?.let {
            // Runs only when LAN data has loaded; the message shows the LAN address the WAN
            // address conflicts with.
            if (ComUtils.isWanAndLanSameSegment(ipAddr, mask, it.ipAddress, it.subnetMask)) {
                SnackbarHelper.show2(
                        findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                        getString(StringRes.com_ip_lanip_not_same_segment_tips, it.ipAddress)
                )
                return false
            }
        }
        return true
    }

    private fun collectDoubleWanConfig(wanListCfg: WanListCfgBean) {
        // The loaded list is replaced by new WanCfgBean objects, so only the fields set below
        // carry values from this form.
        wanListCfg.wanCfgList = ArrayList<WanCfgBean>()
        wanListCfg.wanCfgList!!.add(WanCfgBean()) // 先添加一个配置，编辑后，有 wan2 的话就再加一个
        // Setting wanIndex to 0 makes the validators read WAN1's fields; each entry's id equals
        // its index.
        wanIndex = 0
        val wan1Cfg = wanListCfg.wanCfgList!![wanIndex]
        wan1Cfg.id = wanIndex
        wan1Cfg.connectType = wan1ConnectType
        // Only dial-up and static IP need input; for dynamicIP or bridgeMode the entry carries
        // just id and connectType.
        when (wan1ConnectType) {
            "DialUpInternet" -> {
                // 判断账号、密码是否为空
                if (!checkAccountInput()) {
                    return
                }
                wan1Cfg.userName = findViewById<EditText>(ViewIds.band_name_edit).text.toString()
                wan1Cfg.password = findViewById<PsdEditText>(ViewIds.band_psd_edit).text.toString()
            }

            "staticIP" -> {
                // 判断ip地址、掩码、网关、dns等ip是否为空
                if (!checkIpInput()) {
                    return
                }
                wan1Cfg.ipAddr = findViewById<EditText>(ViewIds.ip_address_edit).text.toString().trim()
                wan1Cfg.netMask = findViewById<EditText>(ViewIds.subnet_mask_edit).text.toString().trim()
                wan1Cfg.gateway = findViewById<EditText>(ViewIds.gateway_edit).text.toString().trim()
                wan1Cfg.primaryDns = findViewById<EditText>(ViewIds.dns1_edit).text.toString().trim()
                wan1Cfg.secondaryDns = findViewById<EditText>(ViewIds.dns2_edit).text.toString().trim()
            }
        }
        // 开启wan2再进行设置
        if (findViewById<Switch>(ViewIds.open_wan2_switch).isChecked) {
            wanListCfg.wanCfgList!!.add(WanCfgBean())
            wanIndex = 1
            val wan2Cfg = wanListCfg.wanCfgList!![wanIndex]
            wan2Cfg.id = wanIndex
            wan2Cfg.connectType = wan2ConnectType
            when (wan2ConnectType) {
                "DialUpInternet" -> {
                    if (!checkAccountInput()) {
                        return
                    }
                    wan2Cfg.userName = findViewById<EditText>(ViewIds.wan2_band_name_edit).text.toString()
                    wan2Cfg.password = findViewById<PsdEditText>(ViewIds.wan2_band_psd_edit).text.toString()
                }

                "staticIP" -> {
                    if (!checkIpInput()) {
                        return
                    }
                    wan2Cfg.ipAddr = findViewById<EditText>(ViewIds.wan2_ip_address_edit).text.toString().trim()
                    wan2Cfg.netMask = findViewById<EditText>(ViewIds.wan2_subnet_mask_edit).text.toString().trim()
                    wan2Cfg.gateway = findViewById<EditText>(ViewIds.wan2_gateway_edit).text.toString().trim()
                    wan2Cfg.primaryDns = findViewById<EditText>(ViewIds.wan2_dns1_edit).text.toString().trim()
                    wan2Cfg.secondaryDns = findViewById<EditText>(ViewIds.wan2_dns2_edit).text.toString().trim()
                }
            }
        }
        // true tells submitConfig to apply the double-WAN rules, which include the switch
        // comparison.
        submitConfig(wanListCfg, true)
    }

    private fun collectSingleWanConfig(wanListCfg: WanListCfgBean) {
        // The first loaded entry is reused, so values this form does not set are sent back
        // unchanged; an empty list gets a new entry instead.
        var wan1Cfg = WanCfgBean()
        if (!CollectionUtils.isEmpty(wanListCfg.wanCfgList)) {
            wan1Cfg = wanListCfg.wanCfgList!![0]
        } else {
            wanListCfg.wanCfgList = ArrayList<WanCfgBean>()
            wanListCfg.wanCfgList!!.add(wan1Cfg)
        }
        wan1Cfg.connectType = wan1ConnectType

        // Each valid case submits on its own, bridge mode goes straight to the restart dialog, and
        // an unknown type does nothing.
        when (wan1ConnectType) {
            "DialUpInternet" -> {
                // 判断账号、密码是否为空
                if (!checkAccountInput()) {
                    return
                }
                wan1Cfg.userName = findViewById<EditText>(ViewIds.band_name_edit).text.toString()
                wan1Cfg.password = findViewById<PsdEditText>(ViewIds.band_psd_edit).text.toString()
                submitConfig(wanListCfg, false)
            }

            "staticIP" -> {
                // 判断ip地址、掩码、网关、dns等ip是否为空
                if (!checkIpInput()) {
                    return
                }
                wan1Cfg.ipAddr = findViewById<EditText>(ViewIds.ip_address_edit).text.toString().trim()
                wan1Cfg.netMask = findViewById<EditText>(ViewIds.subnet_mask_edit).text.toString().trim()
                wan1Cfg.gateway = findViewById<EditText>(ViewIds.gateway_edit).text.toString().trim()
                wan1Cfg.primaryDns = findViewById<EditText>(ViewIds.dns1_edit).text.toString().trim()
                wan1Cfg.secondaryDns = findViewById<EditText>(ViewIds.dns2_edit).text.toString().trim()
                submitConfig(wanListCfg, false)
            }

            "dynamicIP" -> {
                submitConfig(wanListCfg, false)
            }

            "bridgeMode" -> {
                showRestartDialog(wanListCfg)
            }
        }
    }

    /**
     * 需要重启设备的配置先弹出确认对话框，否则直接保存
     */
    private fun submitConfig(wanListCfg: WanListCfgBean, isSupportDoubleWan: Boolean) {
        // Double-WAN examples: WAN1 in bridge mode gives the dialog; loaded enableDoubleWan false
        // with the switch now on gives the dialog; loaded type "bridgeMode" now "staticIP" gives
        // the dialog. Otherwise enableDoubleWan takes the switch state and the config is saved
        // directly.
        if (isSupportDoubleWan) {
			if (wan1ConnectType == "bridgeMode") {
				showRestartDialog(wanListCfg)
			} else if (wanListCfg.enableDoubleWan != findViewById<Switch>(ViewIds.open_wan2_switch).isChecked 
				|| (originConnectType == "bridgeMode" && wan1ConnectType != originConnectType)) {
				showRestartDialog(wanListCfg)
			} else {
				wanListCfg.enableDoubleWan = findViewById<Switch>(ViewIds.open_wan2_switch).isChecked
				// The second argument is false on the direct path; only the restart dialog's OK
				// passes true.
				model.setNetCfg(wanListCfg, false)
			}
        } else {
			// A single-WAN device needs confirmation only when leaving a loaded bridge mode.
			if (originConnectType == "bridgeMode" && wan1ConnectType != originConnectType) {
				showRestartDialog(wanListCfg)
			} else {
				model.setNetCfg(wanListCfg, false)
			}
        }
    }

    /**
     * model.setNetCfg runs only from the OK callback, so nothing is sent until the user confirms.
     */
    private fun showRestartDialog(wanListCfg: WanListCfgBean) {
        val dialog = ConfirmDialog(this)
        dialog.setHintText(StringRes.com_tips_save_restart_device_notice)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // The switch state is read when OK is tapped, and it is copied into
                // enableDoubleWan only for double-WAN devices.
                if (wanListCfg.isSupportDoubleWan) {
                    wanListCfg.enableDoubleWan = findViewById<Switch>(ViewIds.open_wan2_switch).isChecked 
                }
                model.setNetCfg(wanListCfg, true)
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * A nested, non-inner class, so it holds no reference to the activity. Only onTextChanged
     * acts: any edit to an IP field dismisses the current snackbar.
     */
    class InputChangeWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            SnackbarHelper.dismiss()
        }

        override fun afterTextChanged(editable: Editable?) {

        }
    }
}
