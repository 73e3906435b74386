/*
 * Runs a screen that shows and edits the channel and transmit power of each radio band of one
 * access point. onCreate reads the intent extras and builds the layout for two or three bands.
 * onStart asks the view model for radio parameters, by MAC for legacyDevice or cloud devices and
 * by IP otherwise. The getRfPara observer writes the reported values into the band TextViews and
 * switches and sets the bypass flags and the 5G width. The pickers overwrite those TextViews, and
 * submitConfig reads them back, checks them, turns the labels into protocol values and sends them
 * through the view model, so the TextViews are the state shared by the load, edit and submit
 * paths.
 */
package hik.wireless.acap.ui.power

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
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
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R.array as ArrayIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.health.DeviceUtils2
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import app.dialog2.ListSelectDialog
import app.core.AppManager

import hik.wireless.baseapi.entity.acap.AcRfParaCfg
import hik.wireless.common.entity.ListItemEntity

@Route(path = "/acap/channel_power_activity")
class ACAPChannelPowerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initModelAndExtras, which onCreate calls before subscribeUI, and before onStart
     * can run; touching it earlier throws for an uninitialized lateinit.
     */
    private lateinit var mModel: ACAPChannelPowerViewModel
    /**
     * The device extras may be null; a null IP or MAC skips the matching request in onStart, and a
     * null IP also stops submitConfig from sending anything.
     */
    private var deviceIp: String? = null
    private var deviceMac: String? = null
    private var deviceType: String? = null
    /**
     * Filled from the rfFlag 1 entry; when empty, the 5G picker for non-legacy devices offers the
     * low channel array, otherwise the high one.
     */
    private var channelWidth5g = ""
    /**
     * Assigned only when an rfFlag 2 entry arrives; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channelWidth5g2: String

    // When set, the channel and power pickers of the band stay locked
    private var bypass24gSwitch = false
    private var bypass5gSwitch = false
    private var bypass5g2Switch = false

    /**
     * Read from the "key_device_three_channel" extra in initLayout; it decides whether the 5G2
     * rows are shown, checked in submitConfig and sent, and which 5G toast text is used.
     */
    private var threeChannel = false

    // Result of the device type check; such devices are configured by MAC
    private var legacyDevice = false

    /**
     * Order matters: initModelAndExtras must run before initLayout because initLayout reads
     * legacyDevice, and before subscribeUI because that observes mModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.acap_activity_channel_power)
        initModelAndExtras()
        initLayout()
        setListener()
        subscribeUI()
    }

    /**
     * Runs each time the screen becomes visible, so coming back from another screen reloads the
     * radio data; the reply reaches the getRfPara observer.
     */
    override fun onStart() {
        super.onStart()

        // The same condition chooses the config path in submitConfig, so a device read by MAC is
        // also written as a band-list config.
        if (legacyDevice || AppManager.isCurDevIsCloud()) {
            val mac = deviceMac
            if (mac != null) {
                mModel.requestApDevByMac(mac)
            }
        } else {
            val deIp = deviceIp
            if (deIp != null) {
                mModel.requestRfPara(deIp)
            }
        }
    }

    /**
     * ViewModelProvider(this) returns the same view model across configuration changes, so a
     * rotation keeps data already loaded.
     */
    private fun initModelAndExtras() {
        mModel = ViewModelProvider(this).get(ACAPChannelPowerViewModel::class.java)

        var bundle = intent.extras
        if (bundle != null) {
            deviceIp = bundle.getString("key_device_ip")
            deviceMac = bundle.getString("key_device_mac")
            deviceType = bundle.getString("key_device_type")
            val deType = deviceType
            // legacyDevice stays false when there are no extras or no type, which sends the device
            // down the IP path.
            if (deType != null) {
                legacyDevice = DeviceUtils2.isApModel(deType)
            }
        }
    }

    /**
     * Sets a transparent, light status bar and pushes the title bar down by the status bar height,
     * then shapes the rows for the band count.
     */
    private fun initLayout() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(ViewIds.title_layout))
        val titleTxt = findViewById<TextView>(ViewIds.title_txt)
        titleTxt.setText(StringRes.com_set_channel_power)
        // Defaults to false, giving the two-band layout.
        threeChannel = intent.getBooleanExtra("key_device_three_channel", false)
        // Three bands: the second 5G rows are shown and the first 5G rows are relabelled with
        // com_5g_1 to tell the two apart.
        if (threeChannel) {
            findViewById<RelativeLayout>(ViewIds.channel_5g2_layout).setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(ViewIds.power_5g2_layout).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.channel_5g2_line).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.power_5g2_line).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.channel_5g_name).setText(getString(StringRes.com_5g_1))
            findViewById<TextView>(ViewIds.power_5g_name).setText(getString(StringRes.com_5g_1))

            // The row of band switches is shown only for legacyDevice; otherwise it is hidden,
            // though the switches are still read in onClick and submitConfig.
            if (legacyDevice) {
                findViewById<LinearLayout>(ViewIds.power_switch_root).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.power_switch_tips_5g).setText(getString(StringRes.com_5g_1))
                findViewById<View>(ViewIds.power_switch_5g2_line).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(ViewIds.power_switch_5g2_root).setVisibility(View.VISIBLE)
            } else {
                findViewById<LinearLayout>(ViewIds.power_switch_root).setVisibility(View.GONE)
            }
        } else {
            findViewById<RelativeLayout>(ViewIds.channel_5g2_layout).setVisibility(View.GONE)
            findViewById<RelativeLayout>(ViewIds.power_5g2_layout).setVisibility(View.GONE)
            findViewById<View>(ViewIds.channel_5g2_line).setVisibility(View.GONE)
            findViewById<View>(ViewIds.power_5g_line).setVisibility(View.GONE)
            findViewById<TextView>(ViewIds.channel_5g_name).setText(getString(StringRes.com_5g))
            findViewById<TextView>(ViewIds.power_5g_name).setText(getString(StringRes.com_5g))

            // Two bands with legacyDevice: the switch row is shown but its 5G2 entry and its
            // divider are hidden.
            if (legacyDevice) {
                findViewById<LinearLayout>(ViewIds.power_switch_root).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.power_switch_tips_5g).setText(getString(StringRes.com_5g))
                findViewById<View>(ViewIds.power_switch_5g2_line).setVisibility(View.GONE)
                findViewById<LinearLayout>(ViewIds.power_switch_5g2_root).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(ViewIds.power_switch_root).setVisibility(View.GONE)
            }
        }
    }

    private fun subscribeUI() {
        // Each list entry's rfFlag picks the band: 0 for 2.4G, 1 for 5G, 2 for 5G2; entries with
        // other flags change nothing. A null value or an empty list takes the else branch below.
        mModel.getRfPara().observe(this, Observer {
            if (it != null && !CollectionUtils.isEmpty(it.rfParaCfgList)) {
                for (rfPara in it.rfParaCfgList) {
                    when (rfPara.rfFlag) {
                        0 -> {
                            findViewById<Switch>(ViewIds.power_switch_24g).setChecked(rfPara.rfSwitch)
                            val curChanWidth = rfPara.curChanWidth
                            val curChanInterference = rfPara.curChanInterference
                            // With the radio on, an empty current width or an interference of 0
                            // sets the bypass flag, which onClick uses to refuse the pickers; a
                            // true flag stays until an entry with the radio off clears it, and
                            // then the unchecked switch still blocks the pickers.
                            if (rfPara.rfSwitch) {
                                if (curChanWidth == "" ||
                                    curChanInterference == 0) {
                                    bypass24gSwitch = true
                                }
                            } else {
                                bypass24gSwitch = false
                            }
                            val curChannel: Int = rfPara.curChannel
                            // Channel label: a current channel of 0 shows com_auto; a configured
                            // channel of 0 with a current channel of 6 shows com_channel_auto
                            // formatted with 6; otherwise the number itself, such as "11".
                            // submitConfig later sends 0 for any text containing the com_auto
                            // string and parses anything else as an Int.
                            when {
                                curChannel == 0 -> {
                                    findViewById<TextView>(ViewIds.channel_24g_text).setText(Utils.getApp().getString(StringRes.com_auto))
                                }
                                rfPara.channel == 0 -> {
                                    findViewById<TextView>(ViewIds.channel_24g_text).setText(getString(StringRes.com_channel_auto, curChannel))
                                }
                                else -> {
                                    findViewById<TextView>(ViewIds.channel_24g_text).setText(curChannel.toString())
                                }
                            }
                            // Power label: "high" and "medium" map to their strings and "" maps to
                            // com_low; a null or any other value leaves the previous text as it
                            // was.
                            val currentLevel = rfPara.txPowerLevel
                            if (currentLevel != null) {
                                when (currentLevel) {
                                    "high" -> {
                                        findViewById<TextView>(ViewIds.power_24g_text).setText(getString(StringRes.com_high))
                                    }
                                    "medium" -> {
                                        findViewById<TextView>(ViewIds.power_24g_text).setText(getString(StringRes.com_medium))
                                    }
                                    "" -> {
                                        findViewById<TextView>(ViewIds.power_24g_text).setText(getString(StringRes.com_low))
                                    }
                                }
                            }
                        }
                        1 -> {
                            findViewById<Switch>(ViewIds.power_switch_5g).setChecked(rfPara.rfSwitch)
                            val curChanWidth = rfPara.curChanWidth
                            val curChanInterference = rfPara.curChanInterference
                            if (rfPara.rfSwitch) {
                                if (curChanWidth == "" ||
                                    curChanInterference == 0) {
                                    bypass5gSwitch = true
                                }
                            } else {
                                bypass5gSwitch = false
                            }
                            // Kept for showChannel5gPicker, which picks its channel list from
                            // whether this width is empty.
                            channelWidth5g = rfPara.curChanWidth
                            val curChannel: Int = rfPara.curChannel
                            when {
                                curChannel == 0 -> {
                                    findViewById<TextView>(ViewIds.channel_5g_text).setText(Utils.getApp().getString(StringRes.com_auto))
                                }
                                rfPara.channel == 0 -> {
                                    findViewById<TextView>(ViewIds.channel_5g_text).setText(getString(StringRes.com_channel_auto, curChannel))
                                }
                                else -> {
                                    findViewById<TextView>(ViewIds.channel_5g_text).setText(curChannel.toString())
                                }
                            }
                            val currentLevel = rfPara.txPowerLevel
                            if (currentLevel != null) {
                                when (currentLevel) {
                                    "high" -> {
                                        findViewById<TextView>(ViewIds.power_5g_text).setText(getString(StringRes.com_high))
                                    }
                                    "medium" -> {
                                        findViewById<TextView>(ViewIds.power_5g_text).setText(getString(StringRes.com_medium))
                                    }
                                    "" -> {
                                        findViewById<TextView>(ViewIds.power_5g_text).setText(getString(StringRes.com_low))
                                    }
                                }
                            }
                        }
                        // The 5G2 entry follows the same rules as the 2.4G entry, writing to the
                        // 5G2 views and bypass5g2Switch.
                        2 -> {
                            findViewById<Switch>(ViewIds.power_switch_5g2).setChecked(rfPara.rfSwitch)
                            val curChanWidth = rfPara.curChanWidth
                            val curChanInterference = rfPara.curChanInterference
                            if (rfPara.rfSwitch) {
                                if (curChanWidth == "" ||
                                    curChanInterference == 0) {
                                    bypass5g2Switch = true
                                }
                            } else {
                                bypass5g2Switch = false
                            }
                            channelWidth5g2 = rfPara.curChanWidth
                            val curChannel: Int = rfPara.curChannel
                            when {
                                curChannel == 0 -> {
                                    findViewById<TextView>(ViewIds.channel_5g2_text).setText(Utils.getApp().getString(StringRes.com_auto))
                                }
                                rfPara.channel == 0 -> {
                                    findViewById<TextView>(ViewIds.channel_5g2_text).setText(getString(StringRes.com_channel_auto, curChannel))
                                }
                                else -> {
                                    findViewById<TextView>(ViewIds.channel_5g2_text).setText(curChannel.toString())
                                }
                            }
                            val currentLevel = rfPara.txPowerLevel
                            if (currentLevel != null) {
                                when (currentLevel) {
                                    "high" -> {
                                        findViewById<TextView>(ViewIds.power_5g2_text).setText(getString(StringRes.com_high))
                                    }
                                    "medium" -> {
                                        findViewById<TextView>(ViewIds.power_5g2_text).setText(getString(StringRes.com_medium))
                                    }
                                    "" -> {
                                        findViewById<TextView>(ViewIds.power_5g2_text).setText(getString(StringRes.com_low))
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // No radio data: clear every field and switch
                findViewById<TextView>(ViewIds.channel_24g_text).setText("")
                findViewById<TextView>(ViewIds.channel_5g_text).setText("")
                findViewById<TextView>(ViewIds.channel_5g2_text).setText("")
                findViewById<TextView>(ViewIds.power_24g_text).setText("")
                findViewById<TextView>(ViewIds.power_5g_text).setText("")
                findViewById<TextView>(ViewIds.power_5g2_text).setText("")
                findViewById<Switch>(ViewIds.power_switch_24g).setChecked(false)
                findViewById<Switch>(ViewIds.power_switch_5g).setChecked(false)
                findViewById<Switch>(ViewIds.power_switch_5g2).setChecked(false)
            }
        })

        // Only a result of 0 shows the success toast; any other value is just logged.
        mModel.getApInfo().observe(this, Observer {
            AppLog.debug("getAPInfo result --> $it")
            if (it == 0) {
                ToastUtil.showSuccessRes(StringRes.com_config_success)
            }
        })
    }

    /**
     * isFastClick drops a tap that follows the previous one too closely; a null view gives a null
     * id that matches no branch.
     */
    override fun onClick(view: View?) {
        if (ComUtils.isFastClick()) {
            return
        }

        val id: Int? = view?.id
        when {
            id == ViewIds.title_left_btn -> {
                finish()
            }
            id == ViewIds.power_allocation_text -> {
                submitConfig()
            }
            // A band's channel and power pickers open only when its bypass flag is false and its
            // switch is checked; otherwise a toast names the locked band.
            id == ViewIds.channel_24g_layout -> {
                if (bypass24gSwitch || !findViewById<Switch>(ViewIds.power_switch_24g).isChecked) {
                    ToastUtil.showFailRes(StringRes.com_cur_24g_channel_close)
                } else {
                    showChannel24gPicker()
                }
            }
            id == ViewIds.channel_5g_layout -> {
                if (bypass5gSwitch || !findViewById<Switch>(ViewIds.power_switch_5g).isChecked) {
                    // The toast wording names 5G-1 only on three-band devices, matching the labels
                    // set in initLayout.
                    if (threeChannel) {
                        ToastUtil.showFailRes(StringRes.com_cur_5g1_channel_close)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_cur_5g_channel_close)
                    }
                } else {
                    showChannel5gPicker()
                }
            }
            id == ViewIds.channel_5g2_layout -> {
                if (bypass5g2Switch || !findViewById<Switch>(ViewIds.power_switch_5g2).isChecked) {
                    ToastUtil.showFailRes(StringRes.com_cur_5g2_channel_close)
                } else {
                    showChannel5g2Picker()
                }
            }
            id == ViewIds.power_24g_layout -> {
                if (bypass24gSwitch || !findViewById<Switch>(ViewIds.power_switch_24g).isChecked) {
                    ToastUtil.showFailRes(StringRes.com_cur_24g_channel_close)
                } else {
                    showPower24gPicker()
                }
            }
            id == ViewIds.power_5g_layout -> {
                if (bypass5gSwitch || !findViewById<Switch>(ViewIds.power_switch_5g).isChecked) {
                    if (threeChannel) {
                        ToastUtil.showFailRes(StringRes.com_cur_5g1_channel_close)
                    } else {
                        ToastUtil.showFailRes(StringRes.com_cur_5g_channel_close)
                    }
                } else {
                    showPower5gPicker()
                }
            }
            id == ViewIds.power_5g2_layout -> {
                if (bypass5g2Switch || !findViewById<Switch>(ViewIds.power_switch_5g2).isChecked) {
                    ToastUtil.showFailRes(StringRes.com_cur_5g2_channel_close)
                } else {
                    showPower5g2Picker()
                }
            }
        }
    }

    /**
     * The checks run in a fixed order and the first one that fails shows its toast and returns, so
     * nothing is sent until every check passes.
     */
    private fun submitConfig() {
        val switch24gStatus = findViewById<Switch>(ViewIds.power_switch_24g).isChecked
        val switch5gStatus = findViewById<Switch>(ViewIds.power_switch_5g).isChecked
        val switch5g2Status = findViewById<Switch>(ViewIds.power_switch_5g2).isChecked
        // At least one band has to stay enabled
        if (threeChannel) {
            if (!switch24gStatus && !switch5gStatus && !switch5g2Status) {
                ToastUtil.showFailRes(StringRes.com_err_set_wifi_type_err)
                return
            }
        } else {
            if (!switch24gStatus && !switch5gStatus) {
                ToastUtil.showFailRes(StringRes.com_err_set_wifi_type_err)
                return
            }
        }
        // A field is empty only when no data has been loaded for it or the observer cleared it, so
        // this blocks sending before the device has answered.
        var channel24g = findViewById<TextView>(ViewIds.channel_24g_text).text.toString()
        if (TextUtils.isEmpty(channel24g)) {
            ToastUtil.showFailRes(StringRes.com_channel_24g_not_empty)
            return
        }
        var channel5g = findViewById<TextView>(ViewIds.channel_5g_text).text.toString()
        if (TextUtils.isEmpty(channel5g)) {
            if (threeChannel) {
                ToastUtil.showFailRes(StringRes.com_channel_5g1_not_empty)
            } else {
                ToastUtil.showFailRes(StringRes.com_channel_5g_not_empty)
            }
            return
        }
        var channel5g2 = findViewById<TextView>(ViewIds.channel_5g2_text).text.toString()
        // The 5G2 fields are only required on three-band devices; on others their contents are
        // read but not checked.
        if (threeChannel && TextUtils.isEmpty(channel5g2)) {
            ToastUtil.showFailRes(StringRes.com_channel_5g2_not_empty)
            return
        }
        var power24g = findViewById<TextView>(ViewIds.power_24g_text).text.toString()
        if (TextUtils.isEmpty(power24g)) {
            ToastUtil.showFailRes(StringRes.com_power_24g_not_empty)
            return
        }
        var power5g = findViewById<TextView>(ViewIds.power_5g_text).text.toString()
        if (TextUtils.isEmpty(power5g)) {
            if (threeChannel) {
                ToastUtil.showFailRes(StringRes.com_power_5g1_not_empty)
            } else {
                ToastUtil.showFailRes(StringRes.com_power_5g_not_empty)
            }
            return
        }
        var power5g2 = findViewById<TextView>(ViewIds.power_5g2_text).text.toString()
        if (threeChannel && TextUtils.isEmpty(power5g2)) {
            ToastUtil.showFailRes(StringRes.com_power_5g2_not_empty)
            return
        }
        // Without an IP nothing is sent, even on the MAC-based path.
        val deIp = deviceIp
        if (deIp != null) {
            if (legacyDevice || AppManager.isCurDevIsCloud()) {
                // Builds one entry per band with rfBandFlag 0 and 1, plus 2 on three-band devices,
                // each carrying its switch state, power and channel, and tags the whole config
                // with the device MAC.
                var config = AcRfParaCfg()
                var acBean = AcRfParaCfg.ACRfParaCfgBean()
                var rfParaInfoBeans = ArrayList<AcRfParaCfg.ACRfParaCfgBean.RfParaInfoBean>()
                val rInfoBeans = AcRfParaCfg.ACRfParaCfgBean.RfParaInfoBean()
                val rUfParaInfoBean5g = AcRfParaCfg.ACRfParaCfgBean.RfParaInfoBean()
                rInfoBeans.rfBandFlag = 0
                rInfoBeans.rfEnabled = switch24gStatus
                rUfParaInfoBean5g.rfBandFlag = 1
                rUfParaInfoBean5g.rfEnabled = switch5gStatus
                fillRfParaInfo(rInfoBeans, power24g, channel24g)
                fillRfParaInfo(rUfParaInfoBean5g, power5g, channel5g)
                rfParaInfoBeans.add(rInfoBeans)
                rfParaInfoBeans.add(rUfParaInfoBean5g)
                if (threeChannel) {
                    val rUfParaInfoBean5g2 = AcRfParaCfg.ACRfParaCfgBean.RfParaInfoBean()
                    rUfParaInfoBean5g2.rfBandFlag = 2
                    rUfParaInfoBean5g2.rfEnabled = switch5g2Status
                    fillRfParaInfo(rUfParaInfoBean5g2, power5g2, channel5g2)
                    rfParaInfoBeans.add(rUfParaInfoBean5g2)
                }
                acBean.rfParaList = rfParaInfoBeans
                acBean.apMac = deviceMac
                config.rfParaCfg = acBean
                mModel.setRfParaThinAC(deIp, config)
            } else {
                // This call takes only the 2.4G and 5G channel and power texts, as shown labels;
                // no switch state or 5G2 value is passed.
                mModel.setRfPara(deIp, channel24g, channel5g, power24g, power5g)
            }
        }
    }


    /**
     * Reverses the observer's label mapping: com_high becomes "high", com_medium becomes "medium"
     * and com_low becomes ""; a label that matches none leaves txPower unchanged. For the channel,
     * any text containing com_auto becomes 0, and "149" becomes 149.
     */
    private fun fillRfParaInfo(rUfParaInfoBean5g: AcRfParaCfg.ACRfParaCfgBean.RfParaInfoBean, power5g: String, channel5g: String) {
        if (power5g == Utils.getApp().getString(StringRes.com_high)) {
            rUfParaInfoBean5g.txPower = "high"
        } else if (power5g == Utils.getApp().getString(StringRes.com_medium)) {
            rUfParaInfoBean5g.txPower = "medium"
        } else if (power5g == Utils.getApp().getString(StringRes.com_low)) {
            rUfParaInfoBean5g.txPower = ""
        }
        // An automatic channel is sent as 0
        if (channel5g.contains(Utils.getApp().getString(StringRes.com_auto))) {
            rUfParaInfoBean5g.channel = 0
        } else {
            // toInt throws NumberFormatException for any text that is neither an auto label nor a
            // plain integer.
            rUfParaInfoBean5g.channel = channel5g.toInt()
        }
    }

    /**
     * The band switches get no listener; their checked state is read only when a picker row is
     * tapped or the config is submitted.
     */
    private fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.power_allocation_text).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.channel_24g_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.channel_5g_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.power_24g_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.power_5g_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.channel_5g2_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.power_5g2_layout).setOnClickListener(this)
    }

    /**
     * The picker only changes the TextView; nothing reaches the device until submitConfig reads
     * that text.
     */
    private fun showChannel24gPicker() {
        var channels = loadChannels24g()
        var dialog = ListSelectDialog(this, channels)
        dialog.setTitle(StringRes.com_channel)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                findViewById<TextView>(ViewIds.channel_24g_text).setText(info.name)
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Each item gets its array index as id and its label as name; only the name is used later, so
     * these labels must be plain numbers or contain the com_auto text to pass fillRfParaInfo.
     */
    private fun loadChannels24g(): List<ListItemEntity> {
        val channel24ggArray = StringUtils.getStringArray(ArrayIds.com_24g_channel)
        var channelList = ArrayList<ListItemEntity>()
        for (i in channel24ggArray.indices) {
            channelList.add(ListItemEntity(i, channel24ggArray[i]))
        }
        return channelList
    }

    private fun showPower24gPicker() {
        var powerLevels = loadPowerLevels()
        var dialog = ListSelectDialog(this, powerLevels)
        dialog.setTitle(StringRes.com_power)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                findViewById<TextView>(ViewIds.power_24g_text).setText(info.name)
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Shared by all three power pickers; the labels must equal the com_high, com_medium or com_low
     * strings for fillRfParaInfo to turn them into protocol values.
     */
    private fun loadPowerLevels(): List<ListItemEntity> {
        val powerArray = StringUtils.getStringArray(ArrayIds.com_power)
        var powerList = ArrayList<ListItemEntity>()
        for (i in powerArray.indices) {
            powerList.add(ListItemEntity(i, powerArray[i]))
        }
        return powerList
    }

    /**
     * List choice: a non-legacy device uses the low array when channelWidth5g is empty and the
     * high array otherwise; a legacyDevice uses the 5G-1 thin array on three-band devices and the
     * plain thin array on the others.
     */
    private fun showChannel5gPicker() {
        val channels: List<ListItemEntity>
        if (!legacyDevice) {
            // The channel list depends on the reported 5G channel width
            if (TextUtils.isEmpty(channelWidth5g)) {
                channels = loadChannels5gLow()
            } else {
                channels = loadChannels5gHigh()
            }
        } else {
            if (threeChannel) {
                channels = loadChannels5gThin1()
            } else {
                channels = loadChannels5gThin()
            }
        }
        var dialog = ListSelectDialog(this, channels)
        dialog.setTitle(StringRes.com_channel)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                findViewById<TextView>(ViewIds.channel_5g_text).setText(info.name)
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * The 5G2 picker always uses its own thin array, whatever the device type or width.
     */
    private fun showChannel5g2Picker() {
        var channels = loadChannels5gThin2()
        var dialog = ListSelectDialog(this, channels)
        dialog.setTitle(StringRes.com_channel)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                findViewById<TextView>(ViewIds.channel_5g2_text).setText(info.name)
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Two-band thin channel list for the single 5G band of a legacyDevice.
     */
    private fun loadChannels5gThin(): List<ListItemEntity> {
        val channel5gThinArray = StringUtils.getStringArray(ArrayIds.com_5g_channel_thin)
        var channelList = ArrayList<ListItemEntity>()
        for (i in channel5gThinArray.indices) {
            channelList.add(ListItemEntity(i, channel5gThinArray[i]))
        }
        return channelList
    }

    /**
     * Channel list for the first 5G band of a three-band legacyDevice.
     */
    private fun loadChannels5gThin1(): List<ListItemEntity> {
        val channel5gThinArray = StringUtils.getStringArray(ArrayIds.com_5g1_channel_thin)
        var channelList = ArrayList<ListItemEntity>()
        for (i in channel5gThinArray.indices) {
            channelList.add(ListItemEntity(i, channel5gThinArray[i]))
        }
        return channelList
    }

    /**
     * Channel list for the second 5G band, used by every device that shows it.
     */
    private fun loadChannels5gThin2(): List<ListItemEntity> {
        val channel5gThinArray = StringUtils.getStringArray(ArrayIds.com_5g2_channel_thin)
        var channelList = ArrayList<ListItemEntity>()
        for (i in channel5gThinArray.indices) {
            channelList.add(ListItemEntity(i, channel5gThinArray[i]))
        }
        return channelList
    }

    /**
     * Used when the reported 5G width is not empty.
     */
    private fun loadChannels5gHigh(): List<ListItemEntity> {
        val channel5gHighArray = StringUtils.getStringArray(ArrayIds.com_5g_high_channel)
        var channelList = ArrayList<ListItemEntity>()
        for (i in channel5gHighArray.indices) {
            channelList.add(ListItemEntity(i, channel5gHighArray[i]))
        }
        return channelList
    }

    /**
     * Used when no 5G width has been reported, including before the first entry arrives.
     */
    private fun loadChannels5gLow(): List<ListItemEntity> {
        val channel5gLowArray = StringUtils.getStringArray(ArrayIds.com_5g_low_channel)
        var channelList = ArrayList<ListItemEntity>()
        for (i in channel5gLowArray.indices) {
            channelList.add(ListItemEntity(i, channel5gLowArray[i]))
        }
        return channelList
    }

    /**
     * Writes the chosen power label into the 5G field, which submitConfig maps back through
     * fillRfParaInfo.
     */
    private fun showPower5gPicker() {
        var powerLevels = loadPowerLevels()
        var dialog = ListSelectDialog(this, powerLevels)
        dialog.setTitle(StringRes.com_power)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                findViewById<TextView>(ViewIds.power_5g_text).setText(info.name)
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Writes the chosen power label into the 5G2 field, which is only read back on three-band
     * devices.
     */
    private fun showPower5g2Picker() {
        var powerLevels = loadPowerLevels()
        var dialog = ListSelectDialog(this, powerLevels)
        dialog.setTitle(StringRes.com_power)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                findViewById<TextView>(ViewIds.power_5g2_text).setText(info.name)
                dlg.dismiss()
            }
        })
        dialog.show()
    }
}
