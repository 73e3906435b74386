/*
 * Manages access-point groups on the connected device through AppManager's wifiApi: it loads the
 * group list, pulls out the APs of one group, creates and deletes groups, and adds or removes APs.
 * Each public operation follows the same path: it stops at once if AppManager reports no network,
 * otherwise it launches on the main-thread scope, shows the top loading dialog, makes the blocking
 * API call inside withContext(Dispatchers.IO), then dismisses the dialog and either posts a
 * LiveData value or shows a toast. The four LiveData fields are the only state the screen
 * observes. addAPFromGroup runs checkWifiNone and then checkPhoneAp before it hands off to
 * addApToGroup. deleteApGroup reloads the group list through requestGroupList once the delete
 * succeeds.
 */
package hik.wireless.acap.ui.tool.group.list

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import acap.util.AsyncResult
import app.core.AppManager
import com.hikvision.hikwifi.R
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.acap.bean.AddApJudgeBean
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.APGroupListAddAPGroup
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every API call runs on Dispatchers.IO, and every LiveData post and toast runs back on the main
 * scope once withContext has returned.
 */
class ACAPToolGroupListViewModel : ViewModel() {
    // 创建一个Job
    private val viewModelJob = SupervisorJob()

    // 创建一个作用域
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Add and remove operations post 1 here after they succeed. LiveData notifies observers on
     * every post even when the value does not change, so each success still reaches them as a
     * signal.
     */
    private val groupCountData: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * Starts as an empty APGroupList. requestGroupList replaces it after a load, and addGroup
     * replaces it when the name is rejected.
     */
    private val apGroupLiveData by lazy {
        MutableLiveData<APGroupList>().apply {
            value = APGroupList()
        }
    }

    /**
     * Holds the APs of the group last asked for in requestApListByGroupName. It is reset to an
     * empty list when that load fails.
     */
    private val apListByGroupNameLiveData by lazy {
        MutableLiveData<ArrayList<APGroupList.APGroupListBean.APListBean>>().apply {
            value = arrayListOf()
        }
    }

    /**
     * Receives the new group's name only after addGroup succeeds.
     */
    private val apGroupNameLiveData by lazy {
        MutableLiveData<String>().apply {
            value = ""
        }
    }

    /**
     * Callers get the mutable instance itself, so they can also write to it.
     */
    fun exposeApGroup(): MutableLiveData<APGroupList> {
        return apGroupLiveData
    }

    fun exposeApListByGroupName(): MutableLiveData<ArrayList<APGroupList.APGroupListBean.APListBean>> {
        return apListByGroupNameLiveData
    }

    fun exposeGroupCount(): MutableLiveData<Int> {
        return groupCountData
    }

    fun exposeApGroupName(): MutableLiveData<String> {
        return apGroupNameLiveData
    }

