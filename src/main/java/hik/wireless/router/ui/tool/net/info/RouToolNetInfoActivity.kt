/*
 * Shows the router's WAN connection details and lets the user switch between two WAN entries.
 * onCreate builds the two picker entries, gets RouToolNetInfoModel, subscribes to its wanInfo list
 * and then asks the model to start polling. Every list the model posts goes through the observer
 * in observeWanInfo, which takes the entry at wanIndex and fills the labels. wanIndex is the state
 * the picker and the observer share: choosing an entry sets it and re-posts the current list so
 * the observer redraws. Pull-to-refresh only restarts the model's polling.
 */
package hik.wireless.router.ui.tool.net.info

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R

import app.adapter.CheckListAdapter
import app.ui.base.IntValueListener
import app.util.ComUtils
import app.core.AppManager

import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.common.entity.ListItemEntity

/**
 * 工具-网络信息界面
 */

@Route(path = "/router/tool_net_info_activity")
class RouToolNetInfoActivity : AppCompatActivity() {

    /**
     * Position of the selected WAN in the model's list; the picker writes it and the observer
     * reads it, resetting it to 0 when it is out of range.
     */
    private var wanIndex = 0

    /**
     * Entries shown in the WAN picker; the observer also reads the label for wan_txt from here at
     * wanIndex.
     */
    private val wanItems = mutableListOf<ListItemEntity>()

