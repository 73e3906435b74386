/*
 * Builds the mesh tools screen as two non-scrolling, three-column grids of menu tiles: one for
 * routing settings and one for smart apps. Each grid is filled from a pair of string and drawable
 * resource arrays. Entries are dropped when the logged-in device has localType 7 and when the
 * current device is cloud-bound, so tile positions stop lining up with resource indices. A tap is
 * therefore resolved by the tile's text: routeFull or routeLite compares it with the resource
 * strings, then navigates through ARouter, opens the reboot confirmation, or passes a numeric code
 * to RouMeshToolModel. onCreateView must run before any tap, because it fills the lists, arrays
 * and adapters that the handlers read.
 */
package hik.wireless.router.ui.mesh.tool

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils

import app.core.AppManager
import app.dialog2.ConfirmDialog
import com.hikvision.hikwifi.R
import app.terminal.adapter.ToolMenuAdapter
import app.span.GridSpacing as GridSpacingItemDecoration
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.AppLog
import app.util.ComUtils

import hik.wireless.router.entity.ToolMenuEntity

/**
 * The lists and adapters are created in onCreateView, and the text arrays stay in fields so the
 * click handlers can compare tile text against them later.
 */
class RouMeshToolFragment : Fragment() {
    /**
     * 内核Activity
     */
    private var mContext: Context? = null

    /**
     * 路由设置适配器
     */
    private var mRoutingAdapter: ToolMenuAdapter? = null

    /**
     * 智能应用适配器
     */
    private var mSmartAppAdapter: ToolMenuAdapter? = null

    /**
     * 路由设置列表
     */
    private var mRoutingList: MutableList<ToolMenuEntity>? = null

    /**
     * 智能应用列表
     */
    private var mSmartAppList: MutableList<ToolMenuEntity>? = null

    /**
     * mesh工具管理模块
     */
    private lateinit var mMeshToolModel: RouMeshToolModel

    /**
     *当前设备是否为特殊设备
     */
    private var mIsSpecialModel = false

    /**
     * 所有路由菜单对应的显示文字
     */
    private lateinit var mRoutingTextArray: Array<String>

    /**
     * 所有路由菜单对应的图片资源数组
     */
    private lateinit var mRoutingImgArray: TypedArray

    /**
     * 所有智能应用对应的显示文字
     */
    private lateinit var mSmartAppTextArray: Array<String>

    /**
     * 所有智能应用对应的图片资源数组
     */
    private lateinit var mSmartAppImgArray: TypedArray

