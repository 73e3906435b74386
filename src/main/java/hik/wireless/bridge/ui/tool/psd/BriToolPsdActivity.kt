/*
 * Lets the user change the device admin password through three PsdEditText fields: old, new and
 * confirm. A single watcher keeps the save button enabled only while all three fields hold text,
 * and shows the new password's strength as three bars and a label. Tapping save runs local checks
 * in savePassword and shows a confirm dialog; on OK it hands both passwords to
 * BriToolPsdModel.changePassword. The model reports an old-password rejection through its action
 * LiveData, which observeAction turns into a snackbar. passwordValid is the state the watcher and
 * savePassword share.
 */
package hik.wireless.bridge.ui.tool.psd

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils

import app.resource.ColorIds
import com.hikvision.hikwifi.R.drawable as DrawableIds2
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.SnackbarHelper
import app.dialog2.ConfirmDialog
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.filter.PasswordInputFilter
import app.util.ComUtils

import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

@Route(path = "/bridge/tool_psd_activity")
class BriToolPsdActivity : BriBaseActivity(), View.OnClickListener {

    /**
     * Result of the latest checkPsdLevel call. It reflects only the new-password field and gates
     * savePassword.
     */
    var passwordValid = false

    /**
     * The same watcher is attached to all three fields, so an edit in any of them re-evaluates
     * both the button state and the strength display, including the snackbar calls inside
     * checkPsdLevel.
     */
    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            findViewById<TextView>(ResourceIds.save_btn).isEnabled = isSaveEnable()

