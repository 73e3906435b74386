/*
 * Shows a bottom dialog with a 24-hour TimePicker and returns the chosen time as an "HH:mm" string
 * through an optional TextConfirmListener when OK is tapped. By default the picker's own minutes
 * are used. setEvery1Min(false) finds the picker's inner minute NumberPicker and turns it into a
 * twelve-step list of five-minute labels, after which the minute is read from that list by index.
 * setInitTime reads every1Min, so its result depends on whether setEvery1Min ran first.
 */
package app.dialog2

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.annotation.StringRes
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import app.util.AppLog
import com.blankj.utilcode.util.ClickUtils

/**
 * 选择时分
 * <p/>
 * 1. 方式1: android:timePickerMode="spinner"
 * <p/>
 * 2. 方式2: 全部使用NumberPickers显示，分钟用取值列表每隔5分钟
 */
class TimePickerDialog(context: Activity) : DialogBase() {

    private lateinit var titleTxt: TextView
    private lateinit var okBtn: TextView
    private lateinit var cancelBtn: TextView
    private var listener: TextConfirmListener<String>? = null
    private lateinit var timePicker: TimePicker
    private lateinit var minutePicker: NumberPicker
    private var every1Min = false
    /**
     * Twelve labels at indices 0 to 11; index times five equals the minute shown.
     */
    private val minuteValues = arrayOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")

    init {
        initDialog(context, LayoutIds.com_dlg_timer_layout)
        setGravity(Gravity.BOTTOM)
    }


    override fun initData() {}

    override fun initViews() {
        titleTxt = findRootViewById(ViewIds.title_txt)
        okBtn = findRootViewById(ViewIds.ok_btn)
        cancelBtn = findRootViewById(ViewIds.cancel_btn)
        timePicker = findRootViewById(ViewIds.com_time_picker)
        // Stops the inner pickers' fields from taking focus.
        timePicker.descendantFocusability = TimePicker.FOCUS_BLOCK_DESCENDANTS
        timePicker.setIs24HourView(true)

        ClickUtils.applyPressedBgDark(okBtn)
        ClickUtils.applyPressedBgDark(cancelBtn)

    }

    override fun initListeners() {
        cancelBtn.setOnClickListener { dismiss() }
        okBtn.setOnClickListener {
            val now: String =
                    ((if (Build.VERSION.SDK_INT >= 23) timePicker.hour else timePicker.currentHour).toString())
            // Pads one-digit hours, so 7 becomes "07". With the five-minute list at index 3 the
            // result is "07:15".
            var nowH = if (now.length == 1) "0$now" else now
            if (!every1Min && ::minutePicker.isInitialized) {
                // minutePicker is lateinit and is only assigned by setEvery1Min(false). Without
                // that call, the TimePicker's own minute is used below.
                var index = minutePicker.value
                nowH += ":" + minuteValues[index]
                listener?.onConfirm(this@TimePickerDialog, nowH)
            } else {
                // Per-minute path: hour 13 and minute 5 give "13:05".
                var min: String = ((if (Build.VERSION.SDK_INT >= 23) timePicker.minute else timePicker.currentMinute).toString())
                min = if (min.length == 1) "0$min" else min
                listener?.onConfirm(this@TimePickerDialog, "$nowH:$min")
            }
        }
    }

    /**
     * Depth-first search that collects direct NumberPicker children. As soon as a LinearLayout
     * child yields any pickers, it returns that nested result alone and drops pickers collected so
     * far. A null group yields an empty list.
     */
    fun findNumberPickers(vg: ViewGroup?) : List<NumberPicker> {
        val ret = arrayListOf<NumberPicker>()
        if (vg == null) return ret
        val cnt = vg.childCount
        for (i in 0 until cnt) {
            val v = vg.getChildAt(i)
            if (v is NumberPicker) {
                ret.add(v)
            } else if (v is LinearLayout) {
                val rs = findNumberPickers(v)
                if (rs.isNotEmpty()) {
                    return rs
                }
            }
        }
        return ret
    }

    /**
     * 将所有时间值都显示到NumberPicker，可准确选择每1分钟
     */
    fun setEvery1Min(v: Boolean): TimePickerDialog {
        every1Min = v
        AppLog.debug("setEvery1Min mEvery1Min : " + every1Min);
        // Passing true only stores the flag; only false rewires the minute picker.
        if (!every1Min) {
            findMinutePicker(timePicker)
        }
        return this
    }

    fun setInitTime(initTime: String): TimePickerDialog {
        var parts = initTime.split(":")
        if (parts.size > 1) {
            timePicker.currentHour = parts[0].toInt()
            if (!every1Min) {
                // In five-minute mode the picker value is an index into minuteValues, so "08:30"
                // sets hour 8 and minute value 6. Per-minute mode would set minute 30.
                timePicker.currentMinute = minuteValues.indexOf(parts[1])
            } else {
                timePicker.currentMinute = parts[1].toInt()
            }
        } else if (every1Min) {
            timePicker.currentHour = 0
            timePicker.currentMinute = 0
        }
        return this
    }

    /**
     * 找到分钟的NumberPicker，改为每隔5分钟的取值列表
     */
    fun findMinutePicker(timePicker: ViewGroup?) {
        var pickers = findNumberPickers(timePicker)
        for (p in pickers) {
            var v = p.toString()
            // Matches on View.toString(), which includes the view's resource id name, to tell the
            // minute picker apart from the hour picker.
            if (v.contains("id/minute")) {
                // The range is narrowed to 0..11 before setDisplayedValues, which rejects an array
                // shorter than the current range. From then on the picker's value is an index, not
                // a minute.
                p.setMinValue(0)
                p.setMaxValue(minuteValues.size - 1)
                p.setDisplayedValues(minuteValues)
                minutePicker = p
            }
        }
    }

    fun setOkText(@StringRes id: Int): TimePickerDialog {
        okBtn.visibility = View.VISIBLE
        okBtn.setText(id)
        return this
    }

    fun setListener(listener: TextConfirmListener<String>): TimePickerDialog {
        this.listener = listener
        return this
    }

    fun setTitle(@StringRes text: Int): TimePickerDialog {
        titleTxt.setText(text)
        return this
    }

    fun setTitleText(str: String): TimePickerDialog {
        titleTxt.setText(str)
        return this
    }
}
