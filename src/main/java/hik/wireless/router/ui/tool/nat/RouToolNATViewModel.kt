/*
 * Reads and changes the router's hardware NAT setting. requestNatModeInfo fetches the setting and
 * publishes it to natModeLiveData on code 0, or shows a toast with the code on failure.
 * setNatModeEnabled reads the current settings first. SetNatCallback then changes only the enabled
 * flag on that object and sends the whole object back, so the other fields keep the values the
 * device just returned. A successful write does not update natModeLiveData; it changes only when
 * requestNatModeInfo runs again.
 */
package hik.wireless.router.ui.tool.nat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import acap.util.AsyncResult
import acap.util.ResultListener
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.NATModeInfo

class RouToolNATViewModel : ViewModel() {

    /**
     * Returns the same instance as natModeLiveData.
     */
    fun getNatModeInfoData(): MutableLiveData<NATModeInfo> = natModeLiveData

    fun requestNatModeInfo() {
        val app = AppManager.instance
        if (!app.checkNetworkAndWifi()) return
        val result = AsyncResult<NATModeInfo>()
        LoadingDialogManager.showTop()
        app.getDeviceApi().getNatModeInfo(
            object : ResultListener<NATModeInfo> {
                override fun onResult(response: AsyncResult<NATModeInfo>?) {
                    result.data = response?.data
                    // A null response becomes code -1 with no data, which takes the failure branch
                    // and shows a toast.
                    result.code = response?.code ?: -1
                    LoadingDialogManager.dismiss()
                    when (result.code) {
                        0 -> {
                            natModeLiveData.postValue(result.data)
                            LogUtils.d("requestNATModeInfo  success")
                        }
                        else -> {
                            LogUtils.e("requestBridgeDetails fail code --> ${result.code}")
                            ToastUtil.showFailText(
                                Utils.getApp().getString(
                                    StringRes.com_hint_data_load_fail,
                                    result.code
                                )
                            )
                        }
                    }
                }
            })
    }

    fun setNatModeEnabled(enabled: Boolean) {
        val app = AppManager.instance
        if (!app.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        // Receives the data and code of the write; only the code is read afterwards.
        val result = AsyncResult<Any>()
        app.getDeviceApi().getNatModeInfo(SetNatCallback(enabled, result))
    }

    // Reads the current NAT settings, switches the flag and writes them back
    private class SetNatCallback(
        internal val enabled: Boolean,
        private val asyncResult: AsyncResult<Any>
    ) :
        ResultListener<NATModeInfo> {

        override fun onResult(result: AsyncResult<NATModeInfo>) {
            val model = result.data
            // If the read fails or returns no data, the dialog is closed, the error handler
            // reports the code and nothing is written.
            if (result.code != 0 || model == null) {
                LoadingDialogManager.dismiss()
                AppManager.instance
                    .getErrorHandler().handleError(result.code, StringRes.com_hint_opr_fail)
                return
            }
            // If natModeInfo is null, the flag is left unchanged but the object is still sent
            // back.
            model.natModeInfo?.isEnabled = enabled
            // The dialog is closed before the write is sent, so the write runs without a loading
            // dialog.
            LoadingDialogManager.dismiss()
            AppManager.instance.getDeviceApi().setNatModeInfo(model,
                object : ResultListener<Int> {
                    override fun onResult(r: AsyncResult<Int>) {
                        asyncResult.data = r.data
                        asyncResult.code = r.code

                        when (asyncResult.code) {
                            0 -> {
                                LogUtils.d("setNATModeInfo success ")
                                // On success, the new enabled value is passed to setAppDataLoaded.
                                AppManager.instance.setAppDataLoaded(enabled)
                            }
                            else -> AppManager.instance
                                .getErrorHandler().handleError(asyncResult.code, StringRes.com_hint_opr_fail)
                        }
                    }
                })
        }
    }

    /**
     * Seeded with null; the activity's observer skips null values.
     */
    private val natModeInfoLazy = lazy {
        MutableLiveData<NATModeInfo>().apply {
            value = null
        }
    }

    val natModeLiveData: MutableLiveData<NATModeInfo> by natModeInfoLazy

}
