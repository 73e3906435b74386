/*
 * Loads and saves the WAN settings of a device's ports during initial network setup, and reads its
 * LAN address. getAllWanList fetches the port work state, builds the port list, selects the first
 * entry and then calls getConnectType, which loads that port's WanCfg and, for a static IP, its
 * address. setStaticIp, dialUp and setDynamicIp each send the current mWanCfg through setWanCfg
 * and set action to 1 on success. Those three and requestLanInfo also rebuild the WAN IP list.
 * Device calls run on the IO dispatcher; the loading dialog, toasts and result handling run on the
 * main thread, inside a scope cancelled in onCleared.
 */
package hik.wireless.acap.ui.init.net

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R.string as StringRes
import app.acap.ui.adapter.WanListBuilder
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ErrorMessages
import app.span.LoadingDialogManager
import app.span.ToastUtil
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

class ACAPInitNetCfgModel: ViewModel() {

    private val job = Job()
    /**
     * Main dispatcher so the loading dialog and toast calls after each withContext block run on
     * the UI thread; the shared job lets onCleared cancel every launched coroutine at once.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Starts at 0 and is set to 1 after any successful save; nothing in this class resets it.
     */
    val action = MutableLiveData(0)

    /**
     * The selected port; getConnectType reads its id, so it must hold a port before that call.
     */
    private val mWanInfo: MutableLiveData<ACAPWanBean> by lazy {
        MutableLiveData<ACAPWanBean>().apply { value = ACAPWanBean() }
    }

    private val mWanList: MutableLiveData<List<ACAPWanBean>> by lazy {
        MutableLiveData<List<ACAPWanBean>>().apply { value = ArrayList() }
    }
    /**
     * The config sent by the three setters, which dereference it with !!; the lazy initializer
     * guarantees a non-null WanCfg at first access.
     */
    private val mWanCfg: MutableLiveData<WanCfg> by lazy {
        MutableLiveData<WanCfg>().apply { value = WanCfg() }
    }
    private val mAddressCfg: MutableLiveData<IPAddress> by lazy {
        MutableLiveData<IPAddress>().apply { value = IPAddress() }
    }
    private val mLanIp: MutableLiveData<IPAddress> by lazy {
        MutableLiveData<IPAddress>().apply { value = IPAddress() }
    }
    /**
     * 网口信息列表
     */
    private val mWanIpList: MutableLiveData<ArrayList<IpAndMaskBean>> by lazy {
        // The held list is cleared and refilled in place rather than replaced, so observers are
        // not notified by those updates and see the new entries only when they next read the
        // value.
        MutableLiveData<ArrayList<IpAndMaskBean>>().apply { value = ArrayList() }
    }

    /**
     * 设置静态IP
     */
    fun setStaticIp(address: IPAddress) {
        // Without network and Wi-Fi the call returns silently, with no dialog, toast or state
        // change.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()

            val result = AsyncResult<Any>()
            val list = ArrayList<IpAndMaskBean>()

            withContext(Dispatchers.IO) {
                try {
                    LogUtils.d("setStaticIp --> address:$address")
                    // postValue hands the value to the main thread, so the read logged on the next
                    // line may still show the previous address.
                    mAddressCfg.postValue(address)
                    LogUtils.d("setStaticIp --> mAddressCfg:${mAddressCfg.value}")
                    // A code of 0 means success; any exception is mapped to -1 so the failure
                    // toast still shows.
                    result.code = AppManager.getWifiApi().setWanCfg(mWanCfg.value!!, address)
                    LogUtils.d("setStaticIp --> code:${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }

                // Runs after the save whether it succeeded or not, so the list reflects the device
                // state after the attempt.
                list.addAll(buildWanIpList())
            }

            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                action.postValue(1)
            }else {
                ToastUtil.showFailText(ErrorMessages.getErrorMessage(result.code))
            }

            // Runs on the main thread after the IO block has finished filling list.
            mWanIpList.value?.clear()
            mWanIpList.value?.addAll(list)
        }
    }

    /**
     * 设置ADSL拨号
     */
    fun dialUp() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()

            val result = AsyncResult<Any>()
            val list = ArrayList<IpAndMaskBean>()

