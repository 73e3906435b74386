/*
 * Builds the router tool screen as two three-column grids, one of routing tools and one of
 * smart-app tools, from parallel text and drawable resource arrays. Entries are filtered by the
 * current device and feature flags read from AppManager.AppSettings. onCreate fixes the mode and
 * gets the fragment-scoped RouToolModel. onCreateView fills both lists, drops entries, binds the
 * adapters and then attaches click listeners. A tap passes the entry's text to handleMenuText,
 * which matches it against the unfiltered arrays and opens an ARouter route or a reboot or reset
 * confirm dialog; onDestroyView recycles the drawable arrays.
 */
package hik.wireless.router.ui.wireless.tool

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.util.AppLog
import app.util.ComUtils
import app.resource2.ColorIds
import app.resource2.CommonResIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.terminal.adapter.ToolMenuAdapter
import app.span.GridSpacing as GridSpacingDecoration
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import hik.wireless.router.entity.ToolMenuEntity

/**
 * 路由器工具界面
 */
class RouToolFragment : Fragment() {

    /**
     * Holds the hosting activity, assigned in onCreateView. Adapters, layout managers and both
     * confirm dialogs use it, so none of them can be built before the view is created.
     */
    private lateinit var mContext: Context
    private var routingAdapter: ToolMenuAdapter? = null
    private var smartAppAdapter: ToolMenuAdapter? = null
    /**
     * Rebuilt on every onCreateView. The same list object is handed to the adapter and indexed by
     * the click listener, so adapter positions and list indices stay in step.
     */
    var routingMenuList: MutableList<ToolMenuEntity>? = null
    var smartAppMenuList: MutableList<ToolMenuEntity>? = null
    /**
     * True only when the current device's localType equals 6. If there is no device JSON or
     * devBean, the comparison is false and the non-special branches run. It is decided once in
     * onCreate and read by both filtering passes in onCreateView.
     */
    private var mIsSpecialMode: Boolean = false

    /**
     * Parallel to mRoutingImgArray: text i pairs with drawable i. It stays unfiltered for the
     * whole view lifetime because handleMenuText compares taps against its fixed positions.
     */
    private lateinit var mRoutingTextArray: Array<String>
    private lateinit var mRoutingImgArray: TypedArray

    /**
     * Parallel to mSmartAppImgArray in the same way. handleMenuText reads it up to index 12.
     */
    private lateinit var mSmartAppTextArray: Array<String>
    private lateinit var mSmartAppImgArray: TypedArray

