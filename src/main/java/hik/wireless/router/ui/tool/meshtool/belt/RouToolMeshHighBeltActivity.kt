/*
 * Screen with one switch for the mesh device's high belt mode. initView gets the model, subscribes
 * and starts the load. The field highBeltEnabled is set only from the LiveData observer, so it
 * follows the last state the model posted rather than the user's taps. A tap puts the switch back,
 * asks for confirmation, and on OK asks the model to save the opposite of highBeltEnabled. The
 * model's repost then moves the switch.
 */
package hik.wireless.router.ui.tool.meshtool.belt

import android.os.Bundle
import android.util.DisplayMetrics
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

import app.dialog2.ConfirmDialog
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.base.DialogBase
import app.ui.base.OkListener

@Route(path = "/router/tool_mesh_standby_activity")
class RouToolMeshHighBeltActivity : AppCompatActivity() {

    private lateinit var mModel: RouToolMeshHighBeltModel
    /**
     * Local copy of the device state. It decides both the switch position and the value a
     * confirmed save sends.
     */
    private var highBeltEnabled = false


    private fun observeData() {
        mModel.getHighBeltInfo().observe(this, Observer {
            // The switch row becomes visible only once the posted value carries a highBeltModeCfg.
            // Until then nothing on screen changes.
            if (it.highBeltModeCfg != null) {
                LogUtils.d("RouToolHighBeltConveyorActivity bindData result --> $it")
                findViewById<LinearLayout>(ViewIds.qos_switch_layout).visibility = View.VISIBLE
                // A null enable counts as off.
                highBeltEnabled = it?.highBeltModeCfg?.enable ?: false
                findViewById<Switch>(ViewIds.high_belt_switch).isChecked = highBeltEnabled
            }
        })
    }

    private fun calcTextSize(): Float {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        // Example: 720x1440 and 1080x2250 give 11, while 1080x2340 or 1440x2560 give 13. The
        // one-argument setTextSize treats this as sp.
        return if ((screenWidth <= 720 && screenHeight <= 1500) || (screenWidth == 1080 && screenHeight == 2250)) {
            11f
        } else 13f
    }

    private fun initView() {
        BarUtils.transparentStatusBar(this)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.top_bar_layout))
        mModel = ViewModelProvider(this).get(RouToolMeshHighBeltModel::class.java)
        // This runs after mModel is assigned, since observeData reads it.
        observeData()
        mModel.loadHighBeltCfg()
        // keep the switch in its current state until the change is confirmed
        findViewById<Switch>(ViewIds.high_belt_switch).setOnClickListener {
            findViewById<Switch>(ViewIds.high_belt_switch).isChecked = highBeltEnabled
            // If the dialog is dismissed without OK, no save runs and both the switch and
            // highBeltEnabled stay as they were.
            showSaveDialog()
        }
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.high_belt_des_tv).setTextSize(calcTextSize());
    }

    private fun showSaveDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setHintText(StringRes.com_tips_save_restart_wifi_notice)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                // Example: with highBeltEnabled false this sends true. The switch changes only
                // when the model's repost reaches observeData.
                mModel.saveHighBeltCfg(!highBeltEnabled)
                dlg.dismiss()
            }
        })
        dialog.show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_mesh_standby)
        initView()
    }
}
