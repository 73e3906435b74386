/*
 * Holds the router's Wi-Fi strength settings in LiveData and calls the device API to load and save
 * them. fetchStrength posts a successful result to the LiveData the activity observes.
 * saveStrength builds a fresh bean from the chosen level strings and the last loaded 5G level,
 * then reports the outcome with a toast or hint. Both return without a request when the network
 * and Wi-Fi check fails, and each shows a loading dialog that its callback dismisses.
 */
package hik.wireless.router.ui.tool.signal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import app.sadp.SadpDevJsonInfo as SadpInfoItem
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.bean.WifiStrengthBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RouToolSignalIntensityViewModel : ViewModel() {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Starts with an empty bean so observers get a non-null value before any fetch completes;
     * saveStrength reads the latest value to decide the 5G level.
     */
    private val mStrengthCfg : MutableLiveData<WifiStrengthBean> by lazy {
        MutableLiveData<WifiStrengthBean>().also {
            it.value = WifiStrengthBean()
        }
    }

    fun getStrengthData() : MutableLiveData<WifiStrengthBean>{
        return mStrengthCfg
    }

    fun fetchStrength() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        val result = AsyncResult<WifiStrengthBean>()
        LoadingDialogManager.showTop()
        AppManager.instance.deviceApi.getWifiStrength(object :ResultListener<WifiStrengthBean>{
            override fun onResult(j: AsyncResult<WifiStrengthBean>?) {
                // The loading dialog is dismissed before the code is checked, so it closes on
                // success and failure alike.
                LoadingDialogManager.dismiss()
                result.data = j!!.data
                result.code =  j?.code ?: -1
                if (result.code == 0) {
                    // postValue is used because the listener may be called off the main thread;
                    // the activity's observer then receives the new bean.
                    mStrengthCfg.postValue(result.data)
                } else {
                    AppManager.instance.cfgHelper.showHint(result.code, StringRes.com_hint_data_load_fail)
                }
            }
        })
    }

    fun saveStrength(progress24g: String, progress5g: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }

        val result = AsyncResult<Int>()
        // Not cancelable, so the user cannot dismiss it during the save; the callback dismisses it
        // after showing the result.
        LoadingDialogManager.showTopResCancelable(false, StringRes.com_loading_wifi_connect)
        val bean = WifiStrengthBean()
        bean.setPowerLevel24(progress24g)
        val value = mStrengthCfg.value
        // If the last loaded bean had no 5G level, an empty 5G level is sent whatever the 5G bar
        // shows.
        if (value?.getPowerLevel58()?.isEmpty()!!) {
            bean.setPowerLevel58("")
        }else{
            bean.setPowerLevel58(progress5g)
        }
        val sadpInfo: SadpInfoItem? = AppManager.instance.getCurLogin()
        // The old-device flag is set only when localType is 6 and the device description appears
        // inside the com_td_error_dev2_des string.
        if (sadpInfo?.devBean?.localType?.toInt() == 6){
            val signal_dev2_des = com.blankj.utilcode.util.Utils.getApp().getString(StringRes.com_td_error_dev2_des)
            val deviceDesc = AppManager.instance.getCurLogin()?.devBean?.deviceDesc ?:" "
            if (signal_dev2_des.contains(deviceDesc)){
                bean.setOldDevType(1)
            }
        }
        AppManager.instance.deviceApi.setWifiStrength(bean, object : ResultListener<Int> {
            override fun onResult(j: AsyncResult<Int>?) {
                result.data = j!!.data
                result.code = j?.code ?: -1
                // 84 and 85 are also treated as a successful save
                if (result.code == 0 || result.code == 84 || result.code == 85) {
                    LogUtils.d("setWifiStrength success code --> ${result.code}")
                    ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                }else{
                    LogUtils.d("setWifiStrength fail code --> ${result.code}")
                    AppManager.instance.cfgHelper.showHint(result.code, StringRes.com_hint_opr_fail)
                }
                LoadingDialogManager.dismiss()
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope's SupervisorJob when the view model is destroyed.
        scope.coroutineContext.cancel()
    }
}
