/*
 * Shows the WAN connection details of the bridge device: a status icon and text, then connection
 * type, IP, subnet mask, gateway and two DNS servers. onCreate sets the layout, gets
 * BriToolNetInfoModel, wires the back button and pull-to-refresh, and subscribes to the model's
 * two streams. Each onStart and each refresh calls model.requestWanCfg(). The wanCfg observer
 * fills every field with the empty-line placeholder and a red closed status, while the wanInfo
 * observer fills them from the data; both write the same views, so whichever emits last sets what
 * is shown.
 */
package hik.wireless.bridge.ui.tool.net.info

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import app.resource.ColorIds
import com.hikvision.hikwifi.R.drawable as DrawableIds2
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.util.ComUtils
import hik.wireless.bridge.ui.base.BriBaseActivity

/**
 * 网络信息页面
 */
@Route(path = "/bridge/tool_net_info_activity")
class BriToolNetInfoActivity : BriBaseActivity(), View.OnClickListener {

    /**
     * Set in onCreate before setListeners and observeData run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: BriToolNetInfoModel

    /**
     * 判断ip地址是否是空ip
     */
    private fun isEmptyIp(ip: String?): Boolean {
        // Null, "" and the localized com_empty_ip text all count as empty, so a device value only
        // matches the placeholder if it equals that resource string exactly.
        return ip.isNullOrEmpty() || (ip == getString(StringRes.com_empty_ip))
    }

