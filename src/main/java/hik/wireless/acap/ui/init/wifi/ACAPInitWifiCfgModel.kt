/*
 * Pushes a new Wi-Fi name and password to a device and then joins the phone to that network, using
 * one of two methods. configWifi renames or adds an SSID through the device's Wi-Fi config.
 * configWifiForHub rewrites entries in the AP-group BSS list. Both check the network first, run
 * the device calls on Dispatchers.IO inside a coroutine on the main thread, and keep the result
 * code in an AsyncResult. After the IO block returns, each either shows the error or promotes the
 * temporary device, saves login info and posts 1 to action.
 */
package hik.wireless.acap.ui.init.wifi

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import acap.util.AsyncResult
import acap.util.ErrorMessages
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog

import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.common.utils.WifiUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPInitWifiCfgModel : ViewModel() {

    /**
     * Parent job of every coroutine launched here; onCleared cancels it through scope.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at 0, and in this class it only ever becomes 1, after either method succeeds, so
     * observers can react to that change.
     */
    val action = MutableLiveData<Int>(0)

    /**
     * Renames the phone's current SSID on the device if the device's config lists it, otherwise
     * adds a new SSID, and on code 0 connects the phone to it.
     */
    fun configWifi(name: String, psd: String) {
        val checkResult = AppManager.instance.checkNetworkAndWifi()
        // On a failed check the method returns before the operation action is set or any dialog is
        // shown.
        if (!checkResult) {
            return
        }
        scope.launch {
            // Set before the device work starts; every failure path below resets it to 0.
            AppManager.instance.setOprAction(4)
            LoadingDialogManager.showTopRes(StringRes.com_loading_wifi_connect)
            // Written on the IO thread and read on the main thread only after withContext has
            // returned.
            val syncResult = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    val curSsid = WifiUtils.getInstance().currentSsid
                    LogUtils.d("curSsid --> $curSsid")
                    var isExistSsid = false
                    // An empty current SSID leaves isExistSsid false, so the code goes to addWifi.
                    if (!TextUtils.isEmpty(curSsid)) {
                        val bssParaCfg = AppManager.instance.wifiApi.wifiCfg
                        if (bssParaCfg != null && bssParaCfg.BssParaCfg != null) {
                            // Scans every entry with no break, and any match sets the flag.
                            // Example: the device lists Home and Guest; a phone on Guest renames
                            // Guest, while a phone on Cafe makes addWifi create a new SSID.
                            for (bean in (bssParaCfg.BssParaCfg as List<WifiParaCfg.BssParaCfgBean>)) {
                                if (curSsid == bean.ssid) {
                                    isExistSsid = true
                                }
                            }
                        }
                    }

                    if (isExistSsid) {
                        // curSsid names the device entry that gets the new name and password.
                        val code = AppManager.instance.wifiApi.setApSsidCfg(
                            curSsid,
                            name,
                            psd,
                            2,
                            false,
                            -1
                        )
                        syncResult.code = code
                        LogUtils.d("setWifiCfg --> code:$code")
                    } else {
                        syncResult.code = AppManager.instance.wifiApi.addWifi(name, psd, 2, false)
                        LogUtils.d("addWifiCfg --> code:${syncResult.code}")
                    }
                    LogUtils.d("connectNewWifi --> name:$name")
                    // This runs only when the device call returned code 0.
                    if (syncResult.code == 0) {
                        // Always uses WPA2 here, even when psd is empty, unlike configWifiForHub.
                        WifiUtils.getInstance().connectWifi(name, psd, WifiUtils.WifiCipherType.WPA2)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    // Any exception from the device calls or the connect ends as -1, which takes
                    // the failure branch below.
                    syncResult.code = -1
                }
                AppLog.debug("setWifiCfg opr complete --> code:${syncResult.code}")
            }
            // Runs on the main thread once the IO block has finished, whatever the result.
            LoadingDialogManager.dismiss()
            // On failure the action is reset and the error text shown, and action keeps its value.
            if (syncResult.code != 0) {
                AppManager.instance.setOprAction(0)
                AppLog.debug("show end err --> ")
                ToastUtil.showFailText(ErrorMessages.getErrorMessage(syncResult.code))
                return@launch
            }
            // Success steps run in this order, and posting 1 to action comes last.
            AppManager.instance.promoteTempDev()
            AppManager.instance.saveLoginInfo()
            AppLog.debug("startMainActivity --> ")
            AppManager.instance.showOprToast()
            action.value = 1
        }
    }

    /**
     * Finds the AP group whose BSS entries hold the phone's current SSID, renames those entries
     * and sets their security, then sends that single group to the device and on success connects
     * the phone.
     */
    fun configWifiForHub(name: String, psd: String) {
        val checkResult = AppManager.instance.checkNetworkAndWifi()
        if (!checkResult) {
            return
        }
        scope.launch {
            AppManager.instance.setOprAction(4)
            LoadingDialogManager.showTopRes(StringRes.com_loading_wifi_connect)
            val syncResult = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    val curSsid = WifiUtils.getInstance().currentSsid
                    LogUtils.d("ACAPInitWifiCfgModel--curSsid --> $curSsid")
                    // With no current SSID the whole body is skipped and syncResult.code is not
                    // set in this block.
                    if (!TextUtils.isEmpty(curSsid)) {
                        val bssParaCfg =
                            AppManager.instance.wifiApi.getAPGroupBSSList()
                        if (bssParaCfg == null || CollectionUtils.isEmpty(bssParaCfg.apGroupBSSList)) {
                            // Leaves only the withContext block; the main-thread steps after it
                            // still run with whatever code syncResult holds.
                            return@withContext
                        }
                        // Collects the one group that will be sent in setAPGroupBSSCfg.
                        val APGroupBSSListBean =
                            APGroupBSSList.APGroupBSSListBean()
                        APGroupBSSListBean.bssParaCfg =
                            ArrayList()
                        var findWifiGroup = false
                        // The break is checked only at the top, so the group holding a match
                        // finishes its inner loop, and every entry in it with that SSID is
                        // rewritten.
                        for (bean in bssParaCfg.apGroupBSSList) {
                            if (findWifiGroup) {
                                break
                            }
                            if (CollectionUtils.isNotEmpty(bean.bssParaCfg)) {
                                for (bssPar in bean.bssParaCfg) {
                                    if (curSsid == bssPar.ssid) {
                                        bssPar.ssid = name
                                        // A non-empty password picks WPA/WPA2-PSK, an empty one
                                        // picks none.
                                        if (!TextUtils.isEmpty(psd)) {
                                            bssPar.wirelessSecurity.securityMode =
                                                "WPA/WPA2-PSK"
                                        } else {
                                            bssPar.wirelessSecurity.securityMode = "none"
                                        }
                                        if (!TextUtils.isEmpty(psd)) {
                                            // Creates WPA-PSK settings with AES and an ascii key
                                            // when none exist, otherwise replaces only the shared
                                            // key.
                                            if (null == bssPar.wirelessSecurity.wpapsk) {
                                                val wPAPSKBean =
                                                    APGroupBSSList.APGroupBSSListBean.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                                                wPAPSKBean.sharedKey = psd
                                                wPAPSKBean.algorithmType = "AES"
                                                wPAPSKBean.sharedKeyType = "ascii"
                                                bssPar.wirelessSecurity.wpapsk =
                                                    wPAPSKBean
                                            } else {
                                                bssPar.wirelessSecurity.wpapsk.sharedKey =
                                                    psd
                                            }
                                        } else {
                                            // With an empty password no WPA-PSK settings are
                                            // created, but existing ones get the empty string as
                                            // their key.
                                            if (bssPar.wirelessSecurity.wpapsk != null) {
                                                bssPar.wirelessSecurity.wpapsk.sharedKey =
                                                    psd
                                            }
                                        }
                                        findWifiGroup = true
                                    }
                                }
                                // Copies the group's whole list, unmatched entries included.
                                // Example: in group A with Home and Home5G, a phone on Home gets
                                // only Home renamed, yet both entries are sent.
                                if (findWifiGroup) {
                                    APGroupBSSListBean.apGroupName = bean.apGroupName
                                    APGroupBSSListBean.bssParaCfg.addAll(bean.bssParaCfg)
                                }
                            }
                        }
                        // No group holds the current SSID: apply the settings to the first group
                        if (!findWifiGroup) {
                            // Index 0 is safe because the empty-list case returned above. Every
                            // entry of this first group gets the new name and security, not just
                            // one.
                            val _bean = bssParaCfg.apGroupBSSList[0]
                            if (CollectionUtils.isNotEmpty(_bean.bssParaCfg)) {
                                for (bssPar in bssParaCfg.apGroupBSSList[0].bssParaCfg) {
                                    bssPar.ssid = name
                                    if (!TextUtils.isEmpty(psd)) {
                                        bssPar.wirelessSecurity.securityMode = "WPA/WPA2-PSK"
                                    } else {
                                        bssPar.wirelessSecurity.securityMode = "none"
                                    }
                                    if (!TextUtils.isEmpty(psd)) {
                                        if (null == bssPar.wirelessSecurity.wpapsk) {
                                            val wPAPSKBean =
                                                APGroupBSSList.APGroupBSSListBean.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                                            wPAPSKBean.sharedKey = psd
                                            wPAPSKBean.algorithmType = "AES"
                                            wPAPSKBean.sharedKeyType = "ascii"
                                            bssPar.wirelessSecurity.wpapsk = wPAPSKBean
                                        } else {
                                            bssPar.wirelessSecurity.wpapsk.sharedKey = psd
                                        }
                                    } else {
                                        if (bssPar.wirelessSecurity.wpapsk != null) {
                                            bssPar.wirelessSecurity.wpapsk.sharedKey = psd
                                        }
                                    }
                                }
                                APGroupBSSListBean.apGroupName =
                                    bssParaCfg.apGroupBSSList[0].apGroupName
                                APGroupBSSListBean.bssParaCfg.addAll(bssParaCfg.apGroupBSSList[0].bssParaCfg)
                            }
                        }
                        // Only the chosen group is sent. If the first group has no entries, the
                        // bean goes with an empty list and no group name.
                        val code = AppManager.instance.wifiApi
                            .setAPGroupBSSCfg(APGroupBSSListBean)
                        syncResult.code = code
                        LogUtils.d("ACAPInitWifiCfgModel--editWifiCfgThinAC  code--> $code")
                        if (code == 0) {
                            // The cipher follows the password: an empty psd connects with NONE and
                            // an empty key, any other value with WPA2.
                            if (TextUtils.isEmpty(psd)) {
                                WifiUtils.getInstance().connectWifi(
                                    name,
                                    "",
                                    WifiUtils.WifiCipherType.NONE
                                )
                            } else {
                                WifiUtils.getInstance().connectWifi(
                                    name,
                                    psd,
                                    WifiUtils.WifiCipherType.WPA2
                                )
                            }
                        }
                        LogUtils.d("ACAPInitWifiCfgModel--editWifiCfgThinAC  findWifiGroup--> $findWifiGroup")
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    syncResult.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            // Unlike configWifi, code 9 also takes the success path.
            if (syncResult.code != 0 && syncResult.code != 9) {
                AppManager.instance.setOprAction(0)
                ToastUtil.showFailText(ErrorMessages.getErrorMessage(syncResult.code))
                return@launch
            }
            AppManager.instance.promoteTempDev()
            AppManager.instance.saveLoginInfo()
            AppManager.instance.showOprToast()
            action.value = 1
        }
    }

    /**
     * Cancels every launched coroutine. A blocking device call already running on IO is not
     * interrupted, but once withContext returns the cancelled coroutine stops before its
     * main-thread steps.
     */
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
