/*
 * Backs the router Wi-Fi settings screen by fetching the Wi-Fi, advanced BSS and radio
 * network-mode configurations from the current device and publishing each into its own LiveData.
 * It also writes the Wi-Fi and advanced settings back to the device. Every device call goes
 * through AppManager.instance.deviceApi with a ResultListener, where code 0 means success and any
 * other code is shown through cfgHelper.showError. Saving advanced settings chains into editWifi
 * when a Wi-Fi bean is passed. For a non-cloud device, editWifi moves the phone onto the new
 * network and then waits for either onNetworkChanged reporting Wi-Fi or a 60-second timer. The
 * waitingWifiChange flag, shared by both paths, decides which one dismisses the loading dialog and
 * opens the device list.
 */
package hik.wireless.router.ui.tool.wifiset

import acap.util.AsyncResult
import acap.util.ErrorMessages
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.entity.BssAdvancedCfg
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.common.utils.WifiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolWifiCfgModel : ViewModel() {

    /**
     * Parent of every coroutine started from scope, so cancelling it in onCleared stops a pending
     * editWifi wait along with any other running work.
     */
    val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Created lazily with an empty RouterWifiBean, so observers get a non-null default before
     * loadWifiCfg posts the device's values.
     */
    private val mWifiInfo: MutableLiveData<RouterWifiBean> by lazy {
        MutableLiveData<RouterWifiBean>().apply { value = RouterWifiBean() }
    }
    private val mBssAdvancedCfg: MutableLiveData<BssAdvancedCfg> by lazy {
        MutableLiveData<BssAdvancedCfg>().apply { value = BssAdvancedCfg() }
    }
    private val mNetworkModeCfg: MutableLiveData<ApRfParaCfg> by lazy {
        MutableLiveData<ApRfParaCfg>().apply { value = ApRfParaCfg() }
    }

    /**
     * These getters hand out the mutable LiveData itself, so the screen can both observe it and
     * set values on it.
     */
    val bssAdvancedCfgLiveData: MutableLiveData<BssAdvancedCfg> get() = mBssAdvancedCfg
    val networkModeCfgLiveData: MutableLiveData<ApRfParaCfg> get() = mNetworkModeCfg
    val wifiInfoLiveData: MutableLiveData<RouterWifiBean> get() = mWifiInfo

    // Set once the new Wi-Fi settings were applied and the phone is reconnecting
    private var waitingWifiChange = false

    /**
     * Chooses between two save flows: a non-cloud device is followed by a Wi-Fi reconnect and
     * navigation, while a cloud device only gets a success or failure toast.
     */
    fun editWifi(wifi: RouterWifiBean) {
        // Returns without showing any dialog when AppManager reports that the network or Wi-Fi
        // check fails.
        if (!AppManager.instance.checkNetworkAndWifi()) return
        if (!AppManager.instance.isCurDevIsCloud) {
            scope.launch {
                // The dialog is not cancelable, so it stays up until a failure, onNetworkChanged,
                // or the end of the timer dismisses it.
                LoadingDialogManager.showTopResCancelable(false, StringRes.com_loading_wifi_connect)
                // Collects the result code from the listener so the timed check after the delay
                // can read it.
                val result = AsyncResult<Int>()
                withContext(Dispatchers.IO) {
                    try {
                        val wifiUtils = WifiUtils.getInstance()
                        val wifiSsid = wifiUtils.wifiSSID
                        // The phone's current SSID decides which band's new credentials to join:
                        // containing the literal _5G selects ssid58/psw58, and anything else
                        // selects ssid24/psw24.
                        val isConnect5g = wifiSsid.contains("_5G")
                        LogUtils.d("isConnect5g --> $isConnect5g")
                        AppManager.instance.deviceApi.setWifiCfg(wifi, object : ResultListener<Int> {
                            override fun onResult(res: AsyncResult<Int>) {
                                // A null response is stored as -1 and therefore takes the failure
                                // branch.
                                result.code = res?.code ?: -1
                                LogUtils.d("setWifiCfg--> code:${result.code}")
                                when {
                                    result.code == 0 -> {
                                        if (isConnect5g) {
                                            WifiUtils.getInstance().connectWifi(wifi.ssid58, wifi.psw58, WifiUtils.WifiCipherType.WPA2)
                                            LogUtils.d("connectNewWifi --> name:${wifi.ssid58}")
                                        } else {
                                            WifiUtils.getInstance().connectWifi(wifi.ssid24, wifi.psw24, WifiUtils.WifiCipherType.WPA2)
                                            LogUtils.d("connectNewWifi --> name:${wifi.ssid24}")
                                        }
                                        // Arms the handoff; whichever runs first, onNetworkChanged
                                        // on a Wi-Fi connection or the timer below, clears this
                                        // flag and navigates, so the other one does nothing.
                                        waitingWifiChange = true
                                    }
                                    else -> {
                                        // On failure the flag stays false, so the later timer only
                                        // dismisses the dialog and neither navigates nor toasts.
                                        LoadingDialogManager.dismiss()
                                        AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_save_fail)
                                    }
                                }
                            }
                        })
                    } catch (th: Exception) {
                        // A thrown exception is treated like a device failure with code -1, and
                        // the dialog is closed immediately.
                        LogUtils.e(th)
                        result.code = -1
                        LoadingDialogManager.dismiss()
                        AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_save_fail)
                    }
                    AppLog.debug("setWifiCfg opr complete --> code:${result.code}")

                    // Give the phone time to rejoin the changed network
                    delay(60000L)
                    // Dialog and navigation calls are moved back to the main thread once the wait
                    // has finished on the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        LoadingDialogManager.dismiss()
                        AppLog.debug("RouToolWifiCfgModel  --> launch start after 90*1000 isChangeWifiComplete-->$waitingWifiChange")
                        // Is false when onNetworkChanged has already handled the reconnect or the
                        // save failed, so this block then only closes the dialog.
                        if (waitingWifiChange) {
                            waitingWifiChange = false
                            // Code 0 opens the device list through its ARouter path, and any other
                            // code is shown as a toast with the message for that code.
                            if (result.code == 0) {
                                AppLog.debug("startMainActivity --> ")
                                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                            } else {
                                AppLog.debug("show end err --> ")
                                ToastUtil.showFailText(ErrorMessages.getErrorMessage(result.code))
                            }
                        }
                    }
                }

            }
        } else {
            // For a cloud device the phone's Wi-Fi is not touched: nothing waits and no navigation
            // happens, only a toast or an error is shown.
            scope.launch {
                LoadingDialogManager.showTop()
                val result = AsyncResult<Int>()
                withContext(Dispatchers.IO) {
                    try {
                        AppManager.instance.deviceApi.setWifiCfg(wifi, object : ResultListener<Int> {
                            override fun onResult(res: AsyncResult<Int>) {
                                // The loading dialog is closed before the outcome is shown, on
                                // both success and failure.
                                LoadingDialogManager.dismiss()
                                result.code = res?.code ?: -1
                                LogUtils.d("setWifiCfg--> code:${result.code}")
                                when {
                                    result.code == 0 -> {
                                        ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                                    }
                                    else -> {
                                        AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_save_fail)
                                    }
                                }
                            }
                        })
                    } catch (th: Exception) {
                        LoadingDialogManager.dismiss()
                        LogUtils.e(th)
                        result.code = -1
                        AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_save_fail)
                    }
                }
            }
        }
    }

    /**
     * Shows no loading dialog and makes no network check, unlike loadWifiCfg.
     */
    fun loadApRfPara() {
        val result = AsyncResult<ApRfParaCfg>()
        AppManager.instance.deviceApi.fetchApRfParaCfg(object : ResultListener<ApRfParaCfg> {
            override fun onResult(res: AsyncResult<ApRfParaCfg>) {
                LogUtils.d("getApRfPara result --> $res")
                result.data = res.data
                result.code = res.code
                if (result.code == 0) {
                    // Reads networkMode from the first entry of rfParaCfgList just for logging,
                    // before the whole configuration is posted.
                    LogUtils.d("getApRfPara success==${res.data.rfParaCfgList[0].networkMode}")
                    // Uses postValue so that observers are updated on the main thread whichever
                    // thread the listener runs on.
                    mNetworkModeCfg.postValue(result.data)
                } else {
                    LogUtils.d("getApRfPara error code --> ${result.code}")
                    AppManager.instance.cfgHelper.showError(result.code, StringRes.com_err_unknown_code)
                }
            }
        })
    }

    /**
     * Shows a loading dialog for the whole fetch and closes it first thing in the callback,
     * whatever the result.
     */
    fun loadWifiCfg() {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<RouterWifiBean>()
        AppManager.instance.deviceApi.fetchRouterWifi(object : ResultListener<RouterWifiBean> {
            override fun onResult(res: AsyncResult<RouterWifiBean>) {
                LoadingDialogManager.dismiss()
                result.data = res?.data
                result.code = res?.code ?: -1
                if (result.code == 0) {
                    // Replaces the empty default bean created by the lazy initializer.
                    mWifiInfo.postValue(result.data)
                } else {
                    AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_data_load_fail)
                }
                LogUtils.d("getWifiCfg--> success")
            }
        })
    }

    /**
     * The screen has to forward connectivity changes here; only NETWORK_WIFI can complete a
     * pending editWifi, and every other type is just logged.
     */
    fun onNetworkChanged(networkType: NetworkUtils.NetworkType) {
        AppLog.debug("onConnected --> $networkType")
        when (networkType) {
            NetworkUtils.NetworkType.NETWORK_NO -> {
                AppLog.debug("CustomApp: onDisconnected --> $networkType")
            }
            NetworkUtils.NetworkType.NETWORK_WIFI -> {
                AppLog.debug("CustomApp: onConnected --> $networkType")
                // The flag is cleared before navigating so that the timer in editWifi does not
                // open the device list a second time.
                if (waitingWifiChange) {
                    waitingWifiChange = false
                    LoadingDialogManager.dismiss()
                    AppLog.debug("startMainActivity --> ")
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                }
            }
            else -> {}
        }
    }

    /**
     * Cancels the coroutines before the ViewModel goes away, which also drops the 60-second wait
     * if it is still pending.
     */
    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun loadAdvancedSettings() {
        val result = AsyncResult<BssAdvancedCfg>()
        AppManager.instance.deviceApi.fetchBssAdvancedCfg(object : ResultListener<BssAdvancedCfg> {
            override fun onResult(res: AsyncResult<BssAdvancedCfg>) {
                LogUtils.d("requestAdvancedSettings result --> $res")
                result.data = res.data
                result.code = res.code
                when {
                    result.code == 0 -> {
                        // Posts the fetched settings into bssAdvancedCfgLiveData, whose initial
                        // value is an empty BssAdvancedCfg.
                        mBssAdvancedCfg.postValue(result.data)
                    }
                    else -> {
                        LogUtils.d("requestAdvancedSettings error code --> ${result.code}")
                        AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_data_load_fail)
                    }
                }
            }
        })
    }

    /**
     * Saves in two steps: the advanced settings go first, and the Wi-Fi settings are saved only if
     * that succeeds and wifi is not null.
     */
    fun saveAdvancedCfg(advancedCfg: BssAdvancedCfg, wifi: RouterWifiBean?) {
        val result = AsyncResult<Int>()
        AppManager.instance.deviceApi.setBssAdvancedCfg(advancedCfg, object : ResultListener<Int> {
            override fun onResult(res: AsyncResult<Int>) {
                LogUtils.d("setBssAdvancedCfg result --> $res")
                result.data = res.data
                result.code = res.code
                when {
                    result.code == 0 -> {
                        LogUtils.d("requestAdvancedSettings success")
                        // Starts the full editWifi flow, including its network check, loading
                        // dialog and possible reconnect; when wifi is null, success passes
                        // silently with no message.
                        wifi?.let { editWifi(it) }
                    }
                    else -> {
                        LogUtils.d("requestAdvancedSettings error code --> ${result.code}")
                        AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_save_fail)
                    }
                }
            }
        })
    }

}
