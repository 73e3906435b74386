/*
 * Drives the create, edit and delete flows for mesh time rules and keeps each mesh family's list
 * of bound time ids in step with them. Each public request shows the top loading dialog, reads the
 * whole time group from the device, edits it in memory and writes it back. It then chains a
 * read-modify-write of the family group through the nested callback classes, which hold the view
 * model and their own arguments so a later stage can reach back into it. Adding ends by posting
 * the family's new time-id string to createTimeData, editing ends by setting action to 2, and
 * deleting by setting action to 3. Failure branches inside the callbacks dismiss the loading
 * dialog and show a toast or an error.
 */
package hik.wireless.router.ui.tool.meshtool.control.createtime

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshTimeGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Exposes action, createTimeData and meshTimeGroupData to the screen; action starts at 0 and is
 * set only to 2 or 3, by the edit and delete chains below.
 */
class RouToolMeshControlCreateTimeViewModel : ViewModel() {
    private val job = Job()
    /**
     * The scope runs on Dispatchers.Default and is tied to job, so cancelling its context in
     * onCleared stops anything launched in it.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)

    //设备确认结果
    val action: MutableLiveData<Int> = MutableLiveData(0)

    // 定时规则
    private val mMeshTimeGroup: MutableLiveData<MeshTimeGroup> by lazy {
        // Seeded with an empty MeshTimeGroup so observers get a non-null value before
        // requestTimeList posts the device's group.
        MutableLiveData<MeshTimeGroup>().apply {
            value = MeshTimeGroup()
        }
    }

    //创建单个定时结果
    private val mCreateTime: MutableLiveData<String> by lazy {
        // Starts as an empty string; the add chain posts the family's comma-separated time ids
        // here once the family group is saved.
        MutableLiveData<String>().apply { value = "" }
    }


    //----------------------------------------数据相关--------------------------------------------
    val createTimeData: MutableLiveData<String> get() = mCreateTime

    /**查找空闲的timeId*/
    fun findFreeTimeId(list: MutableList<MeshTimeGroup.TimeGroupBean.TimeRuleBean>): Int {
        // Candidate ids are 1 through 60, the same limit that AddTimeRuleCallback checks against
        // timeRuleNum before adding.
        val originList = IntArray(60) { it + 1 }
        // Collects the ids already in use so the scan below can skip them.
        val userTimeList = mutableListOf<Int>()
        for (item in list) {
            userTimeList.add(item.timeID)
        }
        val freeTimeId: Int = -1
        // Returns the lowest candidate not in use, e.g. ids [1, 2, 4] give 3 and an empty list
        // gives 1; when all 60 are taken the loop finishes and -1 is returned.
        for (i in originList.indices) {
            val item: Int = originList[i]
            if (!userTimeList.contains(item)) {
                //空闲的timeId
                return item
            }
        }
        return freeTimeId
    }

    /**
     * Read-only view of mMeshTimeGroup for observers, filled by requestTimeList.
     */
    val meshTimeGroupData: MutableLiveData<MeshTimeGroup> get() = mMeshTimeGroup
    //-----------------------------------------请求相关--------------------------------------------
    //请求列表
    fun requestTimeList() {
        // When the network or Wi-Fi check fails the method returns before the dialog is shown, so
        // no request is sent.
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<MeshTimeGroup>()
        AppManager.instance.deviceApi.getMeshTimeGroup(object : ResultListener<MeshTimeGroup> {
            override fun onResult(timeResult: AsyncResult<MeshTimeGroup>?) {
                LogUtils.d("requestTimeList data is run")
                //返回数据
                LoadingDialogManager.dismiss()
                // A null result leaves data null and maps the code to -1, which falls into the
                // error branch below.
                result.data = timeResult?.data
                result.code = timeResult?.code ?: -1
                if (result.code == 0) {
                    LogUtils.d("requestTimeList data success")
                    // postValue hands the group to observers on the main thread, whatever thread
                    // the device callback runs on.
                    mMeshTimeGroup.postValue(result.data)
                } else {
                    LogUtils.d("requestTimeList fail code : ${result.code}")
                    // Shows the error for this code with the fetch-failure text; meshTimeGroupData
                    // keeps its previous value.
                    AppManager.instance.cfgHelper.showError(result.code, StringRes.com_get_time_fail_code)
                }
            }
        })
    }

