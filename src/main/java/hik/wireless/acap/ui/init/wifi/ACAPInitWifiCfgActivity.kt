/*
 * Collects a Wi-Fi name and password during device setup, checks them, and passes them to
 * ACAPInitWifiCfgModel. A shared text watcher keeps the next button enabled only while both fields
 * hold text. Pressing next runs the checks in order; the first one that fails shows a snackbar
 * message and stops. Input that passes every check goes to the hub or non-hub configuration call,
 * chosen by DeviceUtils2. The model's action LiveData drives navigation to the device list when it
 * emits 1.
 */
package hik.wireless.acap.ui.init.wifi

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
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

import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.health.DeviceUtils2
import app.ui.filter.AsciiInputFilter
import app.ui.filter.CharTypeInputFilter
import app.span.SnackbarHelper

import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

/**
 * ARouter opens this screen by this path string, so the path must match what callers build.
 */
@Route(path = "/acap/init_wifi_cfg_activity")
class ACAPInitWifiCfgActivity : AppCompatActivity() {

    private lateinit var mModel: ACAPInitWifiCfgModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.acap_activity_init_wifi_cfg)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Adds a top margin equal to the status bar height, so the title bar does not sit under
        // the transparent status bar set just above.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(ViewIds.title_layout))

        (findViewById<TextView>(ViewIds.title_txt)).setText(StringRes.com_title_init_wifi)

        mModel = ViewModelProvider(this).get(ACAPInitWifiCfgModel::class.java)

        observeAction()
        setListener()
        // Sets the button state from the fields' starting contents, before any text change has
        // fired the watcher.
        updateNextButtonState()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard when the screen is paused.
        KeyboardUtils.hideSoftInput(this)
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener { finish() }

        // Tapping the background closes any snackbar and the keyboard.
        findViewById<RelativeLayout>(ViewIds.activity_layout).setOnClickListener {
            SnackbarHelper.dismiss()
            KeyboardUtils.hideSoftInput(this)
        }

        findViewById<TextView>(ViewIds.next_btn).setOnClickListener {
            SnackbarHelper.dismiss()
            this@ACAPInitWifiCfgActivity.onNextClick()
        }

        findViewById<EditText>(ViewIds.name_edit).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(ViewIds.psd_edit).addTextChangedListener(textWatcher)

        // Set input filters
        findViewById<EditText>(ViewIds.name_edit).filters = arrayOf(
            CharTypeInputFilter(),
            InputFilter.LengthFilter(32)
        )

        findViewById<PsdEditText>(ViewIds.psd_edit).filters = arrayOf(
            AsciiInputFilter(),
            InputFilter.LengthFilter(63)
        )
    }

    private fun updateNextButtonState() {
        val enabled = !TextUtils.isEmpty(findViewById<EditText>(ViewIds.name_edit).text) &&
            !TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.psd_edit).text)
        findViewById<TextView>(ViewIds.next_btn).isEnabled = enabled
    }

    /**
     * Both fields share this watcher, and every edit to either field re-evaluates the button.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateNextButtonState()
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * The checks run in a fixed order, so a user with several errors sees only the first one.
     */
    private fun onNextClick() {
        val psd = findViewById<PsdEditText>(ViewIds.psd_edit).text.toString().trim()
        val temp = psd

        val name = findViewById<EditText>(ViewIds.name_edit).text.toString().trim()
        if (name.isEmpty()) {
            SnackbarHelper.show2(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                getString(StringRes.com_wifi_name_not_empty)
            )
            return
        }

        // A name within the 32-character filter can still fail here if the byte length from
        // VerifyUtils exceeds 32.
        if (VerifyUtils.utf8ByteLength(name) > 32) {
            SnackbarHelper.show2(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                getString(StringRes.com_err_wifi_name_too_long)
            )
            return
        }

        // Runs after trimming, so surrounding spaces do not count: "  abc1234 " becomes 7
        // characters and is rejected.
        if (temp.length < 8) {
            SnackbarHelper.show2(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                getString(StringRes.com_err_wifi_psd_short)
            )
            return
        }

        if (temp.length > 63) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_wifi_psd_long
            )
            return
        }

        if (!VerifyUtils.isAsciiOnly(temp)) {
            SnackbarHelper.showResource(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                StringRes.com_err_set_wifi_psd
            )
            return
        }

        // The hub and non-hub models use different configuration calls on the view model.
        if (DeviceUtils2.isWirelessHubModel()) {
            mModel.configWifiForHub(name, temp)
        } else {
            mModel.configWifi(name, temp)
        }
    }

    private fun observeAction() {
        // Bound to this activity's lifecycle, so updates arrive only while it is active.
        mModel.action.observe(this, Observer { action ->
            if (action != null && action == 1) {
                this@ACAPInitWifiCfgActivity.navigateToDevList()
            }
        })
    }

    private fun navigateToDevList() {
        ARouter.getInstance().build("/main/dev_list_activity").navigation()
    }
}
