/*
 * Loads and saves the mesh high belt setting and exposes it as one LiveData. loadHighBeltCfg
 * replaces the held value with the fetched config when the code is 0. saveHighBeltCfg sends the
 * enable flag. On success it writes the flag into the held object in place. It then reposts that
 * object whatever the outcome, so the activity's switch returns to the recorded state. Both calls
 * need network and Wi-Fi and manage the loading dialog around the device call.
 */
package hik.wireless.router.ui.tool.meshtool.belt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import acap.util.AsyncResult
import acap.util.ResultListener

import hik.wireless.baseapi.entity.HighBeltCfg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RouToolMeshHighBeltModel : ViewModel() {

    private val job = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Seeded with a default HighBeltCfg so the observer is never handed null before the first
     * load.
     */
    private val mHighBeltInfo: MutableLiveData<HighBeltCfg> by lazy {
        MutableLiveData<HighBeltCfg>().also {
            it.value = HighBeltCfg()
        }
    }

    private fun getInfoLiveData(): MutableLiveData<HighBeltCfg> {
        return mHighBeltInfo
    }

    fun getHighBeltInfo():MutableLiveData<HighBeltCfg> {
        return getInfoLiveData()
    }

    fun loadHighBeltCfg() {
        if (!AppManager.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<HighBeltCfg>()
        AppManager.deviceApi.fetchHighBeltCfg(
            object : ResultListener<HighBeltCfg> {
                override fun onResult(response: AsyncResult<HighBeltCfg>?) {
                    result.data = response?.data
                    // A null response becomes code -1 and takes the error branch.
                    result.code = response?.code ?: -1
                    LoadingDialogManager.dismiss()
                    if (result.code == 0) {
                        getInfoLiveData().postValue(result.data)
                        LogUtils.d("getMeshHighBeltCfg--> success")
                    } else {
                        AppManager.cfgHelper.showErrorRes(
                            result.code,
                            StringRes.com_hint_data_load_fail
                        )
                    }
                }
            })
    }

    fun saveHighBeltCfg(enable: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            // With no network the unchanged value is posted again, so observers get a fresh
            // notification with the stored state.
            getInfoLiveData().postValue(getInfoLiveData().value)
            return
        }
        LoadingDialogManager.showTop()

        val result = AsyncResult<Int>()
        AppManager.deviceApi.setSwitchEnabled(
            enable, object : ResultListener<Int> {
                override fun onResult(response: AsyncResult<Int>?) {
                    // A null response becomes -1, which counts as a failure.
                    result.code = response?.code ?: -1
                    LoadingDialogManager.dismiss()
                    if (result.code == 0) {
                        // The held object is changed in place. If highBeltModeCfg is null, apply
                        // is skipped and the new flag is not recorded.
                        getInfoLiveData().value?.highBeltModeCfg?.apply {
                            this.enable = enable
                        }
                    } else {
                        // The failure code is passed as a format argument to the failure string.
                        ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail, result.code))
                    }
                    // Posted on both branches. Example: a request to enable that succeeds makes
                    // the activity read true, while a failure leaves the old value, so the switch
                    // stays put.
                    getInfoLiveData().postValue(getInfoLiveData().value)
                    LogUtils.d("setMeshHighBeltCfg--> code:${result.code}")
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the job behind uiScope when the ViewModel is cleared, ending any coroutine
        // started in that scope.
        uiScope.coroutineContext.cancel()
    }
}
