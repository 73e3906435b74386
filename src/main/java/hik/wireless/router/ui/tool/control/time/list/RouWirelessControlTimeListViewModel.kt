/*
 * Loads one terminal's parent-control config from the device API and exposes it as LiveData: up to
 * three time slots and the week-plan enabled flag. Each request is keyed by the current terminal's
 * MAC, with colons swapped for dashes. loadControlDetail fills both values, or posts 1 to action
 * when the request fails or returns nothing. setControlEnabled fetches the config again, changes
 * only the week-plan flag and writes the whole config back. Every failure in that toggle path
 * posts the opposite of the requested value, so an observing switch flips back.
 */
package hik.wireless.router.ui.tool.control.time.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.hikvision.hikwifi.R.string as StringRes

import hik.wireless.baseapi.bean.RouTimeRangeBean
import hik.wireless.baseapi.entity.TermParentControlCfg

class RouWirelessControlTimeListViewModel : ViewModel() {
    //时间段加载状态：-1-初始值、1-加载失败或数据为空
    val action: MutableLiveData<Int> = MutableLiveData<Int>(-1)

    /**
     * Starts as an empty list so observers never get null. loadControlDetail replaces it with a
     * whole new list and never edits it in place.
     */
    private val mTerminalCtrlTimeList: MutableLiveData<MutableList<RouTimeRangeBean>> by lazy {
        MutableLiveData<MutableList<RouTimeRangeBean>>().apply { value = arrayListOf() }
    }
    /**
     * Hands out the same mutable LiveData as the private field, so observers can also write to it.
     */
    val observeTimeList: MutableLiveData<MutableList<RouTimeRangeBean>> get() = mTerminalCtrlTimeList

    //监听上网控制状态：null-加载中、false-禁用、true-启用
    private val mTerminalCtrlEnabled: MutableLiveData<Boolean?> by lazy {
        MutableLiveData<Boolean?>().apply { value = null }
    }
    val observeEnabled: MutableLiveData<Boolean?> get() = mTerminalCtrlEnabled

    /**
     * Reads only the first config entry, so callers must pass a non-empty list whose first entry
     * has a non-null config. Each day's ranges are grouped by id, and ids other than 1 to 3 are
     * ignored. Example: day 1 and day 3 each have an id 1 range from 08:30:00 to 12:00:00, and
     * nothing has ids 2 or 3. The result is one bean (1, "08:30", "12:00", "1,3"). Output order is
     * always id 1, then 2, then 3.
     */
    private fun parseTimeRanges(termParentControlList: MutableList<TermParentControlCfg.TermParentControlCfgListBean>): MutableList<RouTimeRangeBean> {
        val timeRangeEntityList = arrayListOf<RouTimeRangeBean>()
        val termParentControlEntity = termParentControlList[0].getTermParentControlCfg()
        var time1BeginTime = ""
        var time1EndTime = ""
        var time1Week = ""
        var time2BeginTime = ""
        var time2EndTime = ""
        var time2Week = ""
        var time3BeginTime = ""
        var time3EndTime = ""
        var time3Week = ""


        // Every begin and end time must contain a colon. Otherwise lastIndexOf returns -1 and the
        // substring calls below throw.
        for (entityItem in termParentControlEntity.getTimeRangeList()) {
            for (timeItem in entityItem.getTimeRange()) {
                if (timeItem.getId() == 1) {
                    // Begin and end drop the seconds, so "08:30:00" becomes "08:30". If the same id
                    // appears under several days, the last one's times win.
                    time1BeginTime = timeItem.getBeginTime().substring(0, timeItem.getBeginTime().lastIndexOf(":"))
                    time1EndTime = timeItem.getEndTime().substring(0, timeItem.getEndTime().lastIndexOf(":"))
                    time1Week = time1Week + entityItem.getWeek() + ","
                }
                if (timeItem.getId() == 2) {
                    time2BeginTime = timeItem.getBeginTime().substring(0, timeItem.getBeginTime().lastIndexOf(":"))
                    time2EndTime = timeItem.getEndTime().substring(0, timeItem.getEndTime().lastIndexOf(":"))
                    time2Week = time2Week + entityItem.getWeek() + ","
                }
                if (timeItem.getId() == 3) {
                    time3BeginTime = timeItem.getBeginTime().substring(0, timeItem.getBeginTime().lastIndexOf(":"))
                    time3EndTime = timeItem.getEndTime().substring(0, timeItem.getEndTime().lastIndexOf(":"))
                    time3Week = time3Week + entityItem.getWeek() + ","
                }
            }
        }
        if (time1Week != "" && time1Week.contains(",")) {
            // The trailing comma is dropped, so slot week "1,3," becomes "1,3". The slot is added
            // only if at least one day matched its id.
            time1Week = time1Week.substring(0, time1Week.lastIndexOf(","))
            timeRangeEntityList.add(RouTimeRangeBean(1, time1BeginTime, time1EndTime, time1Week))
        }
        if (time2Week != "" && time2Week.contains(",")) {
            time2Week = time2Week.substring(0, time2Week.lastIndexOf(","))
            timeRangeEntityList.add(RouTimeRangeBean(2, time2BeginTime, time2EndTime, time2Week))
        }
        if (time3Week != "" && time3Week.contains(",")) {
            time3Week = time3Week.substring(0, time3Week.lastIndexOf(","))
            timeRangeEntityList.add(RouTimeRangeBean(3, time3BeginTime, time3EndTime, time3Week))
        }
        LogUtils.d("requestControlDetail time1Week --> $time1Week")
        LogUtils.d("requestControlDetail time2Week --> $time2Week")
        LogUtils.d("requestControlDetail time3Week --> $time3Week")
        LogUtils.d("requestControlDetail timeRangeEntityList size --> ${timeRangeEntityList.size}")
        return timeRangeEntityList
    }

