/*
 * Loads the device's access point list on a background thread and publishes it as LiveData for the
 * screen. requestAPList first checks network and Wi-Fi, shows a loading overlay on the main
 * thread, then calls the wifi API on the IO dispatcher. The outcome becomes a code: 0 for a list,
 * the API's last error for null, and -1 for an exception. On the main thread again, the list is
 * posted or a failure toast shows that code, and the overlay is dismissed. All work runs in one
 * scope whose Job is cancelled in onCleared.
 */
package hik.wireless.acap.ui.apmore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R
import app.core.AppManager
import acap.util.AsyncResult as RequestResult
import app.span.LoadingDialogManager as LoadingHelper
import app.span.ToastUtil as ToastHelper

import hik.wireless.baseapi.entity.acap.ApInfoListCfg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPAPMoreViewModel : ViewModel() {
    private val job = Job()
    /**
     * The main dispatcher keeps the loading overlay and toast calls on the UI thread, and only the
     * fetch is moved to IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    val apListData: LiveData<ApInfoListCfg>
        get() {
            return mutableApList
        }

    /**
     * Starts with an empty ApInfoListCfg, so observers get a non-null value before the first
     * request finishes.
     */
    private val mutableApList: MutableLiveData<ApInfoListCfg> by lazy {
        MutableLiveData<ApInfoListCfg>().apply {
            value = ApInfoListCfg()
        }
    }

    fun requestAPList() {
        // If the check fails, nothing is shown and no request is made.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingHelper.showTop()
            val result = RequestResult<ApInfoListCfg>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.getWifiApi().getApList()
                    if (result.data != null) {
                        LogUtils.d("requestAPList ret data is not null")
                        result.code = 0
                    } else {
                        LogUtils.d("requestAPList ret data is null")
                        result.code = AppManager.instance.getWifiApi().getLastError()
                    }
                } catch (e: Exception) {
                    LogUtils.e("requestAPList error: ${e.fillInStackTrace()}")
                    // -1 marks a thrown exception, unlike codes taken from getLastError.
                    result.code = -1
                }
            }

            // a code of 0 means the list was loaded
            if (result.code == 0) {
                mutableApList.postValue(result.data)
            } else {
                LogUtils.e("getApList fail --> code:${result.code}")
                // The failure code goes into the string, so a crash shows as -1 and an API error
                // shows its own value.
                ToastHelper.showFailText(Utils.getApp().getString(R.string.com_hint_data_load_fail, result.code))
            }
            LoadingHelper.dismiss()
        }

    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

}
