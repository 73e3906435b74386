/*
 * Drives an SMS-code entry screen. It starts a resend countdown when created, writes the remaining
 * seconds into a hint text, and turns the end of that text into a tappable resend link once the
 * count reaches zero. A completed code goes to the ViewModel: in local mode it is sent for
 * verification, and otherwise it is sent for login, gated by the agreement checkbox or the
 * agreement dialog. The ViewModel answers through an integer LiveData action, which this activity
 * maps to navigation or to a fresh countdown. The reset-password flag is read from the intent in
 * onStart and forwarded to the new-password page.
 */
package hik.wireless.main.cloud.messgecode

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.span.ClickListenerSpan
import app.span.NoUnderlineSpan
import app.util.ComUtils
import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.authorize.bindAgreementText
import app.ui.dialog.AgreementDialog
import hik.wireless.common.view.ComPhoneCodeView
import kotlinx.android.synthetic.main.main_activity_message_code.*
import com.hikvision.hikwifi.R.color as ColorRes2

/**
 * 短信验证码输入页面
 */
@Route(path = "/main/message_code_activity")
class MainMessageCodeActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mModel: MainMessageCodeViewModel
    /**
     * This is assigned in onCreate through initViews and replaced on each resend. onDestroy cancels
     * whichever timer is current.
     */
    private lateinit var mCountDownTimer: CountDownTimer

    /**
     * 是否是重置密码
     */
    private var mIsResetPwd: Boolean = false

    override fun onClick(v: View?) {

        // A click for which ComUtils.isFastClick() returns true is dropped before its view id is
        // examined.
        if (ComUtils.isFastClick()) return

        when (v?.id) {
            ResourceIds.title_left_btn -> {
                finish()
            }
            ResourceIds.agreement_box -> {
                // The selected state of the box is the only record of agreement, and the
                // code-complete listener reads it to decide between logging in and showing the
                // agreement dialog.
                agreement_box.isSelected = !agreement_box.isSelected
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.main_activity_message_code)
        //透明沉浸式状态栏
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        mModel = ViewModelProvider(this).get(MainMessageCodeViewModel::class.java)

        initViews()
        setListeners()
        subscribeUI()
    }

    override fun onPause() {
        super.onPause()
        // Any partly typed code is discarded whenever the page leaves the foreground, so the user
        // starts from an empty input on return.
        phone_code.clear()
    }

    override fun onStart() {
        super.onStart()

        LogUtils.d("onStart AppManager.isRegisterForCurPhone --> ${AppManager.instance.isRegisterForCurPhone}")

        // The title first depends on whether the current phone is registered, and the local-mode
        // or reset branch below can override it.
        page_title_text.setText(
            if (AppManager.instance.isRegisterForCurPhone) StringRes.com_welcome_hik_pass
            else StringRes.com_register_hik_pass
        )
        // This is re-read on every start. A null intent or a missing extra both give false.
        mIsResetPwd = intent?.getBooleanExtra(
            "KEY_RESET_PASSWORD", false
        ) ?: false

        // In local mode or when resetting a password, the agreement row is hidden, so only the
        // cloud login path shows the agreement text.
        if (AppManager.instance.isLocalMode() || mIsResetPwd) {
            mobile_login_agreement.visibility = View.GONE
            page_title_text.setText(StringRes.com_check_phone_number)
        } else {
            mobile_login_agreement.visibility = View.VISIBLE
            bindAgreementText(agreement_describe)
        }
    }

    override fun onStop() {
        super.onStop()

        LogUtils.d("onStop is run ")

        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDestroy() {
        // This stops ticks from updating the views once the page is gone.
        mCountDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        startCountDownTimer()
    }

    /**
     * 开启倒计时
     */
    private fun startCountDownTimer() {
        // The 50 ms over a whole minute offsets the "- 1" in onTick. A tick with about 60050 ms
        // left shows 60050/1000 - 1 = 59 seconds, and one with about 1050 ms left shows 0, which
        // switches the hint to the resend link. onFinish does nothing, so the zero state depends
        // on a tick landing at that value.
        mCountDownTimer = object : CountDownTimer(60050, 1000) {
            override fun onFinish() {

            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so any remaining time from 1000 to 1999 ms maps to
                // 0.
                refreshMessageCodeHint(millisUntilFinished.toInt() / 1000 - 1)
            }
        }

        mCountDownTimer.start()
    }

    /**
     * 刷新短信验证码页面提示信息
     * @param second 剩余秒数
     */
    private fun refreshMessageCodeHint(second: Int) {
        // At zero the timer is cancelled and the countdown phrase is replaced by the plain
        // requisition text, which becomes the clickable tail.
        if (second == 0) {
            mCountDownTimer.cancel()

            val format = getString(StringRes.com_message_code_hint)
            message_code_hint_text.text =
                String.format(format, AppManager.instance.phoneNum, getString(StringRes.com_requisition))
        } else {
            val format = getString(StringRes.com_message_code_hint)
            message_code_hint_text.text =
                String.format(
                    format, AppManager.instance.phoneNum, getString(StringRes.com_seconds_requisition, second)
                )
        }

        refreshSendMessageText(second)
    }

    /**
     * 刷新重新获取短信验证码的提示文字
     * @param second 剩余秒数
     */
    private fun refreshSendMessageText(second: Int) {
        // The span string is rebuilt from plain text each tick, so spans from the previous tick
        // are not carried over.
        val spanString = SpannableString(message_code_hint_text.text.toString())
        val blackSpan = ForegroundColorSpan(ColorUtils.getColor(ColorRes2.com_pure_black))
        val blueSpan = ForegroundColorSpan(ColorUtils.getColor(ColorRes2.com_blue_94ff))
        val noUnderlineSpan = NoUnderlineSpan()

        // The span ranges are fixed character offsets into the formatted hint, 3 to 14 for black
        // and 29 to the end for the link. They only cover the intended words for the layout that
        // com_message_code_hint and phoneNum produce. setSpan throws if the text is shorter than
        // the end offset.
        spanString.setSpan(blackSpan, 3, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        if (second == 0) {
            // Tapping the link asks the ViewModel to resend. On success it posts
            // ACTION_START_COUNT_DOWN, and subscribeUI answers that by restarting the timer.
            spanString.setSpan(ClickListenerSpan(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mModel.requestSendMessage()
                }
            }), 29, spanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanString.setSpan(blueSpan, 29, spanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanString.setSpan(noUnderlineSpan, 29, spanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // LinkMovementMethod routes taps on the text to its clickable spans. The transparent
        // highlight hides the press background.
        message_code_hint_text.movementMethod = LinkMovementMethod.getInstance()
        message_code_hint_text.highlightColor = ColorUtils.getColor(ColorRes2.com_trans)
        message_code_hint_text.text = spanString
    }

    /**
     * 设置监听器
     */
    private fun setListeners() {
        title_left_btn.setOnClickListener(this)
        agreement_box.setOnClickListener(this)
        phone_code.setOnInputListener(object : ComPhoneCodeView.InputListener {
            override fun onComplete(code: String) {
                LogUtils.d("setListeners phone_code onSuccess")

                // Local mode verifies the code without checking agreement. Cloud login proceeds
                // directly only if the box is selected, and otherwise goes through the agreement
                // dialog.
                if (AppManager.instance.isLocalMode()) {
                    mModel.requestVerifyCode(code)
                } else {
                    if (agreement_box.isSelected) {
                        mModel.requestCodeLogin(code)
                    } else {
                        showAgreeDlg(code)
                    }
                }
            }

            override fun onEntering() {
                LogUtils.d("setListeners phone_code onInput ")
            }
        })
    }

    /**
     * 订阅UI
     */
    private fun subscribeUI() {
        // The LiveData starts at 0, which matches no branch, so the first delivery does nothing.
        // None of the branches finish this activity.
        mModel.getAction().observe(this, androidx.lifecycle.Observer {
            when (it) {
                MainMessageCodeViewModel.ACTION_START_DEVICE_LIST_ACTIVITY -> {
                    phone_code.clear()
                    KeyboardUtils.hideSoftInput(this)
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                }
                // This creates a new timer and stores it in mCountDownTimer. The previous one was
                // already cancelled when it reached zero.
                MainMessageCodeViewModel.ACTION_START_COUNT_DOWN -> {
                    startCountDownTimer()
                }
                MainMessageCodeViewModel.ACTION_START_NEW_PWD_ACTIVITY -> {
                    phone_code.clear()
                    KeyboardUtils.hideSoftInput(this)
                    // The reset flag read in onStart is passed on under the same key.
                    ARouter.getInstance().build("/main/new_pwd_activity")
                        .withBoolean("KEY_RESET_PASSWORD", mIsResetPwd)
                        .navigation()
                }
            }
        })
    }

    /**
     * 弹出协议弹框
     * @param code 验证码
     */
    fun showAgreeDlg(code: String) {
        // Accepting the dialog dismisses it and sends the code, but it does not select
        // agreement_box. A later completed code therefore shows the dialog again.
        val dlg = AgreementDialog(this)
        dlg.setListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()

                if (AppManager.instance.isLocalMode()) {
                    mModel.requestVerifyCode(code)
                } else {
                    mModel.requestCodeLogin(code)
                }
            }
        })
        dlg.show()
    }
}
