/*
 * Shows a prompt to extend the hotspot time, and hides it, based on events from the message
 * dispatcher under id 6005, but only between onStart and onStop. onCreate builds the dialog,
 * onStart registers the observer, and onStop unregisters it and dismisses any open dialog.
 * Confirming the prompt makes a blocking router call on a worker thread. It then switches to the
 * main thread to restart the remaining-time service and show a toast.
 */
package hik.wireless.bridge.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.dialog.EditDialog
import app.util.MessageDispatcher
import app.span.ToastUtil
import app.core.AppManager
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Observer

open class BriBaseActivity : AppCompatActivity() {

    /**
     * Created in onCreate, so the observer can use it directly, since it is only registered later,
     * in onStart.
     */
    lateinit var delayCenterDlg: EditDialog

    // 2: ask the user to extend the hotspot time, 1: close the prompt
    private val remainTimeObserver = Observer { _, arg ->
        LogUtils.d("remainTimeServer data --> $arg")
        // Any value other than 2 or 1 is ignored.
        arg?.apply {
            if (this == 2) {
                this@BriBaseActivity.showDelayHintDialog()
            } else if (this == 1) {
                this@BriBaseActivity.delayCenterDlg.dismiss()
            }
        }
    }


    private fun extendManageSsidTime() {
        Thread {
            // A result of 0 counts as success; any other value makes the code read lastError for
            // the failure toast.
            val time = AppManager.instance.routerApi.setExtendTime("manageSsid", 600)
            GlobalScope.launch(Dispatchers.Main) {
                if (time == 0) {
                    LogUtils.d("setManageSSIDExtentTime success")
                    AppManager.instance.startSsidRemainTimeService()
                    ToastUtil.showSuccessRes(StringRes.com_delay_success)
                } else {
                    var lastError = AppManager.instance.routerApi.lastError
                    LogUtils.d("setManageSSIDExtentTime lastError --> $lastError")
                    ToastUtil.showFailFormat(StringRes.com_hint_opr_origin_fail, lastError)
                }
            }
        }.start()
    }


    private fun showDelayHintDialog() {
        // Repeated 2 events while the prompt is visible leave it untouched instead of resetting
        // its listener and showing it again.
        if (::delayCenterDlg.isInitialized && delayCenterDlg.isShowing) {
            return
        }
        delayCenterDlg.setTextMode(false)
        delayCenterDlg.setHint(StringRes.com_delay_hotspot_hint)
        delayCenterDlg.setTitle(StringRes.com_hint)
        delayCenterDlg.setOkListener { dlg ->
            dlg.dismiss()
            this@BriBaseActivity.extendManageSsidTime()
        }
        delayCenterDlg.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.bri_base_activity)
        delayCenterDlg = EditDialog(this)
    }


    override fun onStart() {
        super.onStart()
        MessageDispatcher.getInstance()
            .addObserver(6005, remainTimeObserver)
    }


    override fun onStop() {
        super.onStop()

        MessageDispatcher.getInstance()
            .removeObserver(6005, remainTimeObserver)
        // Dismissing here keeps the prompt from staying open while no observer can close it.
        if (::delayCenterDlg.isInitialized && delayCenterDlg.isShowing) {
            delayCenterDlg.dismiss()
        }
    }


}
