/*
 * Runs a download speed test against a caller-supplied address while pinging a fixed host, and
 * publishes the results through LiveData for a screen to observe. testSpeed checks the address and
 * the network, then on the IO dispatcher registers a ping listener and a speed test listener and
 * starts both tasks. The listener callbacks switch to the UI thread to feed sampled reports into
 * addReport, which appends to the shared speedReports list and recomputes current, maximum and
 * average speed. The action LiveData tells the observer whether a sample arrived, the test
 * finished or it failed. onCleared stops both tasks and cancels the coroutine scope.
 */
package hik.wireless.acap.ui.tool.speed

import android.text.TextUtils
import acap.util.AsyncResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.AppLog
import app.util.net.PingTask
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ThreadUtils
import fr.bmartel.speedtest.SpeedTestReport as c_2
import fr.bmartel.speedtest.SpeedTestSocket as d_2
import fr.bmartel.speedtest.inter.ISpeedTestListener as a
import fr.bmartel.speedtest.model.SpeedTestError
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolSpeedTestModel : ViewModel() {

    private val job = Job()//job总线程标识，用于整体线程管理
    /**
     * Cancelling this scope in onCleared also cancels any testSpeed coroutine still running.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)//使用main线程模型 统一管理

    private val speedTestManager = d_2()//测速管理器
    private val pingManager = PingTask()//ping 管理器

    /**
     * Created lazily with an empty SpeedInfo already set, so addReport's non-null reads of the
     * current value always find an object.
     */
    private val netSpeed: Lazy<MutableLiveData<SpeedInfo>> = lazy {
        val mutableLiveData = MutableLiveData<SpeedInfo>()
        mutableLiveData.value = SpeedInfo()
        mutableLiveData
    }
    private val netSpeedData: MutableLiveData<SpeedInfo>
        get() = netSpeed.value

    /**
     * Speeds are whole numbers of the bit rate divided by 1024*1024; for example, 10,485,760 bit/s
     * is stored as 10.
     */
    class SpeedInfo {
        var currentSpeed = 0
        var maxSpeed = 0
        var avgSpeed = 0
    }

    /**
     * Set only on the UI thread, from the ping listener.
     */
    var pingTime = MutableLiveData(0L)//ping 时间

    /**
     * 0 means idle, 1 means a progress sample was published, 2 means finished (or stopped with
     * enough progress), and -1 means failure or bad input.
     */
    val action = MutableLiveData(0) //状态监听

    private val speedReports: MutableList<c_2> = mutableListOf()//测速结果

    private val averageSpeed: Int//平均速度
        get() {
            if (CollectionUtils.isEmpty(speedReports)) {
                return 0
            }
            var totalSpeed = 0
            for (report in speedReports) {
                // Each rate is truncated before summing, so reports of 5.9 and 3.2 give (5 + 3) /
                // 2 = 4, not 4.55.
                totalSpeed += report.transferRateBit.divide(BigDecimal(1024 * 1024)).toInt()
            }
            return totalSpeed / speedReports.size
        }

    fun getNetSpeed(): MutableLiveData<SpeedInfo> {
        return netSpeedData
    }

    /**
     * Must run on the main thread because it assigns LiveData values directly. The maximum is a
     * running one: if the stored max is 12 and this report gives 9, the max stays 12.
     */
    private fun addReport(report: c_2) {
        speedReports.add(report)
        val speedDesc = SpeedInfo()
        speedDesc.currentSpeed = report.transferRateBit.divide(BigDecimal(1024 * 1024)).toInt()
        speedDesc.maxSpeed = when {
            speedDesc.currentSpeed > netSpeedData.value!!.maxSpeed -> speedDesc.currentSpeed
            else -> netSpeedData.value!!.maxSpeed
        }
        speedDesc.avgSpeed = averageSpeed
        netSpeedData.value = speedDesc
    }

    fun testSpeed(address: String) {
        // postValue lets this early failure be reported from any calling thread.
        if (TextUtils.isEmpty(address)) {
            action.postValue(-1)
            return
        }
        scope.launch {
            val result = AsyncResult<Any>()
            withContext(Dispatchers.IO) {
                try {
                    if (NetworkUtils.isAvailable()) { //可用
                        LogUtils.v("start testSpeed --> $address")
                        // The ping always targets this fixed host, whatever address is tested.
                        pingManager.setHost("www.baidu.com")
                        pingManager.setListener(object : PingTask.PingListener {
                            override fun onUnavailable() {
                                LogUtils.e("NetPingManager --> ping:onError")
                                pingManager.stop()
                            }

                            override fun onPingResult(ms: Long) {
                                ThreadUtils.runOnUiThread {
                                    pingTime.value = ms
                                    AppLog.debug("ping onOnUiThread:$ms")
                                }
                            }
                        })

                        // Counts every progress callback so that only every 50th one is published.
                        var count = 0
                        speedReports.clear()
                        // Clearing the published SpeedInfo also resets the running maximum, which
                        // addReport otherwise carries over from the previous test.
                        ThreadUtils.runOnUiThread {
                            netSpeedData.value = SpeedInfo()
                        }
                        speedTestManager.clearListeners()
                        speedTestManager.addSpeedTestListener(object : a {
                            override fun onProgress(percent: Float, report: c_2) {
                                count++
                                if (count % 50 == 0) {//降低下实时速率刷新频率
                                    // Dividing bits by 8*1024 gives kilobytes per second for the
                                    // log line.
                                    AppLog.verbose("speed test[PROGRESS] progress : $percent%  ${report.transferRateBit.divide(BigDecimal(8 * 1024)).toInt()} KB/s")
                                    ThreadUtils.runOnUiThread {
                                        addReport(report)
                                        action.value = 1
                                    }
                                }
                            }

                            override fun onCompletion(report: c_2) {
                                // Dividing by 8*1024*1024 turns bits per second into megabytes per
                                // second, used only for logging.
                                val rate = report.transferRateBit.divide(BigDecimal(8 * 1024 * 1024)).toString()
                                AppLog.verbose("speed test[COMPLETED] speedTestMode: " + report.speedTestMode)
                                AppLog.verbose("speed test[COMPLETED] progressPercent: " + report.progressPercent)
                                AppLog.verbose("speed test[COMPLETED] startTime: " + report.startTime)
                                AppLog.verbose("speed test[COMPLETED] reportTime: " + report.reportTime)
                                AppLog.verbose("speed test[COMPLETED] temporaryPacketSize: " + report.temporaryPacketSize)
                                AppLog.verbose("speed test[COMPLETED] totalPacketSize: " + report.totalPacketSize)
                                AppLog.verbose("speed test[COMPLETED] transferRateBit: " + report.transferRateBit)
                                AppLog.verbose("speed test[COMPLETED] transferRateOctet: " + report.transferRateOctet)
                                AppLog.verbose("speed test[COMPLETED] requestNum: " + report.requestNum)
                                LogUtils.d("speed test[COMPLETED] rate in MB/s: $rate")
                                // Both tasks stop before the final report is published, so no
                                // later progress sample can follow the completion status.
                                speedTestManager.forceStopTask()
                                speedTestManager.closeSocket()
                                pingManager.stop()
                                ThreadUtils.runOnUiThread {
                                    addReport(report)
                                    action.value = 2
                                }
                            }

                            // An error still counts as a finished test if the last sampled report
                            // had reached 30 percent. For example, a last sample at 45 percent
                            // gives 2, while no samples at all give -1.
                            override fun onError(speedTestError: SpeedTestError, errorMessage: String) {
                                LogUtils.e("SpeedTestSocket --> onError : $speedTestError $errorMessage")
                                speedTestManager.forceStopTask()
                                speedTestManager.closeSocket()
                                pingManager.stop()
                                ThreadUtils.runOnUiThread {
                                    if (!CollectionUtils.isEmpty(speedReports) && speedReports.last().progressPercent >= 30) {//30 为最后有反馈
                                        action.value = 2
                                    } else {
                                        action.value = -1
                                    }
                                }
                            }
                        })
                        // The ping starts just before the download, so ping times can arrive while
                        // the speed test is running.
                        pingManager.start2()
                        speedTestManager.startDownload(address, 1000)
                    } else {//不可用
                        LogUtils.e("NetworkUtils --> Network: onError")
                        // Switches to the main thread because setting a LiveData value directly
                        // needs it.
                        withContext(Dispatchers.Main) {
                            action.value = -1
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.fillInStackTrace()
                    result.code = -1
                }
            }
        }
    }

    /**
     * The socket is closed on a separate thread, which keeps that close off the main thread where
     * onCleared runs.
     */
    override fun onCleared() {
        super.onCleared()
        speedTestManager.forceStopTask()
        pingManager.stop()
        Thread {
            speedTestManager.closeSocket()
        }.start()
        scope.coroutineContext.cancel()
    }
}
