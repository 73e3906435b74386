/*
 * Screen that shows the router's LED indicator state and toggles it through RouToolLedModel.
 * onCreate sets up the title bar, obtains the model and registers the observer before requesting
 * the config, so the fetched result reaches the views. A tap on the switch does not decide the
 * state itself. It puts the switch back to the last confirmed state and asks the model for the
 * opposite one. The switch then changes only when the model posts a value.
 */
package hik.wireless.router.ui.tool.led

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import hik.wireless.baseapi.entity.LedLightCfg

@Route(path = "/router/tool_led_activity")
class RouToolLedActivity : AppCompatActivity() {

    private lateinit var mModel: RouToolLedModel
    /**
     * Last enable state taken from the model; stays false until a config with indicatorCfg
     * arrives.
     */
    private var mLedEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_led)
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_led)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        mModel = ViewModelProvider(this).get(RouToolLedModel::class.java)
        bindData()
        mModel.requestLedInfo()
        findViewById<Switch>(ViewIds.led_switch).setOnClickListener( object :View.OnClickListener {
            override fun onClick(v: View?) {
                val ledSwitch = findViewById<Switch>(ViewIds.led_switch)
                // The Switch has already toggled itself when this listener runs, so it is reset to
                // the confirmed state until the model reports the outcome.
                ledSwitch.setChecked(mLedEnabled)
                mModel.setLedEnabled(!mLedEnabled)
            }

        })
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener( object :View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    fun bindData() {
        mModel.getLedInfo().observe(this, object : Observer<LedLightCfg> {
            override fun onChanged(response: LedLightCfg) {
                // Configs without indicatorCfg are ignored, leaving mLedEnabled, the image and the
                // switch row unchanged.
                if (response.indicatorCfg == null) {
                    return;
                }
                LogUtils.d("RouToolLedActivity bindData result --> $response")
                mLedEnabled = response.indicatorCfg?.enable ?: false
                val ledImg = findViewById<ImageView>(ViewIds.led_img)
                ledImg.setSelected(response.indicatorCfg?.enable ?: false)
                val ledSwitch = findViewById<Switch>(ViewIds.led_switch)
                // setChecked is called only when the switch and the reported state differ.
                if (ledSwitch.isChecked() != (response.indicatorCfg?.enable ?: false)) {
                    // 如果界面实时的滑块 状态 跟 接口返回的状态 不一致 就刷新一下界面
                    findViewById<Switch>(ViewIds.led_switch).setChecked(response.indicatorCfg?.enable ?: false)
                }
                val ledSwitchLayout = findViewById<LinearLayout>(ViewIds.led_switch_layout)
                // The switch row is shown once a usable config has arrived.
                ledSwitchLayout.setVisibility(View.VISIBLE)
            }

        });
    }

}
