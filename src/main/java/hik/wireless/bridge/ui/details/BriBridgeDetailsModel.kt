/*
 * Loads a bridge's topology and per-link statistics, then publishes them through LiveData for a
 * details screen, and can poll them on a timer. requestBridgeTopoCfg reads the topology on the IO
 * dispatcher and drops the entry whose MAC equals curMac. It joins the remaining peers with the
 * transfer-status list by MAC and posts the merged list. startPolling repeats that request
 * together with a device-status read every 4000 ms until stopPolling runs. The timer, the
 * coroutine scope and the three LiveData holders are shared by all of these calls.
 */
package hik.wireless.bridge.ui.details

import app.core.AppManager
import acap.util.AsyncResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hikvision.hikwifi.R.string as StringRes
import app.base.res.entity.EndToEndDev
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.bridge.BridgeTopoCfg
import hik.wireless.baseapi.entity.bridge.DeviceStatus
import hik.wireless.baseapi.entity.bridge.TransStatusList
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BriBridgeDetailsModel : ViewModel() {
    private val job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed launch from cancelling its siblings. Dispatchers.Main
     * makes the code after each withContext, such as the dialog dismissal and toasts, run on the
     * main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private var timer: Timer? = null

    // 端到端设备列表
    val mEndToEndDevList by lazy { MutableLiveData<List<EndToEndDev>>().apply { value = ArrayList() } }

    val mBridgeTopoCfg by lazy { MutableLiveData<BridgeTopoCfg>().apply { value = BridgeTopoCfg() } }

    val mDeviceStatus by lazy { MutableLiveData<DeviceStatus>().apply { value = DeviceStatus() } }

    fun deviceStatus() = mDeviceStatus

    fun bridgeTopoCfg() = mBridgeTopoCfg

    fun detailList() = mEndToEndDevList

    init {
        MutableLiveData<Int>(0)
        // The timer is created up front for the first startPolling call. Once stopPolling sets it
        // to null, startPolling builds a new one.
        timer = Timer()
    }

    fun requestBridgeTopoCfg(curMac: String) {
        scope.launch {
            val result: AsyncResult<BridgeTopoCfg> = AsyncResult()
            val endToEndDevInfo = ArrayList<EndToEndDev>()
            val topologyInfo = ArrayList<EndToEndDev>()
            withContext(Dispatchers.IO) {
                try {
                    result.data = AppManager.getInstance().getBridgeTopoCfg()
                    result.code = AppManager.getInstance().getErrorCode()
                    LogUtils.d("requestBridgeTopoCfg ret code --> ${result.code}")
                    if (result.data != null) {
                        mBridgeTopoCfg.postValue(result.data)
                        // Any non-null topology counts as success, whatever error code was read
                        // just before.
                        result.code = 0
                        val topologyList: List<BridgeTopoCfg.TopologyListBean>? = result.data?.topologyList
                        if (!CollectionUtils.isEmpty(topologyList)) {
                            topologyList?.forEach {
                                // Each peer starts with zeroed statistics, which the
                                // transfer-status join replaces below.
                                if (it.topology.macAddress != curMac) {
                                    it.topology.let { top ->
                                        topologyInfo.add(EndToEndDev(top.deviceName, top.macAddress, top.ssid, 0, 0, 0.0f, 0.0f, 0))
                                    }
                                }
                            }
                        }
                        val transStatusList: TransStatusList? = AppManager.getInstance().getTransStatusList()
                        if (transStatusList != null && !CollectionUtils.isEmpty(transStatusList.list)) {
                            transStatusList.list.forEach { transS ->
                                topologyInfo.forEach {
                                    // Transfer-status MACs use dashes, so "AA-BB-CC-DD-EE-FF"
                                    // becomes "AA:BB:CC:DD:EE:FF" before the comparison. Only
                                    // peers found in both lists reach endToEndDevInfo, and a MAC
                                    // repeated in the status list adds the peer twice.
                                    if (transS.mac.replace("-", ":") == it.macAddress) {
                                        val tempEntity = EndToEndDev(
                                            it.deviceName, it.macAddress, it.ssid,
                                            transS.signalIntensity, transS.noise, transS.receptionRate,
                                            transS.sendRate, transS.linkHoldTime
                                        )
                                        LogUtils.d("requestBridgeTopoCfg tempEntity --> $tempEntity")
                                        endToEndDevInfo.add(tempEntity)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                    // Any exception while fetching or merging turns into code -1. That reaches the
                    // failure toast below.
                    result.code = -1
                }
            }
            // The loading dialog is dismissed on both success and failure.
            LoadingDialogManager.dismiss()
            // With null topology data the code stays as read from getErrorCode. If that code is 0,
            // an empty list is posted instead of a toast.
            if (result.code == 0) {
                LogUtils.d("requestBridgeTopoCfg success")
                mEndToEndDevList.postValue(endToEndDevInfo)
            } else {
                LogUtils.e("requestBridgeTopoCfg fail code --> ${result.code}")
                ToastUtil.showFailText(
                    Utils.getApp().getString(
                        StringRes.com_hint_data_load_fail, result.code
                    )
                )
            }
        }
    }

    fun startPolling(curMac: String) {
        val task = object : TimerTask() {
            // This runs on the Timer's background thread. Both reads are launched into scope, so
            // the timer thread only starts two coroutines per tick.
            override fun run() {
                requestBridgeTopoCfg(curMac)
                scope.launch {
                    val result: AsyncResult<DeviceStatus> = AsyncResult()
                    withContext(Dispatchers.IO) {
                        try {
                            result.data = AppManager.getInstance().getDeviceStatus()
                            result.code = AppManager.getInstance().getErrorCode()
                            LogUtils.d("requestDeviceStatus ret code --> ${result.code}")
                        } catch (e: Exception) {
                            LogUtils.e(e)
                            result.code = -1
                        }
                    }
                    // Here success depends only on the error code. A null status read with code 0
                    // is still posted.
                    if (result.code == 0) {
                        LogUtils.d("requestDeviceStatus success")
                        mDeviceStatus.postValue(result.data)
                    } else {
                        LogUtils.e("requestDeviceStatus fail code --> ${result.code}")
                        ToastUtil.showFailText(
                            Utils.getApp().getString(
                                StringRes.com_hint_data_load_fail, result.code
                            )
                        )
                    }
                }
            }
        }
        // Runs the task at once and then every 4000 ms on the Timer's own thread. stopPolling
        // drops the cancelled Timer, so polling after it starts a new one.
        (timer ?: Timer().also { timer = it }).schedule(task, 0, 4000)
    }

    /**
     * The Timer is cancelled and purged before the reference is cleared, so its scheduled task
     * stops repeating.
     */
    fun stopPolling() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope's job stops coroutines still in flight at their next suspension
        // point. Any coroutine launched into the scope afterwards starts out cancelled.
        scope.coroutineContext.cancel()
    }
}