            passwordValid = checkPsdLevel()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(p0: Editable?) {}
    }

    /**
     * 三个输入框都有内容时, 保存按钮可用
     */
    fun isSaveEnable(): Boolean {
        val oldPsd = findViewById<PsdEditText>(ResourceIds.old_psd_edit).text.toString()
        val newPsd = findViewById<PsdEditText>(ResourceIds.new_psd_edit).text.toString()
        val surePsd = findViewById<PsdEditText>(ResourceIds.sure_psd_edit).text.toString()
        // Only emptiness is checked, so a field holding just spaces counts as filled; content
        // rules are left to savePassword and the input filters.
        return if (oldPsd.isNotEmpty() && newPsd.isNotEmpty() && surePsd.isNotEmpty()) {
            true
        } else {
            false
        }
    }

    private lateinit var model: BriToolPsdModel

    override fun onClick(v: View?) {
        // Returns without acting whenever ComUtils.isFastClick() returns true, so no branch below
        // runs for that click.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            ResourceIds.title_left_btn -> finish()

            ResourceIds.parent_layout -> KeyboardUtils.hideSoftInput(this)

            // 修改密码
            ResourceIds.save_btn -> savePassword()
        }
    }

    /**
     * 修改密码
     */
    private fun savePassword() {
        val oldPsd = findViewById<PsdEditText>(ResourceIds.old_psd_edit).text.toString()
        val newPsd = findViewById<PsdEditText>(ResourceIds.new_psd_edit).text.toString()
        val surePsd = findViewById<PsdEditText>(ResourceIds.sure_psd_edit).text.toString()
        // The checks run in this order and stop at the first failure, each with its own snackbar:
        // strength from passwordValid, the literal substring "admin" (case-sensitive, so "Admin1"
        // passes this check), equality with the old password, then match with the confirmation.
        // The fields are read untrimmed here, while checkPsdLevel rated the trimmed text.
        if (!passwordValid) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ResourceIds.snackbar_layout),
                StringRes.com_err_pwd_level_not_fit
            )
            return
        }
        if (newPsd.contains("admin")) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ResourceIds.snackbar_layout),
                StringRes.com_err_psp_contains_admin
            )
            return
        }
        if (newPsd == oldPsd) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ResourceIds.snackbar_layout),
                StringRes.com_err_new_pwd_equal_old
            )
            return
        }
        if (newPsd != surePsd) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ResourceIds.snackbar_layout),
                StringRes.com_err_next_psp_err
            )
            return
        }
        // Nothing is sent to the model until the user confirms in this dialog.
        val dialog = ConfirmDialog(this)
        dialog.setHintText(StringRes.com_tips_save_restart_wifi_notice)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                // New password first, then old, matching the parameter order of changePassword.
                model.changePassword(newPsd, oldPsd)
            }
        })
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.bri_activity_tool_psd)
        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_title_admin_psd)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))
        // Must be assigned before observeAction and before any save, since both use this lateinit
        // field; ViewModelProvider returns the same instance across configuration changes.
        model = ViewModelProvider(this).get(BriToolPsdModel::class.java)
        initViews()
        setListener()
        observeAction()
    }

    /**
     * 监听动作结果
     */
    private fun observeAction() {
        // Only value 1 is acted on; the initial -1 and any other value fall through the when.
        // LiveData gives a new observer its current value, so a 1 posted earlier shows again after
        // the activity is recreated.
        model.action.observe(this, Observer {
            when (it) {

                // 旧密码错误
                1 -> {
                    SnackbarHelper.showResource(
                        findViewById<CoordinatorLayout>(ResourceIds.snackbar_layout),
                        StringRes.com_err_old_pwd
                    )
                }
            }
        })
    }

    private fun initViews() {
        // Sets the initial button state and strength display from the fields' current text, before
        // the watcher is attached.
        findViewById<TextView>(ResourceIds.save_btn).isEnabled = isSaveEnable()
        passwordValid = checkPsdLevel()
        findViewById<PsdEditText>(ResourceIds.old_psd_edit).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(ResourceIds.new_psd_edit).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(ResourceIds.sure_psd_edit).addTextChangedListener(textWatcher)

        // All three fields share one filter array; LengthFilter caps each at 16 characters.
        val filters = arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(16))
        findViewById<EditText>(ResourceIds.old_psd_edit).filters = filters
        findViewById<EditText>(ResourceIds.new_psd_edit).filters = filters
        findViewById<EditText>(ResourceIds.sure_psd_edit).filters = filters
    }

    /**
     * 校验密码强度
     * @return: true 密码可以用, false 密码不可用.
     */
    private fun checkPsdLevel(): Boolean {
        // Strength is judged on the trimmed new password, with "admin" as the first argument; for
        // example, "  abc" is rated as "abc".
        val psd = findViewById<PsdEditText>(ResourceIds.new_psd_edit).text.toString()
        when (VerifyUtils.checkPasswordLevel("admin", psd.trim())) {

            // Weak, mid and strong all return true. They differ only in how many bars are filled
            // (one, two or three) and in the label text.
            VerifyUtils.PASSWORD_LEVEL.PW_WEAK -> {
                findViewById<ImageView>(ResourceIds.psd_level_weak_img).setImageResource(DrawableIds2.com_shape_psd_weak_line)
                findViewById<ImageView>(ResourceIds.psd_level_mid_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
                findViewById<ImageView>(ResourceIds.psd_level_strong_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                findViewById<TextView>(ResourceIds.psd_level_txt).setText(StringRes.com_psd_level_weak)
                findViewById<TextView>(ResourceIds.psd_level_txt).setTextColor(ColorUtils.getColor(ColorIds.com_gray_7f))
                return true
            }

            VerifyUtils.PASSWORD_LEVEL.PW_MID -> {
                findViewById<ImageView>(ResourceIds.psd_level_weak_img).setImageResource(DrawableIds2.com_shape_psd_weak_line)
                findViewById<ImageView>(ResourceIds.psd_level_mid_img).setImageResource(DrawableIds2.com_shape_psd_mid_line)
                findViewById<ImageView>(ResourceIds.psd_level_strong_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                findViewById<TextView>(ResourceIds.psd_level_txt).setText(StringRes.com_psd_level_mid)
                findViewById<TextView>(ResourceIds.psd_level_txt).setTextColor(ColorUtils.getColor(ColorIds.com_gray_7f))
                return true
            }

            VerifyUtils.PASSWORD_LEVEL.PW_STRONG -> {
                findViewById<ImageView>(ResourceIds.psd_level_weak_img).setImageResource(DrawableIds2.com_shape_psd_weak_line)
                findViewById<ImageView>(ResourceIds.psd_level_mid_img).setImageResource(DrawableIds2.com_shape_psd_mid_line)
                findViewById<ImageView>(ResourceIds.psd_level_strong_img).setImageResource(DrawableIds2.com_shape_psd_strong_line)
                SnackbarHelper.dismiss()
                findViewById<TextView>(ResourceIds.psd_level_txt).setText(StringRes.com_psd_level_strong)
                findViewById<TextView>(ResourceIds.psd_level_txt).setTextColor(ColorUtils.getColor(ColorIds.com_gray_7f))
                return true
            }

            // Blanks every bar, shows the contains-admin snackbar while the user types, clears the
            // label and marks the password unusable.
            VerifyUtils.PASSWORD_LEVEL.PW_ADMIN -> {
                findViewById<ImageView>(ResourceIds.psd_level_weak_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
                findViewById<ImageView>(ResourceIds.psd_level_mid_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
                findViewById<ImageView>(ResourceIds.psd_level_strong_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)

                SnackbarHelper.showResource(
                    findViewById<CoordinatorLayout>(ResourceIds.snackbar_layout),
                    StringRes.com_err_psp_contains_admin
                )
                findViewById<TextView>(ResourceIds.psd_level_txt).setText("")
                return false
            }

            else -> {}
        }
        // Any other level, reached through the empty else, resets the display and returns false,
        // so savePassword refuses with the strength-level message.
        findViewById<ImageView>(ResourceIds.psd_level_weak_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
        findViewById<ImageView>(ResourceIds.psd_level_mid_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
        findViewById<ImageView>(ResourceIds.psd_level_strong_img).setImageResource(DrawableIds2.com_shape_psd_empty_line)
        SnackbarHelper.dismiss()
        findViewById<TextView>(ResourceIds.psd_level_txt).setText("")
        return false
    }

    /**
     * Only these three views use the activity as their click listener; onClick ignores any other
     * id.
     */
    private fun setListener() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.parent_layout).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.save_btn).setOnClickListener(this)
    }
}
