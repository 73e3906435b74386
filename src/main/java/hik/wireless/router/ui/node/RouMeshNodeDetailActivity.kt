/*
 * Shows one mesh node's details (role, online state, signal level, LED state and location) and
 * lets the user toggle its LED, change its location or delete it. The node is read once in
 * initViews from AppManager's cached mesh node. RouMeshNodeDetailModel carries the requests:
 * setNodeCfg and deleteNodes send changes, and its action LiveData emits integer codes that this
 * screen answers either by patching the cached node and redrawing through updateViews or by
 * closing. resolveSignalIcon returns a drawable and also writes signalLevelText as a side effect,
 * so its callers read that field straight after calling it. When the current device is a cloud
 * device, the delete button is hidden and its clicks are ignored.
 */
package hik.wireless.router.ui.node

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.AppManager
import acap.util.LocationFormatter
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.CenterListDialog
import app.dialog2.ConfirmDialog
import app.dialog2.EditDialog
import app.util.AppLog
import app.span.ToastUtil
import com.hikvision.hikwifi.R.string as CommonStrings
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import hik.wireless.baseapi.entity.HcMeshNodeList.NodeInfoListBean.NodeInfoBean
import hik.wireless.baseapi.entity.HighBeltCfg
import hik.wireless.baseapi.entity.MeshNodeCfg
import hik.wireless.common.entity.ListItemKeyValueEntity
import hik.wireless.common.utils.VerifyUtils

