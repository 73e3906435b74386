/*
 * Tracks the device's storage card for one screen: its details, a screen mode and the format
 * progress, all published as LiveData. requestHddCfg fetches the card list and takes the first
 * entry. For mode 1 or 2 it moves the screen to that mode unless the card is formatting or
 * offline; for any other mode it publishes the card details. clearMicroSd starts a format and
 * reports only failures. pollClearProgress then asks for the format status on a timer and
 * publishes each status until formatting ends or a call fails; null in the progress LiveData marks
 * a failure. One timer field is shared: each new poll cancels and replaces it, and onCleared
 * cancels it.
 */
package hik.wireless.router.ui.tool.microsd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import acap.util.AsyncResult
import acap.util.ResultListener
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.entity.FormatStatus
import hik.wireless.baseapi.entity.Hdd
import hik.wireless.baseapi.entity.HddList

import java.util.Timer
import java.util.TimerTask

class MicroSdViewModel : ViewModel() {

    /**
     * Starts at 0 and changes only when requestHddCfg posts mode 1 or 2 after checking the card.
     */
    private val modeData = MutableLiveData(0)

    /**
     * Seeded with a default Hdd, so observers get a non-null value before any request has
     * answered.
     */
    private val microSdInfoLazy = lazy {
        MutableLiveData<Hdd>().apply {
            value = Hdd()
        }
    }

