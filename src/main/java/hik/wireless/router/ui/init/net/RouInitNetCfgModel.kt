/*
 * Drives a router's first-time network setup and reports progress to the UI through LiveData.
 * loginAndInitSystem logs in, pushes the phone clock, language and time zone, then hands off along
 * getPortList → requestWanInfo → requestWanCfg, which ends by posting the detected connection type
 * into wanCfg. The set methods send wanCfg back through setWanCfg using AppManager.devCount, the
 * WAN port id that getPortList stores, and report success as action 1. getNetStatus and findMeshId
 * share meshIdPending to poll for a mesh id with a 30-second timeout. Both paths post action 2 or
 * 3, and every failure path falls back to a "NoSelect" bean.
 */
package hik.wireless.router.ui.init.net

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.router.network.net.bean.APPLang
import com.hikvision.router.network.net.bean.MeshTimeZone
import com.hikvision.router.network.net.bean.NWanDiag
import com.hikvision.router.network.net.bean.TimeInfo
import acap.util.AsyncResult
import hik.wireless.baseapi.entity.WanInfo
import acap.util.ErrorMessages
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.router.config.RequestDispatcher
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.entity.IPAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class RouInitNetCfgModel : ViewModel(){

    /**
     * Set true by getNetStatus and cleared by whichever comes first, a found mesh id or the 30 s
     * timeout. findMeshId stops rescheduling once it is false, and the timeout shows its toast
     * only if it is still true.
     */
    var meshIdPending:Boolean = false

    /**
     * model存储的wan口信息
     */
    private val mWanCfg by lazy {
        // The value is assigned synchronously in apply, so mWanCfg.value!! in the set methods has
        // a bean even before any fetch completes.
        MutableLiveData<WanCfgBean>().apply { value = WanCfgBean() }
    }

    /**
     * model存储的wan口信息
     */
    val wanCfg: MutableLiveData<WanCfgBean>
        get() = mWanCfg

    /**
     * SupervisorJob keeps one failing coroutine from cancelling its siblings, and onCleared
     * cancels them all together.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 页面动作：1 设置上网成功，2 WAN口未插网线，3 获取到meshId
     */
    val action = MutableLiveData(0)

    /**
     * 设置拨号
     */
    fun dialUp() {
        if (!AppManager.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()

        // The WAN id comes from getPortList, so this needs the setup chain to have run first; the
        // bean is whatever the UI edited into wanCfg.
        AppManager.deviceApi.setWanCfg(AppManager.devCount,mWanCfg.value!!) { it ->
            LogUtils.d("dialUp --> code:${it.code}")
            LoadingDialogManager.dismiss()
            when (it.code) {
                0 -> action.postValue(1)
                else -> ToastUtil.showFailText(ErrorMessages.getErrorMessage(it.code))
            }
        }
    }

    private val mIPAddress by lazy {
        MutableLiveData<IPAddress>().apply { value = IPAddress() }
    }
    /**
     * model中存储ipaddress
     */
    val ipAddress: MutableLiveData<IPAddress>
        get() = mIPAddress

    /**
     * 获取网络状态
     */
    fun getNetStatus() {
        meshIdPending = true
        // A quick first check: if a non-empty mesh id already exists, action 3 is posted at once
        // with no polling or dialog.
        RequestDispatcher.getInstance().getMeshId2 { retDTO ->
            AppLog.debug(" ******** getMeshId --> ${retDTO.data?.mesh_id}")

            if(retDTO.code == 0 && !TextUtils.isEmpty(retDTO.data!!.mesh_id)){
                meshIdPending = false
                LogUtils.i(" TD_MESH: get mesh id success --> ")
                action.postValue(3)
            }else{
                // Polling and the 30 s timeout run in parallel, because findMeshId only launches
                // its own coroutine and returns immediately.
                scope.launch {
                    LoadingDialogManager.showTop()
                    findMeshId()

                    withContext(Dispatchers.IO){
                        delay(30 * 1000)
                    }

                    // A false flag means polling already succeeded, so the failure dialog and
                    // toast are skipped.
                    if (!meshIdPending) return@launch
                    meshIdPending = false
                    LoadingDialogManager.dismiss()
                    LogUtils.d(" TD_MESH: get mesh id fail --> ")
                    ToastUtil.showFailRes(StringRes.com_hint_network_disconnect)
                }
            }
        }
    }

    /**
     * 轮询获取meshId
     */
    fun findMeshId(){
        // Ends the polling recursion once the id is found or the timeout has cleared the flag.
        if(!meshIdPending) return

        // Each round waits 2 s, then checks WAN diagnostics and then the mesh id; any failed step
        // calls findMeshId again, so rounds are spaced at least 2 s apart, about 15 at most within
        // the 30 s timeout.
        scope.launch {
            withContext(Dispatchers.IO){
                delay(2 * 1000)
            }

            RequestDispatcher.getInstance().getWanDiag2 { it ->
                AppLog.debug(" ******** getWanDiag --> " + it.code)
                if (it.code != 0) {
                    findMeshId()
                    return@getWanDiag2
                }
                AppLog.debug(" ******** getWanDiag --> " + it.data!!.diags[0].connSta)
                // Only the first diagnostics entry is checked; the mesh id is requested only once
                // it reports CONNECTED.
                if (it.data!!.diags[0].connSta != NWanDiag.MESH_CONN_STA.CONNECTED) {
                    findMeshId()
                    return@getWanDiag2
                }

                RequestDispatcher.getInstance().getMeshId2 { retDTO ->
                    AppLog.debug(" ******** getMeshId --> $retDTO")
                    if (retDTO.code != 0) {
                        findMeshId()
                        return@getMeshId2
                    }
                    AppLog.debug(" ******** getMeshId mesh_id = " + retDTO.data!!.mesh_id)
                    if (TextUtils.isEmpty(retDTO.data!!.mesh_id)) {
                        findMeshId()
                        return@getMeshId2
                    }
                    // Clearing the flag stops further rounds and makes the pending timeout skip
                    // its failure toast.
                    meshIdPending = false
                    LoadingDialogManager.dismiss()
                    LogUtils.i(" TD_MESH: get mesh id success --> ")
                    action.postValue(3)
                }
            }
        }
    }

    /**
     * 获取lan口ip信息
     */
    fun requestLanData() {
        if (!AppManager.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()

        val dto = AsyncResult<IPAddress>()
        AppManager.deviceApi.fetchLanIp { ret ->
            dto.code = ret.code
            dto.data = ret.data
            LoadingDialogManager.dismiss()

            if (dto.code == 0) {
                LogUtils.d("requestLanData getIPAddress success  ret.data ipAddress --> ${dto.data?.ipAddress}")
                LogUtils.d("requestLanData getIPAddress success  ret.data subnetMask --> ${dto.data?.subnetMask}")
                // postValue is used because the callback may not run on the main thread.
                mIPAddress.postValue(dto.data)

            } else {
                LogUtils.e("requestLanData getIPAddress fail code --> ${dto.code}")
                ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_hint_data_load_fail,dto.code))
            }
        }
    }

    /**
     * 开始mesh相关login和default设置
     */
    fun loginAndInitSystem(){
        // With no network, a "NoSelect" bean tells the UI that no connection type is known; the
        // later methods use the same fallback.
        if (!AppManager.checkNetworkAndWifi()) {
            val bean = WanCfgBean()
            bean.connectType = "NoSelect"
            mWanCfg.postValue(bean)
            return
        }
        // Falls back to an empty serial when there is no active login.
        val serialNo = AppManager.activeLogin?.devBean?.serialNo ?: ""
        // Each step below runs inside the previous callback, whatever its result code, which is
        // only logged. The order is login, time, language "zh", time zone +8:00, then getPortList.
        AppManager.deviceApi.login("",0, "", serialNo) { retLogin->
            LogUtils.d(" TD_MESH: Login --> loginRet:${retLogin}")
            val timeInfo = TimeInfo()
            // Milliseconds since the epoch from the phone clock.
            timeInfo.timeval = Date().time

            RequestDispatcher.getInstance().setSysTime2(timeInfo) { retTime ->
                LogUtils.d(" TD_MESH: setSysTime --> time: ${timeInfo.timeval} timeRet:${retTime}")

                val ls = APPLang()
                ls.lang = "zh"

                RequestDispatcher.getInstance().setLang2(ls) { retLang ->
                    LogUtils.d(" TD_MESH: setLang --> langRet:${retLang}")


                    val timeZone = MeshTimeZone()
                    timeZone.tz_hour = 8
                    timeZone.tz_min = 0

                    RequestDispatcher.getInstance().setSysTimeZone2(timeZone) { retZone ->
                        LogUtils.d(" TD_MESH: setSysTimeZone --> zoneRet:${retZone}")
                        getPortList()
                    }
                }
            }

        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending delays in getNetStatus, findMeshId and requestWanInfo; Handler posts in
        // requestWanCfg are not tied to this scope.
        this@RouInitNetCfgModel.scope.coroutineContext.cancel()
    }

    /**
     *  获取端口id
     */
    fun getPortList() {
        if (!AppManager.checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            val bean = WanCfgBean()
            bean.connectType = "NoSelect"
            mWanCfg.postValue(bean)
            return
        }

        // Device types 6 and 7 use WAN id 1 without asking the device; a missing login maps to -1
        // and takes the query branch.
        when(AppManager.curLogin?.devBean?.localType ?: -1){
            6, 7 -> {
                AppManager.setDevCount(1)
                LogUtils.d("getPortID --> ${1}")
                requestWanInfo()
            }
            else -> {
                AppManager.deviceApi.fetchPortWorkStates { it ->
                    val portInfo = it.data
                    if (it.code == 0 && portInfo != null) {
                        LogUtils.d("getPortList --> $portInfo")
                        // Every port typed "WAN" sets devCount and starts requestWanInfo; with two
                        // WAN ports, devCount ends as the later id and the chain runs twice.
                        for (portItem in portInfo.portList.portList) {
                            if (portItem.portType == "WAN") {
                                AppManager.setDevCount(portItem.id)
                                LogUtils.d("getPortID --> ${portItem.id}")
                                requestWanInfo()
                            }
                        }
                    } else {
                        LoadingDialogManager.dismiss()
                        val bean = WanCfgBean()
                        bean.connectType = "NoSelect"
                        mWanCfg.postValue(bean)
                        ToastUtil.showFailText(ErrorMessages.getErrorMessage(it.code))
                    }
                }
            }
        }


    }

    /**
     * Counts requests in the current requestWanCfg cycle and is reset to 0 whenever the cycle
     * ends.
     */
    private var retryCount = 0

    /**
     * 获取上网方式
     */
    fun requestWanCfg(){
        if (!AppManager.checkNetworkAndWifi()) {
            retryCount = 0
            LoadingDialogManager.dismiss()
            val bean = WanCfgBean()
            bean.connectType = "NoSelect"
            mWanCfg.postValue(bean)
            return
        }
        // Incremented before each request: call 1 gives 1, and retries continue while the count is
        // below 10. So at most 10 requests are made, about 18 s of 2 s waits.
        retryCount++
        AppManager.deviceApi.fetchWanConnectType { it ->
            val cfg = it.data
            if (it.code == 0 && cfg != null) {
                LogUtils.d("getWanCfg --> ${cfg.WanConnection.connectedType}")
                val bean = WanCfgBean()
                // While the device still reports "checking", it is asked again after 2 s. On the
                // 10th request the count is 10, so "checking" falls through to the else branch and
                // becomes "NoSelect".
                if(retryCount < 10 && cfg.WanConnection.connectedType == "checking"){
                    // The no-argument Handler binds to the looper of the thread running this
                    // callback.
                    Handler().postDelayed({requestWanCfg()},2000)
                    return@fetchWanConnectType
                }
                // Translates the device's type names into the names the UI beans use.
                when (cfg.WanConnection.connectedType) {
                    "PPPOE" -> bean.connectType = "DialUpInternet"
                    "static" -> bean.connectType = "staticIP"
                    "dhcp" -> bean.connectType = "dynamicIP"
                    else -> bean.connectType = "NoSelect"
                }
                // Resetting here lets the next requestWanCfg cycle start counting from 1.
                retryCount = 0
                mWanCfg.postValue(bean)
                LoadingDialogManager.dismiss()
            } else {
                // Failed fetches use the same 10-request budget before giving up with "NoSelect".
                if(retryCount < 10){
                    Handler().postDelayed({requestWanCfg()},2000)
                    return@fetchWanConnectType
                }
                retryCount = 0
                val bean = WanCfgBean()
                bean.connectType = "NoSelect"
                mWanCfg.postValue(bean)
                LoadingDialogManager.dismiss()
            }
        }
    }

    /**
     * 获取wan口信息
     */
    fun requestWanInfo() {
        if (!AppManager.checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            val bean = WanCfgBean()
            bean.connectType = "NoSelect"
            mWanCfg.postValue(bean)
            return
        }
        // Waits 500 ms before reading WAN status.
        scope.launch {
            withContext(Dispatchers.IO){
                delay(500)
            }

            AppManager.deviceApi.getWanInfo { ret: AsyncResult<List<WanInfo>> ->
                LogUtils.d("getWanInfo --> $ret")
                if (ret.code == 0 && !CollectionUtils.isEmpty(ret.data)) {
                    val wanInfo = ret.data?.get(0)
                    // Only the first WAN entry is checked; an unplugged cable posts action 2 and
                    // leaves the loading dialog open.
                    if (wanInfo?.networkStatus == "notConnected" && wanInfo?.notConnectedType == "WANPortNotCable") {
                        action.postValue(2)
                    } else {
                        // Any other status moves on to reading the connection type.
                        requestWanCfg()
                    }
                } else {
                    LoadingDialogManager.dismiss()
                    val bean = WanCfgBean()
                    bean.connectType = "NoSelect"
                    mWanCfg.postValue(bean)
                    ToastUtil.showFailText(ErrorMessages.getErrorMessage(ret.code))
                }
            }
        }
    }

    /**
     * 设置dhcp方式
     */
    fun setDynamicIp() {
        if (!AppManager.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        // This sends the same request as dialUp; which connection type gets applied depends only
        // on the fields the UI set in wanCfg.
        AppManager.deviceApi.setWanCfg(AppManager.devCount,mWanCfg.value!!) { it ->
            LogUtils.d("setDynamicIp --> code:${it.code}")
            LoadingDialogManager.dismiss()
            when (it.code) {
                0 -> action.postValue(1)
                else -> ToastUtil.showFailText(ErrorMessages.getErrorMessage(it.code))
            }
        }
    }

    /**
     * 设置static方式
     */
    fun setStaticIp() {
        if (!AppManager.checkNetworkAndWifi())return
        LoadingDialogManager.showTop()

        // Logs the WAN id and the full bean so a rejected static configuration can be traced.
        LogUtils.d("setStaticIp --> curWanId:${AppManager.devCount}  mWanCfg:${mWanCfg.value}")
        AppManager.deviceApi.setWanCfg(AppManager.devCount,mWanCfg.value!!) { it ->
            LogUtils.d("setStaticIp --> code:${it.code}")
            LoadingDialogManager.dismiss()
            when (it.code) {
                0 -> action.postValue(1)
                else -> ToastUtil.showFailText(ErrorMessages.getErrorMessage(it.code))
            }
        }
    }
}
