/*
 * Collects a phone number and password, enables the login button only while both fields hold text,
 * and on tap validates them before passing them to MainPsdLoginViewModel.requestPsdLogin. Each
 * failed check shows its own toast and stops. Input that passes goes to the model only if the
 * agreement box is selected; otherwise AgreementDialog opens, and its OK sends the same trimmed
 * values. The activity observes the model's action LiveData and, on ACTION_START_DEVICES_ACTIVITY,
 * routes to the device list and finishes itself.
 */
package hik.wireless.main.cloud.pwdlogin

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils

import app.core.AppManager
import com.hikvision.hikwifi.R
import app.ui.dialog.AgreementDialog
import app.authorize.bindAgreementText
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.filter.PasswordInputFilter
import app.util.ComUtils
import app.span.ToastUtil

import hik.wireless.common.view.PsdWithDrawablePaddingEditText

@Route(path = "/main/pwd_login_activity")
class MainPsdLoginActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any listener or observer is registered, so no click reaches it
     * uninitialized.
     */
    lateinit var mModel: MainPsdLoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_psd_login)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))

        mModel = ViewModelProvider(this).get(MainPsdLoginViewModel::class.java)
        // Sets the starting enabled state before the text watcher is attached, so an empty form
        // begins with the button disabled.
        findViewById<TextView>(R.id.login_btn).isEnabled = isSaveEnable()
        initViews()
        setListener()

        // The LiveData starts at 0, which is delivered once the activity starts and matches no
        // branch in subscribeUI.
        subscribeUI()
    }

    /**
     * Shared by both fields, so an edit to either one re-evaluates the button; only onTextChanged
     * does anything.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            findViewById<TextView>(R.id.login_btn).isEnabled = isSaveEnable()
        }

    }

    private fun initViews() {
        findViewById<EditText>(R.id.phone_number_edit).addTextChangedListener(textWatcher)
        findViewById<PsdWithDrawablePaddingEditText>(R.id.psd_edit).addTextChangedListener(textWatcher)

        // Together with the 8-character check in psdLogin, this 16-character cap keeps accepted
        // passwords between 8 and 16 characters after trimming.
        findViewById<PsdWithDrawablePaddingEditText>(R.id.psd_edit).filters = arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(16))
        bindAgreementText(findViewById<TextView>(R.id.agreement_describe))
    }

    /**
     * Reads the raw text without trimming, so a field holding only spaces enables the button;
     * psdLogin then trims it to empty and shows the enter-phone or enter-password toast.
     */
    private fun isSaveEnable(): Boolean {
        return findViewById<EditText>(R.id.phone_number_edit).text.toString().isNotEmpty()
                && findViewById<PsdWithDrawablePaddingEditText>(R.id.psd_edit).text.toString().isNotEmpty()
    }

    /**
     * Checks run in order and stop at the first failure. For example, phone "1380000" with
     * password "password1" fails on length 7 and shows the mobile format error. An 11-character
     * phone with a 7-character password shows the 8–16 length message instead.
     */
    private fun psdLogin() {
        KeyboardUtils.hideSoftInput(this)
        val userName = findViewById<EditText>(R.id.phone_number_edit).text.toString().trim()
        val pwd = findViewById<PsdWithDrawablePaddingEditText>(R.id.psd_edit).text.toString().trim()
        when {
            userName.isEmpty() -> {
                ToastUtil.showFailRes(R.string.com_please_enter_phone_number)
            }
            pwd.isEmpty() -> {
                ToastUtil.showFailRes(R.string.com_input_psd_please)
            }
            userName.length != 11 -> {
                ToastUtil.showFailRes(R.string.com_format_error_mobile_number)
            }
            pwd.length < 8 -> {
                ToastUtil.showFailRes(R.string.com_pwd_length_8_16)
            }
            else -> {
                // The selected flag is toggled in onClick; when it is unset, the request waits for
                // the dialog's OK.
                if (!findViewById<ImageView>(R.id.agreement_box).isSelected) {
                    showAgreeDlg()
                } else {
                    mModel.requestPsdLogin(userName, pwd)
                }
            }
        }
    }

    private fun setListener() {
        findViewById<TextView>(R.id.login_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.forget_pwd_text).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.agreement_box).setOnClickListener(this)
    }


    /**
     * OK re-reads and trims both fields at that moment rather than reusing psdLogin's values, and
     * leaves the agreement box's selected state unchanged.
     */
    private fun showAgreeDlg() {

        val dlg = AgreementDialog(this)
        dlg.setListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                mModel.requestPsdLogin(findViewById<EditText>(R.id.phone_number_edit).text.toString().trim(), findViewById<PsdWithDrawablePaddingEditText>(R.id.psd_edit).text.toString().trim())
            }
        })
        dlg.show()

    }


    private fun startForgetPwdActivity() {
        // 切换为本地模式后再进入找回密码页面
        AppManager.setLocalMode(true)

        // The phone text is passed untrimmed, so the next screen sees exactly what was typed.
        ARouter.getInstance().build("/main/mobile_phone_activity")
                .withString("key_title_tag", getString(R.string.com_please_enter_phone_number))
                .withString("phone", findViewById<EditText>(R.id.phone_number_edit).text.toString())
                .navigation()
    }

    //********************* 订阅ui相关 *******************
    private fun subscribeUI() {
        // Finishing after navigation removes this screen from the back stack, so back from the
        // device list does not return to login.
        mModel.action.observe(this, Observer {
            when (it) {
                MainPsdLoginViewModel.ACTION_START_DEVICES_ACTIVITY -> {
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                    finish()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Ignores taps that ComUtils.isFastClick reports as too quick, so a double tap does not
        // send two login requests.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            R.id.login_btn -> {
                psdLogin()
            }
            R.id.forget_pwd_text -> {
                startForgetPwdActivity()
            }

            R.id.title_left_btn -> {
                finish()
            }
            R.id.agreement_box -> {
                findViewById<ImageView>(R.id.agreement_box).isSelected = !findViewById<ImageView>(R.id.agreement_box).isSelected
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Also runs after navigating to the forgot-password or device-list screen, since both stop
        // this activity.
        KeyboardUtils.hideSoftInput(this)
    }
}
