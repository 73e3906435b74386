/*
 * Lets the user pick the router's Wi-Fi transmit power for the 2.4G and 5G bands with two seek
 * bars that snap to fixed stops. The view model's LiveData supplies the current levels, refetched
 * on every onStart. The observer turns the level strings into bar positions, and each bar change
 * refreshes the mode text, hint text and top background. Saving turns the bar positions back into
 * level strings, asks for confirmation and hands them to the view model. Under cloud login the 5G
 * bar stays hidden and the 2.4G level is sent for both bands.
 */
package hik.wireless.router.ui.tool.signal

import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.util.AppLog
import app.util.ComUtils

import kotlinx.android.synthetic.main.rou_activity_tool_signal_intensity.*

@Route(path = "/router/tool_signal_intensity_activity")
class RouToolSignalIntensityActivity : AppCompatActivity(), View.OnClickListener {

    // Assigned in onCreate before observeStrength runs; because it is lateinit, any use before
    // that throws.
    private lateinit var mModel: RouToolSignalIntensityViewModel

    fun initViews() {
        // Cloud login hides the whole 5G row (GONE frees its space) but only makes the 2.4G label
        // invisible, so the 2.4G row keeps its layout; nothing later undoes this.
        if (AppManager.instance.isCloudLogin()) {
            LogUtils.d("initViews isSptRFUnifiedCfg --> ")
            seek_5g_layout.visibility = View.GONE
            wifi_24g_text.visibility = View.INVISIBLE
        }
    }

    fun setListener() {
        title_left_btn.setOnClickListener(this)
        save_signal_btn.setOnClickListener(this)
        // snap the 2.4G bar to one of its three stops: 0, 50, 100
        power_24g_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                when {
                    // Setting progress here calls this listener again with the snapped value, and
                    // that nested call does the real refresh; setting the same value again does
                    // not fire. Example: a drag to 40 sets 50, the nested call refreshes with 50,
                    // then this call refreshes with 40, which matches no case in the refresh
                    // methods and so changes nothing.
                    0 <= i && i <= 33 -> {
                        power_24g_seek_bar.progress = 0
                    }
                    34 <= i && i <= 65 -> {// 中
                        power_24g_seek_bar.progress = 50
                    }
                    66 <= i && i <= 100 -> {
                        power_24g_seek_bar.progress = 100
                    }
                    else -> {
                        power_24g_seek_bar.progress = 50
                    }
                }
                // Type 1 is the 2.4G bar and type 2 the 5G bar in all three refresh methods.
                refreshPowerMode(1,i)
                refreshHintText(1,i)
                updateTopLayout(1,i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })


