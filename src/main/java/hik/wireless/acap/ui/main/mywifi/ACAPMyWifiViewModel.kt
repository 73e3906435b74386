/*
 * Loads the data for a wireless controller status page and publishes it through LiveData. Each
 * request method checks network and Wi-Fi first, then launches a coroutine on a main-thread scope
 * that shows a loading dialog and runs the device queries on the IO dispatcher. requestPageData
 * fills the terminal count, AP list, WAN list and WAN rate history in that order, then hands the
 * built WAN list to requestWanList. requestUpdateList and requestWanList report their outcome as
 * codes on the shared action LiveData. requestAcCap stores the controller's capability flags in
 * AppManager, and requestUpdateList reads one of them, the temp login flag, on its next run.
 */
package hik.wireless.acap.ui.main.mywifi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hikvision.hikwifi.R
import app.health.DeviceUtils2
import app.acap.ui.adapter.WanListBuilder
import app.core.AppManager
import acap.util.AsyncResult
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.acap.bean.ACAPUpdateBean
import hik.wireless.acap.bean.ACAPWanBean
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.acap.ACCap
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.PortState
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import hik.wireless.baseapi.entity.acap.WanRateList
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPMyWifiViewModel : ViewModel() {

    /**
     * A SupervisorJob keeps a failure in one launched coroutine from cancelling the others, and
     * onCleared cancels all of them through the scope's context.
     */
    val job: CompletableJob = SupervisorJob()
    /**
     * The scope uses the Main dispatcher so the loading dialog and toasts run on the UI thread;
     * each device query moves to Dispatchers.IO through withContext or async.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    // 3: showAPAddDlg, 4: cancelShowAPAddDlg, 5: need update
    val action = MutableLiveData<Int>(0)

    /**
     * The list starts empty, not null, so an observer that attaches before any request finishes
     * receives an empty list.
     */
    private val mWanList: MutableLiveData<List<ACAPWanBean>> by lazy {
        MutableLiveData<List<ACAPWanBean>>().apply {
            value = ArrayList<ACAPWanBean>()
        }
    }
    private val mWanRateList: MutableLiveData<List<WanRateList.WanPortRateListBean>> by lazy {
        MutableLiveData<List<WanRateList.WanPortRateListBean>>().apply {
            value = ArrayList<WanRateList.WanPortRateListBean>()
        }
    }
    private val mAPDeviceList: MutableLiveData<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>> by lazy {
        MutableLiveData<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>>().apply {
            value = ArrayList<ApInfoListCfg.ApInfoListBean.ApInfoBean>()
        }
    }
    /**
     * Holds 0 until the first terminal count is posted, and goes back to 0 after any failed count
     * request.
     */
    private val mTerminalSize: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply {
            value = 0
        }
    }

    /**
     * This read-only view shares its LiveData object with getApDeviceLiveData, which also exposes
     * it as mutable.
     */
    val apDeviceList: LiveData<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>> get() {
        return getApDeviceLiveData()
    }

    val terminalSize: LiveData<Int> get() {
        return getTerminalSizeLive()
    }

    /**
     * Builds update candidates from the online APs and the controller itself, asks each for its
     * firmware version info, and posts action 5 when at least one candidate is not on the latest
     * version.
     */
    fun requestUpdateList() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val retGetUpdateList: AsyncResult<ArrayList<ACAPUpdateBean>> =
                AsyncResult<ArrayList<ACAPUpdateBean>>()
            withContext(Dispatchers.IO) {
                // updateList refers to this same list, so every add below goes into
                // retGetUpdateList.data.
                retGetUpdateList.data = ArrayList<ACAPUpdateBean>()
                var updateList = retGetUpdateList.data

                val isWifiHubModel = DeviceUtils2.isWirelessHubModel()
                if (!isWifiHubModel) {
                    if (!AppManager.instance.isCurDevIsCloud() || AppManager.instance.isTempLoginFlag()) {
                        try {
                            val ariListCfg = AppManager.instance.getWifiApManager().getApList()
                            val arrApListInfoBean: List<ApInfoListCfg.ApInfoListBean.ApInfoBean>? =
                                ariListCfg?.apListCfg?.apInfoList
                            LogUtils.d("getAPList --> ${arrApListInfoBean}")

                            if (!CollectionUtils.isEmpty(arrApListInfoBean) && arrApListInfoBean != null) {
                                for (apListInfo in arrApListInfoBean) {
                                    // Only APs whose apStatus is exactly "online" become
                                    // candidates. An AP with any other status is skipped.
                                    if (apListInfo.apStatus == "online") {
                                        updateList.add(
                                            ACAPUpdateBean(
                                                apListInfo
                                            )
                                        )
                                    }
                                }
                            }
                            retGetUpdateList.code = 0

                        } catch (e: Exception) {
                            LogUtils.e("getAPList fail -->$e")
                            retGetUpdateList.code = -1
                        }
                    }
                }

                try {
                    val acDeviceInfo = AppManager.instance.getWifiApManager().getDeviceInfo()
                    LogUtils.d("getAcDeviceInfo  --> acInfo:$acDeviceInfo")
                    if (null != acDeviceInfo) {
                        // Only cloud devices get an address, taken from getLanIp(0). A missing
                        // info object or a null ipAddress gives an empty string, as does any
                        // non-cloud device.
                        var ip4address = if (AppManager.instance.isCurDevIsCloud()) {
                            val info = AppManager.instance.getWifiApManager().getLanIp(0)
                            if (null != info)
                                info.ipAddress ?: ""
                            else
                                ""
                        } else ""
                        updateList.add(
                            ACAPUpdateBean(
                                acDeviceInfo, ip4address
                            )
                        )
                        // This overwrites the code from the AP step. A thrown exception makes it
                        // -1, a non-null device info makes it 0, and a null device info leaves it
                        // as it was.
                        retGetUpdateList.code = 0
                    }

                } catch (e: Exception) {
                    LogUtils.e("getAcDeviceInfo fail -->$e")
                    retGetUpdateList.code = -1
                }

            }
            // The dialog is dismissed before the early return so it does not stay on screen after
            // a failed listing.
            if (retGetUpdateList.code != 0) {
                LoadingDialogManager.dismiss()
                return@launch
            }

            // check firmware versions of AC and AP
            var needUpdate = false
            withContext(Dispatchers.IO) {
                var acCap: ACCap? = null
                try {
                    acCap = AppManager.instance.getWifiApManager().getACCap()
                } catch (e: Exception) {
                    LogUtils.e("getUpdateList getACCap --Exception==>" + e)
                }

                AppManager.instance.setTempLoginFlag(
                    acCap?.isSupportFitAP ?: false
                )
                var devVerInfo: FirmwareVerInfo? = null
                retGetUpdateList.data?.let { updateBeans ->
                    for (acapUpdateBean in updateBeans) {
                        try {
                            // A controller bean is always queried. An AP bean is queried only when
                            // the device is not a cloud device; otherwise the bean's current
                            // needUpdate value is used as it is.
                            if (acapUpdateBean.isDevAC) {
                                devVerInfo =
                                    AppManager.instance.getWifiApManager().getFirmwareVerInfo(
                                        acapUpdateBean.ip
                                    )
                                AppLog.debug("checkDevVersion  --> ip:" + acapUpdateBean.ip + " verInfo: " + devVerInfo)
                                // The flag is reset before the query, so a null version info means
                                // no update for the controller. The AP branch below does not reset
                                // it.
                                acapUpdateBean.needUpdate = false
                                devVerInfo?.let {
                                    //net interface:  latestversion: true means no needupdate
                                    //                         latestversion: false means needupdate
                                    acapUpdateBean.needUpdate = !it.versionInfo.latestVersion
                                }
                                if (acapUpdateBean.needUpdate) {
                                    needUpdate = true
                                }
                            } else if (!AppManager.instance.isCurDevIsCloud()) {
                                devVerInfo =
                                    AppManager.instance.getWifiApManager().getFirmwareVerInfo(
                                        acapUpdateBean.ip
                                    )
                                AppLog.debug("checkDevVersion  --> ip:" + acapUpdateBean.ip + " verInfo: " + devVerInfo)
                                devVerInfo?.let {
                                    acapUpdateBean.needUpdate = !it.versionInfo.latestVersion
                                }
                                if (acapUpdateBean.needUpdate) {
                                    needUpdate = true
                                }
                            } else if (acapUpdateBean.needUpdate) {
                                needUpdate = true
                            }

                        } catch (e: Exception) {
                            // A failed version query for one bean is logged and the loop continues
                            // with the remaining beans.
                            LogUtils.e("checkDevVersion fail --> ip:" + acapUpdateBean.ip + " $e")
                            retGetUpdateList.code = -1
                        }
                    }
                }
                retGetUpdateList.code = 0
            }
            // The dialog is dismissed before action 5 is posted.
            LoadingDialogManager.dismiss()
            if (needUpdate) {
                action.postValue(5)
            }

        }
    }

    // WAN口上下行流量
    val wanRateList: LiveData<List<WanRateList.WanPortRateListBean>> get() {
        return getWanRateLiveData()
    }

    /**
     * Cancelling the scope stops any pending device queries once the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

    val wanList: LiveData<List<ACAPWanBean>> get() {
        return getWanLiveData()
    }


    /**
     * Each async block is awaited right after it starts, so the terminal, AP, port and rate
     * queries run one after another, not in parallel.
     */
    fun requestPageData() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()

            if (!DeviceUtils2.isWirelessHubModel()) {
                val allTerminalTask = async(Dispatchers.IO) {
                    return@async try {
                        AppManager.instance.getWifiApManager().acTerminalInfo
                    } catch (e: Exception) {
                        LogUtils.e("getAllTerminalList Exception : $e")
                        null
                    }
                }
                val allTerminalInfo = allTerminalTask.await()
                if (allTerminalInfo != null) {
                    LogUtils.d("requestInitData terminalInfoObj is not null")
                    val arrTerminalInfo = allTerminalInfo.terminalInfoList
                    if (!CollectionUtils.isEmpty(arrTerminalInfo)) {
                        var terminalCount = 0
                        // Sums clientNum over the entries of each non-null terminal list. For
                        // example, lists with clientNum values {3, 2} and {4} give a count of 9.
                        for (terminalList in arrTerminalInfo) {
                            terminalList?.let {
                                if (CollectionUtils.isNotEmpty(terminalList.terminalList)) {
                                    terminalList.terminalList.forEach {
                                        terminalCount += it.clientNum
                                    }
                                }
                            }
                        }
                        LogUtils.d("requestInitData terminalCount size : $terminalCount")
                        getTerminalSizeLive().postValue(terminalCount)
                    } else {
                        LogUtils.d("requestInitData terminalInfoList is null")
                        // An empty or null terminal list counts as zero clients and shows no error
                        // toast.
                        getTerminalSizeLive().postValue(0)
                    }
                } else {
                    val lastError = AppManager.instance.getWifiApManager().getLastError()
                    LogUtils.e("requestInitData terminalInfoObj is null,lastErrorCode：$lastError")
                    ToastUtil.showFailText(
                        Utils.getApp().getString(R.string.com_hint_ac_fail, lastError)
                    )
                    getTerminalSizeLive().postValue(0)
                }
            } else {
                // On hub models the count comes directly from the device, and -1 marks a thrown
                // exception.
                val thinACTerminalListSizeTask = async(Dispatchers.IO) {
                    return@async try {
                        AppManager.instance.getWifiApManager().getThinACTerminalListSize()
                    } catch (e: Exception) {
                        LogUtils.e("getThinACTerminalListSize Exception : $e")
                        -1
                    }
                }
                val thinACTerminalListSize = thinACTerminalListSizeTask.await()
                // A real count of -1 returned by the device is handled the same way as an
                // exception.
                if (thinACTerminalListSize == -1) {
                    val lastError = AppManager.instance.getWifiApManager().getLastError()
                    LogUtils.e("getAllTerminalList ThinAC lastError code : $lastError")
                    ToastUtil.showFailText(
                        Utils.getApp().getString(R.string.com_hint_ac_fail, lastError)
                    )
                    getTerminalSizeLive().postValue(0)
                } else {
                    getTerminalSizeLive().postValue(thinACTerminalListSize)
                }
            }

            val apInfoListCfgTask = async(Dispatchers.IO) {
                return@async try {
                    AppManager.instance.getWifiApManager().getApList()
                } catch (e: Exception) {
                    LogUtils.e("requestInitData getApList Exception : $e")
                    null
                }
            }

            val apInfoListCfg = apInfoListCfgTask.await()
            if (null != apInfoListCfg) {
                getApDeviceLiveData().postValue(apInfoListCfg.apListCfg.apInfoList)
            } else {
                val lastError = AppManager.instance.getWifiApManager().getLastError()
                LogUtils.e("requestInitData apInfoListCfg is null,lastErrorCode：$lastError")
                ToastUtil.showFailText(
                    Utils.getApp().getString(R.string.com_hint_ac_ap_fail, lastError)
                )
                getApDeviceLiveData().postValue(ArrayList())
            }

            // The code becomes 0 only when the port state was fetched. Otherwise it is the
            // manager's last error code.
            val retWanInfo = AsyncResult<Any>()
            val ret = ArrayList<ACAPWanBean>()
            withContext(Dispatchers.IO) {
                var portList: PortWorkStateList? = null
                try {
                    portList = AppManager.instance.getWifiApManager().getPortWorkState()
                } catch (exception: Exception) {
                    LogUtils.e("requestInitData getPortList：$exception")
                }
                var ports: List<PortState>
                // Missing port data is replaced by an empty list, so WanListBuilder never receives
                // null ports.
                ports = portList?.portList?.portList ?: ArrayList<PortState>()
                if (null != portList) {
                    val lastPageTag = AppManager.instance.getLastPageTag()
                    // With no last page tag, no WAN beans are built but the code is still 0, so an
                    // empty WAN list is posted.
                    if (lastPageTag != null) {
                        val wans = WanListBuilder.build(lastPageTag, ports)
                        ret.addAll(wans)
                    }
                    retWanInfo.code = 0

                    // Rate history is fetched only for the first WAN in the list, ret[0].id. A
                    // failed or null rate result posts an empty rate list.
                    if (!CollectionUtils.isEmpty(ret)) {
                        var rateList: WanRateList? = null
                        try {
                            rateList = AppManager.instance.getWifiApManager().getWanHistoryRate(ret[0].id)
                        } catch (e: Exception) {
                            LogUtils.e("requestInitData getWanHistoryRate：$e")
                        }
                        val retRateList: List<WanRateList.WanPortRateListBean> =
                            if (null != rateList && null != rateList.rateList) {
                                rateList.rateList
                            } else {
                                ArrayList()
                            }
                        getWanRateLiveData().postValue(retRateList)

                        // requestWanList starts its own coroutine, so this method does not wait
                        // for the WAN connectivity check before posting the list and dismissing
                        // the dialog.
                        requestWanList(ret)
                    }
                } else {
                    val lastErrorCode = AppManager.instance.getWifiApManager().getLastError()
                    retWanInfo.code = lastErrorCode
                }
            }

            // On failure nothing is posted, so observers keep the previous WAN list and see only
            // the toast with the error code.
            if (retWanInfo.code == 0) {
                getWanLiveData().postValue(ret)
            } else {
                LogUtils.e("requestInitData getWanInfoList wanRet：" + retWanInfo.code)

                ToastUtil.showFailText(
                    Utils.getApp().getString(R.string.com_hint_wan_fail, retWanInfo.code)
                )
            }

            LoadingDialogManager.dismiss()
        }
    }

    /**
     * Loads the rate history for one WAN. A null result gives the manager's last error code, and
     * an exception gives -1. Only code 0 posts the rates.
     */
    fun requestWanHistoryRateById(wanId: Int) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()

            val ret = AsyncResult<WanRateList>()
            withContext(Dispatchers.IO) {
                try {
                    ret.data = AppManager.instance.getWifiApManager().getWanHistoryRate(wanId)
                    if (ret.data != null) {
                        LogUtils.d("requestWanHistoryRateByID ret data is not null")
                        ret.code = 0
                    } else {
                        LogUtils.d("requestWanHistoryRateByID ret data is null")
                        val lastErrCode = AppManager.instance.getWifiApManager().getLastError()
                        ret.code = lastErrCode
                    }
                } catch (e: Exception) {
                    LogUtils.e("requestWanHistoryRate wanId: $wanId ,error: ${e.fillInStackTrace()}")
                    ret.code = -1
                }
            }

            // The dialog is dismissed before the result is posted or the failure toast is shown.
            LoadingDialogManager.dismiss()
            if (ret.code == 0) {
                getWanRateLiveData().postValue(ret.data.rateList)
            } else {
                LogUtils.e("requestWanHistoryRate wanId: $wanId , code: ${ret.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(R.string.com_hint_wan_fail, ret.code)
                )
            }
        }
    }

    //判断是否有WAN口已经连接互联网
    fun requestWanList(lstWanInfo: List<ACAPWanBean>) {
        // Decides whether the page should offer the add-AP dialog. For a non-cloud device, each
        // WAN is queried and any networkStatus equal to "connected" marks success.
        scope.launch {
            withContext(Dispatchers.IO) {
                var loginApNeedShowAddDialog = false
                if (!AppManager.instance.isCurDevIsCloud()) {
                    for (wanInfoBean in lstWanInfo) {
                        // A failed query for one WAN counts as not connected, and the loop still
                        // goes on to query the remaining WANs.
                        val item = try {
                            AppManager.instance.getWifiApManager().getWanInfo(wanInfoBean.id)
                        } catch (e: Exception) {
                            LogUtils.e("requestWanList getWanInfo：$e")
                            null
                        }
                        LogUtils.d("requestWanList wanInfo: $item")
                        var ss = item?.networkStatus ?: ""
                        // The loop does not stop at the first connected WAN, so every WAN in the
                        // list is queried.
                        if (ss == "connected") {//一旦有wan口连上网络
                            loginApNeedShowAddDialog = true
                        }
                    }
                } else {
                    // Cloud devices skip the queries and are treated as connected.
                    loginApNeedShowAddDialog = true
                }

                // No connected WAN, including an empty list on a non-cloud device, posts 3 (show
                // the dialog). At least one connected WAN posts 4 (cancel it).
                if (!loginApNeedShowAddDialog) {//wan口一个都没有联网成功
                    action.postValue(3)
                } else {//有一个成功
                    action.postValue(4)
                }
            }
        }
    }


    /**
     * Returns the same LiveData object that apDeviceList exposes, so anything posted here reaches
     * that property's observers.
     */
    fun getApDeviceLiveData(): MutableLiveData<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>> {
        return mAPDeviceList
    }

    fun getTerminalSizeLive(): MutableLiveData<Int> {
        return mTerminalSize
    }

    fun getWanLiveData(): MutableLiveData<List<ACAPWanBean>> {
        return mWanList
    }

    fun getWanRateLiveData(): MutableLiveData<List<WanRateList.WanPortRateListBean>> {
        return mWanRateList
    }

    // 查询当前AC的能力集
    fun requestAcCap() {
        scope.launch {
            LoadingDialogManager.showTop()
            // Both flags are cleared before the query, so they do not keep stale values while the
            // query runs or after it fails.
            AppManager.instance.setRemoteReady(false)
            AppManager.instance.setWifiScanDone(false)
            withContext(Dispatchers.IO) {
                // If the query fails, every capability flag below falls back to false and the
                // selected mode falls back to -1.
                val acCap = try {
                    AppManager.instance.getWifiApManager().getACCap()
                } catch (exp: Exception) {
                    LogUtils.d("getACCap getACCap --Exception--> ${exp}")
                    null
                }
                val isSupportApGroup =
                    acCap?.isIsSupportAPGroup ?: false//是否支持设备组
                AppManager.instance.setRemoteReady(isSupportApGroup)
                // The selected mode is set to the capability's getAPMaxNum value, or -1 when no
                // capability set was read.
                AppManager.instance.setSelectedMode(acCap?.getAPMaxNum() ?: -1)

                LogUtils.d("getACCap isSupportAPGroup --> $isSupportApGroup")

                val isSupportWifiOptimize =
                    acCap?.isIsSupportWifiOptimize ?: false//是否支持智能优化
                AppManager.instance.setWifiScanDone(isSupportWifiOptimize)
                LogUtils.d("getACCap isSupportWifiOptimize --> $isSupportWifiOptimize")
                AppManager.instance.setTempLoginFlag(
                    acCap?.isSupportFitAP ?: false
                )
                // Through the cloud the APs are reached through the AC (by MAC), which can reboot them
                AppManager.AppSettings.agent = AppManager.instance.isCurDevIsCloud()
                // Set from isIsSupportAPReboot, and false when the capability set could not be
                // read.
                AppManager.AppSettings.driver = acCap?.isIsSupportAPReboot ?: false
            }

            // The dialog is dismissed on the main thread once the capability values have been
            // stored.
            LoadingDialogManager.dismiss()
        }
    }

}