    /**
     * 菜单按钮被点击时通知页面跳转 Observer
     */
    private object MenuActionObserver : Observer<Int> {
        /**
         * A single observer shared by every instance of this fragment; it holds no fragment
         * reference, so it can route only by the emitted code.
         */
        override fun onChanged(integer: Int?) {
            // Codes 1, 2 and 3 are the values routeFull and routeLite pass to requestMenuAction;
            // null or any other value does nothing.
            when (integer) {
                1 -> ARouter.getInstance().build("/router/tool_mesh_controls_group_list_activity")
                        .navigation()
                2 -> ARouter.getInstance().build("/router/tool_guest_network_activity").navigation()
                3 -> ARouter.getInstance().build("/router/tool_mesh_intelligent_pos_activity").navigation()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.rou_fragment_mesh_tool, container, false)
        val rootView = contentView.findViewById<View>(R.id.tool_title_text)
        // Gives the title view a top margin equal to the status bar height, so it is not drawn
        // under the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rootView)
        // mContext stays null until this point; showRebootDialog, the adapters and the layout
        // managers all read it.
        mContext = activity
        mRoutingList = ArrayList()
        mSmartAppList = ArrayList()

        val sadpDevJsonInfo = AppManager.instance.curLogin
        // Special mode needs a logged-in device whose devBean reports localType 7; a missing login
        // or devBean leaves it false.
        mIsSpecialModel = sadpDevJsonInfo != null && sadpDevJsonInfo.devBean != null && sadpDevJsonInfo.devBean.localType == 7
        mRoutingTextArray = resources.getStringArray(R.array.rou_mesh_routing_text)
        // The drawable array is paired by index with the text array, so both resources must list
        // their entries in the same order.
        mRoutingImgArray = resources.obtainTypedArray(R.array.rou_mesh_routing_img)
        // The model is scoped to this fragment through ViewModelProvider(this).
        mMeshToolModel = ViewModelProvider(this).get(RouMeshToolModel::class.java)

        // 构造路由设置界面使用的菜单列表
        for (i in mRoutingTextArray.indices) {
            // Indices here are resource positions. In special mode entries 4 and 5 are never
            // added, so from resource index 6 on, each list position is two lower than its
            // resource index.
            if (mIsSpecialModel && (i == 4 || i == 5)) {          //修改列表，不显示重启Mesh、管理员密码选项
                continue
            }
            mRoutingList?.add(ToolMenuEntity(mRoutingTextArray[i], mRoutingImgArray.getDrawable(i)))
        }

        // The drawables were already read in the loop, so the TypedArray is released here and must
        // not be read again through mRoutingImgArray.
        mRoutingImgArray.recycle()

        // 针对远程绑定用户隐藏部分功能
        if (AppManager.instance.isCurDevIsCloud) {
            // Index 3 is removed before index 2 so the second removal still hits the original
            // third entry; the reverse order would remove whatever sat at index 4. The list needs
            // at least four entries, or removeAt throws IndexOutOfBoundsException. Both indices
            // lie below the special-mode gap, so a special cloud device keeps resource entries 0,
            // 1 and 6 onward.
            mRoutingList?.removeAt(3)
            mRoutingList?.removeAt(2)
        }
        mRoutingList?.forEach { }

        val setGridView = contentView.findViewById<View>(R.id.set_grid_view) as RecyclerView
        // Three columns; returning false from canScrollVertically turns off the grid's own
        // vertical scrolling.
        setGridView.layoutManager = object : GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter gets the same list instance that getRoutingList returns, so click positions
        // index the filtered list.
        mRoutingAdapter = ToolMenuAdapter(mContext, mRoutingList)
        setGridView.adapter = mRoutingAdapter
        setGridView.addItemDecoration(GridSpacingItemDecoration(3, 3, false))

        // 构造智能应用编辑界面使用的菜单列表
        mSmartAppTextArray = resources.getStringArray(R.array.rou_mesh_smart_app_text)
        mSmartAppImgArray = resources.obtainTypedArray(R.array.rou_mesh_smart_app_img)
        // The smart-app filter is exclusive: special mode drops index 4 and keeps 5, otherwise 5
        // is dropped and 4 kept. This is why only routeLite handles entry 5 and only routeFull
        // handles entry 4.
        if (mIsSpecialModel) {//修改列表，不显示连接监控通道选项
            for (i in mSmartAppTextArray.indices) {
                if (i == 4) {
                    continue
                }
                mSmartAppList?.add(ToolMenuEntity(mSmartAppTextArray[i], mSmartAppImgArray.getDrawable(i)))
            }
        } else {
            for (i in mSmartAppTextArray.indices) {
                if (i == 5) {
                    continue
                }
                mSmartAppList?.add(ToolMenuEntity(mSmartAppTextArray[i], mSmartAppImgArray.getDrawable(i)))
            }
        }
        // As with the routing array, the drawables are already taken, so the TypedArray is
        // released here.
        mSmartAppImgArray.recycle()
        val smartAppGridView = contentView.findViewById<View>(R.id.smart_app_grid_view) as RecyclerView
        smartAppGridView.layoutManager = object : GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mSmartAppAdapter = ToolMenuAdapter(mContext, mSmartAppList)
        smartAppGridView.adapter = mSmartAppAdapter
        smartAppGridView.addItemDecoration(GridSpacingItemDecoration(3, 3, false))
        // Listeners are attached only after both adapters exist, because setAdapterClickListeners
        // reaches them through safe calls that silently skip a null adapter.
        setAdapterClickListeners()
        observeAction()
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 设置菜单列表点击监听
     */
    private fun setAdapterClickListeners() {
        // position is the tile's index in the filtered list, not in the resource array. For
        // example, in special mode position 4 of the routing list is resource entry 6, and its
        // text resolves to the blacklist route.
        mRoutingAdapter?.setListener(object : ToolMenuAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A tap that ComUtils.isFastClick reports as too quick is ignored.
                if (ComUtils.isFastClick()) {
                    return
                }
                // Both branches look up the same tile text; only the dispatcher differs.
                if (isSpecialModel()) { //对特殊设备单独处理
                    val s = getRoutingList()?.get(position)?.mMenuText
                    if (s != null) {
                        routeLite(s)
                    }
                }else{
                    val s = getRoutingList()?.get(position)?.mMenuText
                    if (s != null) {
                        routeFull(s)
                    }
                }
            }
        })
        // Smart-app taps go to the same dispatchers, which is why routeFull and routeLite also
        // compare against mSmartAppTextArray.
        mSmartAppAdapter?.setListener(object : ToolMenuAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (ComUtils.isFastClick()) {
                    return
                }
                if (isSpecialModel()) { //对特殊设备单独处理
                    val s = getSmartAppList()?.get(position)?.mMenuText
                    if (s != null) {
                        routeLite(s)
                    }
                }else{
                    val s = getSmartAppList()?.get(position)?.mMenuText
                    if (s != null) {
                        routeFull(s)
                    }
                }
            }
        })
    }

    /**
     * 显示Mesh重启确认弹窗
     */
    private fun showRebootDialog() {
        // 弹窗提示
        val context = mContext
        // No dialog appears when mContext is null.
        if (context != null) {
            val dialog = ConfirmDialog(context)
            dialog.setHintText(R.string.com_tips_restart_router)
            dialog.setOkText(R.string.com_restart)
            dialog.setOkTextColor(R.color.com_base_red)
            dialog.setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    // Only the OK button triggers the model's reboot; the dialog is dismissed
                    // afterwards.
                    mMeshToolModel.reboot()
                    AppLog.debug("showRebootDlg --> start reboot")
                    dlg.dismiss()
                }
            })
            dialog.show()
        }
    }

    /**
     * 完整版跳转
     */
    private fun routeFull(s: String) {
        // Comparisons run top to bottom and stop at the first equal string, so a routing text wins
        // over an identical smart-app text. A text that matches nothing does nothing.
        if (s == mRoutingTextArray[0]) {
            //设备信息
            ARouter.getInstance()
                .build("/router/tool_net_info_activity")
                .navigation()
        } else if (s == mRoutingTextArray[1]) {
            // Wi-Fi设置
            ARouter.getInstance()
                .build("/router/tool_wifi_cfg_activity")
                .navigation()
        } else if (s == mRoutingTextArray[2]) {
            // LAN设置
            ARouter.getInstance()
                .build("/router/tool_net_cfg_activity")
                .navigation()
        } else if (s == mRoutingTextArray[3]) {
            // 添加Mesh节点
            ARouter.getInstance()
                .build("/router/tool_mesh_new_node_activity")
                .navigation()
        } else if (s == mRoutingTextArray[4]) {
            // mesh重启
            showRebootDialog()
        } else if (s == mRoutingTextArray[5]) {
            // 管理员密码入口
            ARouter.getInstance()
                .build("/router/tool_admin_psd_activity")
                .navigation()
        } else if (s == mRoutingTextArray[6]) {
            // 黑名单设置
            ARouter.getInstance()
                .build("/router/tool_blacklist_activity")
                .navigation()
        } else if (s == mRoutingTextArray[7]) {
            // Mesh在线更新入口
            ARouter.getInstance().build("/router/mesh_update_activity").navigation()
        } else if (s == mRoutingTextArray[8]) {
            // Mesh定时重启、定时休眠入口
            ARouter.getInstance().build("/router/tool_timer_launch_activity").navigation()
        } else if (s == mSmartAppTextArray[0]) {
            // Parental controls, guest network and QoS go through the model with codes 1, 2 and 3
            // plus a localized title, and MenuActionObserver then performs the navigation.
            val controls = getString(R.string.com_parental_controls)
            mMeshToolModel.requestMenuAction(1, controls)
        } else if (s == mSmartAppTextArray[1]) {
            val guestNetwork = getString(R.string.com_guest_net)
            mMeshToolModel.requestMenuAction(2, guestNetwork)
        } else if (s == mSmartAppTextArray[2]) {
            val qos = getString(R.string.com_qos)
            mMeshToolModel.requestMenuAction(3, qos)
        } else if (s == mSmartAppTextArray[3]) {
            // 节点待机
            ARouter.getInstance()
                .build("/router/tool_mesh_standby_activity")
                .navigation()
        } else if (s == mSmartAppTextArray[4]) {
            //连接监控通道
            ARouter.getInstance()
                .build("/router/tool_connect_ipc_activity")
                .navigation()
        }
    }

    /**
     * 精简版跳转(主要针对特定的MESH设备)
     */
    private fun routeLite(s: String) {
        // Has no branch for routing entries 4 and 5 or for smart-app entry 4, none of which
        // special mode adds. It does handle smart-app entry 5, which only special mode shows.
        if (s == mRoutingTextArray[0]) {
            //设备信息
            ARouter.getInstance()
                .build("/router/tool_net_info_activity")
                .navigation()
        }
        else if (s == mRoutingTextArray[1]) {
            //Wi-Fi设置
            ARouter.getInstance()
                .build("/router/tool_wifi_cfg_activity")
                .navigation()
        }
        else if (s == mRoutingTextArray[2]) {
            // LAN设置
            ARouter.getInstance()
                .build("/router/tool_net_cfg_activity")
                .navigation()
        }
        else if (s == mRoutingTextArray[3]) {
            // 添加Mesh节点
            ARouter.getInstance()
                .build("/router/tool_mesh_new_node_activity")
                .navigation()
        }
        else if (s == mRoutingTextArray[6]) {
            // 黑名单设置
            ARouter.getInstance()
                .build("/router/tool_blacklist_activity")
                .navigation()
        }
        else if (s == mRoutingTextArray[7]) {
            // Mesh在线更新入口
            ARouter.getInstance()
                .build("/router/mesh_update_activity")
                .navigation()
        }
        else if (s == mRoutingTextArray[8]) {
            // Mesh定时重启、定时休眠入口
            ARouter.getInstance()
                .build("/router/tool_timer_launch_activity")
                .navigation()
        }
        else if (s == mSmartAppTextArray[0]) {
            // Uses the same model codes as routeFull.
            val controls = getString(R.string.com_parental_controls)
            mMeshToolModel.requestMenuAction(1, controls)
        }
        else if (s == mSmartAppTextArray[1]) {
            val guestNetwork = getString(R.string.com_guest_net)
            mMeshToolModel.requestMenuAction(2, guestNetwork)
        }
        else if (s == mSmartAppTextArray[2]) {
            val qos = getString(R.string.com_qos)
            mMeshToolModel.requestMenuAction(3, qos)
        }
        else if (s == mSmartAppTextArray[3]) {
            //节点待机
            ARouter.getInstance()
                .build("/router/tool_mesh_standby_activity")
                .navigation()
        }
        else if (s == mSmartAppTextArray[5]) {
            //节点助手
            ARouter.getInstance()
                .build("/router/tool_mesh_assistant_activity")
                .navigation()
        }
    }

    /**
     * 监听菜单事件回调,完成页面跳转
     */
    private fun observeAction() {
        // The observer is registered against the hosting activity's lifecycle, not this
        // fragment's, and nothing is registered when the fragment has no activity.
        val owner = activity
        if (owner != null) {
            mMeshToolModel.action.observe(owner, MenuActionObserver)
        }
    }

    /**
     * Read by the click listeners to choose between routeLite and routeFull.
     */
    fun isSpecialModel(): Boolean {
        return mIsSpecialModel
    }

    /**
     * Returns the live list behind mRoutingAdapter; it is null only before onCreateView runs.
     */
    fun getRoutingList(): MutableList<ToolMenuEntity>? {
        return mRoutingList
    }

    fun getSmartAppList(): MutableList<ToolMenuEntity>? {
        return mSmartAppList
    }
}
