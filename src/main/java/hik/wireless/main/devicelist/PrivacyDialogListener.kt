/*
 * Stores the privacy-policy choice through SPUtils under key_set_privacy. Declining records false
 * and ends the process with status 0, while accepting only records true.
 */
package hik.wireless.main.devicelist

import com.blankj.utilcode.util.SPUtils
import app.ui.base.DialogBase
import app.ui.base.CancelOkListener
import kotlin.system.exitProcess

class PrivacyDialogListener : CancelOkListener {
    override fun onCancel(dlg: DialogBase) {
        // 不同意隐私政策退出APP
        SPUtils.getInstance().put("key_set_privacy", false)
        exitProcess(0)
    }

    override fun onOk(dlg: DialogBase) {
        SPUtils.getInstance().put("key_set_privacy", true)
    }
}
