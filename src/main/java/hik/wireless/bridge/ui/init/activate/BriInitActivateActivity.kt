/*
 * Lets the user either activate a bridge device by setting a password or log in to one that is
 * already active, choosing the mode from the device info held in the view model. onCreate sets up
 * the layout and status bar, then registers the action observer, wires the listeners and runs
 * initData. initData picks the mode, and from then on the visibility of activate_layout is what
 * the text watchers and submitPassword check to tell the two modes apart. In activate mode, each
 * edit re-rates password strength and gates the next button. The model then reports an integer
 * action that closes this screen and routes to one of three follow-up screens.
 */
package hik.wireless.bridge.ui.init.activate

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import app.ui.filter.PasswordInputFilter
import app.span.SnackbarHelper
import app.util.ComUtils
import app.core.AppManager
import com.hikvision.hikwifi.R.drawable as DrawableIds
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes

import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.bri_activity_init_activate.*

@Route(path = "/bridge/init_activate_activity")
class BriInitActivateActivity : BriBaseActivity(), View.OnClickListener {

    // Assigned in onCreate before any listener or observer is set up; lateinit means any earlier
    // access throws.
    lateinit var model: BriInitActivateModel
    // Set once in initData from the device bean; the later mode checks read activate_layout
    // visibility rather than this flag.
    var isActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.bri_activity_init_activate)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        model = ViewModelProvider(this).get(BriInitActivateModel::class.java)
        // Must come after the model is assigned, because the observer subscribes to model.action.
        observeAction()
        setListener()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen loses focus, so it is not left open over the next
        // screen.
        KeyboardUtils.hideSoftInput(this)
    }

    private fun setListener() {
        title_left_btn.setOnClickListener(this)
        body_layout.setOnClickListener(this)
        next_btn.setOnClickListener(this)
        psd_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // In login mode there is no strength check, so next is enabled as soon as the
                // password is non-empty; in activate mode the strength rating decides.
                if (activate_layout.visibility != View.GONE) {
                    updatePasswordLevel()
                } else {
                    next_btn.isEnabled = !TextUtils.isEmpty(psd_edit.text)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        sure_psd_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The confirm field is not rated itself, but re-running the rating keeps next in
                // step with whether the confirm text is empty.
                if (activate_layout.visibility != View.GONE) {
                    updatePasswordLevel()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // One filter array is shared by both fields, so they accept the same characters and are
        // both capped at 16 characters.
        val filters = arrayOf<InputFilter>(PasswordInputFilter(), InputFilter.LengthFilter(16))
        psd_edit.setFilters(filters)
        sure_psd_edit.setFilters(filters)
    }

    // The bars fill in order, weak then mid then strong; for example PW_MID fills the weak and mid
    // bars and leaves strong empty. Next is enabled only for weak, mid or strong ratings, and only
    // when the confirm field is non-empty.
    private fun updatePasswordLevel() {
        // Strength is rated against the user name "admin", and only the first field is rated.
        val level = VerifyUtils.checkPasswordLevel("admin", psd_edit.text.toString())
        when (level) {
            VerifyUtils.PASSWORD_LEVEL.PW_WEAK -> {
                psd_level_weak_img.setImageResource(DrawableIds.com_shape_psd_weak_line)
                psd_level_mid_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                psd_level_strong_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                psd_level_txt.setText(StringRes.com_psd_level_weak)
                next_btn.isEnabled = !TextUtils.isEmpty(sure_psd_edit.text)
            }
            VerifyUtils.PASSWORD_LEVEL.PW_MID -> {
                psd_level_weak_img.setImageResource(DrawableIds.com_shape_psd_weak_line)
                psd_level_mid_img.setImageResource(DrawableIds.com_shape_psd_mid_line)
                psd_level_strong_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                psd_level_txt.setText(StringRes.com_psd_level_mid)
                next_btn.isEnabled = !TextUtils.isEmpty(sure_psd_edit.text)
            }
            VerifyUtils.PASSWORD_LEVEL.PW_STRONG -> {
                psd_level_weak_img.setImageResource(DrawableIds.com_shape_psd_weak_line)
                psd_level_mid_img.setImageResource(DrawableIds.com_shape_psd_mid_line)
                psd_level_strong_img.setImageResource(DrawableIds.com_shape_psd_strong_line)
                SnackbarHelper.dismiss()
                psd_level_txt.setText(StringRes.com_psd_level_strong)
                next_btn.isEnabled = !TextUtils.isEmpty(sure_psd_edit.text)
            }
            // This is the only branch that shows a snackbar instead of dismissing one; it clears
            // the bars and blocks submission.
            VerifyUtils.PASSWORD_LEVEL.PW_ADMIN -> {
                psd_level_weak_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                psd_level_mid_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                psd_level_strong_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                psd_level_txt.text = ""
                next_btn.isEnabled = false
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_psp_contains_admin)
            }
            else -> {
                psd_level_weak_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                psd_level_mid_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                psd_level_strong_img.setImageResource(DrawableIds.com_shape_psd_empty_line)
                SnackbarHelper.dismiss()
                psd_level_txt.text = ""
                next_btn.isEnabled = false
            }
        }
    }

    private fun initData() {
        // Next starts disabled, and in login mode it stays that way until the first edit fires a
        // watcher.
        next_btn.isEnabled = false
        val devValue = model.devInfo.value
        if (devValue == null) {
            LogUtils.e("BriInitActivateActivity initData devValue is null ")
            finish()
        }
        // Falls back to false, which means activate mode, when any link in the chain is null.
        isActive = devValue?.devBean?.active ?: false
        LogUtils.i("BriInitActivateActivity initData isActive --> $isActive")
        if (isActive) {
            title_txt.setText(StringRes.com_login)
            next_btn.setText(StringRes.com_login)
            top_tips_txt.setText(StringRes.com_login_tips)
            // Hiding this layout switches the watchers and submitPassword into login mode.
            activate_layout.visibility = View.GONE
        } else {
            title_txt.setText(StringRes.com_activate)
            next_btn.setText(StringRes.com_activate)
            top_tips_txt.setText(StringRes.com_activate_tips)
            activate_layout.visibility = View.VISIBLE
            // Brings the bars, label and next button in line with whatever text the field already
            // holds.
            updatePasswordLevel()
        }
    }

    private fun observeAction() {
        // Code 1 opens the main screen, 2 opens init_net and 3 opens init_local_net; any other
        // value is ignored. Each handled code clears the rebooting flag before finishing and
        // navigating.
        model.action.observe(this, Observer<Int?> {
            when (it) {
                1 -> {
                    AppManager.setRebooting(false)
                    finish()
                    ARouter.getInstance().build("/bridge/main_activity").navigation()
                }
                2 -> {
                    AppManager.setRebooting(false)
                    finish()
                    ARouter.getInstance().build("/bridge/init_net_activity").navigation()
                }
                3 -> {
                    AppManager.setRebooting(false)
                    finish()
                    ARouter.getInstance().build("/bridge/init_local_net_activity").navigation()
                }
            }
        })
    }

    override fun onClick(view: View?) {
        // This global guard drops rapid repeated taps on any of the registered views.
        if (ComUtils.isFastClick()) {
            return
        }
        when (view?.id) {
            ResourceIds.title_left_btn -> {
                finish()
            }
            // Tapping the background dismisses the snackbar and closes the keyboard.
            ResourceIds.body_layout -> {
                SnackbarHelper.dismiss()
                KeyboardUtils.hideSoftInput(view)
            }
            ResourceIds.next_btn -> {
                submitPassword(ResourceIds.next_btn)
            }
        }
    }

    private fun submitPassword(id: Int) {
        // A per-id guard that runs on top of the global one in onClick.
        if (ComUtils.isFastClickById(id)) {
            return
        }

        SnackbarHelper.dismiss()
        val psp = psd_edit.text.toString()
        // Login mode sends the password as typed, with no strength or match checks.
        if (activate_layout.visibility == View.GONE) {
            //已激活
            model.login(psp)
        } else {
            val nextPsp = sure_psd_edit.text.toString()
            // Only the confirm text is checked here, but because a mismatch is rejected next, an
            // accepted password never contains admin.
            if (VerifyUtils.containsAdmin(nextPsp)) {
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_psp_contains_admin)
                return
            }
            // For example, "abc123" against "abc124" shows the mismatch error and returns without
            // calling the model.
            if (psp != nextPsp) {
                SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_next_psp_err)
                return
            }
            //未激活
            KeyboardUtils.hideSoftInput(this)
            // The result comes back through model.action and is handled in observeAction.
            model.activate(psp)
        }
    }

}
