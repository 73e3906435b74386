/*
 * Provides the screen for entering and confirming a new password, checks it locally, and then
 * hands the request to MainNewPwdViewModel. Flags read from the launching Intent in onStart choose
 * one of three paths: the isFormPersonal path changes the password through setNewPwd, the reset
 * path logs in through forgetPwdLogin, and any other launch must first accept the agreement. The
 * complete button is enabled only while both fields hold text. The screen moves to the device list
 * only when the ViewModel posts ACTION_START_DEVICES_ACTIVITY.
 */
package hik.wireless.main.cloud.newpwd

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import app.ui.filter.PasswordInputFilter as PasswordInputFilter2
import app.ui.base.OkListener
import app.ui.base.DialogBase
import app.span.ToastUtil
import app.util.ComUtils
import com.hikvision.hikwifi.R
import app.ui.dialog.AgreementDialog
import app.authorize.bindAgreementText

import hik.wireless.common.view.PsdWithDrawablePaddingEditText

@Route(path = "/main/new_pwd_activity")
class MainNewPwdActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set in onCreate from ViewModelProvider, so it must not be used before onCreate runs.
     */
    private lateinit var mModel: MainNewPwdViewModel

    /**
     * Both flags are read again from the Intent on every onStart. If both are true, setPwd takes
     * the isFormPersonal branch because it checks that flag first.
     */
    private var mIsFormPersonal = false
    private var mIsResetPwd = false

    /**
     * Both password fields share this watcher, so an edit in either one updates whether the
     * complete button is enabled.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val nextBtn = findViewById<TextView>(R.id.complete_btn)
            nextBtn.isEnabled = isSaveEnable()
        }
    }

    /**
     * Returns true only for a password of at least 8 characters that uses at least three of four
     * classes: digits, lowercase, uppercase, and any other character. For example, "abcd1234" has
     * 2 classes and fails, while "abcd123!" has 3 and passes.
     */
    private fun checkPasswordLevel(pwd: String): Boolean {
        if (pwd.length < 8) {
            LogUtils.d("checkPasswordLevel pwd length < 8")
            return false
        }
        var iNum = 0
        var iLet = 0
        var iLit = 0
        var iOth = 0
        pwd?.forEach {
            when (it) {
                in '0'..'9' -> iNum++
                in 'a'..'z' -> iLit++
                in 'A'..'Z' -> iLet++
                else -> iOth++
            }
        }
        var iPWType = 0
        if (iNum > 0) iPWType++
        if (iLit > 0) iPWType++
        if (iLet > 0) iPWType++
        if (iOth > 0) iPWType++

        LogUtils.d("checkPasswordLevel iPWType --> $iPWType")
        return iPWType >= 3
    }

    private fun initViews() {
        val nextBtn = findViewById<TextView>(R.id.complete_btn)
        nextBtn.isEnabled = isSaveEnable()
        findViewById<PsdWithDrawablePaddingEditText>(R.id.pwd_edit).addTextChangedListener(textWatcher)
        findViewById<PsdWithDrawablePaddingEditText>(R.id.confirm_pwd_edit).addTextChangedListener(textWatcher)
        // The 16-character cap here and the 8-character minimum in checkPasswordLevel together
        // limit accepted passwords to 8 to 16 characters.
        findViewById<PsdWithDrawablePaddingEditText>(R.id.pwd_edit).filters = arrayOf(
            PasswordInputFilter2(),
            InputFilter.LengthFilter(16)
        )
        findViewById<PsdWithDrawablePaddingEditText>(R.id.confirm_pwd_edit).filters = arrayOf(
            PasswordInputFilter2(),
            InputFilter.LengthFilter(16)
        )
    }

    /**
     * Checks only that neither field is empty, which leaves strength and matching to setPwd so
     * that each problem gets its own toast.
     */
    private fun isSaveEnable(): Boolean {
        val bEnable = findViewById<PsdWithDrawablePaddingEditText>(R.id.pwd_edit).text.toString().isNotEmpty() &&
                findViewById<PsdWithDrawablePaddingEditText>(R.id.confirm_pwd_edit).text.toString().isNotEmpty()
        return bEnable
    }

    private fun setListeners() {
        findViewById<TextView>(R.id.complete_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.agreement_box).setOnClickListener(this)
    }

    /**
     * The checks run in a fixed order and stop at the first failure: empty password, empty
     * confirmation, weak password, then mismatch. Strength is checked on the first field only,
     * which is enough because both trimmed values must then be equal.
     */
    private fun setPwd() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(this)
        // 处理密码相关
        val pwd =
            findViewById<PsdWithDrawablePaddingEditText>(R.id.pwd_edit).text.toString().trim()
        val newPwd =
            findViewById<PsdWithDrawablePaddingEditText>(R.id.confirm_pwd_edit).text.toString()
                .trim()
        if (pwd.isEmpty()) {
            ToastUtil.showFailRes(R.string.com_input_psd_please)
            return
        }
        if (newPwd.isEmpty()) {
            ToastUtil.showFailRes(R.string.com_please_input_confirm_pwd)
            return
        }
        if (!checkPasswordLevel(pwd)) {
            ToastUtil.showFailRes(R.string.com_pwd_no_standard)
            return
        }
        if (pwd != newPwd) {
            ToastUtil.showFailRes(R.string.com_err_next_psp_err)
            return
        }
        // The isFormPersonal path changes the password of the account that is already signed in.
        // The reset path logs in and skips the agreement. Any other launch needs the agreement box
        // selected or the dialog accepted.
        if (mIsFormPersonal) {
            //从个人中心-修改密码
            mModel.setNewPwd(pwd)
        } else if (mIsResetPwd) {
            //重置密码
            mModel.forgetPwdLogin(pwd)
        } else {
            // 需要同意用户协议
            val isAgreeProtocol = findViewById<ImageView>(R.id.agreement_box).isSelected
            if (!isAgreeProtocol) {
                showAgreeDlg(pwd)
            } else {
                mModel.forgetPwdLogin(pwd)
            }
        }

    }

    /**
     * Accepting the dialog calls forgetPwdLogin at once, but it does not select the agreement box,
     * so a later attempt shows the dialog again.
     */
    private fun showAgreeDlg(pwd: String) {
        val dlg = AgreementDialog(this)
        dlg.setListener(object : OkListener {
            override fun onOk(dialog: DialogBase) {
                dialog.dismiss()
                mModel.forgetPwdLogin(pwd)
            }
        })
        dlg.show()
    }

    private fun subscribeUI() {
        // The LiveData starts at 0, which this observer ignores. Only
        // ACTION_START_DEVICES_ACTIVITY opens the device list, and this Activity stays open when
        // it does.
        mModel.action.observe(this, Observer {
            if (it == MainNewPwdViewModel.ACTION_START_DEVICES_ACTIVITY) {
                // 跳转设备列表
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }
        })
    }

    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) return

        when (v?.id) {
            R.id.complete_btn -> {
                setPwd()
            }
            R.id.title_left_btn -> {
                finish()
            }
            R.id.agreement_box -> {
                findViewById<ImageView>(R.id.agreement_box).isSelected =
                    !findViewById<ImageView>(R.id.agreement_box).isSelected
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_activity_new_pwd)

        // set status bar
        // 统一状态栏样式
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.title_layout))

        mModel = ViewModelProvider(this).get(MainNewPwdViewModel::class.java)

        initViews()
        setListeners()
        subscribeUI()
    }

    override fun onStart() {
        super.onStart()

        // The flags are read here so that they are set before the user can click.
        mIsFormPersonal = intent?.getBooleanExtra("isFormPersonal", false) ?: false
        mIsResetPwd =
            intent?.getBooleanExtra("KEY_RESET_PASSWORD", false) ?: false

        if (mIsResetPwd) {
            // INVISIBLE keeps the agreement row's space in the layout, and the reset path never
            // reads the agreement box.
            findViewById<View>(R.id.new_pwd_agreement).visibility = View.INVISIBLE
        } else {
            findViewById<View>(R.id.new_pwd_agreement).visibility = View.VISIBLE
            val agreementText = findViewById<TextView>(R.id.agreement_describe)
            bindAgreementText(agreementText)
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(this)
    }
}