        // snap the 5G bar to one of its two stops: 0, 100
        power_5g_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                when {
                    // The 5G bar splits at 50 into two stops, so a drag to 50 goes to the bottom
                    // stop and 51 to the top.
                    0 <= i && i <= 50 -> {
                        power_5g_seek_bar.progress = 0
                    }
                    51 <= i && i <= 100 -> {
                        power_5g_seek_bar.progress = 100
                    }
                }
                refreshPowerMode(2,i)
                refreshHintText(2,i)
                updateTopLayout(2,i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    // Progress values other than 0, 50 and 100 leave the text unchanged. The 5G bottom stop reads
    // as standard, because that stop also stands for the medium level loaded in observeStrength.
    fun refreshPowerMode(type: Int, progress: Int) {
        AppLog.debug("refreshPowerMode type --> $type, progress --> $progress")
        when(progress) {
            0 -> { // 低
                if (type == 1) {
                    power_mode_text.setText(StringRes.com_power_mode_lower)
                } else if (type == 2) {
                    power_mode_text.setText(StringRes.com_power_mode_standard)
                }
            }
            50 -> { // 中
                power_mode_text.setText(StringRes.com_power_mode_standard)
            }
            100 -> { // 高
                power_mode_text.setText(StringRes.com_power_mode_enhanced)
            }
        }
    }

    // Uses the same mapping as refreshPowerMode, so the hint matches the mode text for the same
    // type and progress.
    fun refreshHintText(type: Int, progress: Int) {
        AppLog.debug("refreshHintInfoText type --> $type, progress --> $progress")
        when(progress) {
            0 -> { // 低
                if (type == 1) {
                    hint_info_text.setText(StringRes.com_signal_lower_tips)
                } else if (type == 2) {
                    hint_info_text.setText(StringRes.com_signal_standard_tips)
                }
            }
            50 -> { // 中
                hint_info_text.setText(StringRes.com_signal_standard_tips)
            }
            100 -> { // 高
                hint_info_text.setText(StringRes.com_signal_enhanced_tips)
            }
        }
    }

    // Only the top stop (100) turns the background yellow; 0 and 50 keep it green, and other
    // values leave it as it is.
    fun updateTopLayout(type: Int, progress: Int) {
        when(progress) {
            0 -> { // 低
                if (type == 1) {
                    top_layout.setBackgroundResource(ResDrawable.com_green_bg)
                } else if (type == 2){
                    top_layout.setBackgroundResource(ResDrawable.com_green_bg)
                }
            }
            50 -> { // 中
                top_layout.setBackgroundResource(ResDrawable.com_green_bg)
            }
            100 -> { // 高
                top_layout.setBackgroundResource(ResDrawable.com_bg_wifi_yellow)
            }
        }
    }

    fun observeStrength() {
        // The observer first runs once the activity is started, after setListener, so each
        // progress set here also fires the bar listeners.
        mModel.getStrengthData().observe(this@RouToolSignalIntensityActivity, Observer { bean ->
            if (bean != null) {
                val powerLevel24 = bean.getPowerLevel24()
                val powerLevel58 = bean.getPowerLevel58()

                AppLog.debug("getStrength powerLevel24 : $powerLevel24 , powerLevel58 : $powerLevel58")

                // A level string other than low, medium or high leaves the 2.4G bar where it is.
                when (powerLevel24) {
                    "low" -> {
                        power_24g_seek_bar.progress = 0
                    }
                    "medium" -> {
                        power_24g_seek_bar.progress = 50
                    }
                    "high" -> {
                        power_24g_seek_bar.progress = 100
                    }
                }

                when {
                    // An empty 5G level hides the 5G row; saveStrength checks the same value so
                    // that it sends no 5G level.
                    powerLevel58.isEmpty() -> {
                        seek_5g_layout.visibility = View.GONE
                    }
                    AppManager.instance.isCloudLogin() -> {
                        // do nothing now
                    }
                    else -> {
                        seek_5g_layout.visibility = View.VISIBLE
                        // Both low and medium put the 5G bar at 0, so they show as the same bottom
                        // stop.
                        when (powerLevel58) {
                            "low" -> {
                                power_5g_seek_bar.progress = 0
                            }
                            "medium" -> {
                                power_5g_seek_bar.progress = 0
                            }
                            "high" -> {
                                power_5g_seek_bar.progress = 100
                            }
                        }
                    }
                }
                // Setting the 5G bar fires its listener, which writes the 5G texts. Refreshing
                // with the 2.4G bar last makes the shown texts and background follow the 2.4G
                // band.
                refreshPowerMode(1, power_24g_seek_bar.progress)
                refreshHintText(1,power_24g_seek_bar.progress)
                updateTopLayout(1,power_24g_seek_bar.progress)
            }
        })
    }

    // The level strings are computed at click time and captured by the dialog's listener, so
    // moving a bar while the dialog is open does not change what is saved.
    fun saveSignal() {
        val progress24g = power_24g_seek_bar.progress
        val progress5g = power_5g_seek_bar.progress
        AppLog.debug("setSignal progress24g : $progress24g , progress5g : $progress5g")
        var powerLevel24 = ""
        // A position that is not a stop leaves the 2.4G level as an empty string.
        when(progress24g) {
            0 -> { // 低
                powerLevel24 = "low"
            }
            50 -> { // 中
                powerLevel24 = "medium"
            }
            100 -> { // 高
                powerLevel24 = "high"
            }
        }

        var powerLevel5 = ""
        when {
            // Under cloud login the 5G bar is hidden, so the 5G level copies the 2.4G one.
            AppManager.instance.isCloudLogin() -> {
                powerLevel5 = powerLevel24
            }
            progress5g == 0 -> {
                // The bottom 5G stop is sent as low only when the current login's device localType
                // is 6; a null login, device or localType gives medium.
                val sadpInfo = AppManager.instance.getCurLogin()
                val localType = sadpInfo?.devBean?.localType
                if (localType?.toInt() == 6) {
                    powerLevel5 = "low"
                }else{
                    powerLevel5 = "medium"
                }
            }
            progress5g == 100 -> {
                powerLevel5 = "high"
            }
        }

        LogUtils.d("setSignal powerLevel24 --> $powerLevel24")
        LogUtils.d("setSignal powerLevel5 --> $powerLevel5")
        // Nothing is saved unless the user confirms; OK dismisses the dialog and then starts the
        // save.
        val dialog = ConfirmDialog(this@RouToolSignalIntensityActivity)
        dialog.setHintText(StringRes.com_tips_save_restart_wifi_notice)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(OkListener { dlg ->
            dlg.dismiss()
            mModel.saveStrength(powerLevel24, powerLevel5)
        })
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_signal_intensity)
        BarUtils.transparentStatusBar(this)
        BarUtils.addMarginTopEqualStatusBarHeight(top_bar_layout)
        mModel = ViewModelProvider(this).get(RouToolSignalIntensityViewModel::class.java)
        // Runs before the observer is registered so the cloud-login hiding is in place when data
        // arrives.
        initViews()
        observeStrength()
        setListener()
        LogUtils.d("RouToolSignalIntensityActivity onCreate --> ${AppManager.instance.isCloudLogin()}")
    }

    override fun onStart() {
        super.onStart()
        // Fetching here reloads the levels each time the screen becomes visible, not only on first
        // creation.
        mModel.fetchStrength()
    }

    override fun onClick(v: View?) {
        // Clicks flagged by ComUtils.isFastClick are ignored before any id is checked.
        if (ComUtils.isFastClick()) {
            return
        }
        val id = v?.id
        when (id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.save_signal_btn -> {
                saveSignal()
            }
        }
    }
}
