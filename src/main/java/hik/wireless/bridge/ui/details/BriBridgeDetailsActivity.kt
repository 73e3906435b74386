/*
 * Shows one bridge device's status page: CPU and memory doughnut charts, noise value, uptime, work
 * mode, name, SSID and a list of detail items. onCreate builds the views and subscribes to three
 * LiveData streams from BriBridgeDetailsModel. onStart reads the "mac" extra and starts the
 * model's polling, and onStop stops it, so updates flow from the model through the observers into
 * the views only while the page is visible. The mac field is shared state that the topology
 * observer uses to pick this device's entry out of the full topology list.
 */
package hik.wireless.bridge.ui.details

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import app.core.AppManager
import com.hikvision.hikwifi.R
import app.wireless.bridge.bean.DevDetailItem
import app.wireless.bridge.ui.adapter.DevDetailsAdapter
import app.util.ComUtils
import hik.wireless.baseapi.entity.bridge.BridgeTopoCfg
import hik.wireless.baseapi.entity.bridge.DeviceStatus
import hik.wireless.bridge.ui.base.BriBaseActivity
import kotlinx.android.synthetic.main.bri_activity_bridge_details.*

/**
 * 网桥设备详情页面
 */
@Route(path = "/bridge/bridge_details_activity")
class BriBridgeDetailsActivity : BriBaseActivity(), View.OnClickListener {

