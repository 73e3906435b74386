/*
 * Lists the mesh nodes for a firmware upgrade and drives the upgrade progress dialog. initViews
 * builds the views, the progress dialog, the ViewModel and an empty adapter, then starts
 * checkDevVersion. observeViewModel subscribes to four LiveData streams: the node list, firmware
 * info, upgrade status and action. Nodes are sorted by role, nodes with role "2" and offline nodes
 * are removed, and the adapter is filled. The update button appears only when the remote firmware
 * is newer than an eligible node. After confirmation, upgradeDev runs, and progress at 100 leads,
 * after ten seconds, to the device list.
 */
package hik.wireless.router.ui.tool.meshtool.update

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import app.dialog2.InputDialog
import app.dialog2.UpdateDialog2
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.base.router.ui.adapter.HcMeshNodeAdapter
import app.ui.base.DialogBase
import app.ui.base.OkListener
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.common.utils.VerifyUtils

/**
 * 路由Mesh升级页
 */
@Route(path = "/router/mesh_update_activity")
class RouToolMeshUpdateActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * These lateinit fields are assigned in initViews, and the observers read them, so initViews
     * must run before observeViewModel.
     */
    private lateinit var mModel: RouToolMeshUpdateModel
    private lateinit var mAdapter: HcMeshNodeAdapter
    private lateinit var updateLoadingDlg: UpdateDialog2

    /**
     * Mesh节点排序规则: 按role从大到小
     */
    class NodeRoleComparator : java.util.Comparator<HcMeshNodeList.NodeInfoListBean> {
        override fun compare(o1: HcMeshNodeList.NodeInfoListBean, o2: HcMeshNodeList.NodeInfoListBean): Int {
            // Comparing o2 to o1 gives descending order: roles "0","2","1" sort to "2","1","0". A
            // role that is not a decimal integer makes toInt throw NumberFormatException.
            return o2.nodeInfo.role.toInt().compareTo(o1.nodeInfo.role.toInt())
        }
    }

    private fun observeViewModel() {
        mModel.getHcMeshNodeList().observe(this, Observer {
            it?.let { data ->
                LogUtils.d("RouToolMeshUpdateActivity bindData result --> $data")
                if (data.nodeList.size == 0) {
                    findViewById<RecyclerView>(ViewIds.node_recycler).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.empty_layout).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(ViewIds.node_recycler).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.empty_layout).visibility = View.GONE
                    if (data.nodeList.size > 1) {
                        // Sorts the list held by the LiveData value in place, so the model's data
                        // is reordered too.
                        data.nodeList.sortWith(NodeRoleComparator())
                    }
                    // An explicit iterator lets nodes be removed during the loop without a
                    // ConcurrentModificationException.
                    val nodeIt = data.nodeList.iterator()
                    while (nodeIt.hasNext()) {
                        val next = nodeIt.next()
                        if (next.nodeInfo.role == "2" || next.nodeInfo.onlineStatus == "offline") {
                            nodeIt.remove()
                        }
                    }

                    // Filtering can leave nothing. The adapter then gets an empty list, and
                    // empty_layout is shown in place of the list.
                    if (data.nodeList.size > 0) {
                        // The mode comes from the first node left after sorting and filtering,
                        // which is the kept node with the highest role.
                        mAdapter.setMode(data.nodeList[0].nodeInfo.mode)
                    } else {
                        mAdapter.setNodes(data.nodeList)
                        findViewById<RecyclerView>(ViewIds.node_recycler).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.empty_layout).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.update_btn).visibility = View.GONE
                        return@Observer
                    }
                    mAdapter.setNodes(data.nodeList)

                    // This uses whatever firmware info the model holds right now. The firmware
                    // observer below updates only the adapter, so the button is recomputed only
                    // when the node list changes again.
                    val visibility = resolveUpdateVisibility(data.nodeList)
                    if (visibility == View.GONE) {
                        findViewById<TextView>(ViewIds.update_btn).visibility = visibility
                        ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_all_dev_new))
                    } else {
                        findViewById<TextView>(ViewIds.update_btn).visibility = View.VISIBLE
                    }
                }
            }
        })
        mModel.getFirmwareVerInfo().observe(this, Observer {
            val softwareVersion = it?.versionInfo?.softwareVersion ?: ""
            mAdapter.setVersion(softwareVersion)
        })
        mModel.getUpgradeStatusInfo().observe(this, Observer {
            // Statuses with upgradeStatus false are ignored. Percentages outside 0–100 match no
            // branch.
            if (it.upgradeStatus) {
                val percent = it.percent
                if (percent == 0) {
                    updateLoadingDlg.show()
                } else if (1 <= percent && percent <= 99) {
                    if (!updateLoadingDlg.isShowing) {
                        updateLoadingDlg.show()
                    }
                    updateLoadingDlg.setHint(true, true)
                    updateLoadingDlg.setProgress(it.percent)
                } else if (percent == 100) {
                    updateLoadingDlg.setHint(true, true)
                    updateLoadingDlg.setProgress(120)
                    // The delayed block is posted on a view, so it runs on the main thread ten
                    // seconds later. It then closes the dialog, shows the reboot toast and opens
                    // the device list through ARouter.
                    findViewById<TextView>(ViewIds.title_txt).postDelayed({
                        updateLoadingDlg.dismiss()
                        ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_err_connect_dev_updated_reboot))
                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    }, 10 * 1000L)
                }
            }
        })
        mModel.action.observe(this, Observer {
            if (it != null) {
                // Only action 0 closes the progress dialog. Other values and null leave it
                // unchanged.
                if (it == 0) {
                    updateLoadingDlg.dismiss()
                }
            }
        })
    }

    /**
     * 判断更新按钮是否显示.
     */
    private fun resolveUpdateVisibility(nodeInfoList: List<HcMeshNodeList.NodeInfoListBean>?): Int {
        // This returns VISIBLE at the first node that shares the first node's mode, has role other
        // than "2", is online and has a parsed fwVersion lower than the parsed remote version. A
        // null or empty list, or no such node, gives GONE.
        var show = false
        if (!nodeInfoList.isNullOrEmpty()) {
            val meshMode = nodeInfoList[0].nodeInfo.mode
            val remoteVersion = VerifyUtils.parseVersion(mModel.getFirmwareVerInfo().value?.versionInfo?.softwareVersion ?: "")
            for (nodeInfoListBean in nodeInfoList) {
                val nodeInfo = nodeInfoListBean.nodeInfo
                if (nodeInfo.mode == meshMode) {
                    val compareBeanVersion = VerifyUtils.parseVersion(nodeInfoListBean.nodeInfo?.fwVersion ?: "")
                    if (remoteVersion > compareBeanVersion && nodeInfo?.role != "2" && nodeInfo?.onlineStatus == "online") {
                        show = true
                        break
                    }
                }
            }
        }
        return if (show) View.VISIBLE else View.GONE
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        findViewById<TextView>(ViewIds.title_txt).text = getString(StringRes.com_title_dev_update)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)

        updateLoadingDlg = UpdateDialog2(this)
        updateLoadingDlg.disableCancel(false)

        // The model is scoped to this activity, so it survives configuration changes.
        mModel = ViewModelProvider(this).get(RouToolMeshUpdateModel::class.java)
        mAdapter = HcMeshNodeAdapter(LayoutRes2.rou_item_hc_mesh_node, arrayListOf())
        findViewById<RecyclerView>(ViewIds.node_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.node_recycler).adapter = mAdapter

        findViewById<TextView>(ViewIds.update_btn).setOnClickListener(this)

        // The load starts before the observers are registered. LiveData delivers its latest value
        // when an observer attaches, so a result that was set before then is still received.
        mModel.checkDevVersion()
    }

    private fun showUpdateConfirm() {
        val inputDialog = InputDialog(this)
        inputDialog.setEditMode(false)
        inputDialog.setTitleText(StringRes.com_hint)
        inputDialog.setOkTextColor(ColorIds.com_base_blue)
        inputDialog.setOkText(StringRes.com_update)
        inputDialog.setCancelText(StringRes.com_no_update)
        inputDialog.setHintText(StringRes.com_confirm_upgrade_new_version)
        inputDialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                // The operation action is set to 1 before the upgrade starts. Its value 0 is what
                // the action observer treats as a cue to close the progress dialog.
                AppManager.instance.setOprAction(1)
                // This passes true only when the current login's device has localType 2. A null
                // curLogin or devBean gives false.
                mModel.upgradeDev(AppManager.instance.curLogin?.devBean?.localType == 2)
            }
        })
        inputDialog.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.update_btn -> {
                showUpdateConfirm()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_mesh_update)
        // Observers are attached after initViews because they use mModel, mAdapter and
        // updateLoadingDlg.
        initViews()
        observeViewModel()
    }
}
