/*
 * Holds the access point list and the activation state for the activation screen, and runs the
 * network calls behind them. Both getApList and activateAllAP launch on a main-thread scope and
 * show a loading dialog. They then run the blocking wifiApi call on the IO dispatcher into an
 * AsyncResult, dismiss the dialog and publish the outcome through LiveData, recording -1 for any
 * exception. Each returns at once if the network and Wi-Fi check fails. onCleared cancels the
 * scope's Job, which stops any request still running.
 */
package hik.wireless.acap.ui.init.ap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager as LoadingUtil
import app.span.ToastUtil
import app.core.AppManager
import acap.util.AsyncResult
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.acap.ApInfoListCfg.ApInfoListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPInitAPModel : ViewModel() {
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // action
    val action = MutableLiveData<Int>(0)

    // 激活的ap列表
    private val mDeviceList: MutableLiveData<List<ApInfoListBean.ApInfoBean>> by lazy {
        // The first read of apListData builds this holder and starts a fetch, so the list loads as
        // soon as something observes it.
        MutableLiveData<List<ApInfoListBean.ApInfoBean>>().also {
            getApList()
        }
    }
    val apListData: LiveData<List<ApInfoListBean.ApInfoBean>>
        get() = mDeviceList

    // 是否所有设备都已经被激活
    private val mApActivate: MutableLiveData<Boolean> by lazy {
        // Starts false, so the button first offers batch activation.
        MutableLiveData<Boolean>().apply { value = false }
    }
    val activateFlagData: MutableLiveData<Boolean>
        get() = mApActivate

    fun activateAllAP() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        // The flag becomes true before the request is sent and is set back to false only on
        // failure, so a successful run leaves the button in its completion state.
        mApActivate.postValue(true)
        scope.launch {
            LoadingUtil.showTop()
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // Uses the device model of the temporary login when one exists, and otherwise
                    // that of the current login; a missing bean gives an empty string. The same
                    // value is passed as both arguments.
                    val psd = if (AppManager.instance.tempLogin != null) {
                        AppManager.instance.tempLogin?.devBean?.deviceModel ?: ""
                    } else {
                        AppManager.instance.curLogin?.devBean?.deviceModel ?: ""
                    }
                    delay(1000)
                    result.code = AppManager.instance.wifiApi.activateAllAp(psd, psd)
                    LogUtils.d("activateAllDev --> code:${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingUtil.dismiss()
            // On failure the list is reloaded, so the rows show their real state, and the code is
            // put into the toast message.
            if (result.code == 0) {
                action.postValue(1)
            } else {
                mApActivate.postValue(false)
                action.postValue(0)
                getApList()
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_activate_fail, result.code))
                LogUtils.e("activateAllDev fail --> code:${result.code}")
            }
        }
    }

    fun getApList() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingUtil.showTop()
            val result = AsyncResult<List<ApInfoListBean.ApInfoBean>>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.instance.wifiApi.getApList()?.apListCfg?.apInfoList
                            ?: ArrayList()
                    // An empty list counts as a failure and takes the API's last error code; if
                    // that code is 0, the empty list is still posted.
                    if (CollectionUtils.isEmpty(result.data)) {
                        result.code = AppManager.instance.wifiApi.getLastError()
                    } else {
                        LogUtils.d("getApList --> ${result.data}")
                        result.code = 0
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingUtil.dismiss()
            if (result.code == 0) {
                mDeviceList.postValue(result.data)
            } else {
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_get_data_fail, result.code))
                LogUtils.e("getApList fail --> code:${result.code}")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }
}
