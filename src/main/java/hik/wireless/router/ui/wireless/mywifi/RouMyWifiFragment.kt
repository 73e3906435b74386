/*
 * Shows the router's Wi-Fi overview screen: the device label, WAN upload and download speed, a WAN
 * fault banner and the list of connected terminals. When the device can't be reached from the
 * phone, it sends the user back to the device list instead. onViewCreated builds the list adapter,
 * the spinner animation, the LiveData observers and the click handlers. onStart then starts the
 * model's loads for local devices and runs checkWifiState, which either reveals the content and
 * loads terminals or navigates away. onResume registers dispatcher observers for WAN alarms and
 * refresh requests, and onPause removes them and stops the model's requests; all results come back
 * through RouMyWifiModel's LiveData fields.
 */
package hik.wireless.router.ui.wireless.mywifi

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.ComUtils
import app.util.MessageDispatcher
import app.span.ClickListenerSpan
import app.span.LoadingDialogManager
import app.span.SnackbarHelper
import app.core.AppManager
import app.sadp.SadpManager
import com.hikvision.hikwifi.R.anim as AnimRes
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.terminal.adapter.TerminalListAdapter
import app.dialog3.UpdateDialog

import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.WanAlarmInfo
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.common.utils.WifiUtils

import kotlinx.android.synthetic.main.rou_fragment_wireless_my_wifi.*

/**
 * 我的Wi-Fi Fragment
 */
class RouMyWifiFragment : Fragment() {

    // Obtained in onViewCreated, which runs before onStart and onResume, so every lifecycle
    // callback below can use it.
    private lateinit var model: RouMyWifiModel
    // Starts with an empty list, is filled by the terminalList observer, and is given the phone's
    // own MAC through setSelfMac.
    private lateinit var adapter: TerminalListAdapter
    // A 600 ms linear rotation around the view's centre that repeats without end.
    private lateinit var animation: Animation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.rou_fragment_wireless_my_wifi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds a top margin equal to the status bar height so the title bar is not drawn
        // underneath it.
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        // Scoping the model to this fragment's ViewModelStore keeps the same instance across
        // configuration changes.
        model = ViewModelProvider(this).get(RouMyWifiModel::class.java)

        terminal_recycler_view.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter = TerminalListAdapter(LayoutRes.com_item_terminal_layout, arrayListOf())
        val macAddress: String = DeviceUtils.getMacAddress()
        adapter.setSelfMac(macAddress)
        terminal_recycler_view.adapter = adapter

        // The pivot values of 0.5 relative to the view itself place the rotation centre in the
        // middle of the view.
        animation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 600
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE

        // Must run after model and adapter are assigned, because the observers use both. Using
        // viewLifecycleOwner removes the observers when the view is destroyed.
        observeViewModel()
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        SadpManager.getInstance().stopSearch()
        // Cloud devices show only deviceTag. Local devices fall back to deviceDesc when the tag is
        // empty; for example, tag "" with desc "X" shows "X". A missing login shows an empty
        // label.
        val isCloudDevice = AppManager.instance.isCurDevIsCloud
        val loginInfo = AppManager.instance.curLogin
        if (isCloudDevice) {
            device_type_text.text = loginInfo?.devBean?.deviceTag ?: ""
        } else {
            val deviceTag = loginInfo?.devBean?.deviceTag ?: ""
            if (TextUtils.isEmpty(deviceTag)) {
                device_type_text.text = loginInfo?.devBean?.deviceDesc ?: ""
            } else {
                device_type_text.text = deviceTag
            }
        }

