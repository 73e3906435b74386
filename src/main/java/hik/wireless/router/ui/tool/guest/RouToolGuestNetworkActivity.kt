/*
 * Android screen that shows and edits a router's guest Wi-Fi settings through
 * RouToolGuestNetworkViewModel. onCreate sets up filters, observers and listeners; onStart asks
 * the view model for the current settings, and the guestNetCfg observer copies them into the
 * on-screen fields. Those fields then serve as the form state: the list and input dialogs write
 * into them, and saveConfig reads them back. saveConfig validates the fields, converts the display
 * text into the device's values, and sends the result only after the user confirms. The same
 * device checks (localType 7, 2, isDataReady) decide here and in saveConfig whether one shared
 * name or two per-band names are used.
 */
package hik.wireless.router.ui.tool.guest

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils

import app.core.AppManager
import acap.util.LocationFormatter
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.InputDialog
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.AsciiQuoteInputFilter as NoSpecialCharFilter
import app.ui.filter.PasswordInputFilter as PasswordCharFilter
import app.ui.filter.restricted.RestrictedInputFilter
import app.util.AppLog
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.resource2.ColorIds
import app.resource2.CommonResIds
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.dialog3.ListDialog

import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.rou_activity_tool_guest_network.*

@Route(path = "/router/tool_guest_network_activity")
class RouToolGuestNetworkActivity : AppCompatActivity(), View.OnClickListener {

    // Assigned in onCreate before any other method runs, so the observers, listeners and onStart
    // can use it without a null check.
    lateinit var viewModel: RouToolGuestNetworkViewModel

    // The order matters: the view model must exist before initView, which may call requestNatMode,
    // and before the LiveData observers are attached.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.rou_activity_tool_guest_network)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(top_bar_layout)

