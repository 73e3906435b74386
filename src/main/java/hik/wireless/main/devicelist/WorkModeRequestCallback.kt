/*
 * Listener for an asynchronous work mode request. It dismisses the loading dialog, copies code and
 * data into the caller's holder, then reports repeater or not to the callback. Only code 0 with
 * workMode exactly "repeater" counts, and that also turns on the RSSI alarm flag.
 */
package hik.wireless.main.devicelist

import acap.util.AsyncResult
import acap.util.ResultListener
import app.core.AppManager
import app.span.LoadingDialogManager
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.WorkMode

class WorkModeRequestCallback(
    private val target: AsyncResult<WorkMode>,
    private val callback: MainDeviceListViewModel.WorkModeCallback
) : ResultListener<WorkMode> {
    override fun onResult(response: AsyncResult<WorkMode>) {
        LoadingDialogManager.dismiss()
        LogUtils.d("requestWorkMode result --> ${response.code}")
        // target is written before the callback runs, so code reading it inside onWorkModeChanged
        // sees this response.
        target.data = response.data
        target.code = response.code
        if (target.code == 0) {
            val workMode = response.data?.workMode
            AppManager.instance.setRssiAlarm(workMode == "repeater")
            LogUtils.d("requestWorkMode result --workMode--> $workMode")
            callback.onWorkModeChanged(workMode == "repeater")
        } else {
            // 获取失败不能做太多事情，直接跳转
            callback.onWorkModeChanged(false)
        }
    }
}