    // Assigned in onCreate before any observer or lifecycle callback uses it.
    private lateinit var model: BriBridgeDetailsModel
    private lateinit var adapter: DevDetailsAdapter
    // Empty until onStart reads the intent extra; the topology observer compares entries against
    // it.
    private var mac = ""

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Draws zero-total placeholder charts (a single full slice labelled "0%") until the first
        // status arrives.
        drawCpuChart(0f, 0f, 0f)
        drawMemoryChart(0f, 0f, 0f)
        val layoutId = R.layout.bri_item_camera_bridge
        adapter = DevDetailsAdapter(layoutId, ArrayList<DevDetailItem>())
        dev_details_list.layoutManager = LinearLayoutManager(this)
        dev_details_list.adapter = adapter
    }

    /**
     * 初始化设备类型
     */
    private fun initDeviceType() {
        // Falls back to an empty string when there is no current login or device bean, which hides
        // the label below.
        val localType = AppManager.getCurLogin()?.devBean?.deviceDesc ?: ""
        LogUtils.d("onCreate localType --> $localType")
        if (TextUtils.isEmpty(localType)) {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            dev_type_text.visibility = View.INVISIBLE
        } else {
            dev_type_text.visibility = View.VISIBLE
            dev_type_text.text = localType
        }
    }

    /**
     * 监听视图事件
     */
    private fun setListener() {
        title_left_btn.setOnClickListener(this)
    }

    /**
     * 监听视图模型数据变化
     */
    private fun observeViewModel() {
        model.deviceStatus().observe(this, Observer<DeviceStatus> {
            val cpuList = it.cpuList?.list
            if (!CollectionUtils.isEmpty(cpuList)) {
                // Only the first CPU entry is used. A value of 37, for example, draws slices of 37
                // and 63 out of a total of 100.
                val cpuUtilization = cpuList?.get(0)?.cpuUtilization ?: 0
                LogUtils.d("getDeviceStatus cpuUtilization : $cpuUtilization")
                drawCpuChart(cpuUtilization.toFloat(), (100 - cpuUtilization).toFloat(), 100f)
            }
            val noiseList = it.noiseList?.list
            if (!CollectionUtils.isEmpty(noiseList)) {
                // Only the first noise entry is shown.
                val baseNoiseValue = noiseList?.get(0)?.BaseNoisevalue
                LogUtils.d("getDeviceStatus baseNoiseValue : $baseNoiseValue")
                digital_noise_value_text.text = baseNoiseValue.toString()
            }
            val memoryList = it.memoryList?.list
            if (!CollectionUtils.isEmpty(memoryList)) {
                val memoryUsage = memoryList?.get(0)?.memoryUsage
                LogUtils.d("getDeviceStatus memoryUsage : $memoryUsage")
                val memoryAvailable = memoryList?.get(0)?.memoryAvailable
                LogUtils.d("getDeviceStatus memoryAvailable : $memoryAvailable")
                // The memory chart is redrawn only when both values are present. The total is
                // their sum, so usage 30 and available 90 give a total of 120 and a centre text of
                // 25%.
                if (memoryUsage != null && memoryAvailable != null) {
                    drawMemoryChart(memoryUsage, memoryAvailable, memoryUsage + memoryAvailable)
                }
            }
            val deviceUpTime = it.deviceUpTime
            LogUtils.d("getDeviceStatus deviceUpTime : $deviceUpTime")
            // Uptime is multiplied by 1000 to pass milliseconds, so 3600 becomes 3,600,000.
            cur_dev_running_time_text.text =
                "${getString(R.string.com_running)}：${ComUtils.formatDurationWithSeconds(deviceUpTime * 1000L)}"
        })
        model.bridgeTopoCfg().observe(this, Observer<BridgeTopoCfg> {
            val list = it.topologyList
            if (!CollectionUtils.isEmpty(list)) {
                list?.forEach {
                    // Only the entry whose MAC equals the one from the intent updates the views.
                    // If several entries match, the last one wins.
                    if (it.topology.macAddress == mac) {
                        LogUtils.d("getBridgeTopoCfg it.topology.workScene --> ${it.topology.workScene}")
                        // A work scene other than the three listed leaves the mode text unchanged.
                        when (it.topology.workScene) {
                            "computerRoom" -> working_mode_text.text =
                                getString(R.string.com_computer_end_bridge)
                            "centralTerminal" -> working_mode_text.text =
                                getString(R.string.com_central_end_bridge)
                            "monitorTerminal" -> working_mode_text.text =
                                getString(R.string.com_camera_end_bridge)
                        }
                        LogUtils.d("getBridgeTopoCfg it.topology.deviceName --> ${it.topology.deviceName}")
                        title_txt.text = it.topology.deviceName
                        admin_ssid_text.text = it.topology.ssid
                    }
                }
            }
        })


        model.detailList().observe(this, Observer<List<DevDetailItem>> {
            // Hides the end-to-end device label when the list is null or empty.
            end_to_end_dev_text.visibility = if (CollectionUtils.isEmpty(it)) View.GONE else View.VISIBLE
            adapter.setData(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_bridge_details)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(top_bar_layout)
        // Scoped to this activity, so the model and its LiveData survive configuration changes.
        model = ViewModelProvider(this).get(BriBridgeDetailsModel::class.java)
        initViews()
        initDeviceType()
        // Observers are tied to this activity's lifecycle, so LiveData delivers values only while
        // the activity is at least started.
        observeViewModel()
        setListener()
    }

    override fun onStart() {
        super.onStart()
        // Re-read on every start so that polling and MAC matching use the current intent's value.
        mac = intent?.getStringExtra("mac") ?: ""
        LogUtils.d("onStart mMac --> $mac")
        // Polling starts on every onStart and stops on every onStop.
        model.startPolling(mac)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with startPolling in onStart so requests stop while the page is not visible.
        model.stopPolling()
    }

    /**
     * 绘制系统性能图形
     * @param cpuUtilization 已使用的 cpu
     * @param availableCpu 可使用的 cpu
     * @param totalCpu 总 cpu
     */
    private fun drawCpuChart(cpuUtilization: Float, availableCpu: Float, totalCpu: Float) {
        val entries = ArrayList<PieEntry>()
        // A zero total would make the percentage below divide by zero, so a single 100 slice is
        // drawn instead.
        if (totalCpu == 0f) {
            entries.add(PieEntry(100f))
        } else {
            entries.add(PieEntry(cpuUtilization))
            entries.add(PieEntry(availableCpu))
        }

        val set = PieDataSet(entries, null)
        val colors = ArrayList<Int>()
        // The colour count must match the entry count: one warn colour for the placeholder slice,
        // otherwise normal for the used slice and warn for the available slice.
        if (totalCpu.toInt() == 0) {
            colors.add(ContextCompat.getColor(this, R.color.com_pie_chart_warn))
        } else {
            colors.add(ContextCompat.getColor(this, R.color.com_pie_chart_normal))
            colors.add(ContextCompat.getColor(this, R.color.com_pie_chart_warn))
        }
        set.setColors(colors)
        val data = PieData(set)
        data.setValueFormatter(PercentFormatter())
        data.setDrawValues(false)
        cpu_chart.getDescription().setEnabled(false)
        // Value labels are already off; the zero size and transparent colour also keep them from
        // showing.
        data.setValueTextSize(0f)
        data.setValueTextColor(ContextCompat.getColor(this, R.color.com_trans))
        cpu_chart.setDrawEntryLabels(true)
        cpu_chart.holeRadius = 80f
        cpu_chart.setTransparentCircleRadius(0f)
        // Runs on every call, so each polled update replays the 1400 ms animation.
        cpu_chart.animateY(1400, Easing.EaseInOutQuad)
        cpu_chart.setDrawCenterText(true)
        cpu_chart.centerTextSize = 16f
        if (totalCpu.toInt() == 0) {
            cpu_chart.setCenterText("0%")
            cpu_chart.setCenterTextColor(ContextCompat.getColor(this, R.color.com_ap_channel_normal))
        } else {
            // The percentage is truncated, not rounded, so 37.9 out of 100 shows 37%.
            cpu_chart.setCenterText(" ${(cpuUtilization / totalCpu * 100).toInt()}%")
            cpu_chart.setCenterTextColor(ContextCompat.getColor(this, R.color.com_ap_channel_normal))
        }
        cpu_chart.getLegend().setEnabled(false)
        cpu_chart.setDrawSliceText(false)
        cpu_chart.setRotationEnabled(false)
        cpu_chart.data = data
        cpu_chart.notifyDataSetChanged()
        cpu_chart.invalidate()
    }

    /**
     * 绘制内存使用图形
     * @param memoryUsage 已使用的内存
     * @param memoryAvailable 可使用的内存
     * @param totalMemory 总内存
     */
    private fun drawMemoryChart(memoryUsage: Float, memoryAvailable: Float, totalMemory: Float) {
        // Mirrors drawCpuChart, except the total is the sum of used and available memory rather
        // than a fixed 100.
        val entries = ArrayList<PieEntry>()
        if (totalMemory == 0f) {
            entries.add(PieEntry(100f))
        } else {
            entries.add(PieEntry(memoryUsage))
            entries.add(PieEntry(memoryAvailable))
        }

        val set = PieDataSet(entries, null)
        val colors = ArrayList<Int>()
        // A total between 0 and 1 passes the float check above but truncates to 0 here, giving two
        // entries with a single colour.
        if (totalMemory.toInt() == 0) {
            colors.add(ContextCompat.getColor(this, R.color.com_pie_chart_warn))
        } else {
            colors.add(ContextCompat.getColor(this, R.color.com_pie_chart_normal))
            colors.add(ContextCompat.getColor(this, R.color.com_pie_chart_warn))
        }
        set.setColors(colors)
        val data = PieData(set)
        data.setValueFormatter(PercentFormatter())
        data.setDrawValues(false)
        memory_chart.getDescription().setEnabled(false)
        data.setValueTextSize(0f)
        data.setValueTextColor(ContextCompat.getColor(this, R.color.com_trans))
        memory_chart.setDrawEntryLabels(true)
        memory_chart.holeRadius = 80f
        memory_chart.setTransparentCircleRadius(0f)
        memory_chart.animateY(1400, Easing.EaseInOutQuad)
        memory_chart.setDrawCenterText(true)
        memory_chart.centerTextSize = 16f
        if (totalMemory.toInt() == 0) {
            memory_chart.setCenterText("0%")
            memory_chart.setCenterTextColor(ContextCompat.getColor(this, R.color.com_ap_channel_normal))
        } else {
            // Truncated like the CPU value: 30 used out of 120 shows 25%.
            memory_chart.setCenterText(" ${(memoryUsage / totalMemory * 100).toInt()}%")
            memory_chart.setCenterTextColor(ContextCompat.getColor(this, R.color.com_ap_channel_normal))
        }
        memory_chart.getLegend().setEnabled(false)
        memory_chart.setDrawSliceText(false)
        memory_chart.setRotationEnabled(false)
        memory_chart.data = data
        memory_chart.notifyDataSetChanged()
        memory_chart.invalidate()
    }

    override fun onClick(view: View?) {
        // Ignores the click when ComUtils.isFastClick returns true.
        if (ComUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            R.id.title_left_btn -> finish()
        }
    }
}
