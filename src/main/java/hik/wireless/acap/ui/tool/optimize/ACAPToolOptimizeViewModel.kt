/*
 * Reads and writes the Wi-Fi optimize setting for the switch screen. Each call runs its network
 * work on Dispatchers.IO inside a main-thread scope and shows a loading dialog around it.
 * loadOptimize posts the fetched WifiOptimize into optimizeData, which the activity observes.
 * setOptimize sends a new enabled flag and reports failures through the config helper. Both return
 * at once when AppManager.checkNetworkAndWifi is false, and onCleared cancels the scope.
 */
package hik.wireless.acap.ui.tool.optimize

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R
import app.span.LoadingDialogManager as LoadingHelper
import app.span.ToastUtil
import hik.wireless.baseapi.entity.acap.WifiOptimize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolOptimizeViewModel : ViewModel() {
    /**
     * A SupervisorJob keeps a failure in one launched coroutine from cancelling the others in this
     * scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * The LiveData is created on first access. Its value is explicitly set to null, so observers
     * get null first.
     */
    private val wifiOptimizeLazy = lazy {
        MutableLiveData<WifiOptimize>().apply {
            value = null
        }
    }
    private val optimizeLiveData: MutableLiveData<WifiOptimize> by wifiOptimizeLazy
    val optimizeData: MutableLiveData<WifiOptimize>
        get() {
            return optimizeLiveData
        }

    fun loadOptimize() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch { //thread to main
            LoadingHelper.showTop()
            // The result is written on the IO thread and read back on main. withContext suspends
            // until the block finishes, so the reads come after the writes.
            val result: AsyncResult<WifiOptimize> = AsyncResult()
            withContext(Dispatchers.IO) { //thread to io
                try {
                    val data: WifiOptimize? = AppManager.getWifiApi().wifiOptimize
                    result.data = data
                    // A null fetch takes the code from getLastError. If that code is 0, the
                    // success branch runs and posts null, which unchecks the switch.
                    if (result.data != null) {
                        result.code = 0
                    } else {
                        result.code = AppManager.getWifiApi().getLastError()
                    }
                } catch (ex: Exception) {
                    // Any exception becomes code -1, which the toast below shows.
                    result.code = -1
                }
            }
            LoadingHelper.dismiss()
            if (result.code == 0) {
                LogUtils.i("getOptimize success ")
                // postValue hands the value to the main thread, and observers see it on a later
                // loop pass.
                optimizeLiveData.postValue(result.data)
            } else {
                LogUtils.e("getOptimize fail code --> " + result.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_data_load_fail,
                        result.code
                    )
                )
            }
        }
    }

    fun setOptimize(optimize: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        // A fresh WifiOptimize is built with only the enabled flag set. Its other fields keep
        // whatever defaults its constructor gives.
        val wifiOptimize = WifiOptimize()
        wifiOptimize.setEnabled(optimize)
        LoadingHelper.showTop()
        val result: AsyncResult<Any> = AsyncResult()
        scope.launch {
            LoadingHelper.showTop()
            withContext(Dispatchers.IO) {
                try {
                    // The API's return value is used directly as the status code, with 0 meaning
                    // success.
                    result.code = AppManager.getWifiApi().setWifiOptimize(wifiOptimize)
                } catch (ex: Exception) {
                    result.code = -1
                }
                LogUtils.d("setOptimize result --> " + result.code)
            }
            LoadingHelper.dismiss()
            if (result.code == 0) {
                LogUtils.i("setOptimize success ")
            } else {
                LogUtils.e("setOptimize fail code --> " + result.code)
                // On failure the helper shows the error code with a generic failure text. Nothing
                // reloads the setting, so the switch keeps the user's position.
                AppManager.getCfgHelper()
                    .showError(result.code, R.string.com_hint_opr_fail)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the context's job stops any coroutines still running in this scope once the
        // ViewModel is cleared.
        scope.coroutineContext.cancel()
    }
}
