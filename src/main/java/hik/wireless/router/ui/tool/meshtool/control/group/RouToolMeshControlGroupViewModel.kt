/*
 * Drives a mesh control-group screen by reading the router's family, user and time groups through
 * the device API and writing back edited copies. Every edit follows the same shape: fetch the
 * whole group, check each nested level for null or a non-zero code, change the list in place, then
 * send the whole object back with the matching set call. A single loading dialog is opened at the
 * start of each public action and closed on whichever callback ends the chain, success or failure.
 * Results reach the screen through the family and user LiveData and through action codes.
 */
package hik.wireless.router.ui.tool.meshtool.control.group

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RouToolMeshControlGroupViewModel : ViewModel() {

    private val job = SupervisorJob()
    /**
     * Main-dispatcher scope tied to the supervisor job; onCleared cancels its context so
     * coroutines started in it do not outlive the ViewModel.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Outcome signal for the screen: it starts at 0, is set to 1 after a family rule is deleted
     * and to 2 after a rename succeeds.
     */
    val action = MutableLiveData<Int>(0)

    /**
     * Created on first access and seeded with an empty group, so observers get a non-null value
     * before any request finishes. The holders must be declared above the delegated properties at
     * the end of the class, because the delegate expression is read when those properties are
     * initialised.
     */
    private val familyGroupHolder = lazy { MutableLiveData<MeshFamilyGroup>().apply { value = MeshFamilyGroup() } }
    private val userGroupHolder = lazy { MutableLiveData<MeshUserGroup>().apply { value = MeshUserGroup() } }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

    /**
     * Loads the family group and, on success, chains into requestUserGroupData. The dialog opened
     * here is left open on success, and the user-group callback closes it.
     */
    fun requestMeshFamilyGroup() {

        if (!AppManager.instance.checkNetworkAndWifi()) return

        LoadingDialogManager.showTop()

        val asyncResult = AsyncResult<MeshFamilyGroup>()

        AppManager.instance.getDeviceApi().getMeshFamilyGroup { result ->

            LogUtils.i("requestMeshFamilyGroup data is run ")
            asyncResult.data = result?.data
            // A null response is mapped to code -1, so it takes the same failure branch as a
            // device error code.
            asyncResult.code = result?.code ?: -1

            if (asyncResult.code == 0) {

                LogUtils.i("requestMeshFamilyGroup success")

                familyGroupLiveData.postValue(asyncResult.data)
                // The user group is requested only after the family group arrives, so both
                // LiveData values come from the same refresh.
                requestUserGroupData()

            } else {

                LoadingDialogManager.dismiss()

                LogUtils.e("requestMeshFamilyGroup error : ${asyncResult.code}")

                AppManager.instance.getCfgHelper().showHint(asyncResult.code, StringRes.com_hint_data_load_fail)
            }
        }
    }

    // Removes the given devices from the user group, then the given time rules, then the family rule itself.
    fun deleteUserGroupData(familyId: Int, userId: String, timeId: String) {

        // The network check runs before the dialog is shown, so a failed check returns with no
        // dialog to dismiss.
        if (!AppManager.instance.checkNetworkAndWifi()) return

        LoadingDialogManager.showTop()

        val result = AsyncResult<Int>()

        // The user group is re-read from the device rather than taken from userGroupLiveData, so
        // the removal works on the router's current list.
        AppManager.instance.getDeviceApi().getMeshUserGroup { result2 ->

            if (result2 == null) {

                LogUtils.d("requestDelUserData getMeshUserGroup meshUserGroupObj is null")

                ToastUtil.showFailRes(StringRes.com_get_user_fail)

                LoadingDialogManager.dismiss()

                return@getMeshUserGroup
            }

            val code: Int = result2.code

            if (code != 0) {

                LogUtils.d("requestDelUserData code is not 0 : $code")

                ToastUtil.showFailRes(StringRes.com_get_user_fail)

                LoadingDialogManager.dismiss()

                return@getMeshUserGroup
            }

            val userGroupData = result2.data

            if (userGroupData == null) {

                LogUtils.d("requestDelUserData getMeshUserGroup meshUserGroup is null")

                ToastUtil.showFailRes(StringRes.com_get_user_fail)

                LoadingDialogManager.dismiss()

                return@getMeshUserGroup
            }

            val userGroupObj = userGroupData.userGroupCfg

            if (userGroupObj == null) {

                LogUtils.d("requestDelUserData getMeshUserGroup userGroupCfg is null")

                ToastUtil.showFailRes(StringRes.com_get_user_fail)

                LoadingDialogManager.dismiss()

                return@getMeshUserGroup
            }

            val deviceList = userGroupObj.deviceList

            if (deviceList == null) {
                LogUtils.d("requestDelUserData getMeshUserGroup deviceList is null")
                ToastUtil.showFailRes(StringRes.com_get_user_fail)
                LoadingDialogManager.dismiss()
                return@getMeshUserGroup
            }

            // The list is walked from the end so that removeAt(i) never shifts the index of an
            // element still to be visited.
            var i = deviceList.size - 1

            val idStr = StringBuilder()

            // userId is a comma-separated list of device IDs. For example, "3,7," splits into "3",
            // "7" and "", and the empty piece is skipped. Each non-empty piece must parse as an
            // Int, or toInt throws.
            val arrIds = userId.split(",")

            while (i >= 0) {

                // Every device whose ID appears in the list is removed, including repeated entries
                // with the same ID. deviceNum drops by one per removal, so with "3,7," and both
                // IDs present it falls by 2.
                if (arrIds.any {
                        return@any !TextUtils.isEmpty(it) && deviceList[i].deviceID == it.toInt()

                    }) {

                    idStr.append("${deviceList[i].deviceID},")

                    deviceList.removeAt(i)

                    userGroupObj.deviceNum -= 1
                }

                i--
            }

            // The whole user group, with the edited device list, is sent back. idStr is used only
            // for logging.
            AppManager.instance.getDeviceApi().setMeshUserGroup(userGroupData) { result3 ->

                LogUtils.d("setMeshUserGroup result --> $result3")

                result.data = result3?.data

                result.code = result3?.code ?: -1

                if (result.code != 0) {

                    LogUtils.d("setMeshUserGroup error : ${result.code}")

                    AppManager.instance.getCfgHelper().showHint(result.code, StringRes.com_hint_opr_fail)

                    LoadingDialogManager.dismiss()

                } else {

                    LogUtils.d("setMeshUserGroup success")
                    AppLog.debug("setMeshUserGroup idStr : $idStr")
                    AppLog.debug("setMeshUserGroup userGroupCfg.deviceNum : ${userGroupObj.deviceNum}")

                    // The next stage starts only after the user-group write succeeds. On failure
                    // the chain stops here, and the time and family rules stay as they were.
                    deleteTimeGroup(familyId, timeId)
                }
            }
        }
    }

    /**
     * Final stage of the deletion chain, reached only from deleteTimeGroup after the time-group
     * write succeeds. It re-reads the family group, drops the matching rule and writes the group
     * back, and this callback closes the dialog for the whole chain.
     */
    private fun deleteFamilyRule(familyId: Int) {

        val asyncResult = AsyncResult<Int>()
        AppManager.instance.getDeviceApi().getMeshFamilyGroup { result ->

            if (result == null) {
                LogUtils.d("getMeshFamilyGroup meshFamilyGroupObj is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return@getMeshFamilyGroup
            }

            val meshFamilyGroup = result.data
            if (meshFamilyGroup == null) {
                LogUtils.d("getMeshFamilyGroup meshFamilyGroup is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return@getMeshFamilyGroup
            }

            //get familyGroup success data
            val familyGroup = meshFamilyGroup.familyGroupCfg
            if (familyGroup == null) {
                LogUtils.d("getMeshFamilyGroup familyGroupCfg is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return@getMeshFamilyGroup
            }

            // The count drops by one only when a rule is removed below.
            val familyRuleData = familyGroup.familyRuleList

            if (CollectionUtils.isEmpty(familyRuleData)) {
                LogUtils.d("getMeshFamilyGroup familyRuleList is null")
                ToastUtil.showFailRes(StringRes.com_get_family_fail)
                LoadingDialogManager.dismiss()
                return@getMeshFamilyGroup
            }

            // The search runs from the end and stops at the first match, so at most one rule is
            // removed even if several share the familyId. If none matches, the group is still
            // written back unchanged.
            var i = familyRuleData.size - 1
            while (i >= 0) {
                if (familyRuleData[i].familyID == familyId) {
                    familyRuleData.removeAt(i)
                    familyGroup.familyRuleNum -= 1
                    break
                }
                i--
            }

            AppManager.instance.getDeviceApi().setMeshFamilyGroup(meshFamilyGroup) { result2 ->
                LoadingDialogManager.dismiss()
                LogUtils.d("modifyFamilyDataByName result --> $result2")
                asyncResult.data = result2?.data
                asyncResult.code = result2?.code ?: -1
                if (asyncResult.code == 0) {
                    LogUtils.d("modifyFamilyDataByName success")

                    // Success is reported even when no rule matched familyId, because only the
                    // write result is checked.
                    action.value = 1

                } else {
                    LogUtils.d("modifyFamilyDataByName error : ${asyncResult.code}")

                    AppManager.instance.getCfgHelper().showHint(asyncResult.code, StringRes.com_hint_delete_fail)
                }
            }
        }
    }

    /**
     * Middle stage of the deletion chain. Unlike the family list, an empty time-rule list passes
     * the checks here, since only null is rejected.
     */
    private fun deleteTimeGroup(familyId: Int, timeIds: String) {

        AppLog.debug("delTimeIdByDelFamily timeId : $timeIds")

        val result = AsyncResult<Int>()

        AppManager.instance.getDeviceApi().getMeshTimeGroup { result2 ->

            if (result2 == null) {

                LogUtils.d("getMeshTimeGroup timeGroupObj is null")

                ToastUtil.showFailRes(StringRes.com_get_time_fail)

                LoadingDialogManager.dismiss()

                return@getMeshTimeGroup
            }

            if (result2.code != 0) {

                LogUtils.d("getMeshTimeGroup code is not 0 : ${result2.code}")

                ToastUtil.showFailRes(StringRes.com_get_time_fail)

                LoadingDialogManager.dismiss()

                return@getMeshTimeGroup
            }

            val timeGroupData = result2.data

            if (timeGroupData == null) {

                LogUtils.d("getMeshTimeGroup timeGroupData is null")

                ToastUtil.showFailRes(StringRes.com_get_time_fail)

                LoadingDialogManager.dismiss()

                return@getMeshTimeGroup
            }

            val timeGroupObj = timeGroupData.timeGroup

            if (timeGroupObj == null) {

                LogUtils.d("getMeshTimeGroup timeGroup is null")

                ToastUtil.showFailRes(StringRes.com_get_time_fail)

                LoadingDialogManager.dismiss()

                return@getMeshTimeGroup
            }

            AppLog.debug("getMeshTimeGroup timeRuleNum : ${timeGroupObj.timeRuleNum}")

            val timeRuleList = timeGroupObj.TimeRule

            if (timeRuleList == null) {

                LogUtils.d("getMeshTimeGroup timeRuleList is empty")

                ToastUtil.showFailRes(StringRes.com_get_time_fail)

                LoadingDialogManager.dismiss()

                return@getMeshTimeGroup
            }

            val builder = StringBuilder()

            // timeIds uses the same comma-separated form as userId. Empty pieces are ignored, and
            // each other piece must parse as an Int.
            val arrIds = timeIds.split(",")

            var i = timeRuleList.size - 1

            // The backward walk removes every rule whose timeID is listed and lowers timeRuleNum
            // once per removal. For example, "5,9" with both IDs present drops the count by 2.
            while (i >= 0) {

                if (arrIds.any {
                        return@any !TextUtils.isEmpty(it) && timeRuleList[i].timeID == it.toInt()

                    }) {

                    builder.append("${timeRuleList[i].timeID},")

                    timeRuleList.removeAt(i)

                    timeGroupObj.timeRuleNum -= 1
                }

                i--
            }

            // The dialog stays open on success because deleteFamilyRule is still to run and closes
            // it in its own callback.
            AppManager.instance.getDeviceApi().setMeshTimeGroup(timeGroupData) { result3 ->

                result.data = result3?.data

                result.code = result3?.code ?: -1

                if (result.code != 0) {

                    LoadingDialogManager.dismiss()

                    LogUtils.d("setMeshTimeGroup error : ${result.code}")

                    AppManager.instance.getCfgHelper().showHint(result.code, StringRes.com_hint_opr_fail)

                } else {

                    LogUtils.d("setMeshTimeGroup success ...")

                    deleteFamilyRule(familyId)
                }
            }
        }
    }

    /**
     * Second half of requestMeshFamilyGroup, called only from its success branch while that
     * method's dialog is still showing.
     */
    private fun requestUserGroupData() {

        // Like the other paths, this early return dismisses the dialog that
        // requestMeshFamilyGroup opened.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            return
        }

        val asyncResult = AsyncResult<MeshUserGroup>()

        AppManager.instance.getDeviceApi().getMeshUserGroup { result ->

            LoadingDialogManager.dismiss()

            asyncResult.data = result?.data

            asyncResult.code = result?.code ?: -1

            if (asyncResult.code == 0) {

                LogUtils.d("requestUserGroupData success")

                // Called from the device callback, which is why postValue is used rather than
                // value.
                userGroupLiveData.postValue(asyncResult.data)
            } else {
                LogUtils.d("requestUserGroupData error : ${asyncResult.code}")

                AppManager.instance.getCfgHelper().showHint(asyncResult.code, StringRes.com_hint_data_load_fail)
            }
        }
    }

    /**
     * checked is stored inverted, so checked = true writes blockEnable = false. Only the first
     * rule with this familyId is changed, and if none matches the group is written back unchanged.
     */
    fun setFamilyRuleBlocked(familyId: Int, checked: Boolean) {

        AppLog.debug("modifyFamilyDataByChecked checked : $checked")

        if (!AppManager.instance.checkNetworkAndWifi()) return

        LoadingDialogManager.showTop()

        val asyncResult = AsyncResult<Int>()

        AppManager.instance.getDeviceApi().getMeshFamilyGroup { result ->

            if (result == null) {

                LogUtils.e("getMeshFamilyGroup meshFamilyGroupObj is null ")

                LoadingDialogManager.dismiss()

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            if (result.code != 0) {

                LogUtils.e("getMeshFamilyGroup code is not 0 : ${result.code}")

                LoadingDialogManager.dismiss()

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            val meshFamilyGroup = result.data

            if (meshFamilyGroup == null) {

                LogUtils.e("getMeshFamilyGroup meshFamilyGroup is null ")

                LoadingDialogManager.dismiss()

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup

            }

            val familyGroupCfg: MeshFamilyGroup.FamilyGroupBean? = meshFamilyGroup.familyGroupCfg

            if (familyGroupCfg == null) {

                LogUtils.e("getMeshFamilyGroup familyGroupCfg is null ")

                LoadingDialogManager.dismiss()

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            val familyRuleList = familyGroupCfg.familyRuleList

            // An empty or null rule list counts as a failure, so nothing is written back.
            if (CollectionUtils.isEmpty(familyRuleList)) {

                LogUtils.e("getMeshFamilyGroup familyRuleList is empty")

                LoadingDialogManager.dismiss()

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            for (familyRuleObj in familyRuleList) {

                if (familyRuleObj.familyID == familyId) {

                    familyRuleObj.blockEnable = !checked
                    break
                }
            }

            AppManager.instance.getDeviceApi().setMeshFamilyGroup(meshFamilyGroup) { result2 ->

                LoadingDialogManager.dismiss()

                LogUtils.d("modifyFamilyDataByChecked result --> $result2")

                asyncResult.data = result2?.data

                asyncResult.code = result2?.code ?: -1

                // A successful toggle sets no action code, so the screen gets no signal beyond the
                // dialog closing. Only failures show a hint.
                if (asyncResult.code == 0) {

                    LogUtils.d("modifyFamilyDataByChecked success")

                } else {

                    LogUtils.d("modifyFamilyDataByChecked error : ${asyncResult.code}")

                    AppManager.instance.getCfgHelper().showHint(asyncResult.code, StringRes.com_hint_opr_fail)
                }
            }
        }
    }

    /**
     * Works like setFamilyRuleBlocked but replaces the rule's name. newName is written as given,
     * with no check for empty or duplicate names.
     */
    fun renameFamilyRule(familyId: Int, newName: String) {

        LogUtils.d("modifyFamilyDataByName newName --> $newName")

        if (!AppManager.instance.checkNetworkAndWifi()) return

        LoadingDialogManager.showTop()

        val asyncResult = AsyncResult<Int>()

        AppManager.instance.getDeviceApi().getMeshFamilyGroup { result ->

            if (result == null) {

                LoadingDialogManager.dismiss()

                LogUtils.e("modifyFamilyDataByName meshFamilyGroupObj is null ")

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            if (result.code != 0) {

                LoadingDialogManager.dismiss()

                LogUtils.e("modifyFamilyDataByName code is not 0 : ${result.code}")

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            val meshFamilyGroup = result.data

            if (meshFamilyGroup == null) {

                LoadingDialogManager.dismiss()

                LogUtils.e("modifyFamilyDataByName meshFamilyGroup is null ")

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            val familyGroupCfg: MeshFamilyGroup.FamilyGroupBean? = meshFamilyGroup.familyGroupCfg

            if (familyGroupCfg == null) {

                LoadingDialogManager.dismiss()

                LogUtils.e("modifyFamilyDataByName familyGroupCfg is null ")

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            val familyRuleList = familyGroupCfg.familyRuleList

            if (CollectionUtils.isEmpty(familyRuleList)) {

                LoadingDialogManager.dismiss()

                LogUtils.e("modifyFamilyDataByName familyRuleList is empty ")

                ToastUtil.showFailRes(StringRes.com_get_family_fail)

                return@getMeshFamilyGroup
            }

            // Only the first rule with a matching familyID is renamed. With no match, the
            // unchanged group is still sent and success still sets action to 2.
            for (familyRuleObj in familyRuleList) {

                if (familyRuleObj.familyID == familyId) {

                    familyRuleObj.name = newName

                    break
                }
            }

            AppManager.instance.getDeviceApi().setMeshFamilyGroup(meshFamilyGroup) { result2 ->

                LoadingDialogManager.dismiss()

                asyncResult.data = result2?.data

                asyncResult.code = result2?.code ?: -1

                if (asyncResult.code == 0) {

                    LogUtils.d("setMeshFamilyGroup success")

                    action.value = 2

                } else {

                    LogUtils.d("modifyFamilyDataByName error : ${asyncResult.code}")

                    AppManager.instance.getCfgHelper().showHint(asyncResult.code, StringRes.com_hint_modify_name_fail)
                }
            }
        }
    }

    /**
     * Delegates to the lazy holder declared above, so the LiveData is built on first read and
     * keeps its seeded empty group until requestMeshFamilyGroup posts device data.
     */
    val familyGroupLiveData: MutableLiveData<MeshFamilyGroup> by familyGroupHolder

    /**
     * Filled only by requestUserGroupData. The deletion chain edits its own fresh copy and does
     * not update this value.
     */
    val userGroupLiveData: MutableLiveData<MeshUserGroup> by userGroupHolder
}
