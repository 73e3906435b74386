/*
 * Loads and saves a device's LAN IP and DHCP server settings through AppManager.getWifiApi(),
 * running each device call on IO inside a Main-dispatcher scope and publishing the results through
 * LiveData. requestLanInfo fills lanIp and one of two DHCP holders, chosen by
 * DeviceUtils2.isWirelessHubModel(). saveLanCfg and setDHCPServerParamCfg first write DHCP
 * settings and then write the LAN IP taken from lanIp's current value, so lanIp must already hold
 * the edited address. After a save that changes the address, the stored login IP is updated and
 * app state is reset before the app navigates to the device list. loadWanIpList collects per-port
 * addresses into wanIpList.
 */
package hik.wireless.acap.ui.tool.lan

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import app.health.DeviceUtils2
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import acap.util.AsyncResult
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.IpAndMaskBean
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.acap.DhcpParaCfg
import hik.wireless.baseapi.entity.acap.PortState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolLanCfgModel : ViewModel() {

    /**
     * The job ties every launched coroutine to this ViewModel so onCleared can cancel them
     * together; the Main dispatcher makes the dialog, toast and LiveData steps after each
     * withContext run on the main thread.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val mDHCPServerParamCfg by lazy {
        MutableLiveData<DHCPServerParamCfg>().apply { value = DHCPServerParamCfg() }
    }

    /**
     * The holder starts with an empty dhcpServerCfg, so code writing into
     * lanDhcpCfg.value.dhcpServerCfg before any load finds an object rather than null.
     */
    private val mLanDhcpCfg by lazy {
        MutableLiveData<DhcpParaCfg>().apply {
            value = DhcpParaCfg()
            value?.dhcpServerCfg = DhcpParaCfg.DHCPServerParamBean()
        }
    }

    private val mLanIp by lazy {
        MutableLiveData<IPAddress>().apply { value = IPAddress() }
    }
    private val mWanIpList by lazy {
        MutableLiveData<ArrayList<IpAndMaskBean>>().apply { value = ArrayList() }
    }

    /**
     * Each getter returns the same lazily created LiveData instance, so observers and writers
     * share one holder per value.
     */
    val dhcpServerParamCfg: MutableLiveData<DHCPServerParamCfg> get() {
        return mDHCPServerParamCfg
    }

    val lanDhcpCfg: MutableLiveData<DhcpParaCfg> get() {
        return mLanDhcpCfg
    }

    val lanIp: MutableLiveData<IPAddress> get() {
        return mLanIp
    }

    val wanIpList: MutableLiveData<ArrayList<IpAndMaskBean>> get() {
        return mWanIpList
    }


    /**
     * Queries only ports whose portType is the empty string, and keeps a port only when both its
     * address and mask are non-empty. An exception stops the loop but keeps the entries gathered
     * before it.
     */
    fun loadWanIpList() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        // The dialog is shown before launch and dismissed once the IO block returns, even when
        // that block caught an exception.
        LoadingDialogManager.showTop()
        scope.launch {
            val ipList: ArrayList<IpAndMaskBean> = withContext(IO) {
                val result = ArrayList<IpAndMaskBean>()
                try {
                    val portStatusRet = AppManager.getWifiApi().getPortWorkState()
                    val portList =
                        portStatusRet?.portList?.portList ?: ArrayList<PortState>()
                    val refPorts: ArrayList<PortState> = ArrayList<PortState>()
                    for (item in portList) {
                        if (item.portType == "") {
                            refPorts.add(item)
                        }
                    }
                    for (item in refPorts) {
                        val ipAddressCfg =
                            AppManager.getWifiApi().getIpAddressCfg(item.id)
                        if (ipAddressCfg != null && !TextUtils.isEmpty(ipAddressCfg.ipAddress)
                            && !TextUtils.isEmpty(ipAddressCfg.subnetMask)
                        ) {
                            val itemBean = IpAndMaskBean()
                            itemBean.wanId = item.id
                            itemBean.ipAddress = ipAddressCfg.ipAddress
                            itemBean.subnetMask = ipAddressCfg.subnetMask
                            itemBean.portName = item.portName ?: ""
                            result.add(itemBean)
                        }

                    }
                } catch (e: Exception) {
                    LogUtils.e(e.toString())
                }
                return@withContext result
            }
            LoadingDialogManager.dismiss()
            // Clears and refills the existing list in place rather than assigning a new list.
            mWanIpList.value?.clear()
            mWanIpList.value?.addAll(ipList)
        }
    }


    /**
     * The IO block returns the LAN IP in data and the DHCP config in payload. Its code is 0 only
     * when both are non-null; otherwise it takes getLastError(), and a 0 from that becomes -1, so
     * a failure never reads as success. Example: getLanIp returns null and getLastError returns 0,
     * giving code -1 and a failure toast showing -1.
     */
    fun requestLanInfo() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val l: AsyncResult<IPAddress> = withContext(IO) {
                val l: AsyncResult<IPAddress> = AsyncResult()
                try {
                    l.data = AppManager.getWifiApi().getLanIp(0);
                    LogUtils.d("" + l.data)
                    if (DeviceUtils2.isWirelessHubModel()) {
                        l.payload = AppManager.getWifiApi().getDhcpServerCfg()
                    } else {
                        l.payload = AppManager.getWifiApi().getLanDhcpCfg()
                    }
                    LogUtils.d("" + (l.payload.toString()))
                    if (l.data != null && l.payload != null) {
                        l.code = 0;
                    } else {
                        l.code = AppManager.getWifiApi().getLastError();
                        if (l.code == 0) {
                            l.code = -1;
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    l.code = -1
                }
                return@withContext l

            }
            LoadingDialogManager.dismiss()
            if (l.code == 0) {
                mLanIp.postValue(l.data)
                // The model check repeats the one in the IO block, so the payload cast always
                // matches the type that was fetched.
                if (DeviceUtils2.isWirelessHubModel()) {
                    mDHCPServerParamCfg.postValue((l.payload as DHCPServerParamCfg?))
                } else {
                    mLanDhcpCfg.postValue((l.payload as DhcpParaCfg?))
                }
            } else {
                LogUtils.e("getLan Info--> code:" + l.code)
                ToastUtil.showFailFormat(StringRes.com_hint_data_load_fail, l.code)
            }
        }
    }


    /**
     * data holds the DHCP write result and code holds the IP write result. Both start at -1, so a
     * null LiveData value counts as failure. The IP write is attempted even when the DHCP write
     * failed.
     */
    fun saveLanCfg() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val l: AsyncResult<Int> = AsyncResult<Int>()
            withContext(IO) {
                try {
                    l.data = -1
                    mLanDhcpCfg.value?.let {
                        l.data = AppManager.getWifiApi().setLanDhcpCfg(it)
                    }
                    LogUtils.d("" + l.data)
                    l.code = -1
                    mLanIp.value?.let {
                        l.code = AppManager.getWifiApi().setIpAddressCfg(0, it)
                    }
                    LogUtils.d("" + l.code)
                    // Only when both writes returned 0 does the login record need attention. If
                    // its IP already equals the new LAN address, nothing more happens; otherwise,
                    // after a 2-second delay, the new address is stored, saved and state reset,
                    // and any exception there turns success into -1.
                    if (l.data == 0 && l.code == 0) {
                        val d = AppManager.getCurLogin()
                        if (d?.devBean?.ip == mLanIp.value?.ipAddress || l.code != 0) {
                        } else {
                            delay(2000)
                            try {
                                //update ip
                                AppManager.getCurLogin()?.devBean?.ip =
                                    mLanIp.value?.ipAddress
                                AppManager.saveLoginInfo()
                                AppManager.resetState()
                            } catch (e: Exception) {
                                LogUtils.e(e)
                                l.code = -1
                            }
                        }
                    } else {
                        // On failure, the reported code comes from getLastError() whichever write
                        // failed, with 0 mapped to -1.
                        l.code = AppManager.getWifiApi().getLastError();
                        if (l.code == 0) {
                            l.code = -1;
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    l.code = -1
                }


            }
            LoadingDialogManager.dismiss()
            // Success shows a toast and routes to the device list; failure shows the code in the
            // message.
            if (l.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                ARouter.getInstance().build("/main/dev_list_activity").navigation()

            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, l.code)
            }
        }


    }

    /**
     * Cancelling the scope stops in-flight requests, so the steps after their withContext blocks
     * do not run.
     */
    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

    /**
     * Fetches the current server config afresh instead of using dhcpServerParamCfg. When the bean
     * is enabled, it replaces ipV4DHCP wholesale; when disabled, only isEnabled is cleared, so the
     * other stored fields are sent back unchanged.
     */
    fun setDHCPServerParamCfg(ipV4DHCPBean: DHCPServerParamCfg.IpV4DHCPBean) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        val j: AsyncResult<Any> = AsyncResult()
        scope.launch {
            withContext(IO) {
                try {

                    val refG = AsyncResult<Any>()
                    refG.data = AppManager.getWifiApi().getDhcpServerCfg()
                    LogUtils.d("setDHCPServerParamCfg--> code:" + refG.data)
                    val refD: DHCPServerParamCfg? = (refG.data as DHCPServerParamCfg?)
                    if (ipV4DHCPBean.isEnabled) {
                        refD?.ipV4DHCP = ipV4DHCPBean
                    } else {
                        refD?.ipV4DHCP?.isEnabled = false
                    }
                    // A null fetch yields -1 without calling setDhcpServerCfg, but the LAN IP
                    // write below still runs.
                    val i = if (refG.data == null) -1 else
                        AppManager.getWifiApi().setDhcpServerCfg(refG.data as DHCPServerParamCfg)
                    var refD1 = -1
                    mLanIp.value?.let { refD1 = AppManager.getWifiApi().setIpAddressCfg(0, it) }
                    if (i == 0 && refD1 == 0) {
                        j.code = 0
                        val d = AppManager.getCurLogin()
                        if (d?.devBean?.ip == mLanIp.value?.ipAddress || j.code != 0) {
                        } else {
                            delay(2000)
                            try {
                                //update ip
                                AppManager.getCurLogin()?.devBean?.ip =
                                    mLanIp.value?.ipAddress
                                AppManager.saveLoginInfo()
                                AppManager.resetState()
                            } catch (e: Exception) {
                                LogUtils.e(e)
                                j.code = -1
                            }
                        }
                    } else {
                        // Reports the DHCP result if that write failed, otherwise the IP result.
                        // Example: i=0 and refD1=5 gives 5, and i=3 gives 3. Unlike saveLanCfg,
                        // getLastError() is not consulted.
                        j.code = if (i == 0) refD1 else i
                    }

                } catch (e: Exception) {
                    LogUtils.e(e)
                    j.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            // Same outcome handling as saveLanCfg: a success toast plus navigation, or a failure
            // toast with j.code.
            if (j.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
                ARouter.getInstance().build("/main/dev_list_activity").navigation()

            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, j.code)
            }
        }
    }

}
