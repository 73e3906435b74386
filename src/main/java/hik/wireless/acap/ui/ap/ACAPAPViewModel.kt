/*
 * Backs screens that show and manage a single AP. Most public load or action methods first check
 * connectivity, launch a coroutine on a main-thread scope, show a loading dialog and run a
 * blocking wifiApi call inside withContext(Dispatchers.IO). They then either post the result into
 * a lazily created MutableLiveData or show a failure toast carrying an error code. Each outcome
 * travels through an AsyncResult whose code is 0 on success, comes from wifiApi.getLastError()
 * after a null or unwanted reply, or is -1 after some exceptions. The UI reads the same LiveData
 * instances through the public accessor methods, and onCleared cancels the shared scope so pending
 * coroutines stop.
 */
package hik.wireless.acap.ui.ap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R
import app.core.AppManager
import acap.util.AsyncResult
import app.util.AppLog
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.acap.ACAPRebootCfg
import hik.wireless.baseapi.entity.acap.APHealthScoreCfg
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.ApTerminalInfo
import hik.wireless.baseapi.entity.acap.HealthScore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each MutableLiveData below is built on first access through its private getter and starts with a
 * seeded value (an empty object, an empty list, -1, an empty string or null), so an observer
 * always receives something before any load finishes.
 */
class ACAPAPViewModel : ViewModel(){

    /**
     * With a SupervisorJob, one failed launch does not cancel its sibling launches; this job is
     * also what onCleared cancels.
     */
    private val job = SupervisorJob()
    /**
     * The Main dispatcher lets the coroutines touch dialogs and toasts directly, and only the
     * wifiApi calls inside withContext(Dispatchers.IO) leave the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Each private getter reads Lazy.value, which creates the LiveData on the first call and
     * returns that same instance afterwards. Loaders and accessors therefore always share one
     * object per result.
     */
    private fun getApRfParaCfgLive(): MutableLiveData<ApRfParaCfg> {
        return apRfParaCfgLazy.value
    }

    private fun getTerminalInfoLive(): MutableLiveData<ApTerminalInfo> {
        return terminalInfoLazy.value
    }

    private fun getThinACTerminalLive(): MutableLiveData<ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>> {
        return thinACTerminalLazy.value
    }

    private fun getRebootResultLive(): MutableLiveData<Int> {
        return rebootResultLazy.value
    }

    private fun getDevNameLive(): MutableLiveData<String> {
        return devNameLazy.value
    }

    private fun getModifyDevLive(): MutableLiveData<Int> {
        return modifyDevLazy.value
    }

    private fun getCloudPangApTerminalLive(): MutableLiveData<ArrayList<TerminalBean>> {
        return cloudPangApTerminalLazy.value
    }

    private fun getHealthScoreLive(): MutableLiveData<HealthScore> {
        return healthScoreLazy.value
    }

    /**
     * 当前Ap信道信息
     */
    private val apRfParaCfgLazy: Lazy<MutableLiveData<ApRfParaCfg>> = lazy {
        MutableLiveData<ApRfParaCfg>().apply {
            // Seeded with an empty ApRfParaCfg; loadDeviceByIp and loadDeviceByMac (when
            // withRfPara is true) replace it.
            value = ApRfParaCfg()
        }
    }

    /**
     * 当前Ap终端列表
     */
    private val terminalInfoLazy: Lazy<MutableLiveData<ApTerminalInfo>> = lazy {
        MutableLiveData<ApTerminalInfo>().apply {
            // Seeded with an empty ApTerminalInfo; only loadTerminalsByIp replaces it.
            value = ApTerminalInfo()
        }
    }

    /**
     * 当前Ap对应的瘦AC终端列表
     */
    private val thinACTerminalLazy: Lazy<MutableLiveData<ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>>> = lazy {
        MutableLiveData<ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>>().apply {
            // Starts as an empty list; only loadHubTerminals replaces it.
            value = ArrayList()
        }
    }

    /**
     * ap重启结果
     */
    private val rebootResultLazy: Lazy<MutableLiveData<Int>> = lazy {
        MutableLiveData<Int>().apply {
            // -1 means no successful reboot has been posted yet. reboot posts 0 on success and
            // never posts a failure code here.
            value = -1
        }
    }

