/*
 * Loads wireless network (SSID) settings from the device API and publishes them through LiveData
 * for the Wi-Fi configuration screen. It can also switch networks off. Each public loading or
 * deleting method follows the same path: it checks connectivity through AppManager, launches on
 * the main-thread scope and shows the loading dialog. It then makes blocking API calls inside
 * withContext(Dispatchers.IO), dismisses the dialog, and either publishes the result or shows a
 * failure toast with the error code. getWiFiListByGroupName must run before delWifiThinAC, because
 * it stores the selected group's raw BSS configuration and posts the list whose positions
 * delWifiThinAC's index refers to.
 */
package hik.wireless.acap.ui.tool.wifi.cfg

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.ap.model.isWax32
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.bean.WifiBean
import hik.wireless.baseapi.bean.WifiThinACBean
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.baseapi.entity.acap.APGroupBSSList.APGroupBSSListBean
import hik.wireless.baseapi.entity.acap.APGroupList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolWifiCfgModel : ViewModel() {

    /**
     * Parent of every coroutine this model launches, so cancelling it in onCleared stops pending
     * work from touching LiveData or dialogs after the screen is gone.
     */
    private val job = Job()
    /**
     * Main dispatcher so dialog, toast and direct LiveData .value writes run on the UI thread;
     * only the withContext blocks move to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Starts at 0 and is set to 1 by delWifi after a successful disable, as a signal for
     * observers.
     */
    val action = MutableLiveData(0)

    /**
     * Set by requestGroupInfo: true when the requested group has at least one AP.
     */
    val hasWifiInGroup = MutableLiveData(false)

    /**
     * Set by requestGroupInfo: true only when some AP in the group has a model accepted by
     * isWax32.
     */
    val hasApModel = MutableLiveData(false)

    /**
     * Set by getWiFiListByGroupName from isCurrentApGroup.
     */
    val isCurrentGroup = MutableLiveData(false)

    /**
     * Output of loadWiFis; starts as an empty list so observers never see null.
     */
    private val mWifiList: MutableLiveData<List<WifiBean>> by lazy {
        MutableLiveData<List<WifiBean>>().apply { value = ArrayList() }
    }

    val wifiListLiveData: MutableLiveData<List<WifiBean>>
        get() = mWifiList

    //mWifiListByGroup refer the network list of the selected group
    private val mWifiListByGroup: MutableLiveData<ArrayList<WifiThinACBean>> by lazy {
        MutableLiveData<ArrayList<WifiThinACBean>>().apply { value = ArrayList() }
    }

    val wifiListByGroupLiveData: MutableLiveData<ArrayList<WifiThinACBean>>
        get() = mWifiListByGroup

    /**
     * Raw BSS configuration of the group last found by getWiFiListByGroupName; delWifiThinAC
     * builds its request from these entries.
     */
    private val mWifiConfigBean: MutableLiveData<APGroupBSSListBean> by lazy {
        MutableLiveData<APGroupBSSListBean>().apply { value = APGroupBSSListBean() }
    }

    /**
     * Builds the device's enabled network list, keeping only entries with id 0, 1 or 2 whose SSID
     * switch is on.
     */
    fun loadWiFis() {
        if (!AppManager.instance.checkNetworkAndWifi()) return

        scope.launch {
            LoadingDialogManager.showTop()
            val res = AsyncResult<ArrayList<WifiBean>>()
            withContext(Dispatchers.IO) {
                try {
                    val cfg = AppManager.instance.wifiApi.wifiCfg

                    val wifiOrgList = cfg?.BssParaCfg
                    LogUtils.d("wifiOrgList --> " + wifiOrgList)
                    // A null or empty BssParaCfg means the call failed, so the API's last error
                    // code becomes the result.
                    if (CollectionUtils.isNotEmpty(wifiOrgList)) {
                        res.code = 0
                        res.data = ArrayList()
                        wifiOrgList?.let {
                            for (item in it) {
                                if (item.id == 0 || item.id == 1 || item.id == 2) {
                                    if (item.ssidSwitch) {
                                        val wifiBean = WifiBean(item)
                                        // item AP channel cfg not same
                                        if (!res.data.contains(wifiBean)) {
                                            res.data.add(WifiBean(item))
                                        } else {
                                            for (wifiIt in res.data) {
                                                if (wifiIt.id == item.id) {
                                                    if (item.freqBandFlag == 0) {
                                                        wifiIt.use2_4 = true
                                                    } else {
                                                        wifiIt.use5_0 = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // If every entry was filtered out, -1 is reported so the user sees a load
                        // failure instead of an empty list.
                        if (CollectionUtils.isEmpty(res.data)) {
                            res.code = -1
                        }
                    } else {
                        res.code = AppManager.instance.wifiApi.getLastError()
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    // Any exception during the fetch is reported as code -1.
                    res.code = -1
                }
            }
            LoadingDialogManager.dismiss()

            if (res.code == 0) {
                mWifiList.value = res.data
            } else {
                LogUtils.d("get wifi List fail --> code:" + res.code)
                ToastUtil.showFailFormat(StringRes.com_hint_data_load_fail, res.code)
            }
        }
    }

    /**
     *  Loads the networks configured for the given AP group.
     */
    fun getWiFiListByGroupName(groupName: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) return

        scope.launch {
            LoadingDialogManager.showTop()
            val tempRes = AsyncResult<APGroupBSSList>()
            val retRes = ArrayList<WifiThinACBean>()
            var bean = APGroupBSSListBean()
            var isCur = false
            withContext(Dispatchers.IO) {
                // Computed on the IO thread because it makes its own blocking API calls.
                isCur = isCurrentApGroup(groupName)
                tempRes.data = AppManager.instance.wifiApi.getAPGroupBSSList()
                tempRes.data?.let {
                    tempRes.code = 0
                    if (CollectionUtils.isNotEmpty(it.apGroupBSSList)) {
                        val bssList = it.apGroupBSSList
                        // If no group has this name, the block exits with code already 0, so an
                        // empty list and an empty bean are published as a success.
                        bean = bssList.firstOrNull { groupBean ->
                            groupBean.apGroupName == groupName
                        } ?: return@withContext
                        if (CollectionUtils.isNotEmpty(bean.bssParaCfg)) {
                            // Entries are keyed by SSID text joined with id, e.g. "Office" and 3
                            // give "Office3", so one network's per-band entries merge through
                            // updateChannel while insertion order is kept.
                            val tempMap = LinkedHashMap<String, WifiThinACBean>()
                            for (item in bean.bssParaCfg) {
                                val key = item.ssid + item.id
                                if (tempMap.containsKey(key)) {
                                    tempMap[key]?.let {
                                        it.updateChannel(item)
                                        tempMap[key] = it
                                    }
                                } else {
                                    val wifiBean = WifiThinACBean(item)
                                    tempMap[key] = wifiBean
                                }
                            }
                            for (entry in tempMap.entries) {
                                // Only networks with at least one band enabled (2.4 GHz or either
                                // 5 GHz flag) are shown.
                                if (entry.value.getUse2_4() || entry.value.getUse5_1() || entry.value.getUse5_2()) {
                                    retRes.add(entry.value)
                                }
                            }
                        }
                    }
                } ?: kotlin.run {
                    // A null BSS list is treated as failure, using the API's last error code.
                    tempRes.code = AppManager.instance.wifiApi.getLastError()
                }

            }
            LoadingDialogManager.dismiss()

            if (tempRes.code == 0) {
                isCurrentGroup.postValue(isCur)
                mWifiConfigBean.postValue(bean)
                mWifiListByGroup.postValue(retRes)
            } else {
                LogUtils.e("getWiFiListByGroupName getAPGroupBSSList fail --> code:" + tempRes.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail, tempRes.code
                    )
                )
                // On failure the list is cleared so stale networks from another group are not left
                // on screen.
                mWifiListByGroup.postValue(ArrayList())
            }
        }
    }

    /**
     *  Checks whether the AP the phone is connected to belongs to the given group.
     */
    private fun isCurrentApGroup(groupName: String): Boolean {
        LogUtils.d("AppManager.curBssid==" + AppManager.instance.curBssid)
        // The phone's BSSID is colon-separated, while the terminal list is compared in
        // dash-separated form, e.g. "aa:bb" becomes "aa-bb".
        val curBssid = AppManager.instance.curBssid.replace(":", "-")
        val wifiApi = AppManager.instance.wifiApi
        var curApGroupName = ""
        // The terminal row matching the phone's BSSID gives the MAC of the AP serving it; no list
        // or no match means false.
        val terminalInfoList = wifiApi.getThinACTerminalList(false, "")
            ?: return false
        var curApMacAddress = ""
        for (item in terminalInfoList) {
            if (curBssid == item.bssid) {
                curApMacAddress = item.apMacAddress
                break
            }
        }
        if (curApMacAddress.isEmpty()) return false

        val list = wifiApi.apGroup
        if (list != null && CollectionUtils.isNotEmpty(list.apGroupList)) {
            // The labeled break stops at the first group whose AP list contains that MAC, so only
            // that group's name is compared.
            groupLoop@ for (item in list.apGroupList) {
                if (CollectionUtils.isNotEmpty(item.apList)) {
                    for (apBean in item.apList) {
                        if (apBean.macAddress == curApMacAddress) {
                            curApGroupName = item.apGroupName
                            break@groupLoop
                        }
                    }
                }
            }
            return if (TextUtils.isEmpty(curApGroupName)) {
                false
            } else {
                curApGroupName == groupName
            }
        }

        return false
    }

    /**
     * Reports whether the named group has APs and whether any of them is an isWax32 model. A
     * missing group or an empty AP list leaves both flags false while still counting as success.
     */
    fun requestGroupInfo(groupName: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) return

        scope.launch {
            LoadingDialogManager.showTop()
            val res = AsyncResult<APGroupList>()
            var hasWifi = false
            var hasApMoldel = false
            withContext(Dispatchers.IO) {
                res.data = AppManager.instance.wifiApi.apGroup
                res.data?.let {
                    res.code = 0
                    if (CollectionUtils.isNotEmpty(it.apGroupList)) {
                        val groupArray = res.data.apGroupList
                        val apGroup = groupArray.firstOrNull { groupBean ->
                            groupBean.apGroupName == groupName
                        } ?: return@withContext
                        if (CollectionUtils.isNotEmpty(apGroup.apList)) {
                            hasWifi = true
                            //判断组下的无线设备是否在维和无线型号范围
                            val apListArray = apGroup.apList
                            apListArray.firstOrNull { aPBean ->
                                isWax32(aPBean.model)
                            } ?: return@withContext
                            hasApMoldel = true
                        }
                    }
                } ?: kotlin.run {
                    // A null group list is treated as failure, with the API's last error code.
                    res.code = AppManager.instance.wifiApi.getLastError()
                }
            }
            LoadingDialogManager.dismiss()

            if (res.code == 0) {
                LogUtils.i("requestGroupInfo success ")
                hasWifiInGroup.postValue(hasWifi)
                hasApModel.postValue(hasApMoldel)
            } else {
                LogUtils.e("requestGroupInfo fail --> code:" + res.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail, res.code
                    )
                )
            }
        }
    }

    /**
     *  Removes a network from the group by switching its SSID off.
     */
    fun delWifiThinAC(ssid: String, id: Int, index: Int) {
        if (!AppManager.instance.checkNetworkAndWifi()) return

        scope.launch {
            LoadingDialogManager.showTop()
            val tempRes = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // Sends only the entries matching both ssid and id, which may be several radio
                    // entries of one network, each with its switch turned off. These items are the
                    // same objects held in mWifiConfigBean, so the stored configuration also shows
                    // them switched off.
                    mWifiConfigBean.value?.run {
                        if (CollectionUtils.isNotEmpty(bssParaCfg)) {
                            val cfg = APGroupBSSListBean()
                            cfg.apGroupName = mWifiConfigBean.value?.apGroupName
                            cfg.bssParaCfg = ArrayList()
                            for (item in bssParaCfg) {
                                if (ssid == item.ssid && id == item.id) {
                                    item.isSsidSwitch = false
                                    cfg.bssParaCfg.add(item)
                                }
                            }
                            tempRes.code =
                                AppManager.instance.wifiApi.setAPGroupBSSCfg(cfg)
                            LogUtils.d("delWifiThinAC --> code:" + tempRes.code)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    // Any exception while building or sending the request is reported as code -1.
                    tempRes.code = -1
                }
            }
            LoadingDialogManager.dismiss()

            if (tempRes.code == 0) {
                // index must be the network's position in the list last posted to
                // mWifiListByGroup; the same list is then posted again so observers refresh.
                mWifiListByGroup.value?.removeAt(index)
                mWifiListByGroup.postValue(mWifiListByGroup.value)
                ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_delete_success))
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_delete_fail, tempRes.code)
            }
        }
    }

    /**
     * Switches off one network through disableSsid using its SSID and id, independent of any group
     * data.
     */
    fun delWifi(wifiBean: WifiBean) {
        if (!AppManager.instance.checkNetworkAndWifi()) return

        scope.launch {
            LoadingDialogManager.showTop()
            val tempRes = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    tempRes.code = AppManager.instance.wifiApi
                        .disableSsid(wifiBean.ssid, wifiBean.id)
                    LogUtils.d("delWifiCfg --> code:" + tempRes.code)
                } catch (e: Exception) {
                    LogUtils.e(e)
                    tempRes.code = -1
                }
            }
            LoadingDialogManager.dismiss()

            if (tempRes.code == 0) {
                ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_delete_success))
                // On success the deleted bean is handed to AppManager before action is set to 1,
                // so an observer reacting to action can read it there.
                AppManager.instance.setWifiBean(wifiBean)
                action.value = 1
            } else {
                // Failure is shown with the generic operation-failed text and the returned code.
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, tempRes.code)
            }
        }
    }


}
