/*
 * Lets the user view and change a bridge device's LAN addressing, either dynamic or static IP. In
 * onCreate the activity gets a BriToolLocalNetModel, wires the click listeners and the digit-only
 * address fields, and observes the model's WAN and LAN LiveData. onStart asks the model to reload
 * LAN info each time the screen becomes visible, and the LAN observer then fills the form. The
 * netType field holds the mode on screen and is shared by the back handler, the save path and the
 * selection icons; showDynamicIp and showStaticIp set it while switching panels. Saving in static
 * mode validates every field before editing the model's LAN config in place and calling
 * requestSetLanInfo.
 */
package hik.wireless.bridge.ui.tool.net.local

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.SnackbarHelper
import app.util.ComUtils

import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils

@Route(path = "/bridge/tool_local_net_activity")
class BriToolLocalNetActivity : BriBaseActivity(), View.OnClickListener {

    /**
     * One watcher instance is shared by all five address fields, and its only effect is to dismiss
     * any visible snackbar while the user edits.
     */
    private val textWatcher = InputWatcher()
    /**
     * Mode on screen, normally "dynamicIP" or "staticIP". It starts as dynamic until the LAN
     * observer or a picker row replaces it, and handleBack, onSave and updateSelectImages all
     * branch on it.
     */
    private var netType = "dynamicIP"

    /**
     * Assigned in onCreate before observeModel runs, and onStart and onSave use it later, so it is
     * always set by the time they run.
     */
    private lateinit var model: BriToolLocalNetModel

    /**
     * Goes through handleBack so that back closes the type picker instead of the activity when the
     * picker is open.
     */
    public override fun onBackPressed() {
        handleBack()
    }

