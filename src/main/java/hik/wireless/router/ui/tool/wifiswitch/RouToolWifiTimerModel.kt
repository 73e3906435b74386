/*
 * Holds the Wi-Fi time-switch configuration in LiveData and uses the device API to read it, save a
 * whole configuration, or change only the weekly plan's enable flag. Each request first checks the
 * network and returns without doing anything if there is none. It then shows a top loading dialog,
 * which the matching callback dismisses. Load results are posted to the LiveData so observers
 * redraw. setEnable edits the cached plan and reposts it whatever the outcome, while saves only
 * show a toast. Load before calling setEnable, because setEnable copies the plan from the cached
 * value.
 */
package hik.wireless.router.ui.tool.wifiswitch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg

class RouToolWifiTimerModel : ViewModel() {

    /**
     * Seeded with a default-constructed configuration, so value is not null before the first load
     * completes.
     */
    private val mWifiSwitchTimeInfo: MutableLiveData<WifiTimeSwitchCfg> by lazy {
        MutableLiveData<WifiTimeSwitchCfg>().also {
            it.value = WifiTimeSwitchCfg()
        }
    }

    val timeInfo: MutableLiveData<WifiTimeSwitchCfg>
        get() = mWifiSwitchTimeInfo

    fun loadWifiSwitchInfo() {
        if (!AppManager.checkNetwork())
            return
        LoadingDialogManager.showTop()
        val result = AsyncResult<WifiTimeSwitchCfg>()

        val listener = object : ResultListener<WifiTimeSwitchCfg> {
            override fun onResult(r: AsyncResult<WifiTimeSwitchCfg>?) {
                LoadingDialogManager.dismiss()
                result.data = r?.data
                // A null response is mapped to code -1, so it is reported as a load failure and
                // nothing is posted.
                result.code = r?.code ?: -1
                // Only code 0 counts as success; any other code shows the load-failure hint
                // instead of updating the LiveData.
                if (result.code == 0) {
                    mWifiSwitchTimeInfo.postValue(result.data)
                } else {
                    AppManager.cfgHelper.showError(result.code, StringRes.com_hint_data_load_fail)
                }
                LogUtils.d("getWifiWitchInfo--> success")
            }
        }

        AppManager.deviceApi.getWifiTimeSwitch(listener)
    }

    /**
     * Sends the given configuration as it is and does not touch the cached LiveData, so the screen
     * shows the change only after the next load.
     */
    fun saveWifiSwitchInfo(wifiTimeSwitchCfg: WifiTimeSwitchCfg) {
        if (!AppManager.checkNetwork())
            return
        LoadingDialogManager.showTop()
        val result = AsyncResult<Int>()
        val listener = SaveCallback<WifiTimeSwitchCfg>(result)
        AppManager.deviceApi.setWifiTimeSwitch(wifiTimeSwitchCfg, listener)
    }

    fun setEnable(enable: Boolean) {
        if (!AppManager.checkNetwork())
            return
        LoadingDialogManager.showTop()
        val result = AsyncResult<Int>()
        val timeSwitch = WifiTimeSwitchCfg()
        timeSwitch.SwitchWeekPlanCfg = mWifiSwitchTimeInfo.value?.SwitchWeekPlanCfg
        // When no plan is cached, this safe call does nothing and the request goes out with a null
        // plan.
        timeSwitch.SwitchWeekPlanCfg?.enable = enable
        val listener = object : ResultListener<Int> {
            override fun onResult(r: AsyncResult<Int>?) {
                LoadingDialogManager.dismiss()
                result.data = r?.data
                result.code = r?.code ?: -1
                if (result.code == 0) {
                    mWifiSwitchTimeInfo.value?.SwitchWeekPlanCfg?.enable = enable
                } else {
                    // The plan is shared with the request, so the refused state is put back
                    mWifiSwitchTimeInfo.value?.SwitchWeekPlanCfg?.enable = !enable
                    AppManager.cfgHelper.showError(result.code, StringRes.com_hint_opr_fail)
                }
                // Reposted on both paths, so the observer redraws the switch from the final state.
                mWifiSwitchTimeInfo.postValue(mWifiSwitchTimeInfo.value)
                LogUtils.d("setWifiWitchInfo--> success")
            }
        }
        AppManager.deviceApi.setWifiTimeSwitch(timeSwitch, listener)
    }

    /**
     * Shared result handler for saves. It dismisses the loading dialog, then shows a success toast
     * on code 0 or the error for any other code. A null response counts as -1.
     */
    private class SaveCallback<T>(val result: AsyncResult<Int>) : ResultListener<Int> {
        override fun onResult(r: AsyncResult<Int>?) {
            LoadingDialogManager.dismiss()
            result.data = r?.data
            result.code = r?.code ?: -1
            if (result.code == 0) {
                ToastUtil.showSuccessRes(StringRes.com_hint_save_success)
            } else {
                AppManager.cfgHelper.showError(result.code, StringRes.com_hint_opr_fail)
            }
            LogUtils.d("setWifiWitchInfo--> success")
        }
    }
}