    /**
     * Cancelling the scope job stops pending coroutines, including the cancellable delay in
     * addApToGroup. A blocking call already running on IO is not interrupted, but the coroutine
     * cannot resume afterwards, so its UI steps never run.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.coroutineContext.cancel()
    }

    /**
     * 添加AP加入分组
     */
    fun addAPFromGroup(apGroupList: APGroupList, mGroupName: String) {
        // With no network nothing is launched, so no dialog, toast or LiveData update follows.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        // This is written on the IO thread and read back on main. withContext only returns after
        // the block finishes, so the read sees the final value.
        var checkFailRes = false
        viewModelScope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                val addApJudgeBean = checkWifiNone(mGroupName)
                // errCode becomes 0 only when the BSS list was fetched. Otherwise it keeps the
                // value AddApJudgeBean starts with, and that value is shown as the failure code.
                if (addApJudgeBean.errCode == 0) {
                    result.code = 0
                    // The phone check runs only when the target group has no Wi-Fi configuration.
                    // Example: target "G1" has an empty bssParaCfg, and the phone is connected
                    // through an AP being moved. checkFailRes becomes true and the add is blocked.
                    // If the moved APs do not include the phone's AP, the add goes ahead.
                    if (addApJudgeBean.addFail) {
                        val hasPhoneApAddBean =
                            checkPhoneAp(apGroupList)
                        if (hasPhoneApAddBean.errCode == 0) {
                            result.code = 0
                            checkFailRes = hasPhoneApAddBean.addFail
                        } else {
                            result.code = hasPhoneApAddBean.errCode
                        }
                    }
                } else {
                    result.code = addApJudgeBean.errCode
                }
            }
            // 成功
            if (result.code == 0 && !checkFailRes) {
                // The loading dialog stays up on this path. addApToGroup shows it again and
                // dismisses it when its own call ends.
                LogUtils.i("addAPFromGroup success ")
                addApToGroup(apGroupList, mGroupName)
            }
            else {
                LoadingDialogManager.dismiss()
                LogUtils.e("addAPFromGroup--add fail --> code:" + result.code)
                // checkFailRes can only be true while result.code is 0, so this separates a
                // blocked add from an API failure.
                if (checkFailRes) {
                    // 请先在该分组添加wifi
                    ToastUtil.showFailText(
                        Utils.getApp().getString(R.string.com_add_wifi_in_this_group_first)
                    )
                } else {
                    // 操作失败code:%d
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            R.string.com_hint_opr_fail,
                            result.code
                        )
                    )
                }
            }
        }
    }

    fun addApToGroup(apGroupList: APGroupList, mGroupName: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        viewModelScope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // The request always holds a single group named mGroupName whose apList joins
                    // the APs of every group passed in. Example: A=[ap1, ap2] and B=[ap3] becomes
                    // one request G=[ap1, ap2, ap3].
                    val addAPList = APGroupList()
                    val addApGroupList: MutableList<APGroupList.APGroupListBean> = ArrayList()
                    val addApGroupListBeanBean =
                        APGroupList.APGroupListBean()
                    addApGroupListBeanBean.apGroupName = mGroupName
                    val apListAllBeans: MutableList<APGroupList.APGroupListBean.APListBean?> =
                        ArrayList()
                    // A null group list or apList throws here. The catch below turns that into
                    // code -1.
                    for (group in apGroupList.apGroupList) {
                        apListAllBeans.addAll(group.apList)
                    }
                    addApGroupListBeanBean.apList = apListAllBeans
                    addApGroupList.add(addApGroupListBeanBean)
                    addAPList.apGroupList = addApGroupList
                    LogUtils.i("deleteAPFromGroup--add data size --> " + addAPList.apGroupList.size)
                    result.data =
                        AppManager.instance.wifiApi.updateAPGroup(addAPList)
                    // A null result means failure, and the error code is then read from
                    // wifiApi.getLastError().
                    if (result.data != null) {
                        result.code = 0
                        // Success keeps the loading dialog up for at least 4 more seconds before
                        // the toast and the count signal appear.
                        delay(4 * 1000)
                    } else {
                        result.code = AppManager.instance.wifiApi.getLastError()
                    }
                } catch (e: Exception) {
                    // 接口调用出现异常
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                // 操作成功
                ToastUtil.showSuccessText(
                    Utils.getApp().getString(R.string.com_hint_opr_success)
                )
                // Observers of exposeGroupCount learn from this post that the membership changed.
                groupCountData.postValue(1)
            } else {
                LogUtils.e("addApToGroup--add fail --> code:" + result.code)
                // 操作失败code:%d
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        result.code
                    )
                )
            }
        }
    }

    fun requestApListByGroupName(groupName: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        // Created outside the coroutine, filled on the IO thread and posted on main. It stays
        // empty when no group matches or the match has no APs.
        val apListBeans: ArrayList<APGroupList.APGroupListBean.APListBean> = ArrayList()
        viewModelScope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<APGroupList>()
            withContext(Dispatchers.IO) {
                try {
                    // This is a blocking fetch of the whole group list from the device. An
                    // exception leaves data null and falls through to getLastError.
                    result.data = AppManager.instance.wifiApi.apGroup
                } catch (e: Exception) {
                    LogUtils.e("requestApListByGroupName getAPGroup--Exception-->$e")
                    result.data = null
                }
                if (result.data != null) {
                    result.code = 0
                    result.data!!.apGroupList?.let {
                        if (it.isNotEmpty()) {
                            for (aPGroupListBean in it) {
                                // Only the first group with an exact name match is used. The break
                                // below stops the search there.
                                if (aPGroupListBean.apGroupName == groupName) {
                                    if (aPGroupListBean.apList?.isNotEmpty() == true) {
                                        // Each AP bean from the response is stamped with the group
                                        // name before it is copied out.
                                        aPGroupListBean.apList?.forEach {
                                            it.apGroupName = groupName
                                        }
                                        apListBeans.addAll(aPGroupListBean.apList!!)
                                    }
                                    break
                                }
                            }
                        }
                    }

                } else {
                    result.code = AppManager.instance.wifiApi.getLastError()
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("requestGroupList success ")
                // A successful load with no matching group still posts an empty list, so observers
                // clear the old entries.
                apListByGroupNameLiveData.postValue(apListBeans)
            } else {
                // Posting an empty list on failure keeps a stale group's APs off the screen.
                apListByGroupNameLiveData.postValue(arrayListOf())
                LogUtils.e("requestGroupList fail --> code:" + result.code)
                // 数据加载失败code:%d
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_data_load_fail,
                        result.code
                    )
                )
            }
        }
    }

    fun requestGroupList() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        viewModelScope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<APGroupList>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.wifiApi.apGroup
                } catch (e: Exception) {
                    LogUtils.e("requestGroupList getAPGroup--Exception-->$e")
                    result.data = null
                }
                if (result.data != null) {
                    result.code = 0
                    result.data?.apGroupList?.let {
                        if (it.isNotEmpty()) {
                            // 默认分组移到第一位
                            run {
                                // Moves the group named "default-group" to index 0 and keeps the
                                // others in order. Example: [g1, g2, default-group] becomes
                                // [default-group, g1, g2].
                                it.forEachIndexed { index, apGroupListBean ->
                                    if ("default-group" == apGroupListBean.apGroupName) {
                                        val defaultBean = it[index]
                                        it.removeAt(index)
                                        it.add(0, defaultBean)
                                        // Leaving right after the move matters. forEachIndexed
                                        // walks the list with an iterator, and continuing over a
                                        // list that was just changed could fail or visit entries
                                        // twice.
                                        return@run
                                    }
                                }
                            }
                        }
                    }
                } else {
                    result.code = AppManager.instance.wifiApi.getLastError()
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("requestGroupList success ")
                // Posts the same response object that was reordered above.
                apGroupLiveData.postValue(result.data)
            } else {
                // On failure apGroupLiveData is not touched, so observers keep the last list they
                // saw.
                LogUtils.e("requestGroupList fail --> code:" + result.code)
                // 数据加载失败code:%d
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_data_load_fail,
                        result.code
                    )
                )
            }
        }
    }

    /**
     * 从分组中删除接入点
     */
    fun deleteApFromGroup(apGroupList: APGroupList, mGroupName: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        viewModelScope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // The API's null-or-data convention decides the outcome. A non-null reply
                    // counts as success, and a null reply takes its code from getLastError.
                    result.data =
                        AppManager.instance.wifiApi.removeApFromGroup(apGroupList)
                    if (result.data != null) {
                        result.code = 0
                    } else {
                        result.code = AppManager.instance.wifiApi.getLastError()
                    }
                } catch (e: Exception) {
                    // 接口调用出现异常
                    result.code = -1
                }
            }
            // 成功
            if (result.code == 0) {
                LogUtils.i("deleteAPFromGroup success ")
                LoadingDialogManager.dismiss()
                // 操作成功
                ToastUtil.showSuccessText(
                    Utils.getApp().getString(R.string.com_hint_opr_success)
                )
                // This uses the same change signal as addApToGroup.
                groupCountData.postValue(1)
            } else {
                LoadingDialogManager.dismiss()
                LogUtils.e("deleteAPFromGroup--del fail --> code:" + result.code)
                // 操作失败code:%d
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        result.code
                    )
                )
            }
        }
    }


    /**
     * 删除分组
     */
    fun deleteApGroup(apGroupList: APGroupListAddAPGroup) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        viewModelScope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                // Unlike the other calls, deleteAPGroup returns the status code directly, and 0
                // means success. An exception maps to -1.
                result.code = try {
                    AppManager.instance.wifiApi.deleteAPGroup(apGroupList)
                } catch (e: Exception) {
                    LogUtils.d("deleteAPGroup.delAPGroup==Exception-->$e")
                    -1
                }
            }
            LoadingDialogManager.dismiss()
            //成功
            if (result.code == 0) {
                LogUtils.i("deleteAPGroup success ")
                // A successful delete triggers a full reload. That reload shows its own dialog and
                // updates apGroupLiveData.
                requestGroupList()
                ToastUtil.showSuccessText(Utils.getApp().getString(R.string.com_hint_delete_success))
            } else {
                LoadingDialogManager.dismiss()
                LogUtils.e("deleteAPGroup--del fail --> code:" + result.code)
                // 删除失败code:%d
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_delete_fail,
                        result.code
                    )
                )
            }
        }
    }

    /**
     * 判断待移入的接入点中是否包含手机当前连接的AP
     * */
    private fun checkPhoneAp(apGroupList: APGroupList): AddApJudgeBean {
        val filterApGroupList = AddApJudgeBean()

        LogUtils.d("AppManager.curBssid==" + AppManager.instance.curBssid)
        // The phone's BSSID is rewritten from colon to hyphen separators so it can be compared
        // with the bssid values in the terminal list.
        val currentMac =
            AppManager.instance.curBssid.replace(":", "-", false)
        var currentApMacAdd = ""
        // An exception is turned into null. Then errCode is never set to 0 and addFail stays
        // false.
        val dataList: MutableList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>? =
            try {
                AppManager.instance.wifiApi.getThinACTerminalList(
                    false,
                    ""
                )
            } catch (e: Exception) {
                LogUtils.d("hasPhoneApJudge.getThinACTerminalList==Exception-->$e")
                null
            }

        if (dataList != null) {
            filterApGroupList.errCode = 0
            // Finds the terminal entry whose bssid equals the phone's and takes the MAC of the AP
            // behind it. Only the first match is used.
            for (data in dataList) {
                if (currentMac == data.bssid) {
                    currentApMacAdd = data.apMacAddress
                    break
                }
            }
            // If the phone's AP is not found, or no groups were passed in, the result says no
            // conflict.
            if (!TextUtils.isEmpty(currentApMacAdd) && apGroupList.apGroupList?.isNotEmpty() == true) {
                for (apGroupListBean in apGroupList.apGroupList!!) {
                    if (apGroupListBean.apList?.isNotEmpty() == true) {
                        for (aPListBean in apGroupListBean.apList!!) {
                            //当前的手机AP连接，要移除
                            if (currentApMacAdd == aPListBean.macAddress) {
                                // It returns as soon as the first AP in the move list matches the
                                // phone's AP. Later groups are not checked.
                                filterApGroupList.addFail = true
                                //要返回结果
                                return filterApGroupList
                            }
                        }
                    }
                }
            }
        }
        return filterApGroupList
    }

    /**
     * 判断目标分组下是否没有wifi配置
     * */
    private fun checkWifiNone(mGroupName: String): AddApJudgeBean {
        val filterApGroupList = AddApJudgeBean()
        // Fetches the Wi-Fi (BSS) configuration of every group. A failure turns into null, which
        // leaves errCode at its starting value.
        val noneJudgeData: APGroupBSSList? = try {
            AppManager.instance.wifiApi.getAPGroupBSSList()
        } catch (e: Exception) {
            LogUtils.e("wifiNoneJudge--getAPGroupBSSList--Exception-->$e")
            null
        }
        if (noneJudgeData != null) {
            filterApGroupList.errCode = 0
            // If the target group does not appear in the list, addFail stays false and the add is
            // not blocked.
            if (noneJudgeData.apGroupBSSList?.isNotEmpty() == true) {
                for (aPGroupBSSListBean in noneJudgeData.apGroupBSSList) {
                    if (mGroupName == aPGroupBSSListBean.apGroupName) {
                        //分组下没有wifi时标记为不可添加
                        filterApGroupList.addFail = CollectionUtils.isEmpty(aPGroupBSSListBean.bssParaCfg)
                        break
                    }
                }
            }
        }
        return filterApGroupList
    }

    /**
     * 新增分组
     */
    fun addGroup(apGroupName: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        // boolean marks a duplicate name, and overGroupNum marks that the group limit was reached.
        // Both are read after withContext to pick the toast.
        var boolean = false
        var overGroupNum = false
        var data: APGroupList? = null
        viewModelScope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                data = try {
                    AppManager.instance.wifiApi.apGroup
                } catch (e: Exception) {
                    LogUtils.e("requestApListByGroupName addGroup--Exception-->$e")
                    null
                }
                if (data != null) {
                    result.code = 0
                    val systemData = data!!.apGroupList
                    // An empty or null existing list skips both the limit check and the duplicate
                    // check.
                    if (CollectionUtils.isNotEmpty(systemData)) {
                        // A selectedMode of -1 turns the limit off. Otherwise the existing count
                        // must stay below it. Example: with selectedMode 8, seven groups allow a
                        // new one and eight reject it.
                        if (AppManager.instance.selectedMode != -1 && systemData?.size!! >= AppManager.instance.selectedMode) {
                            result.code = -1 //分组已超过最大分组数
                            overGroupNum = true
                            // This leaves only the IO block, so addAPGroup is never called. The
                            // main-thread part below still runs.
                            return@withContext
                        }
                        for (aPGroupListBean in systemData!!) {
                            // The name comparison is exact and case-sensitive.
                            if (apGroupName == aPGroupListBean.apGroupName) {
                                result.code = -1 //分组已存在
                                boolean = true
                                return@withContext
                            }
                        }
                    }
                    //更新设备分组
                    val aPGroupList = APGroupListAddAPGroup()
                    // The request holds a single group that carries only its name.
                    val apGroupListBeans: MutableList<APGroupListAddAPGroup.APGroupListBean> =
                        ArrayList()
                    val apGroupListBeanBean = APGroupListAddAPGroup.APGroupListBean()
                    apGroupListBeanBean.apGroupName = apGroupName
                    apGroupListBeans.add(apGroupListBeanBean)
                    aPGroupList.apGroupList = apGroupListBeans
                    try {
                        // addAPGroup returns a status code, and 0 means success.
                        result.code = AppManager.instance.wifiApi.addAPGroup(aPGroupList)
                    } catch (e: Exception) {
                        LogUtils.e("addGroup--addAPGroup--Exception-->$e")
                        result.code = -1 //接口调用出现异常
                    }
                } else {
                    // This path is reached only when the group list itself could not be loaded.
                    result.code = AppManager.instance.wifiApi.getLastError()
                }
            }
            LoadingDialogManager.dismiss()

            //成功
            if (result.code == 0) {
                // Only the new name is posted. The group list is not reloaded here.
                apGroupNameLiveData.postValue(apGroupName)
            } else if (overGroupNum) {
                // 分组数已达上限，最大分组数为：%d
                ToastUtil.showFailText(
                    Utils.getApp()
                        .getString(R.string.com_ap_group_max_size_tips, AppManager.instance.selectedMode)
                )
                // Republishes the list just fetched so the screen matches the device after a
                // rejected name.
                data?.let { apGroupLiveData.postValue(it) }
            } else if (boolean) {
                // 分组名称已存在
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_group_exit))
                data?.let { apGroupLiveData.postValue(it) }
            } else {
                // 操作失败code:%d
                ToastUtil.showFailText(
                    Utils.getApp().getString(R.string.com_hint_opr_fail, result.code)
                )
            }
        }
    }

}
