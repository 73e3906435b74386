/*
 * Hosts the state for an access controller screen: each request function checks connectivity where
 * it does so, runs one controller call on the IO dispatcher, then returns to the main thread to
 * post the outcome into a private MutableLiveData. The screen reads that data through read-only
 * LiveData getters. requestInitData starts four loads in parallel: device info, AP count, terminal
 * count and port list. Each load sets its own finish flag on the shared ACInfoResultBean and
 * reposts it, so an observer can tell when all four have returned. All coroutines run in one
 * scope, which is cancelled in onCleared.
 */
package hik.wireless.acap.ui.ac

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.hikwifi.R
import app.health.DeviceUtils2
import app.core.AppSettings
import acap.util.AsyncResult
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil
import hik.wireless.acap.bean.ACAPPortStateInfoBean
import hik.wireless.acap.bean.ACInfoResultBean
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.HealthScore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPACModel : ViewModel() {

    /**
     * Starts at -1, so observers can tell "no reboot confirmed yet" from the 0 that a successful
     * reboot posts.
     */
    private val rebootResult by lazy {
        MutableLiveData<Int>().apply { value = -1 }
    }
    /**
     * The JvmName gives the generated getter a different JVM name, so it does not clash with the
     * private function getAcInfoResult() below; the same applies to apDeviceSize and acDevice.
     */
    @get:JvmName("acInfoResultLive") private val acInfoResult by lazy {
        // Holds four finish flags. Its value is replaced with a fresh bean by requestInitData and
        // is otherwise only mutated in place and reposted.
        MutableLiveData<ACInfoResultBean>().apply { value = ACInfoResultBean() }
    }
    @get:JvmName("apDeviceSizeLive") private val apDeviceSize by lazy {
        MutableLiveData<Int>().apply { value = 0 }
    }
    private val terminalSize by lazy {
        MutableLiveData<Int>().apply { value = 0 }
    }
    private val portStateList by lazy {
        MutableLiveData<MutableList<ACAPPortStateInfoBean>>().apply { value = mutableListOf() }
    }
    @get:JvmName("acDeviceLive") private val acDevice by lazy {
        // Null until requestDeviceInfo finishes; after a failure it holds an empty DeviceInfo()
        // rather than null.
        MutableLiveData<DeviceInfo>().apply { value = null }
    }
    /**
     * Same -1 sentinel as rebootResult; only a successful rename posts a value, and that value is
     * always 0.
     */
    private val modifyDevResult by lazy {
        MutableLiveData<Int>().apply { value = -1 }
    }
    private val healthScore by lazy {
        MutableLiveData<HealthScore>().apply { value = null }
    }

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the other loads running in
     * the same scope.
     */
    val job = SupervisorJob()
    /**
     * Coroutines start on the main thread so that LiveData and UI helpers are touched there;
     * blocking controller calls are moved to IO with withContext.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * The public getters return the private MutableLiveData typed as LiveData, so callers can
     * observe but not set values.
     */
    fun getAcInfo(): LiveData<ACInfoResultBean> {
        return getAcInfoResult()
    }

    fun getApSize(): LiveData<Int> {
        return getApDeviceSize()
    }

    fun getAcDeviceInfo(): LiveData<DeviceInfo> {
        return getAcDevice()
    }

    fun getHealthScore(): LiveData<HealthScore> {
        return getHealthScoreData()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine still running in scope, including a reboot that is still inside
        // its 30-second wait.
        scope.coroutineContext.cancel()
    }

    fun getModifyDevResult(): LiveData<Int> {
        return getModifyDevResultData()
    }

    fun getPortStateList(): LiveData<MutableList<ACAPPortStateInfoBean>> {
        return getPortStateListData()
    }

    fun getRebootResult(): LiveData<Int> {
        return getRebootResultData()
    }

    fun getTerminalSize(): LiveData<Int> {
        return getTerminalSizeData()
    }

    /**
     * 重启AC设备
     *
     */
    fun requestACReboot() {
        // Returns at once with no toast or LiveData change when the connectivity check fails.
        if (!AppSettings.checkNetworkAndWifi()){
            return
        }
        scope.launch {
            // The loading dialog stays on screen through the controller call and, on success, the
            // 30-second wait, because dismiss only runs after withContext returns.
            LoadingDialogManager.showTopRes(R.string.com_loading_reset_connect)
            val result: AsyncResult<Int> = AsyncResult()
            withContext(Dispatchers.IO) {
                // When there is no current device the block is skipped, and the outcome is left to
                // AsyncResult's initial code.
                AppSettings.getCurDevice()?.apply {
                    try {
                        val ip = devBean.ip
                        result.data = AppSettings.getAcController().reboot(ip)
                        // Any return other than 0, including null, counts as failure, and the
                        // controller's last error becomes the code. For example, a return of 0
                        // gives code 0, a 30-second wait and a post of 0; a return of 3 gives a
                        // toast showing getLastError().
                        if (result.data == null || result.data != 0) {
                            result.code = AppSettings.getAcController().getLastError()
                            LogUtils.d("getRebootResult getLastError code : ${result.code}")
                        } else {
                            result.code = 0
                            // 等待重启结束，再重新连接
                            delay(30 * 1000)
                        }
                    } catch (e: Exception) {
                        LogUtils.e(e)
                        // -1 marks an exception, as opposed to a device error code from
                        // getLastError.
                        result.code = -1
                    }
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                rebootResult.postValue(result.data)
            } else {
                LogUtils.e("getRebootResult fail code:${result.code}")
                ToastUtil.showFailFormat(R.string.com_hint_opr_fail, result.code)
            }
        }
    }

    /**
     * Unlike the four loads it triggers, this entry point checks network and Wi-Fi first; when the
     * check fails, nothing is reset or requested.
     */
    fun requestInitData() {
        if (!AppSettings.checkNetworkAndWifi()){
            return
        }
        // Launched before the four requests, so the fresh bean with cleared flags is in place
        // before any of them sets its flag. The four loads are not awaited here, and each finishes
        // on its own.
        scope.launch {
            LoadingDialogManager.showTop()
            acInfoResult.value = ACInfoResultBean()
        }
        // The four requests run at the same time and can finish in any order; each sets only its
        // own flag.
        requestDeviceInfo()
        requestApInfoList()
        requestTerminalListSize()
        requestPortList()
    }

    fun requestModifyDevName(name: String) {
        if (!AppSettings.checkNetworkAndWifi()){
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result: AsyncResult<Int> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    // Success is a return of exactly 0; any other return, or null, falls back to
                    // the controller's last error.
                    result.data = AppSettings.getAcController().setAcName(name)
                    if (result.data == null || result.data != 0) {
                        result.code = AppSettings.getAcController().getLastError()
                        LogUtils.e("requestModifyName getLastError code : ${result.code}")
                    } else {
                        result.code = 0
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                modifyDevResult.postValue(result.data)
            } else {
                LogUtils.e("requestModifyName fail code:${result.code}")
                // Unlike the reboot and health-score paths, the failure message is built here from
                // the resource string with the code.
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_opr_fail, result.code))
            }
        }
    }

    /**
     * Builds one ACAPPortStateInfoBean per port that falls into one of the two handled type
     * branches, resolving an IP address for each. An empty or missing port list still counts as
     * success and posts an empty list.
     */
    fun requestPortList() {
        scope.launch {
            val result: AsyncResult<Int> = AsyncResult()
            val portList: MutableList<ACAPPortStateInfoBean> = mutableListOf()
            withContext(Dispatchers.IO) {
                try {
                    val portWorkState = AppSettings.getAcController().getPortWorkState()
                    // A null work state is the only case treated as a controller error; the code
                    // then comes from getLastError.
                    if (portWorkState == null) {
                        result.code = AppSettings.getAcController().getLastError()
                        LogUtils.e("getPortList lastError code : ${result.code}")
                    } else {
                        val ports = portWorkState.portList.portList
                        if (CollectionUtils.isNotEmpty(ports)) {
                            for (port in ports) {
                                val portType = port.portType
                                val id = port.id
                                val linkState = port.linkState
                                // Turns a null or empty speed into an empty string before it is
                                // stored in the bean.
                                val speed = port.speed.let {
                                    if (TextUtils.isEmpty(it)) "" else it
                                }
                                val portRunType = port.portRunType
                                AppLog.debug("requestInitData1 speed --> $speed, portType --> $portType ")
                                val portSummary = port.portSummary
                                val sendBytesSpeed = portSummary.sendBytesSpeed
                                val recvBytesSpeed = portSummary.recvBytesSpeed
                                // Default address kept when there is no IP config or the config
                                // has no address.
                                var ipAddress = "0.0.0.0"
                                // 只添加类型匹配的端口
                                val ipAddressCfg = if (portType == "") {
                                    AppSettings.getAcController().getIpAddressCfg(0)
                                } else if (portType == "") {
                                    AppSettings.getAcController().getIpAddressCfg(id)
                                } else {
                                    // A port that reaches this branch is left out of the list
                                    // entirely.
                                    continue
                                }
                                if (ipAddressCfg != null) {
                                    if (ipAddressCfg.ipAddress != null) {
                                        ipAddress = ipAddressCfg.ipAddress
                                    }
                                }
                                val portName = port.portName ?: ""
                                portList.add(
                                    ACAPPortStateInfoBean(
                                        portType, // 端口类型
                                        id, // 端口ID
                                        linkState, // 端口连接状态
                                        speed, // 端口速度
                                        sendBytesSpeed, // 端口发送
                                        recvBytesSpeed, // 端口接收
                                        ipAddress,
                                        portRunType,
                                        portName,
                                    )
                                )
                            }
                            // Reversal happens after the list is built, so only the display order
                            // changes for that model, not which ports are included.
                            if (DeviceUtils2.isZdWs32Model()) {
                                portList.reverse()
                            }
                        }
                        // Reached even when ports is empty, so an empty list is posted with code
                        // 0.
                        result.code = 0
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }
            if (result.code == 0) {
                // Posting happens only on success; after a failure the previous list stays in
                // portStateList.
                portStateList.postValue(portList)
            } else {
                LogUtils.e("getPortList lastError code : ${result.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_ac_port_fail,
                        result.code
                    )
                )
            }
            // The flag is set whether the load succeeded or failed, so a failed port load still
            // counts as finished.
            acInfoResult.value?.apply { portListFinish = true }
            acInfoResult.postValue(acInfoResult.value)
            LogUtils.d("ACAPACModel--finish--getPortList")
        }
    }

    /**
     * 同步 终端数量
     * */
    fun requestTerminalListSize() {
        scope.launch {
            val result: AsyncResult<Int> = AsyncResult()
            withContext(Dispatchers.IO) {
                // The terminal total comes from one of two sources depending on the model: a
                // direct size call, or a sum over the AC terminal tree.
                if (DeviceUtils2.isWirelessHubModel()) {
                    try {
                        result.data = AppSettings.getAcController().getThinACTerminalListSize()
                        result.code = 0
                    } catch (e: Exception) {
                        LogUtils.e("getApList Exception == $e")
                        result.data = 0
                        // In the exception path the code is read from getLastError, so the outcome
                        // depends on what the controller reports.
                        result.code = AppSettings.getAcController().getLastError()
                    }
                } else {
                    val terminalListSize =
                        AppSettings.getAcController().acTerminalInfo?.run {
                            var terminalCount = 0
                            if (CollectionUtils.isEmpty(this.terminalInfoList)) {
                                LogUtils.e("getAllTerminalList terminalInfoList is null ")
                            } else {
                                for (terminalInfo in terminalInfoList) {
                                    // 获取radio下的终端总数
                                    if (CollectionUtils.isNotEmpty(terminalInfo.terminalList)) {
                                        for (terminal in terminalInfo.terminalList) {
                                            // Adds each entry's clientNum across all radios. For
                                            // example, radios with clientNum values [3, 2] and [4]
                                            // give 9.
                                            terminalCount += terminal.clientNum
                                        }
                                    }
                                }
                                LogUtils.d("getAllTerminalList terminalCount size : $terminalCount")
                            }
                            terminalCount
                        }
                    if (terminalListSize == null) {
                        result.data = 0
                        result.code = AppSettings.getAcController().getLastError()
                    } else {
                        result.code = 0
                        result.data = terminalListSize
                    }
                }
            }
            // On failure 0 is posted instead of the previous value, so the count never shows stale
            // data after an error.
            if (result.code != 0) {
                LogUtils.e("getAllTerminalList ThinAC lastError code : ${result.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        R.string.com_hint_ac_fail,
                        result.code
                    )
                )
                terminalSize.postValue(0)
            } else {
                terminalSize.postValue(result.data)
            }
            // Set on both success and failure, like the other three finish flags.
            acInfoResult.value?.apply { terminalListSizeFinish = true }
            acInfoResult.postValue(acInfoResult.value)

            LogUtils.d("ACAPACModel--finish--getAllTerminalList")

        }
    }

    /**
     * 同步 ap 设备列表数量
     *
     * */
    fun requestApInfoList() {
        scope.launch {
            val result: AsyncResult<ApInfoListCfg> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    // 耗时操作
                    result.data = AppSettings.getAcController().getApList()
                } catch (e: Exception) {
                    LogUtils.e("getApList Exception == $e")
                    result.data = null
                }
            }
            // A non-null result always posts a count: the list size when apInfoList exists, and 0
            // when either apListCfg or apInfoList is null. Only a null or thrown result shows a
            // toast.
            if (result.data != null) {
                result.data?.apListCfg?.run {
                    if (apInfoList == null) {
                        LogUtils.e("getApList apListCfg apInfoList is null ")
                        apDeviceSize.postValue(0)
                    } else {
                        LogUtils.d("getApList apInfoList size : ${apInfoList.size}")
                        apDeviceSize.postValue(apInfoList.size)
                    }
                } ?: run {
                    LogUtils.e("getApList apListCfg is null ")
                    apDeviceSize.postValue(0)
                }
            } else {
                // The error is read on the main thread after the IO block returns, and it is shown
                // in the failure toast.
                var lastError = AppSettings.getAcController().getLastError()
                LogUtils.e("getApList lastError code : $lastError")
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_ac_ap_fail, lastError))
                apDeviceSize.postValue(0)
            }
            // Set on every path, so a failed AP load still counts as finished.
            acInfoResult.value?.apply { apInfoListFinish = true }
            acInfoResult.postValue(acInfoResult.value)
            LogUtils.d("ACAPACModel--finish--getApList")

        }
    }

    /**
     * 获取设备信息
     *
     */
    fun requestDeviceInfo() {
        scope.launch {
            val result: AsyncResult<DeviceInfo> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppSettings.getAcController().getDeviceInfo()
                } catch (e: Exception) {
                    LogUtils.e("getAcDeviceInfo Exception == $e")
                    result.data = null
                }
            }
            // On success the controller's DeviceInfo is posted; on failure an empty DeviceInfo()
            // is posted, so observers always get a value.
            if (result.data != null) {
                acDevice.postValue(result.data)
            } else {
                val lastError = AppSettings.getAcController().getLastError()
                LogUtils.e("getAcDeviceInfo lastError code : ${lastError}")
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_ac_info_fail, lastError))
                acDevice.postValue(DeviceInfo())
            }

            // The fourth finish flag; once all four are true, every load started by
            // requestInitData has returned.
            acInfoResult.value?.apply { deviceInfoFinish = true }
            acInfoResult.postValue(acInfoResult.value)

            LogUtils.d("ACAPACModel--finish--getAcDeviceInfo")

        }
    }

    /**
     * Not called by requestInitData and does not check connectivity. Unlike the other loads, this
     * controller call is not wrapped in a try/catch.
     */
    fun requestHealthScore() {
        scope.launch {
            val result: AsyncResult<HealthScore> = AsyncResult()
            withContext(Dispatchers.IO) {
                result.data = AppSettings.getAcController().getACHealthScore()
                if (result.data == null) {
                    result.code = AppSettings.getAcController().getLastError()
                    LogUtils.d("requestHealthScore fail code --> ${result.code}")
                } else {
                    LogUtils.d("requestHealthScore ok ")
                    result.code = 0
                }
            }
            // A null score is the only failure case; the toast shows getLastError's code, and
            // healthScore keeps its previous value.
            if (result.code == 0) {
                LogUtils.d("requestHealthScore success score --> ${result.data?.healthScore}")
                healthScore.postValue(result.data)
            } else {
                LogUtils.d("requestHealthScore fail code --> ${result.code}")
                ToastUtil.showFailFormat(R.string.com_hint_opr_fail, result.code)
            }
        }
    }

    /**
     * The private accessors return the mutable fields to the public getters above.
     */
    private fun getAcInfoResult(): MutableLiveData<ACInfoResultBean> = acInfoResult

    private fun getAcDevice(): MutableLiveData<DeviceInfo> = acDevice

    private fun getApDeviceSize(): MutableLiveData<Int> = apDeviceSize

    private fun getHealthScoreData(): MutableLiveData<HealthScore> = healthScore

    private fun getModifyDevResultData(): MutableLiveData<Int> = modifyDevResult

    private fun getPortStateListData(): MutableLiveData<MutableList<ACAPPortStateInfoBean>> =
        portStateList

    private fun getRebootResultData(): MutableLiveData<Int> = rebootResult

    private fun getTerminalSizeData(): MutableLiveData<Int> = terminalSize

}
