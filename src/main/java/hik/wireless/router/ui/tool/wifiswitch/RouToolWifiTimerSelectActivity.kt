/*
 * Lets the user edit a weekly Wi-Fi on/off schedule made of a start time, an end time and repeat
 * days. onCreate wires the clicks, gets RouToolWifiTimerModel and calls showConfig, which fills
 * three TextViews from AppManager's time-switch config. Each picker writes its result both to its
 * TextView and to the config's SwitchWeekPlanCfg, so the two stay in step. On save, the TextViews
 * are validated, and the config values decide whether a confirmation dialog comes before
 * mModel.saveWifiSwitchInfo.
 */
package hik.wireless.router.ui.tool.wifiswitch

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils

import app.core.AppManager
import com.hikvision.hikwifi.R
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.TimePickerDialog
import app.dialog2.WeekSelectDialog
import app.span.ToastUtil
import app.util.ScheduleJudge
import com.hikvision.hikwifi.R as SharedR

import java.util.ArrayList

/**
 * Wifi定时开关页面
 */
@Route(path = "/router/tool_wifi_timer_select_activity")
class RouToolWifiTimerSelectActivity : AppCompatActivity(),View.OnClickListener {
    /**
     * Assigned in onCreate after setListener. It is read only on the save paths, which run from
     * clicks after onCreate has returned.
     */
    lateinit var mModel: RouToolWifiTimerModel

    /**
     * Fields are filled only when the plan's enable flag is true; otherwise the TextViews keep
     * what the layout gives them. A null config leaves nothing to edit, so a failure toast is
     * shown and the activity finishes.
     */
    @SuppressLint("SetTextI18n")
    fun showConfig(){
        if(AppManager.instance.getTimeSwitchCfg()!=null){
            if(AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.enable==true){
                // Missing begin and end times become "" before they are passed to formatTime.
                findViewById<TextView>(R.id.start_time_select_tv).text = ScheduleJudge.instance.formatTime(AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.beginTime?:"")
                findViewById<TextView>(R.id.end_time_select_tv).text = ScheduleJudge.instance.formatTime(AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.endTime?:"")
                val weekstr = AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.week?:""
                val stringBuilder = StringBuilder()
                val stringArray = StringUtils.getStringArray(SharedR.array.com_week_cn)
                // Week text is built only for an 8-character week string; any other length leaves
                // the repeat field empty. When the first character is "1", the builder also stays
                // empty.
                if(weekstr.length==8){
                    if(weekstr.startsWith("1")){
                        stringBuilder.append("")
                    }else{
                        // 第0位之后依次对应一周的每一天
                        var subStr : String
                        for(i in 1 until weekstr.length){
                            subStr= weekstr.substring(i,i+1)
                            if (subStr==""){
                                stringBuilder.append(stringArray[i - 1]).append(" ")
                            }
                        }
                    }
                }
                findViewById<TextView>(R.id.repeat_select_tv).text = stringBuilder.toString()
            }
        }else{
            ToastUtil.showFailRes(R.string.com_hint_error_data)
            finish()
        }
    }

