/*
 * Loads and saves a bridge's wireless settings and publishes each one through its own
 * MutableLiveData: dial switch state, wireless capability and wireless signal configuration. Every
 * request or set method follows the same path. It checks for a Wi-Fi connection, then launches on
 * the main-thread scope and shows the loading dialog. The router API call runs on the IO
 * dispatcher, then the dialog is dismissed and the method either posts the data or shows a failure
 * toast that includes the error code. All coroutines share one Job that is cancelled in onCleared.
 * A successful setDialSwitch chains into requestWirelessCfg, so the signal configuration is
 * reloaded after the switch changes.
 */
package hik.wireless.bridge.ui.tool.wifiset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import acap.util.AsyncResult
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.bridge.DialSwitchCfg
import hik.wireless.baseapi.entity.bridge.Wireless
import hik.wireless.baseapi.entity.bridge.WirelessCap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolWiFiSetModel : ViewModel() {

    /**
     * Parent of every coroutine launched below, so cancelling it in onCleared cancels all pending
     * loads and saves together.
     */
    private val job = Job()
    /**
     * The Main dispatcher keeps the dialog and toast calls on the UI thread; only the router calls
     * are moved to IO through withContext.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 作用：返回LiveData，获取wifi设备配置信息
     */
    private val mWirelessCfg by lazy { MutableLiveData<Wireless?>().apply { value = null } }
    /**
     * Holds null until a successful requestWirelessCfg posts data, so observers must handle a null
     * value.
     */
    fun wirelessCfgLiveData(): MutableLiveData<Wireless?> {
        return mWirelessCfg
    }

    /**
     * 作用：返回LiveData，wifi设备开关信息
     */
    private val mDialSwitchCfg by lazy { MutableLiveData<DialSwitchCfg>().apply { value = DialSwitchCfg() } }
    /**
     * Unlike the wireless config, this starts with a default DialSwitchCfg, so observers get a
     * non-null object before any load.
     */
    fun dialSwitchCfgLiveData(): MutableLiveData<DialSwitchCfg> {
        return mDialSwitchCfg
    }

    /**
     * 作用：返回LiveData，wifi协议能力
     */
    private val mWirelessCap by lazy { MutableLiveData<WirelessCap>().apply { value = WirelessCap() } }
    /**
     * Also starts with a default WirelessCap instance, which is replaced only when
     * requestWirelessCap succeeds.
     */
    fun wirelessCapLiveData(): MutableLiveData<WirelessCap> {
        return mWirelessCap
    }

    /**
     * 作用：取消协程
     */
    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }


    /**
     * 作用 ：获取开关配置信息
     */
    fun requestDialSwitch() {
        // Returns before launching anything, so no loading dialog appears and the LiveData keeps
        // its current value.
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<DialSwitchCfg>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.routerApi.dialSwitch
                    // Success is decided by wifiApi.getLastError() read after the call, not by the
                    // returned data; only code 0 counts as success.
                    result.code = AppManager.instance.wifiApi.getLastError()
                    AppLog.debug("requestDialSwitch ret code --> ${result.code}")
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    // Any exception forces code -1, which sends the flow into the failure branch,
                    // and the toast then shows -1.
                    result.code = -1
                    LogUtils.e("getDialSwitch Exception error --> ${e.fillInStackTrace()}")
                }
            }
            // Dismissed before branching, so the success and failure paths both close the dialog
            // opened above.
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("getDialSwitch success")
                // postValue delivers the new value to observers asynchronously rather than setting
                // it in place.
                mDialSwitchCfg.postValue(result.data)
            } else {
                LogUtils.e("getDialSwitch fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code))
            }
        }
    }

    /**
     * 作用 ：获取WiFi能力信息
     */
    fun requestWirelessCap() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<WirelessCap>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.routerApi.wirelessCap
                    // Same rule as the dial switch load: the last error code, not the fetched
                    // object, decides whether the capability is posted.
                    result.code = AppManager.instance.wifiApi.getLastError()
                    LogUtils.d("requestWirelessCap ret code --> ${result.code}")
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.e("requestWirelessCap Exception error --> ${e.fillInStackTrace()}")
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("requestWirelessCap success")
                mWirelessCap.postValue(result.data)
            } else {
                LogUtils.e("requestWirelessCap fail code --> ${result.code}")
                // The failure toast formats result.code into the string resource, for example "-1"
                // after an exception.
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail, result.code))
            }
        }
    }

    /**
     * 描述：获取WiFi信号参数配置
     */
    fun requestWirelessCfg() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Wireless>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.routerApi.wireless
                    result.code = AppManager.instance.wifiApi.getLastError()
                    AppLog.debug("requestWirelessCfg ret code --> ${result.code}")
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.e("requestWirelessCfg Exception error --> ${e.fillInStackTrace()}")
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("requestWirelessCfg success ")
                // This replaces the initial null, so observers see the first real configuration
                // only after this post.
                mWirelessCfg.postValue(result.data)
            } else {
                LogUtils.e("requestWirelessCfg fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code))
            }
        }
    }


    fun setDialSwitch(switch: Boolean) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        //show loading
        scope.launch {
            LoadingDialogManager.showTop()
            // Data holds the setDialSwitch return value, but the outcome below depends only on
            // code.
            val result = AsyncResult<Int>()
            withContext(Dispatchers.IO) {
                try {
                    // Builds a fresh config in which only the enabled flag is set; the other
                    // fields of the bean keep their constructor defaults.
                    val dialSwitchCfg = DialSwitchCfg()
                    dialSwitchCfg.dialSwitch = DialSwitchCfg.WirelessDialUpBean()
                    dialSwitchCfg.dialSwitch.enabled = switch
                    result.data = AppManager.instance.routerApi.setDialSwitch(dialSwitchCfg)
                    result.code = AppManager.instance.wifiApi.getLastError()
                    AppLog.debug("setDialSwitch ret code --> ${result.code}")
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.e("setDialSwitch Exception error --> ${e.fillInStackTrace()}")
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("setDialSwitch success")
                // On success, reloads the wireless configuration; that call does its own Wi-Fi
                // check and shows its own loading dialog. mDialSwitchCfg is not updated here.
                requestWirelessCfg()
            } else {
                LogUtils.e("setDialSwitch fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code))
            }
        }
    }

    /**
     * 描述：设置WiFi信号参数配置
     * @param wireless Wireless 当前WiFi信号参数配置
     */
    fun setWirelessCfg(wireless: Wireless) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        //show loading
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // Here the return value of setWireless is the first code. getLastError is read
                    // only when it is nonzero, so a zero return counts as success without
                    // checking. For example, a return of 5 with a last error of 3 shows 3 in the
                    // toast.
                    result.code = AppManager.instance.routerApi.setWireless(wireless)
                    if (result.code != 0) {
                        result.code = AppManager.instance.wifiApi.getLastError()
                        AppLog.debug("setWirelessCfg getLastError --> ${result.code}")
                    }
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                    LogUtils.e("setWirelessCfg Exception error --> ${e.fillInStackTrace()}")
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.i("setWirelessCfg success")
                // This is the only method that toasts on success; it neither reloads nor posts the
                // saved configuration.
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                LogUtils.e("setWirelessCfg fail code --> ${result.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail, result.code))
            }
        }
    }
}
