/*
 * Finds a device on the current Wi-Fi network and logs in to it automatically. searchDevice opens
 * a search round that starts two lookups at once: a SADP search through the cache manager
 * listener, and a basic-info request from searchTdDevice. The searching and stopLoop flags are
 * shared by every callback, and the first callback that sees searching still true claims its
 * device, stops the round and calls autoLogin. autoLogin sends the device to loginAc or
 * loginWireless, and each reports success by posting 1 to action or failure by reposting the
 * device. If nothing is claimed, loopSearch keeps starting new rounds on the Main-bound scope
 * until stopLoop is set or the scope is cancelled.
 */
package hik.wireless.main.find

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.router.config.RequestDispatcher
import app.sadp.SadpDeviceInfo
import app.sadp.SadpDevJsonInfo
import app.sadp.SadpManager
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import acap.util.AsyncResult
import acap.util.ResultListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.router.network.net.bean.SysBasicInfo
import com.hikvision.router.network.net.bean.router.RouterLoginAck
import com.hikvision.router.network.net.socket.UDPUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainFindDevModel : ViewModel() {

    /**
     * True while a round waits for a device; the first callback that sees it true clears it, so
     * later hits in the same round are ignored.
     */
    private var searching = false
    /**
     * Set when a device is claimed; loopSearch reads it after each wait to end the repeat chain,
     * and searchDevice resets it to false at the start.
     */
    private var stopLoop = false
    /**
     * Parent of every coroutine launched here, so cancelling scope.coroutineContext cancels them
     * all and stops new launches from running their bodies.
     */
    private val job = Job()
    /**
     * Launch bodies run on the main thread and hop to Dispatchers.IO only for delays and blocking
     * login calls.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts with an empty SadpDeviceInfo, so the value!! reads in searchDevice have an object to
     * mark with deviceLocalType -1 before any device is found.
     */
    private val device by lazy {
        MutableLiveData<SadpDeviceInfo>().apply {
            value = SadpDeviceInfo()
        }
    }

    /**
     * action : 1 登录成功
     */
    val action = MutableLiveData(0)

    /**
     * Returns the same object that getDevice exposes; this getter lets code in this class post to
     * it.
     */
    val deviceLiveData: MutableLiveData<SadpDeviceInfo>
        get() = device

    fun getDevice(): LiveData<SadpDeviceInfo> {
        return deviceLiveData
    }

    fun cancelCoroutines() {
        //取消协程的所有运行
        scope.coroutineContext.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        //取消获取协程的作用域
        scope.coroutineContext.cancel()
    }

    /**
     * 按设备类型自动登录
     */
    fun autoLogin(dev: SadpDeviceInfo) {
        // An inactive device is posted back without a login attempt so the screen can handle it.
        if (!dev.isActive) {
            //未激活 = 未设置密码
            LoadingDialogManager.dismiss()
            deviceLiveData.postValue(dev)
            return
        }

        //查询设备密码
        val pwd = AppManager.loadPassword(dev)
        // With no stored password the device is also posted back instead of trying a login.
        if (TextUtils.isEmpty(pwd)) {
            LoadingDialogManager.dismiss()
            deviceLiveData.postValue(dev)
            return
        }

        //deviceType 3 为AC设备
        LogUtils.d("auto login Dev--> deviceType : " + dev.deviceLocalType)
        // Only type 3 takes the logout-then-login path; every other type, including 6 and 7 set by
        // searchTdDevice, goes to loginWireless.
        if (3 == dev.deviceLocalType) {
            loginAc(dev, pwd)
        } else {
            loginWireless(dev, pwd)
        }
    }

    /**
     * 查询无线设备是否设置过密码
     */
    fun checkPassword(dev: SadpDeviceInfo) {
        // Shows the loading dialog, then asks for the password status; dev is marked as having a
        // password when is_none equals 0.
        LoadingDialogManager.showTop()
        RequestDispatcher.getInstance()
            .getPasswordStatus(object : ResultListener<RouterLoginAck> {
                override fun onResult(result: AsyncResult<RouterLoginAck>) {
                    LoadingDialogManager.dismiss()
                    AppLog.debug("getPsdStatus --> $result")
                    if (result.code == 0) {
                        //将查询密码状态的结果返回给设备详细数据
                        AppLog.debug(" getPsdStatus --> hasPsd:" + result.data.`is_none`)
                        dev.setPassword(result.data.`is_none` == 0)
                    }
                    // The round is claimed whatever the result code was, but only if no other
                    // callback has claimed it while the request was pending.
                    if (searching) {
                        stopLoop = true
                        searching = false
                        stopSadp()
                        autoLogin(dev)
                    }
                }
            })
    }

    /**
     * 登录AC设备
     */
    fun loginAc(dev: SadpDeviceInfo, pwd: String) {
        // Carries the code and data out of the IO block to the main-thread branch that follows it.
        val result = AsyncResult<Int>()
        scope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        // Logs out first and waits 100 ms before the new login; the logout result
                        // is only logged.
                        val logoutRet = AppManager.getWifiApi().logoutAc()
                        AppLog.debug("loginHCDev logoutAc result : $logoutRet")
                        delay(100)
                        val ipV4Address = dev.ipV4Address
                        val ret = AppManager.getWifiApi().login(ipV4Address, dev.port,
                            "admin", pwd)
                        result.data = ret
                        LogUtils.d("doAuToLogin AC --> ip:" + dev.ipV4Address + " ret:" + ret)
                        // Any non-negative return counts as success: for example ret 0 or 5 sets
                        // code 0, while ret -1 takes the getLastError branch.
                        if (ret >= 0) {
                            result.code = 0
                            //更新设备
                            val info = AppManager.getWifiApi().getDeviceInfo()
                            if (info != null) {
                                AppManager.modifyTaskTag(info.model)
                            }
                            //同时启动查询告警服务
                            AppManager.startAlarmSearchService()
                        } else {
                            // On failure the result code comes from getLastError, not from the
                            // login return value. Any non-zero code leads to reposting the device
                            // instead of signalling success.
                            result.code = AppManager.getWifiApi().getLastError()
                            LogUtils.d("login fail --> ret:" + result.code)
                        }
                    } catch (e: Exception) {
                        e.fillInStackTrace()
                        // A thrown exception becomes code -1, so the device is reposted rather
                        // than reported as logged in.
                        result.code = -1
                        LogUtils.d("login ret data is Exception --> " + e.message)
                    }
                }
            // Runs back on the main thread once the IO block has finished and filled in result.
            if (result.code == 0) {
                //登录成功保存登录信息
                AppManager.setLoginWithPassword(dev, pwd)
                LoadingDialogManager.dismiss()
                action.postValue(1)
            } else {
                LoadingDialogManager.dismiss()
                deviceLiveData.postValue(dev)
                LogUtils.e("login ret data fail: " + result.code)
            }
            // Dismisses once more after both branches.
            LoadingDialogManager.dismiss()
        }
    }

    /**
     * 登录无线设备并封装SADP为直连设备
     */
    fun loginWireless(dev: SadpDeviceInfo, pwd: String) {
        // Null or empty addresses become "", and a port of 0 becomes 8000; for example port 0
        // gives login(ip, 8000, ...).
        val ip = if (TextUtils.isEmpty(dev.ipV4Address)) "" else dev.ipV4Address
        val port = if (0 == dev.port) 8000 else dev.port
        // The API is reset around this device before login is called on it.
        AppManager.resetApi(SadpDevJsonInfo(dev))
        AppManager.getDeviceApi().login(ip, port, "admin", pwd,
            object : ResultListener<Int> {
                override fun onResult(result: AsyncResult<Int>) {
                    LogUtils.d(" login Wireless --> ret:$result")
                    // Unlike loginAc, success here does not fetch device info or call
                    // modifyTaskTag.
                    if (result.code == 0) {
                        //更新设备
                        AppManager.setLoginWithPassword(dev, pwd)
                        //启动查询告警服务
                        AppManager.startAlarmSearchService()
                        LoadingDialogManager.dismiss()
                        action.postValue(1)
                    } else {
                        LoadingDialogManager.dismiss()
                        deviceLiveData.postValue(dev)
                        LogUtils.e("login ret data fail: " + result.code)
                    }
                }

            })
    }

    /**
     * Waits 5 s, and if no device has been claimed, stops the cache search, releases the
     * dispatcher, waits 500 ms and opens a new round. It then launches itself again, so rounds
     * repeat about every 5.5 s with no 3-second timeout after the first.
     */
    private fun loopSearch() {
        scope.launch {
                withContext(Dispatchers.IO) {
                    delay(5000)
                }
            // The flag is checked only after the wait, so a device claimed during those 5 s ends
            // the chain at this point.
            if (stopLoop) {
                return@launch
            }
            AppManager.getCacheManager().stopSearch()
            RequestDispatcher.getInstance().release()
            withContext(Dispatchers.IO) {
                delay(500)
            }
            LogUtils.d("loopSearch -->")
            searching = true
            startSadp()
            searchTdDevice()
            loopSearch()
        }
    }

    /**
     * Logs in with an empty address, port 0 and an empty user name, passing sn as the password
     * argument.
     */
    fun requestMeshLogin(sn: String) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        AppManager.getDeviceApi().login("", 0, "", sn,
            object : ResultListener<Int> {
                override fun onResult(result: AsyncResult<Int>) {
                    LoadingDialogManager.dismiss()
                    LogUtils.d(" requestMeshLogin --> ret:$result")
                    if (result.code == 0) {
                        // Stores the device currently held in deviceLiveData as the login,
                        // overwrites its serial number with sn and saves it.
                        AppManager.setLogin(SadpDevJsonInfo(deviceLiveData.getValue()))
                        val devJson = AppManager.curLogin!!
                        devJson.devBean.serialNo = sn
                        AppManager.saveLoginInfo()

                        //启动查询告警服务
                        AppManager.startAlarmSearchService()
                        action.postValue(1)
                    } else {
                        LogUtils.e("requestMeshLogin --> code:" + result.code)
                        // The failure code is passed to the string resource as a format argument.
                        ToastUtil.showFailText(
                            Utils.getApp().getString(StringRes.com_hint_login_fail, result.code)
                        )
                    }
                }
            })
    }

    /**
     * search dev
     */
    fun searchDevice() {
        // Entry point for a search; the dialog it shows is dismissed by a callback, by the Wi-Fi
        // check or by the 3-second timeout.
        LoadingDialogManager.showTop()
        scope.launch {
            // UDP data is reset and the network observer set up, and then 500 ms pass before the
            // Wi-Fi state is checked.
            UDPUtil.getInstance().clearRouterDatas()
            UDPUtil.getInstance().initNetWorkObserver(Utils.getApp())
            withContext(Dispatchers.IO) {
                delay(500)
            }
            stopLoop = false
            // Without Wi-Fi the device is marked -1 for the screen, and loopSearch still starts so
            // later rounds can retry.
            if (!NetworkUtils.isWifiConnected()) {
                LoadingDialogManager.dismiss()
                LogUtils.d("searchTDDev --> Wifi is not Connected")
                val value: SadpDeviceInfo? = deviceLiveData.value
                value!!.deviceLocalType = -1
                //发送通知，通知界面更新
                deviceLiveData.postValue(deviceLiveData.value)
                loopSearch()
                return@launch
            }
            // Opens the round before starting both lookups, so their callbacks can claim it.
            searching = true
            startSadp()
            searchTdDevice()
            withContext(Dispatchers.IO) {
                delay(3000)
            }
            // Still true after 3 s means no callback claimed a device, so the screen gets type -1;
            // loopSearch starts either way and ends early if stopLoop was set.
            if (searching) {
                searching = false
                val value: SadpDeviceInfo? = deviceLiveData.value
                value!!.deviceLocalType = -1
                LoadingDialogManager.dismiss()
                //发送通知，通知界面更新
                deviceLiveData.postValue(deviceLiveData.value)
            }
            loopSearch()
        }
    }

    /**
     * Asks for the router's basic info and builds a SadpDeviceInfo from it, using the Wi-Fi
     * gateway as the address.
     */
    fun searchTdDevice() {
        RequestDispatcher.getInstance()
            .getBasicInfo2(object : ResultListener<SysBasicInfo> {
                override fun onResult(result: AsyncResult<SysBasicInfo>) {
                    AppLog.debug("searchTDDev --> code:$result")
                    val data = result.data
                    // Any other code, or data that is not a SysBasicInfo, is ignored, and the
                    // round stays open for the other search.
                    if (result.code == 0 && data is SysBasicInfo) {
                        LogUtils.d("searchTDDev --> " + data.sn)
                        AppLog.debug("searchTDDev --> meshId:" + data.mesh_id)
                        AppLog.debug("searchTDDev --> model:" + data.product.model)
                        AppLog.debug("searchTDDev --> firm:" + data.product.firm)
                        AppLog.debug("searchTDDev --> guide_done:" + data.init.gudie_done)
                        val dev = SadpDeviceInfo()
                        dev.ipV4Address = NetworkUtils.getGatewayByWifi()
                        dev.serialNo = data.sn
                        dev.deviceDesc = data.product.model
                        // The device counts as active only when gudie_done equals 1, which decides
                        // in autoLogin whether a login is tried.
                        dev.setActive(data.init.gudie_done == 1)
                        val supportModule = data.supportModule
                        // When the supportModule flag for 1501 is set, the device becomes type 7
                        // with description "Mesh"; otherwise it becomes type 6.
                        val isSupportMesh = ComUtils.isFlagSet(supportModule, 1501)
                        AppLog.debug("searchTDDev --> isSupportMesh:$isSupportMesh")
                        if (isSupportMesh) {
                            dev.deviceDesc = "Mesh"
                            dev.setDeviceLocalType(7)
                        } else {
                            dev.setDeviceLocalType(6)
                        }
                        dev.setGuestSetting(
                            ComUtils.isFlagSet(
                                supportModule,
                                503
                            )
                        )
                        dev.setLedSetting(ComUtils.isFlagSet(
                                supportModule, 701))
                        dev.setWifiSignalSetting(ComUtils.isFlagSet(
                                supportModule, 507))

                        AppLog.debug("searchTDDev --> model:$dev")

                        // A mesh device claims the round right away, while other devices first go
                        // through checkPassword, which claims the round only if it is still open
                        // when that request returns.
                        if (isSupportMesh) {
                            if (searching) {
                                stopLoop = true
                                searching = false

                                stopSadp()
                                autoLogin(dev)
                            }
                        } else {
                            checkPassword(dev)
                        }
                    }
                }
            })
    }

    /**
     * Clears cached devices and registers a listener before the search runs. It then restarts the
     * inquiry if the cache manager has already started, or calls startSearch(1) if not.
     */
    fun startSadp() {
        AppManager.getCacheManager().clearDevices()
        AppManager.getCacheManager().addListener(object : SadpManager.DeviceListener {
            override fun onDevicesChanged(devices: List<SadpDeviceInfo>) {
                // Only the first device seen while searching is true gets logged in; the rest of
                // the list, and later lists, are only logged.
                for (dev in devices) {
                    LogUtils.d("find cur dev:$dev")
                    if (searching) {
                        stopLoop = true
                        searching = false
                        autoLogin(dev)
                    }
                }
            }
        })
        // Both addresses are used only in the log lines below.
        val serverAddressByWifi = NetworkUtils.getServerAddressByWifi()
        val ipAddressByWifi = NetworkUtils.getIpAddressByWifi()
        var code: Int
        if (AppManager.getCacheManager().isStarted()) {
            code = AppManager.getCacheManager().restartInquiry()
            LogUtils.d("refreshSADP --> code:$code  serverIP:$serverAddressByWifi  localIP:$ipAddressByWifi")
        } else {
            code = AppManager.getCacheManager().startSearch(
                1
            )
            LogUtils.d("startSADP --> code:$code  serverIP:$serverAddressByWifi  localIP:$ipAddressByWifi")
        }
    }

    fun stopSadp() {
        // The stop code is only logged, and the cached devices are cleared whatever it is.
        val code = AppManager.getCacheManager().stopSearch()
        AppManager.getCacheManager().clearDevices()
        LogUtils.d("stopSADP --> $code")
    }
}