    /**
     * ap修改设备返回
     */
    private val modifyDevLazy: Lazy<MutableLiveData<Int>> = lazy {
        MutableLiveData<Int>().apply {
            // -1 until modifyName succeeds and posts 0; a failure shows only a toast and leaves
            // this value unchanged.
            value = -1
        }
    }

    /**
     * ap设备名称
     */
    private val devNameLazy: Lazy<MutableLiveData<String>> = lazy {
        MutableLiveData<String>().apply {
            // Empty until loadDeviceByMac finds a matching AP. An empty name is never posted, so
            // observers see only non-empty names after the seed.
            value = ""
        }
    }

    /**
     * 按ap mac获取的终端列表
     */
    private val cloudPangApTerminalLazy: Lazy<MutableLiveData<ArrayList<TerminalBean>>> = lazy {
        MutableLiveData<ArrayList<TerminalBean>>().apply {
            // Filled by loadTerminalsByMac with the flattened and sorted list, which may be empty
            // on success.
            value = ArrayList()
        }
    }

    /**
     * 健康评分Live
     */
    private val healthScoreLazy: Lazy<MutableLiveData<HealthScore>> = lazy {
        MutableLiveData<HealthScore>().apply {
            // Starts as null, so observers of healthScore() must handle a null HealthScore until
            // loadApModelInfo succeeds.
            value = null
        }
    }

    /**
     * 刷新Ap信号信息
     */
    fun loadDeviceByIp(ip: String) {
        // When the connectivity check fails, the method returns without launching anything, so no
        // dialog appears and no LiveData changes.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            // The IO block below always assigns code: 0 when getApRfPara returned data, otherwise
            // the last wifiApi error.
            var ret: AsyncResult<ApRfParaCfg> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    ret.data = AppManager.wifiApi.getApRfPara(ip)
                } catch (e: Exception) {
                    // An exception is handled like a null reply. data is cleared and the code is
                    // then read from getLastError, so it reports whatever error the API last
                    // recorded.
                    ret.data = null
                    LogUtils.e("ACAPAPViewModel--getApRfPara Exception error: $e")
                }

