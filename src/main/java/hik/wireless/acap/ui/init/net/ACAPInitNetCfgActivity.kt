/*
 * Runs the first-time WAN setup screen. The user picks a WAN port and one of three connection
 * types (dial-up, dynamic IP or static IP), fills in the matching form, and the entries are
 * checked here before they go to ACAPInitNetCfgModel. The view model holds the shared state: its
 * LiveData fields carry the WAN list, the current WAN config, and the LAN and other-WAN addresses.
 * The observers in observeViewModel copy that state into the views. selectedType changes only
 * through applyConnectType, and it decides which form is visible and which Next button
 * updateNextButtonState checks. When the model posts action 1, the screen routes to the Wi-Fi
 * setup page.
 */
package hik.wireless.acap.ui.init.net

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R
import app.acap.ui.adapter.WanListAdapter
import app.health.DeviceUtils2
import app.ui.filter.AsciiNoQuestionMarkFilter
import app.ui.filter.AsciiQuoteInputFilter
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.ui.base.IntValueListener
import app.util.AppLog
import app.util.ComUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SnackbarUtils
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

@Route(path = "/acap/init_net_cfg_activity")
class ACAPInitNetCfgActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener or observer can run, so every other method may use
     * it directly.
     */
    private lateinit var model: ACAPInitNetCfgModel
    /**
     * Holds one of "NoSelect", "DialUpInternet", "dynamicIP" or "staticIP". Only applyConnectType
     * writes it, and the back key and the title button read it to decide between a toast and
     * returning to the chooser.
     */
    private var selectedType = "NoSelect"
    /**
     * Stays -1 until wanInfoData delivers a value or a list item is clicked. submitStaticIp skips
     * the wanIpListData entry with this id, so that a WAN is not compared against itself. While it
     * is -1, no entry is skipped unless one has that id.
     */
    private var selectedWanId = -1
    /**
     * One instance is shared by all seven input fields. Every change calls updateNextButtonState,
     * which rereads all the fields, so it does not matter which field fired.
     */
    private val textWatcher: TextWatcher = InputChangeWatcher()

    /**
     * The order matters. setListener installs the input filters and the text watcher before
     * observeViewModel can fill the fields. Text set by the observers therefore passes through the
     * filters and refreshes the Next buttons. initData runs last, after the observers are
     * registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_init_net_cfg)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_title_net_connect)
        model = ViewModelProvider(this)[ACAPInitNetCfgModel::class.java]
        setListener()
        observeViewModel()
        initData()
    }

    /**
     * Only starts the model requests. The results arrive through the LiveData observers set up in
     * observeViewModel.
     */
    private fun initData() {
        model.getAllWanList()
        model.requestLanInfo()
    }

    /**
     * Each click toggles the WAN list open or closed and swaps the arrow icon. The adapter is
     * rebuilt on every call, including the call that closes the list. Both wanListData and
     * wanInfoData must already hold values, because the !! calls throw otherwise.
     */
    private fun showWanPop() {
        val wanList = model.wanListData.value
        AppLog.debug("showWanPop --> $wanList")
        val wanListLayout =
            findViewById<LinearLayout>(R.id.wan_list_layout)
        if (wanListLayout.visibility == View.VISIBLE) {
            wanListLayout.visibility = View.GONE
            findViewById<ImageView>(R.id.wan_arrow_img)
                .setImageResource(R.drawable.com_arrow_down_open)
        } else {
            wanListLayout.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.wan_arrow_img)
                .setImageResource(R.drawable.com_arrow_up_close)
        }
        val wanRecycler =
            findViewById<RecyclerView>(R.id.wan_recycler)
        wanRecycler.setLayoutManager(LinearLayoutManager(this))
        val wanListAdapter =
            WanListAdapter(this, wanList!!)
        // Marks the WAN that is currently in wanInfoData, so the open list highlights the active
        // port.
        wanListAdapter.setSelectedId(model.wanInfoData.value!!.id)
        val wanRec = findViewById<RecyclerView>(R.id.wan_recycler)
        wanRec.setAdapter(wanListAdapter)
        wanListAdapter.setOnItemClickListener(object : IntValueListener {
            override fun onValue(position: Int) {
                // postValue delivers on the main thread later, so the wanInfoData observer runs
                // after this callback. selectedWanId is therefore also set directly below, so it
                // is correct at once.
                model.wanInfoData.postValue(
                    wanListAdapter.getData()[position]
                )
                val wanListLayout: LinearLayout =
                    findViewById(R.id.wan_list_layout)
                wanListLayout.visibility = View.GONE
                findViewById<ImageView>(R.id.wan_arrow_img)
                    .setImageResource(R.drawable.com_arrow_down_open)
                // Asks the model for the newly chosen WAN's connection type. The reply comes back
                // through the wanCfgData observer, which switches to the matching form.
                model.getConnectType()
                selectedWanId = wanListAdapter.getData()[position].id
            }
        })
    }

    /**
     * Validation runs in order: name present, password present, password ASCII only. The first
     * failure shows its snackbar and stops. Both values are trimmed before they are checked and
     * saved, so a password typed as " abc " is stored as "abc".
     */
    private fun saveDialUp() {
        val username = findViewById<EditText>(R.id.band_name_edit).text.toString()
            .trim()
        val psd = findViewById<PsdEditText>(R.id.band_psd_edit).text.toString().trim()
        if (username.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_band_name_empty
            )
            return
        }
        if (psd.isEmpty()) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_band_psd_empty
            )
            return
        }
        if (!VerifyUtils.isAsciiOnly(psd)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_band_psd
            )
            return
        }
        // These are safe calls, so the fields are written only when wanCfgData already holds a
        // config object loaded by the model.
        model.wanCfgData.value?.userName = username
        model.wanCfgData.value?.password = psd
        model.wanCfgData.value?.connectType = "DialUpInternet"
        model.dialUp()
    }

    private fun saveDynamicIp() {
        // Needs a loaded wanCfgData value; the !! throws if the model has not supplied one yet.
        model.wanCfgData.value!!.connectType = "dynamicIP"
        model.setDynamicIp()
    }

    /**
     * Validates the static IP form from cheapest to most involved, and the first failure shows one
     * snackbar and returns. The steps are: formats of IP, mask and gateway; whether DNS1 is
     * required; formats of DNS1 and DNS2; the two DNS servers must differ; IP, gateway and mask
     * must fit together; IP must differ from the gateway; no overlap with the LAN; no clash with
     * other WANs. Only when every step passes is an IPAddress built and passed to the model.
     */
    private fun submitStaticIp() {
        val ip = findViewById<EditText>(R.id.ip_edit).text.toString().trim()
        val mask =
            findViewById<EditText>(R.id.net_mask_edit).text.toString().trim()
        val gateway =
            findViewById<EditText>(R.id.gateway_edit).text.toString().trim()
        val dns1 = findViewById<EditText>(R.id.dns1_edit).text.toString().trim()
        val dns2 = findViewById<EditText>(R.id.dns2_edit).text.toString().trim()
        if (!VerifyUtils.isValidIpAddress(ip)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_ip
            )
            return
        }
        if (!VerifyUtils.isValidNetmask(mask)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_subnet_mask
            )
            return
        }
        if (!VerifyUtils.isValidIpAddress(gateway)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_default_getway
            )
            return
        }
        // DNS1 is mandatory except on the wireless hub model. This matches the optional hint set
        // in setListener and the Next-button rule in updateNextButtonState.
        if (!DeviceUtils2.isWirelessHubModel() && TextUtils.isEmpty(dns1)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_input_dns1
            )
            return
        }
        // Empty DNS fields skip the format check, so on the hub model an empty DNS1 is allowed
        // through.
        if (!TextUtils.isEmpty(dns1) && !VerifyUtils.isValidIpAddress(dns1)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_dns1
            )
            return
        }
        if (!TextUtils.isEmpty(dns2) && !VerifyUtils.isValidIpAddress(dns2)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_dns2
            )
            return
        }
        if (!TextUtils.isEmpty(dns1) && dns1 == dns2) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_second_dns_and_first_nds_same_tips
            )
            return
        }
        // A null result means the combination is accepted. Only the three error kinds listed get a
        // message; any other value falls through to the next checks.
        val error = VerifyUtils.checkIpGateway(ip, gateway, mask)
        if (error != null) {
            when (error) {
                VerifyUtils.IpError.IP_GATEWAY_NOT_MATCH -> {
                    SnackbarHelper.showResource(
                        findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                        R.string.com_err_ip_gateway_not_match
                    )
                    return
                }

                VerifyUtils.IpError.NETWORK_ADDRESS -> {
                    SnackbarHelper.showResource(
                        findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                        R.string.com_err_is_network_address
                    )
                    return
                }

                VerifyUtils.IpError.BROADCAST_ADDRESS -> {
                    SnackbarHelper.showResource(
                        findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                        R.string.com_err_is_broadcast_address
                    )
                    return
                }

                else -> {}
            }
        }
        if (ip == gateway) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                R.string.com_err_set_ip_equals_getway
            )
            return
        }
        // The LAN overlap check runs only once requestLanInfo has filled lanIpData. Before that
        // the check is skipped, not failed.
        val lanIpBean = model.lanIpData.value
        if (null != lanIpBean) {
            val lanIp = lanIpBean.ipAddress
            val lanMask = lanIpBean.subnetMask
            if (ComUtils.isWanAndLanSameSegment(ip, mask, lanIp, lanMask)) {
                SnackbarHelper.show(
                    findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                    getString(R.string.com_ip_lanip_not_same_segment_tips, lanIp)
                )
                return
            }
        }
        val list = model.wanIpListData.value
        if (null != list) {
            for (bean in list) {
                if (bean.wanId != selectedWanId) {
                    if (DeviceUtils2.isWirelessHubModel()) {
                        //wan ip与除自身的其他wanip是否同一网段
                        if (ComUtils.isWanAndLanSameSegment(ip, mask, bean.ipAddress, bean.subnetMask)) {
                            // The message names the other WAN by its port name when it has one,
                            // and by its numeric wanId otherwise.
                            if (TextUtils.isEmpty(bean.portName)) {
                                SnackbarHelper.show(
                                    findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                                    getString(
                                        R.string.com_ip_wanip_no_not_same_segment,
                                        bean.wanId,
                                        bean.ipAddress
                                    )
                                )
                            } else {
                                SnackbarHelper.show(
                                    findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                                    getString(
                                        R.string.com_ip_wanip_no_not_same_segment_1,
                                        bean.portName, bean.ipAddress
                                    )
                                )
                            }
                            return
                        }
                    } else {
                        //wan ip是否与除自身的其他wan ip相同
                        if (ip == bean.ipAddress) {
                            if (TextUtils.isEmpty(bean.portName)) {
                                SnackbarHelper.show(
                                    findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                                    getString(
                                        R.string.com_ip_wanip_no_not_same_segment_2,
                                        bean.wanId,
                                        bean.ipAddress
                                    )
                                )
                            } else {
                                SnackbarHelper.show(
                                    findViewById<CoordinatorLayout>(R.id.snackbar_layout),
                                    getString(
                                        R.string.com_ip_wanip_no_not_same_segment_3,
                                        bean.portName, bean.ipAddress
                                    )
                                )
                            }
                            return
                        }
                    }
                }
            }
        }
        // The IP, mask and gateway are copied into the request object exactly as they were typed,
        // after trimming.
        val ipAddress = IPAddress()
        ipAddress.ipAddress = ip
        ipAddress.subnetMask = mask
        val defaultGateway = DefaultGateway()
        defaultGateway.ipAddress = gateway
        ipAddress.defaultGateway = defaultGateway
        // DNS objects are attached unless both DNS fields equal the com_empty_ip resource text. If
        // only one field is filled, the other is still sent as an empty address.
        if (getString(R.string.com_empty_ip) == dns1 &&
            getString(R.string.com_empty_ip) == dns2
        ) {
            ipAddress.DNSEnable = false
        } else {
            ipAddress.DNSEnable = false
            val primaryDNS = PrimaryDNS()
            primaryDNS.ipAddress = dns1
            ipAddress.primaryDNS = primaryDNS
            val secondaryDNS = SecondaryDNS()
            secondaryDNS.ipAddress = dns2
            ipAddress.secondaryDNS = secondaryDNS
        }
        // The type is set only after every check has passed, so a rejected form leaves the model's
        // connectType unchanged.
        model.wanCfgData.value!!.connectType = "staticIP"
        model.setStaticIp(ipAddress)
    }

    /**
     * Wires the clicks, the text watcher and the input limits. It is called once from onCreate,
     * before any model data arrives.
     */
    private fun setListener() {
        // Behaves like the back key in onKeyDown. On the type chooser it only warns that setup
        // must be finished; on a form it returns to the chooser.
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener {
            SnackbarUtils.dismiss()
            if ("NoSelect" == selectedType) {
                ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
            } else {
                applyConnectType("NoSelect")
            }
        }
        findViewById<RelativeLayout>(R.id.activity_layout).setOnClickListener {
            KeyboardUtils.hideSoftInput(
                this
            )
        }
        // Opening the WAN picker also clears any validation snackbar that is still on screen.
        findViewById<LinearLayout>(R.id.wan_sel_layout).setOnClickListener {
            showWanPop()
            SnackbarUtils.dismiss()
        }
        findViewById<RelativeLayout>(R.id.broad_band_layout).setOnClickListener {
            applyConnectType(
                "DialUpInternet"
            )
        }
        findViewById<RelativeLayout>(R.id.dynamic_ip_layout).setOnClickListener {
            applyConnectType(
                "dynamicIP"
            )
        }
        findViewById<RelativeLayout>(R.id.static_ip_layout).setOnClickListener {
            applyConnectType(
                "staticIP"
            )
        }
        // Each Next button clears the previous error first, so only the snackbar from the current
        // validation stays visible.
        findViewById<TextView>(R.id.dial_up_next_btn).setOnClickListener {
            SnackbarHelper.dismiss()
            saveDialUp()
        }
        findViewById<TextView>(R.id.dynamic_next_btn).setOnClickListener {
            SnackbarHelper.dismiss()
            saveDynamicIp()
        }
        findViewById<TextView>(R.id.static_next_btn).setOnClickListener {
            SnackbarHelper.dismiss()
            submitStaticIp()
        }
        findViewById<TextView>(R.id.return_connect_txt).setOnClickListener {
            applyConnectType(
                "NoSelect"
            )
        }
        // Tapping the open list container closes it and resets the arrow, the same as choosing an
        // item.
        findViewById<LinearLayout>(R.id.wan_list_layout).setOnClickListener {
            val wanListLayout: LinearLayout =
                            findViewById(R.id.wan_list_layout)
                        wanListLayout.visibility = View.GONE
                        findViewById<ImageView>(R.id.wan_arrow_img)
                            .setImageResource(R.drawable.com_arrow_down_open)
                    }

        // Only the dial-up and static fields are watched, because those are the only forms whose
        // Next button depends on typed text.
        findViewById<EditText>(R.id.band_name_edit).addTextChangedListener(
            textWatcher
        )
        findViewById<PsdEditText>(R.id.band_psd_edit).addTextChangedListener(
            textWatcher
        )
        findViewById<EditText>(R.id.ip_edit).addTextChangedListener(
            textWatcher
        )
        findViewById<EditText>(R.id.gateway_edit).addTextChangedListener(
            textWatcher
        )
        findViewById<EditText>(R.id.net_mask_edit).addTextChangedListener(
            textWatcher
        )
        findViewById<EditText>(R.id.dns1_edit).addTextChangedListener(
            textWatcher
        )
        findViewById<EditText>(R.id.dns2_edit).addTextChangedListener(
            textWatcher
        )

        // 设置拨号用户名与拨号密码输入限制
        val filter: InputFilter
        val maxLength: Int
        // Dial-up name limits depend on the model. The hub model allows 80 characters with
        // AsciiNoQuestionMarkFilter; other models allow 127 with AsciiQuoteInputFilter. The
        // password uses the same character filter but always allows 127.
        if (DeviceUtils2.isWirelessHubModel()) {
            maxLength = 80
            filter = AsciiNoQuestionMarkFilter()
        } else {
            filter = AsciiQuoteInputFilter()
            maxLength = 127
        }
        val bandNameFilter = arrayOf<InputFilter>(
            filter,
            InputFilter.LengthFilter(maxLength)
        )
        val bandPsdFilter = arrayOf<InputFilter>(
            filter,
            InputFilter.LengthFilter(127)
        )
        // Assigning filters replaces any filters set in the layout, so these arrays are the only
        // limits on the two fields.
        findViewById<EditText>(R.id.band_name_edit).filters = bandNameFilter
        findViewById<PsdEditText>(R.id.band_psd_edit).filters = bandPsdFilter
        // The DNS1 hint follows the same model split as the DNS1 requirement in submitStaticIp.
        if (DeviceUtils2.isWirelessHubModel()) {
            findViewById<EditText>(R.id.dns1_edit).setHint(R.string.com_empty_opt_ip)
        } else {
            findViewById<EditText>(R.id.dns1_edit).setHint(R.string.com_empty_ip)
        }
    }

    /**
     * Each LiveData field of the model updates one part of the screen. Because the fields are
     * filled through setText, the input filters and the text watcher run as well, so the Next
     * buttons stay current.
     */
    private fun observeViewModel() {
        model.wanInfoData.observe(this) { wanInfoBean ->
            selectedWanId = wanInfoBean.id
            // An id of 0 shows a blank WAN name instead of the entry's name.
            if (wanInfoBean.id == 0) {
                findViewById<TextView>(R.id.wan_txt).text = ""
            } else {
                findViewById<TextView>(R.id.wan_txt).text = wanInfoBean.name
            }
        }
        model.wanCfgData.observe(this) { bean ->
            if (bean != null && bean.connectType != null) {
                // The loaded type switches to its form before the dial-up fields are filled. The
                // setText calls below fire the watcher, which rechecks the Next button with the
                // new text. A type that is not one of the four known strings changes selectedType
                // but no layout.
                applyConnectType(bean.connectType)
                if (bean.connectType == "DialUpInternet") {
                    findViewById<EditText>(R.id.band_name_edit).setText(bean.userName)
                    findViewById<PsdEditText>(R.id.band_psd_edit).setText(bean.password)
                }
            }
        }
        // Null gateway or DNS parts pass null to setText, and TextView shows that as an empty
        // field.
        model.addressCfgData.observe(this) { bean ->
            findViewById<EditText>(R.id.ip_edit).setText(bean.ipAddress)
            findViewById<EditText>(R.id.gateway_edit).setText(
                bean.defaultGateway
                    ?.ipAddress
            )
            findViewById<EditText>(R.id.net_mask_edit).setText(bean.subnetMask)
            findViewById<EditText>(R.id.dns1_edit).setText(bean.primaryDNS?.ipAddress)
            findViewById<EditText>(R.id.dns2_edit).setText(bean.secondaryDNS?.ipAddress)
        }
        // Only action code 1 leads to the Wi-Fi setup page; any other value or null is ignored.
        model.action.observe(this) { action ->
            if (action != null && action == 1) {
                navigateToWifiCfg()
            }
        }
    }

    /**
     * The title back button is hidden along with the forms. Each form branch in applyConnectType
     * shows it again, but the "NoSelect" branch leaves it hidden.
     */
    private fun hideAllLayouts() {
        findViewById<ImageView>(R.id.title_left_btn).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.net_connect_type_layout).setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.net_dial_up_layout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.net_dynamic_layout).setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.net_static_layout).setVisibility(View.GONE)
    }

    /**
     * Starts the next page by its route path; this activity is not finished here.
     */
    private fun navigateToWifiCfg() {
        ARouter.getInstance().build("/acap/init_wifi_cfg_activity").navigation()
    }

    /**
     * The single place where selectedType changes. It clears any snackbar, records the type,
     * rechecks the Next button, and then shows only the matching form together with the link back
     * to the chooser. "NoSelect" shows the type chooser and hides that link.
     */
    private fun applyConnectType(type: String) {
        SnackbarHelper.dismiss()
        selectedType = type
        // This runs before the form becomes visible and reads whatever text is already in the
        // fields. Later typing keeps the button current through the watcher.
        updateNextButtonState()
        when (type) {
            "DialUpInternet" -> {
                hideAllLayouts()
                findViewById<RelativeLayout>(R.id.net_dial_up_layout).setVisibility(
                    View.VISIBLE
                )
                findViewById<LinearLayout>(R.id.return_net_sel_layout).setVisibility(
                    View.VISIBLE
                )
                findViewById<ImageView>(R.id.title_left_btn).setVisibility(View.VISIBLE)
            }

            "staticIP" -> {
                hideAllLayouts()
                findViewById<RelativeLayout>(R.id.net_static_layout).setVisibility(
                    View.VISIBLE
                )
                findViewById<LinearLayout>(R.id.return_net_sel_layout).setVisibility(
                    View.VISIBLE
                )
                findViewById<ImageView>(R.id.title_left_btn).setVisibility(View.VISIBLE)
            }

            "dynamicIP" -> {
                hideAllLayouts()
                findViewById<LinearLayout>(R.id.net_dynamic_layout).setVisibility(
                    View.VISIBLE
                )
                findViewById<LinearLayout>(R.id.return_net_sel_layout).setVisibility(
                    View.VISIBLE
                )
                findViewById<ImageView>(R.id.title_left_btn).setVisibility(View.VISIBLE)
            }

            "NoSelect" -> {
                hideAllLayouts()
                findViewById<LinearLayout>(R.id.net_connect_type_layout).setVisibility(
                    View.VISIBLE
                )
                findViewById<LinearLayout>(R.id.return_net_sel_layout).setVisibility(
                    View.GONE
                )
            }
        }
    }

    /**
     * Closes the soft keyboard whenever the screen loses focus, so it does not stay open over the
     * next page.
     */
    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Back is handled here and is not passed to super. On the chooser it shows a reminder that
     * setup must be finished first; on a form it returns to the chooser.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SnackbarUtils.dismiss()
            if ("NoSelect" == selectedType) {
                ToastUtil.showFailRes(R.string.com_hint_complete_set_first)
            } else {
                applyConnectType("NoSelect")
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the dial-up and static forms have a button that depends on text; the other types leave
     * every button as it is. Values are trimmed, so a field that holds only spaces counts as
     * empty. For example, a name of "  " keeps the dial-up Next button disabled.
     */
    private fun updateNextButtonState() {
        if ("DialUpInternet" == selectedType) {
            val next = findViewById<TextView>(R.id.dial_up_next_btn)
            val nameOk = !TextUtils.isEmpty(
                findViewById<EditText>(R.id.band_name_edit)
                    .text.toString().trim()
            )
            val pwdOk = !TextUtils.isEmpty(
                findViewById<PsdEditText>(R.id.band_psd_edit)
                    .text.toString().trim()
            )
            next.setEnabled(nameOk && pwdOk)
        } else if ("staticIP" == selectedType) {
            // The hub model needs IP, gateway and mask. Other models also need DNS1, which matches
            // the DNS1 check in submitStaticIp.
            if (DeviceUtils2.isWirelessHubModel()) {
                // dns1 is optional on this model
                val next = findViewById<TextView>(R.id.static_next_btn)
                val ipOk = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.ip_edit)
                        .text.toString().trim())
                val gatewayOk = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.gateway_edit)
                        .text.toString().trim()
                )
                val maskOk = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.net_mask_edit)
                        .text.toString().trim())
                next.setEnabled(ipOk && gatewayOk && maskOk)
            } else {
                val next = findViewById<TextView>(R.id.static_next_btn)
                val ipOk = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.ip_edit)
                        .text.toString().trim()
                )
                val gatewayOk = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.gateway_edit)
                        .text.toString().trim())
                val maskOk = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.net_mask_edit)
                        .text.toString().trim()
                )
                val dns1Ok = !TextUtils.isEmpty(
                    findViewById<EditText>(R.id.dns1_edit)
                        .text.toString().trim()
                )
                next.setEnabled(ipOk && gatewayOk && maskOk && dns1Ok)
            }
        }
    }

    /**
     * This is an inner class so it can call the activity's updateNextButtonState. Only
     * onTextChanged does any work; the other two callbacks are left empty.
     */
    private inner class InputChangeWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            updateNextButtonState()
        }

        override fun afterTextChanged(editable: Editable) {}
    }
}
