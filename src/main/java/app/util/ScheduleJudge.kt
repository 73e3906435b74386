/*
 * Checks schedule times against the device clock, with all times reduced to minutes since
 * midnight. isInSchedule parses begin and end strings of the form hour:minute. When a window ends
 * before it starts, it is treated as running past midnight, and isDaySelected is checked for today
 * and, through getPreviousWeekDay, for yesterday. formatTime pads both parts of such a string to
 * two digits.
 */
package app.util

import com.hikvision.hikwifi.R.array as StringIds
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import java.util.Calendar

object ScheduleJudge {

    /**
     * Returns the object itself, so ScheduleJudge.instance and ScheduleJudge refer to the same
     * thing.
     */
    val instance get() = this

    fun formatTime(timeStr: String): String {
        val list = timeStr.split(":")
        // Input without exactly one colon gives an empty result. The parts are padded but not
        // checked as numbers, so 9:5 becomes 09:05.
        if (list.size != 2) return ""
        var h = list[0]
        var m = list[1]

        if (h.length == 1) h = "0$h"
        if (m.length == 1) m = "0$m"
        return "$h:$m"
    }

    /**
     * 需要判断：系统时间是否在自定义时间段内
     *
     * @return true 在，false不在
     */
    fun isInSchedule(
        settingBeginTime: String,
        settingEndTime: String,
        settingWeek: String,
    ): Boolean {
        val calendar = Calendar.getInstance()
        val systemHour = calendar[Calendar.HOUR_OF_DAY]
        val systemMinutes = calendar[Calendar.MINUTE]
        val systemTotalMin = systemHour * 60 + systemMinutes
        // Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the numbering
        // that getPreviousWeekDay and isDaySelected take.
        val currentWeekDay = calendar[Calendar.DAY_OF_WEEK]
        LogUtils.d("TimeSettingJudge  currentTotalMin= $systemTotalMin   currentWeekDay=$currentWeekDay")


        val beginTimeList = settingBeginTime.split(":")
        if (beginTimeList.size != 2) return false
        val endTimeList = settingEndTime.split(":")
        if (endTimeList.size != 2) return false

        // A non-numeric part makes toInt throw NumberFormatException instead of returning false.
        val startHour = beginTimeList[0].toInt()
        val startMinute = beginTimeList[1].toInt()
        val endHour = endTimeList[0].toInt()
        val endMinute = endTimeList[1].toInt()

        val startTotalMin = startHour * 60 + startMinute
        val endTotalMin = endHour * 60 + endMinute
        if (startTotalMin <= endTotalMin) {
            LogUtils.d("TimeSettingJudge 选择的时间没有跨天")
            LogUtils.d("TimeSettingJudge  startTotalMin= $startTotalMin   endTotalMin=$endTotalMin")
        } else {
            LogUtils.d("TimeSettingJudge 选择的时间没有已经跨天了")
        }

        // 选择的时间没有跨天
        if (startTotalMin <= endTotalMin) {
            // Same-day windows include both ends: 08:00 to 18:00 gives 480 to 1080, so 18:00
            // itself still counts as in schedule.
            return if (isDaySelected(
                    currentWeekDay,
                    settingWeek
                )) startTotalMin <= systemTotalMin && endTotalMin >= systemTotalMin else false

        }
        // 选择的时间已经跨天了
        else {
            // 当前所在的天,被选中
            if (isDaySelected(currentWeekDay, settingWeek)) {
                LogUtils.d("TimeSettingJudge 跨天：：当前所在的天被选中")
                // Across midnight, 22:00 to 06:00 gives start 1320 and end 360. With today
                // selected, 23:30 (1410) matches the evening part and 05:00 (300) matches the
                // morning part.
                return (startTotalMin <= systemTotalMin && 24 * 60 >= systemTotalMin) || (systemTotalMin >= 0 && endTotalMin >= systemTotalMin)
            } else {
                LogUtils.d("TimeSettingJudge 跨天：：当前所在的天没有被选中")
                // 当前所在的天的前一天,被选中
                return if (isDaySelected(
                        getPreviousWeekDay(currentWeekDay),
                        settingWeek
                    )) {
                    LogUtils.d("TimeSettingJudge 跨天：：当前所在的天没有被选中，当前天的前一天被选中")
                    // Only the morning tail up to the end time counts, because it belongs to the
                    // window that began on the selected previous day.
                    systemTotalMin >= 0 && endTotalMin >= systemTotalMin
                } else {
                    LogUtils.d("TimeSettingJudge 跨天：：当前所在的天没有被选中，当前天的前一天也没有被选中")
                    false
                }
            }
        }
    }

    fun isDaySelected(weekDay: Int, settingWeek: String?): Boolean {

        val weekArray = StringUtils.getStringArray(StringIds.com_week_cn)
        val weekCh = when (weekDay) {
            1 -> ""
            2 -> ""
            3 -> ""
            4 -> ""
            5 -> ""
            6 -> ""
            7 -> ""
            else -> ""
        }

        val selectableList = mutableListOf<String>()
        // settingWeek must be exactly eight characters; null or any other length counts as no day
        // selected.
        if (settingWeek == null || settingWeek.length != 8) return false
        // 全选中
        if (settingWeek.contains("1")) return true

        var i = 1
        while (i < settingWeek.length) {
            // Reads the character at i and then advances i, so index 0 is skipped and the
            // character at index k pairs with weekArray[k - 1].
            val substring = settingWeek.substring(i, ++i)
            if (substring == "") {
                selectableList.add(weekArray[i - 2])
            }
        }
        return selectableList.contains(weekCh)
    }

    /**
     * Steps back one Calendar weekday, wrapping Sunday (1) to Saturday (7); any value outside 1 to
     * 7 gives -1.
     */
    fun getPreviousWeekDay(weekDay: Int): Int {
        return when (weekDay) {
            1 -> 7
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            7 -> 6
            else -> -1
        }
    }


}
