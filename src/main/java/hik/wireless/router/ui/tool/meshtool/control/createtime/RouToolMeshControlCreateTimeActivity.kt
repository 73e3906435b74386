/*
 * Drives a screen that creates or edits one mesh-control time rule, made of a name, an enable
 * switch, start and end times and the weekdays it repeats on. onCreate sets the name filters,
 * listeners and LiveData observers. onStart reads the rule index once and, in edit mode, asks the
 * ViewModel for the rule list, whose result fills the form through refreshTimePage. The picker
 * dialogs write into the text views, which are the form's only state; checkAndSaveTime validates
 * them, builds a TimeRuleBean and passes it to the ViewModel to add or modify, and the ViewModel's
 * results can close the screen.
 */
package hik.wireless.router.ui.tool.meshtool.control.createtime

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils

import app.core.AppManager
import acap.util.LocationFormatter
import app.dialog2.ConfirmDialog
import app.dialog2.TimePickerDialog
import app.dialog2.WeekSelectDialog
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.restricted.RestrictedInputFilter
import app.util.AppLog
import app.util.ComUtils
import app.span.ToastUtil
import com.hikvision.hikwifi.R

import hik.wireless.baseapi.entity.MeshTimeGroup.TimeGroupBean.TimeRuleBean
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.rou_activity_mesh_control_create_time.*