    /**
     * If the network or Wi-Fi check fails, it returns without showing the dialog or posting
     * anything, so action stays -1 and enabled stays null.
     */
    fun loadControlDetail() {
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        // If no terminal is selected, the request is sent with an empty MAC.
        val terminalMac = AppManager.terminal?.mac ?: ""
        LogUtils.d("requestControlDetail terminalMac --> $terminalMac")
        LoadingDialogManager.showTop()
        // Example: "AA:BB:CC:DD:EE:FF" is sent as "AA-BB-CC-DD-EE-FF". The result comes back in a
        // callback, so every update below uses postValue, not setValue.
        AppManager.getDeviceApi().fetchTermParentControl(terminalMac.replace(":", "-"), object : ResultListener<TermParentControlCfg> {
            override fun onResult(result: AsyncResult<TermParentControlCfg>) {
                if (result.code == 0) {
                    // A null body is treated like an empty list and ends in the same action 1
                    // path.
                    val termParentControlList = result.data?.getTermParentControlCfgList() ?: arrayListOf()
                    if (CollectionUtils.isEmpty(termParentControlList)) {
                        action.postValue(1)
                        LoadingDialogManager.dismiss()
                        LogUtils.e("requestControlDetail getTermParentControlByMac termParentControlList is null ")
                        return
                    }
                    val termParentControlEntity = termParentControlList[0].getTermParentControlCfg()
                    // This null check is what lets parseTimeRanges read the first entry's config
                    // without checking it again.
                    if (termParentControlEntity != null) {
                        // The enabled flag is posted before the list, so observers may see the
                        // switch state before the slots arrive.
                        mTerminalCtrlEnabled.postValue(termParentControlEntity.isWeekPlanEnabled())
                        val timeRangeEntityList = parseTimeRanges(termParentControlList)
                        LoadingDialogManager.dismiss()
                        mTerminalCtrlTimeList.postValue(timeRangeEntityList)
                    } else {
                        action.postValue(1)
                        LoadingDialogManager.dismiss()
                    }
                } else {
                    // Only a non-zero result code shows a toast. The empty and null-config paths
                    // only set action.
                    ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                    action.postValue(1)
                    LoadingDialogManager.dismiss()
                    LogUtils.e("requestControlDetail getTermParentControlByMac fail --> ${result.code}")
                }
            }
        })
    }

    /**
     * Reverts by posting !enabled, so callers are expected to have already shown enabled in the
     * UI. On success nothing is posted, and the value the UI set stays.
     */
    fun setControlEnabled(enabled: Boolean) {
        if (!AppManager.checkNetworkAndWifi()) {
            // With no network, it reverts at once without showing the dialog or sending a request.
            mTerminalCtrlEnabled.postValue(!enabled)
            return
        }
        val terminalMac = AppManager.terminal?.mac ?: ""
        LogUtils.d("requestControlDetail terminalMac --> $terminalMac")
        LoadingDialogManager.showTop()
        // Fetches a fresh config instead of using the one from loadControlDetail. The whole
        // response is then sent back with only the flag changed, so the other settings go back to
        // the device as they were fetched.
        AppManager.getDeviceApi().fetchTermParentControl(terminalMac.replace(":", "-"), object : ResultListener<TermParentControlCfg> {
            override fun onResult(result: AsyncResult<TermParentControlCfg>) {
                if (result.code == 0) {
                    val termParentControlList = result.data?.getTermParentControlCfgList() ?: arrayListOf()
                    if (CollectionUtils.isEmpty(termParentControlList)) {
                        LogUtils.e("requestControlDetail getTermParentControlByMac termParentControlList is null ")
                        LoadingDialogManager.dismiss()
                        ToastUtil.showFailRes(StringRes.com_hint_opr_origin_fail)
                        mTerminalCtrlEnabled.postValue(!enabled)
                        return
                    }

                    val termParentControlEntity = termParentControlList[0].getTermParentControlCfg()
                    // Changes the object inside result.data, which is the object passed to
                    // setTermParentControl below.
                    termParentControlEntity.setWeekPlanEnabled(enabled)

                    //提交修改
                    LogUtils.d("setControlEnabled data --> ${result.data}")
                    // The loading dialog stays up across both requests and is dismissed only when
                    // this second callback runs.
                    AppManager.getDeviceApi().setTermParentControl(terminalMac.replace(":", "-"), result.data, object : ResultListener<Int> {
                        override fun onResult(setResult: AsyncResult<Int>) {
                            LoadingDialogManager.dismiss()
                            LogUtils.d("setControlEnabled setTermParentControlByMac setResult --> $setResult")
                            if (setResult.code == 0) {
                                LogUtils.d("setControlEnabled setTermParentControlByMac success")
                            } else {
                                LogUtils.d("setControlEnabled setTermParentControlByMac fail code --> ${setResult.code}")
                                // The error is shown by cfgHelper, which gets the code and
                                // com_hint_opr_fail. The switch is then reverted.
                                AppManager.cfgHelper.showErrorByCode(setResult.code, StringRes.com_hint_opr_fail)
                                mTerminalCtrlEnabled.postValue(!enabled)
                            }
                        }
                    })
                } else {
                    // The fetch failed before any write, so nothing changed on the device, and
                    // only the UI switch is reverted.
                    ToastUtil.showFailRes(StringRes.com_hint_opr_origin_fail)
                    LogUtils.e("requestControlDetail getTermParentControlByMac fail --> ${result.code}")
                    LoadingDialogManager.dismiss()
                    mTerminalCtrlEnabled.postValue(!enabled)
                }
            }
        })
    }
}
