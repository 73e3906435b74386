/*
 * Lets the user log in to a device that is already active, or activate it with a new password.
 * onCreate gets the ViewModel, observes its action codes, registers listeners, and then reads the
 * device's active flag to choose the login or activation layout. In activation mode, any edit to
 * either password field reruns the strength check. That check draws the strength bars and enables
 * the next button only for an acceptable level with a non-empty confirmation. In login mode, the
 * button needs only a non-empty password. The model reports results as action codes: 1 opens the
 * main page and 2 moves to the next setup step.
 */
package hik.wireless.acap.ui.init.ac

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils

import com.hikvision.hikwifi.R
import app.health.DeviceUtils2
import app.span.SnackbarHelper
import app.ui.filter.PasswordInputFilter

import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

import kotlinx.android.synthetic.main.acap_activity_init_ac.*

@Route(path = "/acap/init_ac_activity")
class ACAPInitACActivity : AppCompatActivity() {
    private lateinit var model: ACAPInitACModel
    // Set once in updateActivationUi, and then read by every listener to choose login behaviour or
    // activation behaviour.
    private var activated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_init_ac)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        // The model must exist before observeActions and updateActivationUi read its LiveData.
        model = ViewModelProvider(this).get(ACAPInitACModel::class.java)

        observeActions()

        setListener()
        // The next button starts disabled here. The text watchers or the strength check enable it
        // later.
        updateActivationUi()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }

    private fun observeActions() {
        // 1 opens the main page, 2 continues the initialisation
        model.action.observe(this, Observer {
            // Codes other than 1 and 2 are ignored.
            when (it) {
                1 -> {
                    navigateToMain()
                }

                2 -> {
                    navigateToNext()
                }
            }
        })
    }

    private fun navigateToMain() {
        ARouter.getInstance()
            .build("/acap/main_activity")
            .navigation()
    }

    private fun navigateToNext() {
        // Finishing first means pressing back on the next screen does not return here.
        finish()
        // A wireless hub model goes to the network configuration step, and any other model goes to
        // the AP step.
        if (DeviceUtils2.isWirelessHubModel()) {
            ARouter.getInstance()
                .build("/acap/init_net_cfg_activity")
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/acap/init_ap_activity")
                .navigation()
        }
    }

    private fun updateActivationUi() {
        // The !! throws NullPointerException if the model's device info LiveData has no value when
        // the screen opens.
        val devInfo = model.getDevInfo().value!!
        activated = devInfo.devBean.active
        next_btn.isEnabled = false
        if (activated) {
            title_txt.setText(R.string.com_login)
            next_btn.setText(R.string.com_login)
            top_tips_txt.setText(R.string.com_login_tips)
            activate_layout.visibility = View.GONE
        } else {
            title_txt.setText(R.string.com_activate)
            next_btn.setText(R.string.com_activate)
            top_tips_txt.setText(R.string.com_activate_tips)
            activate_layout.visibility = View.VISIBLE
            updatePasswordLevel()
        }
    }

    private fun setListener() {
        activity_layout.setOnClickListener {
            SnackbarHelper.dismiss()
            KeyboardUtils.hideSoftInput(this)
        }

        title_left_btn.setOnClickListener {
            finish()
        }

        next_btn.setOnClickListener {
            SnackbarHelper.dismiss()
            val password = psd_edit.getText().toString()
            if (activated) {
                model.login(password)
            } else {
                val surePassword = sure_psd_edit.getText().toString()
                // The check is case-sensitive: "myadmin12" is rejected, but "MyAdmin12" passes
                // this test.
                if (password.contains("admin")) {
                    SnackbarHelper.showResource(snackbar_layout, R.string.com_err_psp_contains_admin)
                    return@setOnClickListener
                }
                // Runs after the "admin" check, so a password that both contains "admin" and
                // mismatches shows only the "admin" message.
                if (password != surePassword) {
                    SnackbarHelper.showResource(snackbar_layout, R.string.com_err_next_psp_err)
                    return@setOnClickListener
                }
                model.activate(password)
            }
        }

        psd_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!activated) {
                    updatePasswordLevel()
                } else {
                    // In login mode the only rule is a non-empty password, and no strength check
                    // runs.
                    next_btn.isEnabled = !TextUtils.isEmpty(psd_edit.getText())
                }
            }
        })

        sure_psd_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Edits to the confirmation field rerun the strength check so the button tracks
            // whether this field is empty. In login mode they change nothing.
            override fun afterTextChanged(s: Editable) {
                if (!activated) {
                    updatePasswordLevel()
                }
            }
        })
        // Both fields share one filter array. The length filter drops input past 16 characters, so
        // a 17th typed character never appears.
        val filters = arrayOf<InputFilter>(PasswordInputFilter(), InputFilter.LengthFilter(16))
        psd_edit.setFilters(filters)
        sure_psd_edit.setFilters(filters)
    }

    private fun updatePasswordLevel() {
        // The fixed string "admin" is passed with the typed password, and the returned level
        // decides the bars, the label and the button state.
        val level = VerifyUtils.checkPasswordLevel("admin", psd_edit.text.toString())

        if (null != level) {
            when (level) {
                // A weak password fills one bar, a medium one fills two and a strong one fills
                // three. All three levels enable next once the confirmation field has text, so
                // weak is not refused here.
                VerifyUtils.PASSWORD_LEVEL.PW_WEAK -> {
                    psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_weak_line)
                    psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_txt.setText(R.string.com_psd_level_weak)
                    psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_gray_7f))
                    next_btn.isEnabled = !TextUtils.isEmpty(sure_psd_edit.getText())
                    SnackbarHelper.dismiss()
                }
                VerifyUtils.PASSWORD_LEVEL.PW_MID -> {
                    psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_weak_line)
                    psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_mid_line)
                    psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_txt.setText(R.string.com_psd_level_mid)
                    psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_gray_7f))
                    next_btn.isEnabled = !TextUtils.isEmpty(sure_psd_edit.getText())
                    SnackbarHelper.dismiss()
                }
                VerifyUtils.PASSWORD_LEVEL.PW_STRONG -> {
                    psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_weak_line)
                    psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_mid_line)
                    psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_strong_line)
                    psd_level_txt.setText(R.string.com_psd_level_strong)
                    psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_gray_7f))
                    next_btn.isEnabled = !TextUtils.isEmpty(sure_psd_edit.getText())
                    SnackbarHelper.dismiss()
                }
                // Clears all bars and the label, disables next, and shows the "contains admin"
                // snackbar. The label colour is left unchanged.
                VerifyUtils.PASSWORD_LEVEL.PW_ADMIN -> {
                    psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_txt.setText("")
                    next_btn.isEnabled = false
                    SnackbarHelper.showResource(snackbar_layout, R.string.com_err_psp_contains_admin)
                }
                else -> {
                    psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
                    psd_level_txt.setText("")
                    psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_pure_red))
                    next_btn.isEnabled = false
                    SnackbarHelper.dismiss()
                }
            }
        } else {
            // A null level is handled the same way as the else branch above.
            psd_level_weak_img.setImageResource(R.drawable.com_shape_psd_empty_line)
            psd_level_mid_img.setImageResource(R.drawable.com_shape_psd_empty_line)
            psd_level_strong_img.setImageResource(R.drawable.com_shape_psd_empty_line)
            psd_level_txt.setText("")
            psd_level_txt.setTextColor(ColorUtils.getColor(R.color.com_pure_red))
            next_btn.isEnabled = false
            SnackbarHelper.dismiss()
        }
    }
}