    private lateinit var mModel: RouToolNetInfoModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_tool_net_info)
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_title_net_info)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        // Only these two entries are built, so the picker offers at most two choices.
        wanItems.add(ListItemEntity(0, getString(R.string.com_wan1)))
        wanItems.add(ListItemEntity(1, getString(R.string.com_wan2)))
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.wan_sel_layout).setOnClickListener {
            toggleWanList()
        }
        // The LiveData starts with an empty list, so subscribing first means the placeholder
        // branch fills the screen until the first poll answers.
        mModel = ViewModelProvider(this).get(RouToolNetInfoModel::class.java)
        observeWanInfo()
        mModel.requestWanInfo()

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // The pull spinner is hidden at once rather than on response; requestWanInfo cancels
            // the running timer and starts a new one that polls immediately.
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            mModel.requestWanInfo()
        }

        /*该登录类型的设备不显示设备在线时长*/
        val curLogin = AppManager.instance.curLogin
        // The uptime label, its value and the divider line below them are hidden together, so the
        // whole row disappears as a unit.
        if (curLogin?.devBean?.localType == 7) {
            findViewById<TextView>(R.id.net_time_tab).visibility = View.GONE
            findViewById<TextView>(R.id.net_time_txt).visibility = View.GONE
            findViewById<View>(R.id.view_line3).visibility = View.GONE
        }
    }

    /**
     * Opens or closes the WAN dropdown and flips the arrow icon to match, then attaches a new
     * layout manager and CheckListAdapter over wanItems on every call, whether opening or closing.
     */
    private fun toggleWanList() {
        if (findViewById<LinearLayout>(R.id.wan_list_layout).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.wan_list_layout).visibility = View.GONE
            findViewById<ImageView>(R.id.wan_arrow_img).setImageResource(R.drawable.com_arrow_down_open)
        } else {
            findViewById<LinearLayout>(R.id.wan_list_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.wan_arrow_img).setImageResource(R.drawable.com_arrow_up_close)
        }
        findViewById<RecyclerView>(R.id.wan_recycler).layoutManager = LinearLayoutManager(this)
        val adapter = CheckListAdapter(this, wanItems)
        findViewById<RecyclerView>(R.id.wan_recycler).adapter = adapter
        adapter.setListener(object : IntValueListener {
            override fun onValue(value: Int) {
                wanIndex = value
                // Re-posting the unchanged list makes the observer run again, so the labels are
                // redrawn for the newly chosen index without a new network request.
                mModel.wanInfo.postValue(mModel.wanInfo.value)
                findViewById<LinearLayout>(R.id.wan_list_layout).visibility = View.GONE
                findViewById<ImageView>(R.id.wan_arrow_img).setImageResource(R.drawable.com_arrow_down_open)
            }
        })
    }

    /**
     * Redraws every label from the latest list. An empty list, which is both the initial value and
     * what the model posts on failure, sets every field to placeholder text, hides the status row
     * and returns early.
     */
    private fun observeWanInfo() {
        mModel.wanInfo.observe(this, Observer { result ->
            if (CollectionUtils.isEmpty(result)) {
                findViewById<TextView>(R.id.net_time_txt).text = getString(R.string.com_empty_line)
                findViewById<TextView>(R.id.net_type_txt).text = getString(R.string.com_empty_line)
                findViewById<TextView>(R.id.net_ip_txt).text = getString(R.string.com_empty_line)
                findViewById<TextView>(R.id.net_subnet_mask_txt).text = getString(R.string.com_empty_line)
                findViewById<TextView>(R.id.net_gateway_txt).text = getString(R.string.com_empty_line)
                findViewById<TextView>(R.id.net_dns1_txt).text = getString(R.string.com_empty_line)
                findViewById<TextView>(R.id.net_dns2_txt).text = getString(R.string.com_empty_line)
                findViewById<LinearLayout>(R.id.net_status_layout).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.network_speed_up_txt).text = getString(R.string.com_empty_speed)
                findViewById<TextView>(R.id.network_speed_down_txt).text = getString(R.string.com_empty_speed)
                return@Observer
            }

            // Handles a shrinking list: with wanIndex 1 and a one-element list, the index falls
            // back to 0 before it is used.
            if (wanIndex >= result.size) {
                wanIndex = 0
            }

            // wan选择栏的显示/隐藏
            if (result.size > 1) {
                // The picker row appears only when more than one WAN is reported, and it shows the
                // name of the current choice.
                findViewById<LinearLayout>(R.id.wan_sel_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.wan_txt).text = wanItems[wanIndex].name
            } else {
                findViewById<LinearLayout>(R.id.wan_sel_layout).visibility = View.GONE
            }

            // 当前wan选中
            val entity = result[wanIndex]
            LogUtils.d("RouToolNetInfoActivity bindData result --> $entity")

            findViewById<TextView>(R.id.net_time_txt).text = formatUptime(entity.connectedTime)

            // Maps the device's connection-type code to a localized label; a null or unrecognized
            // code gives an empty label rather than the placeholder.
            val connectedType = when (entity.connectedType ?: "") {
                "staticIP" -> getString(R.string.com_net_type_static_ip)
                "dynamicIP" -> getString(R.string.com_net_type_dynamic_ip)
                "DialUpInternet" -> getString(R.string.com_net_type_broad_band)
                "bridgeMode" -> getString(R.string.com_net_type_bridge)
                else -> ""
            }
            findViewById<TextView>(R.id.net_type_txt).text = connectedType

            // Each address falls back to the placeholder through isEmptyIp when it is null, empty
            // or equal to the empty-IP text. The nested gateway and DNS objects may also be null,
            // which the safe calls turn into the placeholder.
            findViewById<TextView>(R.id.net_ip_txt).text = if (isEmptyIp(entity.ipAddress)) getString(
                R.string.com_empty_line) else entity.ipAddress
            findViewById<TextView>(R.id.net_subnet_mask_txt).text = if (isEmptyIp(entity.subnetMask)) getString(
                R.string.com_empty_line) else entity.subnetMask
            findViewById<TextView>(R.id.net_gateway_txt).text = if (isEmptyIp(entity.defaultGateway?.ipAddress)) getString(
                R.string.com_empty_line) else entity.defaultGateway?.ipAddress
            findViewById<TextView>(R.id.net_dns1_txt).text = if (isEmptyIp(entity.primaryDNS?.ipAddress)) getString(
                R.string.com_empty_line) else entity.primaryDNS?.ipAddress
            findViewById<TextView>(R.id.net_dns2_txt).text = if (isEmptyIp(entity.secondaryDNS?.ipAddress)) getString(
                R.string.com_empty_line) else entity.secondaryDNS?.ipAddress
            // The formatted speed is split into number and unit views; if it does not split into
            // exactly two parts, both views keep their previous text.
            setValueAndUnit(findViewById(R.id.network_speed_up_txt), findViewById(R.id.network_speed_up_unit),
                ComUtils.formatSpeed(entity.uPlinkRate))
            setValueAndUnit(findViewById(R.id.network_speed_down_txt), findViewById(R.id.network_speed_down_unit),
                ComUtils.formatSpeed(entity.downlinkRate))

            findViewById<LinearLayout>(R.id.net_status_layout).visibility = View.VISIBLE
            // Any status other than exactly "connected" counts as a failure. Within a failure,
            // only "WANPortNotCable" gets the unplugged-cable message; every other reason gets the
            // generic one.
            if (entity.networkStatus != "connected") { // 未联网成功
                findViewById<ImageView>(R.id.net_status_img).setImageResource(R.drawable.com_info_error)
                findViewById<TextView>(R.id.net_status_txt).apply {
                    if (entity.notConnectedType == "WANPortNotCable") {
                        text = getString(R.string.com_wan_not_plugged_in) // 未插网线
                    } else {
                        text = getString(R.string.com_wan_not_networked) // 接入失败
                    }
                }
                findViewById<TextView>(R.id.net_status_txt).setTextColor(ContextCompat.getColor(this, R.color.com_base_red))
            } else {
                findViewById<ImageView>(R.id.net_status_img).setImageResource(R.drawable.com_info_success)
                findViewById<TextView>(R.id.net_status_txt).text = (getString(R.string.com_network_connect_success)) // 联网成功
                findViewById<TextView>(R.id.net_status_txt).setTextColor(ContextCompat.getColor(this, R.color.com_base_green))
            }
        })
    }

    /**
     * Splits on single spaces, so a value like "12.5 KB/s" gives "12.5" and "KB/s"; any other
     * number of parts leaves both views untouched.
     */
    private fun setValueAndUnit(valueView: TextView, unitView: TextView, value: String) {
        val array = value.split(" ")
        if (array.size != 2) return
        valueView.text = array[0]
        unitView.text = array[1]
    }

    /**
     * Splits a minute count into days, hours and minutes and picks a template by the largest
     * nonzero unit. For example, 1500 gives days 1, hours (1500-1440)/60 = 1 and minutes 0, so the
     * day template is used; 45 gives the minute-only template.
     */
    private fun formatUptime(minutes: Int): String {
        val days = minutes / 1440
        val hours = (minutes - days * 1440) / 60 /* 除法运算，结果其实是整数*/
        val mini = minutes % 60
        if (days == 0 && hours == 0) {
            return getString(R.string.com_time_min_right_now, mini)
        } else if (days == 0) {
            return getString(R.string.com_time_hour_right_now, hours, mini)
        } else {
            return getString(R.string.com_time_day_right_now, days, hours, mini)
        }
    }

    /**
     * Treats null, empty, or the empty-IP resource text as no address, so an address equal to that
     * text is shown as the empty-line string instead.
     */
    private fun isEmptyIp(ip: String?): Boolean {
        return ip.isNullOrEmpty() || ip == getString(R.string.com_empty_ip)
    }
}