    /**删除定时 requestDelTime*/
    fun deleteTimeRule(timeId: Int, familyId: Int) {
        // Starts the delete chain: fetch the time group, remove the rule and save it, then unbind
        // the id from the family in updateFamilyTimeRule, which sets action to 3 on success.
        AppLog.debug("requestDelTime timeId : $timeId")
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        // Filled by DeleteTimeRuleResultCallback with the outcome of saving the time group.
        val result = AsyncResult<Int>()
        AppManager.instance.deviceApi.getMeshTimeGroup(
            DeleteTimeRuleCallback(this, timeId, result, familyId)
        )
    }

    /**更新绑定定时 modifyFamilyDataByName*/
    private fun updateFamilyTimeRule(familyId: Int, timeId: Int, enable: Boolean) {
        // Runs only after the time group save succeeded; it shows no dialog of its own but
        // dismisses the one opened by deleteTimeRule once the family read or write ends.
        if (!AppManager.instance.checkNetworkAndWifi()) return
        val opResult = AsyncResult<Int>()
        AppManager.instance.deviceApi.getMeshFamilyGroup(object : ResultListener<MeshFamilyGroup> {
            override fun onResult(familyResult: AsyncResult<MeshFamilyGroup>?) {
                if (null == familyResult) {
                    //任务正常，失败
                    LogUtils.d("getMeshFamilyGroup meshFamilyGroupObj is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                if (0 != familyResult.code) {
                    //结果不为0，失败
                    LogUtils.d("getMeshFamilyGroup code is not 0 :${familyResult.code}")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val familyGroupData = familyResult.data
                if (null == familyGroupData) {
                    //数据为空，失败
                    LogUtils.d("getMeshFamilyGroup meshFamilyGroup is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val familyGroupCfg = familyGroupData.familyGroupCfg
                if (null == familyGroupCfg) {
                    //数据为空，失败
                    LogUtils.d("getMeshFamilyGroup familyGroupCfg is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val familyRuleList = familyGroupCfg.familyRuleList
                // An empty or missing family list ends the chain here, after the time rule has
                // already been removed on the device.
                if (CollectionUtils.isEmpty(familyRuleList)) {
                    //数据为空，失败
                    LogUtils.d("getMeshFamilyGroup familyRuleList is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                // Only the first family with a matching familyID is changed; if none matches, the
                // family group is still written back as read.
                for (temp: MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean in familyRuleList) {
                    var tempFamilyId = 0
                    tempFamilyId = temp.familyID
                    if (tempFamilyId == familyId) {
                        //根据家族获取timeIdList
                        AppLog.debug("getMeshFamilyGroup temp.timeIDNum 1: ${temp.timeIDNum}")
                        AppLog.debug("getMeshFamilyGroup temp.timeID 1: ${temp.timeID}")
                        // The count drops by one for the matching family whether or not timeId
                        // appears in its id list.
                        temp.timeIDNum--
                        val timeIdArray = temp.timeID.split(",")
                        val timeIdNew = StringBuilder()
                        for (i in timeIdArray.indices) {
                            val timeIdChar = timeIdArray[i]
                            // Empty pieces, such as the single piece split from an empty string,
                            // are skipped before toInt.
                            if (!TextUtils.isEmpty(timeIdChar)) {
                                val tempTimeId = timeIdChar.toInt()
                                if (tempTimeId != timeId) {
                                    timeIdNew.append(tempTimeId.toString() + ",")
                                }
                            }
                        }
                        AppLog.debug("getMeshFamilyGroup temp.timeIDNum 2: ${temp.timeIDNum}")
                        // If the removed id was the only one the builder stays empty and timeID
                        // becomes an empty string.
                        if (timeIdNew.toString().contains(",")) {
                            temp.timeID = timeIdNew.toString()
                                .substring(0, timeIdNew.toString().lastIndexOf(","))
                            AppLog.debug("getMeshFamilyGroup temp.timeID 2: ${temp.timeID}")
                        } else {
                            temp.timeID = timeIdNew.toString()
                            AppLog.debug("getMeshFamilyGroup temp.timeID 2: ${timeIdNew}")
                        }
                        // timeEnable takes the flag DeleteTimeRuleCallback worked out from the
                        // family's remaining enabled rules.
                        temp.timeEnable = enable
                        break
                    }
                }
                // The whole family group read above, with the one edited entry, is sent back in a
                // single call.
                AppManager.instance.deviceApi.setMeshFamilyGroup(
                    familyGroupData,
                    object : ResultListener<Int> {
                        override fun onResult(result: AsyncResult<Int>?) {
                            LoadingDialogManager.dismiss()
                            LogUtils.d("modifyFamilyDataByName result --> $result")
                            //返回数据
                            opResult.data = result?.data
                            opResult.code = result?.code ?: -1
                            if (opResult.code == 0) {
                                LogUtils.d("modifyFamilyDataByName success")
                                // setValue publishes 3, the delete-finished signal the screen
                                // observes.
                                action.setValue(3)
                            } else {
                                LogUtils.d("modifyFamilyDataByName error : ${opResult.code}")
                                //失败提示
                                AppManager.instance.cfgHelper.showError(opResult.code, StringRes.com_hint_delete_fail)
                            }
                        }
                    }
                )
            }
        })
    }

    //修改定时和绑定定时
    class ModifyTimeGroupCallback(
        private val viewModel: RouToolMeshControlCreateTimeViewModel,
        private val timeIdNum: Int,
        private val timeRuleBean: MeshTimeGroup.TimeGroupBean.TimeRuleBean,
        private val timeIdStr: String,
        private val result: AsyncResult<Int>,
        private val familyId: Int
    ) : ResultListener<MeshTimeGroup> {
        /**
         * timeIdNum is the timeID of the rule being edited and timeIdStr the family's
         * comma-separated time ids; the fetched group is edited and saved, then the family's
         * enable flag is refreshed through action 2.
         */
        override fun onResult(timeResult: AsyncResult<MeshTimeGroup>?) {
            if (null == timeResult) {
                //任务正常，失败
                LogUtils.d("getMeshTimeGroup meshTimeGroupObj is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            if (0 != timeResult.code) {
                //结果不为0，失败
                LogUtils.d("getMeshTimeGroup code is not 0 : ${timeResult.code}")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val timeData = timeResult.data
            if (null == timeData) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup meshTimeGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val timeRuleList = timeData.timeGroup.TimeRule
            // An empty rule list fails the edit before anything is written.
            if (CollectionUtils.isEmpty(timeRuleList)) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup timeRuleList is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            // Copies the edited fields onto the rule with the same id; if no rule matches, nothing
            // changes but the group is still saved.
            for (temp: MeshTimeGroup.TimeGroupBean.TimeRuleBean in timeRuleList) {
                if (temp.timeID == timeIdNum) {
                    AppLog.debug("getMeshTimeGroup timeRuleBean : ${timeRuleBean.toString()}")
                    temp.enable = timeRuleBean.enable
                    temp.beginTime = timeRuleBean.beginTime
                    temp.endTime = timeRuleBean.endTime
                    temp.dayOfWeek = timeRuleBean.dayOfWeek
                    temp.ruleName = timeRuleBean.ruleName
                    break
                }
            }
            // enable becomes true if any rule of the family is enabled after the edit: with
            // timeIdStr "2,5", rule 2 off and rule 5 on, it is true; with both off the family is
            // switched off.
            var enable = false
            AppLog.debug("modifyTimeGroup timeIdStr: $timeIdStr")
            val familyTimeId = timeIdStr.split(",")
            for (temp: MeshTimeGroup.TimeGroupBean.TimeRuleBean in timeRuleList) {
                for (j in familyTimeId.indices) {
                    val timeIdChar = familyTimeId[j]
                    if (!TextUtils.isEmpty(timeIdChar)) {
                        var timeId = 0
                        timeId = timeIdChar.toInt()
                        if (timeId == temp.timeID && temp.enable) {
                            enable = true
                        }
                    }
                }
            }
            AppLog.debug("getMeshTimeGroup timeIdNum : $timeIdNum")
            // The result callback carries enable on to the family update.
            AppManager.instance.deviceApi.setMeshTimeGroup(
                timeData,
                ModifyTimeGroupResultCallback(this, enable = enable)
            )
        }

        /**
         * Stores the save outcome in the outer callback's result and on success continues to
         * refreshFamilyByCreateTime with action 2, where the timeId of 0 is not read.
         */
        class ModifyTimeGroupResultCallback(
            private val callback: ModifyTimeGroupCallback,
            private val enable: Boolean = false
        ) : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                //返回数据
                callback.result.data = result?.data
                callback.result.code = result?.code ?: -1
                if (callback.result.code == 0) {
                    LogUtils.d("setMeshTimeGroup--> success")
                    // The dialog stays open here; ModifyFamilyGroupResultCallback dismisses it
                    // when the family save returns.
                    callback.viewModel.refreshFamilyByCreateTime(
                        familyId = callback.familyId,
                        timeId = 0,
                        enable = enable,
                        action = 2
                    )
                } else {
                    // On failure the chain stops, so the dialog is dismissed before the error is
                    // shown.
                    LoadingDialogManager.dismiss()
                    LogUtils.d("setMeshTimeGroup fail code : ${callback.result.code}")
                    //失败提示
                    AppManager.instance.cfgHelper.showError(callback.result.code, StringRes.com_hint_opr_fail)
                }
            }
        }
    }

    /**
     * Adds timeRuleBean to the device's time group for familyId, then binds its id to that family
     * through refreshFamilyByCreateTime with action 1.
     */
    class AddTimeRuleCallback(
        private val viewModel: RouToolMeshControlCreateTimeViewModel,
        private val timeRuleBean: MeshTimeGroup.TimeGroupBean.TimeRuleBean,
        private val familyId: Int
    ) : ResultListener<MeshTimeGroup> {
        override fun onResult(timeGroupResult: AsyncResult<MeshTimeGroup>?) {
            if (null == timeGroupResult) {
                //任务正常，失败
                LogUtils.d("getMeshTimeGroup meshTimeGroupObj is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            if (0 != timeGroupResult.code) {
                //结果不为0，失败
                LogUtils.d("getMeshTimeGroup code is not 0")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val timeData = timeGroupResult.data
            if (null == timeData) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup meshTimeGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val timeGroup = timeData.timeGroup
            if (null == timeGroup) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup timeGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            var timeRuleNum = timeGroup.timeRuleNum
            LogUtils.d("getMeshTimeGroup timeRuleNum 1: $timeRuleNum")
            // The device holds at most 60 rules; a full group shows the limit toast and stops
            // without writing.
            if (timeRuleNum >= 60) {
                //定时数量已达上限，失败
                LogUtils.d("getMeshTimeGroup timeGroup is null")
                ToastUtil.showFailRes(StringRes.com_create_60_time_group)
                LoadingDialogManager.dismiss()
                return
            }
            val timeRuleList = timeGroup.TimeRule
            if (null == timeRuleList) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup timeRuleList is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            //赋值
            if (0 != timeRuleNum) {
                // With no rules yet the caller's timeID is kept; otherwise the lowest free id from
                // 1 to 60 replaces whatever the caller set.
                timeRuleBean.timeID = viewModel.findFreeTimeId(timeRuleList)
            }
            AppLog.debug("getMeshTimeGroup timeRuleBean.timeID  : ${timeRuleBean.timeID}")
            AppLog.debug("getMeshTimeGroup enable: ${timeRuleBean.enable}")
            //添加定时
            timeGroup.TimeRule.add(timeRuleBean)
            // timeRuleNum is raised along with the list before the whole group is saved.
            timeGroup.timeRuleNum++
            timeRuleNum = timeGroup.timeRuleNum
            LogUtils.d("getMeshTimeGroup timeRuleNum 2: $timeRuleNum")
            LogUtils.d("getMeshTimeGroup timeRuleBean.timeID 1--> ${timeRuleBean.timeID}")
            AppManager.instance.deviceApi.setMeshTimeGroup(
                timeData,
                AddTimeRuleResultCallback(this)
            )
        }

        class AddTimeRuleResultCallback(private val callback: AddTimeRuleCallback) :
            ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                // On a non-zero code the dialog is dismissed and the error shown; on success the
                // new rule's id and enable flag go to the family update.
                if (0 != result!!.code) {
                    LogUtils.d("setMeshTimeGroup fail code : ${result.code}")
                    //失败提示
                    AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_opr_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                LogUtils.d("setMeshTimeGroup success ...")
                LogUtils.d("getMeshTimeGroup timeRuleBean.timeID 2--> ${callback.timeRuleBean.timeID}")
                // timeRuleBean.timeID now holds the id chosen in onResult above, and that id is
                // what the family records.
                callback.viewModel.refreshFamilyByCreateTime(
                    familyId = callback.familyId,
                    timeId = callback.timeRuleBean.timeID,
                    enable = callback.timeRuleBean.enable,
                    action = 1
                )
            }
        }
    }


    /**
     * Removes the rule with timeId from the fetched group and saves it; result receives the save
     * outcome and familyId is passed on to updateFamilyTimeRule.
     */
    class DeleteTimeRuleCallback(
        private val viewModel: RouToolMeshControlCreateTimeViewModel,
        private val timeId: Int,
        private val result: AsyncResult<Int>,
        private val familyId: Int
    ) : ResultListener<MeshTimeGroup> {
        override fun onResult(timeGroupResult: AsyncResult<MeshTimeGroup>?) {
            if (null == timeGroupResult) {
                //任务正常，失败
                LogUtils.d("getMeshTimeGroup timeGroupObj is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            if (0 != timeGroupResult.code) {
                //结果不为0，失败
                LogUtils.d("getMeshTimeGroup code is not 0 : ${timeGroupResult.code}")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val timeGroupData = timeGroupResult.data
            if (null == timeGroupData) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup timeGroupData is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val timeGroup = timeGroupData.timeGroup
            if (null == timeGroup) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup timeGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            AppLog.debug("getMeshTimeGroup timeRuleNum : ${timeGroup.timeRuleNum}")
            val timeRuleList = timeGroup.TimeRule
            if (CollectionUtils.isEmpty(timeRuleList)) {
                //数据为空，失败
                LogUtils.d("getMeshTimeGroup timeRuleList is empty")
                ToastUtil.showFailRes(StringRes.com_get_time_fail)
                LoadingDialogManager.dismiss()
                return
            }
            //赋值
            timeGroup.timeRuleNum--
            //删除定时
            for (i in timeRuleList.size - 1 downTo 0) {
                val timeRuleBean = timeRuleList[i]
                if (timeRuleBean.timeID == timeId) {
                    timeRuleList.removeAt(i)
                    break
                }
            }
            // The family stays enabled while one of its own remaining rules is (its time ids are
            // in AppManager.userName, as for the edit)
            var enable = false
            // split yields strings, so each rule id is compared as text: a rule with id 5 matches
            // the piece "5".
            val familyTimeIds = AppManager.instance.userName.split(",")
            for (timeRuleBean in timeRuleList) {
                if (timeRuleBean.enable && familyTimeIds.contains(timeRuleBean.timeID.toString())) {
                    enable = true
                }
            }
            // enable rides along to the result callback, which hands it to updateFamilyTimeRule.
            AppManager.instance.deviceApi.setMeshTimeGroup(
                timeGroupData,
                DeleteTimeRuleResultCallback(this, enable)
            )
        }

        class DeleteTimeRuleResultCallback(
            private val callback: DeleteTimeRuleCallback, private val enable: Boolean
        ) : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                //返回数据
                callback.result.data = result?.data
                callback.result.code = result?.code ?: -1
                // A failed save dismisses the dialog and stops, leaving the family group
                // untouched.
                if (callback.result.code != 0) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("setMeshTimeGroup error : ${callback.result.code}")
                    //失败提示
                    AppManager.instance.cfgHelper.showError(callback.result.code, StringRes.com_hint_opr_fail)
                    return
                }
                LogUtils.d("setMeshTimeGroup success ...")
                // On success the family's id list, count and enable flag are updated next.
                callback.viewModel.updateFamilyTimeRule(callback.familyId, callback.timeId, enable)
            }
        }
    }

    /**
     * Shared second stage of the add and edit chains: reads the family group and lets
     * ModifyFamilyGroupCallback apply the change named by action, 1 to bind timeId and 2 to set
     * only timeEnable.
     */
    private fun refreshFamilyByCreateTime(
        familyId: Int,
        timeId: Int,
        enable: Boolean,
        action: Int
    ) {
        AppLog.debug("refreshFamilyByCreateTimeGroup timeId --> $timeId")
        AppLog.debug("refreshFamilyByCreateTimeGroup enable --> $enable")
        var opResult = AsyncResult<Int>()
        // Starts empty; the callback overwrites its own copy when action is 1, and that copy is
        // what gets posted.
        var timeIdString: String = ""
        AppManager.instance.deviceApi.getMeshFamilyGroup(
            ModifyFamilyGroupCallback(
                this,
                familyId,
                action,
                timeId,
                timeIdString,
                enable,
                opResult
            )
        )
    }

    /**
     * timeIdString is a var so the id list built in onResult can be read back by
     * ModifyFamilyGroupResultCallback.
     */
    class ModifyFamilyGroupCallback(
        private val viewModel: RouToolMeshControlCreateTimeViewModel,
        private val familyId: Int,
        private val action: Int,
        private val timeId: Int,
        private var timeIdString: String,
        private val enable: Boolean,
        private val result: AsyncResult<Int>
    ) : ResultListener<MeshFamilyGroup> {
        override fun onResult(familyResult: AsyncResult<MeshFamilyGroup>?) {
            if (null == familyResult) {
                //任务正常，失败
                LogUtils.d("getMeshFamilyGroup meshFamilyGroupObj is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return
            }
            if (0 != familyResult.code) {
                //结果不为0，失败
                LogUtils.d("getMeshFamilyGroup code is not 0 : ${familyResult.code}")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val familyGroupData = familyResult.data
            if (null == familyGroupData) {
                //数据为空，失败
                LogUtils.d("getMeshFamilyGroup meshFamilyGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val familyGroupCfg = familyGroupData.familyGroupCfg
            if (null == familyGroupCfg) {
                //数据为空，失败
                LogUtils.d("getMeshFamilyGroup familyGroupCfg is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val familyRuleList = familyGroupCfg.familyRuleList
            // Unlike updateFamilyTimeRule, an empty family list passes this check; the loop then
            // changes nothing and the group is saved as read.
            if (null == familyRuleList) {
                //数据为空，失败
                LogUtils.d("getMeshFamilyGroup familyRuleList is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return
            }
            for (temp in familyRuleList) {
                val tempFamilyId = temp.familyID
                if (tempFamilyId == familyId) {
                    // 根据家族获取timeIdList
                    if (action == 1) {
                        // Action 1 raises timeIDNum and adds timeId to the list: an empty timeID
                        // becomes "5" for timeId 5, and "3,12" becomes "3,12,5".
                        AppLog.debug("getMeshFamilyGroup timeIDNum 1: ${temp.timeIDNum}")
                        AppLog.debug("getMeshFamilyGroup timeID 1: ${temp.timeID}")
                        // 绑定定时
                        temp.timeIDNum++
                        if (temp.timeID == "" || temp.timeID == "") {
                            temp.timeID = timeId.toString()
                        } else {
                            temp.timeID = temp.timeID + "," + timeId
                        }
                        timeIdString = temp.timeID
                        // Binding can switch the family on but never off; a disabled new rule
                        // leaves timeEnable as it was.
                        if (enable) {
                            temp.timeEnable = true
                        }
                        AppLog.debug("getMeshFamilyGroup timeIDNum 2: ${temp.timeIDNum}")
                        AppLog.debug("getMeshFamilyGroup timeID 2: ${temp.timeID}")
                    } else if (action == 2) {
                        // Action 2 replaces timeEnable with the flag worked out from the family's
                        // rules in ModifyTimeGroupCallback.
                        temp.timeEnable = enable
                    }
                    break //找到适合家族后退出
                }
            }

            // Saved even if no family matched or action was neither 1 nor 2.
            AppManager.instance.deviceApi.setMeshFamilyGroup(
                familyGroupData,
                ModifyFamilyGroupResultCallback(this)
            )
        }

        class ModifyFamilyGroupResultCallback(
            private val callback: ModifyFamilyGroupCallback
        ) : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                // This is the last step of both the add and edit chains, so the dialog is
                // dismissed before either outcome.
                LoadingDialogManager.dismiss()
                //返回数据
                callback.result.data = result?.data
                callback.result.code = result?.code ?: -1
                if (callback.result.code == 0) {
                    LogUtils.d("setMeshFamilyGroup--> success")
                    // Action 1 posts the family's whole id string, not only the new id; action 2
                    // sets action to 2 for the edit-finished signal.
                    if (callback.action == 1) {
                        //添加定时
                        callback.viewModel.mCreateTime.postValue(callback.timeIdString)
                    } else if (callback.action == 2) {
                        //修改定时
                        callback.viewModel.action.setValue(2)
                    }
                } else {
                    LogUtils.d("setMeshFamilyGroup error : ${callback.result.code}")
                    //失败提示
                    AppManager.instance.cfgHelper.showError(callback.result.code, StringRes.com_hint_opr_fail)
                }
            }

        }
    }


    /**
     * Entry to the add chain; the rule's timeID is replaced in AddTimeRuleCallback unless the
     * device has no rules yet.
     */
    fun addTimeRule(familyId: Int, timeRuleBean: MeshTimeGroup.TimeGroupBean.TimeRuleBean) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        AppManager.instance.deviceApi.getMeshTimeGroup(
            AddTimeRuleCallback(this, timeRuleBean, familyId)
        )
    }

    /**修改定时*/
    fun modifyTimeGroup(
        timeIdNum: Int,
        timeRuleBean: MeshTimeGroup.TimeGroupBean.TimeRuleBean,
        familyId: Int,
        timeIdStr: String
    ) {
        // timeIdNum picks the rule by its timeID, and timeIdStr is the family's current id list
        // used to work out its enable flag.
        AppLog.debug("getMeshTimeGroup modifyTimeGroup timeIdNum : $timeIdNum")
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        // Filled by ModifyTimeGroupResultCallback with the outcome of saving the time group.
        val result = AsyncResult<Int>()
        AppManager.instance.deviceApi.getMeshTimeGroup(
            ModifyTimeGroupCallback(
                this,
                timeIdNum,
                timeRuleBean,
                timeIdStr,
                result,
                familyId
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope's job; device calls made through deviceApi are not launched in this
        // scope, so their callbacks are not cancelled by it.
        scope.coroutineContext.cancel()
    }
}
