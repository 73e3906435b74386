/*
 * Lets the user install a firmware file on a bridge device and shows progress until the device
 * reboots. The chosen file name is read from AppManager.getMacAddress, shown in onStart and
 * cleared in onStop. The upgrade button turns that name into a path under the app's Downloads
 * folder and, after a confirm dialog, hands the File to BriToolUpdateModel.requestUpdate. From
 * then on the model's LiveData drive the screen: deviceInfo fills the current version,
 * upgradeStatus moves the progress dialog and finally calls reboot, and action 1 reports failure.
 */
package hik.wireless.bridge.ui.tool.update

import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.hikwifi.R
import app.dialog2.InputDialog
import app.dialog2.UpdateDialog2
import app.util.ComUtils
import app.span.ToastUtil
import app.core.AppManager
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.bridge.ui.base.BriBaseActivity
import java.io.File

/**
 * Description: Bridge机软件更新界面
 *
 */
@Route(path = "/bridge/tool_update_activity")
class BriToolUpdateActivity : BriBaseActivity(), View.OnClickListener {

    private lateinit var model: BriToolUpdateModel

    /**
     * Created once in onCreate and reused for the whole upgrade; being lateinit, it must exist
     * before the observers or onKeyDown touch it.
     */
    private lateinit var updateLoadingDlg: UpdateDialog2

    private fun initState() {

    }

    /**
     * Only builds the dialog; the upgradeStatus observer decides when to show it.
     */
    private fun showUpdateLoadingDlg() {
        updateLoadingDlg = UpdateDialog2(this)
        updateLoadingDlg.disableCancel(false)
    }

    private fun showUpgradeConfirmDialog(file: File) {
        val upgradeConfirmDialog = InputDialog(this)
        upgradeConfirmDialog.setEditMode(false)
        upgradeConfirmDialog.setTitleText(R.string.com_hint)
        upgradeConfirmDialog.setOkTextColor(R.color.com_base_blue)
        upgradeConfirmDialog.setOkText(R.string.com_update)
        upgradeConfirmDialog.setCancelText(R.string.com_no_update)
        upgradeConfirmDialog.setHintText(R.string.com_confirm_upgrade_new_version)
        // Only OK sends the upgrade request.
        upgradeConfirmDialog.setOkListener { dlg ->
            dlg.dismiss()
            model.requestUpdate(file)
        }
        upgradeConfirmDialog.show()
    }

    private fun observeModel() {
        model.action.observe(this, androidx.lifecycle.Observer {
            // Action 1 is shown as an upgrade failure and hides the progress dialog; other values
            // are ignored.
            if (it != null && it == 1) {
                ToastUtil.showFailRes(R.string.com_hint_upgrade_fail)
                updateLoadingDlg.dismiss()
            }
        })
        model.deviceInfo.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                // Missing fields become empty strings, so a null version with date D shows as " D"
                // rather than "null D".
                val softwareVersion = it.firmwareVersion ?: ""
                val softwareVersionDate = it.firmwareReleasedDate ?: ""
                LogUtils.d("getDeviceInfo softwareVersion --> $softwareVersion $softwareVersionDate")
                findViewById<TextView>(R.id.current_version_text).text =
                    "$softwareVersion $softwareVersionDate"
            }
        })
        model.upgradeStatus.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                val upgradeStatus = it.upgradeStatus
                val percent = it.percent

                LogUtils.d("getUpgradeStatus upgradeStatus --> $upgradeStatus , percent --> $percent")
                // Completion is upgradeStatus false with percent 100. The dialog shows its done
                // state with progress set to 120 and the model timer stops. 2000 ms later the
                // dialog closes, a toast appears and reboot is requested.
                if (!upgradeStatus && percent == 100) {
                    updateLoadingDlg.setHint(true, false)
                    updateLoadingDlg.setProgress(120)
                    model.stopTimer()
                    findViewById<TextView>(R.id.title_txt).postDelayed({
                        updateLoadingDlg.dismiss()
                        ToastUtil.showSuccessText(Utils.getApp().getString(R.string.com_err_connect_dev_updated_reboot))
                        model.reboot()
                    }, 2000)
                } else {
                    // While upgradeStatus is true, percent 0 opens the dialog, and 1..99 opens it
                    // if hidden and moves the bar, so 45 sets progress 45. Percent 100 or above
                    // with status true, and status false with anything but 100, change nothing.
                    if (upgradeStatus) {
                        if (percent == 0) {
                            updateLoadingDlg.show()
                        } else if (percent in 1..99) {
                            if (!updateLoadingDlg.isShowing) {
                                updateLoadingDlg.show()
                            }
                            updateLoadingDlg.setHintWithQuit(true, false, true)
                            updateLoadingDlg.setProgress(percent)
                        }
                    }
                }
            }
        })
    }

    fun setListener() {
        findViewById<TextView>(R.id.upgrade_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.upgrade_files_layout).setOnClickListener(this)
    }

    private fun upgradeSelectedFile() {
        // The stored AppManager value is used as the file name; empty means nothing was picked,
        // and the user is asked to choose first.
        val selectedFileName = AppManager.getMacAddress()
        if (TextUtils.isEmpty(selectedFileName)) {
            ToastUtil.showFailRes(R.string.com_select_upgrade_files_first)
            return
        }
        val dstPath =
            "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/$selectedFileName"
        LogUtils.d("upgrade dstPath --> $dstPath")
        val file = File(dstPath)
        // A missing file ends the action with only a log entry and no message to the user.
        if (!file.exists()) {
            LogUtils.d("upgrade file is not exists")
            return
        }
        LogUtils.d("upgrade file is exists --> ${file.totalSpace}")
        showUpgradeConfirmDialog(file)
    }

    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.title_left_btn -> finish()
            R.id.upgrade_btn -> {
                upgradeSelectedFile()
            }
            R.id.upgrade_files_layout -> {
                ARouter.getInstance().build("/bridge/tool_update_file_activity").navigation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_tool_update)
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_title_dev_update)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))

        model = ViewModelProvider(this).get(BriToolUpdateModel::class.java)

        showUpdateLoadingDlg()
        initState()
        setListener()
        observeModel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back never reaches super.onKeyDown: it finishes the screen only when the progress dialog
        // is hidden and is otherwise ignored, so an upgrade in progress cannot be left with the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!updateLoadingDlg.isShowing) {
                finish()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        if (TextUtils.isEmpty(AppManager.getMacAddress())) {
            findViewById<TextView>(R.id.upgrade_files_text).setText(R.string.com_make_choice)
        } else {
            findViewById<TextView>(R.id.upgrade_files_text).text =
                AppManager.getMacAddress()
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing here means a file choice lasts only while the screen is visible; onStart reads
        // the value again when it returns.
        AppManager.setMacAddress("")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the version text is refreshed after returning from another
        // screen.
        model.requestDeviceInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is stopped only when finishing; on a configuration change the ViewModel
        // survives and its timer keeps running for the new activity.
        if (isFinishing) {
            model.stopTimer()
        }
    }
}
