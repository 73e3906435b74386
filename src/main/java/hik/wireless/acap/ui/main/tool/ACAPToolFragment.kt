/*
 * Builds the tools tab as two three-column grids, one for basic settings and one for quick apps,
 * and routes taps to other screens or to confirm dialogs. onCreateView reads the text and image
 * resource arrays in parallel and filters entries by device state from AppManager. It then wires
 * each filtered list to its own ToolMenuAdapter, and bindListeners attaches the click handlers
 * once both adapters exist. A click turns an adapter position back into menu text, and
 * onMenuItemClick matches that text against menuAllArray to choose the action. Reboot and factory
 * reset run through ACAPToolModel only after the user confirms.
 */
package hik.wireless.acap.ui.main.tool

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import com.hikvision.hikwifi.R.array as ArrayIds
import com.hikvision.hikwifi.R.color as ColorRes2
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.adapter.ToolMenuAdapter
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.span.GridSpacing
import app.dialog2.ConfirmDialog
import app.util.ComUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import hik.wireless.common.entity.ToolMenuEntity

class ACAPToolFragment : Fragment() {
    private lateinit var model: ACAPToolModel
    /**
     * Holds the host activity once onCreateView has run; the adapters and dialogs use it, so
     * nothing may read it before then.
     */
    private lateinit var context: Context
    private var basicAdapter: ToolMenuAdapter? = null
    private var smartAppAdapter: ToolMenuAdapter? = null
    /**
     * These filtered lists back the adapters, so an adapter position indexes these lists, not the
     * raw resource arrays.
     */
    private lateinit var basicSettingsList: MutableList<ToolMenuEntity>
    private lateinit var smartAppList: MutableList<ToolMenuEntity>
    /**
     * Its order is fixed by onMenuItemClick, which compares against indexes 0 to 10.
     */
    private lateinit var menuAllArray: Array<String>
    /**
     * Used for the column count of both grids and passed twice to their GridSpacing decoration.
     */
    private val spanCount: Int = 3

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(LayoutRes2.acap_fragment_tool, container, false)
        context = requireActivity()
        // Scoped to this fragment, so reboot and recovery calls go to the model instance owned by
        // this fragment.
        model = ViewModelProvider(this).get(ACAPToolModel::class.java)
        BarUtils.addMarginTopEqualStatusBarHeight(view.findViewById(ViewIds.tool_title_text))

        // 初始化所有菜单字符串数组
        menuAllArray = resources.getStringArray(ArrayIds.acap_all_set_text)

        // 初始化基本设置菜单列表
        val basicTexts: Array<String> = resources.getStringArray(ArrayIds.acap_base_set_text)
        // Image i pairs with text i, so this array must list its images in the same order as the
        // text array.
        val basicImages: TypedArray = resources.obtainTypedArray(ArrayIds.acap_wireless_routing_img)
        basicSettingsList = ArrayList()

        for (i in basicTexts.indices) {
            // Keeps the group-management entry only when AppManager.isRemoteReady is true; all
            // other entries pass this check.
            if (basicTexts[i] != resources.getString(StringRes.com_group_manage) || AppManager.isRemoteReady()) {
                // For a cloud device, the network-connect, admin-password and recover entries are
                // also dropped. For example, a cloud device with remote ready keeps group
                // management but loses those three.
                if (!AppManager.isCurDevIsCloud()
                    || (
                            basicTexts[i] != resources.getString(StringRes.com_title_net_connect) &&
                            basicTexts[i] != resources.getString(StringRes.com_title_admin_psd) &&
                            basicTexts[i] != resources.getString(StringRes.com_recover)
                    )) {
                    basicSettingsList.add(
                        ToolMenuEntity(basicTexts[i], basicImages.getDrawable(i))
                    )
                }
            }
        }

        // Recycled only after the loop has read every drawable it needs.
        basicImages.recycle()

        // 设置RecyclerView
        val recyclerView = view.findViewById<View>(ViewIds.set_grid_view) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        basicAdapter = ToolMenuAdapter(context, basicSettingsList)
        recyclerView.adapter = basicAdapter
        // The view is inflated fresh on each call, so this decoration is added once per grid.
        recyclerView.addItemDecoration(GridSpacing(spanCount, spanCount, false))

        // 初始化快捷功能菜单列表
        val appTexts: Array<String> = resources.getStringArray(ArrayIds.acap_start_app_text)
        val appImages: TypedArray = resources.obtainTypedArray(ArrayIds.acap_start_app_img)
        smartAppList = ArrayList()

