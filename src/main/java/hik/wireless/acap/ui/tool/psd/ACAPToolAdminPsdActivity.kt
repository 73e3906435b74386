/*
 * Lets the user change the device administrator password from three fields (old, new, confirm).
 * Every edit reruns refreshPasswordState, which grades the new password, draws the three strength
 * bars, sets levelOk and enables save only when all three fields are non-empty. Tapping save runs
 * submitPassword's local checks and, if they pass, hands both passwords to
 * ACAPToolAdminPsdModel.changePassword. The model answers through its action LiveData, which
 * observeAction turns into an old-password error snackbar (1) or closing the screen (2).
 */
package hik.wireless.acap.ui.tool.psd

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils

import com.hikvision.hikwifi.R
import app.ui.filter.PasswordInputFilter
import app.span.SnackbarHelper
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.acap_activity_tool_admin_psd.*

/** 修改管理员密码 */
@Route(path = "/acap/tool_admin_psd_activity")
class ACAPToolAdminPsdActivity : AppCompatActivity() {
    // Assigned in onCreate before observeAction and any click listener use it; being lateinit,
    // touching it earlier throws.
    lateinit var model: ACAPToolAdminPsdModel

    //输入变化时刷新密码等级
    private val watcher = PsdTextWatcher()

    //密码难度是否满足
    var levelOk: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_admin_psd)

        /** 标题布局 */
        this.title_txt.setText(R.string.com_title_admin_psd)

        /** 状态栏设置高度 */
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar was made transparent, so the title layout is pushed down by the status
        // bar height to keep it from being drawn beneath it.
        BarUtils.addMarginTopEqualStatusBarHeight(this.title_layout)

        /** model初始化并设置监听 */
        model = ViewModelProvider(this).get(ACAPToolAdminPsdModel::class.java)
        observeAction()

        /** 刷新密码等级 */
        refreshPasswordState()

        /** 点击事件 */
        //返回
        this.title_left_btn.setOnClickListener { finish() }
        //屏幕
        this.activity_layout.setOnClickListener {
            // Tapping empty screen area clears any error snackbar and closes the soft keyboard.
            SnackbarHelper.dismiss()
            KeyboardUtils.hideSoftInput(this)
        }
        //响应确定按钮
        this.save_btn.setOnClickListener {
            // Clears the previous message first, so only this submit's result is visible.
            SnackbarHelper.dismiss()
            submitPassword()
        }

        /** 密码输入限制设置 */
        this.old_psd_edit.addTextChangedListener(watcher)
        // One shared watcher on all three fields. Edits to the old or confirm field also regrade
        // the new password and re-evaluate the save button's enabled state.
        this.new_psd_edit.addTextChangedListener(watcher)
        this.sure_psd_edit.addTextChangedListener(watcher)
        // The same filter array is given to all three fields. PasswordInputFilter runs before
        // LengthFilter(16), which caps each field at 16 characters.
        val filters = arrayOf<InputFilter>(PasswordInputFilter(), InputFilter.LengthFilter(16))
        this.old_psd_edit.filters = filters
        this.new_psd_edit.filters = filters
        this.sure_psd_edit.filters = filters
    }

    /**
     * 输入框输入字符发生变化时调用
     */
    private fun refreshPasswordState() {
        // Only the new password is graded, passed with the literal "admin" to
        // VerifyUtils.checkPasswordLevel. Weak, mid and strong fill one, two or three bars and all
        // set levelOk true, so even a weak password passes the level check in submitPassword.
        val newPsd = new_psd_edit.text.toString()
        val level = VerifyUtils.checkPasswordLevel("admin", newPsd)
        when (level) {
            VerifyUtils.PASSWORD_LEVEL.PW_WEAK -> {
                this.psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_weak_line)
                this.psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                this.psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                this.psd_level_txt.setText(R.string.com_psd_level_weak)
                this.psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_gray_7f))
                levelOk = true
            }
            VerifyUtils.PASSWORD_LEVEL.PW_MID -> {
                this.psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_weak_line)
                this.psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_mid_line)
                this.psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                this.psd_level_txt.setText(R.string.com_psd_level_mid)
                this.psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_gray_7f))
                levelOk = true
            }
            VerifyUtils.PASSWORD_LEVEL.PW_STRONG -> {
                this.psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_weak_line)
                this.psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_mid_line)
                this.psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_strong_line)
                SnackbarHelper.dismiss()
                this.psd_level_txt.setText(R.string.com_psd_level_strong)
                this.psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_gray_7f))
                levelOk = true
            }
            // Clears all bars, shows the contains-admin error while the user is still typing, and
            // blocks submission by setting levelOk false.
            VerifyUtils.PASSWORD_LEVEL.PW_ADMIN -> {
                this.psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                this.psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                this.psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                SnackbarHelper.showResource(
                    this.snackbar_layout,
                    R.string.com_err_psp_contains_admin
                )
                this.psd_level_txt.setText("")
                levelOk = false
            }
            else -> {

                // Any other level empties the bars and the label and blocks submission. The red
                // colour applies to a label that is now empty.
                this.psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                this.psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                this.psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                this.psd_level_txt.setText("")
                this.psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_pure_red))
                levelOk = false
            }
        }

        /** 如果旧密码、新密码、确认密码没有输入则不让按下保存 */
        this.save_btn.isEnabled =
            !TextUtils.isEmpty(this.old_psd_edit.text) && !TextUtils.isEmpty(this.new_psd_edit.text) && !TextUtils.isEmpty(
                this.sure_psd_edit.text
            )
    }

    /**
     * 当输入字符发生变化时调用
     */
    inner class PsdTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        /**
         * Fires for each change in any field. The field already holds the new text at this point,
         * so refreshPasswordState reads current values.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            refreshPasswordState()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * 提交新密码给设备
     */
    private fun submitPassword() {

        /** 输入框数据 */
        val oldp = this.old_psd_edit.text.toString()
        // Checks run in a fixed order and stop at the first failure, each showing one snackbar.
        // With levelOk true, new "Ab12345678" and confirm "Ab1234567" pass the first three checks
        // and fail only the last.
        val newp = this.new_psd_edit.text.toString()
        val sure = this.sure_psd_edit.text.toString()

        /** 弹窗提示对应错误:密码难度太低不能提交*/
        if (!levelOk) {
            SnackbarHelper.showResource(
                this.snackbar_layout,
                R.string.com_err_pwd_level_not_fit
            )
            return
        }

        /** 弹窗提示对应错误:新密码不能包含admin */
        if (newp.contains("admin")) {
            SnackbarHelper.showResource(
                snackbar_layout,
                R.string.com_err_psp_contains_admin
            )
            return
        }

        /** 弹窗提示对应错误:新密码原密码一致 */
        if (newp == oldp) {
            SnackbarHelper.showResource(
                this.snackbar_layout,
                R.string.com_err_new_pwd_equal_old
            )
            return
        }

        /** 弹窗提示对应错误:新密码和确认密码不一致 */
        if (newp != sure) {
            SnackbarHelper.showResource(
                this.snackbar_layout,
                R.string.com_err_next_psp_err
            )
            return
        }

        // Argument order is new then old, matching changePassword(psd, orgPsw).
        model.changePassword(newp, oldp)
    }

    /**
     * 监听密码修改状态
     */
    private fun observeAction() {
        // The LiveData starts at 0, which matches neither branch, so the value delivered when
        // observation begins does nothing.
        model.action.observe(this, Observer { v ->
            when (v) {
                1 -> SnackbarHelper.showResource(this.snackbar_layout, R.string.com_err_old_pwd)
                2 -> finish()
            }
        })
    }
}
