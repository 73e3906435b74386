/*
 * Shows one access point's detail page: it reads the device IP, MAC, type, group and name from the
 * intent extras, builds the views and the rename dialog, subscribes to the ACAPAPViewModel
 * LiveData streams and wires the click, refresh and scroll listeners. Every onResume and every
 * pull-to-refresh calls refreshDeviceStatus, which asks the model to load device, RF and terminal
 * data. The observers then fill in the name, the noise, channel and power summary, the health
 * badge and the terminal list. The terminal list is a single mutable list shared with the adapter,
 * so each observer clears and refills it in place and then notifies the adapter. onCreate must run
 * initViews before subscribeUI and setListener, because both use the lateinit adapter and dialog.
 */
package hik.wireless.acap.ui.ap

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R
import app.ap.model.getApType
import app.acap.ui.adapter.TerminalListAdapter
import app.health.DeviceUtils2
import app.core.AppManager
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.EditDialog
import app.ui.filter.WhitelistInputFilter
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener as d_2

import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.acap.ACAPRebootCfg
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.common.utils.VerifyUtils

@Route(path = "/acap/ap_activity")
class ACAPAPActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created once in showEditNameDialog and reused by every edit click. It is dismissed in
     * onPause and after a successful rename, so it must exist before the first pause.
     */
    private lateinit var editNameDialog: EditDialog
    private lateinit var terminalAdapter: TerminalListAdapter
    /**
     * This is the same instance handed to TerminalListAdapter. Observers mutate it in place and
     * call notifyDataSetChanged, and item clicks index it by position, so it must never be
     * reassigned.
     */
    private lateinit var terminalList: MutableList<TerminalBean>
    private lateinit var model: ACAPAPViewModel

    /**
     * These four fields stay null when the intent has no extras. Each use is guarded with let or a
     * null check, so missing values silently skip the related request.
     */
    private var deviceIp: String? = null
    private var deviceMac: String? = null
    private var deviceType: String? = null
    private var deviceGroup: String? = null
    /**
     * Holds the name sent with the last rename request, which is shown only once modifyNameResult
     * reports 0. The deviceName observer also overwrites it with any non-empty name.
     */
    private var apName = ""
    /**
     * Stays false until refreshApRfInfo sees exactly three RF entries. It is forwarded to the
     * channel and power screen, so opening that screen before RF data arrives passes false.
     */
    private var isThreeChannel = false

    override fun onClick(v: View?) {
        // Clicks that arrive too fast after the previous one are dropped before any action runs.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.title_back_btn -> {
                // The model is told to exit the device only when an IP is known, but the page
                // closes either way.
                deviceIp?.let {
                    model.exitDevice(it)
                }
                finish()
            }
            R.id.one_key_conn_ipc_layout -> {
                ARouter.getInstance()
                    .build("/acap/tool_connect_ipc_activity")
                    .withString("key_device_ip", deviceIp)
                    .withString("key_device_mac", deviceMac)
                    .navigation()
            }
            // The channel row and the power row open the same channel and power screen with
            // identical extras.
            R.id.power_layout,
            R.id.chain_layout -> {
                ARouter.getInstance()
                    .build("/acap/channel_power_activity")
                    .withString("key_device_ip", deviceIp)
                    .withString("key_device_mac", deviceMac)
                    .withString("key_device_type", deviceType)
                    .withBoolean("key_device_three_channel", isThreeChannel)
                    .navigation()
            }
            R.id.more_btn -> {
                ARouter.getInstance()
                    .build("/acap/ap_more_activity")
                    .withString("key_device_ip", deviceIp)
                    .navigation()
            }
            R.id.edit_btn -> {
                // The dialog is prefilled with the name currently on screen, so it reflects any
                // earlier rename or deviceName update.
                val apName = findViewById<TextView>(R.id.ap_name_text)
                editNameDialog.setContent(apName.text.toString())
                editNameDialog.show()
            }
            R.id.reset_layout -> {
                showRebootDialog()
            }
        }
    }

    /**
     * 离开页面时关闭修改名称弹窗
     * */
    override fun onPause() {
        super.onPause()
        // Leaving the page closes an open rename dialog. This relies on initViews having created
        // it in onCreate.
        editNameDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded on every resume, so the first load happens here, right after onCreate,
        // and again on returning from the child screens.
        refreshDeviceStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_ap)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        // Pushes the title bar below the transparent status bar, whose colour the scroll listener
        // changes later.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.title_layout))
        model = ViewModelProvider(this)[ACAPAPViewModel::class.java]

        val intent = intent
        val extras = intent.extras
        // Without extras, the name, type and image keep their layout defaults, and all later loads
        // that need an IP or MAC are skipped.
        if (extras != null) {
            deviceIp = extras.getString("key_device_ip")
            deviceMac = extras.getString("key_device_mac")
            deviceType =  extras.getString("key_device_type")
            deviceGroup = extras.getString("key_device_group")
            val devName = extras.getString("key_device_name")
            AppLog.debug("onCreate devName --> $devName")
            findViewById<TextView>(R.id.ap_name_text).text = devName

            // The type label and the model image are set only when a type extra is present.
            deviceType?.let { type ->
                AppLog.debug("onCreate devType --> $type")
                findViewById<TextView>(R.id.dev_type_text).text = type
                setApModelImage(type)
            }
        }
        // Order matters: initViews creates terminalAdapter and editNameDialog, which subscribeUI
        // and setListener then use.
        initViews()
        subscribeUI()
        setListener()
    }

    /**
     * 创建修改名称弹窗
     * */
    private fun showEditNameDialog() {
        editNameDialog = EditDialog(this)
        editNameDialog.setPasswordMode(false)
        editNameDialog.setCancelTextColor(R.color.com_gray_8f)
        editNameDialog.setTitleText(R.string.com_modify_dev_name)
        editNameDialog.setInputListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, info: String) {
                AppLog.debug("EditBottomDlg --> OkListener($info)")
                // An empty name is rejected with a toast and the dialog stays open.
                if (TextUtils.isEmpty(info)) {
                    ToastUtil.showFailRes(R.string.com_dev_name_not_empty)
                    return
                }
                // Length is checked in UTF-8 bytes: 64 for AP models, 32 otherwise. For example,
                // 22 three-byte characters come to 66 bytes and fail the AP limit even though they
                // fit the dialog's 64-character filter.
                if (DeviceUtils2.isApModel(deviceType)) {
                    if (VerifyUtils.utf8ByteLength(info) > 64) {
                        ToastUtil.showFailRes(R.string.com_dev_name_greater_than_64)
                        return
                    }
                } else {
                    if (VerifyUtils.utf8ByteLength(info) > 32) {
                        ToastUtil.showFailRes(R.string.com_dev_name_greater_than_32)
                        return
                    }
                }

                // apName is updated before the request so the success observer can show it. With
                // no MAC, nothing is sent and the dialog stays open.
                deviceMac?.let {
                    apName = info
                    model.modifyName(it, info, DeviceUtils2.isApModel(deviceType))
                }
            }
        })

        // AP models get a whitelist filter plus a 64-character LengthFilter. Other types get only
        // a 32-character maximum. Both count characters, which is why onConfirm still checks byte
        // length.
        if (DeviceUtils2.isApModel(deviceType)) {
            val filters = arrayOf<InputFilter>(WhitelistInputFilter(getString(R.string.acap_ap_name_limit)), InputFilter.LengthFilter(64))
            editNameDialog.setFilters(filters)
        } else {
            editNameDialog.setMaxLength(32)
        }
    }

    /**
     * 初始化View
     * */
    private fun initViews() {
        terminalList = mutableListOf()
        // The adapter receives terminalList itself, not a copy.
        terminalAdapter = TerminalListAdapter(R.layout.com_item_terminal_layout, terminalList)
        findViewById<RecyclerView>(R.id.terminal_recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.terminal_recycler_view).adapter = terminalAdapter

        // Passes the phone's own MAC address from Blankj DeviceUtils to the adapter as apMac.
        val from = DeviceUtils.getMacAddress()
        terminalAdapter.apMac = from

        // 是否显示一键连接IPC
        if (DeviceUtils2.isApModel(deviceType) || (AppManager.AppSettings.isAgent() && !AppManager.AppSettings.isIsDriver())) {
            findViewById<View>(R.id.view_grey2).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.one_key_conn_ipc_layout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_grey2).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.one_key_conn_ipc_layout).visibility = View.VISIBLE
        }

        // 是否显示重启
        if (DeviceUtils2.isApModel(deviceType) || !AppManager.AppSettings.isAgent() || AppManager.AppSettings.isIsDriver()) {
            findViewById<RelativeLayout>(R.id.reset_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.reset_line).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.reset_layout).visibility = View.GONE
            findViewById<View>(R.id.reset_line).visibility = View.GONE
        }

        // Creates the dialog now so that onPause and the edit button always find it initialised.
        showEditNameDialog()
    }

    /**
     * 刷新AP设备信息
     * */
    private fun refreshApRfInfo(rfParaCfgList: List<ApRfParaCfg.RfParaCfgBean>) {
        // Exactly three entries switch the page to the three-radio layout, with a second 5G row
        // and a relabelled first 5G row. Any other size, including one or four, uses the two-band
        // layout.
        isThreeChannel = rfParaCfgList.size == 3
        if (isThreeChannel) {
            findViewById<LinearLayout>(R.id.noise_5g_2_root).visibility = View.VISIBLE
            findViewById<TextView>(R.id.noise_5g_desc).text = getString(R.string.com_5g1_noise)
            findViewById<View>(R.id.noise_5g_2_line).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.noise_5g_2_root).visibility = View.GONE
            findViewById<TextView>(R.id.noise_5g_desc).text = getString(R.string.com_5g_noise)
            findViewById<View>(R.id.noise_5g_2_line).visibility = View.GONE
        }
        // A band missing from the list leaves its noise and power text empty, while its channel
        // falls back to the auto string below.
        var base24gNoise = ""
        var base5gNoise = ""
        var base5g2Noise = ""
        var curChannel24g = ""
        var curChannel5g = ""
        var curChannel5g2 = ""
        var txPowerLevel24g = ""
        var txPowerLevel5g = ""
        var txPowerLevel5g2 = ""
        var interCount = 0

        rfParaCfgList.forEach {
            // 统计干扰个数
            if (it.curChanInterference in 1..14) {
                interCount += 1
            }
            // rfFlag 0 fills the 2.4G slots, 1 the first 5G slots and 2 the second 5G slots. Other
            // flags are ignored, and if a flag repeats, the last entry wins.
            when(it.rfFlag) {
                0 -> {
                    base24gNoise = it.baseNoise.toString()
                    curChannel24g = it.curChannel.toString()
                    txPowerLevel24g = it.txPowerLevel
                }
                1 -> {
                    base5gNoise = it.baseNoise.toString()
                    curChannel5g = it.curChannel.toString()
                    txPowerLevel5g = it.txPowerLevel
                }
                2 -> {
                    base5g2Noise = it.baseNoise.toString()
                    curChannel5g2 = it.curChannel.toString()
                    txPowerLevel5g2 = it.txPowerLevel
                }
            }
        }

        // 存在任意信道干扰时显示告警，否则显示正常
        if (interCount == 0) {
            findViewById<TextView>(R.id.chain_result_text).text =
                getString(R.string.com_normal)
            findViewById<TextView>(R.id.chain_result_text).setTextColor(
                ColorUtils.getColor(R.color.com_ap_channel_normal)
            )
            findViewById<TextView>(R.id.chain_result_text).setBackgroundResource(R.drawable.acap_shape_normal_ring_inter)

        } else {
            findViewById<TextView>(R.id.chain_result_text).text = getString(R.string.com_warn)
            findViewById<TextView>(R.id.chain_result_text).setTextColor(
                ColorUtils.getColor(R.color.com_ap_channel_warn)
            )
            findViewById<TextView>(R.id.chain_result_text).setBackgroundResource(R.drawable.acap_shape_warn_ring_inter)
        }

        AppLog.debug("refreshAPInfo base24gNoise : $base24gNoise")
        AppLog.debug("refreshAPInfo base5gNoise : $base5gNoise")
        AppLog.debug("refreshAPInfo base5g2Noise : $base5g2Noise")
        findViewById<TextView>(R.id.noise_24g_result).text = base24gNoise
        findViewById<TextView>(R.id.noise_5g_result).text = base5gNoise
        findViewById<TextView>(R.id.noise_5g_2_result).text = base5g2Noise

        // A channel is empty only when no entry carried that band, in which case the localized
        // auto string is shown instead.
        if (curChannel24g == "") curChannel24g = getString(R.string.com_auto)
        if (curChannel5g == "") curChannel5g = getString(R.string.com_auto)
        if (curChannel5g2 == "") curChannel5g2 = getString(R.string.com_auto)
        // In two-band mode, the second 5G channel is left out of the text even if an entry with
        // flag 2 was present.
        if (isThreeChannel) {
            findViewById<TextView>(R.id.chain_text).text =
                    "${getString(R.string.com_24g)}:${curChannel24g}, ${getString(R.string.com_5g_1)}:${curChannel5g}, ${getString(R.string.com_5g_2)}:${curChannel5g2}"
        } else {
            findViewById<TextView>(R.id.chain_text).text =
                    "${getString(R.string.com_24g)}:${curChannel24g}, ${getString(R.string.com_5g)}:${curChannel5g}"
        }

        // Only the values low, medium and high are translated to localized strings. Any other
        // value is shown as received, and an empty one stays empty.
        when(txPowerLevel24g) {
            "low" -> {
                txPowerLevel24g = getString(R.string.com_low)
            }
            "medium" -> {
                txPowerLevel24g = getString(R.string.com_medium)
            }
            "high" -> {
                txPowerLevel24g = getString(R.string.com_high)
            }
        }
        when(txPowerLevel5g) {
            "low" -> {
                txPowerLevel5g = getString(R.string.com_low)
            }
            "medium" -> {
                txPowerLevel5g = getString(R.string.com_medium)
            }
            "high" -> {
                txPowerLevel5g = getString(R.string.com_high)
            }
        }
        when(txPowerLevel5g2) {
            "low" -> {
                txPowerLevel5g2 = getString(R.string.com_low)
            }
            "medium" -> {
                txPowerLevel5g2 = getString(R.string.com_medium)
            }
            "high" -> {
                txPowerLevel5g2 = getString(R.string.com_high)
            }
        }
        if (isThreeChannel) {
            findViewById<TextView>(R.id.power_value_text).text =
                    "${getString(R.string.com_24g)}:$txPowerLevel24g, ${getString(R.string.com_5g_1)}:$txPowerLevel5g, ${getString(R.string.com_5g_2)}:$txPowerLevel5g2"
        } else {
            findViewById<TextView>(R.id.power_value_text).text =
                    "${getString(R.string.com_24g)}:$txPowerLevel24g, ${getString(R.string.com_5g)}:$txPowerLevel5g"
        }
    }

    /**
     * 刷新设备状态
     * */
    private fun refreshDeviceStatus() {
        // The health badge is hidden on every refresh until the healthScore observer receives a
        // value.
        findViewById<TextView>(R.id.ap_device_health).visibility = View.GONE

        // A null type skips every device load, but the terminal loads below still run.
        if (deviceType != null) {
            // Non-AP devices for a non-agent user load by IP and by MAC with false. Otherwise the
            // device loads by MAC with true, and AP models also request the AP model info.
            if (!DeviceUtils2.isApModel(deviceType) && !AppManager.AppSettings.isAgent()) {
                deviceIp?.let { model.loadDeviceByIp(it) }
                deviceMac?.let { model.loadDeviceByMac(it, false) }
            } else {
                deviceMac?.let {
                    model.loadDeviceByMac(it, true)
                    if (DeviceUtils2.isApModel(deviceType)) {
                        model.loadApModelInfo(it)
                    }
                }
            }
        }
        // Hub models load hub terminals by MAC and agents load terminals by MAC. Everyone else
        // loads terminals by IP, and the observers filter results the same way.
        if (DeviceUtils2.isWirelessHubModel() || AppManager.AppSettings.isAgent()) {
            deviceMac?.let {
                if (DeviceUtils2.isWirelessHubModel()) {
                    model.loadHubTerminals(it)
                } else {
                    model.loadTerminalsByMac(it)
                }
            }
        } else {
            deviceIp?.let { model.loadTerminalsByIp(it) }
        }
    }

    /**
     * 设置监听
     * */
    private fun setListener() {
        findViewById<ImageView>(R.id.edit_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_back_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.reset_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.one_key_conn_ipc_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.chain_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.power_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.more_btn).setOnClickListener(this)

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The spinner is cleared at once rather than when the results arrive.
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                    refreshDeviceStatus()
                }
            })

        // item被点击
        terminalAdapter.setOnItemClickListener(object : d_2 {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes terminalList directly, which works only because the adapter
                // shows that same list.
                val terminalBean = terminalList[position]
                // The detail screen receives entry type 3 for a hub, 1 for an agent and 2
                // otherwise. The hub check wins over the agent check.
                val enter = when {
                    DeviceUtils2.isWirelessHubModel() -> {
                        3
                    }
                    AppManager.AppSettings.isAgent() -> {
                        1
                    }
                    else -> {
                        2
                    }
                }
                ARouter.getInstance()
                    .build("/acap/terminal_details_activity")
                    .withInt("key_enter_terminal_type", enter)
                    .withString("key_terminal_ip", terminalBean.ip)
                    .withString("key_device_ip", deviceIp)
                    .withString("key_terminal_mac", terminalBean.mac)
                    .withString("key_device_mac", terminalBean.apMac)
                    .navigation()
            }
        })


        // 界面滚动
        findViewById<NestedScrollView>(R.id.ap_scroll_view).setOnScrollChangeListener{ view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val height = findViewById<RelativeLayout>(R.id.title_layout).height
            // Both scroll directions apply the same rule. At or past the title bar height, the bar
            // and status bar take the opaque colour, and above it they turn transparent. For
            // example, with a height of 120 and a scrollY of 130, the bar is opaque.
            if (scrollY > oldScrollY) {
                // 向下
                if (scrollY >= height) {
                    findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_txt_loading))
                    BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.com_txt_loading))
                } else {
                    findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_trans))
                    BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.com_trans))
                }
            } else {
                // 向上
                if (scrollY >= height) {
                    findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_txt_loading))
                    BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.com_txt_loading))
                } else {
                    findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_trans))
                    BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.com_trans))
                }
            }
        }
    }

    /**
     * 订阅
     * */
    private fun subscribeUI() {

        // 修改名称
        model.modifyNameResult().observe(this, { integer ->
            LogUtils.d("bindData result --> $integer")
            // Only a result of 0 shows the new name and closes the dialog. Any other result leaves
            // both unchanged.
            if (integer != null) {
                if (integer == 0) {
                    findViewById<TextView>(R.id.ap_name_text).text = apName
                    editNameDialog.dismiss()
                }
            }
        })

        // An empty name from the model keeps the previous apName. The label is overwritten only
        // when apName is non-empty.
        model.deviceName().observe(this, { s ->
            if (!TextUtils.isEmpty(s)) {
                apName = s
            }
            if (apName.isNotEmpty()) findViewById<TextView>(R.id.ap_name_text).text = apName
        })

        model.rebootResult().observe(this,{
            // A successful reboot returns to the device list and closes this page. Other results
            // do nothing.
            if (it == 0) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                finish()
            }
        })

        /**
         * 获取设备终端
         * */
        model.apTerminalInfo().observe(this, { apTerminalInfo ->
            if (DeviceUtils2.isWirelessHubModel()) {
                return@observe
            }
            // The list is cleared before the checks, so a null result or an empty BSS list empties
            // the page.
            terminalList.clear()
            if (apTerminalInfo == null) {
                AppLog.debug("getTerminalInfo apTerminalInfo is null ")
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.GONE
                terminalAdapter.notifyDataSetChanged()
                return@observe
            }
            if (CollectionUtils.isEmpty(apTerminalInfo.bssClientList)) {
                AppLog.debug("getTerminalInfo apTerminalInfo bssClientList.size <= 0 ")
                terminalAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.GONE
                return@observe
            }
            // 解析终端列表
            for (bssBeans in apTerminalInfo.bssClientList) {
                // BSS entries with a null or empty terminal list contribute nothing.
                if (bssBeans.terminalList == null) {
                    continue
                } else if (bssBeans.terminalList.size <= 0) {
                    AppLog.debug("getTerminalInfo apTerminalInfo terminalList.size <= 0 ")
                    continue
                }
                val rfFlag = bssBeans.rfFlag  // 射频标识，0~2（0-2.4G，1-5G，2-5G2）
                LogUtils.d("getTerminalInfo terminalList --> " + bssBeans.terminalList.size)
                for (terminalBeans in bssBeans.terminalList) {
                    val deviceType = terminalBeans.devType
                    val deviceName = terminalBeans.devName
                    val connectTime = terminalBeans.connectTime
                    val receiveRate = terminalBeans.receiveRate
                    val ip = terminalBeans.ip
                    val mac = terminalBeans.mac
                    // Each terminal takes its band from the enclosing BSS entry's rfFlag, and its
                    // apMac is this page's MAC or an empty string.
                    val terminalBean = TerminalBean(deviceType, deviceName, rfFlag, connectTime, ip, mac, receiveRate, deviceMac?:"")
                    terminalList.add(terminalBean)
                }
            }
            if (CollectionUtils.isNotEmpty(terminalList)) {
                // 排序
                terminalList.sortWith(TerminalOrderComparator)
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.GONE
            }
            terminalAdapter.notifyDataSetChanged()
        })

        // 终端列表
        model.cloudTerminalList().observe(this,{
            // The cloud list is shown in the order received, without sorting, and it is ignored
            // for hub models.
            if (DeviceUtils2.isWirelessHubModel()) {
                return@observe
            }
            terminalList.clear()
            if (CollectionUtils.isNotEmpty(it)) {
                terminalList.addAll(it)
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.GONE
            }
            terminalAdapter.notifyDataSetChanged()
        })

        // Hub
        model.hubTerminalList().observe(this,{
            // Only hub models use this stream, which mirrors the guards on the other two terminal
            // streams.
            if (!DeviceUtils2.isWirelessHubModel()) {
                return@observe
            }
            terminalList.clear()
            if (CollectionUtils.isEmpty(it)) {
                AppLog.debug("getTerminalInfo apTerminalInfo is null ")
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.GONE
                terminalAdapter.notifyDataSetChanged()
                return@observe
            }
            // 解析终端列表
            it.forEach { terminalBeans ->
                val deviceType = terminalBeans.deviceType
                val deviceName = terminalBeans.deviceName
                val connectTime = terminalBeans.connectTime
                val receiveRate = terminalBeans.receiveRate
                val ip = terminalBeans.ipV4Address
                val mac = terminalBeans.macAddress
                // The hub's frequencyBand value is stored as the terminal's rfFlag.
                val rfFlag = terminalBeans.frequencyBand
                val terminalBean = TerminalBean(deviceType, deviceName, rfFlag, connectTime, ip, mac, receiveRate, deviceMac?:"")
                terminalList.add(terminalBean)
            }
            if (CollectionUtils.isNotEmpty(terminalList)) {
                // 排序
                terminalList.sortWith(TerminalOrderComparatorCopy)
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.access_terminal_details_title).visibility = View.GONE
            }
            terminalAdapter.notifyDataSetChanged()
        })

        // 执行获取设备信息结果
        model.apRfParaCfg().observe(this, { apRfParaCfg ->
            if (apRfParaCfg == null) {
                AppLog.debug("getApRfParaCfg apRfParaCfg is empty")
                return@observe
            }

            if (CollectionUtils.isEmpty(apRfParaCfg.rfParaCfgList)) {
                AppLog.debug("getApRfParaCfg rfParaCfgList is empty")
                return@observe
            }
            val rfParaCfgList = apRfParaCfg.rfParaCfgList
            // 更新噪声、信道及功率显示
            refreshApRfInfo(rfParaCfgList)
        })

        model.healthScore().observe(this, {
            // The badge is hidden on every emission. Only a non-null value passes its score and
            // the view to DeviceUtils2.setHealthTextStyle.
            findViewById<TextView>(R.id.ap_device_health).visibility = View.GONE
            if (it != null) {
                val healthScore = it.healthScore
                findViewById<TextView>(R.id.ap_device_health).let { healthView ->
                    DeviceUtils2.setHealthTextStyle(
                        this,
                        healthScore,
                        healthView
                    )
                }
            }
        })
    }

    private fun setApModelImage(type: String) {
        val apModel = getApType(type)
        AppLog.debug("onCreate apModel --> $apModel")
        // getApType results 1, 2 and 3 select the panel, outdoor and mounting images with their
        // reflections. Any other value keeps the layout's default images.
        when(apModel) {
            1 -> {
                findViewById<ImageView>(R.id.ap_device_img).setImageDrawable(resources.getDrawable(R.drawable.com_ap_panel_bg_small, null))
                findViewById<ImageView>(R.id.ap_device_reflection_img).setImageDrawable(resources.getDrawable(R.drawable.com_ap_panel_bg_small_reflection, null))
            }
            2 -> {
                findViewById<ImageView>(R.id.ap_device_img).setImageDrawable(resources.getDrawable(R.drawable.com_ap_outdoor_bg_small, null))
                findViewById<ImageView>(R.id.ap_device_reflection_img).setImageDrawable(resources.getDrawable(R.drawable.com_ap_outdoor_bg_small_reflection, null))
            }
            3 -> {
                findViewById<ImageView>(R.id.ap_device_img).setImageDrawable(resources.getDrawable(R.drawable.com_ap_mounting_bg_small, null))
                findViewById<ImageView>(R.id.ap_device_reflection_img).setImageDrawable(resources.getDrawable(R.drawable.com_ap_mounting_bg_small_reflection, null))
            }
        }
    }

    /**
     * 显示重启弹窗
     * */
    private fun showRebootDialog() {
        val dlg = ConfirmDialog(this)
        dlg.setHintText(R.string.com_restart_ap)
        dlg.setOkTextColor(R.color.com_base_red)
        dlg.setOkText(R.string.com_restart)
        dlg.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                AppLog.debug("click reset")
                dlg.dismiss()

                val acRebootCfg = ACAPRebootCfg()
                // 按MAC列表重启，或按设备IP重启
                if (DeviceUtils2.isApModel(deviceType) || (AppManager.AppSettings.isAgent() && AppManager.AppSettings.isIsDriver())) {
                    if (!TextUtils.isEmpty(deviceMac)) {
                        acRebootCfg.setAPGroupName(deviceGroup)
                        acRebootCfg.setAPList(ArrayList())
                        val apListBean = ACAPRebootCfg.APListBean()
                        apListBean.setMacAddress(deviceMac)
                        acRebootCfg.getAPList().add(apListBean)
                        model.reboot(deviceIp ?: "", acRebootCfg, true)
                    }
                } else {
                    deviceIp?.let {
                        model.reboot(it, acRebootCfg, false)
                    }
                }

            }
        })
        dlg.show()
    }
}