    fun observeData() {
        model.apply {
            // Any non-null wanCfg emission, whatever its content, puts the page into the red "WAN
            // closed" state with a dash in all six fields; null emissions are ignored.
            observeWanCfg().observe(this@BriToolNetInfoActivity, { wanCfg ->
                    wanCfg?.let {
                        findViewById<ImageView>(ResourceIds.net_status_img)
                            .setImageResource(DrawableIds2.com_info_error)
                        findViewById<TextView>(ResourceIds.net_status_txt).text =
                            getString(StringRes.com_wan_already_close)
                        findViewById<TextView>(ResourceIds.net_status_txt).setTextColor(
                            ContextCompat.getColor(this@BriToolNetInfoActivity, ColorIds.com_base_red)
                        )

                        findViewById<TextView>(ResourceIds.net_type_txt).text =
                            getString(StringRes.com_empty_line)
                        findViewById<TextView>(ResourceIds.net_ip_txt).text =
                            getString(StringRes.com_empty_line)
                        findViewById<TextView>(ResourceIds.net_subnet_mask_txt).text =
                            getString(StringRes.com_empty_line)
                        findViewById<TextView>(ResourceIds.net_gateway_txt).text =
                            getString(StringRes.com_empty_line)
                        findViewById<TextView>(ResourceIds.net_dns1_txt).text =
                            getString(StringRes.com_empty_line)
                        findViewById<TextView>(ResourceIds.net_dns2_txt).text =
                            getString(StringRes.com_empty_line)
                    }
                })
            // Null wanInfo emissions are skipped, so the previous values stay on screen.
            observeWanInfo().observe(this@BriToolNetInfoActivity, { wanInfo ->
                    wanInfo?.let {
                        LogUtils.d("bindData wanInfo --> $wanInfo")
                        // A null connectedType becomes "" and falls to else, leaving the type
                        // field blank rather than a dash. The match is case-sensitive: "staticIP"
                        // gives the static-IP text, but "StaticIP" gives a blank field.
                        val connType = when (wanInfo.connectedType ?: "") {
                            "DialUpInternet" -> {//宽带拨号
                                this@BriToolNetInfoActivity.getString(StringRes.com_net_type_broad_band)
                            }
                            "dynamicIP" -> {//动态地址
                                this@BriToolNetInfoActivity.getString(StringRes.com_net_type_dynamic_ip)
                            }
                            "staticIP" -> {//静态地址
                                this@BriToolNetInfoActivity.getString(StringRes.com_net_type_static_ip)
                            }
                            else -> {//未知
                                ""
                            }
                        }
                        findViewById<TextView>(ResourceIds.net_type_txt).text = connType
                        findViewById<TextView>(ResourceIds.net_ip_txt).text =
                            if (isEmptyIp(it.ipAddress)) {
                                getString(StringRes.com_empty_line)
                            } else {
                                it.ipAddress
                            }

                        findViewById<TextView>(ResourceIds.net_subnet_mask_txt).text =
                            if (isEmptyIp(it.subnetMask)) {
                                getString(StringRes.com_empty_line)
                            } else {
                                it.subnetMask
                            }

                        // A null defaultGateway makes the safe call yield null, which isEmptyIp
                        // treats as empty, so a missing gateway also shows a dash; the same holds
                        // for both DNS entries below.
                        findViewById<TextView>(ResourceIds.net_gateway_txt).text =
                            if (isEmptyIp(it.defaultGateway?.ipAddress)) {
                                getString(StringRes.com_empty_line)
                            } else {
                                it.defaultGateway?.ipAddress
                            }

                        findViewById<TextView>(ResourceIds.net_dns1_txt).text =
                            if (isEmptyIp(it.primaryDNS?.ipAddress)) {
                                getString(StringRes.com_empty_line)
                            } else {
                                it.primaryDNS?.ipAddress
                            }

                        findViewById<TextView>(ResourceIds.net_dns2_txt).text =
                            if (isEmptyIp(it.secondaryDNS?.ipAddress)) {
                                getString(StringRes.com_empty_line)
                            } else {
                                it.secondaryDNS?.ipAddress
                            }

                        // Only the exact string "connected" gives the green success state; any
                        // other value, null included, shows the red "not networked" state.
                        if (it.networkStatus == "connected") {
                            findViewById<ImageView>(ResourceIds.net_status_img)
                                .setImageResource(DrawableIds2.com_info_success)
                            findViewById<TextView>(ResourceIds.net_status_txt).text =
                                getString(StringRes.com_network_connect_success)
                            findViewById<TextView>(ResourceIds.net_status_txt).setTextColor(
                                ContextCompat.getColor(
                                    this@BriToolNetInfoActivity,
                                    ColorIds.com_base_green
                                )
                            )
                        } else {
                            findViewById<ImageView>(ResourceIds.net_status_img)
                                .setImageResource(DrawableIds2.com_info_error)
                            findViewById<TextView>(ResourceIds.net_status_txt).text =
                                getString(StringRes.com_wan_not_networked)
                            findViewById<TextView>(ResourceIds.net_status_txt).setTextColor(
                                ContextCompat.getColor(
                                    this@BriToolNetInfoActivity,
                                    ColorIds.com_base_red
                                )
                            )
                        }
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        // When ComUtils.isFastClick() returns true, the click is dropped before any action runs.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ResourceIds.title_left_btn -> {//返回
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById call below, since those views come from this layout.
        setContentView(LayoutRes2.bri_activity_tool_net_info)
        findViewById<TextView>(ResourceIds.title_txt).text =
            getString(StringRes.com_title_net_info)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // With the status bar made transparent, this top margin keeps the title bar from sitting
        // under the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))

        model = ViewModelProvider(this).get(BriToolNetInfoModel::class.java)

        setListeners()
        observeData()
    }

    /**
     * Requests again on every return to the foreground, so the page refreshes after the user comes
     * back to it.
     */
    override fun onStart() {
        super.onStart()
        model.requestWanCfg()
    }

    /**
     * 设置点击、下拉刷新监听事件
     */
    fun setListeners() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).setOnRefreshListener {
            // The spinner is cleared at once, before the request completes, so no loading
            // indicator stays while new data is fetched.
            findViewById<SwipeRefreshLayout>(ResourceIds.refresh_layout).isRefreshing = false
            model.requestWanCfg()
        }
    }

}
