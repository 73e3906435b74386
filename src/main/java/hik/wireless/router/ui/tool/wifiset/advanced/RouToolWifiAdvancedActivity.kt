/*
 * Shows and edits the per-band TWT, MU-MIMO and OFDMA flags of a Wi-Fi config handed in by the
 * launching screen, then returns the edited config. onCreate inflates the layout, reads the
 * display mode, config and two network strings from the intent, fills the switches and visibility
 * in updateViews, and wires the title back button. The title back button and the system back key
 * both lead to submitResult, which writes the switch states into the same config entries and
 * returns them with result code 2.
 */
package hik.wireless.router.ui.tool.wifiset.advanced

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds

import hik.wireless.baseapi.entity.BssAdvancedCfg

/**
 * Wi-Fi设置界面高级功能
 */
@Route(path = "/router/tool_wifi_advanced_activity")
class RouToolWifiAdvancedActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Display mode from the intent, where -1 means it was not supplied; 0, 1 and 2 choose the band
     * sections as noted in updateViews.
     */
    var advancedModel = -1
    /**
     * Incoming config whose entries submitResult changes in place before returning the same object
     * to the caller.
     */
    var advancedCfg: BssAdvancedCfg? = null
    /**
     * Compared in updateViews to decide which 2.4G rows stay visible; network5g plays the same
     * role for the 5G rows.
     */
    var network24g: String? = ""
    var network5g: String? = ""

    /**
     * finish() only schedules closing and returns, so onCreate still goes on to updateViews and
     * setListener. With mode -1 both sections stay hidden, and with a null config every switch is
     * cleared.
     */
    fun readIntentExtras() {
        advancedModel = intent.getIntExtra("key_wifi_advanced_model", -1)
        advancedCfg = intent.getParcelableExtra("key_wifi_advanced_cfg")
        network24g = intent.getStringExtra("key_wifi_advanced_etwork_24g")
        network5g = intent.getStringExtra("key_wifi_advanced_etwork_5g")
        if (advancedModel == -1 || advancedCfg == null) {
            finish()
        }
    }

    /**
     * Visibility is set in three passes and later passes win: the mode first, then network24g,
     * then network5g. For example, with mode 2 and network24g not matching, the 2.4G section shown
     * by the mode is hidden again by the network24g pass.
     */
    fun updateViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_advanced_setting)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        // Both sections start hidden so that only the bands picked by the mode come back, and any
        // mode outside 0 to 2 leaves both hidden.
        findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility = View.GONE
        // 0: 2.4G only, 1: 5G only, 2: both bands
        when (advancedModel) {
            0 -> findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility =
                View.VISIBLE
            1 -> findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility =
                View.VISIBLE
            2 -> {
                findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility =
                    View.VISIBLE
            }
        }
        // Saved flags are loaded only when the config has exactly two entries. Any other count, or
        // a null config, turns all six switches off.
        val list = advancedCfg?.bssAdvancedCfg
        if (list != null && list.size == 2) {
            // Each entry is routed by its frequencyBand to one band's switches. An entry whose
            // band matches neither branch leaves the switches as the layout set them.
            list.forEach {
                when (it.frequencyBand) {
                    "" -> {
                        findViewById<Switch>(ViewIds.twt_switch).isChecked = it.isTWTEnabled
                        findViewById<Switch>(ViewIds.mu_mimo_switch).isChecked =
                            it.isMUMIMOEnabled
                        findViewById<Switch>(ViewIds.ofdma_switch).isChecked = it.isOFDMAEnabled
                    }
                    "" -> {
                        findViewById<Switch>(ViewIds.twt_switch_5g).isChecked = it.isTWTEnabled
                        findViewById<Switch>(ViewIds.mu_mimo_switch_5g).isChecked =
                            it.isMUMIMOEnabled
                        findViewById<Switch>(ViewIds.ofdma_switch_5g).isChecked = it.isOFDMAEnabled
                    }
                }
            }
        } else {
            findViewById<Switch>(ViewIds.twt_switch).isChecked = false
            findViewById<Switch>(ViewIds.mu_mimo_switch).isChecked = false
            findViewById<Switch>(ViewIds.ofdma_switch).isChecked = false
            findViewById<Switch>(ViewIds.twt_switch_5g).isChecked = false
            findViewById<Switch>(ViewIds.mu_mimo_switch_5g).isChecked = false
            findViewById<Switch>(ViewIds.ofdma_switch_5g).isChecked = false
        }
        if ("" == network24g) {
            findViewById<LinearLayout>(ViewIds.twt_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.mu_mimo_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.ofdma_layout).visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_line_twt).visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_line_mimo).visibility = View.VISIBLE
        } else {
            // Hides the whole 2.4G section, overriding the mode pass, along with its rows and
            // divider lines.
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.twt_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.mu_mimo_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ofdma_layout).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_twt).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_mimo).visibility = View.GONE
        }
        // The first branch hides the whole 5G section, while the final branch shows every 5G row
        // and divider.
        if ("" == network5g) {
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility = View.GONE
        } else if ("" == network5g) {
            findViewById<LinearLayout>(ViewIds.twt_layout_5g).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.mu_mimo_layout_5g).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.ofdma_layout_5g).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_twt_5g).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_mimo_5g).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.twt_layout_5g).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.mu_mimo_layout_5g).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.ofdma_layout_5g).visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_line_twt_5g).visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_line_mimo_5g).visibility = View.VISIBLE
        }
    }

    /**
     * Back is routed through submitResult, so the switch edits are returned to the caller. super
     * is not called, and closing comes from the finish() inside submitResult.
     */
    override fun onBackPressed() {
        submitResult()
    }

    /**
     * Only the title back button is handled, and clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.title_left_btn -> {
                submitResult()
            }
        }
    }

    /**
     * Mirrors updateViews: switch states are written back only when there are exactly two entries.
     * Otherwise the config is returned unchanged, and it may be null.
     */
    fun submitResult() {
        advancedCfg?.bssAdvancedCfg?.let {
            if (it.size == 2) {
                it.forEach { cfg ->
                    when (cfg.frequencyBand) {
                        "" -> {
                            cfg.isTWTEnabled = findViewById<Switch>(ViewIds.twt_switch).isChecked
                            cfg.isMUMIMOEnabled =
                                findViewById<Switch>(ViewIds.mu_mimo_switch).isChecked
                            cfg.isOFDMAEnabled =
                                findViewById<Switch>(ViewIds.ofdma_switch).isChecked
                        }
                        "" -> {
                            cfg.isTWTEnabled =
                                findViewById<Switch>(ViewIds.twt_switch_5g).isChecked
                            cfg.isMUMIMOEnabled =
                                findViewById<Switch>(ViewIds.mu_mimo_switch_5g).isChecked
                            cfg.isOFDMAEnabled =
                                findViewById<Switch>(ViewIds.ofdma_switch_5g).isChecked
                        }
                    }
                }
            }
        }
        // The config is nested in a Bundle, and that Bundle is stored under the same key, so the
        // caller must read the Bundle first and then the parcelable inside it.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelable("key_wifi_advanced_cfg", advancedCfg)
        intent.putExtra("key_wifi_advanced_cfg", bundle)
        // Result code 2 is what the caller receives, whether or not any entry was updated.
        setResult(2, intent)
        finish()
    }

    /**
     * Only the title back button is registered here, and the switches need no listeners because
     * their states are read at submit time.
     */
    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
    }

    /**
     * setContentView must run first because the later steps call findViewById. readIntentExtras
     * must come before updateViews, which reads the fields it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_wifi_advanced)
        readIntentExtras()
        updateViews()
        setListener()
    }

}
