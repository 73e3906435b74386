/*
 * Loads an AP group's BSS (wireless network) entries from the device API and saves Wi-Fi networks,
 * either as a plain SSID setting (editWifi) or as per-band BSS entries in a thin-AC AP group
 * (editWifiThinAC). getWiFiListByGroupName stores the chosen group in mWifiConfigBean and all
 * groups in mAPGroupBSSList. editWifiThinAC reads these for the group name, the existing entries,
 * a free BSS id and a VLAN id, so the list must be loaded first. Each public operation checks the
 * network, shows a loading dialog, does the API work on the IO dispatcher, then dismisses the
 * dialog, shows a toast and on success posts 1 to action.
 */
package hik.wireless.acap.ui.tool.wifi.add

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import hik.wireless.baseapi.bean.WifiBean
import hik.wireless.baseapi.bean.WifiThinACBean
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.common.utils.WifiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolWifiAddModel : ViewModel() {

    companion object {
        /**
         * Maps a slot index to a BSS id. The mapping is the identity 0..7, so findFreeBssId can
         * hand out at most eight ids.
         */
        private val idSlots = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7)
        /**
         * Occupancy flags, one per slot. They live in the companion object, so every instance of
         * this model shares them; findFreeBssId clears them at the start of each call.
         */
        private val idUsed = booleanArrayOf(false, false, false, false, false, false, false, false)
    }

    private val job = Job()
    /**
     * Coroutines run on the main thread under job, so cancelling job in onCleared also cancels any
     * save or load still pending.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Starts at 0; both save paths post 1 here after a successful save.
     */
    private val actionResult = MutableLiveData(0)
    private val mWifiInfo: MutableLiveData<WifiBean> by lazy {
        // Starts as an empty WifiBean; no method in this class writes it afterwards.
        MutableLiveData<WifiBean>().apply { value = WifiBean() }
    }
    private val mWifiConfigBean: MutableLiveData<APGroupBSSList.APGroupBSSListBean> by lazy {
        // Holds the group picked in getWiFiListByGroupName. Until then it is an empty bean with no
        // group name, so editWifiThinAC never calls the API.
        MutableLiveData<APGroupBSSList.APGroupBSSListBean>().apply {
            value = APGroupBSSList.APGroupBSSListBean()
        }
    }
    /**
     * All groups from the last load; findVlanId falls back to these when the selected group has no
     * entries.
     */
    private val mAPGroupBSSList: MutableLiveData<ArrayList<APGroupBSSList.APGroupBSSListBean>> by lazy {
        MutableLiveData<ArrayList<APGroupBSSList.APGroupBSSListBean>>().apply {
            value = ArrayList()
        }
    }

    val action: MutableLiveData<Int> get() = actionResult

    val wifiInfoLiveData: MutableLiveData<WifiBean> get() = mWifiInfo

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }


    /**
     * Fills one band's BSS entry from the thin-AC bean. bandId is stored as freqBandFlag and picks
     * the enable switch: 0 uses use2_4, 1 uses use5_1 and 2 uses use5_2; any other value leaves
     * isSsidSwitch untouched.
     */
    private fun fillBssConfig(
        bssConfig: APGroupBSSList.APGroupBSSListBean.BssParaCfgBean,
        wifi: WifiThinACBean, bandId: Int, id: Int, vlanId: Int
    ) {
        bssConfig.ssid = wifi.ssid
        bssConfig.id = id
        bssConfig.vlanId = vlanId
        bssConfig.freqBandFlag = bandId
        when (bandId) {
            0 -> bssConfig.isSsidSwitch = wifi.use2_4
            1 -> bssConfig.isSsidSwitch = wifi.use5_1
            2 -> bssConfig.isSsidSwitch = wifi.use5_2
        }
        bssConfig.isHideSsid = wifi.isHideSsid
        val wirelessSecurity = APGroupBSSList.APGroupBSSListBean.BssParaCfgBean.WirelessSecurityBean()
        wirelessSecurity.securityMode = wifi.securityMode
        // A WPA PSK block is attached only when the mode is not "none", and it always uses AES
        // with an ascii key type.
        if ("none" != wifi.securityMode) {
            val wpapsk = APGroupBSSList.APGroupBSSListBean.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
            wpapsk.sharedKey = wifi.psd
            wpapsk.algorithmType = "AES"
            wpapsk.sharedKeyType = "ascii"
            wirelessSecurity.wpapsk = wpapsk
        }
        bssConfig.wirelessSecurity = wirelessSecurity
    }


    fun editWifi(wifi: WifiBean) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // An empty orgSsid means a new network is added. Otherwise the network named
                    // orgSsid is updated, using the id from AppManager's current wifi bean, or 0
                    // when that bean is null.
                    if (TextUtils.isEmpty(wifi.orgSsid)) {
                        result.code = AppManager.instance.getWifiApi().addWifi(
                            wifi.ssid,
                            wifi.psd,
                            wifi.type,
                            wifi.isHideSsid
                        )
                        LogUtils.d("addWifiCfg--> code:${result.code}")
                    } else {
                        val wifiBean = AppManager.instance.getWifiBean()
                        var id = wifiBean?.id ?: 0
                        result.code = AppManager.instance.getWifiApi().setApSsidCfg(
                            wifi.orgSsid,
                            wifi.ssid,
                            wifi.psd,
                            wifi.type,
                            wifi.isHideSsid,
                            id
                        )
                        LogUtils.d("setWifiCfg--> code:${result.code}")
                        //当前连接的是被修改的wifi时，重新连接修改后的wifi
                        if (result.code == 0 && WifiUtils.getInstance().getConnectedSsid() == wifi.orgSsid) {
                            LogUtils.d("connectNewWifi --> name:${wifi.ssid} psd:${wifi.psd}")
                            if (TextUtils.isEmpty(wifi.psd)) {
                                WifiUtils.getInstance().connectWifi(
                                    wifi.ssid,
                                    "",
                                    WifiUtils.WifiCipherType.NONE
                                )
                            } else {
                                WifiUtils.getInstance().connectWifi(
                                    wifi.ssid,
                                    wifi.psd,
                                    WifiUtils.WifiCipherType.WPA2
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            withContext(Dispatchers.Main) {
                if (result.code == 0) {
                    LoadingDialogManager.dismiss()
                    ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                    actionResult.postValue(1)
                } else {
                    LoadingDialogManager.dismiss()
                    ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
                }
            }
        }
    }

    //isEdit表示添加wifi的时候使用编辑模式
    //skipFailToast表示是否跳过失败提示
    fun editWifiThinAC(
        wifi: WifiThinACBean,
        orgSsid: String,
        isEdit: Boolean,
        skipFailToast: Boolean
    ) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        // The request carries only the group name and the entries to change, not the group's full
        // entry list.
        val bean = APGroupBSSList.APGroupBSSListBean()
        bean.apGroupName = mWifiConfigBean.value?.apGroupName
        bean.bssParaCfg = ArrayList()
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // Add mode creates three entries, for bands 0, 1 and 2, that share one BSS id
                    // and one VLAN id. If either lookup returns -1, the IO block ends without
                    // calling the API.
                    if (!isEdit) {
                        if (!TextUtils.isEmpty(bean.apGroupName)) {
                            // For example, if the loaded group has ids 0 and 1 switched on, this
                            // returns 2.
                            val bssId = findFreeBssId()
                            if (bssId == -1) {
                                return@withContext
                            }
                            val vlanId = findVlanId()
                            if (vlanId == -1) {
                                return@withContext
                            }
                            val bssConfig1 = APGroupBSSList.APGroupBSSListBean.BssParaCfgBean()
                            val bssConfig2 = APGroupBSSList.APGroupBSSListBean.BssParaCfgBean()
                            fillBssConfig(bssConfig1, wifi, 0, bssId, vlanId)
                            fillBssConfig(bssConfig2, wifi, 1, bssId, vlanId)
                            val bssConfig3 = APGroupBSSList.APGroupBSSListBean.BssParaCfgBean()
                            fillBssConfig(bssConfig3, wifi, 2, bssId, vlanId)
                            bean.bssParaCfg.add(bssConfig1)
                            bean.bssParaCfg.add(bssConfig2)
                            bean.bssParaCfg.add(bssConfig3)
                            result.code = AppManager.instance.getWifiApi().setAPGroupBSSCfg(bean)
                            LogUtils.d("editWifiThinAC--add --> code:${result.code}")
                        }
                    } else {
                        // Edit mode changes the loaded entries in place, so mWifiConfigBean holds
                        // the new values even before the API answers. An entry matches only when
                        // both its SSID and its id agree, so there can be one match per band.
                        val orgBssParaCfg = mWifiConfigBean.value?.bssParaCfg
                        if (!TextUtils.isEmpty(bean.apGroupName) && orgBssParaCfg != null && orgBssParaCfg.size > 0) {
                            for (bssParaCfg in orgBssParaCfg) {
                                if (orgSsid == bssParaCfg.ssid && wifi.id == bssParaCfg.id) {
                                    bssParaCfg.ssid = wifi.ssid
                                    bssParaCfg.wirelessSecurity.securityMode = wifi.securityMode
                                    if ("none" != wifi.securityMode) {
                                        // An entry without a PSK gets a new one with the same
                                        // defaults as fillBssConfig. An existing PSK only has its
                                        // key replaced and keeps its algorithm type.
                                        if (bssParaCfg.wirelessSecurity.wpapsk == null) {
                                            val wpapsk =
                                                APGroupBSSList.APGroupBSSListBean.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                                            wpapsk.sharedKey = wifi.psd
                                            wpapsk.algorithmType = "AES"
                                            wpapsk.sharedKeyType = "ascii"
                                            bssParaCfg.wirelessSecurity.wpapsk = wpapsk
                                        } else {
                                            bssParaCfg.wirelessSecurity.wpapsk.sharedKey = wifi.psd
                                        }
                                    } else {
                                        if (bssParaCfg.wirelessSecurity.wpapsk != null) {
                                            bssParaCfg.wirelessSecurity.wpapsk.sharedKey = wifi.psd
                                        }
                                    }
                                    bssParaCfg.isHideSsid = wifi.isHideSsid
                                    // Here the band switch is chosen from the entry's stored
                                    // freqBandFlag, not from a passed band.
                                    when (bssParaCfg.freqBandFlag) {
                                        0 -> bssParaCfg.isSsidSwitch = wifi.use2_4
                                        1 -> bssParaCfg.isSsidSwitch = wifi.use5_1
                                        2 -> bssParaCfg.isSsidSwitch = wifi.use5_2
                                    }
                                    bean.bssParaCfg.add(bssParaCfg)
                                }
                            }
                            // The API is called even when no entry matched, in which case the
                            // request carries an empty list.
                            result.code = AppManager.instance.getWifiApi().setAPGroupBSSCfg(bean)
                            LogUtils.d("editWifiThinAC--edit --> code:${result.code}")
                            if (result.code == 0) {
                                // The phone is reconnected only when it is on the SSID that was
                                // just renamed, using the same open or WPA2 choice as editWifi.
                                if (WifiUtils.getInstance().getConnectedSsid() == orgSsid) {
                                    LogUtils.d("connectNewWifi --> name:${wifi.ssid} psd:${wifi.psd}")
                                    if (TextUtils.isEmpty(wifi.psd)) {
                                        WifiUtils.getInstance().connectWifi(
                                            wifi.ssid,
                                            "",
                                            WifiUtils.WifiCipherType.NONE
                                        )
                                    } else {
                                        WifiUtils.getInstance().connectWifi(
                                            wifi.ssid,
                                            wifi.psd,
                                            WifiUtils.WifiCipherType.WPA2
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            // This part runs on the main thread, because the scope's dispatcher is Main.
            if (result.code == 0) {
                LoadingDialogManager.dismiss()
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                actionResult.postValue(1)
            } else {
                LoadingDialogManager.dismiss()
                // The failure toast is skipped only when all three hold: skipFailToast is true,
                // orgSsid equals AppManager's host address, and the code is 9. If skipFailToast is
                // false, the toast always shows.
                if (!skipFailToast ||
                    orgSsid != AppManager.instance.getHostAddress() ||
                    result.code != 9
                ) {
                    ToastUtil.showFailFormat(
                        StringRes.com_hint_opr_fail, result.code
                    )
                }
            }
        }
    }

    /**
     * Returns the lowest slot whose id is not used by an entry that is switched on. Entries that
     * are switched off do not block their id, and ids of 8 or more are ignored. For example,
     * entries with id 0 on, id 1 off and id 2 on give 1.
     */
    private fun findFreeBssId(): Int {
        val bssParaCfg = mWifiConfigBean.value?.bssParaCfg
        //清空id占用状态
        for (i in idUsed.indices) {
            idUsed[i] = false
        }
        //如果当前没有预设的wifi，假定第一个id为免费的id
        if (CollectionUtils.isEmpty(bssParaCfg)) {
            // A group with no entries gets the first slot, 0.
            return idSlots[0]
        }
        //标记已占用的id
        bssParaCfg?.forEach {
            if (it.id < idUsed.size && it.isSsidSwitch) {
                idUsed[it.id] = true
            }
        }
        for (index in idUsed.indices) {
            if (!idUsed[index]) {
                return idSlots[index]
            }
        }
        // Returns -1 when all eight slots are taken by entries that are switched on.
        return -1
    }

    /**
     * Takes the VLAN id of the group's first entry. If the group has no entries, it uses the first
     * entry of the first group in the list that has any. It returns -1 when no group has entries.
     */
    private fun findVlanId(): Int {
        val bssParaCfg = mWifiConfigBean.value?.bssParaCfg
        //遍历所有组，取出一个Vlan id
        if (CollectionUtils.isEmpty(bssParaCfg)) {
            mAPGroupBSSList.value?.forEach {
                if (!CollectionUtils.isEmpty(it.bssParaCfg)) {
                    return it.bssParaCfg[0].vlanId
                }
            }
            return -1
        }
        return bssParaCfg?.get(0)?.vlanId ?: -1
    }


    /**
     * Loads every AP group's BSS list and picks the group named groupName. A null response counts
     * as a failure, and its code comes from getLastError.
     */
    fun getWiFiListByGroupName(groupName: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        // If no group matches, this fresh bean is posted instead, so the load still counts as a
        // success but the group has no name.
        var apGroup = APGroupBSSList.APGroupBSSListBean()
        val apGroupList = ArrayList<APGroupBSSList.APGroupBSSListBean>()
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<APGroupBSSList>()
            withContext(Dispatchers.IO) {
                result.data = AppManager.instance.getWifiApi().getAPGroupBSSList()
                if (result.data != null) {
                    result.code = 0
                    if (CollectionUtils.isNotEmpty(result.data?.apGroupBSSList)) {
                        //存储所有已配置的组
                        apGroupList.addAll(result.data!!.apGroupBSSList)
                        //取出要编辑的组
                        for (bean in result.data?.apGroupBSSList!!) {
                            if (bean.apGroupName == groupName) {
                                apGroup = bean
                                break
                            }
                        }
                    }
                } else {
                    result.code = AppManager.instance.getWifiApi().getLastError()
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                // Both values are posted together so the following edits see the same snapshot of
                // groups.
                mAPGroupBSSList.postValue(apGroupList)
                mWifiConfigBean.postValue(apGroup)
            } else {
                LogUtils.e("getWiFiListByGroupName getAPGroupBSSList fail --> code:${result.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code)
                )
            }
        }
    }
}
