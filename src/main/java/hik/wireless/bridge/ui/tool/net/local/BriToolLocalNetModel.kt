/*
 * A ViewModel that reads and writes a bridge's LAN IP address settings through AppManager's
 * routerApi and also loads its WAN config and WAN info, exposing each as LiveData that starts out
 * holding an empty object. Each request checks for Wi-Fi first, then runs on a Main-dispatcher
 * scope, with the router calls moved to the IO dispatcher and a top loading dialog shown until
 * they finish. A failure shows a toast that includes the result code. requestSetLanInfo sends
 * whatever IPAddress the LAN LiveData holds, so that value should first be loaded by
 * requestLanInfo or edited by the UI. onCleared cancels the scope.
 */
package hik.wireless.bridge.ui.tool.net.local

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriToolLocalNetModel : ViewModel() {

    /**
     * A SupervisorJob keeps one failed request from cancelling the other requests launched in the
     * same scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Seeding the LiveData with an empty IPAddress means observers never receive null before the
     * first load.
     */
    private val mLanCfg by lazy {
        MutableLiveData<IPAddress>().apply {
            value = IPAddress()
        }
    }

    private val mWanCfg by lazy {
        MutableLiveData<WanCfg>().apply {
            value = WanCfg()
        }
    }

    private val mWanInfo by lazy {
        MutableLiveData<WanInfo>().apply {
            value = WanInfo()
        }
    }

    fun getLanConfig(): MutableLiveData<IPAddress> {
        return mLanCfg
    }

    fun getWanConfig(): MutableLiveData<WanCfg> {
        return mWanCfg
    }

    fun getWanInfoData(): MutableLiveData<WanInfo> {
        return mWanInfo
    }

    fun requestLanInfo() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()
            val lanRet = AsyncResult<IPAddress>()
            // These defaults survive if a call throws, so an exception posts empty WAN objects.
            var tmpWanConfig = WanCfg()
            var tmpWanInfo = WanInfo()
            withContext(Dispatchers.IO) {
                try {
                    val wanCfg = AppManager.instance.routerApi.getWanCfg(2)
                    tmpWanConfig = wanCfg ?: WanCfg()
                    LogUtils.d("requestLanInfo getWanCfg --> $tmpWanConfig")
                    // WAN info is fetched only when the connection type is "staticIP". For any
                    // other type an empty WanInfo is posted.
                    if (tmpWanConfig.connectType == "staticIP") {
                        LogUtils.d("requestLanInfo getWanCfg static ip")
                        val wanInfo = AppManager.instance.routerApi.getWanInfo(2)
                        if (wanInfo != null) {
                            LogUtils.d("requestLanInfo wanInfo --> $wanInfo")
                            tmpWanInfo = wanInfo
                        }
                    }
                    // The code checked below comes from saveConfig, not from this read.
                    lanRet.data = AppManager.instance.routerApi.getIpAddress(1)
                    lanRet.code = AppManager.instance.routerApi.saveConfig()
                    AppLog.debug("requestLanInfo ret code --> ${lanRet.code}")
                } catch (e: Exception) {
                    // Any exception maps to -1, and that value appears in the failure toast.
                    lanRet.code = -1
                    LogUtils.e("requestLanInfo Exception error --> ${e.fillInStackTrace()}")
                }
            }
            // The WAN values are posted whether or not the LAN part succeeded.
            mWanCfg.postValue(tmpWanConfig)
            mWanInfo.postValue(tmpWanInfo)
            LoadingDialogManager.dismiss()
            // Only code 0 counts as success. For example, a code of 3 shows the load-fail text
            // formatted with 3 and leaves the LAN LiveData unchanged.
            if (lanRet.code == 0) {
                AppLog.debug("requestLanInfo success...")
                mLanCfg.postValue(lanRet.data)
            } else {
                LogUtils.e("requestLanInfo fail code --> ${lanRet.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, lanRet.code))
            }
        }
    }

    fun requestSetLanInfo() {
        if (!NetworkUtils.isWifiConnected()) {
            ToastUtil.showFailRes(StringRes.com_hint_wifi_disconnect)
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val setRet = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    // This sends the current LiveData value, or an empty IPAddress if the value is
                    // null. The code that is kept is the one saveConfig returns next.
                    setRet.code = AppManager.instance.routerApi.setIpAddress(1, mLanCfg.value ?: IPAddress())
                    setRet.code = AppManager.instance.routerApi.saveConfig()
                    LogUtils.i("requestSetLanInfo ret code --> ${setRet.code}")
                } catch (e: Exception) {
                    LogUtils.i("requestSetLanInfo Exception error ")
                    LogUtils.e(e)
                    setRet.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            // Only 0 shows the saved toast. Any other code, including -1 from an exception, is
            // formatted into the operation-fail text.
            if (setRet.code == 0) {
                LogUtils.i("requestSetLanInfo success ")
                ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_save_success))
            } else {
                LogUtils.e("requestSetLanInfo fail code --> ${setRet.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail, setRet.code))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the context stops any request still running once the ViewModel is cleared.
        scope.coroutineContext.cancel()
    }
}
