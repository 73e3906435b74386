/*
 * Adds one IP-and-MAC binding to the device after checking it against the device's current binding
 * list, and loads the LAN IP address for the creation screen. addBinding chains two device API
 * calls: it fetches the existing list, rejects the new entry through BindingFailCallback if the
 * list is full or the IP or MAC is already present, and only then sends the add request. Results
 * reach the UI through LiveData: action goes from -1 to 1 after a successful add, and ipAddress
 * carries the fetched LAN address.
 */
package hik.wireless.router.ui.tool.binding.create

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.AddIpAndMacBindingCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.IpAndMacBindingList

class RouToolCreateBindingViewModel : ViewModel() {

    /**
     * Starts at -1 and is posted 1 only when the add request returns code 0, so observers can
     * treat 1 as the signal that the binding was created.
     */
    val action = MutableLiveData<Int>(-1)
    /**
     * Seeded with an empty IPAddress on first access so observers see a non-null value before
     * loadIpAddress returns.
     */
    private val ipAddressData: MutableLiveData<IPAddress> by lazy {
        MutableLiveData<IPAddress>().apply { value = IPAddress() }
    }
    val ipAddress: MutableLiveData<IPAddress>
        get() = ipAddressData

    /**
     * When the network check fails the method returns before showing the dialog and reports
     * nothing; otherwise conflicts go to bindingFailCallBack, request errors to a toast and
     * success to action.
     */
    fun addBinding(bindingCfg: AddIpAndMacBindingCfg, bindingFailCallBack: BindingFailCallback) {
        if (!AppManager.checkNetworkAndWifi())
            return
        LoadingDialogManager.showTop()
        val listResult = AsyncResult<IpAndMacBindingList>()
        AppManager.getDeviceApi()
            .getIpAndMacBindingList(object : ResultListener<IpAndMacBindingList> {
                override fun onResult(result: AsyncResult<IpAndMacBindingList>?) {
                    listResult.data = result!!.data
                    listResult.code = result.code

                    // A non-zero code from the list fetch aborts before any add is attempted,
                    // because the checks below need the current list.
                    if (listResult.code != 0) {
                        ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail, listResult.code))
                        LoadingDialogManager.dismiss()
                        return
                    }

                    // A null or empty list skips all checks and goes straight to the add request;
                    // a list of 64 or more entries is treated as full.
                    if (listResult.data?.ipAndMacBindingList != null
                        && listResult.data!!.ipAndMacBindingList.size > 0) {
                        // no room left for another binding
                        if (listResult.data!!.ipAndMacBindingList.size >= 64) {
                            bindingFailCallBack.onListFull()
                            LoadingDialogManager.dismiss()
                            return
                        }
                        // The first match ends the scan, and IP is compared before MAC, so an
                        // entry matching both reports onIpConflict; with an existing entry of IP A
                        // and MAC X, a new config of IP B and MAC X gives onMacConflict.
                        for (bean in listResult.data!!.ipAndMacBindingList) {
                            if (bindingCfg.ipV4Address.equals(bean.ipV4Address)) {
                                bindingFailCallBack.onIpConflict()
                                LoadingDialogManager.dismiss()
                                return
                            }
                            if (bindingCfg.macAddress.equals(bean.macAddress)) {
                                bindingFailCallBack.onMacConflict()
                                LoadingDialogManager.dismiss()
                                return
                            }
                        }
                    }

                    // On this path the loading dialog stays up across both requests and is
                    // dismissed only in the add callback.
                    val addResult = AsyncResult<Int>()
                    AppManager.getDeviceApi().addIpAndMacBinding(bindingCfg, object : ResultListener<Int> {
                        override fun onResult(result: AsyncResult<Int>?) {
                            addResult.data = result!!.data
                            addResult.code = result.code

                            LoadingDialogManager.dismiss()
                            if (addResult.code == 0) {
                                // postValue can be called from any thread, so the update works
                                // wherever the listener is invoked.
                                action.postValue(1)
                            } else {
                                LogUtils.d("requestAddBinding fail error code --> ${addResult.code}")
                                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_opr_fail, addResult.code))
                            }
                        }

                    })
                }

            })
    }

    fun loadIpAddress() {
        if (!AppManager.checkNetworkAndWifi())
            return
        LoadingDialogManager.showTop()
        val ipResult = AsyncResult<IPAddress>()
        AppManager.getDeviceApi().fetchLanIp(object : ResultListener<IPAddress> {
            override fun onResult(result: AsyncResult<IPAddress>?) {
                ipResult.code = result!!.code
                ipResult.data = result.data
                LoadingDialogManager.dismiss()
                if (ipResult.code == 0) {
                    LogUtils.d("requestLanData getIPAddress success  ret.data ipAddress --> ${ipResult.data?.ipAddress}")
                    LogUtils.d("requestLanData getIPAddress success  ret.data subnetMask --> ${ipResult.data?.subnetMask}")
                    // The fetched IPAddress replaces the seeded empty value; on failure the
                    // previous value is kept.
                    ipAddressData.postValue(ipResult.data)
                } else {
                    LogUtils.e("requestLanData getIPAddress fail code --> ${ipResult.code}")
                    ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail, ipResult.code))
                }

            }
        })
    }

    interface BindingFailCallback {
        fun onMacConflict()
        fun onIpConflict()
        fun onListFull()
    }
}
