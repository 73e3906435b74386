/*
 * Loads the device's black list into LiveData and sends a list of BlackListBean entries back
 * through setBlackList. Both methods do nothing when the network and Wi-Fi check fails; otherwise
 * they show the top loading dialog and dismiss it first in the callback. A successful setBlackList
 * call triggers loadBlacks, so the held list is refreshed from the device rather than edited
 * locally.
 */
package hik.wireless.router.ui.tool.black

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.BlackListBean

class RouToolBlackListModel : ViewModel() {
    /**
     * Seeded with an empty ArrayList on first access so observers have a list before the first
     * fetch.
     */
    private val blackListData: MutableLiveData<ArrayList<BlackListBean>> by lazy {
        MutableLiveData<ArrayList<BlackListBean>>().apply { value = ArrayList() }
    }
    val blackList: MutableLiveData<ArrayList<BlackListBean>>
        get() = blackListData

    fun removeBlacks(macList: ArrayList<BlackListBean>) {
        if (AppManager.checkNetworkAndWifi()) {
            LoadingDialogManager.showTop()
            val removeResult = AsyncResult<Int>()
            AppManager.getDeviceApi()
                .setBlackList(macList, 0, object : ResultListener<Int> {
                    override fun onResult(result: AsyncResult<Int>?) {
                        LoadingDialogManager.dismiss()
                        removeResult.data = result?.data
                        // A null result is mapped to code -1, so it takes the error branch instead
                        // of throwing.
                        removeResult.code = result?.code ?: -1
                        if (removeResult.code == 0) {
                            // Reloading is the only way the held list changes after this request;
                            // on failure only the error is shown.
                            loadBlacks()
                            LogUtils.d("delBlack--> success")
                        } else {
                            AppManager.cfgHelper.showError(removeResult.code, StringRes.com_hint_opr_fail)
                        }
                    }

                })
        } else {
            return
        }
    }


    fun loadBlacks() {
        if (AppManager.checkNetworkAndWifi()) {
            LoadingDialogManager.showTop()
            val listResult =
                AsyncResult<ArrayList<BlackListBean>>()
            AppManager.getDeviceApi()
                .fetchBlackList(object : ResultListener<ArrayList<BlackListBean>> {
                    override fun onResult(result: AsyncResult<ArrayList<BlackListBean>>?) {
                        LoadingDialogManager.dismiss()
                        listResult.data = result?.data
                        listResult.code = result?.code ?: -1
                        if (listResult.code == 0) {
                            LogUtils.d("getBlacks--> ${listResult.data}")
                        } else {
                            AppManager.cfgHelper.showError(listResult.code, StringRes.com_hint_data_load_fail)
                        }
                        // Posted on both branches, so after a failed or null result observers
                        // receive whatever data came back, possibly null, in place of the previous
                        // list.
                        blackListData.postValue(listResult.data)
                    }

                })
        } else {
            return
        }
    }

}
