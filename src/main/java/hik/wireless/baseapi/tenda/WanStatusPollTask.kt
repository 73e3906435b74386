/*
 * A TimerTask that on each run asks for WAN basic info and, on success, converts the first port's
 * wan_status into alarm info for the callback. How often it runs depends on the Timer it is
 * scheduled on.
 */
package hik.wireless.baseapi.tenda

import app.cloud.device.ResultCallback
import app.net.wanmap.RouterDataConverter
import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.WanBasicInfo
import java.util.TimerTask

/**
 * TimerTask that polls WAN status and passes the alarm info to the callback.
 */
class WanStatusPollTask(
    private val callback: ResultCallback<Any>
) : TimerTask() {
    override fun run() {
        RequestDispatcher.getInstance().getWanBasicInfo2(object : ResultListener<WanBasicInfo> {
            override fun onResult(ret: AsyncResult<WanBasicInfo>) {
                // Non-zero codes, null data and an empty wan list are all dropped without a
                // callback, so the callback hears only about runs that produced a status.
                if (ret.code != 0 || ret.data == null) return
                if (ret.data.wan.isEmpty()) return
                val status = ret.data.wan[0].wan_status
                val info = RouterDataConverter.toWanAlarmInfo(status)
                callback.onResult(info, 1)
            }
        })
    }
}
