/*
 * Adds chosen terminals to the router's mesh user group, removes them again, and keeps the
 * matching family rule's comma-separated userID list in step. Each public request runs a chain of
 * device API callbacks: read the user group, edit its device list, write it back, then read the
 * family group, rewrite the matching rule and write that back. Every exit path shown closes the
 * top loading dialog. Only a fully successful chain is published, as code 0, through the create or
 * delete LiveData; failures show a toast or error hint. Separately, requestAllTerminals publishes
 * the terminals not yet in the user group, and requestUserGroupData publishes the raw user group.
 */
package hik.wireless.router.ui.tool.meshtool.control.device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.FamilyGroupTerminalBean
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.TerminalList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Each published result lives in a lazily created LiveData that starts with an empty list, an
 * empty MeshUserGroup or -1. That lets an observer tell the initial -1 from the 0 posted after a
 * successful create or delete.
 */
class RouToolMeshControlDeviceViewModel : ViewModel() {
    private val viewModelJob = Job()
    /**
     * The scope runs on the main dispatcher and is bound to viewModelJob, so cancelling that job
     * in onCleared cancels whatever was started in the scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    /**
     * Filled with setValue, which needs the main thread, by requestUserGroupTerminals. It holds
     * only terminals whose MAC is absent from the user group.
     */
    private val mTerminalList by lazy { MutableLiveData<List<FamilyGroupTerminalBean>>().apply { value = ArrayList() } }
    fun getTerminalList(): MutableLiveData<List<FamilyGroupTerminalBean>> {
        return mTerminalList
    }

    private val mMeshUserGroup by lazy { MutableLiveData<MeshUserGroup>().apply { value = MeshUserGroup() } }
    /**
     * Receives 0 from addUserIdsToFamily only after both the user-group write and the family-group
     * write report code 0. A failure leaves the value unchanged and shows an error hint instead.
     */
    private val mCreateUserResult by lazy { MutableLiveData<Int>().apply { value = -1 } }
    fun getCreateUserResult(): MutableLiveData<Int> {
        return mCreateUserResult
    }

    /**
     * Receives 0 from refreshFamilyData only after both the user-group write and the family-group
     * write succeed. Failures leave it unchanged.
     */
    private val mDelDevResult by lazy { MutableLiveData<Int>().apply { value = -1 } }
    fun getDelDevResult(): MutableLiveData<Int> {
        return mDelDevResult
    }

    // Returns the smallest id in 1..200 that no device uses yet, or -1 if all are taken.
    private fun findFreeUserGroupId(deviceInfoBeanList: List<MeshUserGroup.UserGroupBean.DeviceInfoBean>): Int {
        // Candidates are tried in ascending order and each is looked up in the whole used-id list.
        // For used ids 1, 2 and 4 the result is 3.
        val allUserGroupId = IntArray(200)
        for (i in 0 until 200) {
            allUserGroupId[i] = i + 1
        }
        val userIdList = ArrayList<Int>()
        for (deviceInfoBean in deviceInfoBeanList) {
            userIdList.add(deviceInfoBean.deviceID)
        }
        for (i in 0 until 200) {
            val id = allUserGroupId[i]
            val contains = userIdList.contains(id)
            if (!contains) {
                return id
            }
        }
        return -1
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope's context cancels viewModelJob and with it every coroutine started
        // in coroutineScope.
        coroutineScope.coroutineContext.cancel()
    }

