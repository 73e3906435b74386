/*
 * Builds the bridge's tool screen: two three-column grids of menu tiles, one for routing settings
 * and one for smart applications, each filled from a string array and a matching image array in
 * resources. onCreate obtains the fragment's BriToolModel and asks it for network capabilities,
 * and onCreateView builds both lists, drops tiles that the current Wi-Fi link or mesh support
 * rules out, and attaches adapters and click listeners. A tap is routed by the tile's text rather
 * than its position, so removing tiles does not shift the targets. Some tiles open an ARouter
 * page, and others open a confirmation dialog whose OK button calls the model.
 */
package hik.wireless.bridge.ui.main.tool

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
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import app.core.AppManager
import app.dialog2.ConfirmDialog
import app.resource.ColorIds
import app.resource.DrawableIds
import com.hikvision.hikwifi.R.layout as ResLayout
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.adapter.ToolMenuAdapter as MenuGridAdapter
import app.span.GridSpacing
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.ComUtils
import hik.wireless.common.entity.ToolMenuEntity

class BriToolFragment : Fragment() {
    /** 上下文 */
    private lateinit var context: Context

    /** 设置网格适配器 */
    private var setGridAdapter: MenuGridAdapter? = null

    /** 智能应用网格适配器 */
    private var smartAppGridAdapter: MenuGridAdapter? = null

    /** 路由文本数组 */
    private lateinit var routingTextArray: Array<String>

    /** 路由图片数组 */
    private lateinit var routingImgArray: TypedArray

    /** 智能应用文本数组 */
    private lateinit var smartAppTextArray: Array<String>

    /** 智能应用图片数组 */
    private lateinit var smartAppImgArray: TypedArray

    /** 设置菜单列表 */
    private var setMenuList: MutableList<ToolMenuEntity>? = null

    /** 智能应用菜单列表 */
    private var smartAppMenuList: MutableList<ToolMenuEntity>? = null

    /** 模型 */
    private lateinit var model: BriToolModel

    /** 缓存 */
    private var cache: HashMap<*, *>? = null