        val devBean = AppManager.instance.curLogin?.devBean
        // The model loads run only when localType is 1. For any other device, the data on screen
        // comes only from checkWifiState's terminal load.
        val isLocalDevice = (devBean != null && devBean.localType == 1)
        if (isLocalDevice) {
            // These calls only start requests; their results arrive later through the LiveData
            // observed in observeViewModel.
            model.loadDeviceInfo()
            model.loadWanInfo()
            model.loadWorkMode()
            model.loadWanAlarm()
            model.loadWifiInfo()
            model.loadLanInfo()
            model.loadTerminalInfo()
            model.loadUpgradeInfo()
            model.loadSystemInfo()
        }
        //判断是否连接设备Wi-Fi或通过局域网访问设备 跳转到设备列表
        checkWifiState()
    }

    /**
     * 判断是否连接路由器Wi-Fi
     * 判断是否通过局域网访问设备
     */
    private fun checkWifiState() {
        // Cloud devices depend only on general network availability. If it is available, terminals
        // load and any snackbar is cleared; otherwise a "not available" snackbar is shown.
        val isCloudDevice = AppManager.instance.isCurDevIsCloud
        if (isCloudDevice) {
            val isAvailable = AppManager.instance.isNetOrWifiReady
            if (isAvailable) {
                loadTerminals()
                SnackbarHelper.dismiss()
            } else {
                if (AppManager.instance.isCurDevIsCloud) {
                    SnackbarHelper.showResource(snackbar_layout, StringRes.com_net_connect_not_available)
                }
            }
        } else {
            //判断是否连接设备Wi-Fi或通过局域网访问设备 跳转到设备列表
            val isWifiConnected = NetworkUtils.isWifiConnected()
            // The local path needs Wi-Fi; without it, the user is sent straight to the device
            // list.
            LogUtils.d("onCreateView wifiConnected --> $isWifiConnected")
            if (isWifiConnected) {
                //保存当前连接的Wi-Fi信息
                saveWifiInfo()
                LogUtils.d("check Login Info --> dev:${AppManager.instance.curLogin} " +
                        " type:${AppManager.instance.devType}")
                // Branches are tried in order: no login goes to the list, then any devType other
                // than 1 or 6 goes to the list, and only the remaining case shows the content.
                when {
                    AppManager.instance.curLogin == null -> {
                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    }
                    AppManager.instance.devType != 1
                            && AppManager.instance.devType != 6 -> {
                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    }
                    else -> {
                        // The bottom navigation belongs to the host activity, so it is looked up
                        // there; if the fragment is detached, activity is null and the line does
                        // nothing.
                        activity?.findViewById<BottomNavigationView>(ViewIds.bottom_nav_view)?.visibility = View.VISIBLE
                        warn_layout.visibility = View.GONE
                        refresh_layout.visibility = View.VISIBLE
                        loadTerminals()
                    }
                }
            } else {
                //未连接Wi-Fi直接回到首页
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val isCloudDevice = AppManager.instance.isCurDevIsCloud
        // 6002: WAN 告警消息, 6001: 刷新消息
        if (!isCloudDevice) {
            // The WAN alarm observer is only registered for non-cloud devices; onPause makes the
            // same check before removing it.
            MessageDispatcher.getInstance().addObserver(6002, wanAlarmObserver)
        }
        MessageDispatcher.getInstance().addObserver(6001, refreshObserver)
        val loginInfo = AppManager.instance.curLogin
        // The device key is serialNo, or the IP when serialNo is empty. The loop sets check when
        // that key is already in wifiNameList.
        val serialNo = loginInfo?.devBean?.serialNo ?: ""
        val ipAddress = loginInfo?.devBean?.ip ?: ""
        LogUtils.d("onResume serialNo --> $serialNo")
        var check = false
        // Entries are added by the firmwareInfo observer when it shows the update dialog, so an
        // already-prompted device is not checked again while its key stays in the list.
        for (wifiName in AppManager.instance.wifiNameList) {
            if (TextUtils.isEmpty(serialNo)) {
                if (wifiName == ipAddress) {
                    check = true
                    break
                }
            } else if (wifiName == serialNo) {
                check = true
                break
            }
        }
        if (!check) model.checkFirmwareUpdate() //检查设备固件升级信息
    }

    override fun onPause() {
        super.onPause()
        val isCloudDevice = AppManager.instance.isCurDevIsCloud
        if (!isCloudDevice) {
            MessageDispatcher.getInstance().removeObserver(6002, wanAlarmObserver)
        }
        MessageDispatcher.getInstance().removeObserver(6001, refreshObserver)

        // Called after the observers are removed, so no dispatcher message reaches this fragment
        // while it is paused.
        model.stopRequests()
    }

    /**
     * 加载终端数据
     */
    private fun loadTerminals() {
        // The loading dialog is shown before the request starts, so a pull-to-refresh or an action
        // value of 1 shows progress here rather than on the refresh layout.
        LoadingDialogManager.showTop()
        model.loadTerminalList()
    }

    /**
     * 更新宽带告警信息
     */
    private fun updateWanAlarm(info: WanAlarmInfo?) {
        // The banner is hidden when info is null or when an RSSI alarm is active. Otherwise only
        // the first abnormal entry is read. An empty list, an empty subtype or an unrecognised
        // subtype leaves the banner as it was.
        if (info != null && !AppManager.instance.isRssiAlarm) {
            val abnormalList = info.abnormalList
            if (!CollectionUtils.isEmpty(abnormalList)) {
                val alarmInfo = abnormalList[0]
                val alarmTypeId = alarmInfo.subAlarmType
                if (!TextUtils.isEmpty(alarmTypeId)) {
                    when (alarmTypeId) {
                        "noNetCable" -> {
                            abnormal_msg_layout.visibility = View.VISIBLE
                            abnormal_msg_icon.setImageResource(ResDrawable.com_error)
                            abnormal_msg_desc.setText(StringRes.com_wan_not_plugged_in)
                        }
                        "accPasswordErr" -> {
                            abnormal_msg_layout.visibility = View.VISIBLE
                            abnormal_msg_icon.setImageResource(ResDrawable.com_error)
                            abnormal_msg_desc.setText(StringRes.com_wan_account_pwd_error)
                        }
                        "netConnected" -> {
                            // The connected subtype is the only case that hides the banner from
                            // inside the switch.
                            abnormal_msg_layout.visibility = View.GONE
                        }
                        "networking" -> { //宽带链接中
                            abnormal_msg_layout.visibility = View.VISIBLE
                            abnormal_msg_icon.setImageResource(ResDrawable.com_error)
                            abnormal_msg_desc.setText(StringRes.com_wan_not_networked)
                        }
                        "notNetConnected" -> { //宽带未联网
                            abnormal_msg_layout.visibility = View.VISIBLE
                            abnormal_msg_icon.setImageResource(ResDrawable.com_error)
                            abnormal_msg_desc.setText(StringRes.com_wan_not_networked)
                        }
                    }
                }
            }
        } else {
            abnormal_msg_layout.visibility = View.GONE
        }
    }

    /**
     * 绑定控件点击监听
     */
    private fun bindClickListeners() {
        title_left_btn.setOnClickListener {
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
            // The route is opened before finishing, so the device list is launched from a live
            // activity.
            activity?.finish()
        }
        refresh_layout.setOnRefreshListener {
            // Clears the pull indicator at once; progress is then shown by the top loading dialog
            // that loadTerminals opens.
            refresh_layout.isRefreshing = false
            loadTerminals()
        }

        //终端点击监听
        adapter.setOnItemClickListener { adapter, _, position ->
            if (ComUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            val terminalBean = adapter.getItem(position) as TerminalBean
            // The chosen terminal is stored in AppManager before navigating, because the route is
            // built without extras.
            AppManager.instance.setTerminal(terminalBean)
            ARouter.getInstance().build("/router/terminal_details_activity").navigation()
        }

        //无线设置按钮点击监听
        setting_btn.setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            // Opens the system wireless settings screen.
            NetworkUtils.openWirelessSettings()
        }

        tips_txt.setOnClickListener {
            ARouter.getInstance().build("/main/dev_empty_notice_activity").navigation()
            // Overrides the activity transition with a zoom-in/zoom-out pair right after
            // navigation starts.
            activity?.overridePendingTransition(AnimRes.com_zoom_in, AnimRes.com_zoom_out)
        }
        // The offsets 74 to 76 are character positions in the localized hint. Every translation
        // must be at least 76 characters long, or setSpan throws IndexOutOfBoundsException.
        val builder = SpannableString(getString(StringRes.com_dev_empty_hint))
        //动态生成链接span
        val colorSpan = ForegroundColorSpan(ColorUtils.getColor(ColorIds.com_base_blue))
        builder.setSpan(ClickListenerSpan(View.OnClickListener {
            ARouter.getInstance().build("/main/dev_tips_notice_activity").navigation()
            activity?.overridePendingTransition(AnimRes.com_zoom_in, AnimRes.com_zoom_out)
        }), 74, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(colorSpan, 74, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the clickable span to receive taps, and the transparent
        // highlight color stops the tapped range from being shaded.
        empty_hint_txt.movementMethod = LinkMovementMethod.getInstance()
        empty_hint_txt.highlightColor = ColorUtils.getColor(ColorIds.com_trans)
        empty_hint_txt.text = builder
    }

    /**
     * 保存当前连接的Wi-Fi信息
     */
    private fun saveWifiInfo() {
        //检查当前连接的Wi-Fi是否是缓存的BSSID
        val locSSID = AppManager.instance.devSn
        val locBSSID = WifiUtils.getInstance().wifiBssid
        // The stored devSn must equal the current BSSID. On a mismatch, the user is routed to the
        // list and nothing is saved.
        if (locSSID != locBSSID) {
            //这里Wi-Fi与上次保存的信息不一致 回主界面
            LogUtils.d("requestLocation is not equal ")
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
            return
        }
        val wifiConnected = NetworkUtils.isWifiConnected()
        if (!wifiConnected) {
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
            return
        }
        //获取wifi名称
        val wifiSSID = WifiUtils.getInstance().wifiSSID
        // An empty SSID also routes to the list before any value is written.
        if (TextUtils.isEmpty(wifiSSID)) {
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
            return
        }
        //获取wifi的BSSID（mac地址）
        val wifiBSSID: String = WifiUtils.getInstance().wifiBssid
        // Both values are written only after all three checks pass. devSn receives the BSSID and
        // the host address receives the SSID.
        AppManager.instance.setDevSn(wifiBSSID)
        AppManager.instance.setHostAddress(wifiSSID)
    }

    private fun observeViewModel() {
        model.action.observe(viewLifecycleOwner, Observer {
            // Action codes work as follows. 1 reveals the content and loads terminals, like
            // checkWifiState's success branch. 2 stops the alarm service, resets state and returns
            // to the list. 3 shows the not-networked banner. 4 shows the network snackbar. Any
            // other value is ignored.
            when {
                it == 1 -> {
                    activity?.findViewById<BottomNavigationView>(ViewIds.bottom_nav_view)?.visibility = View.VISIBLE
                    warn_layout.visibility = View.GONE
                    refresh_layout.visibility = View.VISIBLE
                    loadTerminals()
                }
                it == 2 -> {
                    AppManager.instance.stopAlarmService()
                    AppManager.instance.resetState()
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    activity?.finish()
                }
                it == 3 -> {
                    val isCloudDevice = AppManager.instance.isCurDevIsCloud
                    if (!isCloudDevice) {
                        abnormal_msg_layout.visibility = View.VISIBLE
                        abnormal_msg_icon.setImageResource(ResDrawable.com_error)
                        abnormal_msg_desc.setText(StringRes.com_wan_not_networked)
                    }
                    // An RSSI alarm takes precedence: for a local device, the banner is first made
                    // visible and then hidden again here.
                    if (AppManager.instance.isRssiAlarm) {
                        abnormal_msg_layout.visibility = View.GONE
                    }
                }
                it == 4 -> {
                    SnackbarHelper.showResource(snackbar_layout, StringRes.com_net_connect_not_available)
                }
            }
        })

        model.wanInfo.observe(viewLifecycleOwner, Observer<WanInfo?> { wanInfo ->
            if (wanInfo != null) {
                speed_up_text.text = ComUtils.formatSpeed(wanInfo.uPlinkRate)
                speed_down_text.text = ComUtils.formatSpeed(wanInfo.downlinkRate)

                val isCloudDevice = AppManager.instance.isCurDevIsCloud
                // Cloud devices and an active RSSI alarm always hide the banner, whatever the WAN
                // status is.
                if (isCloudDevice || AppManager.instance.isRssiAlarm) {
                    abnormal_msg_layout.visibility = View.GONE
                } else {
                    // A notConnected status with WANPortNotCable shows "not plugged in", and any
                    // other notConnected type shows "not networked". In both cases the static
                    // error icon replaces the loading icon. A status other than notConnected or
                    // connected leaves the banner unchanged.
                    if (wanInfo.networkStatus == "notConnected") {
                        if (wanInfo.notConnectedType == "WANPortNotCable") {
                            abnormal_msg_layout.visibility = View.VISIBLE
                            abnormal_msg_icon.setImageResource(ResDrawable.com_error)
                            abnormal_msg_desc.setText(StringRes.com_wan_not_plugged_in)
                            abnormal_msg_icon.visibility = View.VISIBLE
                            abnormal_loading_icon.visibility = View.INVISIBLE
                        } else {
                            abnormal_msg_layout.visibility = View.VISIBLE
                            abnormal_msg_icon.setImageResource(ResDrawable.com_error)
                            abnormal_msg_desc.setText(StringRes.com_wan_not_networked)
                            abnormal_msg_icon.visibility = View.VISIBLE
                            abnormal_loading_icon.visibility = View.INVISIBLE
                        }
                    } else if (wanInfo.networkStatus == "connected") {
                        abnormal_msg_layout.visibility = View.GONE
                    }
                }
            }
        })

        model.terminalList.observe(viewLifecycleOwner, Observer<List<TerminalBean>> {
            adapter.setList(it)
            //当前在线终端连接总数
            val terminalSize = it.size
            val onlineSize = model.onlineCount()
            // Fills the format string with the model's online count and the size of the delivered
            // list, for example 3 online out of 5.
            connect_terminal_size_txt.text = getString(StringRes.com_terminal_size, onlineSize, terminalSize)
        })

        model.firmwareInfo.observe(viewLifecycleOwner, Observer {
            if (it != null && it.toString() != "null") {
                val versionInfo = it.versionInfo
                if (versionInfo != null) {
                    // No dialog is shown when the device already reports the latest version. A
                    // null versionInfo still leads to the dialog.
                    if (versionInfo.latestVersion) return@Observer
                }
                val info = AppManager.instance.curLogin
                val serialNo = info?.devBean?.serialNo ?: ""
                val ipAddress = info?.devBean?.ip ?: ""
                // Uses the same serialNo-or-IP key as onResume, so recording it here stops later
                // firmware checks for this device.
                val wifiName = if (!TextUtils.isEmpty(serialNo)) {
                    serialNo
                } else {
                    ipAddress
                }
                AppManager.instance.wifiNameList.add(wifiName)
                // The dialog is skipped when the fragment is detached, but the key is still
                // recorded.
                activity?.let { mActivity ->
                    val updateDialog = UpdateDialog(mActivity)
                    updateDialog.setOkListener(object : OkListener {
                        override fun onOk(dlg: DialogBase) {
                            // Confirming the dialog opens the device update screen through
                            // openDeviceUpdate.
                            openDeviceUpdate()
                        }
                    })
                    updateDialog.showDialog()
                }
            }
        })

        val devBean = AppManager.instance.curLogin?.devBean
        // Repeater mode is observed only when localType is 1 at the time the view is created.
        if (devBean != null && devBean.localType == 1) {
            model.repeaterMode.observe(viewLifecycleOwner, Observer { isRepertMode ->
                speed_layout.visibility = if (isRepertMode) View.GONE else View.VISIBLE
                adapter.setHideSpeed(isRepertMode)
            })
        }
    }

    // The dispatcher calls this for message 6002 while the fragment is resumed. A non-null arg
    // that is not a WanAlarmInfo makes the cast throw ClassCastException.
    private val wanAlarmObserver = object : java.util.Observer {
        override fun update(o: java.util.Observable?, arg: Any?) {
            if (arg != null) {
                val info = arg as WanAlarmInfo
                // AppManager handles every alarm, but the banner is updated only for non-cloud
                // devices.
                AppManager.instance.handleWanAlarm(info)
                val isCloudDevice = AppManager.instance.isCurDevIsCloud
                if (!isCloudDevice) {
                    updateWanAlarm(info)
                }
            }
        }
    }

    private val refreshObserver = object : java.util.Observer {
        override fun update(o: java.util.Observable?, arg: Any?) {
            // The arg is ignored; each refresh message simply re-runs the full reachability check,
            // which may reload terminals or navigate away.
            checkWifiState()
        }
    }

    /**
     * 打开设备升级界面
     */
    fun openDeviceUpdate() {
        // Public, so the update dialog's OK listener can open the device update route.
        ARouter.getInstance().build("/router/tool_dev_update_activity").navigation()
    }

}
