/*
 * Drives the router initialization screen, which either logs in to a device or sets its password.
 * The view model's devInfo decides the starting mode in initData, and for one device type the mode
 * arrives later through the model's action codes 3 and 4. The visibility of activate_layout is the
 * shared mode flag: GONE means login and visible means password entry. The button handler and both
 * text watchers branch on that flag. Action code 2 ends the screen, sending active devices through
 * a work mode check and inactive ones to network configuration.
 */
package hik.wireless.router.ui.init.activate

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.util.ComUtils
import app.core.AppManager
import app.ui.base.Routes
import app.ui.filter.PasswordInputFilter
import app.ui.filter.strict.StrictPsdCharFilter
import acap.util.LocationFormatter

import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

/**
 * [无线路由器-初始化]激活界面
 *
 */
@Route(path = "/router/activate_activity")
class RouInitActivateActivity : AppCompatActivity() {
    /**
     * Set from devBean.active in initData. The action observer reads it later to choose between
     * the work mode check and network configuration, and between the set password and activate
     * texts.
     */
    private var isActivate = false
    /**
     * Stays -1 when devInfo is missing; otherwise it holds devBean.localType, and only value 6
     * takes the checkPsdStatus path.
     */
    private var devType = -1
    /**
     * Obtained in onCreate before any other setup, because observeAction, setListener and initData
     * all use it.
     */
    private lateinit var model: RouInitActivateModel
    /* 标识符，是否是来自modifyPwd，如果返回关闭，需要回退到设备列表 */
    private var fromModifyPwd = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_init_activate)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Pushes the title bar below the status bar, which was made transparent just above.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        model = ViewModelProvider(this).get(RouInitActivateModel::class.java)
        // Observers and listeners are attached before initData, so they exist even when initData
        // closes the activity early for missing device info.
        observeAction()
        setListener()
        initData()
    }

    /**
     * Back closes the screen and, when the modify-password flag is 1, also opens the device list.
     * It returns false without passing the event to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SnackbarHelper.dismiss()
            finish()
            if (fromModifyPwd == 1) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hides the soft keyboard each time the activity pauses, including when it finishes to
     * navigate elsewhere.
     */
    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }

    private fun initData() {
        // Any value other than 1, including the default 0 when the extra is absent, makes back a
        // plain finish.
        fromModifyPwd = intent.getIntExtra("key_form_modify_pwd", 0)
        // Without device info nothing can be shown, so the activity closes and devType and
        // isActivate keep their defaults.
        if (model.devInfo.value == null) {
            LogUtils.e("Sadp Info is empty -->")
            finish()
            return
        }
        isActivate = model.devInfo.value!!.devBean.active
        devType = model.devInfo.value!!.devBean.localType
        LogUtils.i("RouInitActivate: initData --> mIsActivate:$isActivate mDevType:$devType")

        // Starts disabled; only the text watchers or updatePasswordLevel enable it once input is
        // present.
        findViewById<TextView>(ViewIds.next_btn).isEnabled = false
        // For type 6 the mode is left open here and set when checkPsdStatus leads to action 3 or
        // 4. Other types pick login when already active and activation otherwise.
        if (devType == 6) {
            model.checkPsdStatus()
        } else {
            if (isActivate) {
                findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_login)
                findViewById<TextView>(ViewIds.next_btn).setText(StringRes.com_login)
                findViewById<TextView>(ViewIds.top_tips_txt).setText(StringRes.com_login_tips)
                findViewById<RelativeLayout>(ViewIds.activate_layout).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_activate)
                findViewById<TextView>(ViewIds.next_btn).setText(StringRes.com_activate)
                findViewById<TextView>(ViewIds.top_tips_txt).setText(StringRes.com_activate_tips)
                findViewById<RelativeLayout>(ViewIds.activate_layout).visibility = View.VISIBLE
                // Runs once on entry so the strength bars, label and button match the current
                // field contents.
                updatePasswordLevel()
            }
        }
    }

    /**
     * 查询设备工作模式后跳转
     * 中继类设备需先查询工作模式，其他设备直接跳转
     */
    private fun checkWorkModeAndNavigate() {
        // The description comes from the current login in AppManager, while the route below uses
        // the model's devInfo type. An empty description is used when any link in the chain is
        // null.
        val deviceDesc = AppManager.curLogin?.devBean?.deviceDesc ?: ""
        // Only devices that isRepeater accepts wait for the asynchronous work mode result, and the
        // screen stays open until the callback runs.
        if (LocationFormatter.isRepeater(deviceDesc)) {
            model.fetchWorkMode(object : RouInitActivateModel.WorkModeListener {
                override fun onResult(repeater: Boolean) {
                    LogUtils.i("requestWorkMode==$repeater")
                    // A device working as a repeater gets a failure toast and the screen stays
                    // open. Otherwise the screen closes and opens the route for its local type, or
                    // for type 0 when that info is null.
                    if (repeater) {
                        ToastUtil.showFailRes(StringRes.com_dev_not_support_manage_by_repeater)
                    } else {
                        finish()
                        ARouter.getInstance()
                            .build(Routes.pathOf(model.devInfo.value?.devBean?.localType ?: 0))
                            .navigation()
                    }
                }
            })
        } else {
            finish()
            ARouter.getInstance().build(Routes.pathOf(model.devInfo.value?.devBean?.localType ?: 0)).navigation()
        }
    }

    /**
     * 跳转网络配置界面
     */
    private fun openNetworkConfig() {
        finish()
        ARouter.getInstance().build("/router/network_cfg_activity").navigation()
    }

    private fun observeAction() {
        // Code 2 leaves the screen, 3 switches to login mode and 4 switches to password entry;
        // null and other values are ignored.
        model.action.observe(this, Observer<Int> { integer ->
            if (integer == null) return@Observer
            if (integer == 2) {
                // isActivate is read when the action arrives, so it holds the value set in
                // initData.
                if (isActivate) checkWorkModeAndNavigate() else openNetworkConfig()
            } else if (integer == 3) {
                findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_login)
                findViewById<TextView>(ViewIds.next_btn).setText(StringRes.com_login)
                findViewById<TextView>(ViewIds.top_tips_txt).setText(StringRes.com_login_tips)
                findViewById<RelativeLayout>(ViewIds.activate_layout).visibility = View.GONE
            } else if (integer == 4) {
                // Both branches show the password fields and differ only in their texts: an active
                // device is asked to set a password, and an inactive one to activate.
                if (isActivate) {
                    findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_set_psd)
                    findViewById<TextView>(ViewIds.next_btn).setText(StringRes.com_set_psd)
                    findViewById<TextView>(ViewIds.top_tips_txt).setText(StringRes.com_set_psd_tips)
                    findViewById<RelativeLayout>(ViewIds.activate_layout).visibility = View.VISIBLE
                    updatePasswordLevel()
                } else {
                    findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_activate)
                    findViewById<TextView>(ViewIds.next_btn).setText(StringRes.com_activate)
                    findViewById<TextView>(ViewIds.top_tips_txt).setText(StringRes.com_activate_tips)
                    findViewById<RelativeLayout>(ViewIds.activate_layout).visibility = View.VISIBLE
                    updatePasswordLevel()
                }
            }
        })
    }

    private fun setListener() {
        // Tapping empty body area dismisses any snackbar and hides the keyboard.
        findViewById<RelativeLayout>(ViewIds.body_layout).setOnClickListener(HideKeyboardListener)
        // Same behaviour as the hardware back key, so keep the two in step.
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SnackbarHelper.dismiss()
                finish()
                if (fromModifyPwd == 1) {
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                }
            }
        })
        findViewById<TextView>(ViewIds.next_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores a tap that isFastClickById reports as too soon after the previous one on
                // this view id.
                if (ComUtils.isFastClickById(v.id)) return
                SnackbarHelper.dismiss()
                val psd = findViewById<PsdEditText>(ViewIds.psd_edit).text.toString()
                // The mode is read from activate_layout visibility at click time: GONE sends the
                // password to login, otherwise the activation checks run.
                if (findViewById<RelativeLayout>(ViewIds.activate_layout).visibility == View.GONE) {
                    model.login(psd)
                } else {
                    val surePsd = findViewById<PsdEditText>(ViewIds.sure_psd_edit).text.toString()
                    // The checks run in order, so a password containing admin shows only that
                    // error. For example, admin123 with confirmation admin12 reports the admin
                    // error, not the mismatch.
                    if (psd.contains("admin")) {
                        SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_psp_contains_admin)
                        return
                    }
                    if (psd != surePsd) {
                        SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_next_psp_err)
                        return
                    }
                    model.activate(psd)
                }
            }
        })
        // In password mode every edit recomputes strength; in login mode the button simply follows
        // whether this field is empty.
        findViewById<PsdEditText>(ViewIds.psd_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<RelativeLayout>(ViewIds.activate_layout).visibility != View.GONE) {
                    updatePasswordLevel()
                } else {
                    findViewById<TextView>(ViewIds.next_btn).isEnabled = !TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.psd_edit).text)
                }
            }
        })
        // Confirmation edits matter only in password mode, where the button's enabled state
        // depends on this field being non-empty.
        findViewById<PsdEditText>(ViewIds.sure_psd_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<RelativeLayout>(ViewIds.activate_layout).visibility != View.GONE) {
                    updatePasswordLevel()
                }
            }
        })

        // 根据设备型号选择密码输入过滤器
        val deviceDesc: String = AppManager.curLogin?.devBean?.deviceDesc ?: ""
        // Both fields share one filter array with a 16 character cap. Devices that isStrictPsd
        // accepts get StrictPsdCharFilter, and all others get PasswordInputFilter.
        val inputFilters: Array<InputFilter?> = when {
            LocationFormatter.isStrictPsd(deviceDesc) -> arrayOf(StrictPsdCharFilter(), InputFilter.LengthFilter(16))
            else -> arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(16))
        }
        findViewById<PsdEditText>(ViewIds.psd_edit).filters = inputFilters
        findViewById<PsdEditText>(ViewIds.sure_psd_edit).filters = inputFilters
    }

    /**
     * Fills the three strength bars cumulatively from the level VerifyUtils reports for psd_edit,
     * and updates the label and button to match. The button is enabled only for weak, mid or
     * strong, and only when the confirmation is non-empty; whether the two fields match is left to
     * the click handler. Example: a strong password with an empty confirmation lights all three
     * bars but keeps the button disabled until a character is typed in the confirmation.
     */
    private fun updatePasswordLevel() {
        when (VerifyUtils.checkPasswordLevel("admin", findViewById<PsdEditText>(ViewIds.psd_edit).text.toString())) {
            // This level clears the bars and label, disables the button and shows the admin error
            // snackbar instead of dismissing it.
            VerifyUtils.PASSWORD_LEVEL.PW_ADMIN -> {
                findViewById<ImageView>(ViewIds.psd_level_weak_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                findViewById<ImageView>(ViewIds.psd_level_mid_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                findViewById<ImageView>(ViewIds.psd_level_strong_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                findViewById<TextView>(ViewIds.psd_level_txt).text = ""
                findViewById<TextView>(ViewIds.next_btn).isEnabled = false
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(ViewIds.snackbar_layout), StringRes.com_err_psp_contains_admin)
            }
            VerifyUtils.PASSWORD_LEVEL.PW_WEAK -> {
                findViewById<ImageView>(ViewIds.psd_level_weak_img).setImageResource(ResDrawable.com_shape_psd_weak_line)
                findViewById<ImageView>(ViewIds.psd_level_mid_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                findViewById<ImageView>(ViewIds.psd_level_strong_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                findViewById<TextView>(ViewIds.psd_level_txt).setText(StringRes.com_psd_level_weak)
                findViewById<TextView>(ViewIds.next_btn).isEnabled = !TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.sure_psd_edit).text)
            }
            VerifyUtils.PASSWORD_LEVEL.PW_MID -> {
                findViewById<ImageView>(ViewIds.psd_level_weak_img).setImageResource(ResDrawable.com_shape_psd_weak_line)
                findViewById<ImageView>(ViewIds.psd_level_mid_img).setImageResource(ResDrawable.com_shape_psd_mid_line)
                findViewById<ImageView>(ViewIds.psd_level_strong_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                findViewById<TextView>(ViewIds.psd_level_txt).setText(StringRes.com_psd_level_mid)
                findViewById<TextView>(ViewIds.next_btn).isEnabled = !TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.sure_psd_edit).text)
            }
            VerifyUtils.PASSWORD_LEVEL.PW_STRONG -> {
                findViewById<ImageView>(ViewIds.psd_level_weak_img).setImageResource(ResDrawable.com_shape_psd_weak_line)
                findViewById<ImageView>(ViewIds.psd_level_mid_img).setImageResource(ResDrawable.com_shape_psd_mid_line)
                findViewById<ImageView>(ViewIds.psd_level_strong_img).setImageResource(ResDrawable.com_shape_psd_strong_line)
                SnackbarHelper.dismiss()
                findViewById<TextView>(ViewIds.psd_level_txt).setText(StringRes.com_psd_level_strong)
                findViewById<TextView>(ViewIds.next_btn).isEnabled = !TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.sure_psd_edit).text)
            }
            else -> {
                findViewById<ImageView>(ViewIds.psd_level_weak_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                findViewById<ImageView>(ViewIds.psd_level_mid_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                findViewById<ImageView>(ViewIds.psd_level_strong_img).setImageResource(ResDrawable.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                findViewById<TextView>(ViewIds.psd_level_txt).text = ""
                findViewById<TextView>(ViewIds.next_btn).isEnabled = false
            }
        }
    }
}