    override fun onClick(v: View?) {
        // Clicks that ComUtils.isFastClick reports as too quick are dropped before any action
        // runs.
        if (ComUtils.isFastClick()) {
            return
        }
        // Picking a row in the type list calls showDynamicIp or showStaticIp, which also sets
        // netType and hides the list again.
        when (v?.id) {
            ResourceIds.title_left_btn -> handleBack()
            ResourceIds.save_btn -> onSave()
            ResourceIds.switch_net_type_layout -> showConnectTypeSelection()
            ResourceIds.sel_dynamic_ip_layout -> showDynamicIp()
            ResourceIds.sel_static_ip_layout -> showStaticIp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.bri_activity_tool_local_net)

        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_local_net)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this,true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))

        // The ViewModelProvider scopes the model to this activity, so its LiveData is kept across
        // configuration changes.
        model = ViewModelProvider(this).get(BriToolLocalNetModel::class.java)

        setListener()
        // Needs model assigned first, because the observers attach to its LiveData.
        observeModel()
    }

    override fun onStart() {
        super.onStart()

        //刷新界面
        model.requestLanInfo()
    }

    private fun handleBack(){
        val connectTypeLayout = findViewById<LinearLayout>(ResourceIds.connect_type_layout)
        // With the picker open, back returns to the form of the current mode instead of leaving.
        // For example, if the picker was opened from dynamic mode, showDynamicIp runs. Any other
        // netType value finishes the activity.
        if (connectTypeLayout.visibility == View.VISIBLE) {
            LogUtils.d("backPressed mNetType --> $netType")
            when (netType) {
                "dynamicIP" -> showDynamicIp()
                "staticIP" -> showStaticIp()
                else->finish()
            }
        } else {
            finish()
        }
    }

    private fun onSave() {
        // Only the two screen mode values lead to a save. Dynamic mode sends the loaded LAN config
        // with only addressingType changed to "dynamic". If no config has loaded yet, that
        // assignment is skipped but requestSetLanInfo is still called.
        if (netType == "staticIP") {
            saveStaticIp()
        } else if (netType == "dynamicIP") {
                model.getLanConfig().value?.addressingType = "dynamic"
                model.requestSetLanInfo()
            }
        }

    // 更新模式选择图标
    private fun updateSelectImages() {
        val dynamicIpSelImg = findViewById<ImageView>(ResourceIds.dynamic_ip_select_img)
        // Both icons are hidden first and then only the one matching netType is shown. Any other
        // netType leaves both icons hidden.
        dynamicIpSelImg.visibility = View.GONE
        val staticIpSelImg = findViewById<ImageView>(ResourceIds.static_ip_select_img)
        staticIpSelImg.visibility = View.GONE
        when (netType) {
            "dynamicIP" -> dynamicIpSelImg.visibility = View.VISIBLE
            "staticIP" -> staticIpSelImg.visibility = View.VISIBLE
        }
    }

    // 设置使用限制
    private fun bindDigitsInput(editText:EditText, listener: DigitsKeyListener) {
        // Replacing the key listener limits which characters can be typed. The shared watcher is
        // added per field so that every field dismisses the snackbar.
        editText.keyListener = listener
        editText.addTextChangedListener(textWatcher)
    }

    // 设置静态IP
    private fun saveStaticIp() {
        // The trimmed values are used both for the checks and for the config that gets saved.
        val ip = findViewById<EditText>(ResourceIds.ip_address_edit).text.toString().trim()
        val netmask = findViewById<EditText>(ResourceIds.subnet_mask_edit).text.toString().trim()
        val gateway = findViewById<EditText>(ResourceIds.gateway_edit).text.toString().trim()
        val dns1 = findViewById<EditText>(ResourceIds.dns1_edit).text.toString().trim()
        val dns2 = findViewById<EditText>(ResourceIds.dns2_edit).text.toString().trim()

        // Checks run in a fixed order: IP, mask and gateway must be present and valid, and DNS is
        // optional. The first failure shows one snackbar message and aborts the save.
        if ("" == ip) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_input_ip)
            return
        }

        if (!VerifyUtils.isValidIpAddress(ip)) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_ip)
            return
        }

        if ("" == netmask) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_input_mask)
            return
        }

        if (!VerifyUtils.isValidNetmask(netmask)) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_subnet_mask)
            return
        }

        if ("" == gateway) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_input_getway)
            return
        }

        if (!VerifyUtils.isValidIpAddress(gateway)) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_default_getway)
            return
        }

        // An empty DNS field passes and is stored as an empty string.
        if (!TextUtils.isEmpty(dns1) && !VerifyUtils.isValidIpAddress(dns1)) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_dns1)
            return
        }

        if (!TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2)) {
            SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_set_dns2)
            return
        }

        //判断ip/gateway是否在同一网段
        val result = VerifyUtils.checkIpGateway(ip, gateway, netmask)
        // A null result means checkIpGateway found no conflict. IpError values other than the
        // three handled ones fall to else and do not block the save.
        if (null != result) {
            when (result) {
                VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {//ip和gateway不在同一网段
                     SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_ip_gateway_not_match)
                     return
                }
                VerifyUtils.IpError.NETWORK_ADDRESS -> {//ip不能使网络地址
                    SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout),  StringRes.com_err_is_network_address)
                    return
                }
                VerifyUtils.IpError.BROADCAST_ADDRESS -> {//ip不能是广播地址
                    SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_err_is_broadcast_address)
                    return
                }
                else -> {}
            }
        }

        //外网启用并且是静态IP的情况下判断ip是否和外网在同一个网段
        val wanCfg = model.getWanConfig().value
        // The segment check applies only when the WAN is enabled with a static connection. If WAN
        // info has not loaded, empty strings are passed to isWanAndLanSameSegment.
        if (wanCfg?.enabled == true) {
            val connectType: String = model.getWanConfig().value?.connectType ?: ""
            if (connectType == "staticIP") {
                // 局域网和静态外网IP网段相同则提示用户不能这样设置
                LogUtils.d("setStaticIp wanCfg --> ${model.getWanConfig().value}")
                val wanInfo= model.getWanInfoData().value
                LogUtils.d("setStaticIp wanInfo --> $wanInfo")
                val wanIP = wanInfo?.ipAddress ?: ""
                val wanMask = wanInfo?.subnetMask ?: ""
                LogUtils.d("setStaticIp lan info ip --> $ip , mask --> $netmask")
                LogUtils.d("setStaticIp wan info wanIp --> $wanIP , wanSubnetMask --> $wanMask")
                if (ComUtils.isWanAndLanSameSegment(wanIP, wanMask, ip, netmask)) {
                    SnackbarHelper.showResource(findViewById(ResourceIds.snackbar_layout), StringRes.com_wan_lan_cannot_same_net_segment)
                    return
                }
            }
        }

          // 设置静态IP信息
           model.getLanConfig().value?.apply {
                // This block runs only when the LAN LiveData holds a value, so with nothing loaded
                // no request is sent. The fields are changed on that same object, which is then
                // submitted.
                addressingType = "static"
                this.ipAddress = ip
                subnetMask = netmask
                defaultGateway.ipAddress = gateway
                primaryDNS.ipAddress = dns1
                secondaryDNS.ipAddress = dns2

               model.requestSetLanInfo()
          }
    }

    // 网络连接类型的选择图标处理
    private fun showConnectTypeSelection() {
        // Picker mode changes the title, hides the form and the save button, and marks the current
        // mode's icon. The show methods reverse all of this.
        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_title_net_type)
        findViewById<LinearLayout>(ResourceIds.connect_type_layout).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.save_btn).visibility = View.GONE
        findViewById<NestedScrollView>(ResourceIds.wan_info_layout).visibility = View.GONE
        updateSelectImages()
    }

    private fun observeModel(){

        model.getWanConfig().observe(this, Observer { wanCfg ->
            if(wanCfg.enabled){
                findViewById<LinearLayout>(ResourceIds.switch_net_type_layout).visibility = View.GONE
                findViewById<View>(ResourceIds.view_grey2).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(ResourceIds.switch_net_type_layout).visibility = View.VISIBLE
                findViewById<View>(ResourceIds.view_grey2).visibility = View.VISIBLE
            }
        })

        model.getLanConfig().observe(this, Observer { lanCfg ->
            val connType = lanCfg.addressingType
            // An empty addressingType is ignored entirely. Otherwise netType first takes the raw
            // value, and the show methods then replace "dynamic" or "static" with the screen
            // values. Any other value stays as it is and matches neither save branch.
            if (TextUtils.isEmpty(connType).not()) {
                netType = connType
                if (connType == "dynamic") {
                    showDynamicIp()
                } else if (connType == "static") {
                    showStaticIp()
                }

                // All fields are filled whatever the mode, so the static form is prefilled even
                // while dynamic mode is shown. Null addresses are passed on as empty strings.
                findViewById<EditText>(ResourceIds.ip_address_edit).setText(ComUtils.blankIfNoIp(lanCfg.ipAddress ?: ""))
                findViewById<EditText>(ResourceIds.subnet_mask_edit).setText(ComUtils.blankIfNoIp(lanCfg.subnetMask ?: ""))
                findViewById<EditText>(ResourceIds.gateway_edit).setText(ComUtils.blankIfNoIp(lanCfg.defaultGateway.ipAddress ?: ""))
                findViewById<EditText>(ResourceIds.dns1_edit).setText(ComUtils.blankIfNoIp(lanCfg.primaryDNS.ipAddress ?: ""))
                findViewById<EditText>(ResourceIds.dns2_edit).setText(ComUtils.blankIfNoIp(lanCfg.secondaryDNS.ipAddress ?: ""))
            }
        })
    }

    // 显示动态IP模式
    private fun showDynamicIp() {
        // Set before the views change, so a later back or save sees dynamic mode.
        netType = "dynamicIP"

        findViewById<TextView>(ResourceIds.save_btn).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_local_net)
        findViewById<LinearLayout>(ResourceIds.connect_type_layout).visibility = View.GONE
        findViewById<TextView>(ResourceIds.net_type_txt).setText(StringRes.com_net_type_dynamic_ip)
        // Dynamic mode hides only the static input block, while the surrounding scroll area stays
        // visible.
        findViewById<LinearLayout>(ResourceIds.ip_static_layout).visibility = View.GONE
        findViewById<NestedScrollView>(ResourceIds.wan_info_layout).visibility = View.VISIBLE
    }

    // 显示静态IP模式
    private fun showStaticIp() {
        // Mirrors showDynamicIp, except that the static address block is shown.
        netType = "staticIP"
        findViewById<TextView>(ResourceIds.save_btn).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_local_net)
        findViewById<LinearLayout>(ResourceIds.connect_type_layout).visibility = View.GONE
        findViewById<TextView>(ResourceIds.net_type_txt).setText(StringRes.com_net_type_static_ip)
        findViewById<LinearLayout>(ResourceIds.ip_static_layout).visibility = View.VISIBLE
        findViewById<NestedScrollView>(ResourceIds.wan_info_layout).visibility = View.VISIBLE
    }


    private fun setListener() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(ResourceIds.switch_net_type_layout).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.save_btn).setOnClickListener(this)

        findViewById<RelativeLayout>(ResourceIds.sel_dynamic_ip_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.sel_static_ip_layout).setOnClickListener(this)

        //IP输入框只允许输入数字和点
        val ipDigitsListener = DigitsKeyListener.getInstance("0123456789.")

        // One listener instance serves all five fields and accepts only digits and dots. Whether
        // the address format is valid is checked only at save time.
        bindDigitsInput(findViewById(ResourceIds.ip_address_edit), ipDigitsListener)
        bindDigitsInput(findViewById(ResourceIds.subnet_mask_edit), ipDigitsListener)
        bindDigitsInput(findViewById(ResourceIds.gateway_edit), ipDigitsListener)
        bindDigitsInput(findViewById(ResourceIds.dns1_edit), ipDigitsListener)
        bindDigitsInput(findViewById(ResourceIds.dns2_edit), ipDigitsListener)
    }

    // 输入框监听
    class InputWatcher : TextWatcher{
        override fun afterTextChanged(s: Editable?) {

        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Any edit clears the snackbar currently shown, so a stale validation error disappears
            // as soon as the user corrects the input.
            SnackbarHelper.dismiss()
        }
    }
}
