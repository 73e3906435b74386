/*
 * Walks the user through adding a mesh node, in two tip steps. It then scans a QR code and sends
 * the scanned serial number to RouToolMeshNewNodeModel. The activity asks the model for the node
 * list at startup and watches two LiveData values: the node list, which is used to reject
 * duplicates and enforce the node cap, and the add result, which opens a result dialog. The flow
 * runs from the next button to the permission request, the scan screen, onActivityResult,
 * model.addNode, the list refresh, and finally the action value that shows the dialog.
 */
package hik.wireless.router.ui.tool.meshtool.node

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.dialog2.ResultDialog
import app.util.ComUtils
import app.span.ToastUtil
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.drawable as ResDrawable
import app.resource2.ViewIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes

import hik.wireless.baseapi.entity.HcMeshNodeList

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/router/tool_mesh_new_node_activity")
class RouToolMeshNewNodeActivity : AppCompatActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    // 请求权限
    private val requestCode = 1

    /**
     * Set in initView, so it must not be read before onCreate has called initView.
     */
    private lateinit var model: RouToolMeshNewNodeModel

    /**
     * 获取相机权限
     */
    @AfterPermissionGranted(1)
    private fun requestCodeQRCodePermissions() {
        // Both permissions must be granted before the scanner opens. EasyPermissions re-runs this
        // method when they are granted, because the annotation's code matches requestCode.
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(
                this, "扫描二维码需要打开相机和散光灯的权限",
                requestCode, *perms
            )
        } else {
            // 已有权限，打开扫码页面
            LogUtils.d("-->已获取所有权限")
            // The scan result comes back through onActivityResult under request code 100, which
            // must match the check there.
            ARouter.getInstance().build("/common/scan_activity")
                .navigation(this, 100)
        }
    }

    /**
     * A stateless singleton observer that only logs each non-null list it receives. The duplicate
     * and cap checks read the LiveData value directly instead.
     */
    object NodeListObserver : Observer<HcMeshNodeList> {
        override fun onChanged(list: HcMeshNodeList?) {
            list?.let {
                LogUtils.d("RouToolMeshNewNodeActivity bindData result --> ${it}")
            }
        }
    }

    /**
     * Sets up the views, then creates the ViewModel, subscribes, and starts the first fetch, in
     * that order, so the first result has an observer waiting.
     */
    private fun initView() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        // 标题
        val tvTitle = findViewById<TextView>(ViewIds.title_txt)
        tvTitle.text = getString(StringRes.com_new_node)

        // 左上角
        findViewById<ImageView>(ViewIds.title_left_btn)
            .setOnClickListener(this)

        findViewById<TextView>(ViewIds.next_btn).setOnClickListener(this)

        // 初始化
        model = ViewModelProvider(this).get(RouToolMeshNewNodeModel::class.java)
        observeViewModel()
        // Passing -1 marks this as a plain fetch. The model shows its loading dialog and posts no
        // add result.
        model.refreshNodeList(-1)
    }

    /**
     * 判断该SN的节点是否已在mesh组网列表中（角色为空）
     */
    private fun isNodeAlreadyAdded(nodeSn: String): Boolean {
        // With an empty or missing list, no node counts as added, so the scan goes on to addNode.
        if (model.getNodeList().value?.nodeList?.size == 0) {
            return false
        }
        if (model.getNodeList().value?.nodeList == null) {
            return false
        }
        for (position in 0 until (model.getNodeList().value?.nodeList?.size
            ?: throw NullPointerException())) {
            // A node counts as already added only when both its serial number and its role match.
            val item = model.getNodeList().value?.nodeList?.get(position)
            if (item?.nodeInfo?.serialNumber == nodeSn && (item?.nodeInfo?.role == "" || item?.nodeInfo?.role == "")) {
                return true
            }
        }
        return false
    }

    /**
     * A result of 0 picks every success resource, and any other value picks the failure set. For
     * example, a result of 1 gives the fail title, icon, description, colour and next-step text.
     */
    private fun showAddResultDialog(result: Int) {
        val resultDialog = ResultDialog(this).apply {
            setTitleText(
                if (result == 0) {
                    StringRes.com_hint_add_success
                } else {
                    StringRes.com_hint_add_fail_without_code
                }
            )
            setResultIcon(
                if (result == 0) {
                    ResDrawable.com_toast_success
                } else {
                    ResDrawable.com_toast_fail
                }
            )
            setDescriptionText(
                if (result == 0) {
                    StringRes.com_mesh_add_mode_success_des
                } else {
                    StringRes.com_mesh_add_mode_fail_des
                }
            )

            setTitleColor(
                if (result == 0) {
                    ColorIds.com_base_blue
                } else {
                    ColorIds.com_toast_fail
                }
            )
            setNextStepText(
                if (result == 0) {
                    StringRes.com_mesh_add_mode_success_next
                } else {
                    StringRes.com_mesh_add_mode_fail_next
                }
            )
            boldNextStepText()
            // The dialog can only be closed through its confirm button.
            setCancelable(false)
            setConfirmListener(object : TextConfirmListener<String> {
                // Both next-step texts lead back to the permission check and scanner, so the user
                // can scan again after either outcome.
                override fun onConfirm(dialog: DialogBase, info: String) {
                    if (info == getString(StringRes.com_mesh_add_mode_success_next)) {
                        this@RouToolMeshNewNodeActivity.requestCodeQRCodePermissions()
                    } else if (info == getString(StringRes.com_mesh_add_mode_fail_next)) {
                        this@RouToolMeshNewNodeActivity.requestCodeQRCodePermissions()
                    }

                    dialog.dismiss()
                }
            })
        }
        resultDialog.show()
    }


    private fun observeViewModel() {
        // -1 is the model's initial "no result yet" value. Only 0 or 1, which addNode posts after
        // a refresh, opens the dialog.
        model.action.observe(this, Observer { newVal ->
            if (newVal != -1) {
                showAddResultDialog(newVal)
            }
        })

        model.getNodeList().observe(this, NodeListObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the scanner started in requestCodeQRCodePermissions are handled here.
        if (requestCode == 100) {
            val data = data?.getStringExtra("SCAN_RESULT")
            LogUtils.d("-->成功带回了扫码的数据 data====" + data)
            // If the scan was cancelled or returned no text, nothing is sent.
            if (!TextUtils.isEmpty(data)) {
                // Duplicates are rejected on the client side with a toast, before any device call.
                if (isNodeAlreadyAdded(data.toString())) {
                    ToastUtil.showFailRes(StringRes.com_hint_node_add_already_fail)
                    return
                }

                model.addNode(data.toString())
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            // 下一步
            ViewIds.next_btn -> {
                // The tips title text stores which step the screen is on. The first press swaps
                // the title, description and image to step 2. Later presses, with the step 2 title
                // showing, go on to the scan.
                val title = findViewById<TextView>(ViewIds.new_node_tips_title)
                if (title.text == getString(StringRes.com_new_node_tips_title1)) {
                    val title = findViewById<TextView>(ViewIds.new_node_tips_title)
                    title.text = getString(StringRes.com_new_node_tips_title2)
                    val tips = findViewById<TextView>(ViewIds.new_node_tips_des)
                    tips.text = getString(StringRes.com_new_node_tips_desc2)
                    val img = findViewById<ImageView>(ViewIds.new_node_img)
                    img.setImageResource(ResDrawable.com_new_node_pic2)
                } else if (title.text == getString(StringRes.com_new_node_tips_title2)) {
                    // Repeated quick taps are ignored, so only one permission request or scan
                    // starts.
                    if (ComUtils.isFastClick()) {
                        return
                    }
                    // Counts the listed nodes whose role matches the checked value. For example,
                    // five matches gives child = 5 and scanning is allowed, while six blocks it
                    // with the max-size toast.
                    var child = 0
                    model.getNodeList().value?.nodeList?.forEach {
                        if (it.nodeInfo.role == "" || it.nodeInfo.role == "") {
                            child++
                        }
                    }
                    if (child >= 6) {
                        ToastUtil.showFailRes(StringRes.com_hint_node_add_size_max)
                        return
                    }

                    // Scanning opens only after both the node-count check and the permission check
                    // pass.
                    requestCodeQRCodePermissions()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_mesh_new_node)
        initView()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtils.showLong("")
        LogUtils.d("")
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // If a permission was permanently denied, EasyPermissions cannot ask again, so the
            // user is sent to the app settings screen.
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        ToastUtils.showLong("")
        LogUtils.d("")
    }

    /**
     * Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied and re-runs the annotated method when everything is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
