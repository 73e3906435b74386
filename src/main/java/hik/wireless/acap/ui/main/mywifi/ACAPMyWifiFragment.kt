/*
 * Shows a dashboard for the currently selected wireless device: a line chart of WAN upstream and
 * downstream rates, a pie chart of AP channel interference, per-type AP online counts, a
 * connected-terminal count and a WAN alarm banner. onViewCreated creates the view model,
 * subscribes to its LiveData and draws empty charts. onStart calls refreshPage, which checks
 * connectivity and login and then either asks the view model for page data or navigates to the
 * device list. Each LiveData emission feeds a refresh method that rebuilds the fragment's lists
 * and widgets. onResume registers MessageDispatcher observers that trigger further refreshes, and
 * onPause removes them.
 */
package hik.wireless.acap.ui.main.mywifi

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.bottomnavigation.BottomNavigationView

import com.hikvision.hikwifi.R.anim as AnimRes
import com.hikvision.hikwifi.R.color as ColorRes2
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.ap.model.PopupHolder
import app.ap.model.getApType
import app.popup.WanListPopup
import app.acap.ui.adapter.toPortNumber
import app.core.AppManager
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.UpdateHintDialog
import app.util.AppLog
import app.util.ComUtils
import app.util.MessageDispatcher
import app.span.ClickListenerSpan
import app.span.ToastUtil

import hik.wireless.acap.bean.ACAPWanBean
import hik.wireless.acap.ui.widget.CustomBezierView
import hik.wireless.baseapi.entity.WanAlarmInfo
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.ApInfoListCfg.ApInfoListBean.ApInfoBean
import hik.wireless.baseapi.entity.acap.WanRateList
import hik.wireless.baseapi.entity.acap.WanRateList.WanPortRateListBean.WanPortRateBean
import hik.wireless.common.utils.WifiUtils

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Observable
import java.util.Observer

import kotlin.math.abs

/**
 * The fragment is its own click listener: setClickListeners registers `this` on each tappable
 * view, and onClick branches on the view id.
 */
@SuppressLint("UseRequireInsteadOfGet")
class ACAPMyWifiFragment : Fragment(), View.OnClickListener {