    /**
     * Seeded with null, the same value the format calls post on failure, so observers cannot tell
     * "not started" from "failed".
     */
    private val formatStatusLazy = lazy {
        MutableLiveData<FormatStatus>().apply {
            value = null
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so pollClearProgress swaps in a fresh
     * instance instead of reusing this one.
     */
    private var timer = Timer()

    fun getFormatStatusData(): MutableLiveData<FormatStatus> = formatStatusLiveData

    fun getHddData(): MutableLiveData<Hdd> = microSdInfoLiveData

    fun getModeData(): MutableLiveData<Int> = modeData

    /**
     * Example: with mode 1, a card reporting "offline" shows a toast and posts the card details,
     * but the mode stays as it was. Any other status posts mode 1 and leaves the card details
     * unposted. With mode 0, the details are posted whatever the status.
     */
    fun requestHddCfg(mode: Int) {
        val app = AppManager.instance
        if (!app.checkNetworkAndWifi()) return
        // Local holder that receives the response code and the chosen card; it is never published
        // itself.
        val result = AsyncResult<Hdd>()
        LoadingDialogManager.showTop()
        app.getDeviceApi().getHddCfg(object : ResultListener<HddList> {
            override fun onResult(asyncResult: AsyncResult<HddList>) {
                LogUtils.d("requestHddCfg getHddCfg code --> ${asyncResult.code}")
                result.code = asyncResult.code
                // The dialog is dismissed before any branching, so the early returns below cannot
                // leave it showing.
                LoadingDialogManager.dismiss()
                when (result.code) {
                    0 -> {
                        val list = asyncResult.data
                        // A success code with a null or empty list posts nothing, shows no toast
                        // and writes no log.
                        if (list != null && CollectionUtils.isNotEmpty(list.list)) {
                            // Only the first card in the list is used; any further entries are
                            // ignored.
                            result.data = list.list[0]
                            // Modes 1 and 2 only go on when the card is neither formatting nor missing
                            when (mode) {
                                1 -> {
                                    val data = result.data
                                    if (data != null) {
                                        when {
                                            "formating" == data.status -> {
                                                ToastUtil.showFailText(
                                                    Utils.getApp().getString(StringRes.com_wait_for_formatting)
                                                )
                                                microSdInfoLiveData.postValue(result.data)
                                                // Returning here skips the success log and leaves
                                                // the mode unchanged.
                                                return
                                            }

                                            "offline" == data.status -> {
                                                ToastUtil.showFailText(
                                                    Utils.getApp().getString(StringRes.com_insert_tf_card)
                                                )
                                                microSdInfoLiveData.postValue(result.data)
                                                return
                                            }

                                            else -> {
                                                modeData.postValue(mode)
                                            }
                                        }
                                    } else {
                                        // A null first entry is treated as usable and still
                                        // advances the mode.
                                        modeData.postValue(mode)
                                    }
                                }
                                2 -> {
                                    val data = result.data
                                    if (data != null) {
                                        when {
                                            "formating" == data.status -> {
                                                ToastUtil.showFailText(
                                                    Utils.getApp().getString(StringRes.com_wait_for_formatting)
                                                )
                                                microSdInfoLiveData.postValue(result.data)
                                                return
                                            }

                                            "offline" == data.status -> {
                                                ToastUtil.showFailText(
                                                    Utils.getApp().getString(StringRes.com_insert_tf_card)
                                                )
                                                microSdInfoLiveData.postValue(result.data)
                                                return
                                            }

                                            else -> {
                                                modeData.postValue(mode)
                                            }
                                        }
                                    } else {
                                        modeData.postValue(mode)
                                    }
                                }
                                else -> {
                                    // Modes other than 1 and 2, such as the initial 0, only
                                    // refresh the displayed card details.
                                    microSdInfoLiveData.postValue(result.data)
                                }
                            }
                            LogUtils.d("requestHddCfg  success")
                        }
                    }
                    else -> {
                        LogUtils.e("requestHddCfg fail code --> ${result.code}")
                        // The toast text includes the numeric response code.
                        ToastUtil.showFailText(
                            Utils.getApp().getString(StringRes.com_hint_data_load_fail, result.code)
                        )
                    }
                }
            }
        })
    }

    /**
     * No loading dialog is shown here. A success code does nothing, so progress has to come from
     * pollClearProgress. A failure posts null to the progress LiveData.
     */
    fun clearMicroSd(mSdId: String) {
        val app = AppManager.instance
        if (!app.checkNetworkAndWifi()) return
        LogUtils.d("clearMicroSd getHddCfg  调用接口-->")
        val result = AsyncResult<Int>()
        app.getDeviceApi().formatHdd(mSdId, object : ResultListener<Int> {
            override fun onResult(asyncResult: AsyncResult<Int>) {
                LogUtils.d("clearMicroSd getHddCfg 接口响应 code --> ${asyncResult.code}")
                result.code = asyncResult.code
                when (result.code) {
                    0 -> {}
                    else -> {
                        LogUtils.e("clearMicroSd fail code --> ${result.code}")
                        formatStatusLiveData.postValue(null)
                    }
                }
            }
        })
    }

    fun pollClearProgress(mSdId: String) {
        // Stops any earlier poll before starting a new one, so only one poll runs at a time.
        timer.cancel()
        timer = Timer()
        // Captured locally so each task and callback can check whether its own timer is still the
        // current one.
        val pollTimer = timer
        val task = object : TimerTask() {
            override fun run() {
                // The network is checked before every request; if it is not ready, this poll stops
                // and posts null.
                if (!AppManager.instance.isNetReadyQuiet()) {
                    pollTimer.cancel()
                    LogUtils.e("getClearProgress judgingNetWithNoHint fail ")
                    formatStatusLiveData.postValue(null)
                    return
                }
                LogUtils.d("getClearProgress getHddFormatStatus TimerTask 调用接口-->")
                AppManager.instance.getDeviceApi().getHddFormatStatus(mSdId, object : ResultListener<FormatStatus> {
                    override fun onResult(asyncResult: AsyncResult<FormatStatus>) {
                        // Drops responses that belong to a poll that has since been replaced, so
                        // they cannot overwrite newer progress.
                        if (pollTimer !== timer) return
                        when (asyncResult.code) {
                            0 -> {
                                LogUtils.d("getClearProgress getHddFormatStatus -->" + asyncResult.data.formating)
                                LogUtils.d("getClearProgress getHddFormatStatus -->" + asyncResult.data.percent)
                                formatStatusLiveData.postValue(asyncResult.data)
                                // The poll ends once the device reports formating as false; that
                                // final status has already been posted.
                                if (!asyncResult.data.formating) {
                                    pollTimer.cancel()
                                }
                            }
                            else -> {
                                // Any error code ends the poll and posts null.
                                pollTimer.cancel()
                                LogUtils.e("getClearProgress getHddFormatStatus fail code --> ${asyncResult.code}")
                                formatStatusLiveData.postValue(null)
                            }
                        }
                    }
                })
            }
        }
        // Poll the format progress until the device reports it has finished
        timer.schedule(task, 200L, 800L)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops a poll that is still running so it cannot keep calling the device after the
        // ViewModel is gone.
        timer.cancel()
    }

    /**
     * Backed by the lazy holder, so this property and getFormatStatusData always return the same
     * instance.
     */
    val formatStatusLiveData: MutableLiveData<FormatStatus> by formatStatusLazy

    /**
     * Backed by the lazy holder, so this property and getHddData always return the same instance.
     */
    val microSdInfoLiveData: MutableLiveData<Hdd> by microSdInfoLazy
}
