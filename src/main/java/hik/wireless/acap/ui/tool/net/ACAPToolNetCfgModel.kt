/*
 * Loads the device's WAN ports, selects the first one, fetches its connection settings (plus its
 * static address settings when the type is "staticIP"), saves static, dynamic or dial-up settings,
 * and reads the LAN address. Each public operation returns at once when AppManager reports no
 * network. Otherwise it launches on a main-thread scope, shows the loading dialog, and runs the
 * blocking wifi API calls inside an IO block. Back on the main thread it dismisses the dialog and
 * shows a toast. Results go to lazily created LiveData holders that the screen observes.
 * getAllWanList chains into getConnectType, and the save methods send whatever WanCfg getWanCfg
 * currently holds.
 */
package hik.wireless.acap.ui.tool.net

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hikvision.hikwifi.R.string as StringRes
import app.acap.ui.adapter.WanListBuilder
import app.core.AppManager
import acap.util.AsyncResult
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.acap.bean.ACAPWanBean
import hik.wireless.baseapi.bean.IpAndMaskBean
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.acap.PortState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolNetCfgModel : ViewModel() {
    /**
     * Parent of every coroutine launched here, so that cancelling it in onCleared ends them all.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val selectIndex = MutableLiveData<Int?>(0)

    /**
     * wan 口信息
     */
    private val wanInfoLazy = lazy {
        MutableLiveData<ACAPWanBean?>().apply {
            value = ACAPWanBean()
        }
    }

    /**
     * 所有wan口信息
     */
    private val wanListLazy = lazy {
        MutableLiveData<List<ACAPWanBean>>().apply {
            value = ArrayList()
        }
    }

    /**
     * Starts as a default WanCfg, so the save methods send that default if they run before
     * getConnectType has delivered the device's config.
     */
    private val wanCfgLazy = lazy {
        MutableLiveData<WanCfg>().apply {
            value = WanCfg()
        }
    }

    /**
     * Holds the static address shown on screen; setStaticIp writes it before saving, and
     * getConnectType fills it only for static ports.
     */
    private val addressCfgLazy = lazy {
        MutableLiveData<IPAddress>().apply {
            value = IPAddress()
        }
    }
    private val lanIpLazy = lazy {
        MutableLiveData<IPAddress>().apply {
            value = IPAddress()
        }
    }

    /**
     * Refreshed in place, by clear and addAll, after each save and after each LAN read, rather
     * than being given a new list.
     */
    private val wanIpListLazy = lazy {
        MutableLiveData<ArrayList<IpAndMaskBean>>().apply {
            value = ArrayList()
        }
    }


    /**
     * 获取所有wan口信息
     */
    fun getAllWanList() {
        // With no network, nothing is loaded and no dialog or toast appears.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()

            // Any exception empties the whole list, so a partial build is never shown; the empty
            // list then leads to the failure toast below.
            val work = async(Dispatchers.IO) {
                val tempList = ArrayList<ACAPWanBean>()
                try {
                    val portWorkState = AppManager.getWifiApi().getPortWorkState()
                    val portStateList = portWorkState?.portList?.portList
                    LogUtils.d("port list --> $portStateList")
                    if (portStateList != null) {
                        // The last page tag decides how WanListBuilder turns port states into
                        // beans; with no tag the list stays empty and the load is reported as
                        // failed.
                        val pageTag = AppManager.getLastPageTag()
                        if (pageTag != null) {
                            tempList.addAll(WanListBuilder.build(pageTag, portStateList))
                        }
                    }
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                    tempList.clear()
                }
                tempList
            }
            val tempList = work.await()
            // On success the dialog stays open, because getConnectType reuses it and dismisses it
            // when done.
            if (!CollectionUtils.isEmpty(tempList)) {
                getWanList().value = tempList
                // The first port becomes the selected one, which the following getConnectType call
                // uses.
                getWanInfo().postValue(tempList[0])
                LogUtils.d("port list --> ${getWanList().value}")
                getConnectType()
            } else {
                LoadingDialogManager.dismiss()
                ToastUtil.showFailRes(StringRes.com_err_get_wan_fail)
            }

        }
    }

    /**
     * 获取当前选中wan口 连接类型（动态ip/静态ip/宽带拨号）
     */
    fun getConnectType() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            // Opens the dialog only when getAllWanList has not already left it showing.
            LoadingDialogManager.isShowing().let {
                if (!it) {
                    LoadingDialogManager.showTop()
                }
            }
            // code is set to 0 only when getWanCfg returned data. An exception sets it to -1, and
            // a missing port id leaves AsyncResult's starting value; both cases show the failure
            // toast.
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    val wanId = getWanInfo().value?.id?.toInt()
                    if (wanId != null) {
                        result.data = AppManager.getWifiApi().getWanCfg(wanId.toString())
                        LogUtils.d("getWanCfg --> ${result.data as WanCfg?}")
                        result.data?.let {
                            // Only static ports need a second request; for other types payload
                            // stays null and getAddressCfg keeps its previous value.
                            if ((it as WanCfg).connectType == "staticIP") {
                                val ipAddressCfg =
                                    AppManager.getWifiApi().getIpAddressCfg(wanId)
                                ipAddressCfg?.let {
                                    LogUtils.d("getIpAddressCfg --> $ipAddressCfg")
                                    result.payload = ipAddressCfg
                                }
                            }
                            result.code = 0
                        }
                    }
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                    result.code = -1
                }
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                // The data cast here is non-null, because code is 0 only inside the let on
                // result.data.
                getWanCfg().postValue(result.data as WanCfg?)
                result.payload?.let {
                    getAddressCfg().postValue(result.payload as IPAddress?)
                }
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_data_load_fail, result.code)
            }
        }
    }

    /**
     * 设置静态ip
     */
    fun setStaticIp(address: IPAddress) {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            val wanIpList = ArrayList<IpAndMaskBean>()
            withContext(Dispatchers.IO) {
                try {
                    // Posted before the save, so the screen keeps the entered address even when
                    // the device rejects it.
                    getAddressCfg().postValue(address)
                    LogUtils.d("setStaticIp -->${getWanCfg().value} ")
                    LogUtils.d("setStaticIp --> $address")
                    val wanCfg = getWanCfg().value!!
                    // The API's return value is the result code; 0 means saved, and any other
                    // value is shown in the failure toast.
                    result.code = AppManager.getWifiApi().setWanCfg(wanCfg, address)
                    LogUtils.d("setStaticIp --> code:${result.code}")
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                    result.code = -1
                }
                // Runs after the save whatever its outcome, and outside the try, because
                // buildIpAndMaskList catches its own errors and returns an empty list.
                wanIpList.addAll(buildIpAndMaskList())
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
            }
            // Replaces the previous contents; a failed rebuild therefore leaves the list empty.
            getWanIpList().value?.clear()
            getWanIpList().value?.addAll(wanIpList)
        }
    }

    /**
     * 设置动态ip
     */
    fun setDynamicIp() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            val wanIpList = ArrayList<IpAndMaskBean>()
            withContext(Dispatchers.IO) {
                try {
                    val wanCfg = getWanCfg().value!!
                    // The only difference from setStaticIp is the null address; the mode that gets
                    // applied comes from the WanCfg held in getWanCfg.
                    result.code = AppManager.getWifiApi().setWanCfg(wanCfg, null)
                    LogUtils.d("setDynamicIp --> code:${result.code}")
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                    result.code = -1
                }
                wanIpList.addAll(buildIpAndMaskList())
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
            }
            getWanIpList().value?.clear()
            getWanIpList().value?.addAll(wanIpList)
        }
    }

    /**
     * 拨号
     */
    fun dialUp() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            val wanIpList = ArrayList<IpAndMaskBean>()
            withContext(Dispatchers.IO) {
                try {
                    val wanCfg = getWanCfg().value!!
                    // Sends the same request as setDynamicIp, and the WanCfg contents decide that
                    // this is a dial-up setting.
                    result.code = AppManager.getWifiApi().setWanCfg(wanCfg, null)
                    LogUtils.d("set ADSL --> code:${result.code}")
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                    result.code = -1
                }
                wanIpList.addAll(buildIpAndMaskList())
            }
            LoadingDialogManager.dismiss()
            if (result.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                ToastUtil.showFailFormat(StringRes.com_hint_opr_fail, result.code)
            }
            getWanIpList().value?.clear()
            getWanIpList().value?.addAll(wanIpList)
        }
    }




    /**
     * 请求Lan口信息
     */
    fun requestLanInfo() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        scope.launch {
            LoadingDialogManager.showTop()
            val result = AsyncResult<Any>()
            val wanIpList = ArrayList<IpAndMaskBean>()
            withContext(Dispatchers.IO) {
                try {
                    // Reads LAN port 0. A null answer is not an exception, so the code comes from
                    // getLastError instead.
                    result.data = AppManager.getWifiApi().getLanIp(0)
                    LogUtils.d("getLanIp--> lanInfo:${result.data as IPAddress?}")
                    if (result.data != null) {
                        result.code = 0
                    } else {
                        result.code = AppManager.getWifiApi().getLastError()
                    }
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                    result.code = -1
                }
                wanIpList.addAll(buildIpAndMaskList())
            }
            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                getLanIpAddress().postValue(result.data as IPAddress?)

            } else {
                // A LAN read failure is only logged, with no toast, unlike the WAN operations.
                LogUtils.e("getLan Info--> code:${result.code}")
            }
            getWanIpList().value?.clear()
            getWanIpList().value?.addAll(wanIpList)
        }
    }

    /**
     * 获取所有wan口ip 和 子网掩码
     * 当发生异常时返回为空list对象
     */
    private fun buildIpAndMaskList(): ArrayList<IpAndMaskBean> {
        // Blocking: it makes one port-state request plus one address request per WAN port, so
        // callers run it on IO.
        val res = ArrayList<IpAndMaskBean>()
        try {
            val portWorkState = AppManager.getWifiApi().getPortWorkState()
            val portStateList = portWorkState?.portList?.portList ?: ArrayList()
            val wanList = ArrayList<PortState>()
            for (portState in portStateList) {
                // Only ports typed "WAN" are kept; for example, with three ports of which two are
                // WAN, exactly two address requests follow.
                if (portState.portType == "WAN")
                    wanList.add(portState)
            }
            for (portState in wanList) {
                val ipAddressCfg = AppManager.getWifiApi().getIpAddressCfg(portState.id)
                ipAddressCfg?.let {
                    // A port missing either its IP or its mask is left out, so two WAN ports where
                    // one has an empty mask give a one-entry list.
                    if (!TextUtils.isEmpty(it.ipAddress) && !TextUtils.isEmpty(it.subnetMask)) {
                        val ipAndMask = IpAndMaskBean().apply {
                            wanId = portState.id
                            ipAddress = it.ipAddress
                            subnetMask = it.subnetMask
                            // A null port name becomes an empty string, so the bean's name is
                            // never null.
                            portName = portState.portName ?: ""
                        }
                        res.add(ipAndMask)
                    }
                }
            }
        } catch (ex: Exception) {
            LogUtils.e(ex.toString())
            // All or nothing: an error on any port drops the entries already collected.
            res.clear()
        }
        return res
    }

    /**
     * 获取 静态ip/子网掩码/网关
     */
    fun getAddressCfg(): MutableLiveData<IPAddress> {
        // Each holder is created on its first access and then shared by the getter and by every
        // method that posts to it.
        return addressCfgLazy.value
    }

    /**
     * Lan口ip
     */
    fun getLanIpAddress(): MutableLiveData<IPAddress> {
        return lanIpLazy.value
    }

    /**
     * 当前选中的wan口的连接方式（动态ip/静态ip/宽带拨号）
     */
    fun getWanCfg(): MutableLiveData<WanCfg> {
        return wanCfgLazy.value
    }

    /**
     * 当前选中的wan口，刚进页面默认选中第一个wan口
     */
    fun getWanInfo(): MutableLiveData<ACAPWanBean?> {
        return wanInfoLazy.value
    }

    /**
     * 所有wan口ip 和 子网掩码
     */
    fun getWanIpList(): MutableLiveData<ArrayList<IpAndMaskBean>> {
        return wanIpListLazy.value
    }

    /**
     * 所有wan口
     */
    fun getWanList(): MutableLiveData<List<ACAPWanBean>> {
        return wanListLazy.value
    }


    override fun onCleared() {
        super.onCleared()
        // Cancellation does not interrupt a blocking API call that is already running on IO. The
        // coroutine does stop when that IO block returns, before it touches the dialog or the
        // LiveData.
        scope.coroutineContext.cancel()
    }
}