    /**
     * Turns an x offset into a clock label by subtracting |value| seconds from baseTime. Because
     * abs is applied, offsets of -120 and 120 both give two minutes before baseTime, e.g. 12:00
     * minus 120 s is 11:58.
     */
    class WifiTimeAxisFormatter(private val baseTime: Long, private val timeFormat: SimpleDateFormat) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return timeFormat.format(baseTime - abs(value * 1000).toLong())
        }
    }

    /**
     * Assigned in onViewCreated. observeViewModel, the refresh listener and refreshPage (from
     * onStart) all need it to be assigned before they run.
     */
    private lateinit var viewModel: ACAPMyWifiViewModel
    private lateinit var rotateAnimation: Animation
    /**
     * Together with the two lists below, this is cleared and refilled by refreshApTypeCounts on
     * every apDeviceList emission. Each AP goes into at most one of the three lists.
     */
    private val panelApList: MutableList<ApInfoListCfg.ApInfoListBean.ApInfoBean> = mutableListOf()
    private val mountingApList: MutableList<ApInfoListCfg.ApInfoListBean.ApInfoBean> = mutableListOf()
    private val outdoorApList: MutableList<ApInfoListCfg.ApInfoListBean.ApInfoBean> = mutableListOf()
    /**
     * Mirrors the latest viewModel.wanList emission and is handed by reference to WanListPopup. It
     * is cleared before each refill, so an empty emission leaves it empty.
     */
    private val wanList: MutableList<ACAPWanBean> = mutableListOf()
    /**
     * Holds the rate samples in the reverse of the view model's order. buildRateEntries then uses
     * element 0 as its time origin.
     */
    private val wanRateList: MutableList<WanRateList.WanPortRateListBean.WanPortRateBean> = mutableListOf()
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutRes2.acap_fragment_my_wifi, container, false)
    }

    /**
     * Undoes the registrations made in onResume. The observers are fields, so the same instances
     * that were added are the ones removed.
     */
    override fun onPause() {
        super.onPause()
        // 6002 carries WAN alarm info, 6001 triggers a page refresh
        MessageDispatcher.getInstance().removeObserver(6002, wanAlarmObserver)
        MessageDispatcher.getInstance().removeObserver(6001, dataUpdateObserver)
    }

    override fun onResume() {
        super.onResume()
        // The alarm observer is registered only for non-cloud devices. For a cloud device it is
        // removed in case an earlier resume added it.
        if (!AppManager.isCurDevIsCloud) {
            MessageDispatcher.getInstance().addObserver(6002, wanAlarmObserver)
        } else {
            MessageDispatcher.getInstance().removeObserver(6002, wanAlarmObserver)
        }

        MessageDispatcher.getInstance().addObserver(6001, dataUpdateObserver)

        // A null tag becomes an empty string, so the checks below never see null.
        val deviceTag = if (AppManager.curLogin?.devBean?.deviceTag != null) AppManager.curLogin?.devBean?.deviceTag else ""


        // For a cloud device the tag is shown even when empty. The non-cloud branch falls back to
        // the device description instead.
        if (AppManager.isCurDevIsCloud) {
            val deviceTypeTxt: TextView = requireView().findViewById<TextView>(ViewIds.device_type_text)
            deviceTypeTxt.text = deviceTag
        } else {
            if (TextUtils.isEmpty(deviceTag)) { //如果设备标签为空那就取设备型号
                requireView().findViewById<TextView>(ViewIds.device_type_text)
                        .text = AppManager.curLogin?.devBean?.deviceDesc ?: ""
            } else {
                requireView().findViewById<TextView>(ViewIds.device_type_text).text = deviceTag
            }
        }

        // A missing serial becomes "". An empty serial matches only if wifiNameList contains "".
        val deviceSn: String = AppManager.curLogin?.devBean?.serialNo ?: ""

        // devices that were already prompted for an update are skipped
        for (s in AppManager.wifiNameList) {
            if (s == deviceSn) {
                // Returning here skips the update request. Because the action-5 observer adds the
                // serial to wifiNameList, the update hint appears at most once per serial while
                // that list keeps it.
                return
            }
        }
        viewModel.requestUpdateList()
    }

    /**
     * Runs before onResume, so the first page-data request goes out before the dispatcher
     * observers are registered. The inquiry restart comes before refreshPage, and refreshPage may
     * navigate away.
     */
    override fun onStart() {
        super.onStart()
        AppManager.cacheManager.restartInquiry()
        refreshPage()
        viewModel.requestAcCap()
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById(ViewIds.title_layout))
        // viewModel must be assigned before observeViewModel and setClickListeners, because both
        // use it.
        viewModel = ViewModelProvider(this)[ACAPMyWifiViewModel::class.java]
        // Sets up one full turn about the view's centre (0 to 359 degrees) every 600 ms, with
        // linear speed, repeating without end.
        rotateAnimation = RotateAnimation(0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        rotateAnimation.duration = 600
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        observeViewModel()
        setClickListeners()
        // Draws a placeholder pie: with a total of 0 it shows one grey slice and "0%". The line
        // chart below starts empty.
        setPieChartData(0f, 0f, 0f)
        initLineChartStyle()
        setLineChartData(ArrayList())
    }

    /**
     * Applies the fixed line-chart look: no touch, no legend or description, x labels at the
     * bottom, the left axis starting at 0 and the right axis hidden. setLabelCount(8, true) forces
     * exactly 8 evenly spaced labels until setLineChartData changes it.
     */
    private fun initLineChartStyle() {
        requireView().findViewById<LineChart>(ViewIds.line_chart).description.isEnabled = false
        requireView().findViewById<LineChart>(ViewIds.line_chart).setTouchEnabled(false)

        requireView().findViewById<LineChart>(ViewIds.line_chart).legend.isEnabled = false
        requireView().findViewById<LineChart>(ViewIds.line_chart).setDrawBorders(false)
        requireView().findViewById<LineChart>(ViewIds.line_chart).setDrawGridBackground(false)
        requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.setDrawGridLines(false)
        requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.textColor = ColorUtils.getColor(ColorRes2.com_black_4d)
        requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.textSize = 12f
        requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.setDrawLabels(true)
        requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.granularity = 1f
        requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.setLabelCount(8, true)

        requireView().findViewById<LineChart>(ViewIds.line_chart).setAutoScaleMinMaxEnabled(true)
        requireView().findViewById<LineChart>(ViewIds.line_chart).setExtraBottomOffset(8f)

        requireView().findViewById<LineChart>(ViewIds.line_chart).axisLeft.run {
            setStartAtZero(true)
            axisMinimum = 0f
            setDrawZeroLine(false)
            setDrawGridLines(false)
            textSize = 12f
            textColor = ColorUtils.getColor(ColorRes2.com_black_4d)
        }
        requireView().findViewById<LineChart>(ViewIds.line_chart).axisRight.isEnabled = false
    }

    /**
     * When the stored devSn differs from the current BSSID, it opens the device list and leaves
     * AppManager untouched. Otherwise it writes the current BSSID and SSID back. refreshPage
     * repeats the same comparison afterwards so that it stops after a navigation.
     */
    private fun checkWifiInfo() {
        LogUtils.d("getSSID --> orgSsid:" + AppManager.hostAddress + " newSsid:" + WifiUtils.getInstance().wifiSSID)
        LogUtils.d("getBssid --> orgMac:" + AppManager.devSn + " newMac:" + WifiUtils.getInstance().wifiBssid)

        if (AppManager.devSn != WifiUtils.getInstance().wifiBssid) {
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
            return
        }
        AppManager.devSn = WifiUtils.getInstance().wifiBssid
        AppManager.hostAddress = WifiUtils.getInstance().wifiSSID
    }

    @SuppressLint("SimpleDateFormat")
    private fun setLineChartData(resultList: List<WanRateList.WanPortRateListBean.WanPortRateBean>) {
        // Flag 0 selects upLinkRate and flag 1 selects downLinkRate. Both lists are built from the
        // same samples, so their x positions match.
        val upLinkRateList: ArrayList<Entry> = buildRateEntries(0, resultList)
        val downLinkRateList: ArrayList<Entry> = buildRateEntries(1, resultList)

        val set1 = createRateDataSet(0, upLinkRateList)
        val set2 = createRateDataSet(1, downLinkRateList)

        val sets: MutableList<ILineDataSet> = mutableListOf()
        sets.add(set1)
        sets.add(set2)
        val data: LineData = LineData(sets)

        // The label count follows the point count when it is between 2 and 8, and otherwise falls
        // back to 8. For example, 5 points give 5 labels and an empty list gives 8.
        // buildRateEntries never returns more than 8 points, or 9 when one sample is padded.
        val xAxisCount = upLinkRateList.size.coerceAtLeast(downLinkRateList.size)
        if (2 > xAxisCount || 8 < xAxisCount) {
            requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.setLabelCount(8, true)
        } else {
            requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis.setLabelCount(xAxisCount, true)
        }

        val simpleDateFormat = SimpleDateFormat("HH:mm")
        val xAxis: XAxis = requireView().findViewById<LineChart>(ViewIds.line_chart).xAxis
        // The labels are anchored to the current time, not to a sample timestamp. The point at x =
        // 0 is labelled "now" and earlier offsets count back from it.
        val currentTimeMillis = System.currentTimeMillis()
        LogUtils.d("initLineChart happenTime --> curTimeInMillis==$currentTimeMillis")
        xAxis.valueFormatter = WifiTimeAxisFormatter(currentTimeMillis, simpleDateFormat)
        // The animations are started before the data is set, and invalidate then forces a redraw
        // with the new data.
        requireView().findViewById<LineChart>(ViewIds.line_chart).animateY(2500)
        requireView().findViewById<LineChart>(ViewIds.line_chart).animateX(1500)
        requireView().findViewById<LineChart>(ViewIds.line_chart).data = data
        requireView().findViewById<LineChart>(ViewIds.line_chart).invalidate()
    }


    override fun onClick(v: View) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot open
        // two screens.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v.id) {
            ViewIds.device_type_text -> {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }

            ViewIds.connect_terminal_layout -> {
                ARouter.getInstance().build("/acap/terminal_list_activity").navigation()
            }

            ViewIds.ac_img -> {
                ARouter.getInstance().build("/acap/ac_activity").navigation()
            }

            ViewIds.trend_of_export_rate_layout -> {
                // The tapped layout itself is passed as the popup's anchor view.
                showWanChoiceDialog(v)
            }

            ViewIds.channel_interference_layout -> {
                ARouter.getInstance().build("/acap/ap_chain_activity").navigation()
            }

            ViewIds.ap_type_panel_layout -> {
                // The values passed under key_enter_ap_list (1 panel, 3 mounting, 2 outdoor) are
                // the same numbers getApType returns for each bucket in refreshApTypeCounts.
                ARouter.getInstance().build("/acap/ap_list_activity")
                        .withInt("key_enter_ap_list", 1).navigation()
            }

            ViewIds.ap_type_mounting_layout -> {
                ARouter.getInstance().build("/acap/ap_list_activity")
                        .withInt("key_enter_ap_list", 3).navigation()
            }

            ViewIds.ap_type_outdoor_layout -> {
                ARouter.getInstance().build("/acap/ap_list_activity")
                        .withInt("key_enter_ap_list", 2).navigation()
            }

            //返回按钮
            ViewIds.title_left_btn, -> {
                // Opens the device list and then finishes the host activity, so back does not
                // return here.
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                activity?.finish()
            }
        }
    }

    /**
     * Each notification simply re-runs refreshPage. The instance is kept in a field so that
     * onPause can remove the same object.
     */
    private val dataUpdateObserver: Observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            refreshPage()
        }
    }

    private val wanAlarmObserver: Observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            // Null payloads are ignored. A non-null payload that is not a WanAlarmInfo would throw
            // ClassCastException here.
            if (arg != null) {
                val wanAlarmInfo: WanAlarmInfo = arg as WanAlarmInfo
                // AppManager handles the alarm first, and then this fragment's banner is updated
                // from the same object.
                AppManager.handleWanAlarm(wanAlarmInfo)
                refreshWanAlarm(wanAlarmInfo)
            }
        }
    }


    /**
     * Decides whether page data may be requested. Non-cloud devices need Wi-Fi connected, a
     * matching BSSID, a non-null login and devType 3, and any failure opens the device list and
     * stops. Cloud devices need only isNetOrWifiReady, and otherwise get the error banner.
     */
    private fun refreshPage() {
        if (!AppManager.isCurDevIsCloud) {
            val wifiConnected = NetworkUtils.isWifiConnected()
            LogUtils.d("onCreateView wifiConnected --> $wifiConnected")
            if (!wifiConnected) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                return
            } else {
                checkWifiInfo()
                // checkWifiInfo has already navigated when the BSSIDs differ. This return keeps
                // the rest of the method from running in that case.
                if (AppManager.devSn != WifiUtils.getInstance().wifiBssid) return
            }
            LogUtils.d("check Login Info --> dev:" + AppManager.curLogin + "  type:" + AppManager.devType)

            if (AppManager.curLogin == null) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                return
            }

            if (AppManager.devType == 3) {
                setBottomNavVisible(true);
                requireView().findViewById<View>(ViewIds.warn_layout).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.normal_layout).visibility = View.VISIBLE
                viewModel.requestPageData()
            } else {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }
        } else {
            // When the network is not ready, only the banner is shown. No data is requested, and
            // the normal layout keeps its current visibility.
            if (!AppManager.isNetOrWifiReady) {
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.abnormal_msg_icon).setImageResource(DrawableRes.com_error)
                requireView().findViewById<TextView>(ViewIds.abnormal_msg_desc).setText(StringRes.com_net_connect_not_available)
            } else {
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.GONE

                setBottomNavVisible(true);
                requireView().findViewById<View>(ViewIds.warn_layout).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.normal_layout).visibility = View.VISIBLE
                viewModel.requestPageData()
            }
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are added again when onViewCreated runs for a new view.
     */
    private fun observeViewModel() {
        viewModel.action.observe(viewLifecycleOwner) {
            // Action 3 shows the banner with the not-networked message, 4 hides it, and 5 starts
            // the update prompt. Any other value changes nothing.
            if (it == 3) {
                AppLog.debug("refreshWanAlarmInfo action not connect")
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.abnormal_msg_icon).setImageResource(DrawableRes.com_error)
                requireView().findViewById<TextView>(ViewIds.abnormal_msg_desc).setText(StringRes.com_wan_not_networked)
            } else if (it == 4) {
                AppLog.debug("refreshWanAlarmInfo action connected")
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.GONE
            } else if (it == 5) {
                // The serial is stored before the dialog opens, and even when there is no activity
                // to show it. onResume then skips requestUpdateList for this device.
                val devSn: String = AppManager.curLogin?.devBean?.serialNo ?: ""
                if (!TextUtils.isEmpty(devSn)) {
                    AppManager.wifiNameList.add(devSn)
                }
                activity?.let { it1 ->
                    UpdateHintDialog(it1).apply {
                        setOkListener(object : OkListener {
                            override fun onOk(dlg: DialogBase) {
                                openUpdateDeviceActivity()
                            }
                        })
                        show()
                    }
                }
            }
        }

        viewModel.terminalSize.observe(viewLifecycleOwner) { aInteger: Int ->
            requireView().findViewById<TextView>(ViewIds.connect_terminal_text)
                    .text = aInteger.toString()
        }

        // An empty list hides all three AP type rows and the link view. The channel-interference
        // numbers and pie keep their previous values.
        viewModel.apDeviceList.observe(viewLifecycleOwner) { beanList: List<ApInfoBean> ->
            if (beanList.size == 0) {
                LogUtils.d("getAPDevices list size is 0 ")
                setApTypeVisibility(0, 0, 0)
                return@observe
            }

            //获取信道干扰
            refreshApTypeCounts(beanList)
            // Uses the full list, not the type buckets, so APs whose model matches no type still
            // count toward interference.
            refreshChannelInterference(beanList)
        }

        viewModel.wanRateList.observe(viewLifecycleOwner) { wanPortRateListBeanList: List<WanRateList.WanPortRateListBean> ->
            if (CollectionUtils.isEmpty(wanPortRateListBeanList)) {
                setLineChartData(ArrayList())
                return@observe
            }

            wanRateList.clear()
            // Reversing means the view model's last sample becomes wanRateList[0], the origin that
            // buildRateEntries measures x offsets from. For example, [a, b, c] becomes [c, b, a].
            for (i in wanPortRateListBeanList.indices.reversed()) {
                val wanPortRateBean: WanRateList.WanPortRateListBean.WanPortRateBean = wanPortRateListBeanList[i].wanRate
                wanRateList.add(wanPortRateBean)
            }

            setLineChartData(wanRateList)
            if (wanRateList.size == 0) {
                ToastUtil.showFailRes(StringRes.com_wan_history_rate_empty)
            } else {
                LogUtils.i("mWanPortRateBeanList size --> " + wanRateList.size)
            }
        }

        // wanList is cleared before the emptiness check, so an empty emission also empties the
        // popup's choices.
        viewModel.wanList.observe(viewLifecycleOwner) {
            wanList.clear()
            if (CollectionUtils.isEmpty(it)) {
                LogUtils.d("getWanList list is null")
                requireView().findViewById<TextView>(ViewIds.wan_name_text).visibility = View.GONE
                return@observe
            }
            // Only the first WAN decides the initial label. The popup later lets the user pick
            // another.
            val wanBean: ACAPWanBean = it[0]
            requireView().findViewById<TextView>(ViewIds.wan_name_text).visibility = View.VISIBLE
            LogUtils.d("getWanList wan id  --> " + wanBean.id)
            if (!TextUtils.isEmpty(wanBean.name)) {
                requireView().findViewById<TextView>(ViewIds.wan_name_text).text = wanBean.name
            } else {
                // With no name, the label is the WAN string plus an index. The index is
                // wanBean.id, or the toPortNumber result from lastPageTag when that tag is
                // non-null.
                val ver: String? = AppManager.lastPageTag
                var showIndex = wanBean.id
                if (ver != null) {
                    showIndex = ver.toPortNumber(wanBean.id, "WAN")
                }
                requireView().findViewById<TextView>(ViewIds.wan_name_text).text = getString(StringRes.com_wan) + showIndex
            }
            // Copies every entry, the first one included, so the popup lists all WANs.
            it.forEach { index ->
                wanList.add(index)
            }
        }
    }

    /**
     * Sorts APs into panel (type 1), outdoor (2) and mounting (3) buckets. It then writes
     * "online/total" for each bucket and shows a badge if any AP in it is "inactivated". For
     * example, 3 panel APs with 2 "online" and one inactivated give "…：2/3" with the badge shown.
     */
    private fun refreshApTypeCounts(beanList: List<ApInfoBean>) {
        panelApList.clear()
        outdoorApList.clear()
        mountingApList.clear()

        beanList.forEach {
            // Models for which getApType returns another value fall into no bucket and are not
            // shown in any row.
            when (getApType(it.apModel)) {
                1 -> {
                    panelApList.add(it)
                }

                2 -> {
                    outdoorApList.add(it)
                }

                3 -> {
                    mountingApList.add(it)
                }
            }
        }

        //开启的tab数量
        val panelSize: Int = panelApList.size
        // These sizes decide which rows are visible. A bucket of size 0 hides its row even though
        // its text is still written below.
        val mountingSize: Int = mountingApList.size
        val outdoorSize: Int = outdoorApList.size

        setApTypeVisibility(panelSize, mountingSize, outdoorSize)

        //是否有未激活的设备
        var isPanelHasInactivated = false
        //设备在线的数量
        var panelOnlineCount = 0
        panelApList.forEach {
            // The status must equal "online" exactly. Any other value, including null, counts as
            // not online.
            if (it.apStatus == "online") {
                panelOnlineCount++
            }
            if (it.apActiveStatus == "inactivated") {
                isPanelHasInactivated = true
            }
        }

        requireView().findViewById<ImageView>(ViewIds.ap_type_panel_no_activate_img).visibility = if (isPanelHasInactivated) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ViewIds.ap_type_online_panel_text)
                .text = "${getString(StringRes.com_online_total_dev)}：${panelOnlineCount}/${panelSize}"

        var isMountingHasInactivated = false
        var mountingOnlineCount = 0
        mountingApList.forEach {
            if (it.apStatus == "online") {
                mountingOnlineCount++
            }
            if (it.apActiveStatus == "inactivated") {
                isMountingHasInactivated = true
            }
        }
        requireView().findViewById<ImageView>(ViewIds.ap_type_mounting_no_activate_img).visibility = if (isMountingHasInactivated) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ViewIds.ap_type_online_mounting_text)
                .text = "${getString(StringRes.com_online_total_dev)}：${mountingOnlineCount}/${mountingSize}"


        //是否有未激活的设备
        var isOutDoorHasInactivated = false
        //设备在线的数量
        var outDoorOnlineCount = 0
        outdoorApList.forEach {
            if (it.apStatus == "online") {
                outDoorOnlineCount++
            }
            if (it.apActiveStatus == "inactivated") {
                isOutDoorHasInactivated = true
            }
        }
        requireView().findViewById<ImageView>(ViewIds.ap_type_outdoor_no_activate_img).visibility = if (isOutDoorHasInactivated) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ViewIds.ap_type_online_outdoor_text)
                .text = "${getString(StringRes.com_online_total_dev)}：${outDoorOnlineCount}/${outdoorSize}"

    }

    /**
     * Hides each row whose count is 0 and counts the visible ones in isShow (0 to 3). For example,
     * panel 2, mounting 0 and outdoor 1 give isShow 2.
     */
    private fun setApTypeVisibility(panelSize: Int, mountingSize: Int, outdoorSize: Int) {
        var isShow = 0;
        if (panelSize == 0) {
            requireView().findViewById<RelativeLayout>(ViewIds.ap_type_panel_layout).visibility = View.GONE
        } else {
            isShow++
            requireView().findViewById<RelativeLayout>(ViewIds.ap_type_panel_layout).visibility = View.VISIBLE
        }

        if (mountingSize == 0) {
            requireView().findViewById<RelativeLayout>(ViewIds.ap_type_mounting_layout).visibility = View.GONE
        } else {
            isShow++
            requireView().findViewById<RelativeLayout>(ViewIds.ap_type_mounting_layout).visibility = View.VISIBLE
        }
        if (outdoorSize == 0) {
            requireView().findViewById<RelativeLayout>(ViewIds.ap_type_outdoor_layout).visibility = View.GONE
        } else {
            isShow++
            requireView().findViewById<RelativeLayout>(ViewIds.ap_type_outdoor_layout).visibility = View.VISIBLE
        }

        // The count is passed on every call, including 0. At 0 the divider and link view are
        // hidden as well.
        requireView().findViewById<CustomBezierView>(ViewIds.connect_link_layout).setCount(isShow)
        if (isShow == 0) {
            requireView().findViewById<View>(ViewIds.line3).visibility = View.GONE
            requireView().findViewById<CustomBezierView>(ViewIds.connect_link_layout).visibility = View.GONE
        } else {
            requireView().findViewById<View>(ViewIds.line3).visibility = View.VISIBLE
            requireView().findViewById<CustomBezierView>(ViewIds.connect_link_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Only apStatus "offline" counts as offline. Every other status, null included, counts as
     * online. An online AP counts as strongly interfered once if any of its radios has
     * curChanInterference in 1..14, so 0 and values above 14 do not count.
     */
    private fun refreshChannelInterference(beanList: List<ApInfoBean>) {
        val channelCount = beanList.size

        AppLog.debug("refreshChanInterference list -->  " + beanList.size)

        var offlineCount = 0
        var interferStrongCount = 0
        beanList.forEach {
            if (it.apStatus == "offline") {
                offlineCount++
            } else {
                var isInterferStrong: Boolean = false
                it.rfInfoList.forEach { index ->
                    if (index.curChanInterference in 1..14) {
                        isInterferStrong = true
                        // return@forEach ends only the current lambda call, so the remaining
                        // radios are still visited, but the flag stays true.
                        return@forEach
                    }
                }
                if (isInterferStrong) {
                    interferStrongCount++
                }
            }
        }

        // Example: 5 APs, 1 offline and 1 interfered give onlineSize 4 and normalSize 3, which the
        // pie shows as 75%.
        var onlineSize: Int = channelCount - offlineCount

        var normalSize: Int = onlineSize - interferStrongCount

        requireView().findViewById<TextView>(ViewIds.normal_num_text).text = normalSize.toString()

        requireView().findViewById<TextView>(ViewIds.interfere_strong_num_text).text = interferStrongCount.toString()

        setPieChartData(normalSize.toFloat(), interferStrongCount.toFloat(), onlineSize.toFloat())

    }

    /**
     * Only the first abnormal port's subAlarmType is read. A type not listed in the when leaves
     * the banner as it is.
     */
    private fun refreshWanAlarm(wanAlarmInfo: WanAlarmInfo) {
        val list: List<WanAlarmInfo.AbnormalWANPortBean>? = wanAlarmInfo.abnormalList
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        // The non-null assertion holds because isEmpty returned false, which rules out null.
        val subAlarmType: String? = list!![0].subAlarmType
        if (TextUtils.isEmpty(subAlarmType)) {
            return
        }
        AppLog.debug("refreshWanAlarmInfo subAlarmType : " + subAlarmType)
        when (subAlarmType) {
            "netConnected" -> {

                // "netConnected" is the only listed type that hides the banner. "networking" and
                // "notNetConnected" show the same not-networked message.
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.GONE
            }

            "accPasswordErr" -> {
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.abnormal_msg_icon).setImageResource(DrawableRes.com_error)
                requireView().findViewById<TextView>(ViewIds.abnormal_msg_desc).setText(StringRes.com_wan_account_pwd_error)
            }

            "networking" -> {
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.abnormal_msg_icon).setImageResource(DrawableRes.com_error)
                requireView().findViewById<TextView>(ViewIds.abnormal_msg_desc).setText(StringRes.com_wan_not_networked)
            }

            "noNetCable" -> {
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.abnormal_msg_icon).setImageResource(DrawableRes.com_error)
                requireView().findViewById<TextView>(ViewIds.abnormal_msg_desc).setText(StringRes.com_wan_not_plugged_in)
            }

            "notNetConnected" -> {
                requireView().findViewById<RelativeLayout>(ViewIds.abnormal_msg_layout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.abnormal_msg_icon).setImageResource(DrawableRes.com_error)
                requireView().findViewById<TextView>(ViewIds.abnormal_msg_desc).setText(StringRes.com_wan_not_networked)
            }
        }
    }


    /**
     * Registers this fragment for the tappable views, sets up the swipe refresh and the settings
     * and tips links, and builds the clickable hint text. It needs viewModel to be assigned
     * already, because the refresh callback uses it.
     */
    private fun setClickListeners() {
        requireView().findViewById<TextView>(ViewIds.device_type_text).setOnClickListener(this)

        requireView().findViewById<TextView>(ViewIds.internet_img).setOnClickListener(this)

        requireView().findViewById<TextView>(ViewIds.ac_img).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(ViewIds.channel_interference_layout).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(ViewIds.trend_of_export_rate_layout).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(ViewIds.connect_terminal_layout).setOnClickListener(this)

        requireView().findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(ViewIds.ap_type_panel_layout).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(ViewIds.ap_type_mounting_layout).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(ViewIds.ap_type_outdoor_layout).setOnClickListener(this)

        requireView().findViewById<View>(ViewIds.pie_chart_top_view).setOnClickListener(this)

        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.normal_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is stopped at once, before the request, so it does not stay on while
                // the data loads.
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.normal_layout).isRefreshing = false
                viewModel.requestPageData()
            }
        })

        // Uses the stateless singleton below rather than this fragment's onClick.
        requireView().findViewById<TextView>(ViewIds.setting_btn).setOnClickListener(WirelessSettingsClickListener)
        requireView().findViewById<TextView>(ViewIds.tips_txt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/main/dev_empty_notice_activity").navigation()
                activity?.overridePendingTransition(AnimRes.com_zoom_in, AnimRes.com_zoom_out)
            }
        })

        // Offsets 74 to 76 are fixed character positions in the string resource.
        // SpannableString.setSpan throws IndexOutOfBoundsException when a translation is shorter
        // than 76 characters.
        val spanText: SpannableString = SpannableString(getString(StringRes.com_dev_empty_hint))
        val colorSpan = ForegroundColorSpan(ColorUtils.getColor(ColorRes2.com_base_blue))
        spanText.setSpan(ClickListenerSpan(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/main/dev_tips_notice_activity").navigation()
                activity?.overridePendingTransition(AnimRes.com_zoom_in, AnimRes.com_zoom_out)
            }
        }), 74, 76, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanText.setSpan(colorSpan, 74, 76, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the TextView route taps to clickable spans in its text. The
        // transparent highlight stops the text from tinting while it is pressed.
        requireView().findViewById<TextView>(ViewIds.empty_hint_txt).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(ViewIds.empty_hint_txt).highlightColor = ColorUtils.getColor(ColorRes2.com_trans)
        requireView().findViewById<TextView>(ViewIds.empty_hint_txt).text = spanText
    }

    /**
     * Looks the view up in the host activity. With no activity or no such view, the call does
     * nothing.
     */
    private fun setBottomNavVisible(visible: Boolean) {
        activity?.let {
            val bottomNavView: BottomNavigationView? = activity?.findViewById<BottomNavigationView>(ViewIds.bottom_nav_view)
            bottomNavView?.let { view ->
                bottomNavView.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Opens a popup over the rate-trend layout that lists wanList and receives the name now shown.
     * Choosing an entry reloads the rate history for that WAN id and relabels the title.
     */
    private fun showWanChoiceDialog(view: View) {
        //点击后转箭头
        val currentWanName: String = requireView().findViewById<TextView>(ViewIds.wan_name_text).text.toString()

        val wanListPopup = WanListPopup(requireActivity(), view, requireView().findViewById(ViewIds.trend_of_export_rate_layout), wanList, currentWanName)

        wanListPopup.setListener(object : WanListPopup.WanSelectListener<ACAPWanBean> {
            override fun onVisibilityChanged(isVisible: Boolean) {
                if (isVisible) {
                    // The arrow image follows the popup: up while it is open, down once it closes.
                    requireView().findViewById<ImageView>(ViewIds.wan_point_arrow_img).setImageDrawable(resources.getDrawable(DrawableRes.com_arrow_up_close))
                } else {
                    requireView().findViewById<ImageView>(ViewIds.wan_point_arrow_img).setImageDrawable(resources.getDrawable(DrawableRes.com_arrow_down_open))
                }
            }

            override fun onSelected(popupHolder: PopupHolder, data: ACAPWanBean) {
                val wanId: Int = data.id
                val wanName: String? = data.name

                LogUtils.d("showChoiceWanDlg wanId --> $wanId, wanName --> $wanName")

                // The popup is dismissed before the history request, and the label is updated
                // right away, without waiting for the new rates.
                popupHolder.dismissPopup()

                viewModel.requestWanHistoryRateById(wanId)

                requireView().findViewById<TextView>(ViewIds.wan_name_text).text = wanName
            }
        })
        wanListPopup.show()
    }

    /**
     * A total of 0 draws one grey 100% slice and the text "0%". Otherwise it draws normal and
     * interfered slices, with the centre showing normal/total as a percentage with at most one
     * decimal, e.g. 3 of 4 gives "75" and 2 of 3 gives "66.7".
     */
    private fun setPieChartData(normalNum: Float, interferStringNum: Float, totalNum: Float) {
        //更新两旁的信道数据
        requireView().findViewById<TextView>(ViewIds.normal_num_text).text = normalNum.toInt().toString()
        requireView().findViewById<TextView>(ViewIds.interfere_strong_num_text).text = interferStringNum.toInt().toString()

        val pieEntry = ArrayList<PieEntry>()

        // PieEntry(100f) is only a placeholder so that a full grey ring is drawn when there is no
        // data.
        if (totalNum == 0f) {
            pieEntry.add(PieEntry(100f))
        } else {
            pieEntry.add(PieEntry(normalNum))
            pieEntry.add(PieEntry(interferStringNum))
        }

        val pieDataSet = PieDataSet(pieEntry, null)

        val pieColors = ArrayList<Int>()
        // The colours are in the same order as the entries: the first colour goes to the normal
        // slice and the second to the interfered slice.
        if (totalNum.toInt() == 0) {
            pieColors.add(resources.getColor(ColorRes2.com_gray_999))
        } else {
            pieColors.add(resources.getColor(ColorRes2.com_ap_channel_normal))
            pieColors.add(resources.getColor(ColorRes2.com_ap_channel_warn))
        }
        pieDataSet.colors = pieColors
        val pieData = PieData(pieDataSet)
        // The values stay hidden (drawValues false, text size 0, transparent colour), so the
        // percentage is shown only as the centre text.
        pieData.setValueFormatter(PercentFormatter())
        pieData.setDrawValues(false);

        requireView().findViewById<PieChart>(ViewIds.pie_chart).description.isEnabled = false

        pieData.setValueTextSize(0f)
        pieData.setValueTextColor(resources.getColor(ColorRes2.com_trans))

        requireView().findViewById<PieChart>(ViewIds.pie_chart).setDrawEntryLabels(true)
        requireView().findViewById<PieChart>(ViewIds.pie_chart).holeRadius = 80f

        requireView().findViewById<PieChart>(ViewIds.pie_chart).setTransparentCircleRadius(0f)
        //动画
        requireView().findViewById<PieChart>(ViewIds.pie_chart).animateY(1400, Easing.EaseInOutQuad)

        //中心文字
        requireView().findViewById<PieChart>(ViewIds.pie_chart).setDrawCenterText(true)
        requireView().findViewById<PieChart>(ViewIds.pie_chart).setCenterTextSize(16f)

        if (totalNum.toInt() == 0) {
            requireView().findViewById<PieChart>(ViewIds.pie_chart).setCenterText("0%" + "\n" + getString(StringRes.com_normal_num))
            requireView().findViewById<PieChart>(ViewIds.pie_chart).setCenterTextColor(resources.getColor(ColorRes2.com_gray_999))
        } else {
            // NumberFormat.getNumberInstance uses the default locale, so the decimal separator can
            // be a comma.
            val formatter: NumberFormat = NumberFormat.getNumberInstance()
            formatter.maximumFractionDigits = 1
            val result: String = formatter.format(normalNum / totalNum * 100)
            requireView().findViewById<PieChart>(ViewIds.pie_chart).setCenterText(" " + result + "%" + "\n" + getString(StringRes.com_normal_num))
            requireView().findViewById<PieChart>(ViewIds.pie_chart).setCenterTextColor(resources.getColor(ColorRes2.com_ap_channel_normal))
        }

        //隐藏底下的label
        requireView().findViewById<PieChart>(ViewIds.pie_chart).legend.isEnabled = false
        requireView().findViewById<PieChart>(ViewIds.pie_chart).setDrawSliceText(false)

        //关闭手动拖
        requireView().findViewById<PieChart>(ViewIds.pie_chart).isRotationEnabled = false

        requireView().findViewById<PieChart>(ViewIds.pie_chart).setData(pieData)
        // notifyDataSetChanged is called after setData so that the chart recomputes its data
        // before invalidate redraws it.
        requireView().findViewById<PieChart>(ViewIds.pie_chart).notifyDataSetChanged()

        requireView().findViewById<PieChart>(ViewIds.pie_chart).invalidate()//重新绘制
    }

    /**
     * A stateless singleton that is shared across fragment instances. It applies the same
     * fast-click filter and then opens the system wireless settings.
     */
    object WirelessSettingsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ComUtils.isFastClick()) {
                return
            }
            NetworkUtils.openWirelessSettings()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from the OK button of the update hint dialog that action 5 shows.
     */
    private fun openUpdateDeviceActivity() {
        ARouter.getInstance().build("/acap/tool_update_dev_activity").navigation()
    }

    /**
     * Builds chart points from at most the first 8 samples. Flag 0 reads the upstream rate and any
     * other value the downstream rate. x is the sample's timestamp minus that of sample 0, and y
     * is rate/1024. For example, timestamps 100, 70 and 40 give x of 0, -30 and -60, which the
     * final reverse turns into ascending order.
     */
    fun buildRateEntries(flag: Int, resultList: List<WanPortRateBean>): ArrayList<Entry> {
        val entries: ArrayList<Entry> = ArrayList<Entry>()
        // at most the first 8 samples are drawn
        if (resultList.size > 0) {
            val happenTime = resultList[0].timestamp
            for (i in 0 until if (resultList.size > 8) 8 else resultList.size) {
                val rate = if (flag == 0) resultList[i].upLinkRate else resultList[i].downLinkRate
                if (rate == 0.0f) {
                    entries.add(Entry((resultList[i].timestamp - happenTime).toFloat(), 0.0f))
                } else {
                    entries.add(Entry((resultList[i].timestamp - happenTime).toFloat(), (rate / 1024)))
                }
            }
            // A single sample gets an extra point at x = -120 so that the line has two points. The
            // formatter labels that point 120 seconds before the current time.
            if (resultList.size == 1)
                entries.add(Entry(-120f, 0f))
            // Reversing makes the x values rise when the timestamps fall. MPAndroidChart line data
            // expects its entries sorted by x.
            entries.reverse()
        }
        return entries
    }

    /**
     * Flag 0 gets the blue fill and line with the normal circle colour, and any other flag gets
     * the yellow fill and line with the warn colour. Circles are drawn only when there is exactly
     * one point, because a lone point draws no line.
     */
    fun createRateDataSet(flag: Int, entries: ArrayList<Entry>): LineDataSet {
        val dataSet = LineDataSet(entries, null) // add entries to dataset
        dataSet.setFillDrawable(resources.getDrawable(if (flag == 0) DrawableRes.acap_shape_blue_gradient else DrawableRes.acap_shape_yellow_gradient))
        dataSet.setDrawFilled(true)
        if (entries.size == 1) {
            dataSet.setDrawCircles(true)
            dataSet.setCircleColor(ColorUtils.getColor(if (flag == 0) ColorRes2.com_ap_channel_normal else ColorRes2.com_ap_channel_warn))
        } else {
            dataSet.setDrawCircles(false)
        }
        dataSet.setLineWidth(2f)
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER)
        dataSet.setDrawCircleHole(false)
        dataSet.setColor(ColorUtils.getColor(if (flag == 0) ColorRes2.com_line_chart_blue else ColorRes2.com_line_chart_yellow))
        dataSet.setDrawValues(false)
        return dataSet
    }


}
