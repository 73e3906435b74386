/*
 * Loads a bridge's wireless settings through BriToolWiFiSetModel, shows them in editable rows, and
 * sends a rebuilt config back after the user confirms a reboot prompt. onStart asks the model for
 * the capability set, the dial-switch state (only when AppManager reports PPPoE on) and the
 * current config. The three LiveData observers registered in subscribeUI fill widthList,
 * channelMap and mWorkScene and set the views. The working-mode text, the dial switch and the
 * band-width and channel rows are kept in step by the same enable/disable pattern, repeated in the
 * dial observer, the config observer, the dial switch listener and the work-scene dialog.
 * saveConfig reads the views back, checks the name and password, maps display strings to device
 * values and passes the result to the model only from the dialog's OK button.
 */
package hik.wireless.bridge.ui.tool.wifiset

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.resource.ColorIds
import com.hikvision.hikwifi.R
import com.hikvision.hikwifi.R.string as StringRes
import app.dialog.ListDialog
import app.core.AppManager
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.ui.filter.AlphanumericInputFilter
import app.ui.filter.CharTypeInputFilter as SsidInputFilter
import app.span.SnackbarHelper
import app.util.ComUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils.d
import hik.wireless.baseapi.entity.bridge.ChanNode
import hik.wireless.baseapi.entity.bridge.ChannelConfigCap
import hik.wireless.baseapi.entity.bridge.Country
import hik.wireless.baseapi.entity.bridge.WPA
import hik.wireless.baseapi.entity.bridge.Wireless
import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText
import kotlinx.android.synthetic.main.bri_activity_tool_wifi_set.*

@Route(path = "/bridge/tool_wifi_set_activity")
class BriToolWiFiSetActivity : BriBaseActivity(), View.OnClickListener {

    // Assigned in onCreate; onStart, the listeners and the observers all run after that, so they
    // always see it set.
    private lateinit var model: BriToolWiFiSetModel

    /**
     * 可选的频宽列表
     */
    private val widthList = mutableListOf<String>()

    /**
     * 可选的频宽对应的信道值
     */
    private val channelMap = mutableMapOf<String, String>()

    /**
     * 可选的工作场景
     */
    private var mWorkScene = ""

    /**
     * 输入框内容变化监听
     */
    private val textWatcher = WiFiSetTextWatcher()


