/*
 * Keeps the check result in a lazily created LiveData that starts with an empty SecurityCheck and
 * refreshes it from the device API. Without network and WiFi the load returns early. Otherwise it
 * shows a loading dialog, requests the config, dismisses the dialog on reply, and then either
 * posts the data or shows an error.
 */
package hik.wireless.router.ui.tool.security

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.SecurityCheck

class RouToolSecurityCheckModel : ViewModel() {

    /**
     * The LiveData is created on first access, and both getters return this same instance.
     */
    private val securityInfo = lazy {
        MutableLiveData<SecurityCheck>().apply {
            value = SecurityCheck()
        }
    }

    fun getSecurityCheck(): MutableLiveData<SecurityCheck> {
        return securityInfo.value
    }

    fun loadSecurityCheck() {
        // When this check fails, nothing is posted and observers keep the previous value.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val callback = AsyncResult<SecurityCheck>()
        AppManager.deviceApi.getSafeCheckCfg(object : ResultListener<SecurityCheck> {
            override fun onResult(result: AsyncResult<SecurityCheck>?) {
                callback.data = result?.data
                // A null result becomes code -1, which sends it to the error branch.
                callback.code = result?.code ?: -1
                LoadingDialogManager.dismiss()
                if (callback.code == 0) {
                    // postValue can be called from any thread, unlike setValue.
                    getSecurityInfo().postValue(callback.data)
                    LogUtils.d("getAutoRebootCfg--> success")
                } else {
                    AppManager.cfgHelper.showError(callback.code, StringRes.com_hint_data_load_fail)
                }
            }
        })
    }

    private fun getSecurityInfo(): MutableLiveData<SecurityCheck> {
        return securityInfo.value
    }

}
