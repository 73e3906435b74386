/*
 * Holds the device's IP-and-MAC binding list for a list screen and sends delete and replace
 * requests for it. Each request checks network and Wi-Fi first, shows the top loading dialog and
 * dismisses it at the start of its callback. Delete and set both re-fetch through
 * requestBindingList after code 0, so the LiveData from getRouRelayTempBeanList reflects the
 * device after the change; on a non-zero code the code and a string resource go to
 * AppManager.cfgHelper.showError and the held list is left as it was.
 */
package hik.wireless.router.ui.tool.binding.list

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.IpAndMacBindingList
import hik.wireless.baseapi.entity.MacAddressList

class RouToolBindingListViewModel : ViewModel() {
    /**
     * Lazily seeded with an empty IpAndMacBindingList so observers get a non-null list before the
     * first fetch.
     */
    private val bindingListData: MutableLiveData<IpAndMacBindingList> by lazy {
        MutableLiveData<IpAndMacBindingList>().apply { value = IpAndMacBindingList() }
    }
    fun getRouRelayTempBeanList(): MutableLiveData<IpAndMacBindingList> = bindingListData

    /**
     * The held list changes only after the follow-up fetch succeeds, not when the delete itself
     * returns.
     */
    fun removeBindingDevices(macAddressList: MacAddressList) {
        if (!AppManager.checkNetworkAndWifi())
            return
        LoadingDialogManager.showTop()
        val listResult = AsyncResult<Int>()
        AppManager.getDeviceApi().deleteIpAndMacBindingByMac(macAddressList, object : ResultListener<Int> {
            override fun onResult(result: AsyncResult<Int>?) {
                // Dismissing before requestBindingList matters because that call shows the dialog
                // again for the refresh.
                LoadingDialogManager.dismiss()
                listResult.data = result!!.data
                listResult.code = result.code

                if (listResult.code == 0) {
                    requestBindingList()
                } else {
                    LogUtils.e("removeBindingDevices error code --> ${listResult.code}")
                    AppManager.cfgHelper.showError(listResult.code, StringRes.com_hint_opr_fail)
                }

            }

        })
    }

    /**
     * On success a save toast is shown and the list is reloaded, so the held list comes from the
     * device rather than from this argument.
     */
    fun setIpAndMacBinding(ipAndMacBindingList: IpAndMacBindingList) {
        if (!AppManager.checkNetworkAndWifi())
            return
        LoadingDialogManager.showTop()
        val listResult = AsyncResult<Int>()
        AppManager.getDeviceApi()
            .setIpAndMacBinding(ipAndMacBindingList, object : ResultListener<Int> {
                override fun onResult(result: AsyncResult<Int>?) {
                    LoadingDialogManager.dismiss()
                    listResult.data = result!!.data
                    listResult.code = result.code

                    if (listResult.code == 0) {
                        ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                        requestBindingList()
                    } else {
                        LogUtils.e("setIpAndMacBinding error code --> ${listResult.code}")
                        AppManager.cfgHelper.showError(listResult.code, StringRes.com_hint_opr_fail)
                    }

                }

            })
    }

    fun requestBindingList() {
        if (!AppManager.checkNetworkAndWifi())
            return
        LoadingDialogManager.showTop()
        val listResult = AsyncResult<IpAndMacBindingList>()
        AppManager.getDeviceApi().getIpAndMacBindingList(object :
            ResultListener<IpAndMacBindingList> {
            override fun onResult(result: AsyncResult<IpAndMacBindingList>?) {
                LoadingDialogManager.dismiss()
                listResult.data = result!!.data
                listResult.code = result.code

                if (listResult.code == 0) {
                    // The device's list replaces the held one; postValue allows this from any
                    // thread.
                    bindingListData.postValue(listResult.data)
                } else {
                    LogUtils.e("requestBindingList error code --> ${listResult.code}")
                    AppManager.cfgHelper.showError(
                        listResult.code,
                        StringRes.com_hint_data_load_fail
                    )
                }
            }

        })
    }
}