    // Single click handler for the title back button, the save button and the three selectable
    // rows; each one is registered in setListener.
    override fun onClick(v: View?) {
        // A click that isFastClick reports as too quick is dropped here, so no dialog opens and no
        // save runs for it.
        if (ComUtils.isFastClick()) {
            return
        }
        // A null view matches no branch, so the click does nothing.
        when (v?.id) {
            R.id.title_left_btn -> {
                finish()
            }
            // Nothing is sent from here directly; saveConfig validates the fields and only the OK
            // button of its confirm dialog reaches the model.
            R.id.save_btn -> {
                saveConfig()
            }
            // This row and the channel row can be made unclickable or disabled by
            // applyChannelEnabled, and then this branch is never reached.
            R.id.channel_band_width_layout -> {
                showBandWidthDialog()
            }
            R.id.channel_layout -> {
                showChannelDialog()
            }
            R.id.working_mode_layout -> {
                showWorkSceneDialog()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_tool_wifi_set)
        findViewById<TextView>(R.id.title_txt).setText(StringRes.com_wifi_set)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is made transparent above, so the title bar is pushed down by the status
        // bar height to keep it from sitting under it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        // ViewModelProvider scoped to this activity returns the same model instance across
        // configuration changes, so data already loaded is kept.
        model = ViewModelProvider(this).get(BriToolWiFiSetModel::class.java)

        // Filters and listeners are attached before subscribeUI, so text set from loaded data
        // already passes through them, except the loaded password, which is set unfiltered.
        initInputs()
        setListener()
        // Observers are registered with this activity as lifecycle owner, so values are delivered
        // only while it is at least started, which includes the results of the requests made in
        // onStart.
        subscribeUI()

    }


    // All requests are repeated each time the screen becomes visible, so coming back to it reloads
    // the device state over any unsaved edits. The config observer reads dial_switch.isChecked, so
    // its lock state depends on whether the dial result was applied first.
    override fun onStart() {
        super.onStart()
        // 获取wifi能力集
        model.requestWirelessCap()

        // 拨号开关可见性
        if (AppManager.isPppoeOn()) {
            // The dial row and its divider are shown only under PPPoE. When hidden, dial_switch
            // keeps its current checked state, and saveConfig still copies it into dialUpEnabled.
            findViewById<LinearLayout>(R.id.dial_switch_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.line1).visibility = View.VISIBLE
            // 获取拨号开关配置
            model.requestDialSwitch()
        } else {
            findViewById<LinearLayout>(R.id.dial_switch_layout).visibility = View.GONE
            findViewById<View>(R.id.line1).visibility = View.GONE
        }

        // 获取无线配置
        model.requestWirelessCfg()
    }

    // Filters run in array order, the character filter first and then the length cap. Both fields
    // share one watcher.
    fun initInputs() {
        // 名称 : 最多32个字符
        val ssidFilter = arrayOf<InputFilter>(SsidInputFilter(), InputFilter.LengthFilter(32))
        // LengthFilter counts characters while saveConfig checks UTF-8 bytes, so 11 characters of
        // 3 bytes each (33 bytes) pass this filter but are rejected at save.
        findViewById<EditText>(R.id.ssid_name_edit).filters = ssidFilter
        // 密码 : 最多63个字符
        val pwdFilter = arrayOf<InputFilter>(AlphanumericInputFilter(), InputFilter.LengthFilter(63))
        // The 63 cap matches the upper bound saveConfig checks; the lower bound of 8 and the ASCII
        // rule are only enforced at save.
        findViewById<PsdEditText>(R.id.wifi_psd_edit).filters = pwdFilter
        // 配置的输入框需要监听输入
        findViewById<EditText>(R.id.ssid_name_edit).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(R.id.wifi_psd_edit).addTextChangedListener(textWatcher)
    }

    /**
     * 控制隐藏WiFi选项的显示
     */
    fun setHideWifiVisible(visible :Boolean) {
        // Hides both the section title and the row. The switch keeps its state, and saveConfig
        // writes hideSsid from it even while it is hidden.
        findViewById<TextView>(R.id.hide_wifi_title).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.hide_wifi_layout).visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     *  保存配置
     */
     fun saveConfig() {
         // 消除提示信息
         SnackbarHelper.dismiss()

         // 获取最原始的配置
         val wireless : Wireless = model.wirelessCfgLiveData().value?:Wireless()

         // 拨号开关配置
         wireless.dialUpEnabled = findViewById<Switch>(R.id.dial_switch).isChecked

         // 工作模式
         val workingMode =  findViewById<TextView>(R.id.working_mode_text).text.toString().trim()
         // The text only becomes non-empty once the config observer or the work-scene dialog has
         // set it.
         if (workingMode.isEmpty()) {
             SnackbarHelper.show(findViewById(R.id.snackbar_layout), getString(StringRes.com_working_mode_cannot_empty))
             return
         } else {
             // The shown text is matched against the localized labels. Text that matches none
             // leaves workScene at the loaded value. LiveData.value returns the held object, so
             // these writes go into the model's current config itself.
             when (workingMode) {
                 getString(StringRes.com_central_end_bridge) -> {
                     wireless.workScene = "centralTerminal"
                 }
                 getString(StringRes.com_computer_end_bridge) -> {
                     wireless.workScene = "computerRoom"
                 }
                 getString(StringRes.com_camera_end_bridge) -> {
                     wireless.workScene = "monitorTerminal"
                 }
             }
         }

         // Wifi名称
         val wifiName = findViewById<EditText>(R.id.ssid_name_edit).text.toString().trim()
         // ssid is written before it is checked, so an early return still leaves the trimmed name
         // in the object.
         wireless.ssid = wifiName
         // An empty name and a name that is too long show the same message.
         if (wifiName.isEmpty()) {
             SnackbarHelper.show(findViewById(R.id.snackbar_layout), getString(StringRes.com_ssid_greater_than_32))
             return
         } else if (VerifyUtils.utf8ByteLength(wifiName) > 32) {
             SnackbarHelper.show(findViewById(R.id.snackbar_layout), getString(StringRes.com_ssid_greater_than_32))
             return
         }

         // 加密开关
         val encryEnable = findViewById<Switch>(R.id.encryption_switch).isChecked
         // Debug log of the switch state used below.
         d("save encryptionSwitch --> $encryEnable")
         // 密码
         val wifiPwd = findViewById<PsdEditText>(R.id.wifi_psd_edit).text.toString().trim()

         // With encryption on, the mode is set to WPA2-personal before the password checks, so a
         // failed check returns with the mode already written.
         if (encryEnable) {
             wireless.wirelessSecurity.securityMode = "WPA2-personal"
             // The length is counted in characters after trimming, so a 7-character key or a key
             // that was only spaces fails here.
             if (wifiPwd.length < 8 || wifiPwd.length > 63) {
                 SnackbarHelper.show(findViewById(R.id.snackbar_layout),
                         getString(StringRes.com_err_wifi_psd_short))
                 return
             } else if (!VerifyUtils.isAsciiOnly(wifiPwd)) {
                 SnackbarHelper.showResource(findViewById(R.id.snackbar_layout),
                         StringRes.com_err_set_wifi_psd)
                 return
             }
         } else {
             // With encryption off, the typed password is still placed into sharedKey by the next
             // step.
             wireless.wirelessSecurity.securityMode = "disable"
         }
         // A new WPA replaces the loaded one, so algorithmType and wpaKeyLength are always sent
         // empty whatever the device reported.
         val wpa = WPA().apply {
             algorithmType = ""
             sharedKey = wifiPwd
             wpaKeyLength = ""
         }
         wireless.wirelessSecurity.wpa = wpa


         // 隐藏WiFi
         wireless.hideSsid = findViewById<Switch>(R.id.hide_wifi_switch).isChecked


         // 频宽, auto表示自动
         val bandWidth = findViewById<TextView>(R.id.channel_band_width_text)
                 .text.toString().replace("MHz", "")
         // Debug log of the band width after "MHz" is stripped, e.g. "40MHz" becomes "40".
         d("save channelBandWidth --> $bandWidth")
         // The localized auto label maps to the device value "auto"; any other text is sent as the
         // bare number. width and autoWidth always get the same value.
         if (bandWidth == getString(StringRes.com_auto)) {
             wireless.channelConfig.also {
                 it.width = "auto"
                 it.autoWidth = "auto"
             }
         } else {
             wireless.channelConfig.also {
                 it.width = bandWidth
                 it.autoWidth = bandWidth
             }
         }

         // 信道
         val channel = findViewById<TextView>(R.id.channel_text).text.toString().trim()
         // The channel is sent the same way: the auto label becomes "auto", anything else is sent
         // as the shown text, in both channel and autoChannel.
         if (channel == getString(StringRes.com_auto) ) {
             wireless.channelConfig.also {
                 it.channel = "auto"
                 it.autoChannel = "auto"
             }
         } else {
             wireless.channelConfig.also {
                 it.channel = channel
                 it.autoChannel = channel
             }
         }


         // 弹框提示重启生效
         SnackbarHelper.dismiss()
         // The built config is passed to model.setWirelessCfg only from the OK handler, so closing the dialog
         // any other way sends nothing.
         val dialog = ConfirmDialog(this).apply {
             // Warns that the Wi-Fi will reboot to apply the change.
             setHintText(StringRes.com_tips_reboot_wifi)
             setOkText(StringRes.com_ok)
             // The OK text is shown in red.
             setOkTextColor(ColorIds.com_base_red)
             setOkListener(object : OkListener {
                 // The dialog is dismissed before the model call. The captured wireless object is
                 // the one validated above.
                 override fun onOk(dlg: DialogBase) {
                     dlg.dismiss()
                     // The only point where the edited config leaves this screen; closing the
                     // dialog any other way sends nothing.
                     model.setWirelessCfg(wireless)
                 }
             })
         }
         // show returns at once; the send happens later in onOk.
         dialog.show()
    }

    // Locks or unlocks the band-width and channel rows. The band-width row is toggled through
    // isClickable and the channel row through isEnabled. The arrows become INVISIBLE rather than
    // GONE, so the row layout keeps its space.
    private fun applyChannelEnabled(enable : Boolean) {
        findViewById<LinearLayout>(R.id.channel_band_width_layout).let {
            it.isClickable = enable
            findViewById<ImageView>(R.id.channel_band_width_arrow_img).visibility = if (enable) View.VISIBLE else View.INVISIBLE
        }
        findViewById<LinearLayout>(R.id.channel_layout).let {
            it.isEnabled = enable
            findViewById<ImageView>(R.id.channel_arrow_img).visibility = if (enable) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * 点击事件
     */
    fun setListener() {
        // setOnClickListener makes a view clickable. Because these calls run in onCreate before
        // any observer, a later isClickable = false from the apply helpers is not undone by them.
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.save_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.channel_band_width_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.channel_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.working_mode_layout).setOnClickListener(this)
        // 手动切换加密开关时显示或隐藏密码输入框
        findViewById<Switch>(R.id.encryption_switch).setOnCheckedChangeListener { _, isChecked : Boolean ->
            if (findViewById<Switch>(R.id.encryption_switch).isPressed) {
                // Only a user press changes visibility here; when the config observer sets
                // isChecked, isPressed is false and the observer sets the row visibility itself.
                findViewById<RelativeLayout>(R.id.wifi_pwd_layout).visibility = if (isChecked) View.VISIBLE else View.GONE
            }

        }
        // The isPressed check keeps the dial observer's programmatic isChecked from calling
        // setDialSwitch back to the device.
        findViewById<Switch>(R.id.dial_switch).setOnCheckedChangeListener { _, isChecked : Boolean ->
            // 拨号框内容变化的逻辑只在手动点击触发时执行
            if (dial_switch.isPressed) {
                d("switch isPressed --> $isChecked")
                // Unlike the wireless settings, the dial state is sent at once, without waiting
                // for save.
                model.setDialSwitch(isChecked)
                // 根据拨号开关和工作模式设置工作模式和频宽信道是否可编辑
                val workingMode = working_mode_text.text
                // Dial on locks the working mode and the SSID. The central end keeps the channel
                // rows editable, while the camera end locks them and forces both to auto. The
                // computer-room label matches neither branch, so nothing changes for it.
                if (isChecked) {
                    when (workingMode) {
                        getString(StringRes.com_central_end_bridge) -> {
                            applyWorkingModeEnabled(false)
                            applyChannelEnabled(true)
                        }
                        getString(StringRes.com_camera_end_bridge) -> {
                            applyWorkingModeEnabled(false)
                            applyChannelEnabled(false)
                            channel_band_width_text.text = getString(StringRes.com_auto)
                            channel_text.text = getString(StringRes.com_auto)
                        }
                    }
                } else {
                    // Dial off unlocks the working mode and the SSID, with the same channel
                    // handling per mode as above.
                    when (workingMode) {
                        getString(StringRes.com_central_end_bridge) -> {
                            applyWorkingModeEnabled(true)
                            applyChannelEnabled(true)
                        }
                        getString(StringRes.com_camera_end_bridge) -> {
                            applyWorkingModeEnabled(true)
                            applyChannelEnabled(false)
                            channel_band_width_text.text = getString(StringRes.com_auto)
                            channel_text.text = getString(StringRes.com_auto)
                        }
                    }
                }
            }
        }
    }

    /**
     * 订阅数据变化
     */
    fun subscribeUI() {
        // A result with no channelConfigCap is ignored, so the lists from an earlier result stay
        // in use.
        model.wirelessCapLiveData().observe(this, androidx.lifecycle.Observer {
            if (it.channelConfigCap != null) {
                // 工作场景
                mWorkScene = it.workScene?.opt ?: ""
                d("getWirelessCap mWorkScene --> $mWorkScene")
                // Debug logs of the reported scenes and transmit power.
                d("getWirelessCap transmitPower --> ${it.channelConfigCap?.transmitPower ?: ""}")
                val channelConfig = it.channelConfigCap ?: ChannelConfigCap()
                // Only the first country's channel list is used; with no country the lists end up
                // empty.
                val country = (channelConfig.countryList.list ?: ArrayList<Country>()).getOrNull(0)
                // Both are cleared before refilling, so the requests repeated by each onStart do
                // not add duplicate entries.
                widthList.clear()
                channelMap.clear()
                (country?.chanList?.list ?: ArrayList<ChanNode>()).forEach { item ->
                    d("getWirelessCap countryList it width --> ${item.width} , opt --> ${item.channel.opt}")
                    widthList.add(item.width)
                    // If two entries share a width, widthList keeps both while channelMap keeps
                    // the later channel list.
                    channelMap[item.width] = item.channel.opt
                }
            }

        })
        // Setting isChecked here triggers the switch listener with isPressed false, so nothing is
        // sent back. If the config has not arrived yet, working_mode_text matches neither label
        // and no lock state is applied.
        model.dialSwitchCfgLiveData().observe(this, androidx.lifecycle.Observer {
            val enabled = it.dialSwitch?.enabled ?: false
            d("getDialSwitch enabled --> $enabled")
            dial_switch.isChecked = enabled
            when (working_mode_text.text) {
                getString(StringRes.com_central_end_bridge) -> {
                    applyWorkingModeEnabled(!enabled)
                    applyChannelEnabled(true)
                }
                getString(StringRes.com_camera_end_bridge) -> {
                    applyWorkingModeEnabled(!enabled)
                    applyChannelEnabled(false)
                    channel_band_width_text.text = getString(StringRes.com_auto)
                    channel_text.text = getString(StringRes.com_auto)
                }
            }
        })
        // Rebuilds every field from the loaded config, then applies the same lock rules as the
        // dial listener, using the dial state known at this moment.
        model.wirelessCfgLiveData().observe(this, androidx.lifecycle.Observer {
            if (it == null) {
                // Debug log for a missing config; the views keep their previous values.
                d("getWirelessCfg wireless is nlll")
                return@Observer
            }
            d("getWirelessCfg wireless --> $it")
            val workScene = it.workScene
            d("getWirelessCfg workScene --> $workScene")
            // A scene other than the three known values leaves the mode text and the hide-Wi-Fi
            // row unchanged.
            when (workScene) {
                "monitorTerminal" -> {
                    working_mode_text.setText(StringRes.com_camera_end_bridge)
                    // 摄像头端不显示隐藏WiFi选项
                    setHideWifiVisible(false)
                }
                "centralTerminal" -> {
                    working_mode_text.setText(StringRes.com_central_end_bridge)
                    setHideWifiVisible(true)
                }
                "computerRoom" -> {
                    working_mode_text.setText(StringRes.com_computer_end_bridge)
                    setHideWifiVisible(true)
                }
            }
            // 设置名称
            val wifiName = it.ssid
            // An empty or null name leaves the field's current text.
            if (!TextUtils.isEmpty(wifiName)) {
                findViewById<EditText>(R.id.ssid_name_edit).setText(wifiName)
                // Moves the cursor to the end of the loaded name.
                findViewById<EditText>(R.id.ssid_name_edit).setSelection(wifiName.length) //将光标移至文字末尾
            }
            // 加密开关
            d("getWirelessCfg wireless wirelessSecurity --> ${it.wirelessSecurity}")
            val mode = it.wirelessSecurity.securityMode
            // Any security mode other than these two leaves the switch and the password row as
            // they were.
            when (mode) {
                "disable" -> {
                    findViewById<Switch>(R.id.encryption_switch).isChecked = false
                    findViewById<RelativeLayout>(R.id.wifi_pwd_layout).visibility = View.GONE
                }
                "WPA2-personal" -> {
                    findViewById<RelativeLayout>(R.id.wifi_pwd_layout).visibility = View.VISIBLE
                    // The current filters are saved and restored right after setText, so the
                    // loaded key is shown in full and later typing is filtered again.
                    val pwdFilters = findViewById<PsdEditText>(R.id.wifi_psd_edit).filters
                    findViewById<PsdEditText>(R.id.wifi_psd_edit).filters = arrayOf<InputFilter>()
                    findViewById<PsdEditText>(R.id.wifi_psd_edit).setText(it.wirelessSecurity.wpa.sharedKey)
                    findViewById<PsdEditText>(R.id.wifi_psd_edit).filters = pwdFilters
                    // Set after the text; the listener sees no press, so the row visibility comes
                    // from the line above.
                    findViewById<Switch>(R.id.encryption_switch).isChecked = true
                }
            }

            // 隐藏WiFi开关
            val isHideWiFi = it.hideSsid
            // Loaded even when the row is hidden for the camera end.
            findViewById<Switch>(R.id.hide_wifi_switch).isChecked = isHideWiFi

            // 拨号开关和工作模式
            val enabled = dial_switch.isChecked
            // Compared with the localized labels below, so it must already hold the label set by
            // the scene switch above.
            val workingMode = working_mode_text.text
            d("getWirelessCfg isChecked --> $enabled , workingMode --> $workingMode")
            // 频宽
            val bandWidth = it.channelConfig.width
            // An auto width is shown as a fixed width for the central end: rate "2.4GHZ" shows
            // "20MHz" and "5GHZ" shows "40MHz". Other rates leave the text unchanged. Other modes
            // show the auto label.
            if (bandWidth == "auto") {
                if (workingMode == getString(StringRes.com_central_end_bridge)) {
                    if (it.rate == "2.4GHZ") {
                        channel_band_width_text.text = "20MHz"
                    } else if (it.rate == "5GHZ") {
                        channel_band_width_text.text = "40MHz"
                    }
                } else {
                    channel_band_width_text.setText(StringRes.com_auto)
                }
            } else {
                // A numeric width such as "40" is shown as "40MHz", the form that
                // showBandWidthDialog matches and saveConfig strips back.
                channel_band_width_text.text = bandWidth + "MHz"
            }
            // 信道
            val channel = it.channelConfig.channel
            // The device value "auto" is shown with the localized label that saveConfig maps back
            // to "auto".
            if (channel == "auto") {
                channel_text.setText(StringRes.com_auto)
            } else {
                channel_text.text = channel
            }
            // 频率
            if (it.rate == "2.4GHZ") {
                // The row title follows the rate; other rate values keep the previous title.
                channel_name_text.setText(StringRes.com_channel_24g)
            } else if (it.rate == "5GHZ") {
                channel_name_text.setText(StringRes.com_channel_5g)
            }
            // 根据拨号开关和工作模式设置是否可编辑
            if (enabled) {
                 // Same rules as the dial switch listener: dial on locks the working mode, and the
                 // camera end also locks the channels and forces them to auto, replacing the width
                 // and channel set just above.
                 when(workingMode) {
                    getString(StringRes.com_central_end_bridge) -> {
                        applyWorkingModeEnabled(false)
                        applyChannelEnabled(true)
                    }
                    getString(StringRes.com_camera_end_bridge) -> {
                        applyWorkingModeEnabled(false)
                        applyChannelEnabled(false)
                        channel_band_width_text.text = getString(StringRes.com_auto)
                        channel_text.text = getString(StringRes.com_auto)
                    }
                }
            } else {
                // Dial off unlocks the working mode; the camera end still gets locked channels set
                // to auto.
                when (workingMode) {
                    getString(StringRes.com_central_end_bridge) -> {
                        applyWorkingModeEnabled(true)
                        applyChannelEnabled(true)
                    }
                    getString(StringRes.com_camera_end_bridge) -> {
                        applyWorkingModeEnabled(true)
                        applyChannelEnabled(false)
                        channel_band_width_text.text = getString(StringRes.com_auto)
                        channel_text.text = getString(StringRes.com_auto)
                    }
                }
            }
        })
    }

    /**
     * 设置工作模式和WiFi名称是否可编辑
     */
    private fun applyWorkingModeEnabled(enable : Boolean) {
        // Locks or unlocks the working-mode row and the SSID field together, so with dial on the
        // Wi-Fi name cannot be edited.
        findViewById<LinearLayout>(R.id.working_mode_layout).let {
            it.isClickable = enable
            it.isEnabled = enable
            findViewById<ImageView>(R.id.working_mode_arrow_img).visibility = if (enable) View.VISIBLE else View.INVISIBLE
        }
        findViewById<LinearLayout>(R.id.ssid_name_layout).let {
            it.isClickable = enable
            findViewById<EditText>(R.id.ssid_name_edit).isEnabled = enable
        }
    }

    /**
     * 频宽弹框
     */
    fun showBandWidthDialog() {
        // Builds one item per entry of widthList, with its index as the id, and marks the one
        // whose label equals the current text.
        val curBandwidth = findViewById<TextView>(R.id.channel_band_width_text)
        val curBandwidthText = curBandwidth.text.toString()
        d("showBandWidthDlg curBandwidth --> $curBandwidthText")
        val bandWidthList = ArrayList<ListItemEntity>()
        (0 until widthList.size).forEach {
            // auto替换为自动
            if (widthList[it] == "auto") {
                bandWidthList.add(
                    ListItemEntity(it, getString(StringRes.com_auto)).apply {
                        // The device value "auto" is shown as the localized label, so it is
                        // matched against that label.
                        select = curBandwidthText == getString(StringRes.com_auto)
                    })
            } else {
                bandWidthList.add(
                    ListItemEntity(it, widthList[it] + "MHz").apply {
                        // A numeric width is shown with the "MHz" suffix, e.g. "80" becomes
                        // "80MHz".
                        select = curBandwidthText == widthList[it] + "MHz"
                    })
            }
        }
        widthList.forEach {
            d("showBandWidthDlg mWidthList it --> $it")
        }
        // On confirm, the chosen label is written to the band-width text; channel_text keeps its
        // value, even when that channel is not in the new width's list.
        val dialog = ListDialog(this, bandWidthList).apply {
            setTitle(StringRes.com_bandwidth)
            setMultiSelect(true)
            setListener(object : TextConfirmListener<ListItemEntity> {
                override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                    findViewById<TextView>(R.id.channel_band_width_text).text = info.name
                    dlg.dismiss()
                }
            })
        }
        dialog.show()
    }

    /**
     * 信道弹框
     */
    fun showChannelDialog() {
        // The channel choices depend on the band width shown at the moment, looked up in
        // channelMap after "MHz" is stripped.
        val curChannel = findViewById<TextView>(R.id.channel_text)
        val curChannelText = curChannel.text.toString()

        val curBandwidth = findViewById<TextView>(R.id.channel_band_width_text)
        val strBandWidth = curBandwidth.text.toString().replace("MHz", "")

        var valueText = ""
        // Keys are unique in a map, so at most one entry matches. With no match, valueText stays
        // empty.
        channelMap.entries.forEach {
            if (it.key == strBandWidth) {
                valueText = it.value
            }
        }
        d("showChannelDlg bandWidth --> $strBandWidth, value--> $valueText")

        // Splitting an empty string gives one empty entry, so an unmatched width produces a single
        // blank item. As an example, a value "auto,1,6" gives three items.
        val valueTextList = valueText.split(",")

        val channellist = ArrayList<ListItemEntity>()
        (0 until valueTextList.size).forEach {
            // auto替换为自动
            if (valueTextList[it] == "auto") {
                // The device value "auto" is shown as the localized label, so selecting it saves
                // as "auto".
                channellist.add(ListItemEntity(it, getString(StringRes.com_auto)).apply {
                    select = curChannelText == getString(StringRes.com_auto)
                })
            } else {
                channellist.add(ListItemEntity(it, valueTextList[it]).apply {
                    select = curChannelText == valueTextList[it]
                })
            }
        }
        valueTextList.forEach {
            // Debug log of each raw channel value.
            d("showBandWidthDlg toCharArray it --> $it")
        }
        // On confirm, the chosen label replaces channel_text, which saveConfig sends as is.
        val dialog = ListDialog(this, channellist).apply {
            setTitle(StringRes.com_channel)
            setMultiSelect(true)
            setListener(object : TextConfirmListener<ListItemEntity> {
                override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                    findViewById<TextView>(R.id.channel_text).text = info.name
                    dlg.dismiss()
                }
            })
        }
        dialog.show()
    }

