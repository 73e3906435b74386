/*
 * Drives a single screen with a switch that shows and changes the Wi-Fi optimize setting. onCreate
 * inflates the layout, styles the title bar, obtains the ViewModel, attaches listeners and starts
 * observing optimizeData. onResume asks the ViewModel to reload the setting each time the screen
 * returns. Loaded values set the switch, and only presses by the user are sent back through
 * model.setOptimize. The back button finishes the screen.
 */
package hik.wireless.acap.ui.tool.optimize

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.hikvision.hikwifi.R
import app.util.ComUtils
import hik.wireless.baseapi.entity.acap.WifiOptimize

/**
 *  Wi-Fi 优化开关界面
 *
 */
@Route(path = "/acap/tool_optimize_activity")
class ACAPToolOptimizeActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initModel during onCreate, so it exists before onResume calls loadOptimize;
     * reading it earlier would throw.
     */
    private lateinit var model: ACAPToolOptimizeViewModel

    private fun initModel() {
        model = ViewModelProvider(this).get(ACAPToolOptimizeViewModel::class.java)
    }

    private fun observeModel() {
        model.optimizeData.observe(this, Observer<WifiOptimize> {
            val s: Switch = findViewById(R.id.optimize_switch)
            // The LiveData starts with a null value, so the switch shows unchecked until a load
            // posts data. Setting isChecked here also fires the checked-change listener.
            s.isChecked = it?.isEnabled ?: false
        })
    }

    private fun initViews() {
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_optimize)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true) //深色字体
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(R.id.title_layout))
    }
    override fun onClick(view: View?) {
        // When ComUtils.isFastClick reports true, the tap is dropped entirely.
        if (ComUtils.isFastClick()) {
            return
        }
        when(view?.id) {
            R.id.title_left_btn -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_optimize)
        initViews()
        // initModel must run before observeModel, because that method reads model.
        initModel()
        setListeners()
        observeModel()
    }
    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the switch matched to the stored state after the user
        // comes back from elsewhere.
        model.loadOptimize()
    }


    private fun setListeners() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<Switch>(R.id.optimize_switch).setOnCheckedChangeListener { _, isChecked ->
            val s: Switch = findViewById(R.id.optimize_switch)
            // 只处理用户手动切换，忽略数据回填触发的变化
            if (s.isPressed) {
                // The switch is not reset on this path; it only changes again when a later
                // loadOptimize posts a value.
                model.setOptimize(isChecked)
            }
        }
    }

}
