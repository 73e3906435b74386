/*
 * Screen that shows whether the timed Wi-Fi switch plan is enabled and, if it is, its period and
 * days. It lets the user toggle the plan or open the period picker. onCreate wires the listeners
 * and the model and subscribes to its LiveData, and onResume reloads from the device, so the view
 * refreshes after returning from the picker. A tap on the switch never decides the switch's state
 * itself. It restores the last confirmed state held in switchOn and asks the model, and the
 * observer then redraws through updatePeriodView, which also updates switchOn.
 */
package hik.wireless.router.ui.tool.wifiswitch

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.AppManager
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.util.ScheduleJudge
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import com.hikvision.hikwifi.R.array as StringIds

@Route(path = "/router/tool_wifi_timer_open_activity")
class RouToolWifiTimerOpenActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mModel: RouToolWifiTimerModel
    /**
     * Last enable state drawn from the model. The click handler reads this instead of the switch's
     * checked state, because the tap has already flipped that by the time the handler runs.
     */
    private var switchOn = false
    /**
     * Indexed from 0 for week-string positions 1 through 7, and loaded when the activity is
     * constructed.
     */
    private val weekNames: Array<String> = StringUtils.getStringArray(StringIds.com_week_cn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_wifi_timer_open)
        BarUtils.transparentStatusBar(this)
        val topBar = findViewById<RelativeLayout>(ViewIds.top_bar_layout)
        BarUtils.addMarginTopEqualStatusBarHeight(topBar)
        setListener()
        // setListener runs earlier, but its handlers only touch mModel when clicked, which happens
        // after this assignment.
        mModel = ViewModelProvider(this).get(RouToolWifiTimerModel::class.java)
        observeModel()
    }

    override fun onResume() {
        super.onResume()
        mModel.loadWifiSwitchInfo()
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.wifi_off_period_layout).setOnClickListener(this)
        findViewById<Switch>(ViewIds.wifi_time_switch).setOnClickListener {
            // Keep the previous state until the model reports the change
            findViewById<Switch>(ViewIds.wifi_time_switch).isChecked = switchOn
            if (switchOn) {
                mModel.setEnable(false)
            } else {
                // Missing times or days become empty strings before the schedule check.
                val beginTime = mModel.timeInfo.value?.SwitchWeekPlanCfg?.beginTime ?: ""
                val endTime = mModel.timeInfo.value?.SwitchWeekPlanCfg?.endTime ?: ""
                val week = mModel.timeInfo.value?.SwitchWeekPlanCfg?.week?: ""
                // Turning the plan on while the current time is inside its scheduled period needs
                // confirmation first; otherwise the plan is enabled directly.
                val inSchedule = ScheduleJudge.isInSchedule(beginTime, endTime, week)
                if (inSchedule) {
                    showSaveDialog()
                } else {
                    mModel.setEnable(true)
                }
            }
        }
    }

    /**
     * Redraws from the cached plan and sets switchOn first, so the next tap compares against this
     * state. When checked, it shows the period row and divider with begin-end times formatted by
     * ScheduleJudge; when not, it hides both.
     */
    private fun updatePeriodView(checked: Boolean) {
        switchOn = checked
        if (checked) {
            findViewById<RelativeLayout>(ViewIds.wifi_off_period_layout).visibility = View.VISIBLE
            findViewById<View>(ViewIds.line1).visibility = View.VISIBLE
            val week = mModel.timeInfo.value?.SwitchWeekPlanCfg?.week ?: ""
            val sb = StringBuilder()
            sb.append(ScheduleJudge.formatTime(mModel.timeInfo.value?.SwitchWeekPlanCfg?.beginTime
                            ?: ""))
                    .append("-")
                    .append(ScheduleJudge.formatTime(mModel.timeInfo.value?.SwitchWeekPlanCfg?.endTime
                            ?: ""))
                    .append("")
            if (week?.contains("1")!!) {
                sb.append("")
            } else if (week.length == 8) {
                // For an eight-character week string, positions 1 through 7 are checked and
                // position 0 is skipped. For example, j = 1 maps to weekNames[0] and j = 7 maps to
                // weekNames[6].
                val i = week.length
                var j = 1
                while (j < i) {
                    val s = week.substring(j, j + 1)
                    if (s == "") {
                        sb.append(weekNames[j - 1] + " ")
                    }
                    ++j
                }
            }
            var timeText = sb.toString()
            val timeView = findViewById<TextView>(ViewIds.wifi_switch_period_text)
            if (timeText.endsWith("")) {
                timeText = timeText.substring(0, timeText.length - 1)
            }
            timeView.text = timeText
            // Set explicitly because the click handler had reset the switch to its previous state.
            findViewById<Switch>(ViewIds.wifi_time_switch).isChecked = true
        } else {
            findViewById<RelativeLayout>(ViewIds.wifi_off_period_layout).visibility = View.GONE
            findViewById<View>(ViewIds.line1).visibility = View.GONE
            findViewById<Switch>(ViewIds.wifi_time_switch).isChecked = false
        }
    }

    private fun showSaveDialog() {
        // Confirmation dialog for enabling inside the scheduled period; only the OK listener calls
        // the model here.
        val dialog = ConfirmDialog(this@RouToolWifiTimerOpenActivity)
        dialog.setHintText(StringRes.com_tips_save_wifi_switch)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dialog: DialogBase) {
                mModel.setEnable(true)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun observeModel() {
        mModel.timeInfo.observe(this, Observer<WifiTimeSwitchCfg> { r ->
            if (r.SwitchWeekPlanCfg == null)
                return@Observer
            findViewById<RelativeLayout>(ViewIds.wifi_timer_switch_layout).visibility = View.VISIBLE
            // A missing enable flag is treated as on.
            updatePeriodView(mModel.timeInfo.value?.SwitchWeekPlanCfg?.enable ?: true)
            // Each configuration with a plan is also stored on AppManager.
            AppManager.timeSwitchCfg = r
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.wifi_off_period_layout -> {
                // Opens the period picker by its route path; the reload in onResume picks up
                // anything saved there.
                ARouter.getInstance().build("/router/tool_wifi_timer_select_activity").navigation()
            }
        }
    }

}
