/*
 * Polls a wireless device API on a fixed schedule for details of one client terminal, in three
 * variants: from the AC terminal list filtered by AP MAC and terminal MAC, from an AP by IP, and
 * from a thin AC by MAC. Each request method schedules a repeating task on one shared Timer. The
 * task launches a coroutine on the Main scope, makes the blocking API call on Dispatchers.IO, then
 * publishes the result to a LiveData or shows a failure toast with an error code. onCleared
 * cancels both the scope and the timer, which ends all polling.
 */
package hik.wireless.acap.ui.terminal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import com.hikvision.hikwifi.R.string as StringRes
import app.util.AppLog
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.ApTerminalInfo
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPTerminalDetailsViewModel : ViewModel() {

    /**
     * Starts with an empty ApTerminalInfo rather than null, so observers see a non-null object
     * before the first poll; a failed poll can still replace it with null (see
     * requestAPTerminalInfo).
     */
    private val mTerminalInfo: MutableLiveData<ApTerminalInfo> by lazy {
        MutableLiveData<ApTerminalInfo>().apply {
            value = ApTerminalInfo()
        }
    }

    /**
     * Null until the first successful AC poll, and set back to null when a poll succeeds but no
     * terminal matches.
     */
    private val mACTerminalInfo: MutableLiveData<AcTerminalInfo.TerminalInfoListBean.BssClientInfoBean.TerminalInfoBean> by lazy {
        MutableLiveData<AcTerminalInfo.TerminalInfoListBean.BssClientInfoBean.TerminalInfoBean>().apply {
            value = null
        }
    }

    private val mThinACTerminalInfo: MutableLiveData<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean> by lazy {
        MutableLiveData<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>().apply {
            value = null
        }
    }

    /**
     * Starts at -1; nothing in this class writes it after that.
     */
    private val mModifyDevName: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply {
            value = -1
        }
    }

    /**
     * SupervisorJob keeps one failed poll coroutine from cancelling the scope, so later timer
     * ticks can still launch.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * One Timer serves all three request methods, so their tasks run one after another on a single
     * timer thread; calling a request method again adds another repeating task rather than
     * replacing the old one.
     */
    private var timer: Timer? = Timer()

    /**
     * Returns the mutable instance itself, so callers can also set values on it.
     */
    fun getAcTerminalInfo(): MutableLiveData<AcTerminalInfo.TerminalInfoListBean.BssClientInfoBean.TerminalInfoBean> {
        return mACTerminalInfo
    }

    fun getApTerminalInfo(): MutableLiveData<ApTerminalInfo> {
        return mTerminalInfo
    }

    fun getModifyDevName(): MutableLiveData<Int> {
        return mModifyDevName
    }

    fun getThinAcTerminalInfo(): MutableLiveData<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean> {
        return mThinACTerminalInfo
    }

    // Polls every 3 s, starting after 0.5 s.
    fun requestACTerminalInfo(terminalMac: String, apMac: String) {
        // Without network or Wi-Fi nothing is scheduled and no LiveData changes, so the caller
        // gets no signal.
        if (!AppManager.instance!!.checkNetworkAndWifi()) {
            return
        }
        AppLog.debug("requestACTerminalInfo terminal.iP : $terminalMac")
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // Created on each tick, so each poll starts with no code or data left over from
                // the previous one.
                val terminalInfoDataResult = AsyncResult<AcTerminalInfo.TerminalInfoListBean.BssClientInfoBean.TerminalInfoBean>()
                scope.launch {
                    withContext(Dispatchers.IO) {
                        try {
                            val acTerminalInfo = AppManager.instance!!
                                    .wifiApi!!
                                    .acTerminalInfo

                            // A null response or an empty terminal list counts as failure and
                            // takes its code from getLastError.
                            if (acTerminalInfo == null || CollectionUtils.isEmpty(
                                            acTerminalInfo!!.terminalInfoList
                                    )
                            ) {
                                terminalInfoDataResult.code = AppManager.instance!!
                                        .wifiApi!!
                                        .getLastError()
                            } else {
                                // Success is set before the search, so a list with no matching
                                // terminal still yields code 0 with null data, which clears
                                // mACTerminalInfo.
                                terminalInfoDataResult.code = 0

                                for (bean in acTerminalInfo!!.terminalInfoList) {
                                    if (apMac == bean.apMac) {
                                        val terminalList = bean.terminalList
                                        for (terminalListBean in terminalList) {
                                            val terminalInfos =
                                                    terminalListBean.terminalInfo
                                            for (terminalInfo in terminalInfos) {
                                                // Every match overwrites data, so if the same MAC
                                                // appears twice, for example under two entries with
                                                // the same apMac, the last one seen is kept.
                                                if (terminalInfo.mac == terminalMac) {
                                                    terminalInfoDataResult.data = terminalInfo
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogUtils.e(e)
                            terminalInfoDataResult.code = -1
                        }

                    }
                    // Once withContext returns, the coroutine is back on Main, which is why
                    // setting value directly is allowed here.
                    if (terminalInfoDataResult.code == 0) {
                        mACTerminalInfo.value = terminalInfoDataResult.data
                    } else {
                        AppLog.debug("requestACTerminalInfo error : ${terminalInfoDataResult.code}")
                        ToastUtil.showFailFormat(
                                StringRes.com_hint_data_load_fail,
                                terminalInfoDataResult.code
                        )
                    }
                }
            }

        }, 500, 3000)

    }

    fun requestAPTerminalInfo(ip: String) {
        if (!AppManager.instance!!.checkNetworkAndWifi()) {
            return
        }
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                scope.launch {
                    AppLog.debug("requestAPTerminalInfo timerTask is run ")
                    // Any exception becomes null, so it is reported through getLastError below
                    // like a null response, not as -1.
                    val apTerminalInfo = async(Dispatchers.IO) {
                        AppLog.debug("requestTerminalInfo ip --> $ip")
                        try {
                            AppManager.instance!!.wifiApi!!.getApTerminalInfo(ip)
                        } catch (e: Exception) {
                            LogUtils.e(e)
                            null
                        }
                    }.await()

                    if (apTerminalInfo == null) {
                        val code = AppManager.instance!!
                                .wifiApi!!
                                .getLastError()
                        ToastUtil.showFailFormat(
                                StringRes.com_hint_data_load_fail,
                                code
                        )
                        AppLog.debug("requestTerminalInfo apTerminalInfo is nul: $code")
                    }
                    // Posted even when null, so observers receive null after a failed poll and
                    // must handle it.
                    mTerminalInfo.postValue(apTerminalInfo)
                }
            }
        }, 500, 3000)
    }


    fun requestThinACTerminalInfo(macAddress: String) {
        if (!AppManager.instance!!.checkNetworkAndWifi()) {
            return
        }

        timer!!.schedule(object : TimerTask() {
            override fun run() {
                scope.launch {
                    val terminalInfoDataResult = AsyncResult<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>()
                    withContext(Dispatchers.IO) {
                        try {
                            terminalInfoDataResult.data = AppManager.instance!!
                                    .wifiApi!!
                                    .getThinAcTerminalInfo(macAddress)

                            // Code 0 is set only for a non-null result, so unlike the AC path, a
                            // success here always carries data.
                            if (terminalInfoDataResult.data != null) {
                                terminalInfoDataResult.code = 0
                            } else {
                                terminalInfoDataResult.code = AppManager.instance!!
                                        .wifiApi!!
                                        .getLastError()
                                LogUtils.d("requestThinACTerminalInfo ret data is null getLastError: ${terminalInfoDataResult.code}")
                            }
                        } catch (e: Exception) {
                            LogUtils.e(e)
                            terminalInfoDataResult.code = -1
                        }
                    }

                    if (terminalInfoDataResult.code == 0) {
                        mThinACTerminalInfo.postValue(terminalInfoDataResult.data)
                    } else {
                        ToastUtil.showFailFormat(
                                StringRes.com_hint_data_load_fail,
                                terminalInfoDataResult.code
                        )
                        AppLog.debug("requestThinACTerminalInfo terminalInfo is nul: ${terminalInfoDataResult.code}")
                    }
                }
            }
        }, 500, 3000)
    }

    /**
     * Cancelling the timer stops all scheduled polls, and a request method called after this would
     * throw IllegalStateException from Timer.schedule. Cancelling the scope keeps any in-flight
     * poll from publishing once its IO call returns.
     */
    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
        timer?.cancel()
    }
}
