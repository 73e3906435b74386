/*
 * Drives a screen that connects an IPC and searches for devices over SADP. connectIpc registers a
 * device-API result listener that reports success or failure through the integer action LiveData.
 * startSADP clears cached devices, listens for device-list changes, and starts a search on an IO
 * thread inside a main-thread scope that is cancelled in onCleared. stopSADP ends the search.
 */
package hik.wireless.router.ui.tool.ipc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import app.sadp.SadpDeviceInfo
import app.sadp.SadpErrorMessages
import app.sadp.SadpManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolConnectIpcViewModel : ViewModel() {
    /**
     * A SupervisorJob keeps one failed launched search from cancelling the scope for later
     * launches.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    // Starts at -1; 1 = connect succeeded, 2 = connect failed, 3 = device search started
    private val action: MutableLiveData<Int>
    /**
     * Lazy creates the LiveData, seeded with an empty ArrayList, on its first read from
     * getDeviceList or a device-change callback.
     */
    private val deviceList: Lazy<MutableLiveData<MutableList<SadpDeviceInfo?>?>>
    fun connectIpc() {
        // If the network and Wi-Fi check fails, it returns without showing the loading dialog or
        // posting an action.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val asyncResult = AsyncResult<Int>()
        AppManager.deviceApi.addResultListener(object : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                LoadingDialogManager.dismiss()
                asyncResult.data = result?.data
                // A null result becomes code -1 and takes the failure branch, so null leads to
                // action 2 and an error hint.
                asyncResult.code = result?.code ?: -1
                if (asyncResult.code == 0) {
                    // postValue can be called from any thread, so the listener's calling thread
                    // does not matter here.
                    actionOf(this@RouToolConnectIpcViewModel).postValue(1)
                } else {
                    actionOf(this@RouToolConnectIpcViewModel).postValue(2)
                    LogUtils.e("connectIpc error code : " + asyncResult.code)
                    AppManager.cfgHelper.showError(asyncResult.code, StringRes.com_hint_opr_fail)
                }
            }
        })
    }

    fun getDeviceList(): LiveData<MutableList<SadpDeviceInfo?>?> {
        return getDeviceListData()
    }

    fun startSADP() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        // Cached devices are cleared first so the list shows only devices from this search.
        AppManager.cacheManager.clearDevices()
        SadpManager.getInstance().addListener(object : SadpManager.DeviceListener {
            override fun onDevicesChanged(list: MutableList<SadpDeviceInfo?>?) {
                // Each change posts the whole list and replaces the previous value, which is not
                // merged with it.
                deviceListOf(this@RouToolConnectIpcViewModel).postValue(list)
            }
        })
        scope.launch {
            var code: Int = 0

            withContext(Dispatchers.IO) {
                code = AppManager.cacheManager.startSearch(2)
                LogUtils.d("startSADP --> code:${code} ")
            }
            // A nonzero start code is shown as a toast from SadpErrorMessages, and no action is
            // posted.
            if (code != 0) {
                val resultInfo = SadpErrorMessages.getErrorMessage(code)
                LogUtils.d("initData resultInfo --> ${resultInfo}")
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort(resultInfo)
                }
            } else {
                // Action 3 is posted only when startSearch returns 0.
                actionOf(this@RouToolConnectIpcViewModel).postValue(3)
            }
        }
    }

    fun stopSADP() {
        // Runs on the caller's thread, not in the coroutine scope.
        val code = AppManager.cacheManager.stopSearch()
        LogUtils.d("stopSADP --> code:${code}")
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

    fun getAction(): MutableLiveData<Int> {
        return action
    }

    private fun getDeviceListData(): MutableLiveData<MutableList<SadpDeviceInfo?>?> {
        return deviceList.value
    }

    companion object {
        private fun actionOf(obj: RouToolConnectIpcViewModel): MutableLiveData<Int> {
            return obj.getAction()
        }

        private fun deviceListOf(obj: RouToolConnectIpcViewModel): MutableLiveData<MutableList<SadpDeviceInfo?>?> {
            return obj.getDeviceListData()
        }
    }

    init {
        // -1 means no action yet, and new observers receive it as the current value.
        action = MutableLiveData(-1)
        deviceList = lazy {
            val data = MutableLiveData<MutableList<SadpDeviceInfo?>?>()
            data.setValue(ArrayList())
            data
        }
    }
}
