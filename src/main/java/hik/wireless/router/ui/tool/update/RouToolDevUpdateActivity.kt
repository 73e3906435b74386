/*
 * Drives the router firmware update screen. On creation it asks the view model for the device
 * version and registers two observers. One shows the current version and, when it is not the
 * latest, the new-version mark and the update button. The other follows upgrade status and
 * progress in an update dialog. The button asks for confirmation before starting the upgrade, and
 * once progress reaches 100 the screen waits, then closes the dialog and goes to the device list.
 */
package hik.wireless.router.ui.tool.update

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import app.dialog2.InputDialog
import app.dialog2.UpdateDialog2
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.UpgradeStatus

@Route(path = "/router/tool_dev_update_activity")
class RouToolDevUpdateActivity : AppCompatActivity() {
    private lateinit var model: RouToolDevUpdateModel
    private lateinit var updateLoadingDialog: UpdateDialog2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_dev_update)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        updateLoadingDialog = UpdateDialog2(this).apply { disableCancel(false) }
        model = ViewModelProvider(this).get(RouToolDevUpdateModel::class.java)
        // The check starts before the observers exist; LiveData still hands its latest value to an
        // observer once it is registered and the activity is started.
        model.checkDevVersion()
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_dev_update)
        setListener()
        observeUpdate()
    }

    override fun onDestroy() {
        // If the update dialog is still up when the screen is destroyed, it is dismissed so it
        // does not outlive the activity, and the reboot message is shown anyway.
        if (updateLoadingDialog.isShowing) {
            updateLoadingDialog.dismiss()
            ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_err_connect_dev_updated_reboot))
        }
        super.onDestroy()
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener { finish() }
        findViewById<TextView>(ViewIds.update_btn).setOnClickListener {
            showUpgradeDialog()
        }
    }

    private fun observeUpdate() {
        model.getVersionInfo().observe(this, Observer<FirmwareVerInfo> {
            // Skips a missing value, and also one whose string form is the text null.
            if (it == null || it.toString() == "null") return@Observer

            findViewById<TextView>(ViewIds.version_tv).text = it.versionInfo?.softwareVersion ?: ""
            findViewById<TextView>(ViewIds.new_version_point_tv).visibility =
                if (it.versionInfo?.latestVersion == true) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(ViewIds.btn_layout).visibility =
                if (it.versionInfo?.latestVersion == true) View.GONE else View.VISIBLE
            if (it.versionInfo?.latestVersion == true) {
                ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_all_dev_new))
            }
        })
        model.getStatusInfo().observe(this, Observer<UpgradeStatus> {
            // Any status that is not an active upgrade closes the dialog if it is open and ignores
            // the percentage.
            if (!it.upgradeStatus) {  //正在升级才处理
                if (updateLoadingDialog.isShowing) updateLoadingDialog.dismiss()
                return@Observer
            }
            // Percent values below 0 or above 100 match no branch and leave the dialog as it is.
            if (it.percent == 0) { //开始下载新版本
                updateLoadingDialog.show()
            } else if (it.percent in 1..99) {   //下载中
                if (!updateLoadingDialog.isShowing) updateLoadingDialog.show()
                updateLoadingDialog.setHint(true, false)
                updateLoadingDialog.setProgress(it.percent)
            } else if (it.percent == 100) {  //下载完成
                updateLoadingDialog.setHint(true, false)
                updateLoadingDialog.setProgress(120)
                val device = AppManager.instance.curLogin?.devBean
                // Waits 120000 ms (two minutes) when the logged-in device's localType is 6, and
                // 10000 ms otherwise, including when no device is logged in.
                val delayTime = if (device != null && device.localType == 6) 120000 else 10000
                findViewById<TextView>(ViewIds.title_txt).postDelayed({
                    // The delayed callback is not cancelled on destroy, so it checks that the
                    // activity is still alive before touching the dialog or navigating.
                    if (isFinishing || isDestroyed) return@postDelayed
                    updateLoadingDialog.dismiss()
                    ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_err_connect_dev_updated_reboot))
                    ARouter.getInstance()
                        .build("/main/dev_list_activity").navigation()
                }, delayTime.toLong())
            }
        })
    }

    private fun showUpgradeDialog() {
        InputDialog(this).apply {
            setEditMode(false)
            setTitleText(StringRes.com_hint)
            setOkTextColor(ColorIds.com_base_blue)
            setOkText(StringRes.com_update)
            setCancelText(StringRes.com_no_update)
            setHintText(StringRes.com_confirm_upgrade_new_version)
            setOkListener(object : OkListener {
                override fun onOk(dialog: DialogBase) {
                    dialog.dismiss()
                    AppManager.instance.setOprAction(1)
                    // False when no login or device is present, since the null-safe chain then
                    // compares null with 1.
                    val isEap = AppManager.instance.curLogin?.devBean?.localType == 1
                    model.startUpgrade(isEap)
                }
            })
        }.show()
    }
}
