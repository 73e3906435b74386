/*
 * Loads the list of wireless terminals through the wifi API and publishes it as a sorted list of
 * TerminalBean objects for the UI to observe. It has two loaders. refreshTerminalThinACList reads
 * a flat result list, and requestTerminalData reads a result nested by AP and band. Both loaders
 * check the network first and show a loading dialog. They fetch and build the list on the IO
 * dispatcher, then return to the main thread. From there they either post the list to deviceList
 * or set action to 1, with a toast when the fetch fails.
 */
package hik.wireless.acap.ui.terminallist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R.string as StringRes
import app.core.AppManager
import app.span.LoadingDialogManager
import app.span.ToastUtil
import acap.util.AsyncResult

import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPTerminalListViewModel : ViewModel() {
    /**
     * A SupervisorJob keeps one failed load from cancelling the scope, so later loads can still be
     * launched on it.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * This starts at 0, and the loaders only ever post 1 to it. They do so when a load succeeds
     * with no terminals, or when it fails.
     */
    val action = MutableLiveData(0)

    /**
     * Created empty, so observers get an empty list rather than null before the first load.
     */
    private val deviceList: MutableLiveData<MutableList<TerminalBean>> by lazy {
        MutableLiveData<MutableList<TerminalBean>>().apply {
            value = ArrayList()
        }
    }

    /**
     * Exposes deviceList as read-only LiveData, so only this class can change it.
     */
    val terminalList: LiveData<MutableList<TerminalBean>>
        get() = deviceList

    fun refreshTerminalThinACList() {
        // When the network check fails, the method returns before showing the dialog, so neither
        // LiveData changes.
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        // The list is filled inside withContext on the IO thread and read afterwards on Main.
        // withContext suspends until the block finishes, so the two threads never touch the list
        // at the same time.
        val terminalList: MutableList<TerminalBean> = ArrayList()
        scope.launch {
            LoadingDialogManager.showTop()
            val asyncResult = AsyncResult<List<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>>()
            withContext(Dispatchers.IO) {
                try {
                    val retData = AppManager.instance.wifiApi.getThinACTerminalList(false, "")
                    asyncResult.data = retData
                } catch (e: Exception) {
                    LogUtils.d("refreshTerminalThinACList getThinACTerminalList--Exception: $e")
                    // A thrown exception is turned into null data, so it falls through to the
                    // getLastError branch below.
                    asyncResult.data = null
                }
                if (asyncResult.data != null) {
                    asyncResult.code = 0
                    for (terminalInfo in asyncResult.data) {
                        TerminalBean().apply {
                            devType = terminalInfo.deviceType
                            devName = terminalInfo.deviceName
                            rfFlag = terminalInfo.frequencyBand
                            connectTime = terminalInfo.connectTime
                            ip = terminalInfo.ipV4Address
                            mac = terminalInfo.macAddress
                            downRate = terminalInfo.receiveRate
                            apMac =  terminalInfo.apMacAddress

                        }.also { terminalList.add(it) }

                    }
                    // Online terminals come first, and terminals in the same online state are
                    // ordered by ascending connectTime. For example, online A with connectTime 50,
                    // online B with 20 and offline C with 10 sort as B, A, C.
                    terminalList.sortWith { o1: TerminalBean, o2: TerminalBean ->
                        // 同等数据按上线时间进行排序
                        if (o1.isOnline == o2.isOnline) {
                            o1.connectTime - o2.connectTime
                        } else if (o1.isOnline) -1
                        // 根据是否上线进行排序
                        else if (o2.isOnline) 1
                        else 0
                    }
                } else {
                    // With no data, the API's last error code becomes the result code, and that
                    // code is shown in the failure toast.
                    asyncResult.code = AppManager.instance.wifiApi.getLastError()
                    LogUtils.d("refreshTerminalList ret data is null getLastError: " + asyncResult.code)
                }
            }
            // Here the dialog is dismissed before the result is handled, while requestTerminalData
            // dismisses it afterwards.
            LoadingDialogManager.dismiss()
            if (asyncResult.code == 0) {
                // A successful but empty load does not post to deviceList, so observers keep the
                // previous list and only action changes.
                if (CollectionUtils.isEmpty(terminalList)) {
                    action.postValue(1)
                } else {
                    deviceList.postValue(terminalList)
                }
            } else {
                LogUtils.e("requestTerminalData fail --> code:" + asyncResult.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail, asyncResult.code
                    )
                )
                action.postValue(1)
            }
        }
    }

    fun requestTerminalData() {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            return
        }
        val terminalList: MutableList<TerminalBean> = ArrayList()
        scope.launch {
            LoadingDialogManager.showTop()
            val asyncResult = AsyncResult<AcTerminalInfo>()
            withContext(Dispatchers.IO) {
                try {
                    // The result is nested three deep. terminalInfoList holds entries that each
                    // carry an apMac. Each of those holds terminalList entries that each carry an
                    // rfFlag. Each of those holds terminalInfo records, and one TerminalBean is
                    // built per record.
                    asyncResult.data = AppManager.instance.wifiApi.acTerminalInfo
                    if (null != asyncResult.data) {
                        if (!CollectionUtils
                                .isEmpty((asyncResult.data.terminalInfoList))
                        ) {
                            for (ac in (asyncResult.data.terminalInfoList)) {
                                if (null == ac) {
                                    continue
                                }
                                val apMac = ac.apMac
                                for (ter in ac.terminalList) {
                                    if (null == ter) {
                                        continue
                                    }
                                    val type = ter.rfFlag
                                    for (info in ter.terminalInfo) {
                                        TerminalBean(type, apMac, info).also { terminalList.add(it) }
                                    }
                                }
                                // The sort runs after each AP's entries are added, so the list is
                                // re-sorted once per AP. The final order matches a single sort at
                                // the end.
                                terminalList.sortWith { o1: TerminalBean, o2: TerminalBean ->
                                    // 同等数据按上线时间进行排序
                                    if (o1.isOnline == o2.isOnline) {
                                        o1.connectTime - o2.connectTime
                                    } else if (o1.isOnline) -1 // 根据是否上线进行排序
                                    else if (o2.isOnline) 1 else 0
                                }
                            }
                        }
                        // The code is set to 0 whenever data is non-null, even if terminalInfoList
                        // is empty. An empty list then takes the action 1 path.
                        asyncResult.code = 0
                    } else {
                        asyncResult.code = AppManager.instance.wifiApi.getLastError()
                        LogUtils.d("requestTerminalData ret data is null code: ${asyncResult.code}")
                    }
                } catch (e: Exception) {
                    // Any exception, including one thrown while building or sorting the list,
                    // reports the code -1 in the toast.
                    asyncResult.code = -1
                    LogUtils.e("requestTerminalData Exception error: ${e.fillInStackTrace()}")
                    e.fillInStackTrace()
                }
            }
            if (asyncResult.code == 0) {
                if (CollectionUtils.isEmpty(terminalList)) {
                    action.postValue(1)
                } else {
                    deviceList.postValue(terminalList)
                }
            } else {
                LogUtils.e("requestTerminalData fail --> code:" + asyncResult.code)
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail, asyncResult.code
                    )
                )
                action.postValue(1)
            }
            LoadingDialogManager.dismiss()
        }

    }

    override fun onCleared() {
        super.onCleared()
        // Cancels only the loads still running. The SupervisorJob itself is not cancelled.
        scope.coroutineContext.cancelChildren()
    }


}
