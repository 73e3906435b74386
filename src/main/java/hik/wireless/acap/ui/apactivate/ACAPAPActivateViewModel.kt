/*
 * Runs the AP activation call off the main thread and reports success through a LiveData that the
 * activity observes. The work runs in scope, which onCleared cancels.
 */
package hik.wireless.acap.ui.apactivate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import acap.util.AsyncResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件概述：AP激活
 */
class ACAPAPActivateViewModel : ViewModel() {
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at -1 so observers see a non-success value; afterwards it only receives 0, since data
     * is posted only when the call returned 0.
     */
    private val mActivate: MutableLiveData<Int> by lazy{
        MutableLiveData<Int>().apply {
            value= -1 //0成功
        }
    }

    //激活AP
    fun activateAP(){
        // Returns without launching anything, so no loading dialog appears.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()
            val ret = AsyncResult<Int>()
            withContext(Dispatchers.IO) {
                try {
                    val curLogin = AppManager.getCurLogin()
                    val deviceModel = curLogin?.devBean?.deviceModel ?: ""
                    // The current device model, or an empty string when there is no login or
                    // device, is passed as both arguments.
                    var activateRet = AppManager.getWifiApi().activateAllAp(deviceModel, deviceModel)
                    ret.data=activateRet
                    // A nonzero return is reported with getLastError's code rather than the return
                    // value itself; a thrown exception is reported as -1.
                    if(activateRet != 0){
                        ret.code = AppManager.getWifiApi().getLastError()
                        AppLog.debug("activateAP ret data is not 0: ret.code${ret.code}")
                    }else{
                        // Success waits 2 seconds on the IO dispatcher before the result reaches
                        // the UI.
                        delay(2000)
                        AppLog.debug("activateAP success")
                        ret.code = 0
                    }
                } catch (e: Exception) {
                    LogUtils.e("activateAP Exception error: ${e.fillInStackTrace()}")
                    ret.code = -1
                }
            }

            if (ret.code == 0) {
                mActivate.postValue(ret.data)
            } else {
                LogUtils.e("activateAP fail --> code:${ret.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_activate_fail, ret.code))
            }
            // Runs after either branch, so the loading dialog closes on both success and failure.
            LoadingDialogManager.dismiss()
        }
    }

    //订阅观察
    fun getActivateResult(): MutableLiveData<Int> = mActivate

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }
}
