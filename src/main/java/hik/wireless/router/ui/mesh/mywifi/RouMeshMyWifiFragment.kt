/*
 * Fills the mesh home's Wi-Fi tab from RouMeshMyWifiModel. onStart and pull-to-refresh call
 * loadData, which shows the loading dialog and asks the model for WAN info and any new node.
 * Observers registered once in onViewCreated write the results into the views. The serial number
 * of the newest discovered node is kept in newNodeSn for the add button. Numeric codes on
 * model.action drive the banner, the reload after an add, the firmware dialog and the no-network
 * snackbar.
 */
package hik.wireless.router.ui.mesh.mywifi

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.AppManager
import app.dialog3.UpdateDialog
import app.span.LoadingDialogManager
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.ComUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.router.ui.widget.MeshLineView

/**
 * My Wi-Fi tab of the mesh home: WAN rates, the nodes (topology and list; a node opens its
 * details), new-node discovery and add, and the online terminals (opening the terminal list).
 */
class RouMeshMyWifiFragment : Fragment() {

    private lateinit var model: RouMeshMyWifiModel
    private lateinit var nodeAdapter: NodeAdapter
    /**
     * Serial number of the newest discovered node, or "" when none is found. The add button does
     * nothing while it is empty.
     */
    private var newNodeSn = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.rou_fragment_mesh_my_wifi, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BarUtils.addMarginTopEqualStatusBarHeight(view.findViewById(R.id.title_layout))
        model = ViewModelProvider(this).get(RouMeshMyWifiModel::class.java)
        val devBean = AppManager.curLogin?.devBean
        view.findViewById<TextView>(R.id.device_type_text).text =
            if (TextUtils.isEmpty(devBean?.deviceTag)) devBean?.deviceDesc ?: "" else devBean?.deviceTag

