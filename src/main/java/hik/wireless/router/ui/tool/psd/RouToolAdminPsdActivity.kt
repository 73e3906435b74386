/*
 * Screen for changing the router admin password. All three password fields share one TextWatcher.
 * It enables the save button when every field has text and redraws the strength bars for the new
 * password, keeping that verdict in saveEnabled. Tapping save runs submitPsdChange, which checks
 * the cached verdict and three local rules in order, then passes the new and old passwords to
 * AdminPasswordViewModel. The outcome returns through the view model's action LiveData, which is
 * observed from onCreate. onCreate must set the content view first, because every helper looks its
 * views up by id.
 */
package hik.wireless.router.ui.tool.psd

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils

import acap.util.LocationFormatter
import app.core.AppManager
import app.password.AdminPasswordViewModel
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.SnackbarHelper
import app.ui.filter.PasswordInputFilter
import app.ui.filter.strict.StrictPsdCharFilter

import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

/**
 * 修改管理员密码界面
 */
@Route(path = "/router/tool_admin_psd_activity")
class RouToolAdminPsdActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before observeActionResult runs; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AdminPasswordViewModel
    /**
     * Holds the last result of checkNewPsdLevel, not the button's enabled state; submitPsdChange
     * refuses to submit while this is false.
     */
    private var saveEnabled = false

    /**
     * One watcher serves all three fields, so typing in any field, even the old or confirm one,
     * recomputes both the button state and the new password's strength.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val save_btn = findViewById<TextView>(ViewIds.save_btn)
            // The button follows only the non-empty rule, so it can be enabled while the new
            // password is still unacceptable; that case is caught at submit time.
            save_btn.isEnabled = isSaveEnable
            // 检测密码是否符合规则
            val checkNewPsdLevel = checkNewPsdLevel()
            // Computed after the button update, so a rejected password leaves the button clickable
            // but makes submit show the level error.
            saveEnabled = checkNewPsdLevel
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * 检查新密码是否合法
     * @return 返回检测结果
     */
    private fun checkNewPsdLevel(): Boolean {
        val new_psd_edit = findViewById<PsdEditText>(ViewIds.new_psd_edit)
        val new_pw = new_psd_edit.text.toString()
        // The account name "admin" is passed along with the candidate; the returned level may be
        // null, which skips the when and drops to the reset path below.
        val level = VerifyUtils.checkPasswordLevel("admin", new_pw)
        if (level != null) {
            // Each accepted level fills a prefix of the three bars: weak lights one, mid two,
            // strong all three. All three return true. Only PW_ADMIN, null or an unlisted level
            // returns false.
            when (level) {
                VerifyUtils.PASSWORD_LEVEL.PW_WEAK -> {
                    val psd_level_weak_img = findViewById<ImageView>(ViewIds.psd_level_weak_img)
                    val psd_level_mid_img = findViewById<ImageView>(ViewIds.psd_level_mid_img)
                    val psd_level_strong_img = findViewById<ImageView>(ViewIds.psd_level_strong_img)
                    psd_level_weak_img.setImageResource(ResDrawable.com_shape_psd_weak_line)
                    psd_level_mid_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
                    psd_level_strong_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
                    // Clears any admin warning shown by an earlier keystroke once the password no
                    // longer triggers it.
                    SnackbarHelper.dismiss()
                    val psd_level_txt = findViewById<TextView>(ViewIds.psd_level_txt)
                    psd_level_txt.setText(StringRes.com_psd_level_weak)
                    psd_level_txt.setTextColor(ColorUtils.getColor(ColorIds.com_gray_7f))
                    return true
                }
                VerifyUtils.PASSWORD_LEVEL.PW_MID -> {
                    val psd_level_weak_img = findViewById<ImageView>(ViewIds.psd_level_weak_img)
                    val psd_level_mid_img = findViewById<ImageView>(ViewIds.psd_level_mid_img)
                    val psd_level_strong_img = findViewById<ImageView>(ViewIds.psd_level_strong_img)
                    psd_level_weak_img.setImageResource(ResDrawable.com_shape_psd_weak_line)
                    psd_level_mid_img.setImageResource(ResDrawable.com_shape_psd_mid_line)
                    psd_level_strong_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
                    SnackbarHelper.dismiss()
                    val psd_level_txt = findViewById<TextView>(ViewIds.psd_level_txt)
                    psd_level_txt.setText(StringRes.com_psd_level_mid)
                    psd_level_txt.setTextColor(ColorUtils.getColor(ColorIds.com_gray_7f))
                    return true
                }
                VerifyUtils.PASSWORD_LEVEL.PW_STRONG -> {
                    val psd_level_weak_img = findViewById<ImageView>(ViewIds.psd_level_weak_img)
                    val psd_level_mid_img = findViewById<ImageView>(ViewIds.psd_level_mid_img)
                    val psd_level_strong_img = findViewById<ImageView>(ViewIds.psd_level_strong_img)
                    psd_level_weak_img.setImageResource(ResDrawable.com_shape_psd_weak_line)
                    psd_level_mid_img.setImageResource(ResDrawable.com_shape_psd_mid_line)
                    psd_level_strong_img.setImageResource(ResDrawable.com_shape_psd_strong_line)
                    SnackbarHelper.dismiss()
                    val psd_level_txt = findViewById<TextView>(ViewIds.psd_level_txt)
                    psd_level_txt.setText(StringRes.com_psd_level_strong)
                    psd_level_txt.setTextColor(ColorUtils.getColor(ColorIds.com_gray_7f))
                    return true
                }
                // Rejects the candidate while typing: bars are emptied, the label is blanked and
                // the admin error is shown at once, not only on submit.
                VerifyUtils.PASSWORD_LEVEL.PW_ADMIN -> {
                    val psd_level_weak_img = findViewById<ImageView>(ViewIds.psd_level_weak_img)
                    val psd_level_mid_img = findViewById<ImageView>(ViewIds.psd_level_mid_img)
                    val psd_level_strong_img = findViewById<ImageView>(ViewIds.psd_level_strong_img)
                    psd_level_weak_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
                    psd_level_mid_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
                    psd_level_strong_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
                    SnackbarHelper.show(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_psp_contains_admin)
                    val psd_level_txt = findViewById<TextView>(ViewIds.psd_level_txt)
                    psd_level_txt.setText("")
                    return false
                }
                else -> {}
            }
        }
        // Reset path for a null or unlisted level: empty bars, no snackbar, blank label and false,
        // so submit is blocked.
        val psd_level_weak_img = findViewById<ImageView>(ViewIds.psd_level_weak_img)
        val psd_level_mid_img = findViewById<ImageView>(ViewIds.psd_level_mid_img)
        val psd_level_strong_img = findViewById<ImageView>(ViewIds.psd_level_strong_img)
        psd_level_weak_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
        psd_level_mid_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
        psd_level_strong_img.setImageResource(ResDrawable.com_shape_psd_empty_line)
        SnackbarHelper.dismiss()
        val psd_level_txt: TextView = findViewById(ViewIds.psd_level_txt)
        psd_level_txt.text = ""
        return false
    }

    /**
     * 提交密码修改
     */
    private fun submitPsdChange() {
        // Removes the previous message first, so only the message from this attempt stays on
        // screen.
        SnackbarHelper.dismiss()
        val old_psd_edit = findViewById<PsdEditText>(ViewIds.old_psd_edit)
        val new_psd_edit = findViewById<PsdEditText>(ViewIds.new_psd_edit)
        val sure_psd_edit = findViewById<PsdEditText>(ViewIds.sure_psd_edit)
        val oldPsd = old_psd_edit.text.toString()
        val newPsd = new_psd_edit.text.toString()
        val surePsd = sure_psd_edit.text.toString()

        // Checks run in a fixed order and stop at the first failure: cached strength, the "admin"
        // substring, equality with the old password, then the confirmation. Strength is not
        // re-evaluated here; the value from the last text change is used.
        if (!saveEnabled) {
            SnackbarHelper.show(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_pwd_level_not_fit)
            return
        }

        // 新密码不能包含admin
        if (newPsd.contains("admin")) {
            // contains is case-sensitive here, so a password such as "Admin123" passes this check;
            // only the strength check above could reject it.
            SnackbarHelper.show(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_psp_contains_admin)
            return
        }

        // 新旧密码不能相同
        if (newPsd == oldPsd) {
            SnackbarHelper.show(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_new_pwd_equal_old)
            return
        }

        // 确认密码
        if (newPsd != surePsd) {
            SnackbarHelper.show(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_next_psp_err)
            return
        }

        var isLocal = false
        // A missing device info or bean gives -1, which leaves isLocal false. Both 1 and 2 mark
        // the device as local: 1 matches directly, and 2 falls to the else branch and matches
        // there.
        val localType: Int = AppManager.AppSettings.getDevJsonInfo()?.devBean?.localType ?: -1
        if (localType == 1) {
            isLocal = true
        } else {
            val localType: Int = AppManager.AppSettings.getDevJsonInfo()?.devBean?.localType ?: -1
            if (localType == 2) {
                isLocal = true
            }
        }

        // 提交修改
        viewModel.modifyAdminPassword(newPsd, oldPsd, isLocal)
    }

    /**
     * 监听viewmodel返回结果
     */
    private fun observeActionResult() {
        // The observer is tied to this activity's lifecycle. Only a response of 0 is handled, by
        // showing the wrong-old-password error; other values change nothing on this screen.
        viewModel.action.observe(this, Observer { response ->
            if (response == 0) {
                SnackbarHelper.show(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_old_pwd)
            }
        })
    }

    /**
     * 保存按钮能否点击
     */
    private val isSaveEnable: Boolean
        get() {
            // Only emptiness is checked here; length is capped separately by the 16-character
            // filters set in onCreate.
            val old_psd_edit = findViewById<PsdEditText>(ViewIds.old_psd_edit)
            val new_psd_edit = findViewById<PsdEditText>(ViewIds.new_psd_edit)
            val sure_psd_edit = findViewById<PsdEditText>(ViewIds.sure_psd_edit)
            val oldPsd = old_psd_edit.text.toString()
            val newPsd = new_psd_edit.text.toString()
            val surePsd = sure_psd_edit.text.toString()
            return oldPsd.length > 0 && newPsd.length > 0 && surePsd.length > 0
        }

    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch, so the click is ignored.
        val id = v?.id
        if (id == ViewIds.title_left_btn) {
            // Leaves without saving; any unsubmitted input is discarded.
            finish()
        } else if (id == ViewIds.parent_layout) {
            // 点击屏幕其他区域隐藏键盘
            KeyboardUtils.hideSoftInput(this@RouToolAdminPsdActivity)
        } else if (id == ViewIds.save_btn) {
            // 保存修改
            submitPsdChange()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById, including those inside isSaveEnable and
        // checkNewPsdLevel called below.
        setContentView(LayoutRes2.rou_activity_tool_admin_psd)
        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(AdminPasswordViewModel::class.java)

        val title = findViewById<TextView>(ViewIds.title_txt)
        title.setText(StringRes.com_title_admin_psd)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is made transparent above, so the title bar is pushed down by its height
        // to avoid overlapping it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        // The result observer is registered before any button can trigger a submit.
        observeActionResult()

        // 保存按钮是否可点击（3个输入框全部不为空）
        val save_btn = findViewById<TextView>(ViewIds.save_btn)
        // Evaluated once before the watcher is attached, so the initial button and strength state
        // match the text the layout starts with.
        save_btn.isEnabled = isSaveEnable
        // 检查新密码是否合法
        saveEnabled = checkNewPsdLevel()

        // 事件监听
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.parent_layout).setOnClickListener(this)
        val save_btn2 = findViewById<TextView>(ViewIds.save_btn)
        save_btn2.setOnClickListener(this)
        // Listeners are attached only after the initial evaluation, so later edits drive both
        // checks through the watcher.
        findViewById<PsdEditText>(ViewIds.old_psd_edit).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(ViewIds.new_psd_edit).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(ViewIds.sure_psd_edit).addTextChangedListener(textWatcher)

        // 设置密码过滤器
        var psdInputFilters = arrayOf<InputFilter>(PasswordInputFilter(), InputFilter.LengthFilter(16))
        // 特定设备使用更严格的字符过滤
        val devDesc = AppManager.AppSettings.getDevJsonInfo()?.let { it.devBean?.deviceDesc } ?: ""
        // The filter set is chosen once per creation from the device description; missing device
        // info passes "" here. Both sets keep the 16-character cap and differ only in the
        // character filter.
        if (LocationFormatter.isSpecialDeviceDesc(devDesc)) {
            psdInputFilters = arrayOf<InputFilter>(StrictPsdCharFilter(), InputFilter.LengthFilter(16))
        }
        // The same filter array instance is given to all three fields, so old, new and confirm
        // input obey identical character and length rules.
        findViewById<PsdEditText>(ViewIds.old_psd_edit).filters = psdInputFilters
        findViewById<PsdEditText>(ViewIds.new_psd_edit).filters = psdInputFilters
        findViewById<PsdEditText>(ViewIds.sure_psd_edit).filters = psdInputFilters
    }
}
