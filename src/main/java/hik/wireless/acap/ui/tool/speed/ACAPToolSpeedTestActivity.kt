/*
 * Runs a network speed test screen that sends a URL to ACAPToolSpeedTestModel and shows what the
 * model reports. Its LiveData fields are observed by the activity: network speeds fill three text
 * fields and a dial, ping time fills the delay field, and action codes set the start button's
 * state or reset the screen on failure. Pressing start clears the readings and disables the button
 * before calling testSpeed.
 */
package hik.wireless.acap.ui.tool.speed

import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SnackbarUtils

import app.ids.ViewIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.span.SnackbarHelper

import hik.wireless.common.view.BlurMaskFilterAngle
import hik.wireless.common.view.SweepGradientAngle

@Route(path = "/acap/tool_speed_test_activity")
class ACAPToolSpeedTestActivity : AppCompatActivity() {

    private lateinit var mModel: ACAPToolSpeedTestModel

    private fun observeViewModel() {
        mModel.getNetSpeed().observe(this, Observer {
            // currentSpeed is scaled by 10 before it reaches the dial, so a currentSpeed of 5
            // becomes 50, which sits on the 135-degree breakpoint.
            updateAngle(it.currentSpeed * 10)
            findViewById<TextView>(ViewIds.real_time_speed_text).text = it.currentSpeed.toString()
            findViewById<TextView>(ViewIds.max_net_speed_text).text = it.maxSpeed.toString()
            findViewById<TextView>(ViewIds.average_net_speed_text).text = it.avgSpeed.toString()
        })

        mModel.pingTime.observe(this, Observer {
            findViewById<TextView>(ViewIds.net_delay_text).text = it.toString()
        })

        // Code 1 means testing, 2 means finished and -1 means failure. Any other value changes
        // nothing.
        mModel.action.observe(this, Observer {
            when (it) {
                1 -> {
                    findViewById<TextView>(ViewIds.start_btn).setText(StringRes.com_loading_testing_speed)
                    findViewById<TextView>(ViewIds.start_btn).isEnabled = false
                }
                2 -> {
                    findViewById<TextView>(ViewIds.start_btn).setText(StringRes.com_recheck)
                    findViewById<TextView>(ViewIds.start_btn).isEnabled = true
                }
                -1 -> {
                    // On failure the readings and dial return to zero before the button is
                    // re-enabled, so stale numbers are not left beside the failure snackbar.
                    findViewById<TextView>(ViewIds.real_time_speed_text).text = "0"
                    findViewById<TextView>(ViewIds.net_delay_text).text = "0"
                    findViewById<TextView>(ViewIds.max_net_speed_text).text = "0"
                    findViewById<TextView>(ViewIds.average_net_speed_text).text = "0"
                    updateAngle(0)
                    SnackbarHelper.showResource(
                        findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                        StringRes.com_hint_speed_fail
                    )
                    findViewById<TextView>(ViewIds.start_btn).setText(StringRes.com_recheck)
                    findViewById<TextView>(ViewIds.start_btn).isEnabled = true
                }
            }
        })
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_speed_test)

        // 窗口背景
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is transparent and content draws under it, so the title bar gets a top
        // margin equal to the status bar's height.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(ViewIds.title_layout))
        findViewById<EditText>(ViewIds.url_edit).setText("https://services.gradle.org/distributions/gradle-6.3-docs.zip")
    }

    fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener { finish() }

        findViewById<TextView>(ViewIds.start_btn).setOnClickListener { v ->
            findViewById<TextView>(ViewIds.real_time_speed_text).text = "0"
            findViewById<TextView>(ViewIds.net_delay_text).text = "0"
            findViewById<TextView>(ViewIds.max_net_speed_text).text = "0"
            findViewById<TextView>(ViewIds.average_net_speed_text).text = "0"
            updateAngle(0)
            // The button stays disabled until the model posts action 2 or -1, which blocks
            // overlapping tests.
            v.isEnabled = false
            findViewById<TextView>(ViewIds.start_btn).setText(StringRes.com_loading_testing_speed)
            SnackbarUtils.dismiss()
            mModel.testSpeed(findViewById<EditText>(ViewIds.url_edit).text.toString())
        }
    }

    /**
     * The dial has two views that always receive the same angle. Speeds at or below 0 give 0
     * degrees, and speeds of 500 or more give 270 degrees.
     */
    private fun updateAngle(realSpeed: Int) {
        when {
            realSpeed <= 0 -> {
                findViewById<SweepGradientAngle>(ViewIds.my_angle).realAngle = 0.0f
                findViewById<BlurMaskFilterAngle>(ViewIds.my_blur_angle).realAngle = 0.0f
                return
            }
            realSpeed >= 500 -> {
                findViewById<SweepGradientAngle>(ViewIds.my_angle).realAngle = 270.0f
                findViewById<BlurMaskFilterAngle>(ViewIds.my_blur_angle).realAngle = 270.0f
                return
            }
            else -> {
                // 角度，需要根据网速，实际区间与逻辑区间进行区分。
                var realAngle = 0.0f
                // Row 0 holds dial angles and row 1 holds the matching speed breakpoints. Each
                // segment spans 45 degrees, but the speed ranges widen, so low speeds move the
                // needle more.
                val angle = arrayOf(intArrayOf(0, 45, 90, 135, 180, 225, 270), intArrayOf(0, 10, 30, 50, 100, 200, 500))
                var i = 0
                while (i < 7) {
                    when {
                        // Here realSpeed is above 0, so this branch cannot fire at i = 0, and i -
                        // 1 is always valid. Because realSpeed is below 500, the loop always
                        // breaks before i reaches 7. Example with 75: it stops at i = 4, and 135 +
                        // (75 - 50) * 45 / 50 uses integer division, giving 135 + 22 = 157.0.
                        realSpeed < angle[1][i] -> {
                            realAngle = angle[0][i - 1] + ((realSpeed - angle[1][i - 1])
                                    * 45 / (angle[1][i] - angle[1][i - 1])).toFloat()
                            break
                        }
                        realSpeed == angle[1][i] -> {
                            realAngle = angle[0][i].toFloat()
                            break
                        }
                        else -> i++
                    }
                }
                findViewById<SweepGradientAngle>(ViewIds.my_angle).realAngle = realAngle
                findViewById<BlurMaskFilterAngle>(ViewIds.my_blur_angle).realAngle = realAngle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.acap_activity_tool_speed_test)

        // The model is scoped to this activity, so it survives configuration changes. It must be
        // assigned before the listeners fire and before observeViewModel runs, because the
        // lateinit field would otherwise throw.
        mModel = ViewModelProvider(this).get(ACAPToolSpeedTestModel::class.java)


        initViews()

        setListeners()

        observeViewModel()
    }

}