    /**
     * 当Fragment创建时执行的方法。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 调用父类的onCreate方法
        super.onCreate(savedInstanceState)
        // 使用ViewModelProvider为当前Fragment获取BriToolModel的实例
        model = ViewModelProvider(this)[BriToolModel::class.java]
        // 发起网络能力的请求
        model.requestNetworkCap()
    }

    /**
     * 当Fragment的界面被创建时调用。
     * 这个方法用于实例化与布局关联的视图对象。
     *
     * @param inflater 布局填充器，用于将XML布局资源转换为视图对象。
     * @param container 父容器对象。
     * @param savedInstanceState 之前的状态的集合，用于恢复状态数据。
     * @return 返回一个视图对象，该对象将成为界面的主体。
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // 加载布局文件并获取根视图
        val view = inflater.inflate(ResLayout.bri_fragment_tool, container, false)
        // 为标题文本增加与状态栏高度相等的上边距
        BarUtils.addMarginTopEqualStatusBarHeight(view.findViewById(ResourceIds.tool_title_text))
        // 加载字符串资源和图片资源并保存到数组中
        routingTextArray = resources.getStringArray(DrawableIds.bri_routing_text)
        // Image arrays are read as TypedArrays so that index i can be paired with text i. Each one
        // must be recycled once its drawables have been read.
        routingImgArray = resources.obtainTypedArray(DrawableIds.bri_routing_img)
        smartAppTextArray = resources.getStringArray(DrawableIds.bri_smart_app_text)
        smartAppImgArray = resources.obtainTypedArray(DrawableIds.bri_smart_app_img)
        // 初始化上下文
        context = requireActivity()
        // 创建设置菜单列表并填充数据
        setMenuList = ArrayList()
        // Text index i is paired with drawable i, so both arrays need at least as many entries as
        // the text array.
        for (i in routingTextArray.indices) {
            setMenuList?.add(
                ToolMenuEntity(
                    routingTextArray[i], routingImgArray.getDrawable(i)
                )
            )
        }
        // Recycling comes after the loop because getDrawable cannot be called on a recycled
        // TypedArray.
        routingImgArray.recycle()
        if (!AppManager.AppSettings.isWifiLinked()) {
            // The two removals run in order on a shrinking list. With ten tiles 0–9, removeAt(0)
            // leaves 1–9, and index 2 is then the original tile 3, so the original tiles 0 and 3
            // are dropped.
            setMenuList?.removeAt(0)
            setMenuList?.removeAt(2)
        }
        // 初始化设置网格视图并设置其布局管理器和适配器
        val setGridView: RecyclerView = view.findViewById(ResourceIds.set_grid_view)
        setGridView.isNestedScrollingEnabled = false
        // The grid has three columns and never scrolls vertically by itself, which matches the
        // nested scrolling being turned off on the view above.
        val layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        setGridView.layoutManager = layoutManager
        // The adapter receives this list object itself. Its click positions are later used to
        // index setMenuList, so both must hold the same items in the same order.
        setGridAdapter = MenuGridAdapter(context, setMenuList)
        setGridView.adapter = setGridAdapter // 设置适配器
        setGridView.addItemDecoration(GridSpacing(3, 3, false)) // 设置网格间距
        // 创建智能应用菜单列表并填充数据
        smartAppMenuList = ArrayList()

        for (i in smartAppTextArray.indices) {
            smartAppMenuList?.add(
                ToolMenuEntity(
                    smartAppTextArray[i], smartAppImgArray.getDrawable(i)
                )
            )
        }
        // The drawables are already held by the entities, so the array can be released here.
        smartAppImgArray.recycle()
        if(!AppManager.AppSettings.isMeshSupported()){
            // Removes the fourth smart-app tile when mesh is unsupported. That tile's text matches
            // smartAppTextArray[3] in navigateToMenuText, so its page can then no longer be
            // reached from this grid.
            smartAppMenuList?.removeAt(3)
        }
        // 初始化智能应用网格视图并设置其布局管理器和适配器
        val smartAppGridView: RecyclerView = view.findViewById(ResourceIds.smart_app_grid_view)
        // The layout matches the settings grid: three columns with no vertical scrolling of its
        // own.
        val smartAppLayoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        smartAppGridView.layoutManager = smartAppLayoutManager
        smartAppGridAdapter = MenuGridAdapter(context, smartAppMenuList)
        smartAppGridView.adapter = smartAppGridAdapter // 设置适配器
        smartAppGridView.addItemDecoration(GridSpacing(3, 3, false)) // 设置网格间距
        // 初始化网格点击监听器
        initGridListener()
        return view
    }

    /**
     * 初始化网格点击监听器的方法。
     * 此方法用于为设置网格和智能网格的项目设置点击事件监听器。
     * 同时，它还通过导航到文本菜单来处理项目的点击事件。
     */
    private fun initGridListener() {
        // 设置设置网格适配器的项目点击监听器
        setGridAdapter?.setListener(object : MenuGridAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // When ComUtils reports a fast click for this grid's id, the tap is ignored. Each
                // grid is checked under its own id.
                if (ComUtils.isFastClickById(ResourceIds.set_grid_view)) {
                    return
                }
                // The list entry at the adapter position supplies the text, and a null list or
                // null text skips navigation.
                setMenuList?.get(position)?.mMenuText?.let { navigateToMenuText(it) }
            }
        })

        // 设置智能网格适配器的项目点击监听器
        smartAppGridAdapter?.setListener(object : MenuGridAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // The fast-click check uses the smart-app grid's id, separate from the settings
                // grid.
                if (ComUtils.isFastClickById(ResourceIds.smart_app_grid_view)) {
                    return
                }
                smartAppMenuList?.get(position)?.mMenuText?.let { navigateToMenuText(it) }
            }
        })
    }

    /**
     * 显示重启桥接器确认对话框的方法。
     * 创建一个确认对话框，用于确认是否重启桥接器。
     */
    private fun showRebootDialog() {
        // 创建确认对话框
        val dialog = ConfirmDialog(context)
        // 设置提示文本
        dialog.setHintText(StringRes.com_reboot_bridge)
        // 设置确认按钮文本
        dialog.setOkText(StringRes.com_restart)
        // 设置确认按钮文本颜色
        dialog.setOkTextColor(ColorIds.com_base_red)
        // 设置确认按钮监听器
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // The dialog is dismissed before the reboot request is sent.
                dlg.dismiss()
                model.reboot()
            }
        })
        // 显示对话框
        dialog.show()
    }

    /**
     * 显示恢复出厂设置对话框。
     * 创建并显示一个确认对话框，提示用户是否恢复出厂设置。
     */
    private fun showResetDialog() {
        // 创建确认对话框
        val dialog = ConfirmDialog(context)
        // 设置提示文本
        dialog.setHintText(StringRes.com_tips_recover_bridge)
        // 设置确认按钮文本
        dialog.setOkText(StringRes.com_reset)
        // 设置确认按钮文本颜色
        dialog.setOkTextColor(ColorIds.com_base_red)
        // 设置确认按钮监听器
        dialog.setOkListener(object : OkListener {
            /**
             * 对话框确认按钮被点击时的回调方法。
             * @param dlg 被点击的对话框
             */
            override fun onOk(dlg: DialogBase) {
                // Here the reset is requested first and the dialog is dismissed afterwards, the
                // reverse of the reboot dialog's order.
                model.resetFactory()
                // 关闭对话框
                dlg.dismiss()
            }
        })
        // 显示对话框
        dialog.show()
    }

    /**
     * 显示关闭热点对话框的方法。
     * 这个对话框用于提示用户关闭设备的热点功能，并在用户确认后执行关闭操作。
     */
    private fun showTurnOffHotspotDialog() {
        // 创建确认对话框实例
        val dialog = ConfirmDialog(context)
        // 设置提示文本
        dialog.setHintText(StringRes.com_tips_turn_off_hotspot)
        // 设置确认按钮的文本
        dialog.setOkText(StringRes.com_close)
        // 设置确认按钮文本的颜色
        dialog.setOkTextColor(ColorIds.com_base_red)
        // 设置确认按钮的点击监听器
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // 调用模型方法启用 SSID 管理
                model.enableManageSSID()
                // 关闭对话框
                dlg.dismiss()
            }
        })
        // 显示对话框
        dialog.show()
    }

    /**
     * 根据菜单文本导航到相应的工具设置页面。
     *
     * @param text 菜单项的文本，用于识别用户点击的菜单项。
     */
    private fun navigateToMenuText(text: String) {
        // Texts are compared in order, settings first and then smart apps. A text that matches
        // nothing falls through every branch, which reads routingTextArray up to index 9 and
        // smartAppTextArray up to index 3. If two arrays held the same string, the earlier branch
        // would win.
        if (text == routingTextArray[0]) {
            ARouter.getInstance().build("/bridge/tool_net_info_activity").navigation()
        } else if (text == routingTextArray[1]) {
            ARouter.getInstance().build("/bridge/tool_details_activity").navigation()
        } else if (text == routingTextArray[2]) {
            ARouter.getInstance().build("/bridge/tool_wifi_set_activity").navigation()
        } else if (text == routingTextArray[3]) {
            ARouter.getInstance().build("/bridge/tool_net_cfg_activity").navigation()
        } else if (text == routingTextArray[4]) {
            ARouter.getInstance().build("/bridge/tool_local_net_activity").navigation()
        } else if (text == routingTextArray[5]) {
            // Entries 5, 6 and 9 open a confirmation dialog instead of a page.
            showTurnOffHotspotDialog()
        } else if (text == routingTextArray[6]) {
            showRebootDialog()
        } else if (text == routingTextArray[7]) {
            ARouter.getInstance().build("/bridge/tool_psd_activity").navigation()
        } else if (text == routingTextArray[8]) {
            ARouter.getInstance().build("/bridge/tool_update_activity").navigation()
        } else if (text == routingTextArray[9]) {
            showResetDialog()
        } else if (text == smartAppTextArray[0]) {
            ARouter.getInstance().build("/bridge/tool_signal_activity").navigation()
        } else if (text == smartAppTextArray[1]) {
            ARouter.getInstance().build("/bridge/tool_diagnose_activity").navigation()
        } else if (text == smartAppTextArray[2]) {
            ARouter.getInstance().build("/bridge/tool_maintenance_activity").navigation()
        }else if (text == smartAppTextArray[3]) {
            ARouter.getInstance().build("/bridge/tool_band_width_activity").navigation()
        }
    }

    /**
     * 清理缓存的方法。
     * 此方法用于清除持有的缓存数据。
     */
    private fun clearCache() {
        // 清理缓存中的所有数据
        cache?.clear()
    }

    /**
     * 当视图被销毁时调用的方法。
     */
    override fun onDestroyView() {
        // 调用父类的onDestroyView方法
        super.onDestroyView()
        // 清理缓存数据
        clearCache()
    }
}
