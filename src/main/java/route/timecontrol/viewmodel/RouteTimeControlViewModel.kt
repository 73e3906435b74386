/*
 * Edits one terminal's weekly parent-control schedule, which holds up to three time slots with ids
 * 1 to 3, each with a begin time, an end time and a set of weekdays. Create, modify and delete
 * each fetch the whole configuration for the current terminal's MAC, edit the week records read
 * from it, and send the same fetched object back, so every edit is a full read-modify-write.
 * Before writing, create and modify turn the new slot and the stored slots into millisecond
 * intervals with buildControlTimes. They refuse the edit if hasOverlap finds the new slot crossing
 * a slot with another id. A loading dialog is shown before the fetch and dismissed on each failure
 * branch and in the write callback, and a successful write is reported by posting 1 to action.
 */
package route.timecontrol.viewmodel

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.RouTimeRangeBean
import hik.wireless.baseapi.entity.ControrTimeBean
import hik.wireless.baseapi.entity.TermParentControlCfg
import hik.wireless.baseapi.entity.TermParentControlCfg.TermParentControlCfgListBean
import hik.wireless.baseapi.entity.TermParentControlCfg.TermParentControlCfgListBean.TermParentControlCfgBean.TimeRangeListBean
import hik.wireless.baseapi.entity.TermParentControlCfg.TermParentControlCfgListBean.TermParentControlCfgBean.TimeRangeListBean.TimeRangeBean
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Keeps no copy of the schedule between calls; each operation starts from a fresh fetch, and the
 * only state observers see is action.
 */
class RouteTimeControlViewModel() : ViewModel() {
    /**
     * Starts at -1 and is set to 1 with postValue after a successful write in createTimeRange,
     * deleteTimeRange or modifyTimeRange; postValue lets the device-API callbacks set it off the
     * main thread. Failures never post to it.
     */
    val action = MutableLiveData<Int>(-1);

    /**
     * @param weekNumList 创建规则（时间段）/修改规则（时间段）星期几列表
     * @param startTime 创建规则（时间段）开始时间
     * @param endTime 创建规则（时间段）结束时间
     */

    public fun buildControlTimes(
        weekNumList: ArrayList<Int>,
        startTime: String,
        endTime: String
    ): ArrayList<ControrTimeBean> {
        // Each selected weekday adds one interval, and weekday 1 adds two. Parse errors are caught
        // below, so a bad time string returns whatever was built before it, possibly an empty
        // list.
        var controlTimeList = ArrayList<ControrTimeBean>()
        try {
            // Both times are parsed with the same format on the same base day, then weekday n is
            // shifted by n - 1 whole days of 86,400,000 ms. This puts every slot on one week-long
            // timeline, so slots on different weekdays only meet when one runs past midnight into
            // the next day.
            for (weekNum in weekNumList) {
                //开始日期
                val startDate =
                    SimpleDateFormat("HH:mm:ss").parse("" + startTime).time + (weekNum - 1) * 1000 * 60 * 60 * 24
                //结束日期
                val endDate =
                    SimpleDateFormat("HH:mm:ss").parse("" + endTime).time + (weekNum - 1) * 1000 * 60 * 60 * 24
                var startLong = startDate
                var endLong = endDate

                // A start later than the end means the slot crosses midnight, so the end moves on
                // one day. Example: weekday 3 from 22:00:00 to 02:00:00 gives start = 2 days + 22
                // h and end = 2 days + 2 h; start is larger, so end becomes 3 days + 2 h, a
                // four-hour interval. Equal start and end stay a zero-length interval.
                if (startLong > endLong) {
                    endLong = endDate + 1000 * 60 * 60 * 24
                }
                // The formatted strings only go to the log; the stored interval keeps the raw
                // millisecond values.
                val startFormatDate =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startLong)
                val endFormatDate =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endLong)

                LogUtils.d("RouWirelessControlTimeViewModel--startFormatDate==$startFormatDate")
                LogUtils.d("RouWirelessControlTimeViewModel--endFormatDate==$endFormatDate")

                var controllerTime = ControrTimeBean(startLong, endLong)
                controlTimeList.add(controllerTime)

                // For weekday 1 a second interval is appended, built from the unshifted parsed
                // times with the same midnight rule; with a zero-day offset it covers the same
                // span as the entry just added.
                if (weekNum == 1) {
                    val startDate_nextday1 =
                        SimpleDateFormat("HH:mm:ss").parse("" + startTime).time
                    val endDate_nextday1 =
                        SimpleDateFormat("HH:mm:ss").parse("" + endTime).time
                    var startLong_nextday1 = startDate_nextday1
                    var endLong_nextday1 = endDate_nextday1

                    if (startLong_nextday1 > endLong_nextday1) {
                        endLong_nextday1 = endDate_nextday1 + 1000 * 60 * 60 * 24
                    }
                    val startFormatDate_nextday1 =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startLong_nextday1)
                    val endFormatDate_nextday1 =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endLong_nextday1)

