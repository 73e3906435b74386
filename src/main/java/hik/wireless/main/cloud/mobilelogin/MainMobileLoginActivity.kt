/*
 * Shows a phone-number entry screen that checks the number and asks MainMobileLoginViewModel to
 * send a verification code, then opens the code screen when the view model's action LiveData
 * reports success. onCreate sets the layout and shows or hides the password-login and skip buttons
 * by local mode. It also creates the view model before wiring click listeners and the action
 * observer, because both paths use mModel. A text watcher keeps the next-step button enabled only
 * while the field holds text. onStart reads the intent extras for a preset phone number, a title
 * and the reset-password flag, and that flag is passed on to the code screen.
 */
package hik.wireless.main.cloud.mobilelogin

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.ToastUtil
import app.util.ComUtils

@Route(path = "/main/mobile_phone_activity")
class MainMobileLoginActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before setListener and subscribeUI, since a click on next-step and the
     * observer both dereference it.
     */
    private lateinit var mModel: MainMobileLoginViewModel
    /**
     * Refreshed from the KEY_RESET_PASSWORD extra on every onStart and forwarded unchanged under
     * the same key when navigating to the code screen.
     */
    private var mIsResetPwd = false

    /**
     * 用户输入框监听
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
            // Re-evaluated on each edit, so deleting the last character disables the button again.
            val nextStepText: TextView = findViewById(ResourceIds.next_step_text)
            nextStepText.isEnabled = isSaveEnable
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * open psd login activity
     */
    private fun goPsdLoginActivity() {
        KeyboardUtils.hideSoftInput(this)
        ARouter.getInstance()
            .build("/main/pwd_login_activity")
            .navigation()
    }

    /**
     * 校验手机号并请求发送验证码
     */
    private fun goRegisterActivity() {
        KeyboardUtils.hideSoftInput(this)
        val phoneNumberEdit: EditText = findViewById(ResourceIds.phone_number_edit)
        // The trimmed value is what gets validated, while isSaveEnable looks at the untrimmed
        // text; a field of only spaces therefore enables the button but is rejected here with the
        // enter-phone toast.
        val phone = phoneNumberEdit.getText().toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.showFailRes(StringRes.com_please_enter_phone_number)
            return
        }
        // Only the length is checked: "1380013800" (10 characters) is rejected, while any 11
        // characters pass on to the request.
        if (phone.length != 11) {
            ToastUtil.showFailRes(StringRes.com_format_error_mobile_number)
            return
        }
        // Navigation does not happen here; it follows only when the view model later posts
        // ACTION_START_VERIFICATION_CODE_ACTIVITY to the observer set up in subscribeUI.
        mModel.requestSendMessage(phone)
    }

    /**
     * 保存按钮是否可用
     */
    private val isSaveEnable: Boolean
        private get() {
            val phoneNumberEdit: EditText = findViewById(ResourceIds.phone_number_edit)
            val phone = phoneNumberEdit.getText().toString()
            // Counts raw characters without trimming, so one space is enough to enable the button.
            return phone.length > 0
        }

    /**
     * set listener
     */
    private fun setListener() {
        val tvPsdLogin: TextView = findViewById(ResourceIds.title_right_txt)
        tvPsdLogin.setOnClickListener(this)
        val nextStepText: TextView = findViewById(ResourceIds.next_step_text)
        nextStepText.setOnClickListener(this)
        val noLoginBtn: TextView = findViewById(ResourceIds.no_login_btn)
        noLoginBtn.setOnClickListener(this)
        val ivBack: ImageView = findViewById(ResourceIds.title_left_btn)
        ivBack.setOnClickListener(this)
    }

    private fun subscribeUI() {
        // The LiveData starts at 0, so the first delivery on subscribe is ignored and only the
        // value 1 opens the code screen.
        mModel.action
            .observe(this, Observer { ret: Int? ->
                if (ret != null && ret == MainMobileLoginViewModel.Companion.ACTION_START_VERIFICATION_CODE_ACTIVITY) {
                    // 跳转到验证码页面
                    ARouter.getInstance()
                        .build("/main/message_code_activity")
                        .withBoolean("KEY_RESET_PASSWORD", mIsResetPwd)
                        .navigation()
                }
            })
    }

    override fun onClick(view: View?) {
        // A click that ComUtils.isFastClick flags is dropped before any branch runs.
        if (ComUtils.isFastClick()) {
            return
        }
        // A null view gives a null id, which matches no branch, so the click does nothing.
        val viewId: Int? = view?.id
        if (viewId == ResourceIds.next_step_text) {
            // 获取验证码
            goRegisterActivity()
        } else if (viewId == ResourceIds.title_right_txt) {
            // 密码登录
            goPsdLoginActivity()
        } else if (viewId == ResourceIds.title_left_btn || viewId == ResourceIds.no_login_btn) {
            // Back and skip share the same behaviour: they just close this screen.
            finish()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.main_activity_mobile_login)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))
        // In local mode neither the password-login link nor the skip button is offered; otherwise
        // the right title text is set to the password-login label.
        if (AppManager.isLocalMode()) {
            findViewById<TextView>(ResourceIds.title_right_txt).visibility = View.GONE
            findViewById<TextView>(ResourceIds.no_login_btn).visibility = View.GONE
        } else {
            findViewById<TextView>(ResourceIds.title_right_txt).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.no_login_btn).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.title_right_txt).setText(StringRes.com_pwd_login)
        }
        val nextStepText = findViewById<TextView>(ResourceIds.next_step_text)
        // Sets the initial state, since the watcher fires only on later edits.
        nextStepText.setEnabled(isSaveEnable)
        val userAccountEdit = findViewById<EditText>(ResourceIds.phone_number_edit)
        userAccountEdit.addTextChangedListener(textWatcher)
        mModel = ViewModelProvider(this).get(MainMobileLoginViewModel::class.java)

        setListener()
        subscribeUI()
    }

    override fun onStart() {
        super.onStart()
        // This default title is overwritten below when key_title_tag is present.
        findViewById<TextView>(ResourceIds.page_title_text).setText(
            if (AppManager.isLocalMode()) {
                StringRes.com_please_enter_phone_number
            } else {
                StringRes.com_welcome_hik_pass
            }
        )
        // Missing extras fall back to an empty string or false, so a plain launch leaves the field
        // editable and the default title in place.
        val phone = intent?.getStringExtra("phone") ?: ""
        val tag = intent?.getStringExtra("key_title_tag") ?: ""
        mIsResetPwd =
            intent?.getBooleanExtra("KEY_RESET_PASSWORD", false) ?: false
        if (!TextUtils.isEmpty(phone)) {
            // Setting the text fires the watcher and enables next-step, and the field is then
            // locked so the preset number cannot be changed.
            findViewById<EditText>(ResourceIds.phone_number_edit).setText(phone)
            findViewById<EditText>(ResourceIds.phone_number_edit).setEnabled(false)
        }
        if (TextUtils.isEmpty(tag)) {
            findViewById<TextView>(ResourceIds.page_title_text).setText(
                if (AppManager.isLocalMode()) StringRes.com_please_enter_phone_number else StringRes.com_welcome_hik_pass
            )
        } else {
            findViewById<TextView>(ResourceIds.page_title_text).setText(tag)
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops being visible, for example after navigating
        // to the code or password screen.
        KeyboardUtils.hideSoftInput(this)
    }
}
