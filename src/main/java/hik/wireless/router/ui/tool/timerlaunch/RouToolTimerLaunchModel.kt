/*
 * Loads and saves the auto-reboot flag through the device API and publishes it in one LiveData
 * shared with the screen. Each call checks network and Wi-Fi first and does nothing if that check
 * fails. Otherwise it shows a loading dialog that the result callback dismisses.
 */
package hik.wireless.router.ui.tool.timerlaunch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import app.span.LoadingDialogManager
import com.hikvision.hikwifi.R.string as StringRes

class RouToolTimerLaunchModel : ViewModel() {

    /**
     * Starts holding null so observers can tell that nothing has been loaded yet.
     */
    private val autoRebootLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().also { it.value = null }
    }
    val autoRebootData: MutableLiveData<Boolean>
        get() = autoRebootLiveData

    fun fetchAutoReboot() {
        if (!AppManager.instance.checkNetworkAndWifi()) return

        LoadingDialogManager.showTop()
        val data = AsyncResult<Boolean>()
        AppManager.instance.deviceApi.getAutoRebootCfg(object : ResultListener<Boolean> {
            override fun onResult(result: AsyncResult<Boolean>?) {
                data.data = result?.data
                // A missing result or code becomes -1, so it is handled as a failure and shows the
                // error instead of posting.
                data.code = result?.code?:-1
                LoadingDialogManager.dismiss()
                if (data.code== 0) {
                    autoRebootLiveData.postValue(data.data)
                    LogUtils.d("getAutoRebootCfg--> success")
                } else AppManager.instance.cfgHelper.showError(data.code,StringRes.com_hint_data_load_fail)
            }
        })
    }

    fun setAutoReboot(enabled: Boolean) {
        if (!AppManager.instance.checkNetworkAndWifi()) return

        LoadingDialogManager.showTop()
        val data = AsyncResult<Int>()
        AppManager.instance.deviceApi.setAutoRebootCfg(enabled, object : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                data.data = result?.data
                data.code = result?.code?:-1
                LoadingDialogManager.dismiss()
                if (data.code == 0) {
                    autoRebootLiveData.value = enabled
                    LogUtils.d("setAutoRebootCfg--> success")
                } else AppManager.instance.cfgHelper.showError(data.code,StringRes.com_hint_save_fail)
                // Re-sends the current value whether the save worked or not, so observers resync
                // the switch; after a failure this is the old confirmed value.
                autoRebootLiveData.postValue(autoRebootLiveData.value)
            }
        })
    }
}
