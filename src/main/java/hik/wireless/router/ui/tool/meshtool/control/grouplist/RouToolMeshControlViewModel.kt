/*
 * Reads and extends the router's mesh family group config through AppManager's device API
 * callbacks, exposing results as LiveData. requestMeshFamilyGroup fetches the config and posts it
 * unchanged. createGroup fetches the current config again, enforces the 10-group limit and picks
 * the lowest free id from 1 to 10. It then appends a rule with no users or times, writes the whole
 * config back, and posts the new id on success. Each request shows the top loading dialog after
 * the network check, and its callback dismisses the dialog on every exit path.
 */
package hik.wireless.router.ui.tool.meshtool.control.grouplist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils

import acap.util.AsyncResult
import acap.util.ResultListener

import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import com.hikvision.hikwifi.R

import hik.wireless.baseapi.entity.MeshFamilyGroup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class RouToolMeshControlViewModel : ViewModel() {
    /**
     * The job is the parent of scope, so cancelling it in onCleared cancels anything launched
     * there.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at -1 so observers, which act only on positive ids, ignore the value present before
     * any create.
     */
    private val mCreateGroup by lazy {
        MutableLiveData<Int>().apply {
            value = -1
        }
    }

    private val mMeshFamilyGroupList by lazy {
        MutableLiveData<MeshFamilyGroup>().apply {
            value = MeshFamilyGroup()
        }
    }

    fun createGroup(name: String) {
        // When the check fails, the method returns silently without showing the loading dialog.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        // Fetches the config fresh instead of using the list the screen shows, so the id choice
        // and the limit check see the device's current rules.
        var holder = AsyncResult<MeshFamilyGroup>();
        AppManager.instance.getDeviceApi().getMeshFamilyGroup(object : ResultListener<MeshFamilyGroup> {
            override fun onResult(response: AsyncResult<MeshFamilyGroup>?) {
                if (response == null) {
                    AppLog.error("getMeshFamilyGroup meshFamilyGroupObj is null");
                    ToastUtil.showFailRes(R.string.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                val code = response.code
                if (code != 0) {
                    AppLog.error("getMeshFamilyGroup code : $code");
                    AppManager.instance.getCfgHelper().showErrorTip(code, R.string.com_get_family_fail_code)
                    LoadingDialogManager.dismiss()
                    return
                }

                val meshFamilyGroup = response.data
                if (meshFamilyGroup == null) {
                    AppLog.error("getMeshFamilyGroup meshFamilyGroup is null");
                    ToastUtil.showFailRes(R.string.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                LogUtils.d("getMeshFamilyGroup meshFamilyGroup is not null");
                val familyGroupCfg = meshFamilyGroup.familyGroupCfg
                if (familyGroupCfg == null) {
                    AppLog.error("getMeshFamilyGroup familyGroupCfg is null");
                    ToastUtil.showFailRes(R.string.com_get_family_fail)
                    LoadingDialogManager.dismiss()
                    return
                }
                LogUtils.d("getMeshFamilyGroup familyGroupCfg is not null");
                val familyRuleNum = familyGroupCfg.familyRuleNum
                AppLog.debug("getMeshFamilyGroup familyRuleNum : $familyRuleNum");
                var familyRuleList = familyGroupCfg.familyRuleList
                // The limit uses the device-reported count, not the list size.
                if (familyRuleNum >= 10) {
                    ToastUtil.showFailRes(R.string.com_create_10_family_group)
                    AppLog.debug("getMeshFamilyGroup familyRuleNum : $familyRuleNum");
                    LoadingDialogManager.dismiss()
                    return
                }
                val bean = MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean();
                // The new count is the device count plus one, and the id comes from the lowest gap
                // in the existing ids. For example, ids 1, 2 and 4 give id 3 and a count of 4.
                if (familyRuleNum != 0) {
                    val effectiveFamilyGroupId = getEffectiveFamilyGroupId(familyRuleList)
                    familyGroupCfg.familyRuleNum = familyRuleNum + 1
                    bean.familyID = effectiveFamilyGroupId
                    AppLog.debug("getMeshFamilyGroup familyID : $effectiveFamilyGroupId");
                    AppLog.debug("getMeshFamilyGroup familyRuleNum 1: " + familyGroupCfg.familyRuleNum);
                } else {
                    // With no existing rules, the first group always gets id 1 and the count
                    // becomes 1.
                    familyGroupCfg.familyRuleNum = 1
                    bean.familyID = 1
                }
                bean.name = name
                AppLog.debug("setMeshFamilyGroup name : $name");
                AppLog.debug("getMeshFamilyGroup familyRuleNum 2: " + familyGroupCfg.familyRuleNum);
                bean.userIDNum = 0
                bean.userID = ""
                bean.timeIDNum = 0
                bean.timeID = ""
                bean.timeEnable = false
                bean.blockEnable = false
                // The rule is appended to the fetched object itself, and that whole object,
                // including every existing rule, is what setMeshFamilyGroup receives.
                familyRuleList.add(bean)
                AppManager.instance.getDeviceApi().setMeshFamilyGroup(meshFamilyGroup, object : ResultListener<Int> {
                    override fun onResult(result: AsyncResult<Int>?) {
                        LogUtils.d("setMeshFamilyGroup result --> $result");
                        LoadingDialogManager.dismiss()
                        // A null result maps to code -1 and takes the error branch.
                        holder.code = result?.code ?: -1
                        if (holder.code == 0) {
                            // postValue is used because it may be called from any thread; the
                            // observer receives the id and navigates.
                            mCreateGroup.postValue(bean.familyID);
                            LogUtils.d("setMeshFamilyGroup success : ${bean.familyID}");
                        } else {
                            LogUtils.d("setMeshFamilyGroup error : ${holder.code}");
                            AppManager.instance.getCfgHelper().showErrorTip(holder.code, R.string.com_hint_opr_fail)
                        }
                    }
                })
            }

        })
    }

    fun getCreateGroupResult(): MutableLiveData<Int> {
        return mCreateGroup

    }

    /**
     * Tries the candidates 1 to 10 in ascending order and returns the first one no existing rule
     * uses. With ids 1, 3 and 5 taken, it returns 2. It returns -1 when all ten are taken.
     */
    private fun getEffectiveFamilyGroupId(familyRuleList: List<MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean>): Int {
        val tmpArray = IntArray(10)
        for (i in 0 until tmpArray.size) {
            tmpArray[i] = i + 1
        }

        // Duplicate ids in the list are collected as they are and do not change the result.
        val exitIds = ArrayList<Int>()
        for (bean in familyRuleList) {
            val familyID = bean.familyID
            AppLog.debug("getEffectiveFamilyGroupId familyID : $familyID")
            exitIds.add(familyID)
        }
        for (tempNum in tmpArray) {
            if (!exitIds.contains(tempNum)) {
                AppLog.debug("getEffectiveFamilyGroupId tempNum : $tempNum")
                return tempNum
            }
        }
        return -1
    }

    fun getMeshFamilyGroupResult(): MutableLiveData<MeshFamilyGroup> {
        return mMeshFamilyGroupList
    }

    /**
     * 请求家庭规则
     */
    fun requestMeshFamilyGroup() {
        // Fetches the full family group config and posts it as is. The only check is on the result
        // code, which is -1 when the response is null.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        var holder = AsyncResult<MeshFamilyGroup>();
        AppManager.instance.getDeviceApi().getMeshFamilyGroup(object : ResultListener<MeshFamilyGroup> {
            override fun onResult(response: AsyncResult<MeshFamilyGroup>?) {
                holder.data = response?.data
                holder.code = response?.code ?: -1
                // On failure nothing is posted, so the screen keeps its last layout and only an
                // error tip appears.
                if (holder.code == 0) {
                    LogUtils.i("requestMeshFamilyGroup success");
                    mMeshFamilyGroupList.postValue(holder.data)
                } else {
                    LogUtils.e("requestMeshFamilyGroup error : ${holder.code}");
                    AppManager.instance.getCfgHelper().showErrorTip(holder.code, R.string.com_hint_data_load_fail)
                }
                // The loading dialog is dismissed after either branch, which pairs with the
                // showTop call above.
                LoadingDialogManager.dismiss()
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope's context, and with it the job, when the ViewModel is cleared.
        scope.coroutineContext.cancel()
    }
}