        // Scoped to this activity through ViewModelProvider, so the same instance and its LiveData
        // survive configuration changes.
        viewModel = ViewModelProvider(this).get(RouToolGuestNetworkViewModel::class.java)
        initView()
        initData()
        observeViewModel()
        setListener()
        LogUtils.d("AppManager.isSptGuestNetworkUnifiedCfg --> ${AppManager.instance.isDataReady}")
    }

    // Sets input filters and hides sections the current device does not use; it reads device data
    // from AppManager.instance.curLogin, treating a missing login as an empty description or a
    // null type.
    fun initView() {
        val curSsid: String = AppManager.instance.curLogin?.devBean?.deviceDesc ?: ""
        // Both branches cap the password at 63 characters; they differ only in which character
        // filters come first.
        val ssidFilters = if (LocationFormatter.matches(curSsid)) {
            arrayOf(
                RestrictedInputFilter(),
                PasswordCharFilter(),
                InputFilter.LengthFilter(63)
            )
        } else {
            arrayOf(
                CharTypeInputFilter(),
                NoSpecialCharFilter(),
                InputFilter.LengthFilter(63)
            )
        }
        // Assigning filters replaces any earlier ones on the field, so the length limit comes only
        // from the chosen array.
        guest_pwd_edit.filters = ssidFilters

        val curSsid24: String = AppManager.instance.curLogin?.devBean?.deviceDesc ?: ""
        // Same device-description check as above, but for the two network names, which are capped
        // at 32 characters.
        val ssidFilters24 = if (LocationFormatter.matches(curSsid24)) {
            arrayOf(
                RestrictedInputFilter(),
                InputFilter.LengthFilter(32)
            )
        } else {
            arrayOf(
                CharTypeInputFilter(),
                InputFilter.LengthFilter(32)
            )
        }

        // Both band fields share one filter array; the filters are applied only to new input, not
        // to text set later.
        ssid_24g_text.filters = ssidFilters24
        ssid_5g_text.filters = ssidFilters24
        val localType = AppManager.instance.curLogin?.devBean?.localType
        AppLog.debug("initView localType : $localType")
        // For localType 7, or when isDataReady is true, only one name is shown; saveConfig uses
        // the same condition and copies that name to both bands.
        if (localType == 7 || AppManager.instance.isDataReady) {
            wifi_name_24g_text.setText(StringRes.com_wifi_name)
            line2.visibility = View.GONE
            wifi_5g_name_layout.visibility = View.GONE
        }

        // The switch starts off and the settings section starts hidden until the guestNetCfg
        // observer reports the real state.
        guess_network_switch.isChecked = false;
        can_be_hidden_layout.visibility = View.GONE
        // The NAT-mode request is made only when localType is neither 2 nor 7; for those two types
        // the speed row is hidden and stays hidden.
        val isSptNatMode = !(AppManager.instance.curLogin?.devBean?.localType == 2
                || AppManager.instance.curLogin?.devBean?.localType == 7)
        if (isSptNatMode) {
            viewModel.requestNatMode()
        } else {
            visitor_sharing_speed_layout.visibility = View.GONE
        }
    }

    // Only logs each entry of AppManager.instance.tagList; the same list later supplies the
    // duration choices in buildDurationItems.
    fun initData() {
        for (tag in AppManager.instance.tagList) {
            LogUtils.d("initData durationCapList it --> $tag")
        }
    }

    fun observeViewModel() {
        // Hides the speed row when the view model reports true and shows it on false.
        viewModel.hardwareNatLiveData.observe(this) {
            visitor_sharing_speed_layout.visibility = if (it) View.GONE else View.VISIBLE
        }
        // A save result of 0 clears any visible snackbar; other values leave the screen unchanged.
        viewModel.setGuestNetResult.observe(this, LoadingDismissObserver)
        // Each emission overwrites every form field, so any unsaved edits are lost when onStart
        // fetches again.
        viewModel.guestNetCfg.observe(this, Observer<GuestNetworkCfg> {
            val netCfg = it.guestNetCfg
            // A response without a settings bean is shown as a disabled guest network with the
            // settings hidden.
            if (netCfg == null) {
                LogUtils.e("getGuestNet netCfg is null ")
                guess_network_switch.isChecked = false
                can_be_hidden_layout.visibility = View.GONE
                SnackbarHelper.dismiss()
                return@Observer
            }
            AppLog.debug("getGuestNet guestNetCfg : $netCfg")
            val enable = netCfg.enable24
            val ssid24 = netCfg.ssid24
            val ssid58 = netCfg.ssid58
            val psw = netCfg.guestNetPsw24
            val effectiveDuration = netCfg.effectiveDuration
            val guestNetSpeed = netCfg.guestShareNetSpeed
            val speedLimitVal = netCfg.speedLimitValue
            // The 2.4 GHz enable flag alone drives both the switch and the visibility of the
            // settings section.
            can_be_hidden_layout.visibility = if (enable) View.VISIBLE else View.GONE
            guess_network_switch.isChecked = enable

            setting_body_layout.visibility = View.VISIBLE
            save_btn.visibility = View.VISIBLE
            ssid_24g_text.setText(ssid24)
            ssid_5g_text.setText(ssid58)
            guest_pwd_edit.setText(psw)
            AppLog.debug("getGuestNet effectiveDuration : $effectiveDuration")
            // Device durations are turned into display text. "always" becomes the localized always
            // string; for example "12 hours" becomes "12" plus the localized hour string. Any
            // other value leaves the field empty.
            if (effectiveDuration != null && !effectiveDuration.isEmpty()) {
                if (effectiveDuration == "always") {
                    effective_duration_text.setText(StringRes.com_duration_always)
                } else if (effectiveDuration.contains("hours")) {
                    // This replacement works only when the device string contains " hours" with a
                    // leading space; the contains check above looks for "hours" without it.
                    effective_duration_text.text = effectiveDuration.replace(
                        " hours",
                        getString(StringRes.com_duration_hour),
                        false
                    )
                } else effective_duration_text.text = ""
            } else {
                effective_duration_text.text = ""
            }
            // Preset speeds are shown as is. "unlimited" is localized, and "custom" is computed
            // from speedLimitValue. An unknown value leaves speed_text unchanged.
            if (!TextUtils.isEmpty(guestNetSpeed)) {
                if (guestNetSpeed == "unlimited") {
                    speed_text.setText(StringRes.com_guest_speed_unlimited)
                } else if (guestNetSpeed == "2Mbps" || guestNetSpeed == "4Mbps" || guestNetSpeed == "8Mbps") {
                    speed_text.text = guestNetSpeed
                } else if (guestNetSpeed == "custom") {
                    // Zero is shown as "0" plus the unit string, so a custom speed of zero is not
                    // treated as unlimited.
                    if (speedLimitVal == 0) {
                        speed_text.text = 0.toString() + getString(StringRes.com_mbps_unit)
                    } else {
                        // The stored value is 1024 times the Mbps figure, so integer division
                        // turns 5120 into "5" plus the unit; saveConfig multiplies by 1024 again.
                        speed_text.text =
                            (speedLimitVal / 1024).toString() + getString(StringRes.com_mbps_unit)
                    }
                }
            }
        })
    }

    // Routes the four clickable views through onClick. The switch gets its own listener because it
    // must also toggle the settings section.
    fun setListener() {
        title_left_btn.setOnClickListener(this)
        effective_duration_layout.setOnClickListener(this)
        visitor_sharing_speed_layout.setOnClickListener(this)
        save_btn.setOnClickListener(this)
        // Toggling only changes visibility and clears the snackbar; nothing is sent until save is
        // confirmed.
        guess_network_switch.setOnCheckedChangeListener { _, isChecked ->
            can_be_hidden_layout.visibility = if (isChecked) View.VISIBLE else View.GONE
            SnackbarHelper.dismiss()
        }
    }

    // Fetching in onStart rather than onCreate reloads the settings every time the screen becomes
    // visible again.
    override fun onStart() {
        super.onStart()
        viewModel.requestGuestNet()
    }

    // A null view or an unlisted id falls through the when and does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.title_left_btn -> {
                this.finish()
            }

            ViewIds.effective_duration_layout -> {
                showEffectiveDurationDialog()
            }

            ViewIds.visitor_sharing_speed_layout -> {
                showSpeedDialog()
            }

            ViewIds.save_btn -> {
                saveConfig()
            }
        }
    }

    // The chosen item's text is written straight into effective_duration_text, which saveConfig
    // later turns back into the device format.
    fun showEffectiveDurationDialog() {
        val dialog = ListDialog(this, buildDurationItems())
        dialog.setTitle(StringRes.com_allowed_online_time)
        dialog.setOkText(StringRes.com_ok)
        dialog.setSelectable(true)
        dialog.selectAll()
        dialog.setConfirmListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                // The display text, such as the localized hour form, is stored, not the device
                // string.
                effective_duration_text.text = info.name
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    // Speed options come from the com_visitor_sharing_speed array; picking the custom entry opens
    // a numeric input instead of setting the text.
    fun showSpeedDialog() {
        val listItems = buildSpeedItems()
        val dialog = ListDialog(this, listItems)
        dialog.setTitle(StringRes.com_isitor_sharing_speed)
        dialog.setOkText(StringRes.com_ok)
        dialog.setSelectable(true)
        dialog.selectAll()
        dialog.setConfirmListener(object : TextConfirmListener<ListItemEntity> {

            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                dlg.dismiss()
                val id: Int = info.id
                AppLog.debug("showChoiceSpeed id : $id")
                // item 4 asks for a custom speed value
                if (id == 4) {
                    showCustomSpeedDialog()
                } else {
                    speed_text.text = info.name
                }
            }
        })
        dialog.show()
    }

    // The user's number is stored as "<n>" plus the unit string in speed_text, and saveConfig
    // parses it back.
    fun showCustomSpeedDialog() {
        val customSpeedDlg = InputDialog(this)
        customSpeedDlg.setEditMode(true)
        customSpeedDlg.setNumericInput()
        customSpeedDlg.setTitleText(StringRes.com_input_custom_speed)
        customSpeedDlg.setOkTextColor(ColorIds.com_base_blue)
        customSpeedDlg.setOkText(StringRes.com_ok)
        customSpeedDlg.setIntegerOnly()
        customSpeedDlg.setConfirmListener(object : TextConfirmListener<String> {

            override fun onConfirm(dlg: DialogBase, info: String) {
                AppLog.debug("showCustomSpeed onSave info : $info")
                // On empty or out-of-range input the dialog stays open and a toast is shown; it
                // closes only on a valid value.
                if (TextUtils.isEmpty(info)) {
                    ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                    return
                } else {
                    val parseInt = info.toInt()
                    // Values from 1 to 1000 are accepted; 0 and 1001 are rejected with the same
                    // message.
                    if (parseInt < 1 || parseInt > 1000) {
                        ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                        return
                    }
                    dlg.dismiss()
                    speed_text.text = parseInt.toString() + getString(StringRes.com_mbps_unit)
                }
            }
        })
        customSpeedDlg.show()
    }

    // The fields are checked in a fixed order, and the first failure shows a snackbar and returns
    // before any config is built. The checks are: name or names, password, duration, then speed.
    fun saveConfig() {
        SnackbarHelper.dismiss()
        val switchState = guess_network_switch.isChecked
        val name24 = ssid_24g_text.text.toString().trim()
        val name58 = ssid_5g_text.text.toString().trim()
        val psw = guest_pwd_edit.text.toString().trim()
        val duration = effective_duration_text.text.toString().trim()
        val speed = speed_text.text.toString().trim()

        val localType = AppManager.instance.curLogin?.devBean?.localType
        // Single-name devices check only name24; other devices check each band's name for
        // emptiness and a 32-byte limit.
        if (localType == 7 || AppManager.instance.isDataReady) {
            if (TextUtils.isEmpty(name24)) {
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_wifi_name_greater_than_32)
                return
            }
            // The length is counted in UTF-8 bytes, not characters, so 11 three-byte characters
            // (33 bytes) fail even though only 11 characters are typed.
            val wifiName = VerifyUtils.utf8ByteLength(name24)
            if (wifiName > 32) {
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_wifi_name_greater_than_32)
                return
            }
        } else {
            if (TextUtils.isEmpty(name24)) {
                SnackbarHelper.showResource(
                    snackbar_layout,
                    StringRes.com_24g_name_greater_than_32
                )
                return
            }
            val name24Len = VerifyUtils.utf8ByteLength(name24)
            if (name24Len > 32) {
                SnackbarHelper.showResource(
                    snackbar_layout,
                    StringRes.com_24g_name_greater_than_32
                )
                return
            }

            if (TextUtils.isEmpty(name58)) {
                SnackbarHelper.showResource(
                    snackbar_layout,
                    StringRes.com_5g_name_greater_than_32
                )
                return
            }
            val name58Len = VerifyUtils.utf8ByteLength(name58)
            if (name58Len > 32) {
                SnackbarHelper.showResource(
                    snackbar_layout,
                    StringRes.com_5g_name_greater_than_32
                )
                return
            }
        }

        // An empty password is allowed and later means an open network. A non-empty one needs at
        // least 8 characters and ASCII only.
        if (!TextUtils.isEmpty(psw)) {
            if (psw.length < 8) {
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_wifi_psd_short)
                return
            }
            if (!VerifyUtils.isAsciiOnly(psw)) {
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_wifi_psd)
                return
            }
        }

        if (TextUtils.isEmpty(duration)) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_effective_duration_not_empty
            )
            return
        }


        // A speed is required only on device types that show the speed row, the same types for
        // which initView requested NAT mode.
        if (localType != 7 && localType != 2) {
            if (TextUtils.isEmpty(speed)) {
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_guest_speed_not_empty)
                return
            }
        }

        // The same switch state and password are written to both bands.
        val netCfg = GuestNetworkCfg.GuestNetworkCfgBean()
        netCfg.enable24 = switchState
        netCfg.enable58 = switchState
        netCfg.guestNetPsw24 = psw
        netCfg.guestNetPsw58 = psw
        netCfg.ssid24 = name24
        // Single-name devices send the 2.4 GHz name for 5 GHz as well, because the 5 GHz field is
        // hidden.
        if (localType == 7 || AppManager.instance.isDataReady) {
            netCfg.ssid58 = name24
        } else {
            netCfg.ssid58 = name58
        }
        // This reverses the observer's mapping. The localized always text becomes "always", and
        // the localized hour string becomes " hours", for example "12" plus hour text becomes "12
        // hours".
        if (duration == getString(StringRes.com_duration_always)) {
            netCfg.effectiveDuration = "always"
        } else {
            // Text that contains neither localized form is sent unchanged.
            netCfg.effectiveDuration =
                duration.replace(getString(StringRes.com_duration_hour), " hours", false)
        }
        val guestSpeedList =
            StringUtils.getStringArray(CommonResIds.com_visitor_sharing_speed)
        // An empty speed leaves both speed fields at the bean's defaults; this can happen only on
        // device types where the check above was skipped.
        if (!TextUtils.isEmpty(speed)) {
            // The first array entry is taken to be the unlimited option and is compared in its
            // localized form.
            if (speed == guestSpeedList[0]) {
                netCfg.guestShareNetSpeed = "unlimited"
                netCfg.speedLimitValue = 0
            } else if (speed == "2Mbps" || speed == "4Mbps" || speed == "8Mbps") {
                netCfg.guestShareNetSpeed = speed
                // Presets are stored as 1024 times their Mbps figure, for example "4Mbps" becomes
                // 4096.
                netCfg.speedLimitValue = speed.replace("Mbps", "", false).toInt() * 1024
            } else {
                netCfg.guestShareNetSpeed = "custom"
                netCfg.speedLimitValue = speed.replace("Mbps", "", false).toInt() * 1024
            }
        }
        // The security mode follows from the password: none when it is empty, otherwise a mode
        // chosen by AppManager.instance.isFirmwareUpgrading.
        if (TextUtils.isEmpty(psw)) {
            netCfg.securityMode = "NONE"
        }else{
            if(AppManager.instance.isFirmwareUpgrading){
                netCfg.securityMode = "WPA2-PSK/WPA3-SAE"
            }else{
                netCfg.securityMode = "WPA/WPA2-PSK"
            }

        }
        val setNetCfg = GuestNetworkCfg()
        AppLog.debug("save networkCfg : $netCfg")
        setNetCfg.guestNetCfg = netCfg

        // The settings are sent only from the OK button of this confirmation; cancelling discards
        // the built config.
        val confirmDlg = ConfirmDialog(this)
        confirmDlg.setHintText(StringRes.com_tips_save_restart_wifi_notice)
        confirmDlg.setOkText(StringRes.com_ok)
        confirmDlg.setOkTextColor(ColorIds.com_base_red)
        confirmDlg.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                // The result arrives through setGuestNetResult and LoadingDismissObserver.
                viewModel.setGuestNet(setNetCfg)
            }
        })
        confirmDlg.show()
    }

    // Uses the fixed resource array when tagList is empty, otherwise the device-supplied tags; an
    // item is pre-selected when its text equals the current field text.
    fun buildDurationItems(): List<ListItemEntity> {
        val listItems = mutableListOf<ListItemEntity>()
        val curText = effective_duration_text.text.toString().trim()
        var timeArr = arrayOf<String>()
        // CollectionUtils.isEmpty treats a null list as empty as well.
        if (CollectionUtils.isEmpty(AppManager.instance.tagList)) {
            timeArr = StringUtils.getStringArray(CommonResIds.com_internet_access_length)
        } else {
            timeArr = buildDurationArray()
        }

        for (i in timeArr.indices) {
            val item = ListItemEntity(i, timeArr[i])
            // Matching is on exact display text, so a value the observer left empty selects
            // nothing.
            item.select = timeArr[i] == curText
            listItems.add(item)
        }
        return listItems
    }

    // Converts each tag into the display form used by effective_duration_text, so the text
    // matching in buildDurationItems works against it.
    fun buildDurationArray(): Array<String> {
        val timeList = mutableListOf<String>()
        for (tag in AppManager.instance.tagList) {
            if (tag != "always") {
                timeList.add(tag.replace(" hours", getString(StringRes.com_duration_hour), false))
            } else {
                timeList.add(getString(StringRes.com_duration_always))
            }
        }
        return timeList.toTypedArray()
    }

    // Pre-selects the entry whose text equals speed_text. If nothing has matched by the last
    // entry, the last entry is selected as well.
    fun buildSpeedItems(): MutableList<ListItemEntity> {
        val listItems = mutableListOf<ListItemEntity>()
        val curSpeed = speed_text.text.toString().trim()
        val speedArr: Array<String> =
            StringUtils.getStringArray(CommonResIds.com_visitor_sharing_speed)
        var hasCustom = false
        for (i in speedArr.indices) {
            val item = ListItemEntity(i, speedArr[i])
            item.select = speedArr[i] == curSpeed
            if (item.select) {
                hasCustom = true
            }
            // For example, with "5" plus the unit showing, no preset matches and only the last
            // entry ends up selected.
            if (i == speedArr.size - 1 && !hasCustom) {
                item.select = true
            }
            listItems.add(item)
        }
        return listItems
    }

    // Stateless and shared as a single object, so it can observe from any instance of this
    // activity without keeping a reference to it.
    private object LoadingDismissObserver : Observer<Int> {
        override fun onChanged(t: Int?) {
            if (t != null && t == 0) {
                SnackbarHelper.dismiss()
            }
        }
    }
}
