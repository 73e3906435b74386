/*
 * Holds the state for a Wi-Fi speed-up screen. requestWifiQuality asks the device API for a
 * quality reading and publishes it through wifiQualityLive, or publishes null on failure.
 * setWifiSpeedUp starts the speed-up call and sets action to 1 two seconds after its callback.
 * Both methods open a top loading dialog that their callbacks close. Coroutines run in a
 * main-dispatcher scope that onCleared cancels, so a pending delay is dropped if the model is
 * cleared first.
 */
package hik.wireless.router.ui.tool.speedup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import app.util.AppLog
import app.span.LoadingDialogManager
import com.hikvision.hikwifi.R.string as StringRes
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.WifiQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolSpeedUpViewModel : ViewModel() {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at 0 and is only set to 1 by setWifiSpeedUp, which observers read as "speed-up
     * finished".
     */
    val action=MutableLiveData(0)



    /**
     * Built on first access with an empty WifiQuality, so the first observer gets a non-null
     * default before any reply arrives.
     */
    private val wifiQualityLazy = lazy { MutableLiveData<WifiQuality>().apply { value = WifiQuality() } }
    private val wifiQuality: MutableLiveData<WifiQuality> get() = wifiQualityLazy.value
    val wifiQualityLive: MutableLiveData<WifiQuality> get() = wifiQuality

    fun requestWifiQuality() {
        val result = AsyncResult<WifiQuality>()
        LoadingDialogManager.showTop()

        AppManager.instance.deviceApi.queryWifiQuality(object : ResultListener<WifiQuality> {
            override fun onResult(asyncResult: AsyncResult<WifiQuality>?) {
                LoadingDialogManager.dismiss()
                result.data = asyncResult?.data
                // A null callback result becomes code -1, which takes the failure branch.
                result.code = asyncResult?.code ?: -1
                if (result.code == 0) {//success
                    wifiQuality.postValue(result.data)
                } else {//fail
                    // Null, unlike the default value, tells observers the load failed.
                    wifiQuality.postValue(null)
                    LogUtils.e("requestWifiQuality error code : ${result.code}")
                    AppManager.instance.cfgHelper
                            .handleError(result.code, StringRes.com_hint_data_load_fail)
                }

            }
        })
    }


    fun setWifiSpeedUp() {
        LoadingDialogManager.showTop()
        AppManager.instance.deviceApi.speedUpWifi(object : ResultListener<Int> {
            override fun onResult(asyncResult: AsyncResult<Int>?) {
                AppLog.debug("setWifiSpeedUp result ： " + asyncResult)

                // The result code is not checked, so completion is reported after the delay
                // whatever the reply.
                scope.launch {
                    // wait two seconds off the main thread before reporting completion
                    withContext(Dispatchers.IO) {
                        delay(2000)
                    }
                    LoadingDialogManager.dismiss()
                    action.postValue(1)
                }
            }
        })
    }


    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }


}
