/*
 * Holds the device information, cloud configuration and device name that the tool screens display,
 * and loads or changes them through AppManager.deviceApi. Each request method first checks network
 * and Wi-Fi and then shows a loading dialog. In the asynchronous callback it dismisses the dialog,
 * then posts the new value into its LiveData when the code is 0, or reports the error otherwise.
 * Screens observe the LiveData properties, so they refresh when a request succeeds without needing
 * a direct callback from the view model.
 */
package hik.wireless.router.ui.tool.info

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.EzvizCfg
import hik.wireless.baseapi.entity.acap.DeviceInfo

class RouToolDevInfoViewModel : ViewModel() {

    /**
     * Each function returns the same LiveData as the matching public property, and the request
     * callbacks use them to reach the enclosing instance.
     */
    companion object {
        fun devInfoLiveDataOf(viewModel: RouToolDevInfoViewModel): MutableLiveData<DeviceInfo> {
            return viewModel.devInfoMutable
        }

        fun ezvizCfgLiveDataOf(viewModel: RouToolDevInfoViewModel): MutableLiveData<EzvizCfg> {
            return viewModel.ezvizCfgMutable
        }

        fun devNameLiveDataOf(viewModel: RouToolDevInfoViewModel): MutableLiveData<String> {
            return viewModel.devNameMutable
        }
    }

    /**
     * Each LiveData is created on first access with a default value already set, so an observer
     * attached before any request first receives an empty DeviceInfo, EzvizCfg or empty string
     * rather than nothing.
     */
    private val devInfoHolder = lazy { MutableLiveData<DeviceInfo>().apply { value = DeviceInfo() } }
    val devInfoLiveData: MutableLiveData<DeviceInfo> get() = devInfoMutable
    private val devInfoMutable get() = devInfoHolder.value

    private val ezvizCfgHolder = lazy { MutableLiveData<EzvizCfg>().apply { value = EzvizCfg() } }
    val ezvizCfgLiveData: MutableLiveData<EzvizCfg> get() = ezvizCfgMutable
    private val ezvizCfgMutable get() = ezvizCfgHolder.value

    private val devNameHolder = lazy { MutableLiveData<String>().apply { value = "" } }
    val devNameLiveData: MutableLiveData<String> get() = devNameMutable
    private val devNameMutable get() = devNameHolder.value

    fun requestDevDetail() {
        // Without network and Wi-Fi the call returns at once, so no loading dialog is shown and
        // the current value stays unchanged.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<DeviceInfo>()
        AppManager.deviceApi.getDeviceInfo(object : ResultListener<DeviceInfo> {
            override fun onResult(devInfo: AsyncResult<DeviceInfo>) {
                LogUtils.d("requestDevDetail getDeviceInfo devInfo --> $devInfo")
                result.data = devInfo.data
                result.code = devInfo.code
                // The loading dialog is dismissed before the branch so that it closes on both
                // success and failure.
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    // postValue can be called from any thread and delivers the value on the main
                    // thread, where the observing screens redraw.
                    devInfoLiveDataOf(this@RouToolDevInfoViewModel).postValue(result.data)
                } else {
                    LogUtils.e("requestDevDetail error code --> ${result}.code")
                    AppManager.cfgHelper.showError(result.code, StringRes.com_hint_data_load_fail)
                }
            }
        })
    }

    fun requestEzvizParam() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<EzvizCfg>()
        AppManager.deviceApi.getEzvizCfg(object : ResultListener<EzvizCfg> {
            override fun onResult(ezvizCfg: AsyncResult<EzvizCfg>) {
                LogUtils.d("requestEzvizParam getEzvizCfg ezvizCfg --> $ezvizCfg")
                result.data = ezvizCfg.data
                result.code = ezvizCfg.code
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    ezvizCfgLiveDataOf(this@RouToolDevInfoViewModel).postValue(result.data)
                } else {
                    LogUtils.e("reqeustEzvizParam error code --> ${result}.code")
                    AppManager.cfgHelper.showError(result.code, StringRes.com_hint_data_load_fail)
                }
            }
        })
    }

    fun requestModifyDevName(name: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<Int>()
        AppManager.deviceApi.setDeviceName(name, object : ResultListener<Int> {
            override fun onResult(retValue: AsyncResult<Int>) {
                LogUtils.d("requestModifyDevName setDeviceName result --> $retValue")
                result.data = retValue.data
                result.code = retValue.code
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    // On success the name that was sent, not anything returned by the device, is
                    // posted as the new device name.
                    devNameLiveDataOf(this@RouToolDevInfoViewModel).postValue(name)
                } else {
                    LogUtils.e("requestModifyDevName fail --> code:${result.code}")
                    val app: Application = Utils.getApp()
                    // Unlike the two loaders, this failure path shows a toast with the result code
                    // formatted into com_hint_opr_fail instead of calling cfgHelper.showError.
                    ToastUtil.showFailText(app.getString(StringRes.com_hint_opr_fail, result.code))
                }
            }
        })
    }
}