                if (ret.data != null) {
                    ret.code = 0
                } else {
                    ret.code = AppManager.wifiApi.getLastError()
                    LogUtils.d("loadDeviceByIp ret data is null getLastError: ${ret.code}")
                }
            }
            // The dialog is dismissed on both the success and the failure path, before any posting
            // or toasting.
            LoadingDialogManager.dismiss()
            if (ret.code == 0) {
                // For example, a returned config gives code 0 and is posted. A null reply with
                // getLastError 7 instead shows a toast formatted with 7, and the LiveData keeps
                // its previous config.
                getApRfParaCfgLive().postValue(ret.data)
            } else {
                LogUtils.e("loadDeviceByIp fail --> code:${ret.code}")
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_ap_rfpara_fail, ret.code))
            }
        }
    }

    fun apRfParaCfg(): MutableLiveData<ApRfParaCfg> {
        return getApRfParaCfgLive()
    }

    /**
     * 刷新ap终端列表
     */
    fun loadTerminalsByIp(ip: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            var ret: AsyncResult<ApTerminalInfo> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    // Same flow as loadDeviceByIp: a null reply and an exception both end with the
                    // getLastError code.
                    ret.data = AppManager.wifiApi.getApTerminalInfo(ip)
                } catch (e: Exception) {
                    ret.data = null
                    LogUtils.e("ACAPAPViewModel--getApTerminalList Exception error: $e")
                }

                if (ret.data != null) {
                    ret.code = 0
                } else {
                    ret.code = AppManager.wifiApi.getLastError()
                    LogUtils.d("loadTerminalsByIp ret data is null getLastError: ${ret.code}")
                }
            }
            LoadingDialogManager.dismiss()
            if (ret.code == 0) {
                getTerminalInfoLive().postValue(ret.data)
            } else {
                LogUtils.e("loadTerminalsByIp fail --> code:${ret.code}")
                // On failure the previous ApTerminalInfo stays in the LiveData; only the toast
                // reports the code.
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_terminal_list_fail, ret.code))
            }
        }
    }

    fun apTerminalInfo(): MutableLiveData<ApTerminalInfo> {
        return getTerminalInfoLive()
    }

    /**
     * 按ap mac获取终端列表，在线终端排在前面，再按连接时长排序
     */
    fun loadTerminalsByMac(apMac: String){
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            var ret: AsyncResult<ArrayList<TerminalBean>> = AsyncResult()
            withContext(Dispatchers.IO) {
                var data: AcTerminalInfo?
                try {
                    // The reply is nested three levels (groups, then lists carrying an rfFlag,
                    // then terminals). The code below flattens it into one TerminalBean list.
                    data = AppManager.wifiApi.getAllTerminalListByApMac(apMac)
                } catch (e: Exception) {
                    data = null
                    LogUtils.e("ACAPAPViewModel--getAllTerminalListByApMac Exception error: $e")
                }
                if (data != null) {
                    ret.code = 0
                    // ret.data is created before the emptiness check. An AP with no terminal
                    // groups therefore still ends with code 0 and an empty list, which is posted
                    // and clears the previously shown list.
                    ret.data  = ArrayList()
                    val terminalInfoListBeans = data.terminalInfoList
                    if (CollectionUtils.isEmpty(terminalInfoListBeans)) {
                        return@withContext
                    }
                    for (terminalInfoListBean in terminalInfoListBeans) {
                        // A null terminalList is treated as empty and skipped, as is a null
                        // terminalInfo below.
                        val terminalListBeans = terminalInfoListBean.terminalList ?: ArrayList()
                        if (terminalListBeans.size <= 0) {
                            continue
                        }
                        for (terminalListBean in terminalListBeans) {
                            val terminalInfoBeans = terminalListBean.terminalInfo ?: ArrayList()
                            if (terminalInfoBeans.size <= 0) {
                                continue
                            }
                            // rfFlag is read from the enclosing list entry, so every terminal in
                            // that entry gets the same rfFlag.
                            var rfFlag = terminalListBean.rfFlag
                            for (terminalInfoBean in terminalInfoBeans) {
                                // Every bean is tagged with the apMac that was requested, not with
                                // a value taken from the reply.
                                val terminalBean =
                                    TerminalBean(
                                        terminalInfoBean.devType,
                                        terminalInfoBean.devName,
                                        rfFlag,
                                        terminalInfoBean.connectTime,
                                        terminalInfoBean.iP,
                                        terminalInfoBean.mac,
                                        terminalInfoBean.receiveRate,
                                        apMac
                                    )
                                ret.data.add(terminalBean)
                            }
                        }
                    }

                    // Online terminals sort ahead of offline ones. Within the same online state,
                    // terminals sort by ascending connectTime. For example, two online terminals
                    // with connectTime 50 and 20 compare as 50 - 20 = 30, so the one with 20 comes
                    // first, and any online terminal precedes any offline one.
                    ret.data.sortWith(Comparator { first, second ->
                        if (first.isOnline == second.isOnline) first.connectTime - second.connectTime
                        else if (first.isOnline) -1 else if (second.isOnline) 1 else 0
                    })

                } else {
                    // Exceptions and null replies both land here. This path logs nothing itself,
                    // and the toast shows the getLastError code.
                    ret.code = AppManager.wifiApi.getLastError()
                }
            }
            LoadingDialogManager.dismiss()
            if (ret.code == 0) {
                getCloudPangApTerminalLive().postValue(ret.data)
            } else {
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_terminal_list_fail, ret.code))
            }
        }
    }

    fun cloudTerminalList(): LiveData<ArrayList<TerminalBean>> {
        return getCloudPangApTerminalLive()
    }

    /**
     * 获取ap下的终端列表（瘦AC）
     *
     * @param apMac 当前选取的ap
     */
    fun loadHubTerminals(apMac: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            var ret: AsyncResult<ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    // The reply of getThinACTerminalList(true, apMac) is posted as it is, without
                    // the flattening or sorting that loadTerminalsByMac applies.
                    ret.data = AppManager.wifiApi.getThinACTerminalList(true, apMac)
                } catch (e: Exception) {
                    ret.data = null
                    LogUtils.e("ACAPAPViewModel--getThinACTerminalList Exception error: $e")
                }

                if (ret.data != null) {
                    ret.code = 0
                } else {
                    ret.code = AppManager.wifiApi.getLastError()
                    LogUtils.d("loadTerminalsByIp ret data is null getLastError: ${ret.code}")
                }
            }
            LoadingDialogManager.dismiss()
            if (ret.code == 0) {
                // A successful call posts even an empty list, replacing whatever hubTerminalList()
                // held before.
                getThinACTerminalLive().postValue(ret.data)
            } else {
                LogUtils.e("loadTerminalsByIp fail --> code:${ret.code}")
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_terminal_list_fail, ret.code))
            }
        }
    }

    fun hubTerminalList(): MutableLiveData<ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>> {
        return getThinACTerminalLive()
    }

    /**
     * ap下线
     *
     * @param ip ap ip
     */
    fun exitDevice(ip: String) {
        // Unlike the other actions, exitDevice skips checkNetworkAndWifi and launches straight
        // away.
        AppLog.debug("exitDevice ip : $ip")
        scope.launch {
            LoadingDialogManager.showTop()
            var ret: AsyncResult<Int> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    // Only a reply of exactly 0 counts as success; null or any other value takes
                    // the getLastError path.
                    ret.data = AppManager.wifiApi.logoutAp(ip)
                    if (ret.data != null && ret.data == 0) {
                        ret.code = 0
                    } else {
                        ret.code = AppManager.wifiApi.getLastError()
                        LogUtils.d("exitDevice ret data is null getLastError: ${ret.code}")
                    }
                } catch (e: Exception) {
                    ret.code = -1
                    LogUtils.e("exitDevice Exception error: ${e.fillInStackTrace()}")
                }
            }
            LoadingDialogManager.dismiss()
        }
    }

    /**
     * AP重启
     *
     * @param ip ap ip
     */
    fun reboot(ip: String, apCfg: ACAPRebootCfg, byCfg: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        AppLog.debug("rebootAp ip : $ip")
        scope.launch {
            // This dialog uses a reboot-specific message instead of the plain showTop used
            // elsewhere.
            LoadingDialogManager.showTopRes(R.string.com_loading_reset_connect)
            var ret: AsyncResult<Int> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    // byCfg selects rebootApByCfg(apCfg), which does not use ip, or reboot(ip),
                    // which does not use apCfg; ip is only logged in the first case.
                    ret.data = if (byCfg) AppManager.wifiApi.rebootApByCfg(apCfg)
                    else AppManager.wifiApi.reboot(ip)
                    if (ret.data != null && ret.data == 0) {
                        ret.code = 0
                        // On success the coroutine waits 30 seconds on the IO dispatcher before
                        // leaving withContext. The loading dialog therefore stays up, and the
                        // success toast and LiveData update appear only after that wait. delay is
                        // cancellable, so onCleared ends the wait.
                        delay(30000)
                    } else {
                        ret.code = AppManager.wifiApi.getLastError()
                        LogUtils.d("rebootAp ret data is null getLastError: ${ret.code}")
                    }
                } catch (e: Exception) {
                    ret.code = -1
                    LogUtils.e("rebootAp Exception error: $e")
                }
            }
            LoadingDialogManager.dismiss()
            if (ret.code == 0) {
                ToastUtil.showSuccessRes(R.string.com_hint_reboot_success)
                // Every success posts 0 again. LiveData still notifies active observers even
                // though the value matches the previous one.
                getRebootResultLive().postValue(0)
            } else {
                LogUtils.e("getRebootResult fail --> code:${ret.code}")
                // A failed reboot leaves rebootResult at its earlier value (-1, or 0 after an
                // earlier success) and reports only through this toast.
                ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_opr_fail, ret.code))
            }
        }
    }

    fun rebootResult(): LiveData<Int> {
        return getRebootResultLive()
    }

    /**
     * 通过mac获取Ap设备
     * @param curApMac ap mac
     */
    fun loadDeviceByMac(curApMac: String, withRfPara: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            var mRet: AsyncResult<ApRfParaCfg> = AsyncResult()
            // apName is set as soon as the matching AP is found, even if the rf branch below sets
            // no code. It is posted only when the final code is 0.
            var apName = ""
            withContext(Dispatchers.IO) {
                try {
                    var apCfgMsg: ApInfoListCfg?
                    try {
                        // A getApList exception is caught here and turned into a null reply. It
                        // therefore takes the getLastError branch rather than the outer -1.
                        apCfgMsg = AppManager.wifiApi.getApList()
                    } catch (ex: Exception) {
                        LogUtils.e("ACAPAPViewModel--getApList Exception error: $ex")
                        apCfgMsg = null
                    }
                    if (apCfgMsg != null) {
                        val apListCfgBean = apCfgMsg.apListCfg
                        // A null or empty AP list assigns no code at all, so mRet.code stays as
                        // AsyncResult was constructed.
                        if (apListCfgBean != null && CollectionUtils.isNotEmpty(apListCfgBean.apInfoList)) {
                            val ret = apListCfgBean.apInfoList
                            for (bean in ret) {
                                // The match is exact string equality on apMac, and the loop stops
                                // at the first match that sets a code.
                                if (bean.apMac == curApMac) {
                                    apName = bean.apName
                                    // Without withRfPara only the name is needed, so a match alone
                                    // counts as success and mRet.data stays unset.
                                    if (!withRfPara) {
                                        mRet.code = 0
                                        break
                                    }
                                    // With withRfPara, a matching AP whose rfInfoList is empty
                                    // neither sets a code nor breaks, so the loop carries on over
                                    // the remaining APs.
                                    if (CollectionUtils.isNotEmpty(bean.rfInfoList)) {
                                        val cfg = ApRfParaCfg()
                                        val rfList = ArrayList<ApRfParaCfg.RfParaCfgBean>()
                                        // Each rfInfoList entry becomes one RfParaCfgBean, in list
                                        // order. Some fields are renamed on the way, for example
                                        // bandFlag becomes rfFlag, noise becomes baseNoise and
                                        // curBandWidth becomes curChanWidth.
                                        for (rfInfoListBean in bean.rfInfoList) {
                                            val rfBean = ApRfParaCfg.RfParaCfgBean()
                                            rfBean.rfSwitch = rfInfoListBean.rfEnabled  //射频开关
                                            rfBean.rfFlag = rfInfoListBean.bandFlag     //频段
                                            rfBean.baseNoise = rfInfoListBean.noise
                                            rfBean.txPowerLevel = rfInfoListBean.txPowerLevel
                                            rfBean.curChannel = rfInfoListBean.curChannel  //实际信道

                                            rfBean.curChanWidth = rfInfoListBean.curBandWidth //实际带宽
                                            rfBean.curChanInterference = rfInfoListBean.curChanInterference     //实际信道干扰

                                            rfList.add(rfBean)
                                        }
                                        cfg.rfParaCfgList = rfList
                                        mRet.code = 0
                                        mRet.data = cfg
                                        break
                                    }
                                }
                            }
                        }
                    } else {
                        mRet.code = AppManager.wifiApi.getLastError()
                        LogUtils.d("requestApDevList ret data is null: ${mRet.code}")
                    }
                } catch (e: Exception) {
                    LogUtils.e("requestApDevList error: ${e.fillInStackTrace()}")
                    // Any other exception in the block, including one from the mapping loop, gives
                    // code -1.
                    mRet.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (mRet.code == 0) {
                // A matched AP with an empty name leaves deviceName() unchanged.
                if (apName.isNotEmpty()) {
                    getDevNameLive().postValue(apName)
                }
                if (withRfPara) {
                    getApRfParaCfgLive().postValue(mRet.data)
                }
            } else {
                LogUtils.e("requestApDevList fail --> code:${mRet.code}")
                if (withRfPara) {
                    // The failure message depends on what was asked for: an rf-parameter failure
                    // text when withRfPara is true, a generic load-failure text otherwise.
                    ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_ap_rfpara_fail, mRet.code))
                } else {
                    ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_data_load_fail, mRet.code))
                }
            }
        }
    }

    fun deviceName(): LiveData<String> {
        return getDevNameLive()
    }

    fun modifyNameResult(): LiveData<Int> {
        return getModifyDevLive()
    }

    /**
     * 请求名称修改
     *
     * @param apMac ap mac
     */
    fun modifyName(apMac: String, name: String, checkExists: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            var ret: AsyncResult<Int> = AsyncResult()
            // nameExists separates the duplicate-name failure from other -1 failures, because both
            // leave ret.code at -1.
            var nameExists = false
            withContext(Dispatchers.IO) {
                try {
                    if(checkExists){
                        // Unlike loadDeviceByMac, a getApList exception here falls to the outer
                        // catch and gives code -1.
                        val apCfgMsg = AppManager.wifiApi.getApList()
                        // When the AP list cannot be read, the rename is skipped and the code
                        // comes from getLastError.
                        if (apCfgMsg == null) {
                            ret.code = AppManager.wifiApi.getLastError()
                            return@withContext
                        }
                        val apListCfgBean = apCfgMsg.apListCfg
                        // A missing or empty AP list counts as no clash, so the rename goes ahead.
                        if (apListCfgBean != null && CollectionUtils.isNotEmpty(apListCfgBean.apInfoList)) {
                            val apInfoList = apListCfgBean.apInfoList
                            for (bean in apInfoList) {
                                // The new name is compared with every listed AP's apName,
                                // including the AP identified by apMac. With checkExists, keeping
                                // that AP's current name is therefore reported as an existing
                                // name.
                                if (name == bean.apName) {
                                    ret.code = -1
                                    nameExists = true
                                    return@withContext
                                }
                            }
                        }
                    }
                    //修改ap设备
                    ret.code = AppManager.wifiApi.modifyApName(apMac, name)
                    // The return value of modifyApName is used directly as the code. Any non-zero
                    // value is replaced with getLastError; for example, a return of 1 with last
                    // error 23 ends as 23.
                    if (ret.code != 0) {
                        ret.code = AppManager.wifiApi.getLastError()
                        AppLog.debug("modifyName getLastError:${ret.code}")
                    }
                } catch (e: Exception) {
                    e.fillInStackTrace()
                    ret.code = -1
                    LogUtils.e("modifyName Exception error: ${e.fillInStackTrace()}")
                }
            }
            LoadingDialogManager.dismiss()
            if (ret.code == 0) {
                // Success always posts 0, so observers of modifyNameResult() see the change from
                // the seed -1 on the first success.
                getModifyDevLive().postValue(ret.code)
                ToastUtil.showSuccessRes(R.string.com_modify_success)
            } else {
                LogUtils.e("modifyName fail --> code:${ret.code}")
                if(nameExists){
                    // The duplicate-name toast carries no code, unlike the generic failure toast
                    // below.
                    ToastUtil.showFailText(Utils.getApp().getString(R.string.com_name_exit))
                }else{
                    ToastUtil.showFailText(Utils.getApp().getString(R.string.com_hint_opr_fail, ret.code))
                }
            }
        }
    }

    fun healthScore(): LiveData<HealthScore> {
        return getHealthScoreLive()
    }

    /**
     * 请求 AP 设备的健康度
     *
     * @param apMac ap mac
     */
    fun loadApModelInfo(apMac: String) {
        // cfg carries only macAddress and is built on the calling thread before the launch.
        val cfg = APHealthScoreCfg()
        cfg.macAddress = apMac
        // This load neither checks connectivity nor shows a loading dialog, so it runs silently
        // apart from a failure toast.
        scope.launch {
            var ret: AsyncResult<HealthScore> = AsyncResult()
            withContext(Dispatchers.IO) {
                try {
                    ret.data = AppManager.wifiApi.getAPHealthScore(cfg)
                } catch (e: Exception) {
                    ret.data = null
                    LogUtils.e("ACAPAPViewModel--getAPHealthScore Exception error: $e")
                }
                if (ret.data == null) {
                    ret.code = AppManager.wifiApi.getLastError()
                    LogUtils.d("loadApModelInfo fail code --> ${ret.code}")
                } else {
                    LogUtils.d("loadApModelInfo ok ")
                    ret.code = 0
                }
            }
            if (ret.code == 0) {
                // ret.data is read only on the code-0 path, where the IO block has confirmed it is
                // non-null.
                LogUtils.d("loadApModelInfo success score --> ${ret.data.healthScore}")
                getHealthScoreLive().postValue(ret.data)
            } else {
                LogUtils.d("loadApModelInfo fail code --> ${ret.code}")
                // This toast uses showFailFormat with the resource id and code, rather than the
                // showFailText with a preformatted string used by the other methods.
                ToastUtil.showFailFormat(R.string.com_hint_opr_fail, ret.code)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the SupervisorJob in scope's context cancels every coroutine launched from
        // scope, including one waiting in reboot's 30-second delay. A loader called after this
        // creates its coroutine already cancelled, so its body does not run.
        scope.coroutineContext.cancel()
    }
}
