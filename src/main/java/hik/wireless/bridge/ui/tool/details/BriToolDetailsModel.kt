/*
 * Fetches the bridge device's details and renames the device through AppManager, and exposes the
 * results as LiveData for the UI. Each request first checks Wi-Fi, then launches on a main-thread
 * scope that shows a loading dialog. It runs the blocking AppManager calls on the IO dispatcher
 * and dismisses the dialog before acting on the result code. A code of 0 posts the new value, and
 * any other code, including -1 for a thrown exception, shows a failure toast carrying that code.
 * The scope lives until onCleared cancels it.
 */
package hik.wireless.bridge.ui.tool.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils

import app.core.AppManager
import acap.util.AsyncResult
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.hikvision.hikwifi.R.string as StringRes

import hik.wireless.baseapi.entity.acap.DeviceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolDetailsModel : ViewModel() {

    /**
     * The SupervisorJob keeps one failed request from cancelling the other coroutines in this
     * scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Starts with an empty DeviceInfo, so an observer receives that default as soon as it
     * subscribes, before any request completes.
     */
    private val mBridgeDetails by lazy {
        MutableLiveData<DeviceInfo>().apply {
            value = DeviceInfo()
        }
    }
    private val mDevName by lazy {
        MutableLiveData<String>().apply {
            value = ""
        }
    }

    val bridgeDetailsLiveData: MutableLiveData<DeviceInfo>
        get() = mBridgeDetails

    val devNameLiveData: MutableLiveData<String>
        get() = mDevName

    /**
     * Without Wi-Fi it only shows a toast and returns, so no loading dialog appears and no request
     * is made.
     */
    fun requestBridgeDetails() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()
            val asyncResult = AsyncResult<DeviceInfo>()
            withContext(Dispatchers.IO) {
                try {
                    asyncResult.data = AppManager.getInstance().deviceInfo
                    // the request's result code is read back separately
                    asyncResult.code = AppManager.getInstance().lastErrorCode
                    LogUtils.d("requestBridgeDetails ret code --> ${asyncResult.code}")
                } catch (e: Exception) {
                    // -1 stands for any thrown exception and sends control to the failure branch
                    // below.
                    asyncResult.code = -1
                    LogUtils.e("requestBridgeDetails Exception error -->  ${e.fillInStackTrace()}")
                }
            }
            // Dismissed on both paths, before the result code is inspected.
            LoadingDialogManager.dismiss()
            if (asyncResult.code == 0) {
                LogUtils.i("requestBridgeDetails success ")
                mBridgeDetails.postValue(asyncResult.data)
            } else {
                LogUtils.e("requestBridgeDetails fail code --> ${asyncResult.code}")
                // The code is passed as a format argument, so if lastErrorCode returned 5, the
                // toast message includes 5.
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail,
                        asyncResult.code
                    )
                )
            }
        }
    }

    fun requestModifyDevName(name: String) {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()
            val asyncResult = AsyncResult<Any?>()
            withContext(Dispatchers.IO) {
                try {
                    asyncResult.code =
                        AppManager.getInstance().modifyDevName(name)
                    // Success is judged by lastErrorCode read after the call, which replaces the
                    // value returned by modifyDevName.
                    asyncResult.code = AppManager.getInstance().lastErrorCode
                    AppLog.debug("requestModifyDevName ret code --> ${asyncResult.code}")
                } catch (e: Exception) {
                    asyncResult.code = -1
                    LogUtils.e("requestModifyDevName Exception error --> ${e.fillInStackTrace()}")
                }
            }
            LoadingDialogManager.dismiss()
            if (asyncResult.code == 0) {
                // Observers of devNameLiveData receive the new name only when the rename succeeds.
                mDevName.postValue(name)
            } else {
                LogUtils.e("requestModifyDevName fail --> code:${asyncResult.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_opr_fail,
                        asyncResult.code
                    )
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope cancels any request coroutine still running once the ViewModel is
        // discarded.
        scope.coroutineContext.cancel()
    }
}
