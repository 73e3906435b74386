/*
 * Shows a device list and drives a two-stage device update from one button: a tap first runs a
 * check, and a later tap updates every updatable device after confirmation. onCreate builds the
 * loading dialog, view model and list adapter, then wires the listeners, subscribes to the view
 * model's LiveData and asks it to load the devices. The button's visible label decides which stage
 * a tap starts. The checking flag links a check tap to the next updatable-list result, and
 * progress codes from the view model open, advance or close the loading dialog.
 */
package hik.wireless.acap.ui.tool.update

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R.color as ColorRes
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.acap.ui.adapter.UpdateDevAdapter
import app.dialog2.InputDialog
import app.dialog2.UpdateDialog2
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener

import hik.wireless.acap.bean.ACAPUpdateBean

@Route(path = "/acap/tool_update_dev_activity")
class ACAPToolUpdateDevActivity : AppCompatActivity() {
    private lateinit var mModel: ACAPToolUpdateDevModel
    private lateinit var mAdapter: UpdateDevAdapter
    private lateinit var updateLoadingDlg: UpdateDialog2
    /**
     * Set only by a check tap and cleared once the updatable-list observer has handled a result,
     * so that observer ignores emissions that no check asked for.
     */
    private var checking: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.acap_activity_tool_update_dev)
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_dev_update)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(ViewIds.title_layout))
        updateLoadingDlg = UpdateDialog2(this)
        updateLoadingDlg.disableCancel(false)
        mModel = ViewModelProvider(this).get(ACAPToolUpdateDevModel::class.java)
        mAdapter = UpdateDevAdapter(LayoutRes.acap_item_update_layout, ArrayList())
        findViewById<RecyclerView>(ViewIds.dev_recycle).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.dev_recycle).adapter = mAdapter
        setListener()
        observeViewModel()
        requestUpdateList()
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.update_btn).setOnClickListener {
            val updateBtn = findViewById<TextView>(ViewIds.update_btn)
            val text = updateBtn.text
            // The tap is routed by matching the visible label against localized strings; the label
            // becomes the update-all text only in the updatable-list observer, and a label
            // matching neither string does nothing.
            when (text) {
                getString(StringRes.com_check_update) -> {
                    checking = true
                    mModel.checkUpdate()
                }
                getString(StringRes.com_update_all) -> {
                    showUpdateConfirmDialog()
                }
            }
        }
    }

    /**
     * 请求列表
     */
    fun requestUpdateList() {
        mModel.loadDevList()
    }

    /**
     * 升级确认
     */
    fun showUpdateConfirmDialog() {
        val inputDialog = InputDialog(this)
        inputDialog.setEditMode(false)
        inputDialog.setTitleText(StringRes.com_hint)
        inputDialog.setOkTextColor(ColorRes.com_base_blue)
        inputDialog.setOkText(StringRes.com_update)
        inputDialog.setCancelText(StringRes.com_no_update)
        inputDialog.setHintText(StringRes.com_confirm_upgrade_new_version)
        inputDialog.setOkListener(object : OkListener {
            override fun onOk(dialog: DialogBase) {
                dialog.dismiss()
                // Updates the view model's current updatable list; if that LiveData holds no value
                // yet, the tap only closes the dialog.
                mModel.updatableList().value?.let { mModel.updateDevices(it) }
            }
        })
        inputDialog.show()
    }

    fun observeViewModel() {
        mModel.devList().observe(this, {
            // Clears the adapter before adding, so each emitted list replaces what is shown
            // instead of being appended.
            mAdapter.items().clear()
            mAdapter.addItems(it)
        })
        mModel.updateProgress().observe(this, {
           // Values act as codes: 0 opens the dialog at zero, 1..100 is a percentage, 120 shows
           // the dialog and passes 120 to setProgress, and 200 closes it; any other value is
           // ignored.
           when(it){
               120 -> {
                   if (!updateLoadingDlg.isShowing()) updateLoadingDlg.show()
                   updateLoadingDlg.setProgress(it)
               }
               200 -> {
                   updateLoadingDlg.dismiss()
               }
               0 -> {
                   updateLoadingDlg.show()
                   updateLoadingDlg.setProgress(0)
               }
               in 1..100 -> {
                   // Reopens the dialog if it is not showing, so a value such as 50 arriving
                   // before any 0 still displays progress.
                   if (!updateLoadingDlg.isShowing()) updateLoadingDlg.show()
                   updateLoadingDlg.setProgress(it)
               }
           }
        })
        mModel.updatableList().observe(this, {
            if (checking) {
                // An empty result hides the button, which leaves no way to start another check on
                // this screen; otherwise the label switch makes the next tap ask for confirmation.
                if (it.isEmpty()) {
                    ToastUtil.showSuccessRes(StringRes.com_hint_all_dev_new)
                    findViewById<TextView>(ViewIds.update_btn).visibility = View.GONE
                } else {
                    findViewById<TextView>(ViewIds.update_btn).setText(
                        StringRes.com_update_all
                    )
                }
                checking = false
            }
        })
    }
}