                    LogUtils.d("RouWirelessControlTimeViewModel--startFormatDate_next1==$startFormatDate_nextday1")
                    LogUtils.d("RouWirelessControlTimeViewModel--endFormatDate__next1==$endFormatDate_nextday1")

                    var controllerTime_nextday1 =
                        ControrTimeBean(startLong_nextday1, endLong_nextday1)
                    controlTimeList.add(controllerTime_nextday1)
                }
            }
        } catch (e: Exception) {
            LogUtils.d("RouWirelessControlTimeViewModel--controlTimeList_Exception==" + e.toString())
        }
        // After a caught exception this returns the list as it stood at the failing weekday.
        return controlTimeList
    }

    //冲突判断  true有冲突，false不冲突
    fun hasOverlap(
        newTimeList: ArrayList<ControrTimeBean>,
        timelist: ArrayList<ControrTimeBean>
    ): Boolean {
        // Intervals are half-open, so one that ends exactly when another starts is no conflict.
        // Example: 08:00–10:00 against 10:00–12:00 gives end1 <= start2, so there is no overlap.
        // 08:00–10:30 against 10:00–12:00 fails both tests and returns true. The first conflicting
        // pair ends the search, and either list being empty gives false.
        for (timepart1 in newTimeList) {
            for (timepart2 in timelist) {
                val time1CompareTime2 =
                    timepart1.getEndTimeLong() <= timepart2.getStratTimeLong()
                val time2CompareTime1 =
                    timepart1.getStratTimeLong() >= timepart2.getEndTimeLong()
                if (!time1CompareTime2 && !time2CompareTime1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 创建时间段规则
     */
    fun createTimeRange(startTime: String, endTime: String, weekNumList: ArrayList<Int>) {
        // When this check fails, nothing below runs: no dialog, no fetch and no write.
        if (AppManager.checkNetworkAndWifi()) {
            LoadingDialogManager.showTop();
            // A missing terminal falls back to an empty MAC, which is still used for the fetch.
            // The device API gets the MAC with each ':' replaced by '-'.
            val terminalMac = AppManager.terminal?.mac ?: "";
            LogUtils.d("createTimeRange terminalMac --> $terminalMac")
            //拿到原先的list
            AppManager.deviceApi
                .fetchTermParentControl(terminalMac.replace(":", "-"), object :
                    ResultListener<TermParentControlCfg> {
                    override fun onResult(result: AsyncResult<TermParentControlCfg>) {
                        // Each failure before the write shows a toast, dismisses the dialog shown
                        // above and returns without writing anything.
                        if (result.code != 0) {
                            ToastUtil.fait(StringRes.com_hint_opr_fail)
                            LoadingDialogManager.dismiss();
                            LogUtils.e("createTimeRange getTermParentControlByMac fail --> ${result.code}")
                            return;
                        }

                        // Only the first entry of the configuration list is read and edited; any
                        // further entries are sent back untouched.
                        val resultData = result.data;
                        val termParentControlList =
                            resultData?.termParentControlCfgList
                                ?: ArrayList<TermParentControlCfgListBean>()
                        if (CollectionUtils.isEmpty(termParentControlList)) {
                            ToastUtil.fait(StringRes.com_hint_opr_fail)
                            LoadingDialogManager.dismiss();
                            LogUtils.e("createTimeRange termParentControlList is empty ")
                            return;
                        }

                        val termParentControlCfg = termParentControlList[0].termParentControlCfg
                        if (termParentControlCfg == null) {
                            ToastUtil.fait(StringRes.com_hint_opr_fail)
                            LoadingDialogManager.dismiss();
                            LogUtils.e("createTimeRange termParentControlCfg is empty ")
                            return;
                        }

                        // buildTimeRanges yields one entry for each slot id from 1 to 3 found in
                        // any week. A size of 3 therefore means no id is free, and the slot-limit
                        // toast is shown.
                        val all = buildTimeRanges(termParentControlList)
                        if (all.size >= 3) {
                            ToastUtil.fait(StringRes.com_time_create_connt)
                            LoadingDialogManager.dismiss();
                            LogUtils.e("createTimeRange termParentControlCfg is top size ")
                            return;
                        }

                        // all holds distinct ids from 1 to 3 and has fewer than three entries
                        // here, so findFreeId returns the smallest unused id and never -1.
                        // Example: with slots 1 and 3 stored, the new slot gets id 2.
                        val id = findFreeId(all);

                        // This single bean is added to every selected week below, so all those
                        // weeks share one object.
                        val newTime = TimeRangeListBean.TimeRangeBean();
                        newTime.id = id;
                        newTime.beginTime = startTime;
                        newTime.endTime = endTime;
                        // checkSlotAvailable skips the new id's own group, which is empty here
                        // because the id is free. It tests the new intervals against the stored
                        // slots of the other two ids.
                        val list = termParentControlCfg.timeRangeList;
                        //检测时间段是否可用
                        if (!checkSlotAvailable(list, newTime.id, startTime, endTime, weekNumList)
                        ) {
                            ToastUtil.fait(StringRes.com_duplicate_time_period_exists)
                            LoadingDialogManager.dismiss()
                            return;
                        }
                        val exitWeekList = ArrayList<Int>();
                        val diffWeekList = ArrayList<Int>();
                        // Selected weeks that already have a record get the new slot appended.
                        // Every stored week is remembered so that the selected weeks still lacking
                        // a record can be found next.
                        for (record in list) {
                            val week = record.week;
                            val timeRange = record.timeRange;
                            if (weekNumList.contains(week)) {
                                timeRange.add(newTime);
                            }
                            exitWeekList.add(week);
                        }
                        // diffWeekList holds the selected weeks with no record yet, and each of
                        // them gets a new record holding only the new slot. Example: selecting
                        // weeks 1, 3 and 6 when records exist for weeks 1 and 2 appends to week 1
                        // and creates records for weeks 3 and 6.
                        for (week in weekNumList) {
                            if (!exitWeekList.contains(week)) {
                                diffWeekList.add(week);
                            }
                        }
                        for (week in diffWeekList) {
                            if (!exitWeekList.contains(week)) {
                                val newTimeRangeListBean = TimeRangeListBean();
                                newTimeRangeListBean.week = week;
                                val timeRangeList = ArrayList<TimeRangeBean>();
                                timeRangeList.add(newTime)
                                newTimeRangeListBean.timeRange = timeRangeList;
                                list.add(newTimeRangeListBean);
                            }
                        }
                        for (it in list) {
                            LogUtils.d("createTimeRange it last --> " + it.week + " --> " + it.timeRange)
                        }

                        // The edits were made on lists read from resultData, and resultData as a
                        // whole is what gets written for the same MAC. The callback dismisses the
                        // loading dialog before looking at the result.
                        AppManager.deviceApi
                            .setTermParentControl(
                                terminalMac.replace(
                                    ":",
                                    "-"
                                ), resultData,
                                object : ResultListener<Int> {
                                    override fun onResult(result: AsyncResult<Int>) {
                                        LoadingDialogManager.dismiss();
                                        if (result.code != 0) {
                                            LogUtils.d("createTimeRange fail code --> " + result.code)
                                            AppManager
                                                .cfgHelper
                                                .showError(
                                                    result.code,
                                                    StringRes.com_hint_opr_fail
                                                );
                                        } else {
                                            // 1 tells observers the write succeeded. On failure
                                            // the device code goes to cfgHelper.showError instead,
                                            // and action is left as it was.
                                            action.postValue(1);
                                        }

                                    }
                                })
                    }
                })
        }

    }

    /**
     * 删除时间段规则
     */
    public fun deleteTimeRange(ruleId: Int) {
        // Same guard as createTimeRange: without network and Wi-Fi nothing is fetched or written.
        if (AppManager.checkNetworkAndWifi()) {
            val terminalMac = AppManager.terminal?.mac ?: "";
            LogUtils.d("delTimeRange terminalMac --> $terminalMac");
            LoadingDialogManager.showTop();
            AppManager.deviceApi
                .fetchTermParentControl(terminalMac.replace(":", "-"),
                    object : ResultListener<TermParentControlCfg> {
                        override fun onResult(result: AsyncResult<TermParentControlCfg>) {

                            if (result.code != 0) {
                                LogUtils.e("delTimeRange getTermParentControlByMac fail code --> " + result.code)
                                ToastUtil.fait(StringRes.com_hint_opr_fail)
                                LoadingDialogManager.dismiss();
                                return;
                            }

                            // The cast needs data to be non-null once code is 0.
                            val resultData = result.data as TermParentControlCfg;
                            val termParentControlList =
                                resultData.termParentControlCfgList
                                    ?: ArrayList<TermParentControlCfgListBean>()
                            if (CollectionUtils.isEmpty(termParentControlList)) {
                                LogUtils.e("delTimeRange getTermParentControlByMac termParentControlList is empty ")
                                ToastUtil.fait(StringRes.com_hint_opr_fail)
                                LoadingDialogManager.dismiss();
                                return;
                            }

                            val termParentControlCfg = termParentControlList[0].termParentControlCfg;
                            // A null or empty week list ends the operation as a failure, since
                            // there is nothing to delete.
                            val timeRangeBeanList =
                                termParentControlCfg.timeRangeList
                                    ?: ArrayList<TimeRangeListBean>()
                            if (CollectionUtils.isEmpty(timeRangeBeanList)) {
                                LogUtils.e("delTimeRange getTermParentControlByMac timeList is empty ")
                                ToastUtil.fait(StringRes.com_hint_opr_fail)
                                LoadingDialogManager.dismiss();
                                return;
                            }

                            // Both loops walk indices from the end, so removeAt never shifts
                            // entries that have not been visited yet. Every bean with ruleId is
                            // removed from every week, including repeats within one week.
                            for (index in timeRangeBeanList.indices.reversed()) {
                                for (i in timeRangeBeanList[index].timeRange.indices.reversed()) {
                                    if (timeRangeBeanList[index].timeRange.get(i).id == ruleId) {
                                        timeRangeBeanList[index].timeRange.removeAt(i);
                                    }
                                }
                            }
                            // A week whose last slot was just removed is dropped entirely, so no
                            // empty week record is written back. Example: deleting slot 2 when
                            // week 4 held only slot 2 removes the week-4 record.
                            for (index in timeRangeBeanList.indices.reversed()) {
                                if (CollectionUtils.isEmpty(
                                        timeRangeBeanList[index].timeRange
                                    )
                                ) {

                                    LogUtils.d(
                                        "delTimeRange week empty week is --> "
                                                + timeRangeBeanList[index].week
                                    )
                                    timeRangeBeanList.removeAt(index);
                                }
                            }

                            // With no week records left, the weekly plan is switched off in the
                            // same first config entry before writing.
                            if (CollectionUtils.isEmpty(timeRangeBeanList)) {
                                resultData.termParentControlCfgList[0].termParentControlCfg
                                    .weekPlanEnabled = false;
                            }
                            //开始修改 -- 配置
                            AppManager.deviceApi
                                .setTermParentControl(terminalMac.replace(":", "-"), resultData,
                                    object : ResultListener<Int> {
                                        override fun onResult(result: AsyncResult<Int>) {
                                            LoadingDialogManager.dismiss();
                                            if (result.code != 0) {
                                                LogUtils.d("delTimeRange setTermParentControlByMac fail code --> ${result.code}")
                                                // Unlike create and modify, a failed write here
                                                // shows a fixed toast and does not pass the device
                                                // code to cfgHelper.
                                                ToastUtil.fait(StringRes.com_hint_delete_fail_without_code)
                                            } else {
                                                LogUtils.d("delTimeRange setTermParentControlByMac success ")
                                                action.postValue(1);
                                            }

                                        }
                                    });
                        }
                    });
        }

    }

    /**
     * Sums up the first config entry as at most three RouTimeRangeBean values, one per slot id 1–3
     * in that order. Begin and end are cut to the text before the first ':', and only the first
     * week the slot appears in is kept. Example: id 1 stored as 08:30:00–17:00:00 in weeks 2 and 5
     * gives "2,5,", then "2", so RouTimeRangeBean(1, "08", "17", "2"). Other ids are ignored, and
     * the last week visited sets the times. The input must be non-empty, and each time must
     * contain ':'.
     */
    public fun buildTimeRanges(termParentControlList: List<TermParentControlCfgListBean>): List<RouTimeRangeBean> {
        val all = ArrayList<RouTimeRangeBean>();
        //将几个时间段的值赋值到bean中
        val timeRangeBeanList = termParentControlList[0].termParentControlCfg.timeRangeList
        var time1Begin = "";
        var time1End = "";
        var time1Week = "";
        var time2Begin = "";
        var time2End = "";
        var time2Week = "";
        var time3Begin = "";
        var time3End = "";
        var time3Week = "";

        for (timeRangeBean in timeRangeBeanList) {
            val timeRangeList = timeRangeBean.timeRange
            for (timeBean in timeRangeList) {
                if (timeBean.id == 1) {
                    time1Begin = timeBean.beginTime.substring(0, timeBean.beginTime.indexOf(":"))
                    time1End = timeBean.endTime.substring(0, timeBean.endTime.indexOf(":"))
                    time1Week += timeRangeBean.week.toString() + ","
                }
                if (timeBean.id == 2) {
                    time2Begin = timeBean.beginTime.substring(0, timeBean.beginTime.indexOf(":"))
                    time2End = timeBean.endTime.substring(0, timeBean.endTime.indexOf(":"))
                    time2Week += timeRangeBean.week.toString() + ","
                }
                if (timeBean.id == 3) {
                    time3Begin = timeBean.beginTime.substring(0, timeBean.beginTime.indexOf(":"))
                    time3End = timeBean.endTime.substring(0, timeBean.endTime.indexOf(":"))
                    time3Week += timeRangeBean.week.toString() + ","
                }
            }
        }
        // Every appended week ends with ',', so a non-empty string always has one; cutting at the
        // first comma keeps only the first week. The same holds for ids 2 and 3 below.
        if (time1Week != "" && time1Week.contains(",")) {
            time1Week = time1Week.substring(0, time1Week.indexOf(","))
            all.add(RouTimeRangeBean(1, time1Begin, time1End, time1Week))
        }

        if (time2Week != "" && time2Week.contains(",")) {
            time2Week = time2Week.substring(0, time2Week.indexOf(","))
            all.add(RouTimeRangeBean(2, time2Begin, time2End, time2Week))
        }

        if (time3Week != "" && time3Week.contains(",")) {
            time3Week = time3Week.substring(0, time3Week.indexOf(","))
            all.add(RouTimeRangeBean(3, time3Begin, time3End, time3Week))
        }

        LogUtils.d("requestControlDetail time1Week --> $time1Week")
        LogUtils.d("requestControlDetail time2Week --> $time2Week")
        LogUtils.d("requestControlDetail time3Week --> $time3Week")
        LogUtils.d("requestControlDetail timeRangeEntityList size --> ${all.size}")
        return all
    }

    /**
     * Returns the smallest of 1, 2 and 3 not used as an mId in all, or -1 when all three are
     * taken. Only membership is checked, so duplicate mIds make no difference.
     */
    private fun findFreeId(all: List<RouTimeRangeBean>): Int {
        //寻找一个可用的id
        val validIds = ArrayList<Int>()
        val validIdSize = 3;
        for (i in 0 until validIdSize) {
            validIds.add(i + 1);
        }

        val filteredIds = ArrayList<Int>()
        for (bean in all) {
            filteredIds.add(bean.mId);
        }

        var validId = -1;
        for (tempNum in validIds) {
            if (!filteredIds.contains(tempNum)) {
                validId = tempNum;
                AppLog.d("createNewTimePeriod tempNum --> $tempNum")
                break;
            }
        }
        AppLog.d("createNewTimePeriod validId --> $validId")
        return validId;
    }

    //检测操作是否可用
    private fun checkSlotAvailable(
        list: List<TimeRangeListBean>,
        id: Int,
        startTime: String,
        endTime: String,
        weekNumList: ArrayList<Int>
    ): Boolean {
        //开始进行冲突判断
        val newTimeList = buildControlTimes(
            weekNumList, startTime,
            endTime
        )
        // Stored slots are grouped by id. Each id collects every week it appears in, and its begin
        // and end come from the last bean seen, so one time pair per id is assumed. The new slot's
        // intervals were built just above from weekNumList.
        val time1Week = ArrayList<Int>()
        var time1List = ArrayList<ControrTimeBean>()
        val time2Week = ArrayList<Int>()
        var time2List = ArrayList<ControrTimeBean>()
        val time3Week = ArrayList<Int>()
        var time3List = ArrayList<ControrTimeBean>()
        var time1Begin = ""
        var time1End = ""
        var time2Begin = ""
        var time2End = ""
        var time3Begin = ""
        var time3End = ""

        for (timeRangeBean in list) {
            val timeRangeList = timeRangeBean.timeRange
            for (timeBean in timeRangeList) {
                when (timeBean.id) {
                    1 -> {
                        time1Begin = timeBean.beginTime
                        time1End = timeBean.endTime
                        time1Week.add(timeRangeBean.week)
                    }
                    2 -> {
                        time2Begin = timeBean.beginTime
                        time2End = timeBean.endTime
                        time2Week.add(timeRangeBean.week)
                    }
                    3 -> {
                        time3Begin = timeBean.beginTime
                        time3End = timeBean.endTime
                        time3Week.add(timeRangeBean.week)
                    }
                }
            }
        }
        // Each stored group is expanded on the same weekday timeline as the new slot, so all
        // intervals are comparable millisecond values. A group that never appeared stays an empty
        // list and is skipped below.
        if (time1Week.isNotEmpty()) {
            time1List = buildControlTimes(
                time1Week, time1Begin,
                time1End
            )
        }
        if (time2Week.isNotEmpty()) {
            time2List = buildControlTimes(
                time2Week, time2Begin,
                time2End
            )
        }
        if (time3Week.isNotEmpty()) {
            time3List = buildControlTimes(
                time3Week, time3Begin,
                time3End
            )
        }

        // The new slot is compared only against the two other ids. The stored intervals of its own
        // id are skipped, so in modifyTimeRange the slot's old times never conflict with its new
        // ones. An id outside 1–3 matches no branch and counts as available. Example: changing
        // slot 2 to 09:00–11:00 on week 3 while slot 1 runs 10:00–12:00 on week 3 finds an overlap
        // and returns false.
        when (id) {
            1 -> {
                if (time2List.isNotEmpty() && hasOverlap(
                        newTimeList,
                        time2List
                    )
                ) {
                    return false
                }
                if (time3List.isNotEmpty() && hasOverlap(
                        newTimeList,
                        time3List
                    )
                ) {
                    return false
                }
            }
            2 -> {
                if (time1List.isNotEmpty() && hasOverlap(
                        newTimeList,
                        time1List
                    )
                ) {
                    return false
                }
                if (time3List.isNotEmpty() && hasOverlap(
                        newTimeList,
                        time3List
                    )
                ) {
                    return false
                }
            }
            3 -> {
                if (time1List.isNotEmpty() && hasOverlap(
                        newTimeList,
                        time1List
                    )
                ) {
                    return false
                }
                if (time2List.isNotEmpty() && hasOverlap(
                        newTimeList,
                        time2List
                    )
                ) {
                    return false
                }
            }
        }
        // Reached when no compared group overlaps, including when the other groups are empty.
        return true
    }

    /**
     * 修改时间段规则
     */
    public fun modifyTimeRange(
        id: Int,
        startTime: String,
        endTime: String,
        weekNumList: ArrayList<Int>
    ) {
        // The MAC is read before the network check; when the check fails nothing is fetched or
        // written.
        val terminalMac = AppManager.terminal?.mac ?: "";
        LogUtils.d("modifyTimeRange terminalMac --> $terminalMac");

        if (AppManager.checkNetworkAndWifi()) {
            LoadingDialogManager.showTop();
            AppManager.deviceApi
                .fetchTermParentControl(terminalMac.replace(":", "-"),
                    object : ResultListener<TermParentControlCfg> {
                        override fun onResult(result: AsyncResult<TermParentControlCfg>) {

                            if (result.code != 0) {
                                ToastUtil.fait(StringRes.com_hint_opr_fail)
                                LoadingDialogManager.dismiss();
                                LogUtils.e("modifyTimeRange getTermParentControlByMac fail code --> " + result.code)
                                return;
                            }

                            val resultData = result.data;
                            val termParentControlList =
                                resultData?.termParentControlCfgList
                                    ?: ArrayList<TermParentControlCfgListBean>()
                            if (CollectionUtils.isEmpty(termParentControlList)) {
                                ToastUtil.fait(StringRes.com_hint_opr_fail)
                                LoadingDialogManager.dismiss();
                                LogUtils.e("modifyTimeRange getTermParentControlByMac termParentControlList is null ")
                                return;
                            }

                            val termParentControlCfg =
                                termParentControlList[0].termParentControlCfg
                            //获取到termParentControl
                            if (termParentControlCfg == null) {
                                ToastUtil.fait(StringRes.com_hint_opr_fail)
                                LoadingDialogManager.dismiss();
                                LogUtils.e("modifyTimeRange getTermParentControlByMac termParentControlCfg is null ")
                                return;
                            }

                            //获取到timeRangeList
                            val timeRangeBeanList = termParentControlCfg.timeRangeList;


                            //********************************************************开始进行冲突判断*********************************************************************
                            if (!checkSlotAvailable(
                                    timeRangeBeanList,
                                    id,
                                    startTime,
                                    endTime,
                                    weekNumList
                                )
                            ) {
                                ToastUtil.fait(StringRes.com_duplicate_time_period_exists)
                                LoadingDialogManager.dismiss()
                                return
                            }//********************************************************结束进行冲突判断*********************************************************************

                            // existWeekList gets every stored week, and weekList the weeks that
                            // already hold this id. Every stored bean with the id takes the new
                            // begin and end, even in weeks no longer selected; those beans are
                            // removed further down.
                            val existWeekList = ArrayList<Int>();
                            val weekList = ArrayList<Int>();
                            val addWeekList = ArrayList<Int>();
                            for (record in timeRangeBeanList) {
                                val week = record.week;
                                existWeekList.add(week);
                                val timeRangeList = record.timeRange;
                                for (bean in timeRangeList) {
                                    if (bean.id == id) {
                                        bean.beginTime = startTime;
                                        bean.endTime = endTime;
                                        weekList.add(week);
                                    }
                                }

                            }

                            //获得新增的weekList -- 需要增加新的时间段
                            for (week in weekNumList) {
                                // addWeekList is the selected weeks that do not yet hold this id.
                                // Example: slot 1 is stored on weeks 1 and 2 and now selected for
                                // weeks 2 and 4. Week 2 is updated in place, week 4 is added, and
                                // week 1 loses the slot below.
                                if (!weekList.contains(week)) {
                                    addWeekList.add(week);
                                }
                            }

                            // One shared bean goes to each added week. It is appended to that
                            // week's record if one exists, otherwise placed in a new record.
                            val newTime = TimeRangeListBean.TimeRangeBean();
                            newTime.id = id;
                            newTime.beginTime = startTime;
                            newTime.endTime = endTime;

                            for (week in addWeekList) {
                                if (existWeekList.contains(week)) {
                                    //遍历 --- 添加到原先的里面
                                    for (record in timeRangeBeanList) {
                                        if (record.week == week) {
                                            record.timeRange.add(newTime);
                                        }
                                    }
                                } else {
                                    //新增星期 bean ---
                                    val newTimeRangeListBean = TimeRangeListBean();
                                    newTimeRangeListBean.week = week;
                                    val timeRangeList = ArrayList<TimeRangeBean>();
                                    timeRangeList.add(newTime)
                                    newTimeRangeListBean.timeRange = timeRangeList;
                                    timeRangeBeanList.add(newTimeRangeListBean);
                                }
                            }


                            for (it in timeRangeBeanList) {
                                LogUtils.d("modifyTimeRange first week --> " + it.week + " --> " + it.timeRange)
                            }

                            //从未选中的星期中移除该时间段
                            for (timeRangeIndex in timeRangeBeanList.indices.reversed()) {
                                // Beans with this id are removed from weeks not in weekNumList.
                                // Indices run backwards so removeAt leaves entries not yet visited
                                // in place.
                                for (i in timeRangeBeanList[timeRangeIndex].timeRange.indices.reversed()) {
                                    if (timeRangeBeanList[timeRangeIndex].timeRange[i].id == id) {
                                        if (!weekNumList.contains(
                                                timeRangeBeanList[timeRangeIndex].week
                                            )
                                        ) {
                                            timeRangeBeanList[timeRangeIndex].timeRange.removeAt(i);
                                        }
                                    }
                                }
                            }

                            //去掉没有时间段的星期
                            for (it in timeRangeBeanList.indices.reversed()) {
                                // Weeks left with no slots are removed, so no empty week record is
                                // written back.
                                if (CollectionUtils.isEmpty(timeRangeBeanList[it].timeRange)) {
                                    LogUtils.d("modifyTimeRange last week empty removeAt week--> " + timeRangeBeanList[it].week)
                                    timeRangeBeanList.removeAt(it);
                                }
                            }

                            for (it in timeRangeBeanList) {
                                LogUtils.d("modifyTimeRange last it week -> " + it.week + " --> " + it.timeRange)
                            }

                            //开始修改 -- 配置
                            AppManager.deviceApi
                                .setTermParentControl(
                                    terminalMac.replace(":", "-"),
                                    resultData,
                                    object : ResultListener<Int> {
                                        // Runs once the write of the edited resultData finishes.
                                        // The dialog is dismissed first; then 1 is posted on
                                        // success, or the device code is shown through cfgHelper
                                        // on failure.
                                        override fun onResult(result: AsyncResult<Int>) {
                                            LoadingDialogManager.dismiss();
                                            if (result.code != 0) {
                                                LogUtils.d("modifyTimeRange fail code --> ${result.code}")
                                                AppManager
                                                    .cfgHelper
                                                    .showError(
                                                        result.code,
                                                        StringRes.com_hint_opr_fail
                                                    );
                                            } else {
                                                action.postValue(1);
                                            }

                                        }
                                    })
                        }
                    });
        }
    }
}
