/*
 * Runs a bridge's first local-network setup: it reads WAN and LAN settings through the router API,
 * writes back the edited LAN address, then enables STP and reconnects to the current Wi-Fi. Each
 * request first checks that Wi-Fi is connected, shows a loading dialog, and makes its router calls
 * on the IO dispatcher inside a try, where code 0 means success and -1 means an exception was
 * thrown. Results reach the view through the LiveData fields. On success requestSetLanInfo calls
 * setQuickSetupCfg, which sets action to 1. All requests share one main-thread scope, which
 * onCleared cancels.
 */
package hik.wireless.bridge.ui.init.localnet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.common.utils.WifiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriInitLocalNetModel : ViewModel() {
    /**
     * A SupervisorJob keeps one failed launch from cancelling other requests running in the same
     * scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 0表示页面初始化
     * 1表示快速配置完成
     */
    val action = MutableLiveData<Int>(0)

    /**
     * Seeded with an empty IPAddress so observers and requestSetLanInfo see a non-null value
     * before the first load.
     */
    private val mLanCfg by lazy { MutableLiveData<IPAddress>().apply { value = IPAddress() } }

    /**
     * Returns the same mutable instance, so edits made by the view are what requestSetLanInfo
     * sends.
     */
    val lanCfg: MutableLiveData<IPAddress> get() = mLanCfg

    private val mWanCfg by lazy { MutableLiveData<WanCfg>().apply { value = WanCfg() } }

    val wanCfg: MutableLiveData<WanCfg> get() = mWanCfg

    private val mWanInfo by lazy { MutableLiveData<WanInfo>().apply { value = WanInfo() } }

    val wanInfo: MutableLiveData<WanInfo> get() = mWanInfo

    override fun onCleared() {
        super.onCleared()
        // Cancelling the context ends any request coroutine still running when the ViewModel is
        // destroyed.
        scope.coroutineContext.cancel()
    }

    /**
     * 获取网络信息
     */
    fun requestLanInfo() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val rr: AsyncResult<IPAddress> = AsyncResult()
            // Both start empty; whatever was fetched before an exception is still posted below,
            // and WanInfo stays empty unless the connection type is staticIP.
            var newWanCfg = WanCfg()
            var newWanInfo = WanInfo()
            withContext(Dispatchers.IO) {
                try {
                    newWanCfg = AppManager.getRouterApi().getWanCfg(2) ?: WanCfg()
                    LogUtils.d("requestLanInfo getWanCfg --> $newWanCfg")
                    if (newWanCfg.connectType == "staticIP") {
                        LogUtils.d("requestLanInfo getWanCfg static ip")
                        AppManager.getRouterApi().getWanInfo(2)?.let {
                            LogUtils.d("requestLanInfo wanInfo --> $it")
                            newWanInfo = it
                        }
                    }

                    rr.data = AppManager.getRouterApi().getIpAddress(1)
                    // rr.code comes only from saveConfig, so the outcome depends on the save
                    // result, not on getIpAddress.
                    rr.code = AppManager.getRouterApi().saveConfig()
                    AppLog.debug("requestLanInfo ret code --> ${rr.code}")
                } catch (e: Exception) {
                    rr.code = -1
                    LogUtils.e("requestLanInfo Exception error --> ${e.fillInStackTrace()}")
                }
            }
            // Posted whether or not the request succeeded.
            mWanCfg.postValue(newWanCfg)
            mWanInfo.postValue(newWanInfo)
            LoadingDialogManager.dismiss()
            if (rr.code == 0) {
                AppLog.debug("requestLanInfo success...")
                // The LAN value changes only on code 0; after a failure the previous value stays.
                mLanCfg.postValue(rr.data)
            } else {
                LogUtils.e("requestLanInfo fail code --> ${rr.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail,
                        rr.code
                    )
                )
            }
        }
    }

    /**
     * 设置网络信息
     */
    fun requestSetLanInfo() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val rr: AsyncResult<Int> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    // The setIpAddress result is stored in rr.data, but only rr.code from
                    // saveConfig decides success.
                    rr.data =
                        AppManager.getRouterApi().setIpAddress(1, mLanCfg.value ?: IPAddress())
                    rr.code = AppManager.getRouterApi().saveConfig()
                    LogUtils.i("requestSetLanInfo ret code --> ${rr.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    rr.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (rr.code == 0) {
                LogUtils.i("requestSetLanInfo success ")
                // This chains into quick setup, which checks Wi-Fi again and opens its own loading
                // dialog.
                setQuickSetupCfg()
            } else {
                LogUtils.e("requestSetLanInfo fail code --> ${rr.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_opr_fail,
                        rr.code
                    )
                )
            }
        }
    }

    /**
     * 提交快速配置，等待设备生效后重新连接WiFi
     */
    fun setQuickSetupCfg() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTopRes(StringRes.com_loading_wifi_connect)
            val rr: AsyncResult<Int> = AsyncResult()
            // The SSID is read on the main thread before any router change, so the reconnect below
            // targets the network the phone is on now.
            val ssid = WifiUtils.getInstance().getCurrentSsid()
            // This is null when there is no active login, and it is passed as the password
            // argument to connectWifi.
            val pwd = AppManager.getActiveLogin()?.devBean?.deviceModel
            withContext(Dispatchers.IO) {
                try {
                    rr.data = AppManager.getRouterApi().setStpEnabled(true)
                    rr.code = AppManager.getRouterApi().saveConfig()
                    LogUtils.i("setQuickSetupCfg ret code--> ${rr.code}")
                    // Waits 10 seconds before reconnecting; if an earlier call throws, the wait is
                    // skipped.
                    delay(10000)
                } catch (e: Exception) {
                    rr.code = -1
                    LogUtils.e("setQuickSetupCfg Exception error --> ${rr.code}")
                }
                // This sits outside the try, so the reconnect runs after both success and failure,
                // and an exception thrown here is not caught.
                WifiUtils.getInstance().connectWifi(ssid, pwd, WifiUtils.WifiCipherType.WPA2)
            }
            LoadingDialogManager.dismiss()
            if (rr.code == 0) {
                LogUtils.i("setQuickSetupCfg success ")
                // A value of 1 tells observers that quick setup finished.
                action.postValue(1)
            } else {
                LogUtils.e("setQuickSetupCfg fail code --> ${rr.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_opr_fail,
                        rr.code
                    )
                )
            }
        }
    }
}