        nodeAdapter = NodeAdapter()
        val nodeList = view.findViewById<RecyclerView>(R.id.node_recycler_view)
        nodeList.layoutManager = LinearLayoutManager(activity)
        nodeList.isNestedScrollingEnabled = false
        nodeList.adapter = nodeAdapter
        // isFastClick drops repeated taps, so one tap opens one details screen.
        nodeAdapter.setOnItemClickListener { _, _, position ->
            if (ComUtils.isFastClick()) return@setOnItemClickListener
            // The details screen reads the node from AppManager.
            AppManager.meshNode = nodeAdapter.getItem(position)
            ARouter.getInstance().build("/router/mesh_node_details_activity").navigation()
        }
        view.findViewById<View>(R.id.terminal_layout).setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            ARouter.getInstance().build("/router/terminal_list_activity").navigation()
        }
        view.findViewById<View>(R.id.add_node_btn).setOnClickListener {
            if (!TextUtils.isEmpty(newNodeSn)) model.addMeshNode(newNodeSn)
        }
        // Back opens the device list screen and finishes the host activity instead of returning to
        // the previous screen.
        view.findViewById<View>(R.id.title_left_btn).setOnClickListener {
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
            activity?.finish()
        }
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refresh.setOnRefreshListener {
            // The swipe spinner is stopped at once; the loading dialog from loadData shows
            // progress instead.
            refresh.isRefreshing = false
            loadData()
        }
        observeModel(view)
    }

    override fun onStart() {
        super.onStart()
        // Loading in onStart refreshes the data each time the tab becomes visible again, for
        // example on returning from node details.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // As on the router home, the firmware prompt is offered once per device.
        if (!AppManager.wifiNameList.contains(deviceKey())) model.checkDevVersion()
    }

    private fun deviceKey(): String {
        val devBean = AppManager.curLogin?.devBean
        // The serial number identifies the device. The IP is used only when the serial is empty,
        // and "" when there is no login. The !! is reached only with a non-empty serial, so
        // devBean is not null there.
        return if (TextUtils.isEmpty(devBean?.serialNo)) devBean?.ip ?: "" else devBean!!.serialNo
    }

    private fun loadData() {
        LoadingDialogManager.showTop()
        model.requestWanInfo()
        model.requestNewNode()
    }

    private fun observeModel(view: View) {
        val banner = view.findViewById<LinearLayout>(R.id.abnormal_msg_layout)
        val bannerText = view.findViewById<TextView>(R.id.abnormal_msg_desc)
        model.wanLiveData.observe(viewLifecycleOwner) { wan ->
            if (wan == null) return@observe
            view.findViewById<TextView>(R.id.speed_up_text).text = ComUtils.formatSpeed(wan.uPlinkRate)
            view.findViewById<TextView>(R.id.speed_down_text).text = ComUtils.formatSpeed(wan.downlinkRate)
            // Only the two known statuses touch the banner, and any other value leaves it as it
            // was. An unplugged cable selects its own text, and every other not-connected type
            // selects the generic one.
            if (wan.networkStatus == "notConnected") {
                banner.visibility = View.VISIBLE
                bannerText.setText(if (wan.notConnectedType == "WANPortNotCable") R.string.com_wan_not_plugged_in else R.string.com_wan_not_networked)
            } else if (wan.networkStatus == "connected") {
                banner.visibility = View.GONE
            }
        }
        model.terminalListLiveData.observe(viewLifecycleOwner) {
            // Counts every terminal the model posts and formats the number into the
            // online-terminals string.
            view.findViewById<TextView>(R.id.terminal_size_text).text = getString(R.string.rou_mesh_online_terminals, it.size)
        }
        model.nodeInfoLiveData.observe(viewLifecycleOwner) {
            // The topology drawing and the list receive the same node list on each update.
            view.findViewById<MeshLineView>(R.id.mesh_line_view).setNodes(it)
            nodeAdapter.setList(it)
        }
        model.newNodeSnLive.observe(viewLifecycleOwner) {
            newNodeSn = it ?: ""
            // The new-node row shows only for a non-empty serial, and a null value is treated as
            // none.
            view.findViewById<View>(R.id.new_node_layout).visibility = if (TextUtils.isEmpty(newNodeSn)) View.GONE else View.VISIBLE
            view.findViewById<TextView>(R.id.new_node_text).text = getString(R.string.rou_mesh_new_node_found, newNodeSn)
        }
        model.action.observe(viewLifecycleOwner) {
            // Action codes: 3 shows the not-networked banner. 4 follows a successful node add by
            // clearing the serial and reloading. 6 offers a firmware update. 7 shows a no-network
            // snackbar. Other codes are ignored.
            when (it) {
                3 -> {
                    banner.visibility = View.VISIBLE
                    bannerText.setText(R.string.com_wan_not_networked)
                }
                4 -> {
                    ToastUtil.showSuccessRes(R.string.com_hint_add_success)
                    // Setting the LiveData instead of newNodeSn runs the observer above, which
                    // clears the field and hides the row together.
                    model.newNodeSnLive.value = ""
                    loadData()
                }
                6 -> showUpdateDialog()
                7 -> SnackbarHelper.showResource(view.findViewById<CoordinatorLayout>(R.id.snackbar_layout), R.string.com_net_connect_not_available)
            }
        }
    }

    private fun showUpdateDialog() {
        val key = deviceKey()
        // The check-then-add shows the dialog only once per device key, even if action 6 arrives
        // again.
        if (AppManager.wifiNameList.contains(key)) return
        AppManager.wifiNameList.add(key)
        val dialog = UpdateDialog(requireActivity())
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                ARouter.getInstance().build("/router/mesh_update_activity").navigation()
            }
        })
        dialog.showDialog()
    }

    /**
     * Binds each node row. The location is the name, or the serial number when the location is
     * empty. Role "1" is shown as the main node and any other role as a sub node.
     */
    private class NodeAdapter : BaseQuickAdapter<HcMeshNodeList.NodeInfoListBean.NodeInfoBean, BaseViewHolder>(R.layout.rou_item_mesh_node) {
        override fun convert(holder: BaseViewHolder, item: HcMeshNodeList.NodeInfoListBean.NodeInfoBean) {
            // Any status other than "offline", including null, counts as online.
            val online = item.onlineStatus != "offline"
            holder.setText(R.id.node_name_text, if (TextUtils.isEmpty(item.location)) item.serialNumber else item.location)
            holder.setText(R.id.node_role_text, if (item.role == "1") R.string.com_main_node else R.string.com_sub_node)
            holder.setText(R.id.node_status_text, if (online) R.string.com_online else R.string.com_offline)
            holder.getView<ImageView>(R.id.node_img).setImageResource(if (online) R.drawable.rou_mesh_node else R.drawable.rou_mesh_node_offline)
        }
    }
}
