/*
 * Backs the DHCP tool screen by loading the router's IPv4 DHCP capability, DHCP server
 * configuration and LAN address into three LiveData holders, and by saving IPv4 DHCP settings.
 * Each load checks the network, shows a loading dialog, calls deviceApi, and either posts the
 * result on code 0 or logs and toasts the failure code. Saving is a read-modify-write: it fetches
 * the current server configuration, merges the IPv4 part, then writes it back. For non-cloud
 * devices it waits 30 seconds before routing to the device list, using a coroutine scope that is
 * cancelled in onCleared.
 */
package hik.wireless.router.ui.tool.dhcp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.IpV4DHCPCap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouToolDHCPViewModel : ViewModel() {

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling its siblings, and it gives
     * onCleared one handle to stop them all.
     */
    private val job = SupervisorJob()
    /**
     * Dispatchers.Main lets the dialog dismissal and navigation that follow the delay touch UI
     * objects.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)


    /**
     * Created lazily with an empty default so observers get a non-null first value before any load
     * finishes. loadServerParamCfg can later post null here.
     */
    private val mDHCPServerParamCfg: MutableLiveData<DHCPServerParamCfg> by lazy {
        MutableLiveData<DHCPServerParamCfg>().apply {
            value = DHCPServerParamCfg()
        }
    }

    private val mIPAddress: MutableLiveData<IPAddress> by lazy {
        MutableLiveData<IPAddress>().apply {
            value = IPAddress()
        }
    }

    private val mDHCPIpV4Cfg: MutableLiveData<IpV4DHCPCap> by lazy {
        MutableLiveData<IpV4DHCPCap>().apply {
            value = IpV4DHCPCap()
        }
    }

    /**
     * ipV4 dhcp 能力参数
     */
    fun getIpV4DhcpCapLiveData(): MutableLiveData<IpV4DHCPCap> {
        return mDHCPIpV4Cfg
    }

    /**
     * Returns without showing the dialog when the network check fails. postValue is used, so the
     * listener may run on any thread. On a non-zero code the LiveData keeps its previous value.
     */
    fun loadIpV4DhcpCap() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        // Holds a copy of the listener's code and data so the branch below reads from one object.
        val ret = AsyncResult<IpV4DHCPCap>()
        AppManager.deviceApi.fetchDhcpCap(object : ResultListener<IpV4DHCPCap> {
            override fun onResult(res: AsyncResult<IpV4DHCPCap>) {
                ret.code = res.code
                ret.data = res.data
                LoadingDialogManager.dismiss()
                if (ret.code == 0) {
                    mDHCPIpV4Cfg.postValue(ret.data)
                } else {
                    LogUtils.e("requestLanData getIPAddress fail code --> ${ret.code}")
                    val desc = Utils.getApp().getString(StringRes.com_hint_data_load_fail, ret.code)
                    ToastUtil.showFailText(desc)
                }
            }
        })
    }

    /**
     * dhcp server配置
     */
    fun getServerParamCfgLiveData(): MutableLiveData<DHCPServerParamCfg> {
        return mDHCPServerParamCfg
    }

    /**
     * On failure this posts null rather than keeping the old value, so observers must handle a
     * null configuration.
     */
    fun loadServerParamCfg() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val ret = AsyncResult<DHCPServerParamCfg>()
        AppManager.deviceApi.fetchDhcpServerCfg(object : ResultListener<DHCPServerParamCfg> {
            override fun onResult(result: AsyncResult<DHCPServerParamCfg>) {
                ret.data = result.data
                ret.code = result.code
                LoadingDialogManager.dismiss()
                if (ret.code == 0) {
                    mDHCPServerParamCfg.postValue(ret.data)
                } else {
                    mDHCPServerParamCfg.postValue(null)
                    LogUtils.e("requestDHCPServerParamCfg fail code --> ${ret.code}")
                    val desc = Utils.getApp().getString(StringRes.com_hint_data_load_fail, ret.code)
                    ToastUtil.showFailText(desc)
                }
            }
        })
    }


    /**
     * lan ip address
     */
    fun getIpAddressLiveData(): MutableLiveData<IPAddress> {
        return mIPAddress
    }


    /**
     * Follows the same flow as loadIpV4DhcpCap. On success it logs the address, mask and
     * LANConfigMode before posting.
     */
    fun loadIpAddress() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val ret = AsyncResult<IPAddress>()
        AppManager.deviceApi.fetchLanIp(object : ResultListener<IPAddress> {
            override fun onResult(res: AsyncResult<IPAddress>) {
                ret.code = res.code
                ret.data = res.data
                LoadingDialogManager.dismiss()
                if (ret.code == 0) {
                    LogUtils.d("requestLanData getIPAddress success  ret.data ipAddress --> ${ret.data?.ipAddress}")
                    LogUtils.d("requestLanData getIPAddress success  ret.data subnetMask --> ${ret.data?.subnetMask}")
                    LogUtils.d("requestLanData getIPAddress success  ret.data LANConfigMode --> ${ret.data?.LANConfigMode}")
                    mIPAddress.postValue(ret.data)
                } else {
                    LogUtils.e("requestLanData getIPAddress fail code --> ${ret.code}")
                    val desc = Utils.getApp().getString(StringRes.com_hint_data_load_fail, ret.code)
                    ToastUtil.showFailText(desc)
                }
            }
        })
    }

    // ip v4 dhcp setting
    fun saveIpV4Dhcp(ipV4DHCPBean: DHCPServerParamCfg.IpV4DHCPBean) {
        // Applies the given IPv4 DHCP block to the device by merging it into freshly fetched
        // server settings.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        // Non-cloud devices show reboot wording, because they are kept waiting for a reboot after
        // a successful save.
        if (AppManager.isCurDevIsCloud) {
            LoadingDialogManager.showTop()
        } else {
            LoadingDialogManager.showTopRes(StringRes.com_reboot_loading)
        }
        val ret = AsyncResult<Int>()
        // Fetching first keeps fields outside ipV4DHCP unchanged when the whole object is written
        // back.
        AppManager.deviceApi.fetchDhcpServerCfg(object : ResultListener<DHCPServerParamCfg> {
            override fun onResult(res: AsyncResult<DHCPServerParamCfg>) {
                val data = res.data
                // Only a null payload aborts here. The fetch code is not checked, so non-null data
                // with an error code still goes on to the write.
                if (data == null) {
                    ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                    LoadingDialogManager.dismiss()
                    return
                } else {
                    // When enabling, the whole IPv4 block is replaced. When disabling, only the
                    // flag on the device's existing block is cleared, so its other values are sent
                    // back unchanged. If that block is null, nothing is changed.
                    if (ipV4DHCPBean.isEnabled) {
                        data.ipV4DHCP = ipV4DHCPBean
                    } else {
                        data.ipV4DHCP?.isEnabled = false
                    }
                    AppManager.deviceApi.setDhcpServerCfg(data, object : ResultListener<Int>{
                        override fun onResult(setRes: AsyncResult<Int>) {
                            ret.data = setRes.data
                            ret.code = setRes.code
                            if (ret.code == 0) {
                                LogUtils.d("setDHCPServerParamCfg success ")
                                // Cloud devices dismiss the dialog at once. The success toast
                                // appears only when DHCP was enabled.
                                if (AppManager.isCurDevIsCloud) {
                                    LoadingDialogManager.dismiss()
                                    if (ipV4DHCPBean.isEnabled) {
                                        ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                                    }
                                } else {
                                    // Runs in the ViewModel scope, so clearing the ViewModel drops
                                    // the pending wait and navigation.
                                    scope.launch {
                                        // wait for the device to reboot before returning to the device list
                                        withContext(Dispatchers.IO) {
                                            // 30000 ms is a 30-second wait. The loading dialog
                                            // stays up for that whole time.
                                            delay(30000L)
                                        }
                                        LoadingDialogManager.dismiss()
                                        ARouter.getInstance().build("/main/dev_list_activity").navigation()
                                    }
                                }
                            } else {
                                LoadingDialogManager.dismiss()
                                // Write failures are reported through cfgHelper with the device's
                                // error code and the save-failure text.
                                AppManager.cfgHelper.showFailHint(ret.code, StringRes.com_hint_save_fail)
                            }
                        }

                    })
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the SupervisorJob held in the scope's context, which stops any coroutine still
        // in its 30-second delay.
        scope.coroutineContext.cancel()
    }
}