    /**
     * Fragment-scoped model that performs reboot, recovery and unregisterCapCallback.
     */
    private lateinit var mRouToolModel: RouToolModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the provider to this fragment keeps the same model across configuration changes
        // of the fragment.
        mRouToolModel = ViewModelProvider(this).get(RouToolModel::class.java)
        mIsSpecialMode = AppManager.AppSettings
            .getCurDevJson()?.devBean?.localType == 6
        // Outside special mode, unregisterCapCallback is called on the model as soon as it is
        // obtained.
        if (!mIsSpecialMode) {
            mRouToolModel.unregisterCapCallback()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the Fragment attaches the returned view itself.
        val rootView = inflater.inflate(
            LayoutRes2.rou_fragment_wireless_tool, container, false
        )
        val tvTitle = rootView.findViewById<View>(ViewIds.tool_title_text)
        //适配systembar
        BarUtils.addMarginTopEqualStatusBarHeight(tvTitle)
        // String and TypedArray resources are read in pairs. Each TypedArray obtained here must be
        // recycled, which onDestroyView does, and fresh ones are obtained each time the view is
        // recreated.
        mRoutingTextArray =
            resources.getStringArray(CommonResIds.rou_wireless_routing_text)
        mRoutingImgArray = resources.obtainTypedArray(CommonResIds.rou_wireless_routing_img)

        mSmartAppTextArray =
            resources.getStringArray(CommonResIds.rou_wireless_smart_app_text)
        mSmartAppImgArray = resources.obtainTypedArray(CommonResIds.rou_wireless_smart_app_img)
        // requireActivity throws IllegalStateException if the fragment is not attached; during
        // onCreateView it is attached.
        mContext = requireActivity()
        routingMenuList = ArrayList()
        smartAppMenuList = ArrayList()
        // Every routing entry is added at first. Routing entries are removed later by original
        // position, not by text.
        for (i in mRoutingTextArray.indices) {
            routingMenuList?.add(
                ToolMenuEntity(
                    mRoutingTextArray[i],
                    mRoutingImgArray.getDrawable(i)
                )
            )
        }
        // Each smart-app entry reaches the add below unless a check matches its text and continue
        // skips it. Matching is by localized label, so any two array entries with the same label
        // are skipped together. Because text and drawable both use i, a skipped entry never
        // misaligns an icon.
        for (i in mSmartAppTextArray.indices) {
            if (mIsSpecialMode) {
                // 只用于特殊应用模式
                if (AppManager.AppSettings
                        .getCurDevJson()?.devBean?.hasGuestModule == false
                ) {
                    if (mSmartAppTextArray[i] == getString(StringRes.com_guest_net)) {
                        continue
                    }
                }
                if (AppManager.AppSettings
                        .getCurDevJson()?.devBean?.hasWifiSignalModule == false
                ) {
                    if (mSmartAppTextArray[i] == getString(
                            StringRes.com_signal_intensity_regulation
                        )
                    ) {
                        continue
                    }
                }
                // In special mode these entries are skipped whatever the feature flags say.
                if (mSmartAppTextArray[i] == getString(StringRes.com_connect_ipc)) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(StringRes.com_parental_controls)) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(StringRes.com_parental_controls)) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(StringRes.com_hardware_nat_settings)) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(StringRes.com_firewall_settings)) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(StringRes.com_ip_mac_address_binding)) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(
                        StringRes.com_wireless_relay_settings
                    )
                ) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(StringRes.com_dhcp_settings)) {
                    continue
                }
                if (mSmartAppTextArray[i] == getString(StringRes.com_microsd_setting)) {
                    continue
                }
            } else {
                // In mesh mode a fixed set of entries is dropped first. The flag-based checks
                // below apply only when localType is 1.
                if (AppManager.AppSettings.isMeshMode()) {
                    if (mSmartAppTextArray[i] == getString(
                            StringRes.com_title_wifi_speed_up
                        )
                    ) {
                        continue
                    }
                    if (mSmartAppTextArray[i] == getString(StringRes.com_guest_net)) {
                        continue
                    }
                    if (mSmartAppTextArray[i] == getString(
                            StringRes.com_parental_controls
                        )
                    ) {
                        continue
                    }
                    if (mSmartAppTextArray[i] == getString(
                            StringRes.com_wifi_timer_switch_title
                        )
                    ) {
                        continue
                    }
                    if (mSmartAppTextArray[i] == getString(
                            StringRes.com_firewall_settings
                        )
                    ) {
                        continue
                    }
                    if (mSmartAppTextArray[i] == getString(
                            StringRes.com_ip_mac_address_binding
                        )
                    ) {
                        continue
                    }
                    if (mSmartAppTextArray[i] == getString(StringRes.com_dhcp_settings)) {
                        continue
                    }
                    if (mSmartAppTextArray[i] == getString(
                            StringRes.com_hardware_nat_settings
                        )
                    ) {
                        continue
                    }
                    // For localType 1 in mesh mode, relay is hidden when relay is disabled or
                    // bridge mode is on, and microSD is hidden when it is disabled.
                    if (AppManager.AppSettings.getCurDevJson()?.devBean?.localType == 1) {
                        if (!AppManager.AppSettings.isRelayEnabled()) { // 信号中继
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_wireless_relay_settings
                                )
                            ) {
                                continue
                            }
                        }
                        if (AppManager.AppSettings.isBridgeMode()) {
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_wireless_relay_settings
                                )
                            ) {
                                continue
                            }
                        }
                        if (!AppManager.AppSettings.isMicrosdEnabled()) { // MricoSD卡
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_microsd_setting
                                )
                            ) {
                                continue
                            }
                        }
                    }
                } else {
                    // Outside mesh mode, only localType 1 devices are filtered: each feature is
                    // hidden when its AppSettings flag is false, and relay is also hidden in
                    // bridge mode. For any other localType every smart-app entry is kept.
                    if (AppManager.AppSettings
                            .getCurDevJson()?.devBean?.localType == 1
                    ) {
                        if (!AppManager.AppSettings.isHwNatEnabled()) { // 硬件加速
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_hardware_nat_settings
                                )
                            ) {
                                continue
                            }
                        }
                        if (!AppManager.AppSettings.isFirewallEnabled()) { // 防火墙
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_firewall_settings
                                )
                            ) {
                                continue
                            }
                        }
                        if (!AppManager.AppSettings.isIpMacEnabled()) { // IP绑定
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_ip_mac_address_binding
                                )
                            ) {
                                continue
                            }
                        }
                        if (!AppManager.AppSettings.isDhcpEnabled()) { // DHCP
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_dhcp_settings
                                )
                            ) {
                                continue
                            }
                        }
                        if (!AppManager.AppSettings.isRelayEnabled()) { // 信号中继
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_wireless_relay_settings
                                )
                            ) {
                                continue
                            }
                        }
                        if (!AppManager.AppSettings.isParentalEnabled()) { // 家长控制
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_parental_controls
                                )
                            ) {
                                continue
                            }
                        }
                        if (!AppManager.AppSettings.isMicrosdEnabled()) { // MricoSD卡
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_microsd_setting
                                )
                            ) {
                                continue
                            }
                        }
                        if (AppManager.AppSettings.isBridgeMode()) {
                            if (mSmartAppTextArray[i] == getString(
                                    StringRes.com_wireless_relay_settings
                                )
                            ) {
                                continue
                            }
                        }
                    }
                }
            }
            // The entry survived every check, so it is added with its drawable from the same index
            // i.
            smartAppMenuList?.add(
                ToolMenuEntity(
                    mSmartAppTextArray[i],
                    mSmartAppImgArray.getDrawable(i)
                )
            )
        }

        // 如果设备模块不支持对应功能则需要对应删除相应的功能入口
        if (mIsSpecialMode) {
            // Positions are removed in descending order so that each removeAt still hits the
            // original index; removing a lower index first would shift the later ones. Example:
            // with a 12-entry array and an LED module, positions 10, 4 and 1 go, leaving 9
            // entries. Without one, position 8 also goes, and handleMenuText maps that position to
            // the LED route. The array needs at least 11 entries here, or removeAt throws
            // IndexOutOfBoundsException.
            if (AppManager.AppSettings
                    .getCurDevJson()?.devBean?.hasLedModule == true
            ) {
                routingMenuList?.removeAt(10)
                routingMenuList?.removeAt(4)
                routingMenuList?.removeAt(1)
            } else {
                routingMenuList?.removeAt(10)
                routingMenuList?.removeAt(8)
                routingMenuList?.removeAt(4)
                routingMenuList?.removeAt(1)
            }

        } else {
            // Only localType 1 devices lose routing entries outside special mode. Across the whole
            // chain the indices fall strictly (11, 4, 3, 1, 0), so each refers to the unfiltered
            // position. Example: in bridge mode with speed-up disabled and signal enabled,
            // positions 11, 4 and 3 are removed in that order.
            if (AppManager.AppSettings
                    .getCurDevJson()?.devBean?.localType == 1
            ) {
                if (AppManager.AppSettings.isBridgeMode()) {
                    // 桥接模式不支持恢复出厂设置
                    routingMenuList?.removeAt(11)
                }
                if (AppManager.AppSettings.isMeshMode()) {
                    routingMenuList?.removeAt(4) // 万能wifi
                } else {
                    if (!AppManager.AppSettings.isSpeedUpEnabled()) { // 万能wifi
                        routingMenuList?.removeAt(4) // 万能wifi
                    }
                }
                if (AppManager.AppSettings.isBridgeMode() || AppManager.AppSettings.isMeshMode()) {
                    routingMenuList?.removeAt(3) // mesh和bridge不支持
                }
                if (!AppManager.AppSettings.isSignalEnabled()) {
                    routingMenuList?.removeAt(1)
                }
                if (AppManager.AppSettings.isMeshMode()) {
                    routingMenuList?.removeAt(0) // 网络信息
                }
            }
        }

        // 上半部分，路由工具部分
        val gridView: RecyclerView = rootView.findViewById<RecyclerView>(ViewIds.set_grid_view)
        // With nested scrolling off and canScrollVertically returning false, the grid does not
        // scroll by itself.
        gridView.setNestedScrollingEnabled(false)
        val layoutManager: GridLayoutManager = object : GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Three spans per row, the same as the smart-app grid below.
        gridView.setLayoutManager(layoutManager)
        routingAdapter = ToolMenuAdapter(mContext, routingMenuList)
        gridView.setAdapter(routingAdapter)
        gridView.addItemDecoration(GridSpacingDecoration(3, 3, false))

        // 下半部分，云智慧应用部分
        val gridViewSmartApp: RecyclerView = rootView.findViewById<RecyclerView>(ViewIds.smart_app_grid_view)
        val layoutManagerSmartApp: GridLayoutManager = object : GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridViewSmartApp.setLayoutManager(layoutManagerSmartApp)
        smartAppAdapter = ToolMenuAdapter(mContext, smartAppMenuList)
        gridViewSmartApp.setAdapter(smartAppAdapter)
        gridViewSmartApp.addItemDecoration(GridSpacingDecoration(3, 3, false))
        // Must run after both adapters exist: setItemClickListeners skips any adapter that is
        // still null.
        setItemClickListeners()

        return rootView
    }


    /**
     * Both listeners work the same way. The tapped position indexes the filtered list, and the
     * entity's text is passed to handleMenuText. Dispatching by text rather than position means
     * filtering never changes which screen a label opens.
     */
    private fun setItemClickListeners() {
        if (routingAdapter != null) {
            routingAdapter!!.setListener(object : ToolMenuAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Taps for which ComUtils.isFastClick returns true are ignored before any
                    // lookup.
                    if (ComUtils.isFastClick()) return
                    val entity = routingMenuList?.get(position)
                    // A null entity or null text ends the tap without navigating.
                    val strMenu: String? = entity?.mMenuText
                    strMenu?.let { handleMenuText(it) }
                }
            })
        }

        if (smartAppAdapter != null) {
            smartAppAdapter!!.setListener(object : ToolMenuAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    if (ComUtils.isFastClick()) return
                    val entity = smartAppMenuList?.get(position)
                    val strMenu: String? = entity?.mMenuText
                    strMenu?.let { handleMenuText(it) }
                }
            })
        }


    }

    /**
     * 重启弹窗
     */
    private fun showRebootDialog() {
        // reboot is called only from the OK listener. Closing the dialog any other way sends
        // nothing to the router.
        val dialog = ConfirmDialog(mContext)
        dialog.setHintText(StringRes.com_tips_restart_router)
        dialog.setOkText(StringRes.com_restart)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                mRouToolModel.reboot()
                // The log line is written after reboot has been called, and the dialog is
                // dismissed last.
                AppLog.debug("showRebootDlg --> start reboot")
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 恢复出厂提示弹窗
     */
    private fun showResetDialog() {
        // Works like showRebootDialog, but OK calls recovery. The hint, button text and red OK
        // colour come from resources.
        val dialog = ConfirmDialog(mContext)
        dialog.setHintText(StringRes.com_tips_recover_router)
        dialog.setOkText(StringRes.com_reset)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // recovery runs only after the user confirms, and the dialog is then dismissed.
                mRouToolModel.recovery()
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * The text is checked against the unfiltered routing array first, then the smart-app array,
     * and the first equal label wins. A smart-app label that equals a routing label would
     * therefore open the routing target. Text that matches nothing does nothing. The comparisons
     * go up to routing index 11 and smart-app index 12, but a later index is read only when every
     * earlier one failed to match.
     */
    private fun handleMenuText(strMenu: String) {
        val strRoutingTextArray = mRoutingTextArray
        val strSmartAppTextArray = mSmartAppTextArray
        // Example: a tap on the entry whose text equals mRoutingTextArray[0] opens the
        // network-info route, wherever that entry now sits in the filtered grid.
        if (strMenu == strRoutingTextArray[0]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_net_info_activity"
            )
            postcard.navigation()
        } else if (strMenu == strRoutingTextArray[1]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_wireless_dev_info_activity"
            )
            postcard.navigation()
        } else if (strMenu == strRoutingTextArray[2]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wifi_cfg_activity")
            intent.navigation()
        } else if (strMenu == strRoutingTextArray[3]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_net_cfg_activity")
            intent.navigation()
        } else if (strMenu == strRoutingTextArray[4]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wireless_lan_activity")
            intent.navigation()
        } else if (strMenu == strRoutingTextArray[5]) {
            // Position 5 opens no route; it shows the reboot confirm dialog.
            showRebootDialog()
        } else if (strMenu == strRoutingTextArray[6]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_admin_psd_activity")
            intent.navigation()
        } else if (strMenu == strRoutingTextArray[7]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_blacklist_activity"
            )
            postcard.navigation()
        } else if (strMenu == strRoutingTextArray[8]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_led_activity"
            )
            postcard.navigation()
        } else if (strMenu == strRoutingTextArray[9]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_dev_update_activity"
            )
            postcard.navigation()
        } else if (strMenu == strRoutingTextArray[10]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_timer_launch_activity"
            )
            postcard.navigation()
        } else if (strMenu == strRoutingTextArray[11]) {
            // Position 11 shows the reset confirm dialog. In bridge mode this entry is removed, so
            // this branch cannot be reached from the routing grid there.
            showResetDialog()
        } else if (strMenu == strSmartAppTextArray[0]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_wireless_control_list_activity"
            )
            postcard.navigation()
        } else if (strMenu == strSmartAppTextArray[1]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_speed_up_wifi_activity"
            )
            postcard.navigation()
        } else if (strMenu == strSmartAppTextArray[2]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_guest_network_activity"
            )
            postcard.navigation()
        } else if (strMenu == strSmartAppTextArray[3]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_wifi_timer_open_activity"
            )
            postcard.navigation()
        } else if (strMenu == strSmartAppTextArray[4]) {
            val intent: Postcard = ARouter.getInstance().build(
                "/router/tool_signal_intensity_activity"
            )
            intent.navigation()
        } else if (strMenu == strSmartAppTextArray[5]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_security_activity"
            )
            postcard.navigation()
        } else if (strMenu == strSmartAppTextArray[6]) {
            val postcard: Postcard = ARouter.getInstance().build(
                "/router/tool_connect_ipc_activity"
            )
            postcard.navigation()
        } else if (strMenu == strSmartAppTextArray[7]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wireless_nat_activity")
            intent.navigation()
        } else if (strMenu == strSmartAppTextArray[8]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wireless_firewall_activity")
            intent.navigation()
        } else if (strMenu == strSmartAppTextArray[9]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wireless_binding_list_activity")
            intent.navigation()
        } else if (strMenu == strSmartAppTextArray[10]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wireless_relay_activity")
            intent.navigation()
        } else if (strMenu == strSmartAppTextArray[11]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wireless_dhcp_activity")
            intent.navigation()
        } else if (strMenu == strSmartAppTextArray[12]) {
            val intent: Postcard = ARouter.getInstance()
                .build("/router/tool_wireless_microsd_activity")
            intent.navigation()
        }
    }

    /**
     * Recycling here balances the obtainTypedArray calls in onCreateView. The drawables were
     * already copied into ToolMenuEntity objects, and the arrays are not read again until the next
     * onCreateView obtains new ones.
     */
    override fun onDestroyView() {
        mRoutingImgArray.recycle()
        mSmartAppImgArray.recycle()
        super.onDestroyView()
    }
}
