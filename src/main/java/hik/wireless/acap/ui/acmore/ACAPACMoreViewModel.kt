/*
 * Loads the device info and, separately, its LAN IP through AppManager.instance.wifiApi, exposing
 * each result through a LiveData the activity observes. Both requests take the same path: check
 * the network, launch on the main-thread scope, show a loading dialog and make the blocking call
 * on Dispatchers.IO. They then dismiss the dialog and either post the value or show a failure
 * toast with the error code. The scope is tied to job, which onCleared cancels.
 */
package hik.wireless.acap.ui.acmore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import acap.util.AsyncResult
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.acap.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPACMoreViewModel : ViewModel() {
    private val job = Job()
    /**
     * Runs on the main thread so the dialog and toast calls after withContext happen there; job
     * lets onCleared cancel every launched request at once.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val acInfoLiveData by lazy {
        // Starts with an empty DeviceInfo rather than null, so observers get a non-null value as
        // soon as they subscribe.
        MutableLiveData<DeviceInfo>().apply { value = DeviceInfo() }
    }
    // IP地址
    private val acLanInfoLiveData by lazy {
        // Starts empty, so observers see "" before any LAN request finishes.
        MutableLiveData<String>().apply { value = "" }
    }
    val acInfo: MutableLiveData<DeviceInfo>
        get() = acInfoLiveData
    val acLanInfo: MutableLiveData<String>
        get() = acLanInfoLiveData

    /**
     * 获取AC信息
     */
    fun requestACInfo() {
        // Without network or Wi-Fi nothing is launched, so no dialog appears and the LiveData
        // keeps its last value.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<DeviceInfo>()
            withContext(Dispatchers.IO) {
                try {
                    // Code 0 marks success only when data came back; a null result takes the API's
                    // last error code, and an exception becomes -1.
                    result.data = AppManager.instance.wifiApi.getDeviceInfo()
                    if (result.data != null) {
                        result.code = 0
                    } else {
                        result.code = AppManager.instance.wifiApi.getLastError()
                        LogUtils.d("requestACInfo getLastError code: " + result.code)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            // Dismissed on both success and failure, before the result is checked.
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                acInfoLiveData.postValue(result.data)
            } else {
                LogUtils.e("requestACInfo fail --> code:" + result.code)
                // The code is formatted into the message, e.g. an exception shows -1.
                ToastUtil.showFailText(
                    Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code)
                )
            }
        }
    }

    /**
     * 获取AC的局域网信息，只有在云管理模式下才需要
     */
    fun requestACLanInfo() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<IPAddress>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.wifiApi.getLanIp(0)
                    if (result.data != null) {
                        result.code = 0
                    } else {
                        result.code = AppManager.instance.wifiApi.getLastError()
                        LogUtils.d("requestACInfo getLastError code: " + result.code)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            val data = result.data
            // Success also needs a non-null ipAddress; an IPAddress returned with a null ipAddress
            // keeps code 0, so the failure toast then shows 0.
            if (result.code == 0 && data != null && data.ipAddress != null) {
                acLanInfoLiveData.postValue(data.ipAddress)
            } else {
                LogUtils.e("requestACInfo fail --> code:" + result.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code)
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels job, which cancels every coroutine launched in scope.
        scope.coroutineContext.cancel()
    }
}
