/*
 * Holds the LED indicator config in one LiveData and reads or writes it through the device API.
 * requestLedInfo replaces the held config with the fetched one on success. setLedEnabled changes
 * only indicatorCfg.enable of the held object in place, and only on success. It reposts the value
 * in every case, including when no request is sent. Observers are therefore told after each
 * attempt and can re-sync with the state actually held.
 */
package hik.wireless.router.ui.tool.led

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import app.span.LoadingDialogManager
import com.hikvision.hikwifi.R.string as StringRes
import hik.wireless.baseapi.entity.LedLightCfg

class RouToolLedModel : ViewModel() {

    /**
     * Starts as a default LedLightCfg so getLedInfo has a value before any fetch.
     */
    private val mLedInfo by lazy {
        MutableLiveData<LedLightCfg>().apply {
            value = LedLightCfg()
        }
    }

    fun getLedInfo(): MutableLiveData<LedLightCfg> {
        return mLedInfo
    }

    /**
     * 获取LED信息
     */
    fun requestLedInfo() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<LedLightCfg>()
        AppManager.deviceApi.getLedLightCfg(object : ResultListener<LedLightCfg> {
            override fun onResult(ret: AsyncResult<LedLightCfg>?) {

                result.data = ret?.data
                // A null result is treated as code -1 and goes down the error path.
                result.code = ret?.code ?: -1
                LoadingDialogManager.dismiss()
                if (result.code != 0) {
                    AppManager.errorCodeHandler.showErrorHint(result.code,StringRes.com_hint_opr_fail)
                } else {
                    mLedInfo.postValue(result.data)
                    LogUtils.d("getLedLightCfg--> success" )
                }
            }
        })
    }

    /**
     * 是否开启亮度LED指示灯
     * @param enable
     */
    fun setLedEnabled(enable: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            //不能发包可以显示上次请求的值进行显示
            mLedInfo.postValue(mLedInfo.value)
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<Int>()
        AppManager.deviceApi.setLedLightCfg(enable, object : ResultListener<Int> {
            override fun onResult(ret: AsyncResult<Int>?) {
                result.code = ret?.code ?: -1
                LoadingDialogManager.dismiss()
                if (result.code != 0) {
                    AppManager.errorCodeHandler.showErrorHint(result.code,StringRes.com_hint_save_fail)
                } else {
                    // Mutates the held object in place; if value or indicatorCfg is null, nothing
                    // changes.
                    mLedInfo.value?.indicatorCfg?.enable = enable
                }
                // 无论成功与否都重新发送当前值，让界面与之保持一致
                mLedInfo.postValue(mLedInfo.value)
                LogUtils.d("setLedLightCfg--> code:"  + result.code)
            }
        })
    }

}
