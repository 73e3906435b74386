/*
 * Walks a user through choosing and saving the router's internet connection type during initial
 * setup: dial-up account, dynamic IP, static IP or bridge. onCreate gets the shared
 * RouInitNetCfgModel, subscribes to its LiveData, wires the click and text listeners, then starts
 * the first device requests. The wanCfg observer chooses which panel is shown and fills in the
 * saved fields. The save methods validate the visible form, write the values into the same
 * WanCfgBean and ask the model to apply it. The action observer then moves on to the Wi-Fi setup
 * route or shows the WAN-failure dialog. The connectType field is the single piece of screen
 * state, and the back button, the title back arrow and the Next-button enabling all read it.
 */
package hik.wireless.router.ui.init.net

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SnackbarUtils

import app.core.AppManager
import acap.util.LocationFormatter
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.dialog2.ResultDialog
import app.ui.filter.AsciiInputFilter
import app.ui.filter.restricted.RestrictedInputFilter as AllowedCharFilter
import app.util.ComUtils
import app.span.LoadingDialogManager
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutIds
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds

import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

@Route(path = "/router/network_cfg_activity")
class RouInitNetCfgActivity : AppCompatActivity() {
    /**
     * Current panel key, which is "NoSelect" for the type chooser or one of the connectType
     * strings written to WanCfgBean. Only selectConnectType changes it, so it always matches what
     * is on screen.
     */
    private var connectType = "NoSelect"
    /**
     * Copied from the active login's device in checkWanState, with 0 when there is no login or
     * device. It picks the start-up request and decides what happens after a successful save
     * (action 1).
     */
    private var wanType = 0
    private lateinit var model: RouInitNetCfgModel

