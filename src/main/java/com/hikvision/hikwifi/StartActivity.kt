/*
 * Launch screen that lets the user into the app only after privacy consent, stored as the
 * "key_set_privacy" boolean. Each resume reads the flag: if it is unset it shows the consent
 * dialog, otherwise it routes to the device list after a delay. Approving the dialog stores true
 * and routes to the device list, while cancelling stores false and exits the process.
 */
package com.hikvision.hikwifi

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import app.ui.base.CancelOkListener
import app.ui.base.DialogBase
import app.ui.dialog.AuthorizeDialog
import kotlin.system.exitProcess

@Route(path = "/APP/start_activity")
class StartActivity : AppCompatActivity() {

    /**
     * Kept so that a repeated resume does not stack a second dialog while one is showing.
     */
    var mPrivacyDialog: AuthorizeDialog? = null

    /**
     * 展示授权弹窗
     */
    fun showPrivacyDialog() {
        // The flag is cleared first, so consent only counts once OK is pressed in this dialog.
        SPUtils.getInstance().put("key_set_privacy", false)

        if (mPrivacyDialog?.isShowing == true) {
            SPUtils.getInstance().put("key_set_privacy", false)

            return
        }

        mPrivacyDialog = AuthorizeDialog(this)
        mPrivacyDialog?.setListener(object : CancelOkListener {
            override fun onCancel(dlg: DialogBase) {
                SPUtils.getInstance().put("key_set_privacy", false)
                exitProcess(0)
            }

            // Consent is saved before routing, so later resumes take the delayed path instead.
            override fun onOk(dlg: DialogBase) {
                SPUtils.getInstance().put("key_set_privacy", true)
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                finish()
            }
        })
        mPrivacyDialog?.show()
    }


    /**
     * 延迟跳转
     */
    fun openDevListDelayed() {
        val handler = Handler()
        // Waits 500 ms before routing to the device list and finishing this screen.
        handler.postDelayed({

            var outFilePath: String? = null

            // 是否接收到文件分享路由进来的
            val uri = intent.getData()
            if (uri != null) {
                // For example, "/root/storage/a.txt" becomes "/storage/a.txt". A path without
                // "/root" is passed unchanged.
                outFilePath = uri.path?.substringAfter("/root")
            }

            ARouter.getInstance().build("/main/dev_list_activity")
                .withString("key_out_file_path", outFilePath).navigation()
            intent.data
            finish()
        }, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
    }

    /**
     * 按返回键时重置隐私同意状态
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back clears consent and returns false without calling super.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            SPUtils.getInstance().put("key_set_privacy", false)
            false
        } else {
            super.onKeyDown(keyCode, event);
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing key reads as false, so the first launch shows the dialog.
        if (!SPUtils.getInstance().getBoolean("key_set_privacy")) {
            // 弹窗同意隐私协议 才能进入app
            SPUtils.getInstance().put("key_set_privacy", false)
            showPrivacyDialog()
        } else {
            openDevListDelayed()
        }
    }
}
