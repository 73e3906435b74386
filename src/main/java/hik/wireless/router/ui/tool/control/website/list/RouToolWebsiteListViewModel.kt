/*
 * Reads and changes a terminal's parent-control website settings on the router through
 * AppManager's deviceApi, and exposes the last fetched config as LiveData. Each change is a
 * read-modify-write: it fetches the terminal's whole config, edits only the first entry of
 * termParentControlCfgList, and sends the full object back with setTermParentControl. Every public
 * call first checks network and Wi-Fi, then shows a top loading dialog that each result path
 * dismisses. After a successful URL-list update the config is fetched again so observers see the
 * saved state; a change to the filter switch does not refetch.
 */
package hik.wireless.router.ui.tool.control.website.list

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.TermParentControlCfg

class RouToolWebsiteListViewModel : ViewModel() {

    /**
     * Starts out holding an empty TermParentControlCfg, so observers get a non-null value before
     * the first fetch returns.
     */
    private val mControlLiveData by lazy {
        MutableLiveData<TermParentControlCfg>().apply {
            this.value = TermParentControlCfg()
        }
    }

    fun getControlCfgLiveData(): MutableLiveData<TermParentControlCfg> {
        return mControlLiveData
    }

    fun requestControlInfo() {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        // A missing terminal gives an empty MAC, which is still sent.
        val terminalMac = AppManager.instance.terminal?.mac ?: ""
        // 需要转换
        LogUtils.d("requestControlDetail terminalMac --> $terminalMac")
        LoadingDialogManager.showTop()
        val result = AsyncResult<TermParentControlCfg>()
        // The device API is given hyphens, so AA:BB:CC:DD:EE:FF goes out as AA-BB-CC-DD-EE-FF.
        AppManager.instance.deviceApi.fetchTermParentControl(terminalMac.replace(":", "-"),
            object : ResultListener<TermParentControlCfg> {
                override fun onResult(res: AsyncResult<TermParentControlCfg>) {
                    LogUtils.d("requestControlInfo result --> ${res.data}")
                    result.data = res.data
                    result.code = res.code
                    LoadingDialogManager.dismiss()
                    if (result.code == 0) {
                        // postValue rather than setValue, so this is allowed from whatever thread
                        // delivers the result.
                        mControlLiveData.postValue(result.data)
                    } else {
                        // On failure the LiveData keeps its previous value, and only a toast and a
                        // log entry show the error.
                        ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                        LogUtils.e("requestControlInfo getTermParentControlByMac fail code --> ${result.code}")
                    }
                }
            })
    }

    fun setControlEnabled(enabled: Boolean) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        val terminalMac = AppManager.instance.terminal?.mac ?: ""
        // 需要转换
        LogUtils.d("requestControlDetail terminalMac --> $terminalMac")
        LoadingDialogManager.showTop()

