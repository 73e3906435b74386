/*
 * Holds the device's Smart QoS configuration for a screen and moves it to and from the device.
 * loadQosConfig checks the network, shows a loading dialog and asks deviceApi for the
 * configuration. On code 0 it posts the result into the LiveData that qosInfo exposes, and
 * otherwise it shows an error. saveQosConfig sends a configuration back, and SaveQosCallback
 * closes the dialog and shows either a success toast or the error.
 */
package hik.wireless.router.ui.tool.meshtool.qos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.SmartQosParaCfg

class RouToolMeshQosModel : ViewModel() {
    /**
     * Created on first access and seeded with a default SmartQosParaCfg, so observers get a
     * non-null value before any load completes.
     */
    private val mMeshQosInfo: MutableLiveData<SmartQosParaCfg> by lazy {
        MutableLiveData<SmartQosParaCfg>().apply {
            value = SmartQosParaCfg()
        }
    }

    /**
     * Returns the mutable LiveData itself, so callers can both observe it and set it.
     */
    val qosInfo get() = mMeshQosInfo

    // 获取qos信息
    fun loadQosConfig() {
        // When the check fails the method returns at once, with no loading dialog and no request.
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        AsyncResult<SmartQosParaCfg>().let { ar ->
            AppManager.instance.deviceApi.getSmartQosCfg(object : ResultListener<SmartQosParaCfg> {
                override fun onResult(result: AsyncResult<SmartQosParaCfg>?) {
                    ar.data = result?.data
                    // A null response becomes code -1, which takes the error branch below.
                    ar.code = result?.code ?: -1
                    LoadingDialogManager.dismiss()
                    if (ar.code == 0) {
                        // postValue may be called from any thread, so this works whichever thread
                        // runs the listener.
                        mMeshQosInfo.postValue(ar.data)
                        LogUtils.d("getLedLightCfg--> success")
                    } else {
                        AppManager.instance.cfgHelper.showErrorCode(ar.code, StringRes.com_hint_data_load_fail)
                    }
                }
            })
        }
    }

    // 保存qos信息
    fun saveQosConfig(qosCfg: SmartQosParaCfg) {
        if (AppManager.instance.checkNetworkAndWifi()) {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Int>()
            // The loading dialog shown above is closed only by SaveQosCallback.onResult.
            AppManager.instance.deviceApi.setSmartQosCfg(qosCfg, SaveQosCallback(result))
        }
    }

    /**
     * As a nested, non-inner class it holds no reference to the model. It copies the response into
     * the holder it was given and reports success or failure to the user.
     */
    class SaveQosCallback internal constructor(private val result: AsyncResult<Int>) : ResultListener<Int> {

        override fun onResult(asyncResult: AsyncResult<Int>?) {
            result.data = asyncResult?.data
            // A null response is treated as code -1 and reported with the operation-failed text.
            result.code = asyncResult?.code ?: -1
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                LogUtils.d("getLedLightCfg--> success")
                ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_save_success))
            } else {
                AppManager.instance.cfgHelper.showErrorCode(result.code, StringRes.com_hint_opr_fail)
            }
        }
    }
}