        for (i in appTexts.indices) {
            // The optimize entry appears only once AppManager.isWifiScanDone is true. Cloud
            // devices also lose speed test and network diagnosis.
            if (appTexts[i] != resources.getString(StringRes.com_optimize) || AppManager.isWifiScanDone()) {
                if (!AppManager.isCurDevIsCloud()
                    || (
                            appTexts[i] != resources.getString(StringRes.com_title_speed_test) &&
                            appTexts[i] != resources.getString(StringRes.com_title_net_diagnose)
                    )) {
                    smartAppList.add(
                        ToolMenuEntity(appTexts[i], appImages.getDrawable(i))
                    )
                }
            }
        }

        appImages.recycle()

        // 设置快捷应用RecyclerView
        val appRecyclerView = view.findViewById<View>(ViewIds.smart_app_grid_view) as RecyclerView
        appRecyclerView.layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        smartAppAdapter = ToolMenuAdapter(context, smartAppList)
        appRecyclerView.adapter = smartAppAdapter
        appRecyclerView.addItemDecoration(GridSpacing(spanCount, spanCount, false))

        // Must run after both adapters are assigned; otherwise the safe calls would skip setting
        // the listeners.
        bindListeners()
        return view
    }

    private fun bindListeners() {
        basicAdapter?.setListener(object : ToolMenuAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // Filtering shifts positions, so dispatch goes through the entry's text rather
                // than its position.
                onMenuItemClick(basicSettingsList[position].mMenuText)
            }
        })

        smartAppAdapter?.setListener(object : ToolMenuAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                onMenuItemClick(smartAppList[position].mMenuText)
            }
        })
    }

    private fun showRestartDialog() {
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.setHintText(StringRes.com_tips_restart_ap)
        confirmDialog.setOkText(StringRes.com_restart)
        confirmDialog.setOkTextColor(ColorRes2.com_base_red)
        confirmDialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // The dialog is dismissed before the model call, so the request starts with the
                // dialog already closed.
                dlg.dismiss()
                model.reboot()
            }
        })
        confirmDialog.show()
    }

    private fun showResetDialog() {
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.setHintText(StringRes.com_tips_reset_ap)
        confirmDialog.setOkText(StringRes.com_reset)
        confirmDialog.setOkTextColor(ColorRes2.com_base_red)
        confirmDialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                model.recovery()
            }
        })
        confirmDialog.show()
    }

    private fun onMenuItemClick(menuText: String) {
        // Drops the tap when ComUtils.isFastClick returns true.
        if (ComUtils.isFastClick()) return

        // Branches are checked in order by string equality, so text matching no entry does
        // nothing, and if two entries held the same text the first would win.
        when (menuText) {
            menuAllArray[0] -> { // wifi设置
                // With remote ready, the group WiFi screen opens. Otherwise the single WiFi config
                // screen opens with the group-manager flag set to false.
                if (AppManager.isRemoteReady()) {
                    ARouter.getInstance().build("/acap/tool_wifi_group_activity").navigation()
                } else {
                    ARouter.getInstance().build("/acap/tool_wifi_cfg_activity")
                        .withBoolean("key_wifi_group_manager", false).navigation()
                }
            }
            menuAllArray[1] -> { // 上网设置
                ARouter.getInstance().build("/acap/tool_net_cfg_activity").navigation()
            }
            menuAllArray[2] -> { // 重启
                showRestartDialog()
            }
            menuAllArray[3] -> { // 修改密码
                ARouter.getInstance().build("/acap/tool_admin_psd_activity").navigation()
            }
            menuAllArray[4] -> { // 恢复出厂
                showResetDialog()
            }
            menuAllArray[5] -> { // 系统升级
                ARouter.getInstance().build("/acap/tool_update_dev_activity").navigation()
            }
            menuAllArray[6] -> { // 分组列表
                ARouter.getInstance().build("/acap/tool_group_list_activity").navigation()
            }
            menuAllArray[7] -> { // 测速
                // Opens the page through an external ACTION_VIEW intent rather than an in-app
                // route.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.speedtest.cn/ ")))
            }
            menuAllArray[8] -> { // 网络诊断
                ARouter.getInstance().build("/acap/tool_net_diagnose_activity").navigation()
            }
            menuAllArray[9] -> { // 局域网设置
                ARouter.getInstance().build("/acap/tool_lan_cfg_activity").navigation()
            }
            menuAllArray[10] -> { // 优化加速
                ARouter.getInstance().build("/acap/tool_optimize_activity").navigation()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