    /**
     * Used when the schedule is active now according to isInSchedule. The config is sent to the
     * model only if the user presses OK, and the dialog closes after that.
     */
    fun showSaveDialog(){
        val a1=ConfirmDialog(this)
        a1.setHintText(R.string.com_tips_save_wifi_switch)
        a1.setOkText(R.string.com_ok)
        a1.setOkTextColor(R.color.com_base_red)
        a1.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                AppManager.instance.getTimeSwitchCfg()?.let { mModel.saveWifiSwitchInfo(it) }
                dlg.dismiss()
            }
        })
        a1.show()
    }

    /**
     * type 0 edits the start time and type 1 edits the end time. Any other value, e.g. 2, titles
     * and seeds the dialog as the end time, but the when below matches nothing, so the confirmed
     * time is dropped.
     */
    fun showTimePicker(type:Int){
        val m= TimePickerDialog(this)
        val title = if(type==0) getString(R.string.com_rout_tool_wifi_time_start) else getString(R.string.com_rout_tool_wifi_time_end)
        m.setTitleText(title)
        m.setEvery1Min(false)
        m.setOkText(R.string.com_ok)
        val timeStr = if(type==0) findViewById<TextView>(R.id.start_time_select_tv).text.toString() else findViewById<TextView>(R.id.end_time_select_tv).text.toString()
        // Seeds the dialog with the text currently shown, so a time picked earlier on this page
        // reopens instead of the stored one.
        m.setInitTime(timeStr)
        m.setListener(object : TextConfirmListener<String>{
            override fun onConfirm(dlg: DialogBase, info: String) {
                dlg.dismiss()
                when(type){
                    0 -> {
                        findViewById<TextView>(R.id.start_time_select_tv).text = info
                        // Because of the ?. chain, nothing is stored when the config or its plan
                        // is null, even though the TextView above already shows the new time.
                        AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.beginTime=info
                    }
                    1 -> {
                        findViewById<TextView>(R.id.end_time_select_tv).text = info
                        AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.endTime=info
                    }
                }
            }
        })
        m.show()
    }

    /**
     * 重复时间 Dialog
     */
    fun showRepeatPicker() {
        // The dialog is preselected from the repeat TextView's displayed text through selectWeeks.
        val o1 = WeekSelectDialog(this)
        o1.setTitle(R.string.com_rout_tool_wifi_repeat)
        o1.setOkText(R.string.com_ok)
        o1.setCancelTextColor(R.color.com_gray_8f)
        val allstr = findViewById<TextView>(R.id.repeat_select_tv).text.toString()
        o1.selectWeeks(allstr)

        o1.setListener(object : TextConfirmListener<ArrayList<String>> {
            @SuppressLint("SetTextI18n")
            override fun onConfirm(dlg: DialogBase, info: ArrayList<String>) {
                dlg.dismiss()
                // info is read as [display text, week code], and a list with fewer than two
                // entries changes nothing. If the code starts with "1", the every-day label is
                // shown instead of info[0]. In both cases the code is stored as the plan's week.
                if (info.size>1) {
                    if(info[1].startsWith("1")){
                        findViewById<TextView>(R.id.repeat_select_tv).text=getString(R.string.com_everyday)
                    }else{
                        findViewById<TextView>(R.id.repeat_select_tv).text=info[0]
                    }
                    AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.week=info[1]
                }
            }
        })
        o1.show()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            // 返回键
            R.id.title_left_btn -> finish()
            // 开始时间
            R.id.start_time_layout -> showTimePicker(0)
            // 结束时间
            R.id.end_time_layout -> showTimePicker(1)
            // 重复日期
            R.id.repeat_layout -> showRepeatPicker()
            // 保存
            R.id.save_btn ->{
                // Checks run on the displayed text in this order: a missing start or end, equal
                // start and end (e.g. "08:00" and "08:00"), then empty repeat text. The first
                // check that fails shows a toast and stops the save.
                val startTimeStr = findViewById<TextView>(R.id.start_time_select_tv).text.toString()
                val endTimeStr = findViewById<TextView>(R.id.end_time_select_tv).text.toString()
                val repeatStr = findViewById<TextView>(R.id.repeat_select_tv).text.toString()
                if(startTimeStr.isEmpty() || endTimeStr.isEmpty()){
                    ToastUtil.showFailRes(R.string.com_hint_wifi_time_select_empty)
                }else{
                    // 开始时间和结束时间不能一样
                    if(startTimeStr == endTimeStr){
                        ToastUtil.showFailRes(R.string.com_start_and_ent_cannot_same)
                    }else if(TextUtils.isEmpty(repeatStr)){
                        ToastUtil.showFailRes(R.string.com_repeat_week_connt_empty)
                    }else{
                        // 如果定时开关生效,需要弹窗提示
                        val startTime = AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.beginTime?:""
                        val endTime = AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.endTime?:""
                        val week = AppManager.instance.getTimeSwitchCfg()?.SwitchWeekPlanCfg?.week?:""
                        // The schedule check uses the config's stored values rather than the
                        // TextViews, with missing values passed as "". If it returns true, the
                        // user must confirm through showSaveDialog; otherwise the config is saved
                        // right away.
                        if(ScheduleJudge.instance.isInSchedule(startTime, endTime, week)){
                            showSaveDialog()
                        }else{
                            AppManager.instance.getTimeSwitchCfg()?.let { mModel.saveWifiSwitchInfo(it) }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.rou_activity_tool_wifi_timer_select)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is made transparent with dark icons, so the title layout is pushed down
        // by the status-bar height to keep it clear of the bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_rout_tool_wifi_close_time)
        setListener()
        // showConfig runs last because it may call finish when the config is null.
        mModel = ViewModelProvider(this).get(RouToolWifiTimerModel::class.java)
        showConfig()
    }

    /**
     * Registers this activity as the click handler for the five views that onClick dispatches on.
     */
    fun setListener(){
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.start_time_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.end_time_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.repeat_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.save_btn).setOnClickListener(this)
    }
}