        // 设置网址过滤开关
        AppManager.instance.deviceApi.fetchTermParentControl(
            terminalMac.replace(
                ":",
                "-"
            ), ControlEnabledCallback(enabled, terminalMac)
        )
    }

    /**
     * Replaces the URL list of the terminal's first parent-control entry with webNameList and
     * saves the whole config back.
     */
    fun updateInternetUrlList(webNameList: List<TermParentControlCfg.TermParentControlCfgListBean.TermParentControlCfgBean.InternetURLListBean>) {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        val terminalMac = AppManager.instance.terminal?.mac ?: ""
        // 需要转换
        LogUtils.d("requestControlDetail terminalMac --> $terminalMac")
        LoadingDialogManager.showTop()
        AppManager.instance.deviceApi.fetchTermParentControl(
            terminalMac.replace(":", "-"),
            object :
                ResultListener<TermParentControlCfg> {
                override fun onResult(res: AsyncResult<TermParentControlCfg>) {
                    if (res.code != 0) {
                        ToastUtil.showFailRes(StringRes.com_hint_opr_origin_fail)
                        LogUtils.e("requestControlDetail getTermParentControlByMac fail --> ${res.code}")
                        LoadingDialogManager.dismiss()
                        return
                    }

                    // A null data object is treated like an empty list, so both end in the same
                    // failure toast.
                    val termParentControlList = res.data?.termParentControlCfgList ?: ArrayList()
                    if (CollectionUtils.isEmpty(termParentControlList)) {
                        LogUtils.e("requestControlDetail getTermParentControlByMac termParentControlList is null ")
                        LoadingDialogManager.dismiss()
                        ToastUtil.showFailRes(StringRes.com_hint_opr_origin_fail)
                        return
                    }

                    // Clear followed by addAll makes the device list exactly webNameList, in its
                    // order.
                    termParentControlList[0].termParentControlCfg.internetURLList.clear()
                    termParentControlList[0].termParentControlCfg.internetURLList.addAll(webNameList)
                    // An empty list also turns URL filtering off; a non-empty list leaves the
                    // existing switch as it was.
                    if (CollectionUtils.isEmpty(webNameList)) {
                        termParentControlList[0].termParentControlCfg.isURLFilterEnabled = false
                    }

                    LogUtils.d("setControlEnabled data --> ${res.data}")
                    AppManager.instance.deviceApi.setTermParentControl(
                        terminalMac.replace(":", "-"),
                        res.data,
                        object : ResultListener<Int> {
                            override fun onResult(res: AsyncResult<Int>) {
                                LoadingDialogManager.dismiss()
                                LogUtils.d("setControlEnabled setTermParentControlByMac setResult --> $res")
                                if (res.code == 0) {
                                    LogUtils.d("setControlEnabled setTermParentControlByMac success")
                                    // Refetches so getControlCfgLiveData observers get the saved
                                    // config. This shows the loading dialog again until that fetch
                                    // returns.
                                    requestControlInfo()
                                } else {
                                    LogUtils.d("setControlEnabled setTermParentControlByMac fail code --> ${res.code}")
                                    AppManager.instance.cfgHelper.handle(
                                        res.code, StringRes.com_hint_opr_fail
                                    )
                                }
                            }
                        })
                }
            })
    }


    /**
     * Fetch callback for setControlEnabled. It keeps the requested flag and the colon-form MAC,
     * and converts the MAC to hyphens again for the write.
     */
    private class ControlEnabledCallback(
        private val enabled: Boolean,
        private val mac: String
    ) : ResultListener<TermParentControlCfg> {

        override fun onResult(res: AsyncResult<TermParentControlCfg>) {
            if (res.code != 0) {
                ToastUtil.showFailRes(StringRes.com_hint_opr_origin_fail)
                LogUtils.e("requestControlDetail getTermParentControlByMac fail --> ${res.code}")
                LoadingDialogManager.dismiss()
                return
            }

            val termParentControlList = res.data?.termParentControlCfgList ?: ArrayList()
            if (CollectionUtils.isEmpty(termParentControlList)) {
                LogUtils.e("requestControlDetail getTermParentControlByMac termParentControlList is null ")
                LoadingDialogManager.dismiss()
                ToastUtil.showFailRes(StringRes.com_hint_opr_origin_fail)
                return
            }

            // Only the first entry's switch changes; the rest of res.data is sent back as fetched.
            termParentControlList[0].termParentControlCfg.isURLFilterEnabled = enabled

            LogUtils.d("setControlEnabled data --> ${res.data}")
            AppManager.instance.deviceApi.setTermParentControl(
                mac.replace(":", "-"),
                res.data,
                SetResultCallback
            )
        }

        /**
         * Holds no state, so one shared object serves every write. Unlike the success path in
         * updateInternetUrlList, it does not refetch, leaving the LiveData with the value from
         * before the change.
         */
        private object SetResultCallback : ResultListener<Int> {
            override fun onResult(res: AsyncResult<Int>) {
                LoadingDialogManager.dismiss()
                LogUtils.d("setControlEnabled setTermParentControlByMac setResult --> $res")
                if (res.code == 0) {
                    LogUtils.d("setControlEnabled setTermParentControlByMac success")
                } else {
                    LogUtils.d("setControlEnabled setTermParentControlByMac fail code --> ${res.code}")
                    AppManager.instance.cfgHelper.handle(res.code, StringRes.com_hint_opr_fail)
                }
            }
        }
    }


}
