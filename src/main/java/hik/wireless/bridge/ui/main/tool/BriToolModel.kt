/*
 * Runs operations on a wireless bridge device (switching off the manage SSID, rebooting, factory
 * reset) and loads its network capabilities, each from a button-style call with no return value.
 * Every operation first checks Wi-Fi, shows a loading dialog and makes the router call on the IO
 * dispatcher. It then reads queryErrorCode as the result, and any exception becomes -1. The three
 * write operations record a numeric oprAction in AppManager and reset it to 0 on failure. On
 * success they wait 30 seconds, call showOprToast and open the device list route. All coroutines
 * run on one Main-dispatcher scope whose Job is cancelled in onCleared.
 */
package hik.wireless.bridge.ui.main.tool

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.bridge.NetworkCap
import hik.wireless.common.utils.WifiUtils
import acap.util.AsyncResult
import app.core.AppManager
import com.hikvision.hikwifi.R
import app.span.LoadingDialogManager
import app.span.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no results of its own: outcomes go to AppManager fields, toasts, the loading dialog and
 * navigation.
 */
class BriToolModel : ViewModel() {

    /**
     * Job
     */
    private val job = Job()

    /**
     * 协程作用范围
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Sets the switch named manageSsid to false on the connected device. On success it also stops
     * the SSID remaining-time service before the 30-second wait.
     */
    fun enableManageSSID() {
        if (NetworkUtils.isWifiConnected()) {
            scope.launch {
                LoadingDialogManager.showTopRes(R.string.com_shut_down_manage_net_loading)
                // record the type of the pending operation
                AppManager.instance.oprAction = 5

                val result = AsyncResult<Void>()

                withContext(Dispatchers.IO) {
                    try {
                        // This return value is overwritten by queryErrorCode on the next line, so
                        // only the queried code decides the outcome, and 0 means success.
                        result.code =
                            AppManager.instance.routerApi.setSwitchEnable(false, "manageSsid")
                        result.code = AppManager.instance.routerApi.queryErrorCode()
                        LogUtils.d("enableManageSSID ret code --> ${result.code}")
                    } catch (e: Exception) {
                        // The logged code is whatever was assigned before the throw, not the -1
                        // set on the next line.
                        LogUtils.d("enableManageSSID Exception error --> ${result.code}")
                        result.code = -1
                    }
                }

                // Any nonzero code, including -1 from an exception, hides the dialog, clears
                // oprAction and shows the fail text formatted with that code, e.g. -1.
                if (result.code != 0) {
                    LoadingDialogManager.dismiss()
                    AppManager.instance.oprAction = 0
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            R.string.com_hint_opr_fail,
                            result.code
                        )
                    )
                } else {
                    AppManager.instance.stopSsidRemainTimeService()
                    // The 30-second delay keeps the dialog up while the device applies the change.
                    // Because it runs inside the scope, onCleared cancels it and the toast and
                    // navigation after it never run.
                    withContext(Dispatchers.IO) {
                        delay(30000L)
                    }
                    LoadingDialogManager.dismiss()
                    AppManager.instance.showOprToast()
                    ARouter.getInstance().build("/main/dev_list_activity")
                        .navigation()
                }
            }
        } else {
            ToastUtil.showFailRes(R.string.com_hint_wifi_disconnect)
        }
    }

    /**
     * Same flow as enableManageSSID with oprAction 2, plus reconnecting the phone to the saved
     * SSID after the wait.
     */
    fun reboot() {
        if (NetworkUtils.isWifiConnected()) {
            scope.launch {
                LoadingDialogManager.showTopRes(R.string.com_reboot_loading)

                val result = AsyncResult<Void>()
                AppManager.instance.oprAction = 2
                withContext(Dispatchers.IO) {
                    try {
                        result.code = AppManager.instance.routerApi.rebootDev()
                        result.code = AppManager.instance.routerApi.queryErrorCode()
                        LogUtils.d("reboot ret code --> ${result.code}")
                    } catch (e: Exception) {
                        LogUtils.d("reboot Exception error --> ${result.code}")
                        LogUtils.e(e)
                        result.code = -1
                    }
                }
                // Logged after the IO block, so it shows the final code, including -1 from an
                // exception.
                LogUtils.d("reboot bridge code --> ${result.code}")

                if (result.code != 0) {
                    LoadingDialogManager.dismiss()
                    AppManager.instance.oprAction = 0
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            R.string.com_hint_opr_fail,
                            result.code
                        )
                    )
                } else {
                    // Reconnects to the SSID read here, before the 30-second wait in which the
                    // rebooting bridge's Wi-Fi goes away. If activeLogin or devBean is null, the
                    // second argument is null.
                    val ssid = WifiUtils.getInstance().ssid
                    withContext(Dispatchers.IO) {
                        delay(30000L)
                    }

                    LoadingDialogManager.dismiss()
                    val phoneMode =
                        AppManager.instance.activeLogin?.devBean?.deviceModel
                    // Reconnects with WPA2 after the dialog is dismissed and before the operation
                    // toast and navigation, passing the SSID saved before the delay.
                    WifiUtils.getInstance().connectWifi(
                        ssid,
                        phoneMode,
                        WifiUtils.WifiCipherType.WPA2
                    )
                    AppManager.instance.showOprToast()
                    ARouter.getInstance().build("/main/dev_list_activity")
                        .navigation()
                }
            }
        } else {
            ToastUtil.showFailRes(R.string.com_hint_wifi_disconnect)
        }
    }

    /**
     * 拿设备能力
     */
    fun requestNetworkCap() {
        // Unlike the write operations, this sets no oprAction and has no delay or navigation.
        if (NetworkUtils.isWifiConnected()) {
            scope.launch {
                LoadingDialogManager.showTop()
                val result = AsyncResult<NetworkCap>()
                withContext(Dispatchers.IO) {
                    try {
                        result.data = AppManager.instance.routerApi.loadNetworkCap()
                        // If loadNetworkCap throws, data is left unset and code becomes -1, so
                        // data is read only in the success branch below.
                        result.code = AppManager.instance.routerApi.queryErrorCode()
                    } catch (e: Exception) {
                        result.code = -1
                    }
                    LogUtils.d("requestNetworkCap ret code --> ${result.code}")
                }
                // The dialog closes as soon as the IO block returns, whether the load succeeded or
                // not.
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    LogUtils.d("getNetworkCap success")
                    // Copies three capability flags into AppManager: isSupportWan to isWifiLinked,
                    // isSupportDailUp to isPppoeOn and isSupportBandwidthTest to isMeshSupported.
                    AppManager.instance.isWifiLinked = result.data.isSupportWan
                    AppManager.instance.isPppoeOn = result.data.isSupportDailUp
                    AppManager.instance.isMeshSupported =
                        result.data.isSupportBandwidthTest
                    LogUtils.d("getNetworkCap isSupportWan --> ${AppManager.instance.isWifiLinked}")
                    LogUtils.d("getNetworkCap isSupportDailUp --> ${AppManager.instance.isPppoeOn}")
                    LogUtils.d("getNetworkCap isSupportBandwidthTest --> ${AppManager.instance.isMeshSupported}")
                } else {
                    // Failure uses the data-load text rather than the operation-fail text and
                    // leaves the AppManager flags unchanged.
                    LogUtils.e("getNetworkCap fail code --> ${result.code}")
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            R.string.com_hint_data_load_fail,
                            result.code
                        )
                    )
                }
            }
        } else {
            ToastUtil.showFailRes(R.string.com_hint_wifi_disconnect)
        }
    }

    /**
     * Same flow as enableManageSSID with oprAction 3, and without stopping any service or
     * reconnecting Wi-Fi.
     */
    fun resetFactory() {
        if (NetworkUtils.isWifiConnected()) {
            scope.launch {
                LoadingDialogManager.showTopRes(R.string.com_recover_loading)

                AppManager.instance.oprAction = 3

                val result = AsyncResult<Void>()

                withContext(Dispatchers.IO) {
                    try {
                        result.code = AppManager.instance.routerApi.resetFactory()
                        result.code = AppManager.instance.routerApi.queryErrorCode()
                        LogUtils.d("resetFactory ret code --> ${result.code}")
                    } catch (e: Exception) {
                        LogUtils.d("resetFactory Exception error --> ${result.code}")
                        result.code = -1
                    }
                }

                if (result.code != 0) {
                    LoadingDialogManager.dismiss()
                    AppManager.instance.oprAction = 0
                    ToastUtil.showFailText(
                        Utils.getApp().getString(
                            R.string.com_hint_opr_fail,
                            result.code
                        )
                    )
                } else {
                    // As in the other operations, the wait is part of the launched coroutine, so
                    // clearing the ViewModel during it skips the dismiss, toast and navigation.
                    withContext(Dispatchers.IO) {
                        delay(30000L)
                    }
                    LoadingDialogManager.dismiss()
                    AppManager.instance.showOprToast()
                    ARouter.getInstance().build("/main/dev_list_activity")
                        .navigation()
                }
            }

        } else {
            ToastUtil.showFailRes(R.string.com_hint_wifi_disconnect)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope's context cancels job, which ends every coroutine launched from
        // scope, including one suspended in a 30-second delay.
        scope.coroutineContext.cancel()
    }
}
