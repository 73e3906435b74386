/*
 * Loads and saves a router's LAN address settings and fetches its WAN info, exposing each through
 * a LiveData that starts with an empty value. requestLanData and requestWanInfo call the device
 * API asynchronously. Each shows a loading dialog, closes it in the callback and posts the result.
 * setLanData sends whichever IPAddress mIPAddress holds at that moment, falling back to a blank
 * one if it holds null. For a non-cloud device, a successful save waits 30 seconds on a coroutine
 * scope and then opens the device list. onCleared cancels that scope.
 */
package hik.wireless.router.ui.tool.lan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.hikvision.hikwifi.R.string as StringRes
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.WanInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolLanViewModel : ViewModel() {

    /**
     * A SupervisorJob keeps a failure in one launched coroutine from cancelling the others;
     * onCleared cancels this job.
     */
    private val job = SupervisorJob()
    /**
     * Main dispatcher, so the dialog dismissal and navigation after the wait run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Seeded with an empty IPAddress so observers and setLanData have a non-null value before the
     * first fetch.
     */
    private val mIPAddress : MutableLiveData<IPAddress> by lazy {
        MutableLiveData<IPAddress>().apply {
            value = IPAddress()
        }
    }

    private val mWanInfo : MutableLiveData<List<WanInfo>> by lazy {
        MutableLiveData<List<WanInfo>>().apply {
            value = mutableListOf()
        }
    }

    /**
     * Hands out the mutable LiveData itself, so values written into it by callers are what
     * setLanData later sends.
     */
    fun getIpAddressLiveData() : MutableLiveData<IPAddress> {
        return mIPAddress
    }

    fun getWanInfoLiveData(): MutableLiveData<List<WanInfo>> {
        return mWanInfo
    }

    /**
     * 请求局域网信息
     */
    fun requestLanData() {
        // On a failed check nothing is requested and no dialog is shown.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<IPAddress>()
        AppManager.deviceApi.fetchLanIp(object : ResultListener<IPAddress> {
            override fun onResult(ret: AsyncResult<IPAddress>) {
                result.code = ret.code
                result.data = ret.data
                // Dismissed before branching so the dialog closes on both success and failure.
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    LogUtils.d("requestLanData getIPAddress success  ret.data ipAddress --> " + result.data?.ipAddress)
                    LogUtils.d("requestLanData getIPAddress success  ret.data subnetMask --> " + result.data?.subnetMask)
                    LogUtils.d("requestLanData getIPAddress success  ret.data LANConfigMode --> " + result.data?.LANConfigMode)
                    // postValue is used because LiveData accepts it from any thread, whichever
                    // thread runs this callback.
                    mIPAddress.postValue(result.data)
                } else {
                    LogUtils.e("requestLanData getIPAddress fail code --> " + result.code)
                    // The failure code is formatted into the load-failed message.
                    ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code))
                }
            }
        })
    }

    fun requestWanInfo() {
        LoadingDialogManager.showTop()
        AppManager.deviceApi.getWanInfo(object : ResultListener<List<WanInfo>> {
            override fun onResult(ret: AsyncResult<List<WanInfo>>) {
                LoadingDialogManager.dismiss()
                // A code of 0 with a null or empty list counts as failure: observers get an empty
                // list and an error hint is shown.
                if (ret.code == 0 && !CollectionUtils.isEmpty(ret.data)) {
                    mWanInfo.postValue(ret.data)
                } else {
                    mWanInfo.postValue(mutableListOf())
                    AppManager.errorCodeHandler.showErrorHint(ret.code , StringRes.com_hint_data_load_fail)
                }
            }
        })
    }

    /**
     * 保存局域网配置
     */
    fun setLanData() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        // Cloud devices get a plain dialog; other devices show the reboot message, matching the
        // wait before returning to the device list below.
        if (AppManager.isCurDevIsCloud) {
            LoadingDialogManager.showTop()
        } else {
            LoadingDialogManager.showTopRes(StringRes.com_reboot_loading)
        }
        val ret = AsyncResult<Int>()
        // Uses a blank IPAddress if the LiveData was set to null, for example by a fetch that
        // returned no data.
        var ipAddress  = mIPAddress.value
        if (ipAddress == null) {
            ipAddress = IPAddress()
        }
        AppManager.deviceApi.setIPAddress(ipAddress,object : ResultListener<Int> {
            override fun onResult(data: AsyncResult<Int>) {
                ret.data = data.data
                ret.code = data.code
                if (ret.code == 0) {
                    LogUtils.i("setLanData success")
                    if (AppManager.isCurDevIsCloud) {
                        LoadingDialogManager.dismiss()
                        ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                    } else {
                        // If the ViewModel is cleared during the wait, the cancelled scope stops
                        // the coroutine, so neither the dismissal nor the navigation runs.
                        scope.launch {
                            // 等待设备重启完成后返回设备列表
                            withContext(Dispatchers.IO) {
                                // delay suspends rather than blocks, so the 30000 ms wait ties up
                                // no thread.
                                delay(30 * 1000L)
                            }
                            LoadingDialogManager.dismiss()
                            ARouter.getInstance().build("/main/dev_list_activity").navigation()
                        }
                    }

                } else {
                    // On failure the dialog closes at once; on non-cloud success it closes only
                    // after the wait.
                    LoadingDialogManager.dismiss()
                    LogUtils.e("setLanData error code : " + ret.code)
                    AppManager.errorCodeHandler.showErrorHint(ret.code, StringRes.com_hint_opr_fail)
                }

            }

        })
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

}