    /**
     * Handles the user group read by removeDevicesFromUserGroup. It strips the chosen terminals,
     * matched by MAC, from the device list, writes the group back, and carries the removed ids on
     * to the family rule update.
     */
    private inner class UserGroupRemoveCallback internal constructor(
        private val choiceTerminalList: ArrayList<FamilyGroupTerminalBean>,
        private val removeResult: AsyncResult<Int>,
        private val familyId: Int
    ) :
        ResultListener<MeshUserGroup> {
        override fun onResult(meshUserGroupObj: AsyncResult<MeshUserGroup>?) {
            // A null response, missing data or config, or an empty device list ends the chain with
            // a toast and a closed dialog before anything is written.
            if (meshUserGroupObj == null) {
                LogUtils.d("requestDelUserData getMeshUserGroup meshUserGroupObj is null")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val userGroup = meshUserGroupObj.data
            if (userGroup == null) {
                LogUtils.d("requestDelUserData getMeshUserGroup meshUserGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val userGroupCfg = userGroup.userGroupCfg
            if (userGroupCfg == null) {
                LogUtils.d("requestDelUserData getMeshUserGroup userGroupCfg is null")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val devList = userGroupCfg.deviceList
            if (CollectionUtils.isEmpty(devList)) {
                LogUtils.d("requestDelUserData getMeshUserGroup deviceList is empty")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return
            }
            // Walks from the last index down so that removeAt never shifts an element that has not
            // been visited yet. A forward walk with removeAt would skip the entry after each
            // removal.
            val idStrBuilder = StringBuilder()
            var index = devList.size - 1
            while (index >= 0) {
                var hitRemoveDev = false
                for (choiceTerminalBean in choiceTerminalList) {
                    if (devList[index].deviceMac == choiceTerminalBean.deviceMac) {
                        hitRemoveDev = true
                        break
                    }
                }
                if (hitRemoveDev) {
                    // Every removed id is followed by a comma, so removing ids 3 and 5 yields
                    // "5,3," because of the backward walk. refreshFamilyData splits on commas, so
                    // the order does not matter there.
                    idStrBuilder.append(devList[index].deviceID.toString() + ",")
                    devList.removeAt(index)
                    // deviceNum is lowered for each removed entry so it stays equal to the list
                    // size sent back to the device.
                    userGroupCfg.deviceNum -= 1
                }
                index--
            }
            // The group is written back even when no MAC matched. The id string is then empty, and
            // refreshFamilyData keeps every non-empty id of the rule.
            AppManager.instance.deviceApi.setMeshUserGroup(userGroup, SetUserGroupRemoveCallback(idStrBuilder))
        }

        private inner class SetUserGroupRemoveCallback internal constructor(val idStrBuilder: StringBuilder) :
            ResultListener<Int> {
            override fun onResult(meshUserGroupObj: AsyncResult<Int>?) {
                // The dialog is closed here on both outcomes, before refreshFamilyData starts;
                // refreshFamilyData closes it again on its own exits.
                LoadingDialogManager.dismiss()
                LogUtils.d("setMeshUserGroup result --> $meshUserGroupObj")
                removeResult.data = meshUserGroupObj?.data
                // A null response is read as code -1, so it takes the error branch.
                removeResult.code = meshUserGroupObj?.code ?: -1
                if (removeResult.code == 0) {
                    LogUtils.d("setMeshUserGroup success")
                    val idStr = idStrBuilder.toString()
                    refreshFamilyData(familyId, idStr)
                } else {
                    LogUtils.d("setMeshUserGroup error : ${removeResult.code}")
                    AppManager.instance.cfgHelper
                        .showErrorHint(removeResult.code, StringRes.com_hint_opr_fail)
                }
            }
        }
    }

    /**
     * Handles the user group read by createUserGroup. It appends one device entry per chosen
     * terminal, each with a free id, writes the group back, and passes the assigned ids on to the
     * family rule.
     */
    private inner class UserGroupCreateCallback internal constructor(
        private val choiceTerminalList: ArrayList<FamilyGroupTerminalBean>,
        private val createResult: AsyncResult<Int>,
        private val familyId: Int
    ) :
        ResultListener<MeshUserGroup> {
        override fun onResult(meshUserGroupObj: AsyncResult<MeshUserGroup>?) {
            if (meshUserGroupObj == null) {
                LogUtils.d("getMeshUserGroup meshUserGroupObj is null")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val userGroup = meshUserGroupObj.data
            if (userGroup == null) {
                LogUtils.d("getMeshUserGroup meshUserGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val userGroupCfg = userGroup.userGroupCfg
            if (userGroupCfg == null) {
                LogUtils.d("getMeshUserGroup userGroupCfg is null")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return
            }
            val deviceNum = userGroupCfg.deviceNum
            LogUtils.d("getMeshUserGroup deviceNum : $deviceNum")
            // A group that already holds 200 devices is rejected with a toast before any id is
            // assigned or anything is written.
            if (deviceNum >= 200) {
                ToastUtil.showFailRes(StringRes.com_create_200_user_group)
                LoadingDialogManager.dismiss()
                return
            }
            val devList = userGroupCfg.deviceList
            AppLog.debug("getUserGroupId deviceList size 1: ${devList.size}")
            val idStrBuilder = StringBuilder()
            for (choiceTerminalBean in choiceTerminalList) {
                val terminalFamilyGroupBean = MeshUserGroup.UserGroupBean.DeviceInfoBean()
                // Each new entry is appended to devList before the next pass, so successive
                // terminals get distinct ids. With used ids 1 and 2, choosing two terminals
                // assigns 3, then 4, and builds the string "3,4,".
                var effectiveUserGroupId = 1
                if (userGroupCfg.deviceNum < 200) {
                    // An empty group starts at id 1 without scanning. The next terminal then sees
                    // deviceNum 1 and scans the list, which now holds that id 1.
                    if (userGroupCfg.deviceNum == 0) {
                        effectiveUserGroupId = 1
                    } else {
                        effectiveUserGroupId = findFreeUserGroupId(devList)
                        AppLog.debug("getUserGroupId effectiveUserGroupId : $effectiveUserGroupId")
                    }
                } else {
                    // If the loop itself fills the group to 200, every remaining terminal gets id
                    // 0 and is still appended.
                    effectiveUserGroupId = 0
                }
                idStrBuilder.append(effectiveUserGroupId.toString() + ",")
                terminalFamilyGroupBean.deviceID = effectiveUserGroupId
                terminalFamilyGroupBean.name = choiceTerminalBean.deviceName
                terminalFamilyGroupBean.deviceMac = choiceTerminalBean.deviceMac
                // deviceNum is raised per entry so that the 200 limit and the empty-group case in
                // the next pass see the devices already added.
                userGroupCfg.deviceNum += 1
                devList.add(terminalFamilyGroupBean)
                AppLog.debug("getUserGroupId deviceNum 2 ${userGroupCfg}.deviceNum")
                AppLog.debug("getUserGroupId deviceList size 2: ${devList.size}")
            }
            AppManager.instance.deviceApi.setMeshUserGroup(userGroup, SetUserGroupCallback(idStrBuilder))
        }

        private inner class SetUserGroupCallback internal constructor(val builder: StringBuilder) :
            ResultListener<Int> {
            override fun onResult(meshUserGroupObj: AsyncResult<Int>?) {
                LogUtils.d("setMeshUserGroup data is run ")
                createResult.data = meshUserGroupObj?.data
                createResult.code = meshUserGroupObj?.code ?: -1
                // On success, the number of chosen terminals and the id string go to
                // addUserIdsToFamily, which closes the dialog. Only the failure branch closes it
                // here.
                if (createResult.code == 0) {
                    LogUtils.d("setMeshUserGroup --> success")
                    LogUtils.d("setMeshUserGroup idStr : $builder")
                    addUserIdsToFamily(familyId, choiceTerminalList.size, builder.toString())
                } else {
                    LoadingDialogManager.dismiss()
                    LogUtils.d("setMeshUserGroup error : ${createResult.code}")
                    AppManager.instance.cfgHelper
                        .showErrorHint(createResult.code, StringRes.com_hint_opr_fail)
                }
            }
        }
    }

    fun getMeshUserGroup(): MutableLiveData<MeshUserGroup> {
        return mMeshUserGroup
    }

    /**
     * Starts the add chain and returns at once without showing the dialog when the network check
     * fails. Otherwise the outcome arrives later through getCreateUserResult. createResult is only
     * a holder that the nested write callback fills.
     */
    fun createUserGroup(
        familyId: Int,
        choiceTerminalList: ArrayList<FamilyGroupTerminalBean>
    ) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        val createResult = AsyncResult<Int>()
        LoadingDialogManager.showTop()
        AppManager.instance.deviceApi.getMeshUserGroup(
            UserGroupCreateCallback(choiceTerminalList, createResult, familyId)
        )
    }

    /**
     * Starts the remove chain and returns without showing the dialog when the network check fails.
     * Otherwise the outcome arrives later through getDelDevResult.
     */
    fun removeDevicesFromUserGroup(
        familyId: Int,
        dataList: ArrayList<FamilyGroupTerminalBean>
    ) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val removeResult = AsyncResult<Int>()
        AppManager.instance.deviceApi.getMeshUserGroup(
            UserGroupRemoveCallback(
                dataList, removeResult, familyId
            )
        )
    }

    /**
     * First of two chained reads. A null response, a nonzero code, missing data or an empty
     * terminal list ends with a toast and a closed dialog. Otherwise the list goes to
     * requestUserGroupTerminals, which closes the dialog.
     */
    fun requestAllTerminals() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        AppManager.instance.deviceApi.getTerminalList(object : ResultListener<TerminalList> {
            override fun onResult(terminalListObj: AsyncResult<TerminalList>?) {
                if (terminalListObj == null) {
                    LogUtils.e("requestAllTerminal terminalListObj is null ")
                    ToastUtil.showFailRes(StringRes.com_fail_get_terminal_device)
                    LoadingDialogManager.dismiss()
                } else {
                    val code = terminalListObj.code
                    if (code != 0) {
                        LogUtils.e("requestAllTerminal code is not 0 : $code")
                        ToastUtil.showFailRes(StringRes.com_fail_get_terminal_device)
                        LoadingDialogManager.dismiss()
                        return
                    }
                    val terminalList = terminalListObj.data
                    if (terminalList == null) {
                        LogUtils.e("requestAllTerminal terminalList is null ")
                        ToastUtil.showFailRes(StringRes.com_fail_get_terminal_device)
                        LoadingDialogManager.dismiss()
                        return
                    }
                    val deviceList = terminalList.deviceList
                    if (CollectionUtils.isEmpty(deviceList)) {
                        LogUtils.e("requestAllTerminal deviceList is empty ")
                        ToastUtil.showFailRes(StringRes.com_empty_get_terminal_device)
                        LoadingDialogManager.dismiss()
                    } else {
                        AppLog.debug("requestAllTerminal deviceList : ${deviceList.size}")
                        requestUserGroupTerminals(deviceList)
                    }
                }
            }
        })
    }

    /**
     * Compares every terminal's MAC with every user-group device and keeps only terminals with no
     * match. For example, terminals A, B and C with B already in the group publish A and C. On a
     * nonzero code only an error hint is shown and the list keeps its previous value.
     */
    private fun requestUserGroupTerminals(terminalDeviceList: List<TerminalList.DeviceInfoListBean>) {
        val setResult = AsyncResult<MeshUserGroup>()
        AppManager.instance.deviceApi.getMeshUserGroup(object : ResultListener<MeshUserGroup> {
            override fun onResult(resultObj: AsyncResult<MeshUserGroup>?) {
                LoadingDialogManager.dismiss()
                setResult.data = resultObj?.data
                setResult.code = resultObj?.code ?: -1
                if (setResult.code == 0) {
                    // Once the code is 0 the response data is cast to a non-null MeshUserGroup.
                    val devList = (setResult.data as MeshUserGroup).userGroupCfg.deviceList
                    AppLog.debug("requestUserGroup devList : ${devList.size}")
                    val deviceInfoBeanList = ArrayList<FamilyGroupTerminalBean>()
                    AppLog.debug("requestUserGroup deviceList : ${terminalDeviceList.size}")
                    for (terminalDeviceBean in terminalDeviceList) {
                        val terminalDeviceInfo = terminalDeviceBean.deviceInfo
                        var hitUserGroupDev = false
                        for (devInfo in devList) {
                            if (devInfo.deviceMac == terminalDeviceInfo.deviceMac) {
                                hitUserGroupDev = true
                            }
                        }
                        if (!hitUserGroupDev) {
                            val terminalFamilyGroupBean = FamilyGroupTerminalBean(terminalDeviceInfo)
                            deviceInfoBeanList.add(terminalFamilyGroupBean)
                        }
                    }
                    AppLog.debug("requestUserGroup deviceInfoBeanList : ${deviceInfoBeanList.size}")
                    mTerminalList.setValue(deviceInfoBeanList)
                } else {
                    AppManager.instance.cfgHelper
                        .showErrorHint(setResult.code, StringRes.com_hint_opr_fail)
                }
            }
        })
    }

    /**
     * Publishes the whole user group with postValue on code 0. On any other code, including a null
     * response read as -1, only an error hint is shown and getMeshUserGroup keeps its previous
     * value.
     */
    fun requestUserGroupData() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val setResult = AsyncResult<MeshUserGroup>()
        AppManager.instance.deviceApi.getMeshUserGroup(object : ResultListener<MeshUserGroup> {
            override fun onResult(resultObj: AsyncResult<MeshUserGroup>?) {
                LoadingDialogManager.dismiss()
                setResult.data = resultObj?.data
                setResult.code = resultObj?.code ?: -1
                if (setResult.code == 0) {
                    LogUtils.d("requestUserGroupData success")
                    mMeshUserGroup.postValue(setResult.data)
                } else {
                    LogUtils.d("requestUserGroupData error : ${setResult.code}")
                    AppManager.instance.cfgHelper
                        .showErrorHint(setResult.code, StringRes.com_hint_opr_fail)
                }
            }
        })
    }

    /**
     * Removes the given ids from the family rule whose familyID matches, then writes the family
     * group back. idStr is the comma-terminated string built by UserGroupRemoveCallback.
     */
    private fun refreshFamilyData(familyId: Int, idStr: String) {
        LogUtils.d("refreshFamilyData familyId : $familyId")
        val setResult = AsyncResult<Int>()
        AppManager.instance.deviceApi.getMeshFamilyGroup(object : ResultListener<MeshFamilyGroup> {
            override fun onResult(result: AsyncResult<MeshFamilyGroup>) {
                val familyGroup = result.data
                if (familyGroup == null) {
                    LogUtils.d("refreshDelUserData meshFamilyGroup is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val familyGroupCfg = familyGroup.familyGroupCfg
                if (familyGroupCfg == null) {
                    LogUtils.d("refreshDelUserData familyGroupCfg is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val familyRuleBeanList = familyGroupCfg.familyRuleList
                if (CollectionUtils.isEmpty(familyRuleBeanList)) {
                    LogUtils.d("refreshDelUserData familyRuleList is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val sortId = StringBuilder()
                // Splitting "3,5," gives "3", "5" and an empty entry. Ids are therefore matched as
                // whole text, and empty entries in the rule's list are dropped as well.
                val idStrs = idStr.split(",")
                for (familyRuleBean in familyRuleBeanList) {
                    // Only the first rule with this familyID is edited; the break below stops the
                    // search.
                    if (familyRuleBean.familyID == familyId) {
                        AppLog.debug("refreshFamilyData temp.userID 1: ${familyRuleBean.userID}")
                        var remainUserIdCount = 0
                        val userIds = familyRuleBean.userID.split(",")
                        for (id in userIds) {
                            if (!idStrs.contains(id)) {
                                AppLog.debug("refreshFamilyData tempSplit : $id")
                                remainUserIdCount++
                                sortId.append("$id,")
                            }
                        }
                        // Worked example: with userID "1,3,5,7" and idStr "3,5,", ids 1 and 7
                        // remain, so userIDNum becomes 2 and userID "1,7". Removing every id
                        // leaves "" and 0.
                        familyRuleBean.userIDNum = remainUserIdCount
                        if (sortId.contains(",")) {
                            familyRuleBean.userID = sortId.substring(0, sortId.lastIndexOf(","))
                            AppLog.debug("refreshFamilyData temp.timeID 2: ${familyRuleBean.userID}")
                        } else {
                            familyRuleBean.userID = sortId.toString()
                            AppLog.debug("refreshFamilyData temp.timeID 2: $sortId")
                        }
                        AppLog.debug("refreshFamilyData remainNum: $remainUserIdCount")
                        AppLog.debug("refreshFamilyData temp.userID 2: ${familyRuleBean.userID}")
                        break
                    }
                }
                // The family group is written even when no rule has the given familyID, in which
                // case it goes back unchanged. The dialog closes on both outcomes, and only code 0
                // is posted to mDelDevResult.
                AppManager.instance.deviceApi.setMeshFamilyGroup(familyGroup, object : ResultListener<Int> {
                    override fun onResult(setFamilyRequestResult: AsyncResult<Int>?) {
                        LoadingDialogManager.dismiss()
                        setResult.data = setFamilyRequestResult?.data
                        setResult.code = setFamilyRequestResult?.code ?: -1
                        if (setResult.code == 0) {
                            LogUtils.d("setMeshFamilyGroup--> success")
                            mDelDevResult.postValue(setResult.code)
                        } else {
                            LogUtils.d("setMeshFamilyGroup error : ${setResult.code}")
                            AppManager.instance.cfgHelper
                                .showErrorHint(setResult.code, StringRes.com_hint_opr_fail)
                        }
                    }
                })
            }
        })
    }

    /**
     * Appends the new ids to the matching family rule, raises its userIDNum by deviceNum (the
     * number of chosen terminals), and writes the family group back. Missing levels of the
     * response or an empty rule list end the chain with a toast.
     */
    private fun addUserIdsToFamily(familyId: Int, deviceNum: Int, idStr: String) {
        LogUtils.d("refreshFamilyData familyId : $familyId")
        LogUtils.d("refreshFamilyData deviceNum : $deviceNum")
        LogUtils.d("refreshFamilyData id : $idStr")
        val setResult = AsyncResult<Int>()
        AppManager.instance.deviceApi.getMeshFamilyGroup(object : ResultListener<MeshFamilyGroup> {
            override fun onResult(resultObj: AsyncResult<MeshFamilyGroup>?) {
                if (resultObj == null) {
                    LogUtils.d("getMeshFamilyGroup meshFamilyGroupObj is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val familyGroup = resultObj.data
                if (familyGroup == null) {
                    LogUtils.d("getMeshFamilyGroup meshFamilyGroup is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val familyGroupCfg = familyGroup.familyGroupCfg
                if (familyGroupCfg == null) {
                    LogUtils.d("getMeshFamilyGroup familyGroupCfg is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                if (CollectionUtils.isEmpty(familyGroupCfg.familyRuleList)) {
                    LogUtils.d("getMeshFamilyGroup familyRuleList is null")
                    ToastUtil.showFailRes(StringRes.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                for (familyRuleBean in familyGroupCfg.familyRuleList) {
                    if (familyRuleBean.familyID != familyId) {
                        continue
                    }
                    AppLog.debug("temp.userID 1 : ${familyRuleBean.userID}")
                    // A non-empty list gets a comma and the new ids appended; an empty one is
                    // replaced. So "1,2" plus "3,4," gives "1,2,3,4," and becomes "1,2,3,4" once
                    // the trailing comma is cut below.
                    if (familyRuleBean.userID != "" && familyRuleBean.userID != "") {
                        familyRuleBean.userID = familyRuleBean.userID + "," + idStr
                    } else {
                        familyRuleBean.userID = idStr
                    }
                    familyRuleBean.userIDNum += deviceNum
                    // From here familyId names the combined id string, shadowing the parameter for
                    // the rest of the loop body.
                    val familyId = familyRuleBean.userID
                    // drop the trailing separator left by the id string
                    val indexOf = familyRuleBean.userID.lastIndexOf(",")
                    familyRuleBean.userID = familyId.substring(0, indexOf)
                    AppLog.debug("temp.userID 2 : ${familyRuleBean.userID}")
                    AppLog.debug("refreshFamilyData deviceNum: $deviceNum")
                    break
                }
                // The family group is written even when no rule matched. The dialog closes on both
                // outcomes, and only code 0 is posted to mCreateUserResult.
                AppManager.instance.deviceApi.setMeshFamilyGroup(familyGroup, object : ResultListener<Int> {
                    override fun onResult(result: AsyncResult<Int>?) {
                        LoadingDialogManager.dismiss()
                        setResult.data = result?.data
                        setResult.code = result?.code ?: -1
                        if (setResult.code == 0) {
                            LogUtils.d("setMeshFamilyGroup--> success")
                            mCreateUserResult.postValue(setResult.code)
                        } else {
                            LogUtils.d("setMeshFamilyGroup error : ${setResult.code}")
                            AppManager.instance.cfgHelper
                                .showErrorHint(setResult.code, StringRes.com_hint_opr_fail)
                        }
                    }
                })
            }
        })
    }
}
