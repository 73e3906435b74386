/*
 * Loads the device's enabled SSIDs and sends connect-IPC requests. Each runs on a main-thread
 * coroutine that calls wifiApi on Dispatchers.IO, showing a top loading dialog meanwhile and a
 * toast with the error code on failure. A SupervisorJob keeps one failed launch from cancelling
 * others, and the scope is cancelled in onCleared. Both methods do nothing when
 * checkNetworkAndWifi returns false.
 */
package hik.wireless.acap.ui.tool.ipc

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R
import app.core.AppManager
import hik.wireless.baseapi.bean.WifiBean
import app.span.LoadingDialogManager
import app.span.ToastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolConnectIpcModel : ViewModel() {
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Seeded with an empty list so observers get a non-null value before the first load.
     */
    private val wifiListLive by lazy {
        MutableLiveData<List<WifiBean>>().apply {
            this.value = ArrayList()
        }
    }
    val wifiList
        get() = wifiListLive

    fun connectIpc(ip: String, ssid: String, view: View, apMac: String, useMac: Boolean) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            view.isEnabled = true
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            // Any exception maps to -1, so the result is always an integer code, where 0 means
            // success.
            val errCode = withContext(Dispatchers.IO) {
                var errCode: Int
                try {
                    errCode = if (useMac) AppManager.instance.wifiApi.connectByMac(
                        apMac,
                        ssid
                    ) else AppManager.instance.wifiApi.connectByIp(ip, ssid)

                } catch (e: Exception) {
                    LogUtils.e(e)
                    errCode = -1
                }
                // Holds the loading dialog for three more seconds after the call returns, whatever
                // its outcome.
                delay(3 * 1000)
                errCode
            }
            LoadingDialogManager.dismiss()
            if (errCode == 0) {
                view.isEnabled = true
                ToastUtil.showSuccessRes(R.string.com_hint_opr_success)
            } else {
                view.isEnabled = true
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_opr_fail,
                        errCode
                    )
                )
            }
        }
    }

    fun loadWiFis() {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        scope.launch {
            LoadingDialogManager.showTop()
            // Stays null unless the non-empty branch runs, and is only published when errCode is
            // 0.
            var wifiList: ArrayList<WifiBean>? = null
            var errCode = -1
            withContext(Dispatchers.IO) {
                try {
                    val wifiOriData = AppManager.instance.wifiApi.wifiCfg
                        ?: throw NullPointerException()
                    val wifiOrgList =
                        wifiOriData.BssParaCfg

                    LogUtils.d("wifiOrgList --> $wifiOrgList")

                    if (wifiOrgList == null || CollectionUtils.isEmpty(wifiOrgList)) {
                        // A missing or empty list reports the API's last error code rather than
                        // -1.
                        errCode = AppManager.instance.wifiApi.getLastError()
                    } else {
                        errCode = 0
                        wifiList = ArrayList<WifiBean>()
                        for (bssParaCfgBean in wifiOrgList) {
                            // Keeps only ids 0, 1 and 2 with ssidSwitch on, skipping WifiBean
                            // duplicates; for example, ids 0, 1 and 3 with all switches on yield
                            // at most two beans.
                            if (bssParaCfgBean.id == 0 || bssParaCfgBean.id == 1 || bssParaCfgBean.id == 2) {
                                if (bssParaCfgBean.ssidSwitch) {
                                    val bean = WifiBean(bssParaCfgBean)
                                    if (!wifiList!!.contains(bean)) {
                                        wifiList!!.add(WifiBean(bssParaCfgBean))
                                    }
                                }
                            }
                        }

                        if (CollectionUtils.isEmpty(wifiList)) {
                            // If every entry is filtered out, the load counts as a failure, so the
                            // shown list is kept rather than emptied.
                            errCode = -1
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    errCode = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (errCode == 0) {
                wifiListLive.value = wifiList
            } else {
                ToastUtil.showFailFormat(R.string.com_hint_data_load_fail, errCode)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels loads and connects still running, so they no longer touch the dialog or views.
        scope.coroutineContext.cancel()
    }
}
