/*
 * Shows a Wi-Fi quality check and lets the user start a speed-up. onStart shows a checking label
 * and asks the view model for a reading. The observer then goes straight to the result screen for
 * a score of 100. For any other score it shows the score, the hint, the button row and four
 * "optimize" labels. The speed-up button asks for confirmation, switches the four rows to animated
 * icons with "speed up" text and calls setWifiSpeedUp. When action becomes 1, the result screen
 * opens with the last recorded score and this activity finishes.
 */
package hik.wireless.router.ui.tool.speedup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import app.dialog2.ConfirmDialog
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.AppLog
import app.util.ComUtils
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import hik.wireless.baseapi.entity.WifiQuality
import hik.wireless.common.view.GifView

@Route(path = "/router/tool_speed_up_wifi_activity")
class RouToolSpeedUpWifiActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mModel: RouToolSpeedUpViewModel
    /**
     * The last score seen by the quality observer, and the value that action 1 forwards to the
     * result screen. It stays 0 when the request failed or the reply had no config.
     */
    private var wifiScore=0

    /**
     * All four status icons share one loading animation, and setGifVisible later shows or hides
     * them.
     */
    private fun initViews() {
        findViewById<GifView>(ViewIds.wifi_disturb_img).setMovieResource(ResDrawable.com_loading_speed_up_wifi)
        findViewById<GifView>(ViewIds.info_congestion_img).setMovieResource(ResDrawable.com_loading_speed_up_wifi)
        findViewById<GifView>(ViewIds.data_rate_img).setMovieResource(ResDrawable.com_loading_speed_up_wifi)
        findViewById<GifView>(ViewIds.signal_quality_img).setMovieResource(ResDrawable.com_loading_speed_up_wifi)
    }

    private fun setGifVisible(visible: Boolean) {
        // INVISIBLE keeps the icons' space in the layout, while the labels below use GONE and drop
        // out of it.
        findViewById<GifView>(ViewIds.wifi_disturb_img).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<GifView>(ViewIds.info_congestion_img).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<GifView>(ViewIds.data_rate_img).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<GifView>(ViewIds.signal_quality_img).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * true shows the in-progress speed-up wording, and false shows the optimize prompt used after
     * a check.
     */
    private fun setButtonText(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(ViewIds.wifi_disturb_txt).setText(StringRes.com_net_speed_up)
            findViewById<TextView>(ViewIds.info_congestion_text).setText(StringRes.com_net_speed_up)
            findViewById<TextView>(ViewIds.data_rate_text).setText(StringRes.com_net_speed_up)
            findViewById<TextView>(ViewIds.signal_quality_text).setText(StringRes.com_net_speed_up)

        } else {
            findViewById<TextView>(ViewIds.wifi_disturb_txt).setText(StringRes.com_net_optimize)
            findViewById<TextView>(ViewIds.info_congestion_text).setText(StringRes.com_net_optimize)
            findViewById<TextView>(ViewIds.data_rate_text).setText(StringRes.com_net_optimize)
            findViewById<TextView>(ViewIds.signal_quality_text).setText(StringRes.com_net_optimize)
        }
    }

    private fun setTextVisible(visible: Boolean) {
        findViewById<TextView>(ViewIds.wifi_disturb_txt).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.info_congestion_text).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.data_rate_text).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.signal_quality_text).visibility = if (visible) View.VISIBLE else View.GONE

    }

    private fun showRestartDialog() {
        val dlg = ConfirmDialog(this)
        dlg.setHintText(StringRes.com_tips_save_restart_wifi_notice)
        dlg.setOkText(StringRes.com_ok)
        dlg.setOkTextColor(ColorIds.com_base_red)
        dlg.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                // The screen switches to its in-progress state before the request, and it stays
                // that way until action turns 1.
                findViewById<TextView>(ViewIds.score_text).text = getString(StringRes.com_net_speed_up2)
                setTextVisible(true)
                setGifVisible(true)
                setButtonText(true)
                mModel.setWifiSpeedUp()
            }
        })

        dlg.show()
    }



    private fun observeModel() {
        mModel.action.observe(this, Observer {
            when (it) {
                // Only 1 is handled, so the initial 0 delivered when observing starts does
                // nothing.
                1 -> {
                    ARouter.getInstance().build("/router/tool_speed_up_result_activity").withInt(
                            "key_wifi_score",
                            wifiScore
                    ).navigation()
                    finish()
                }

            }
        })
        mModel.wifiQualityLive.observe(this, Observer {
            // A failed request is shown like a low score with 0 points, so the user can still
            // start a speed-up.
            if (it == null) {
                AppLog.debug("getWifiQuality wifiQualityResult is null ")

                findViewById<TextView>(ViewIds.speed_up_hint_text).setText(StringRes.com_net_state_bad)
                findViewById<RelativeLayout>(ViewIds.top_layout).setBackgroundResource(ResDrawable.com_bg_wifi_yellow)
                findViewById<TextView>(ViewIds.score_text).text = "0" + getString(StringRes.com_score)
                findViewById<LinearLayout>(ViewIds.btn_layout).visibility = View.VISIBLE
                setGifVisible(false)
                setTextVisible(true)
                setButtonText(false)
                return@Observer
            }

            val wifiQualityCfg = it.wifiQualityCfg
            // With no config, the screen keeps whatever it showed before and wifiScore is left
            // unchanged.
            if (wifiQualityCfg == null) {
                AppLog.debug("getWifiQuality wifiQualityCfg is null ")
                return@Observer
            }
            val score = wifiQualityCfg.score
            wifiScore=score
            AppLog.debug("getWifiQuality score: " + score)
            // For example, 100 goes straight to the result screen carrying 100, while 85 shows
            // "85" plus the score suffix and the optimize buttons.
            if (score == 100) {
                findViewById<TextView>(ViewIds.speed_up_hint_text).text = ""

                ARouter.getInstance().build("/router/tool_speed_up_result_activity").withInt(
                        "key_wifi_score",
                        score
                ).navigation()

                finish()
            } else {
                findViewById<TextView>(ViewIds.speed_up_hint_text).setText(StringRes.com_net_state_bad)
                findViewById<RelativeLayout>(ViewIds.top_layout).setBackgroundResource(ResDrawable.com_bg_wifi_yellow)
                findViewById<TextView>(ViewIds.score_text).text = score.toString() + getString(StringRes.com_score)
                findViewById<LinearLayout>(ViewIds.btn_layout).visibility = View.VISIBLE
                setGifVisible(false)
                setTextVisible(true)
                setButtonText(false)
            }
        })

    }



    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped before the view id is read.
        if (ComUtils.isFastClick()) {
            return
        }
        val id = v!!.id
        if (id == ViewIds.title_left_btn) {
            finish()
        } else if (id == ViewIds.speed_up_btn) {
            showRestartDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_speed_up_wifi)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_wifi_speed_up)
        // ViewModelProvider returns the same model across configuration changes, so its LiveData
        // values and any pending coroutine outlive a rotation.
        mModel = ViewModelProvider(this)[RouToolSpeedUpViewModel::class.java]
        initViews()
        // The observers need mModel, so this call must come after it is assigned.
        observeModel()
        setListeners()
    }

    override fun onStart() {
        super.onStart()

        findViewById<TextView>(ViewIds.score_text).setText(StringRes.com_net_checking)

        // This runs on every onStart, so coming back to the screen shows the checking text again
        // and repeats the request.
        mModel.requestWifiQuality()
    }

    private fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.speed_up_btn).setOnClickListener(this)
    }


}