@Route(path = "/router/mesh_node_details_activity")
class RouMeshNodeDetailActivity : AppCompatActivity(),
    View.OnClickListener {
    /**
     * Last LED state the user sent; the action 3 handler writes it into the cached mesh node as 1
     * or 0.
     */
    private var ledEnabled = false
    /**
     * Assigned in initViews, which onCreate runs before observeViewModel and fetchData touch it.
     */
    private lateinit var detailModel: RouMeshNodeDetailModel
    /**
     * Taken from AppManager.getMeshNode() in initViews; read by the redraw, the dialogs and the
     * observers.
     */
    private lateinit var nodeInfo: NodeInfoBean
    /**
     * Location accepted by the editor, held until the action 1 handler copies it onto the cached
     * node.
     */
    private var pendingLocation = ""
    /**
     * Output slot of resolveSignalIcon; updateViews compares it against the offline strings to
     * decide whether the icon is shown.
     */
    private var signalLevelText = ""

    /**
     * Blank fields in the more-info list show as a dash instead of an empty cell.
     */
    private fun valueOrDash(s: String): String {
        return if (TextUtils.isEmpty(s)) "——" else s
    }

    /**
     * Chooses the signal drawable and the matching signalLevelText. For an online node, role "1"
     * or a wired uplink counts as perfect; an empty or missing uplink list gives the
     * connecting-offline text. Compact mode judges only the 5G maximum. Full mode tries 5G first
     * and then steps down through 2.4G bands. For example, uplinks with wl5gRssi -75 and wl2gRssi
     * -65 fail the 5G test and land in the -70..-61 band, giving level 2 "normal". In compact mode
     * the same values give level 1 "bad".
     */
    private fun resolveSignalIcon(bean: NodeInfoBean, compact: Boolean): Int {
        // Both maxima start at -100. If every reported RSSI is -100 or lower, they stay there and
        // full mode ends in the final offline branch.
        var maxRssi2 = -100
        var maxRssi5 = -100
        var hasWired = false
        if (nodeInfo.onlineStatus == "online") {
            val assocList = bean.assocList
            // Strongest 2.4G and 5G RSSI over all uplinks; a wired uplink ends the scan
            if (assocList != null) {
                var i = 0
                while (i < assocList.size) {
                    val assocBean = bean.assocList[i]
                    if (assocBean.wired) {
                        hasWired = true
                        break
                    }
                    if (assocBean.wl2gRssi > maxRssi2) {
                        maxRssi2 = assocBean.wl2gRssi
                    }
                    if (assocBean.wl5gRssi > maxRssi5) {
                        maxRssi5 = assocBean.wl5gRssi
                    }
                    i++
                }
            }
            return if (bean.role == "1" || hasWired) {
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // Adds a 4-pixel left margin to the label, only in the perfect-by-role-or-wire
                // case; other cases leave its layout params untouched.
                params.setMargins(4, 0, 0, 0)
                findViewById<TextView>(ViewIds.node_signal_level_tv)
                    .setLayoutParams(params)
                signalLevelText = getString(StringRes.com_signal_level_perfect)
                ResDrawable.com_online_signal
            } else if (assocList == null || assocList.size == 0) {
                signalLevelText = getString(StringRes.com_connecting_offline)
                ResDrawable.com_signal_level_0
            } else if (compact) {
                if (maxRssi5 > -70) {
                    signalLevelText = getString(StringRes.com_signal_level_perfect)
                    ResDrawable.com_signal_level_4
                } else {
                    signalLevelText = getString(StringRes.com_signal_level_bad)
                    ResDrawable.com_signal_level_1
                }
            } else if (maxRssi5 > -70) {
                signalLevelText = getString(StringRes.com_signal_level_perfect)
                ResDrawable.com_signal_level_4
            } else if (maxRssi2 >= -60) {
                signalLevelText = getString(StringRes.com_signal_level_good)
                ResDrawable.com_signal_level_3
            } else if (maxRssi2 >= -70 && maxRssi2 < -60) {
                signalLevelText = getString(StringRes.com_signal_level_normal)
                ResDrawable.com_signal_level_2
            } else if (maxRssi2 >= -80 && maxRssi2 < -70) {
                signalLevelText = getString(StringRes.com_signal_level_bad)
                ResDrawable.com_signal_level_1
            } else {
                signalLevelText = getString(StringRes.com_offline)
                ResDrawable.com_signal_level_0
            }
        }
        // Reached when nodeInfo's status is not "online", because every branch of the online path
        // returns.
        signalLevelText = getString(StringRes.com_offline)
        return ResDrawable.com_signal_level_0
    }

    /**
     * The hint depends on the node's role. OK dismisses the dialog first and then passes
     * deleteNodes a one-element list holding the node's serial number. observeViewModel reacts to
     * action 0 by closing the screen.
     */
    private fun showDeleteDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setHintText(
            if (nodeInfo.role == "1") StringRes.com_mesh_delete_parent_node_tip
            else StringRes.com_mesh_delete_child_node_tip)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkText(StringRes.com_delete)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                val macList = ArrayList<String>()
                detailModel.deleteNodes(macList.apply {
                    add(nodeInfo.serialNumber)
                })
            }
        })
        dialog.show()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.title_left_btn -> finish()
            // Guards cloud mode as well, even though initViews already hides this button there.
            ViewIds.title_right_btn -> {
                if (AppManager.instance.isCurDevIsCloud) {
                    return
                } else {
                    showDeleteDialog()
                    return
                }
            }
            ViewIds.more_info_tv -> showMoreInfo()
            ViewIds.switch_location_layout -> showLocationEditor()
        }
    }

    /**
     * initViews must come first because it creates detailModel. The observers are registered
     * before fetchData requests the data.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LayoutRes2.rou_activity_mesh_node_detail)
        initViews()
        observeViewModel()
        detailModel.fetchData()
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is transparent, so the top layout is pushed down by the bar's height to
        // stay clear of it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<View>(ViewIds.top_layout))
        detailModel = ViewModelProvider(this)
            .get(RouMeshNodeDetailModel::class.java)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        if (AppManager.instance.isCurDevIsCloud) {
            findViewById<ImageView>(ViewIds.title_right_btn).visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.title_right_btn).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.title_right_btn).setImageResource(ResDrawable.com_black_delete)
            findViewById<ImageView>(ViewIds.title_right_btn).setOnClickListener(this)
        }
        findViewById<TextView>(ViewIds.more_info_tv).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.switch_location_layout).setOnClickListener(this)
        // With no cached node, setup stops here: the LED listener is never attached and the views
        // are not filled.
        if (AppManager.instance.getMeshNode() == null) return
        nodeInfo = AppManager.instance.getMeshNode()!!
        findViewById<Switch>(ViewIds.led_switch)
            .setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(
                    compoundButton: CompoundButton,
                    enableLED: Boolean
                ) {
                    val led_switch = findViewById<Switch>(ViewIds.led_switch)
                    // updateViews sets isChecked in code, which also fires this listener. The
                    // isPressed test limits config writes to real user toggles.
                    if (led_switch.isPressed) {
                        val meshNodeCfg = MeshNodeCfg()
                        meshNodeCfg.nodeCfg = MeshNodeCfg.MESHNodeCfgBean()
                        // The request repeats the node's current location and serial alongside the
                        // new LED value.
                        meshNodeCfg.nodeCfg.nodeLocation = nodeInfo.location
                        meshNodeCfg.nodeCfg.serialNumber = nodeInfo.serialNumber
                        meshNodeCfg.nodeCfg.enableLED = enableLED
                        ledEnabled = enableLED
                        detailModel.setNodeCfg(1, meshNodeCfg)
                    }
                }
            })
        updateViews()
    }

    /**
     * Redraws everything from nodeInfo. It runs after setup and after each handled model action,
     * so any field added here is refreshed by those actions too.
     */
    private fun updateViews() {
        if (!AppManager.instance.isCurDevIsCloud) {
            // INVISIBLE, not GONE, hides delete for role "1" while keeping the title bar's layout
            // fixed.
            findViewById<ImageView>(ViewIds.title_right_btn).visibility =
                if (nodeInfo.role == "1") View.INVISIBLE else View.VISIBLE
        }
        findViewById<TextView>(ViewIds.node_name_tv)
            .text =
            getString(
                if (nodeInfo.role == "1")
                    StringRes.com_mesh_node_parent else StringRes.com_mesh_node_child)
        val title_txt: TextView = findViewById<TextView>(ViewIds.title_txt)
        title_txt.setSingleLine(true)
        title_txt.ellipsize = TextUtils.TruncateAt.END
        findViewById<TextView>(ViewIds.onLine_status_tv)
            .text =
            getString(
                if (nodeInfo.onlineStatus == "online")
                    StringRes.com_online else StringRes.com_offline)
        findViewById<TextView>(ViewIds.onLine_status_tv)
            .setTextColor(
                ColorUtils.getColor(
                    if (nodeInfo.onlineStatus == "online")
                        ColorIds.com_green_4b else ColorIds.com_gray_9b))
        findViewById<TextView>(ViewIds.node_soft_version_tv)
            .text = nodeInfo.serialNumber
        // The switch shows on only when led equals 1; any other value shows off.
        findViewById<Switch>(ViewIds.led_switch).isChecked = nodeInfo.led == 1
        findViewById<TextView>(ViewIds.main_node_tips_tv)
            .visibility =
            if ((nodeInfo.onlineStatus == "online"))
                View.GONE else View.VISIBLE
        findViewById<ImageView>(ViewIds.node_signal_level_iv)
            .setImageResource(
                resolveSignalIcon(nodeInfo, false))
        // signalLevelText was just set by the resolveSignalIcon call above, so this line must stay
        // after it.
        findViewById<TextView>(ViewIds.node_signal_level_tv).text =
            signalLevelText
        // Visibility is derived by comparing display strings. A new offline-style text from
        // resolveSignalIcon has to be added here or its icon will stay visible.
        val isShow =
            (signalLevelText == getString(StringRes.com_offline)
                    || signalLevelText == getString(StringRes.com_connecting_offline))
                .not()
        findViewById<ImageView>(ViewIds.node_signal_level_iv)
            .visibility =
            if (isShow) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.node_signal_level_tv)
            .setTextColor(
                if (isShow)
                    ColorUtils.getColor(ColorIds.com_gray_4d)
                else ColorUtils.getColor(ColorIds.com_gray_9b))
        // An empty location falls back to the role name in the title and the not-configured text
        // in the location row.
        if (nodeInfo.location.isEmpty()) {
            findViewById<TextView>(ViewIds.title_txt)
                .text =
                getString(
                    if (nodeInfo.role == "1")
                        StringRes.com_mesh_node_parent else StringRes.com_mesh_node_child)
            findViewById<TextView>(ViewIds.device_location_tv)
                .text =
                getString(StringRes.com_time_not_config)
            return
        }
        findViewById<TextView>(ViewIds.title_txt).text = nodeInfo.location
        findViewById<TextView>(ViewIds.device_location_tv).text =
            nodeInfo.location
    }

    private fun observeViewModel() {
        // Code 0 closes the screen, code 1 commits the pending location, code 3 commits the LED
        // state, and code 4 just redraws. Any other code is ignored.
        detailModel.action.observe(this, Observer<Int> { num ->
            when (num) {
                0 -> {
                    // Leaving a role "1" node also stops the alarm service and routes to the
                    // device list before finishing. Other nodes only finish.
                    if (nodeInfo.role == "1") {
                        AppManager.instance.stopAlarmService()
                        ARouter.getInstance().build("/main/dev_list_activity")
                            .navigation()
                        finish()
                        return@Observer
                    }
                    finish()
                }
                1 -> {
                    // Updates the cached object rather than nodeInfo directly. The redraw sees the
                    // change only when both refer to the same instance.
                    AppManager.instance.getMeshNode()?.location = pendingLocation
                    updateViews()
                }
                3 -> {
                    val meshNode = AppManager.instance.getMeshNode()
                    if (meshNode != null) {
                        meshNode.led = if (ledEnabled) 1 else 0
                    }
                    updateViews()
                }
                4 -> {
                    updateViews()
                }
            }
        })
        // When high-belt mode is enabled, this observer overrides the icon and text with the
        // compact 5G-only rating. It does not recompute visibility or colour, and the next
        // updateViews restores the full rating.
        detailModel.getHighBeltCfg()
            .observe(this, Observer<HighBeltCfg> { cfg ->
                if (cfg.highBeltModeCfg != null && cfg.highBeltModeCfg.enable) {
                    findViewById<ImageView>(ViewIds.node_signal_level_iv)
                        .setImageResource(resolveSignalIcon(nodeInfo, true))
                    findViewById<TextView>(ViewIds.node_signal_level_tv).text =
                        signalLevelText
                }
            })
    }

    /**
     * The editor accepts at most 32 characters. Confirm rejects empty input and input whose
     * VerifyUtils.utf8ByteLength exceeds 32, keeping the dialog open with a toast.
     */
    private fun showLocationEditor() {
        val dialog = EditDialog(this)
        val devBean =
            AppManager.instance.getCurLogin()?.devBean
        dialog.setRestricted(
            LocationFormatter.format(devBean?.deviceDesc ?: ""))
        dialog.setPasswordMode(false)
        dialog.setTitleText(CommonStrings.com_mesh_node_direction)
        dialog.setMaxLength(32)
        dialog.setInputListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, info: String) {
                AppLog.debug("EditBottomDlg --> OkListener($info)")
                if (info.isEmpty()) {
                    ToastUtil.showFailRes(StringRes.com_mesh_location_input_empty_err)
                    return
                } else if (VerifyUtils.utf8ByteLength(info) > 32) {
                    ToastUtil.showFailRes(StringRes.com_mesh_location_length_err)
                    return
                } else {
                    dlg.dismiss()
                    // Stored before the request so the action 1 handler can apply the same text to
                    // the cached node.
                    pendingLocation = info
                    val meshNodeCfg = MeshNodeCfg()
                    meshNodeCfg.nodeCfg = MeshNodeCfg.MESHNodeCfgBean().apply {
                        nodeLocation = info
                        serialNumber = nodeInfo.serialNumber
                        // Sends the switch's current state so the location update carries the
                        // displayed LED setting.
                        enableLED = findViewById<Switch>(ViewIds.led_switch).isChecked
                    }
                    detailModel.setNodeCfg(0, meshNodeCfg)
                }
            }
        })
        dialog.show()
    }

    /**
     * Builds the key/value rows in display order and shows them in a centred list dialog.
     */
    private fun showMoreInfo() {
        val infoList = ArrayList<ListItemKeyValueEntity>()
        val itemModel =
            ListItemKeyValueEntity().apply {
                keyName = getString(StringRes.com_model)
                val mode = nodeInfo.mode
                valueName =
                    valueOrDash(
                        if (mode.contains("V1.0")) {
                            mode.replace("V1.0", "")
                        } else if (mode.contains("v1")) {
                            mode.replace("v1", "")
                        } else {
                            mode
                        })
            }
        infoList.add(itemModel)
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_soft_version)
            valueName = valueOrDash(nodeInfo.fwVersion)
        }
        )
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_serial)
            valueName = valueOrDash(nodeInfo.serialNumber)
        }
        )
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_mesh_node_direction)
            valueName = valueOrDash(nodeInfo.location)
        }
        )
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_ip_address)
            valueName = valueOrDash(nodeInfo.ipAddress)
        }
        )
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_mesh_node_info_wan)
            valueName = valueOrDash(nodeInfo.ethAddressR)
        }
        )
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_mesh_node_info_lan)
            valueName = valueOrDash(nodeInfo.ethAddressL)
        }
        )
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_mesh_node_info_24g)
            valueName = valueOrDash(nodeInfo.bssidNband)
        }
        )
        infoList.add(ListItemKeyValueEntity().apply {
            keyName = getString(StringRes.com_mesh_node_info_5g)
            valueName = valueOrDash(nodeInfo.bssidAband)
        }
        )
        val infoDialog = CenterListDialog(this, infoList)
        infoDialog.setTitle(StringRes.com_more_info)
        infoDialog.show()
    }
}