@Route(path = "/router/tool_mesh_controls_create_time_activity")
class RouToolMeshControlCreateTimeActivity : AppCompatActivity(), View.OnClickListener{
    private lateinit var mModel: RouToolMeshControlCreateTimeViewModel
    // The day tokens sent in dayOfWeek; the code reads this array and chineseWeekNames at the same
    // index in both directions, so the two arrays must line up entry for entry.
    private val mTimeEnArr = StringUtils.getStringArray(R.array.com_week_en)
    // The displayed names of the same days, matched against the words of repeat_text when saving
    // and written into it when loading.
    private val chineseWeekNames = StringUtils.getStringArray(R.array.com_week_cn)
    // -1 means create mode; otherwise it is compared with each fetched rule's timeID and passed to
    // the delete and modify calls.
    private var timeIndex = -1
    // Stops onStart from resetting the title and switch, and from requesting the list again, when
    // the activity restarts after being in the background.
    private var pageInitialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_mesh_control_create_time)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        mModel = ViewModelProvider(this@RouToolMeshControlCreateTimeActivity).get(RouToolMeshControlCreateTimeViewModel::class.java)

        val info = AppManager.instance.curLogin
        val desc = info?.devBean?.deviceDesc ?: ""
        // Both branches cap input at 32 characters, but save also checks UTF-8 bytes, so a
        // 32-character name can still be refused; for example 11 three-byte characters make 33
        // bytes.
        val inputFilters = if (LocationFormatter.isRestrictedDeviceDesc(desc)) {
            arrayOf<InputFilter>(RestrictedInputFilter(), InputFilter.LengthFilter(32))
        } else {
            arrayOf<InputFilter>(CharTypeInputFilter(), InputFilter.LengthFilter(32))
        }
        time_name_text.filters = inputFilters

        // Observers are attached here, before onStart makes the edit-mode request, so the result
        // is not missed.
        setListener()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        if (pageInitialized) {
            return
        }
        pageInitialized = true
        // The extra is read on the first start only, and -1 selects create mode. Only edit mode asks
        // for the existing rules.
        timeIndex = intent.getIntExtra("key_control_time_num", -1)
        // Create mode hides delete and preselects the switch; in edit mode the switch state comes
        // from refreshTimePage.
        if (timeIndex == -1) {
            title_del_btn.visibility = View.GONE
            title_txt.setText(R.string.com_new_time_period)
            start_use_switch.isChecked = true
            start_use_switch.visibility = View.VISIBLE
        } else {
            title_del_btn.visibility = View.VISIBLE
            title_txt.setText(R.string.com_edit_time_period)
        }

        if (timeIndex != -1) {
            mModel.requestTimeList()
        }
    }

    fun setListener() {
        title_del_btn.setOnClickListener(this)
        title_left_btn.setOnClickListener(this)
        start_time_layout.setOnClickListener(this)
        end_time_layout.setOnClickListener(this)
        repeat_layout.setOnClickListener(this)
        save_btn.setOnClickListener(this)
    }

    private fun observeViewModel() {
        // Only a rule whose timeID equals timeIndex fills the form; with no match the form stays
        // empty, and if several match, the last one wins.
        mModel.meshTimeGroupData.observe(this@RouToolMeshControlCreateTimeActivity, { result ->
            val timeGroup = result.timeGroup
            if (timeGroup == null) {
                AppLog.debug("getMeshTimeGroupResult timeGroup is null")
                return@observe
            }
            timeGroup.TimeRule?.forEach { timeRuleBean ->
                if (timeRuleBean.timeID == timeIndex) {
                    refreshTimePage(timeRuleBean)
                }
            }
        })

        // A non-empty result is stored as AppManager's userName, which modifyTimeGroup later sends
        // back; an empty result leaves the screen open.
        mModel.createTimeData.observe(this@RouToolMeshControlCreateTimeActivity, { createTimeResult ->
            if (!TextUtils.isEmpty(createTimeResult)) {
                AppLog.debug("getCreateTimeResult result : $createTimeResult")
                AppManager.instance.userName = createTimeResult
                finish()
            }
        })

        // Only action values 2 and 3 close the screen; any other value is ignored.
        mModel.action.observe(this@RouToolMeshControlCreateTimeActivity) {
            if (it == 2 || it == 3) {
                finish()
            }
        }
    }

    override fun onClick(view: View?) {
        // Repeated taps inside the fast-click window are dropped, so one tap cannot open two
        // dialogs.
        if (ComUtils.isFastClick()) {
            return
        }
        when (view!!.id) {
            R.id.title_del_btn -> {
                showDeleteDialog()
            }

            R.id.title_left_btn -> {
                finish()
            }

            R.id.start_time_layout -> {
                showTimePicker(0, R.string.com_rout_tool_wifi_time_start)
            }

            R.id.end_time_layout -> {
                showTimePicker(1, R.string.com_rout_tool_wifi_time_end)
            }

            R.id.repeat_layout -> {
                showRepeatDialog()
            }

            R.id.save_btn -> {
                checkAndSaveTime()
            }
        }
    }

    private fun showDeleteDialog() {
        val dlg = ConfirmDialog(this@RouToolMeshControlCreateTimeActivity)
        dlg.setHintText(R.string.com_del_time_group)
        dlg.setOkText(R.string.com_ok)
        dlg.setOkTextColor(R.color.com_base_red)
        dlg.setOkListener {
            AppLog.debug("showDelTimeDlg del time")
            it.dismiss()
            // The delete button is shown only in edit mode, so timeIndex here is the rule being
            // edited.
            mModel.deleteTimeRule(timeIndex, AppManager.instance.wifiChannel)
        }
        dlg.show()
    }

    // type 0 edits the start time and 1 the end time; the dialog opens at the value already shown.
    private fun showTimePicker(type: Int, titleId: Int) {
        val dlg = TimePickerDialog(this@RouToolMeshControlCreateTimeActivity)
        dlg.setTitle(titleId)
        dlg.setEvery1Min(true)
        dlg.setOkText(R.string.com_ok)
        val initTime = if (type == 0) start_time_text.text.toString() else end_time_text.text.toString()
        dlg.setInitTime(initTime)
        dlg.setListener { it, info ->
            it.dismiss()
            when (type) {
                0 -> {
                    // A pick equal to the other end is refused with a toast and the old value
                    // stays, so start and end never match through the picker.
                    if (info == end_time_text.text.toString()) {
                        ToastUtil.show(R.string.com_start_and_ent_cannot_same)
                    } else {
                        start_time_text.text = info
                    }
                }
                1 -> {
                    if (info == start_time_text.text.toString()) {
                        ToastUtil.show(R.string.com_start_and_ent_cannot_same)
                    } else {
                        end_time_text.text = info
                    }
                }
            }
        }
        dlg.show()
    }

    private fun showRepeatDialog() {
        val dlg = WeekSelectDialog(this@RouToolMeshControlCreateTimeActivity)
        dlg.setTitle(R.string.com_rout_tool_wifi_repeat)
        dlg.setOkText(R.string.com_ok)
        // Preselects the days from the current text, which must be in the space-separated format
        // this listener writes.
        dlg.selectWeeks(repeat_text.text.toString())
        dlg.setCancelTextColor(R.color.com_gray_8f)
        dlg.setSingleChoice(true)
        dlg.setListener { it, info: ArrayList<String> ->
            it.dismiss()
            // All seven days become the single everyday string; otherwise each name is followed by
            // a space, so two days give "X Y " with a trailing space.
            if (info.size == 7) {
                repeat_text.text = getString(R.string.com_everyday)
            } else {
                val sb = StringBuilder()
                info.forEach { weekName ->
                    sb.append("$weekName ")
                }
                repeat_text.text = sb.toString()
            }
        }
        dlg.show()
    }

    private fun checkAndSaveTime() {
        // The name is trimmed before both the empty check and the byte check, and the trimmed
        // value is what gets saved.
        val timeName = time_name_text.text.toString().trim()
        if (TextUtils.isEmpty(timeName)) {
            ToastUtil.show(R.string.com_input_time_name)
            return
        }
        val length = VerifyUtils.utf8ByteLength(timeName)
        if (length > 32) {
            ToastUtil.show(R.string.com_time_name_greater_than_32)
            return
        }

        val enable = start_use_switch.isChecked

        val beginTime = start_time_text.text.toString()
        if (TextUtils.isEmpty(beginTime)) {
            ToastUtil.show(R.string.com_set_start_time)
            return
        }

        val endTime = end_time_text.text.toString()
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(R.string.com_set_end_time)
            return
        }

        if (beginTime == endTime) {
            ToastUtil.show(R.string.com_start_and_ent_cannot_same)
            return
        }

        val repeat = repeat_text.text.toString()
        if (TextUtils.isEmpty(repeat)) {
            ToastUtil.show(R.string.com_duplicate_data_not_empty)
            return
        }

        val timeRuleBean = TimeRuleBean()
        timeRuleBean.enable = enable
        timeRuleBean.ruleName = timeName
        timeRuleBean.timeID = 1
        // Seconds are appended to the picked HH:mm, so "08:30" is sent as "08:30:00";
        // refreshTimePage strips them again.
        timeRuleBean.beginTime = "$beginTime:00"
        timeRuleBean.endTime = "$endTime:00"
        AppLog.debug("checkInputInfo repeat : $repeat")

        val sb = StringBuilder()

        // The everyday string cannot be split into day names, so it is mapped straight to every
        // token.
        if (repeat == getString(R.string.com_everyday)) {
            mTimeEnArr.forEachIndexed { itemIndex, _ ->
                sb.append(mTimeEnArr[itemIndex] + ",")
            }
        } else {
            // The trailing space leaves an empty piece that matches no name; tokens are appended
            // in array order, not in the order they were chosen.
            val english = repeat.split(" ")
            mTimeEnArr.forEachIndexed { itemIndex, _ ->
                english.forEach { itemRepeat ->
                    if (itemRepeat == chineseWeekNames[itemIndex]) {
                        sb.append(mTimeEnArr[itemIndex] + ",")
                    }
                }
            }
        }
        AppLog.debug("checkInputInfo sb : $sb")

        // Cuts at the last comma to drop the trailing separator, so "A,B," becomes "A,B".
        val dayOfWeek = sb.substring(0, sb.lastIndexOf(","))
        AppLog.debug("checkInputInfo substring : $dayOfWeek")
        timeRuleBean.dayOfWeek = dayOfWeek
        AppLog.debug("checkInputInfo timeRuleBean : $timeRuleBean")

        // timeIndex -1 adds a new rule; otherwise the rule at timeIndex is modified, and the
        // current userName is sent with it.
        if (timeIndex == -1) {
            mModel.addTimeRule(AppManager.instance.wifiChannel, timeRuleBean)
        } else {
            mModel.modifyTimeGroup(timeIndex, timeRuleBean, AppManager.instance.wifiChannel, AppManager.instance.userName)
        }
    }

    // A null bean leaves the form untouched.
    private fun refreshTimePage(timeRuleBean: TimeRuleBean?) {
        timeRuleBean?.let {
            AppLog.debug("refreshTimePage timeRuleBean : $it")
            //时间组name
            val name = it.ruleName
            time_name_text.setText(name)
            //使用
            start_use_switch.isChecked = it.enable
            start_use_switch.visibility = View.VISIBLE
            //开始
            val startTimeStr = it.beginTime
            // A missing time shows as 00:00; otherwise the text after the last colon is dropped,
            // so "08:30:00" shows as "08:30".
            if (TextUtils.isEmpty(startTimeStr)) {
                start_time_text.text = "00:00"
            } else {
                val index = startTimeStr.lastIndexOf(":")
                val realStart = startTimeStr.substring(0, index)
                start_time_text.text = realStart
            }
            //end
            val endTimeStr = it.endTime
            if (TextUtils.isEmpty(endTimeStr)) {
                end_time_text.text = "00:00"
            } else {
                val index = endTimeStr.lastIndexOf(":")
                val realEnd = endTimeStr.substring(0, index)
                end_time_text.text = realEnd
            }
            //重复
            val dayOfWeek = StringBuilder()
            // Seven comma-separated parts show as everyday; otherwise the tokens are mapped to
            // names, each followed by a space, the same format the repeat dialog and save code
            // read.
            val split = it.dayOfWeek.split(",")
            if (split.size == 7) {
                repeat_text.text = getString(R.string.com_everyday)
            } else {
                mTimeEnArr.forEachIndexed { index, _ ->
                    split.forEach { itemDay ->
                        if (itemDay == mTimeEnArr[index]) {
                            dayOfWeek.append(chineseWeekNames[index] + " ")
                        }
                    }
                }
                AppLog.debug("refreshTimeData dayOfWeek after : $dayOfWeek")
                repeat_text.text = dayOfWeek.toString()
            }
        }
    }
}
