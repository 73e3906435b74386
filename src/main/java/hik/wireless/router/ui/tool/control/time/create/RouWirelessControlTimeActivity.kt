/*
 * Lets the user create a weekly time range (start time, end time and repeat days) or edit and
 * delete one, using RouteTimeControlViewModel for the requests. onCreate sets up the views, fills
 * them from the intent and from AppManager.getTimeRange(), wires the click listeners and starts
 * observing the model. The three text views hold the form's only state. The picker dialogs write
 * into them, and saveTimeRange reads them back, checks them, turns the repeat text into day
 * numbers and calls create or modify. The screen closes once model.action emits 1.
 */
package hik.wireless.router.ui.tool.control.time.create

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils

import app.core.AppManager
import app.dialog2.ConfirmDialog
import app.dialog2.TimePickerDialog
import app.dialog2.WeekSelectDialog
import app.resource2.ColorIds
import app.resource2.CommonResIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.util.AppLog
import app.util.ComUtils
import route.timecontrol.viewmodel.RouteTimeControlViewModel

@Route(path = "/router/tool_wireless_control_time_activity")
class RouWirelessControlTimeActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set only in initData from the intent. It picks modify over create in saveTimeRange and
     * decides whether the delete button is shown.
     */
    private var isEdit: Boolean = false
    /**
     * Defaults to 1. In edit mode it takes mId of the stored range, or 1 if there is none. The
     * same id goes to both modifyTimeRange and deleteTimeRange.
     */
    private var timeId = 1
    private lateinit var model: RouteTimeControlViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_wireless_control_time)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        // The model must be assigned before observeAction or any click handler uses it, or the
        // lateinit access throws.
        model = ViewModelProvider(this).get(RouteTimeControlViewModel::class.java)

        initData()
        setListeners()
        observeAction()
    }

    fun setListeners() {
        findViewById<RelativeLayout>(ViewIds.start_time_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.end_time_layout).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.repeat_layout).setOnClickListener(this)
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.title_del_btn).setOnClickListener(this)
    }

    fun initData() {
        // Missing extras or a missing key both give false, so the screen opens in create mode.
        isEdit = intent.extras?.getBoolean("key_is_edit_time") ?: false

        if (isEdit) {
            findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_edit_time_period)
            val delBtn = findViewById<ImageView>(ViewIds.title_del_btn)
            delBtn.visibility = View.VISIBLE

            // If no range is stored, begin, end and week all fall back to empty strings and timeId
            // stays 1.
            val time = AppManager.getTimeRange()
            timeId = (time?.mId ?: 1)
            val begin = time?.mBeginTime ?: ""
            val end = time?.mEndTime ?: ""
            val week = time?.mWeek ?: ""
            findViewById<TextView>(ViewIds.start_time_text).setText(begin)
            findViewById<TextView>(ViewIds.end_time_text).setText(end)
            refreshWeek(week)
        } else {
            findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_new_time_period)
            findViewById<TextView>(ViewIds.start_time_text).setText("")
            findViewById<TextView>(ViewIds.end_time_text).setText("")
            findViewById<TextView>(ViewIds.repeat_text).setText("")
        }
    }


    /**
     * Turns a comma-separated list of day codes into display names. Each code is matched against
     * com_week_num, and the name at the same index of com_week_cn is used, so the two arrays must
     * be parallel. If an item equals the third code, the third name is appended.
     */
    fun refreshWeek(week: String) {
        val num = StringUtils.getStringArray(CommonResIds.com_week_num)
        val cn = StringUtils.getStringArray(CommonResIds.com_week_cn)
        val buffer = StringBuilder()
        if (week.contains(",")) {
            //多个或全部  1,2,4,5
            val strArray = week.split(",")
            LogUtils.d("refreshWeek splitWeek size --> ${strArray.size}")
            // Only the item count is compared here, so a list as long as the code array shows the
            // everyday text whatever its values are.
            if (strArray.size == num.size) {
                findViewById<TextView>(ViewIds.repeat_text).setText(this.getString(StringRes.com_everyday))
            } else {
                // The outer loop runs over the array, so names come out in array order, not input
                // order. A code repeated in the input is appended twice.
                for (i in num.indices) {
                    for (item in strArray) {
                        if (item == num[i]) {
                            buffer.append("${cn[i]} ")
                        }
                    }
                }
                val str = buffer.toString()
                // Cuts the single trailing space left by the loop above.
                findViewById<TextView>(ViewIds.repeat_text).setText(str.substring(0, str.length - 1))
            }
        } else {
            //单个
            if (week.isNotEmpty()) {
                // A single code yields at most one name and keeps its trailing space. An unknown
                // code leaves the text empty.
                for (j in num.indices) {
                    if (week == num[j]) {
                        buffer.append("${cn[j]} ")
                        break
                    }
                }
                findViewById<TextView>(ViewIds.repeat_text).setText(buffer.toString())
            } else {
                findViewById<TextView>(ViewIds.repeat_text).setText("")
            }
        }
    }


    /**
     * The checks run in a fixed order: start, end, start differs from end, repeat not empty. Each
     * failure shows a toast and returns before the model is called.
     */
    fun saveTimeRange() {
        val beginTime = findViewById<TextView>(ViewIds.start_time_text).text.toString()
        if (TextUtils.isEmpty(beginTime)) {
            ToastUtil.showFailRes(StringRes.com_set_start_time)
            return
        }
        val endTime = findViewById<TextView>(ViewIds.end_time_text).text.toString()
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showFailRes(StringRes.com_set_end_time)
            return
        }
        // This is a plain string comparison, so only text that is exactly the same is rejected.
        if (beginTime == endTime) {
            ToastUtil.showFailRes(StringRes.com_start_and_ent_cannot_same)
            return
        }
        val repeat = findViewById<TextView>(ViewIds.repeat_text).text.toString()
        if (TextUtils.isEmpty(repeat)) {
            ToastUtil.showFailRes(StringRes.com_duplicate_data_not_empty)
            return
        }
        LogUtils.d("saveTimeRange mTimeId --> $timeId")
        LogUtils.d("saveTimeRange beginTime --> $beginTime")
        LogUtils.d("saveTimeRange endTime --> $endTime")
        LogUtils.d("saveTimeRange repeat --> $repeat")

        val repeatIds = ArrayList<Int>()

        // The repeat text is mapped back by checking whether it contains each name. Index plus one
        // gives the day number, so the first name maps to 1. The everyday text gives every number,
        // for example 1 to 7 when the array has seven names.
        val cn = StringUtils.getStringArray(CommonResIds.com_week_cn)
        if (repeat == this.getString(StringRes.com_everyday)) {
            cn.forEachIndexed { index, _ ->
                repeatIds.add(index + 1)
            }
        } else {
            cn.forEachIndexed { index, s ->
                if (repeat.contains(s)) {
                    repeatIds.add(index + 1)
                }
            }
        }

        repeatIds.forEach {
            LogUtils.d("saveTimeRange it --> $it")
        }

        // Seconds are appended to the shown time, so text reading 08:30 is sent as 08:30:00.
        if (!isEdit) {  //new
            model.createTimeRange("$beginTime:00", "$endTime:00", repeatIds)

        } else {//edit

            model.modifyTimeRange(timeId, "$beginTime:00", "$endTime:00", repeatIds)

        }

    }


    /**
     * 删除上网时间段提示框
     */
    fun showDelTimeRangeDlg() {
        // Asks for confirmation before deleting. The dialog is dismissed first, and then deletion
        // of the current timeId is requested. Closing the screen is left to the action observer.
        val dlg = ConfirmDialog(this)
        dlg.setHintText(StringRes.com_del_time_group)
        dlg.setOkText(StringRes.com_ok)
        dlg.setOkTextColor(ColorIds.com_base_red) // 红色
        dlg.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                AppLog.debug("showDelTimeRangeDlg del timeRange id --> mTimeId")

                dlg.dismiss()
                model.deleteTimeRange(timeId)

            }
        })
        dlg.show()
    }


    /**
     * 上网时间段 - 选择时间回调弹框
     */
    fun showTimePicker(flag: Int, title: Int) {
        // The picker starts at the time currently shown in the field being edited, which is empty
        // in create mode.
        val dlg = TimePickerDialog(this)
        dlg.setTitle(title)
        dlg.setEvery1Min(true)
        dlg.setOkText(StringRes.com_ok)
        var timeString: String
        val id: Int
        // A flag of 0 edits the start time, and any other flag reads the end time. The confirm
        // handler only acts on 0 and 1.
        if (flag == 0) {
            id = ViewIds.start_time_text
            timeString = findViewById<TextView>(id).text.toString()
        } else {
            id = ViewIds.end_time_text
            timeString = findViewById<TextView>(id).text.toString()
        }
        dlg.setInitTime(timeString)
        dlg.setListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, info: String) {
                dlg.dismiss()
                when (flag) {
                    // A picked time equal to the other field is refused with the same toast that
                    // saveTimeRange uses, and the old value stays.
                    0 -> {
                        //开始时间
                        if (info != findViewById<TextView>(ViewIds.end_time_text).text.toString()) {
                            findViewById<TextView>(ViewIds.start_time_text).setText(info)
                        } else {
                            ToastUtil.showFailRes(StringRes.com_start_and_ent_cannot_same)
                        }
                    }
                    1 -> {
                        //结束时间
                        if (info != findViewById<TextView>(ViewIds.start_time_text).text.toString()) {
                            findViewById<TextView>(ViewIds.end_time_text).setText(info)
                        } else {
                            ToastUtil.showFailRes(StringRes.com_start_and_ent_cannot_same)
                        }
                    }
                }
            }
        })
        dlg.show()
    }


    /**
     * 上网时间段 - 重复多选弹框
     */
    fun showRepeatDialog() {
        // The dialog is preselected from the current repeat text, which is either the everyday
        // string or names separated by spaces.
        val dlg = WeekSelectDialog(this)
        dlg.setTitle(StringRes.com_rout_tool_wifi_repeat)
        dlg.setOkText(StringRes.com_ok)
        dlg.selectWeeks(findViewById<TextView>(ViewIds.repeat_text).text.toString()) // 默认选择
        dlg.setCancelTextColor(ColorIds.com_gray_8f)
        dlg.setSingleChoice(true)
        dlg.setListener(object : TextConfirmListener<ArrayList<String>> {
            override fun onConfirm(dlg: DialogBase, info: ArrayList<String>) {
                dlg.dismiss()
                // Exactly seven choices become the everyday text. Fewer choices are joined with
                // trailing spaces, and saveTimeRange later reads them back by substring match.
                if (info.size == 7) {
                    findViewById<TextView>(ViewIds.repeat_text).setText(this@RouWirelessControlTimeActivity.getString(
                        StringRes.com_everyday)
                    )
                } else {
                    val sb = StringBuilder()
                    for (s in info) {
                        sb.append(s).append(" ")
                    }
                    findViewById<TextView>(ViewIds.repeat_text).text = sb.toString()
                }
            }
        })
        dlg.show()
    }


    fun observeAction() {
        // Only the value 1 closes the screen, and any other value is ignored.
        model.action.observe(this, Observer {
            if (it == 1) {
                finish()
            }
        })
    }


    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped, so one burst of taps cannot send two save requests or
        // open two dialogs.
        if (ComUtils.isFastClick()) return

        when (v?.id) {
            ViewIds.start_time_layout -> showTimePicker(
                0,
                StringRes.com_rout_tool_wifi_time_start
            )
            ViewIds.end_time_layout -> showTimePicker(1, StringRes.com_rout_tool_wifi_time_end)
            ViewIds.repeat_layout -> showRepeatDialog()
            ViewIds.title_left_btn -> finish()
            ViewIds.save_btn -> saveTimeRange()
            ViewIds.title_del_btn -> showDelTimeRangeDlg()

        }
    }
}
