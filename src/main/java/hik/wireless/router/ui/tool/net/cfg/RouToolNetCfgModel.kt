/*
 * Holds the WAN configuration and LAN IP address for a router settings screen and moves them
 * between the UI and the device API. Each request method first checks network and Wi-Fi, shows a
 * top loading dialog, then calls an asynchronous deviceApi method whose listener dismisses the
 * dialog and either posts the result to LiveData or shows an error. Saving with the waiting dialog
 * keeps it up for thirty seconds on a private coroutine scope before navigating to the device
 * list, and onCleared cancels that scope.
 */
package hik.wireless.router.ui.tool.net.cfg

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import app.span.LoadingDialogManager
import app.span.ToastUtil
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.baseapi.entity.IPAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolNetCfgModel : ViewModel() {
    /**
     * Lazily created with an empty WanListCfgBean so observers get a non-null first value before
     * requestNetCfg posts device data.
     */
    private val mWanCfg: MutableLiveData<WanListCfgBean> by lazy { MutableLiveData<WanListCfgBean>().apply { value = WanListCfgBean() } }
    private val mIPAddress: MutableLiveData<IPAddress> by lazy { MutableLiveData<IPAddress>().apply { value = IPAddress() } }
    /**
     * The SupervisorJob keeps one failed launch from cancelling the whole scope, and cancelling it
     * in onCleared stops any pending post-save wait.
     */
    private val supervisorJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + supervisorJob)

    /**
     * Returns the mutable LiveData itself, so callers can observe it and also change its value.
     */
    fun getIpAddressData(): MutableLiveData<IPAddress> {
        return mIPAddress
    }

    fun getWanCfgData(): MutableLiveData<WanListCfgBean> {
        return mWanCfg
    }

    /**
     * Sends the whole WAN list to the device. When showWaitingDialog is true, a non-cancelable
     * dialog with a connecting message stays up for 30 seconds after success and is followed by
     * navigation. Otherwise a plain top dialog closes as soon as the reply arrives. If the network
     * check fails, nothing is shown or sent.
     */
    fun setNetCfg(wanCfg:WanListCfgBean,showWaitingDialog:Boolean) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        if(showWaitingDialog) {
            LoadingDialogManager.showTopResCancelable(false,StringRes.com_loading_wifi_connect)
        }else{
            LoadingDialogManager.showTop()
        }
        val wanCfgBeanRet = AsyncResult<Int>()

        LogUtils.d("setAllWanCfg --> wanCfg:$wanCfg")
        AppManager.instance.deviceApi.saveAllWanCfg(wanCfg ,object : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                // A null result becomes code -1 and takes the failure branch, because 0 is the
                // only success code.
                wanCfgBeanRet.code = result?.code ?: -1
                if (wanCfgBeanRet.code == 0) {
                    if(showWaitingDialog) {
                        // The listener returns at once. Dismissal, the toast and navigation to the
                        // device list happen only after the 30 second delay, and never if the
                        // ViewModel is cleared first.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                delay(30 * 1000)
                            }
                            LoadingDialogManager.dismiss()
                            ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_save_success))
                            ARouter.getInstance().build("/main/dev_list_activity").navigation()
                        }
                    }else{
                        LoadingDialogManager.dismiss()
                        ToastUtil.showSuccessText(Utils.getApp().getString(StringRes.com_hint_save_success))
                    }
                    LogUtils.d("setNetCfg--> success")
                } else {
                    // Dismissed in both dialog modes before the code and the operation-failed
                    // string are passed to the error mapper.
                    LoadingDialogManager.dismiss()
                    AppManager.instance.errorCodeMapper.showError(wanCfgBeanRet.code,StringRes.com_hint_opr_fail)
                }
            }

        })
    }

    fun requestNetCfg() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val wanCfgBeanRet = AsyncResult<WanListCfgBean>()
        AppManager.instance.deviceApi.getNetCfg(object : ResultListener<WanListCfgBean> {
            override fun onResult(result: AsyncResult<WanListCfgBean>) {
                // Dismissed before the code is checked, so the dialog closes on success and
                // failure alike.
                LoadingDialogManager.dismiss()
                wanCfgBeanRet.data = result.data
                wanCfgBeanRet.code = result.code

                if (wanCfgBeanRet.code == 0) {
                    // postValue may be called from any thread, so this does not depend on which
                    // thread the listener runs on.
                    mWanCfg.postValue(wanCfgBeanRet.data)
                    LogUtils.d("getNetCfg success --> wanCfg:${wanCfgBeanRet.data}")
                } else {
                    AppManager.instance.errorCodeMapper.showError(wanCfgBeanRet.code,StringRes.com_hint_data_load_fail)
                }
            }
        })
    }

    /**
     * 获取ip address
     */
    fun requestIpAddress() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<IPAddress>()
         AppManager.instance.deviceApi.fetchLanIp(
            object : ResultListener<IPAddress> {
                override fun onResult(ret: AsyncResult<IPAddress>) {
                    result.code = ret.code
                    result.data = ret.data
                    LoadingDialogManager.dismiss()
                    if (result.code == 0) {
                        LogUtils.d("requestLanData getIPAddress success " +
                                " ret.data ipAddress --> ${ret.data?.ipAddress}")
                        LogUtils.d("requestLanData getIPAddress success " +
                                " ret.data subnetMask --> ${ret.data?.subnetMask}")
                        // ret.data is nullable here, so observers may receive null if the device
                        // returned no address.
                        mIPAddress.postValue(ret.data)
                    } else {
                        LogUtils.e("requestLanData getIPAddress fail code --> ${result.code}")
                        // The failure code is passed as a format argument to the load-failed
                        // string.
                        ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail,result.code))
                    }
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope's job ends a pending 30 second wait, so no dismissal, toast or
        // navigation follows once the ViewModel is gone.
        scope.coroutineContext.cancel()
    }
}