    /**
     * 工作模式弹框
     */
    fun showWorkSceneDialog() {
        // Items come from mWorkScene. Unknown tokens are skipped, but the index keeps the token's
        // position, so ids can have gaps.
        val curWorkingMode = findViewById<TextView>(R.id.working_mode_text)
        val curChannelText = curWorkingMode.text.toString()
        val channellist = ArrayList<ListItemEntity>()
        mWorkScene.split(",").forEachIndexed{ index, it ->
            when (it) {
                "monitorTerminal" -> {
                    channellist.add(ListItemEntity(index, getString(StringRes.com_camera_end_bridge)).apply {
                        select = curChannelText == getString(StringRes.com_camera_end_bridge)
                    })
                }
                "centralTerminal" -> {
                    channellist.add(ListItemEntity(index, getString(StringRes.com_central_end_bridge)).apply {
                        select = curChannelText == getString(StringRes.com_central_end_bridge)
                    })
                }
                "computerRoom" -> {
                    channellist.add(ListItemEntity(index, getString(StringRes.com_computer_end_bridge)).apply {
                        select = curChannelText == getString(StringRes.com_computer_end_bridge)
                    })
                }
            }
        }
        channellist.forEach {workingmode ->
            d("showWorkSceneDlg list it --> $workingmode")
        }
        // Opens the scene picker; its confirm handler applies the lock rules for the chosen mode.
        val dialog = ListDialog(this, channellist).apply {
            setTitle(StringRes.com_working_mode)
            setMultiSelect(true)
            setListener(object : TextConfirmListener<ListItemEntity> {
                // info.name is compared against the old working_mode_text before the text is
                // replaced at the end, which is how a change from one mode to the other is
                // detected.
                override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                    val enabled = dial_switch.isChecked
                    // With dial on, the mode row is locked and this dialog cannot be opened from
                    // it; the band-width and channel texts are not touched in this branch.
                    if (enabled) {
                        when (info.name) {
                            getString(StringRes.com_central_end_bridge) -> {
                                applyWorkingModeEnabled(false)
                                applyChannelEnabled(true)
                                setHideWifiVisible(true)
                            }
                            getString(StringRes.com_camera_end_bridge) -> {
                                applyWorkingModeEnabled(false)
                                applyChannelEnabled(false)
                                setHideWifiVisible(false)
                            }
                        }
                    } else {
                        when (info.name) {
                            getString(StringRes.com_central_end_bridge) -> {
                                applyWorkingModeEnabled(true)
                                applyChannelEnabled(true)
                                setHideWifiVisible(true)
                                if (findViewById<TextView>(R.id.working_mode_text).text == getString(StringRes.com_camera_end_bridge)) {
                                    // Falls back to "5GHz" when no config is loaded. The
                                    // comparison ignores case, so a device rate "2.4GHZ" gives
                                    // "20MHz" and anything else gives "40MHz".
                                    val rate = model.wirelessCfgLiveData().value?.rate?:"5GHz"
                                    if (rate.equals("2.4GHz", ignoreCase = true)) {
                                        channel_band_width_text.text = "20MHz"
                                    } else {
                                        channel_band_width_text.text = "40MHz"
                                    }
                                    channel_text.text = getString(StringRes.com_auto)
                                }
                            }
                            getString(StringRes.com_camera_end_bridge) -> {
                                applyWorkingModeEnabled(true)
                                applyChannelEnabled(false)
                                setHideWifiVisible(false)
                                // Only a change from central to camera resets width and channel to
                                // auto; choosing camera again changes nothing here.
                                if (findViewById<TextView>(R.id.working_mode_text).text == getString(StringRes.com_central_end_bridge)) {
                                    channel_band_width_text.text = getString(StringRes.com_auto)
                                    channel_text.text = getString(StringRes.com_auto)
                                }
                            }
                        }
                    }
                    // Written last so the checks above still see the previous mode.
                    findViewById<TextView>(R.id.working_mode_text).text = info.name
                    dlg.dismiss()
                }
            })
        }
        dialog.show()
    }

    // Declared as a nested, non-inner class, so it holds no reference to the activity.
    private class WiFiSetTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Any edit in either field clears a visible snackbar, such as a save validation message.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 输入则消除提示框
            SnackbarHelper.dismiss()
        }

    }
}