            withContext(Dispatchers.IO) {
                try {
                    // A null address is passed, the same call setDynamicIp makes; the connection
                    // type is taken from the contents of mWanCfg.
                    result.code = AppManager.getWifiApi().setWanCfg(mWanCfg.value!!, null)
                    LogUtils.d("set ADSL --> code:${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }

                list.addAll(buildWanIpList())
            }

            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                action.postValue(1)
            }else {
                ToastUtil.showFailText(ErrorMessages.getErrorMessage(result.code))
            }

            mWanIpList.value?.clear()
            mWanIpList.value?.addAll(list)
        }
    }

    val addressCfgData: MutableLiveData<IPAddress> get() {
        return mAddressCfg
    }

    fun getAllWanList() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()

            // Produces an empty list on any exception, when the port list is null, or when there
            // is no last page tag.
            val wanJob = async(Dispatchers.IO) {
                val wanList = ArrayList<ACAPWanBean>()
                try {
                    val workState = AppManager.getWifiApi().getPortWorkState()
                    val portList = workState?.portList?.portList
                    LogUtils.d("port list --> $portList")
                    portList?.let {
                        AppManager.getLastPageTag()?.let {
                            wanList.addAll(WanListBuilder.build(it, portList))
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
                wanList
            }

            val wanListResult = wanJob.await()

            // With ports found, the list is set directly on the main thread and the first port is
            // posted as the selection. The loading dialog stays up, because getConnectType shows
            // it again and dismisses it.
            if (!CollectionUtils.isEmpty(wanListResult)) {
                mWanList.value = wanListResult
                mWanInfo.postValue(wanListResult[0])
                LogUtils.d("port list --> $mWanList")
                getConnectType()
            }
            else {
                // Only the empty branch dismisses the dialog here.
                LoadingDialogManager.dismiss()
                ToastUtil.showFailRes(StringRes.com_err_get_wan_fail)
            }

        }
    }

    fun getConnectType() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()

            val result = AsyncResult<Any>()

            withContext(Dispatchers.IO) {
                try {
                    val wanId = mWanInfo.value!!.id
                    result.data = AppManager.getWifiApi().getWanCfg(wanId.toString())
                    LogUtils.d("getWanCfg --> ${result.data as WanCfg?}")
                    result.data?.let { it ->

                        if ((it as WanCfg).connectType == "staticIP") {
                            val address = AppManager.getWifiApi().getIpAddressCfg(wanId)
                            address?.let {
                                LogUtils.d("getIpAddressCfg --> $address")
                                result.payload = address
                            }
                        }

                        // Code becomes 0 only when getWanCfg returned a config.
                        result.code = 0
                    }

                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }
            }

            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                mWanCfg.postValue(result.data as WanCfg)
                if (result.payload != null) {
                    mAddressCfg.postValue(result.payload as IPAddress)
                }
            }else {
                // On any failure a fresh WanCfg with connectType "NoSelect" is posted so the UI
                // shows no connection type chosen.
                result.data = WanCfg()
                (result.data as WanCfg).connectType = "NoSelect"
                mWanCfg.postValue(result.data as WanCfg)
            }
        }
    }

    val lanIpData: MutableLiveData<IPAddress> get() {
        return mLanIp
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the shared job, stopping any coroutine still waiting on device calls.
        scope.coroutineContext.cancel()
    }

    val wanCfgData: MutableLiveData<WanCfg> get() {
        return mWanCfg
    }

    val wanInfoData: MutableLiveData<ACAPWanBean> get() {
        return mWanInfo
    }

    val wanIpListData: MutableLiveData<ArrayList<IpAndMaskBean>> get() {
        return mWanIpList
    }

    /**
     * 查询网口IP列表
     */
    private fun buildWanIpList(): ArrayList<IpAndMaskBean> {
        // Makes blocking device calls, so callers invoke it only inside their IO blocks.
        val wanIpList = ArrayList<IpAndMaskBean>()

        try {
            val response = AppManager.getWifiApi().getPortWorkState()
            val portList = response?.portList?.portList ?: ArrayList()
            val wanList = ArrayList<PortState>()
            for (item in portList) {
                item.run {
                    // Only ports typed "WAN" are kept; other port types are ignored.
                    if (portType == "WAN") {
                        wanList.add(this)
                    }
                }
            }

            wanList.forEach {
                val addr = AppManager.getWifiApi().getIpAddressCfg(it.id)
                // Ports with no address config, or with an empty IP or mask, are skipped. Example:
                // three ports, two of type WAN, one of which has an empty mask, give a one-item
                // list.
                if (addr == null || TextUtils.isEmpty(addr.ipAddress) || TextUtils.isEmpty(addr.subnetMask)) {

                }
                else {
                    val item = IpAndMaskBean().apply {
                        wanId = it.id
                        ipAddress = addr.ipAddress
                        subnetMask = addr.subnetMask
                        // A null port name becomes an empty string.
                        portName = it.portName ?: ""
                    }

                    wanIpList.add(item)
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            // Any exception discards partial results, so callers get either the full list or an
            // empty one.
            wanIpList.clear()
        }

        return wanIpList
    }

    val wanListData: MutableLiveData<List<ACAPWanBean>> get() {
        return mWanList
    }

    fun requestLanInfo() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()

            val result = AsyncResult<Any>()
            val list = ArrayList<IpAndMaskBean>()

            withContext(Dispatchers.IO) {
                try {
                    // Reads the LAN address at index 0; a null result takes its code from
                    // getLastError instead of 0.
                    result.data = AppManager.getWifiApi().getLanIp(0)
                    LogUtils.d("getLanIp--> lanInfo:${result.data as IPAddress?}")
                    result.data?.run {
                        result.code = 0
                    } ?: run {
                        result.code = AppManager.getWifiApi().getLastError()
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }

                list.addAll(buildWanIpList())
            }

            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                mLanIp.postValue(result.data as IPAddress)
            }else {
                LogUtils.e("getLan Info--> code:${result.code}")
                // The failure toast includes the numeric code, which is -1 when an exception was
                // thrown.
                ToastUtil.showFailFormat(StringRes.com_hint_data_load_fail, result.code)
            }

            mWanIpList.value?.clear()
            mWanIpList.value?.addAll(list)
        }
    }

    fun setDynamicIp() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }

        scope.launch {
            LoadingDialogManager.showTop()

            val result = AsyncResult<Any>()
            val list = ArrayList<IpAndMaskBean>()

            withContext(Dispatchers.IO) {
                try {
                    // Sends the same request as dialUp; the two differ only in the log text.
                    result.code = AppManager.getWifiApi().setWanCfg(mWanCfg.value!!, null)
                    LogUtils.d("setDynamicIp --> code:${result.code}")
                } catch (e: Exception) {
                    LogUtils.e(e)
                    result.code = -1
                }

                list.addAll(buildWanIpList())
            }

            LoadingDialogManager.dismiss()

            if (result.code == 0) {
                action.postValue(1)
            }else {
                ToastUtil.showFailText(ErrorMessages.getErrorMessage(result.code))
            }

            mWanIpList.value?.clear()
            mWanIpList.value?.addAll(list)
        }
    }
}