    /**
     * Observers are registered before checkWanState so that the LiveData results of the requests
     * it starts are not missed; the title is set here and is replaced later by selectConnectType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.rou_activity_init_net_cfg)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect)
        model = ViewModelProvider(this).get(RouInitNetCfgModel::class.java)
        observeViewModel()
        setListener()
        checkWanState()
    }
    /**
     * Back is handled here without calling super. From the chooser the user is told to finish
     * setup first; from a form panel the screen returns to the chooser. Either way the key returns
     * false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SnackbarUtils.dismiss()
            if (connectType == "NoSelect") {
                ToastUtil.showFailRes(StringRes.com_hint_complete_set_first)
            } else selectConnectType("NoSelect")
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Resets to a blank state before selectConnectType shows one panel, so two panels are never
     * visible at once; it also hides the title back arrow, which only the form panels turn back
     * on.
     */
    private fun hideAllNetLayouts() {
        findViewById<ImageView>(ViewIds.title_left_btn).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.net_connect_type_layout).visibility = View.GONE
        findViewById<NestedScrollView>(ViewIds.net_dial_up_layout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.net_dynamic_layout).visibility = View.GONE
        findViewById<NestedScrollView>(ViewIds.net_static_layout).visibility = View.GONE
    }
    //////////////////////////////////////////
    ///////////检查外网状态///////////////////
    /////////////////////////////////////////
    private fun checkWanState() {
        var loginInfo = AppManager.activeLogin
        wanType = loginInfo?.devBean?.localType ?: 0
        LoadingDialogManager.showTopRes(StringRes.com_loading_check_wan)
        if (wanType == 7) {
            model.loginAndInitSystem()
        } else {
            model.getPortList()
        }
        // LAN data is requested in every case, because saveStaticIp later checks the entered WAN
        // address against model.ipAddress.
        model.requestLanData()
    }
    /////////////////////////////////////////
    ///////////网络状态提示对话框/////////////
    /////////////////////////////////////////
    private fun showWanNotConnectDialog() {
        val dialog = ResultDialog(this)
        dialog.setTitleText(StringRes.com_hint_dlg_wan_not_connect)
        dialog.setResultIcon(ResDrawable.com_toast_fail)
        dialog.setCancelable(false)
        dialog.setTitleColor(ColorIds.com_toast_fail)
        dialog.setNextStepText(StringRes.com_hint_wan_err_try)
        // Retry shows the top loading dialog and asks the model for WAN info again before closing
        // this dialog.
        dialog.setConfirmListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, info: String) {
                LoadingDialogManager.showTop()
                model.requestWanInfo()
                dlg.dismiss()
            }
        })
        // The cancel path reloads the WAN configuration instead, which through the wanCfg observer
        // puts the user back on the panel for the device's stored type.
        dialog.setCancelListener { dlg -> model.requestWanCfg() }
        dialog.show()
    }

    //////////////////////////////////////////
    ///////////保存上网方式//////////////////
    /////////////////////////////////////////
    private fun saveConnectType() {
        model.wanCfg.value!!.connectType = connectType
        model.setDynamicIp()
    }

    //////////////////////////////////////////
    ///////////保存拨号参数/////////////////
    /////////////////////////////////////////
    private fun saveDialUpConfig() {
        val account = findViewById<EditText>(ViewIds.account_edit).text.toString().trim()
        val psd = findViewById<PsdEditText>(ViewIds.psd_edit).text.toString().trim()
        if (account.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_band_name_empty
            )
            return
        }
        if (psd.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_band_psd_empty
            )
            return
        }
        // These writes are null-safe, but dialUp is still called even if wanCfg has no value.
        model.wanCfg.value?.userName = account
        model.wanCfg.value?.password = psd
        model.wanCfg.value?.connectType = "DialUpInternet"
        model.dialUp()
    }

    //////////////////////////////////////////
    ///////////保存静态IP ////////////////////
    /////////////////////////////////////////
    private fun saveStaticIp() {
        val ip = findViewById<EditText>(ViewIds.ip_edit).text.toString().trim()
        val mask = findViewById<EditText>(ViewIds.net_mask_edit).text.toString().trim()
        val gateway = findViewById<EditText>(ViewIds.gateway_edit).text.toString().trim()
        val dns1 = findViewById<EditText>(ViewIds.dns1_edit).text.toString().trim()
        val dns2 = findViewById<EditText>(ViewIds.dns2_edit).text.toString().trim()
        if (ip.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_input_ip
            )
            return
        }
        if (!VerifyUtils.isValidIpAddress(ip)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_ip
            )
            return
        }
        if (mask.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_input_mask
            )
            return
        }
        if (!VerifyUtils.isValidNetmask(mask)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_subnet_mask
            )
            return
        }
        if (gateway.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_input_getway
            )
            return
        }
        if (!VerifyUtils.isValidIpAddress(gateway)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_default_getway
            )
            return
        }
        if (dns1.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_input_dns1
            )
            return
        }
        if (!VerifyUtils.isValidIpAddress(dns1)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_dns1
            )
            return
        }
        // DNS2 is optional: an empty value skips the format check, and any text that is entered
        // must be a valid address.
        if (!TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_dns2
            )
            return
        }
        if (dns1 == dns2) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_second_dns_and_first_nds_same_tips
            ) //第二DNS与首选DNS相同
            return
        }

        //IP地址处于网络／广播地址
        when (VerifyUtils.checkIpGateway(ip, gateway, mask)) {
            VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                SnackbarHelper.showResource(
                    findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                    StringRes.com_err_ip_gateway_not_match
                )
                return
            }
            VerifyUtils.IpError.NETWORK_ADDRESS -> {
                SnackbarHelper.showResource(
                    findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                    StringRes.com_err_is_network_address
                )
                return
            }
            VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                SnackbarHelper.showResource(
                    findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                    StringRes.com_err_is_broadcast_address
                )
                return
            }
            else -> {}
        }

        //校验LAN IP 与WAN IP不在同一网段
        val cfg = model.ipAddress.value
        if (cfg != null) {
            if (ComUtils.isWanAndLanSameSegment(ip, mask, cfg.ipAddress, cfg.subnetMask)) {
                SnackbarHelper.showText(
                    findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                    getString(StringRes.com_ip_lanip_not_same_segment_tips, cfg.ipAddress)
                )
                return
            }
        }
        // Inside apply, a bare gateway would mean the local string, so this.gateway is needed to
        // set the bean field. setStaticIp is called only if wanCfg holds a value.
        model.wanCfg.value?.apply {
            connectType = "staticIP"
            ipAddr = ip
            netMask = mask
            this.gateway = gateway
            primaryDns = dns1
            secondaryDns = dns2
            model.setStaticIp()
        }

    }

    /**
     * Goes to the Wi-Fi setup screen through ARouter; this activity is not finished here, so it
     * stays on the back stack.
     */
    private fun navigateToWifiCfg() {
        ARouter.getInstance().build("/router/wifi_cfg_activity").navigation()
    }

    ////////////////////////////////////////////////
    ///////////// 响应设置WAN口信息结果 /////////////
    ///////////////////////////////////////////////
    private fun observeViewModel() {
        // 获取互联网配置参数
        model.wanCfg.observe(this, object : Observer<WanCfgBean> {
            override fun onChanged(wanConfig: WanCfgBean?) {
                // A configuration with no connect type leaves the screen as it is, so the chooser
                // is not reset by incomplete data.
                if (wanConfig == null || wanConfig.connectType == null) {
                    return
                }
                // The device's stored type decides the first panel shown, and the matching fields
                // are then filled in. Each setText fires textWatcher, which re-runs
                // updateNextButtonState.
                selectConnectType(wanConfig.connectType!!)
                if (wanConfig.connectType == "DialUpInternet") {
                    findViewById<EditText>(ViewIds.account_edit).setText(wanConfig.userName)
                    findViewById<PsdEditText>(ViewIds.psd_edit).setText(wanConfig.password)
                }
                if (wanConfig.connectType == "staticIP") {
                    findViewById<EditText>(ViewIds.ip_edit).setText(wanConfig.ipAddr)
                    findViewById<EditText>(ViewIds.gateway_edit).setText(wanConfig.gateway)
                    findViewById<EditText>(ViewIds.net_mask_edit).setText(wanConfig.netMask)
                    findViewById<EditText>(ViewIds.dns1_edit).setText(wanConfig.primaryDns)
                    val dns2 = wanConfig.secondaryDns
                    // A secondary DNS equal to the com_empty_ip string is shown as a blank field.
                    // A save from this panel therefore writes an empty secondaryDns back instead
                    // of that string.
                    findViewById<EditText>(ViewIds.dns2_edit).setText(
                        if (dns2 == getString(StringRes.com_empty_ip)) "" else dns2
                    )
                }
            }
        })
        // Action codes are handled as follows: 1 is a successful apply and what follows depends on
        // wanType, 2 opens the WAN-failure dialog, 3 goes straight to Wi-Fi setup, and any other
        // value or null does nothing.
        model.action.observe(this, object : Observer<Int?> {
            override fun onChanged(action: Int?) {
                if (action != null) {
                    if (action == 1) {
                        when (wanType) {
                            // For wanType 6, the temporary device entry is promoted and the login
                            // info is saved before moving on.
                            6 -> {
                                AppManager.promoteTempDev()
                                AppManager.saveLoginInfo()
                                navigateToWifiCfg()
                            }
                            // For wanType 7, the code does not navigate here; it asks the model
                            // for the network status instead.
                            7 -> {
                                model.getNetStatus()
                            }
                            else -> {
                                navigateToWifiCfg()
                            }
                        }
                    } else if (action == 2) {
                        showWanNotConnectDialog()
                    } else if (action == 3) {
                        navigateToWifiCfg()
                    }
                }
            }
        })
    }

    ////////////////////////////////////////////////
    ///////////// 切换连接方式/////////////////////
    ///////////////////////////////////////////////
    private fun selectConnectType(cfg: String) {
        KeyboardUtils.hideSoftInput(this)
        connectType = cfg
        updateNextButtonState()
        when (cfg) {
            "NoSelect" -> {
                hideAllNetLayouts()
                findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_type) //网络方式
                findViewById<LinearLayout>(ViewIds.net_connect_type_layout).visibility = View.VISIBLE
                // The return link is hidden on the chooser because the chooser is already the
                // panel it returns to.
                findViewById<LinearLayout>(ViewIds.return_net_sel_layout).visibility = View.GONE
            }
            "DialUpInternet" -> {
                hideAllNetLayouts()
                findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect) //网络连接
                findViewById<ImageView>(ViewIds.title_left_btn).visibility = View.VISIBLE
                findViewById<NestedScrollView>(ViewIds.net_dial_up_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.return_net_sel_layout).visibility = View.VISIBLE
            }
            "staticIP" -> {
                hideAllNetLayouts()
                findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect) //网络连接
                findViewById<ImageView>(ViewIds.title_left_btn).visibility = View.VISIBLE
                findViewById<NestedScrollView>(ViewIds.net_static_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.return_net_sel_layout).visibility = View.VISIBLE
            }
            "dynamicIP" -> {
                hideAllNetLayouts()
                findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_net_connect) //网络连接
                findViewById<ImageView>(ViewIds.title_left_btn).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.net_dynamic_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.return_net_sel_layout).visibility = View.VISIBLE
            }
        }
    }

    ////////////////////////////////////////////////
    ///////////// 监听界面控件点击事件 /////////////
    ///////////////////////////////////////////////

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            updateNextButtonState()
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {

        }
    }

    /**
     * Called once from onCreate after setContentView, since every findViewById here depends on the
     * inflated layout.
     */
    private fun setListener() {
        // The title arrow follows the same rule as the back key in onKeyDown.
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                SnackbarUtils.dismiss()
                if (connectType == "NoSelect") {
                    ToastUtil.showFailRes(StringRes.com_hint_complete_set_first)
                } else
                    selectConnectType("NoSelect") //切换到网络方式选择界面
            }
        })
        // Tapping any empty part of the root layout closes the keyboard.
        findViewById<RelativeLayout>(ViewIds.activity_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                KeyboardUtils.hideSoftInput(this@RouInitNetCfgActivity)
            }
        })
        findViewById<RelativeLayout>(ViewIds.broad_band_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                selectConnectType("DialUpInternet")
                SnackbarUtils.dismiss()
            }
        })
        findViewById<RelativeLayout>(ViewIds.dynamic_ip_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                selectConnectType("dynamicIP")
                SnackbarUtils.dismiss()
            }
        })
        findViewById<RelativeLayout>(ViewIds.static_ip_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                selectConnectType("staticIP")
                SnackbarUtils.dismiss()
            }
        })
        findViewById<RelativeLayout>(ViewIds.bridge_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                selectConnectType("bridgeMode")
                SnackbarUtils.dismiss()
            }
        })
        findViewById<TextView>(ViewIds.dial_up_next_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                SnackbarUtils.dismiss()
                saveDialUpConfig()
            }
        })
        findViewById<TextView>(ViewIds.dynamic_next_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                SnackbarUtils.dismiss()
                saveConnectType()
            }
        })
        findViewById<TextView>(ViewIds.static_next_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                SnackbarUtils.dismiss()
                saveStaticIp()
            }
        })
        findViewById<TextView>(ViewIds.return_connect_txt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                SnackbarUtils.dismiss()
                selectConnectType("NoSelect") //切换到网络方式选择界面
            }
        })
        // A change in any field re-evaluates the Next buttons, including fields that belong to the
        // panel that is not shown.
        findViewById<EditText>(ViewIds.account_edit).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(ViewIds.psd_edit).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.ip_edit).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.gateway_edit).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.net_mask_edit).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.dns1_edit).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.dns2_edit).addTextChangedListener(textWatcher)

        // Account and password share one filter set chosen from the current login's device
        // description, which is an empty string when there is no login. Both branches cap input at
        // 127 characters and differ only in the character filter.
        val devDesc = AppManager.curLogin?.devBean?.deviceDesc ?: ""
        val filters: Array<InputFilter> = if (LocationFormatter.isSupported(devDesc)) {
            arrayOf(AllowedCharFilter(), InputFilter.LengthFilter(127))
        } else {
            arrayOf(AsciiInputFilter(), InputFilter.LengthFilter(127))
        }
        findViewById<PsdEditText>(ViewIds.psd_edit).filters = filters
        findViewById<EditText>(ViewIds.account_edit).filters = filters
    }

    /**
     * Enables the Next button of the visible form only when every required field has non-blank
     * text. In the other states no button is touched, so the dynamic-IP Next button is never
     * disabled by this method.
     */
    private fun updateNextButtonState(){
       if (connectType == "DialUpInternet"){
           val nextView = findViewById<TextView>(ViewIds.dial_up_next_btn)
           val psd = findViewById<PsdEditText>(ViewIds.psd_edit).text.toString()
           // Dial-up needs both password and account; for example, a password "abc" with an
           // account "   " leaves the button disabled.
           nextView.isEnabled = if (psd.trim().isNotEmpty()){
               val account = findViewById<EditText>(ViewIds.account_edit).text
               account.trim().isNotEmpty()
           }else{
               false
           }
       }else if (connectType == "staticIP"){
           val nextView = findViewById<TextView>(ViewIds.static_next_btn)
           val ip = findViewById<EditText>(ViewIds.ip_edit).text
           // Static IP needs IP, gateway, mask and DNS1. DNS2 is not required, so leaving it empty
           // still enables the button.
           nextView.isEnabled =  if (ip.trim().isNotEmpty()){
               val gateWay = findViewById<EditText>(ViewIds.gateway_edit).text
               if (gateWay.trim().isNotEmpty()){
                   val subnetMask = findViewById<EditText>(ViewIds.net_mask_edit).text
                   if (subnetMask.trim().isNotEmpty()){
                       val dns1 = findViewById<EditText>(ViewIds.dns1_edit).text.toString()
                       dns1.trim().isNotEmpty()
                   }else{
                       false
                   }
               }else{
                   false
               }
           }else{
               false
           }

       }
    }

}
