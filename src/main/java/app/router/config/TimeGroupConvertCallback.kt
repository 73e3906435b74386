/*
 * Converts a TimeGroup reply with toMeshTimeGroup and logs each time rule's week, end_in_min and
 * desc before notifying the listener. A non-zero code skips both the conversion and the logging.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import app.util.AppLog
import com.hikvision.router.network.net.bean.TimeGroup

class TimeGroupConvertCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<TimeGroup> {

    override fun onResult(result: AsyncResult<TimeGroup>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        job.data = RouterDataConverter.instance.toMeshTimeGroup(result.data!!) as T

        // Logging runs after job.data is set, so it does not change what the listener receives.
        for (r in result.data!!.tm_rule) {
            AppLog.d(" **** week = " + r.week)
            AppLog.d(" **** end_in_min = " + r.end_in_min)
            AppLog.d(" **** desc = " + r.desc)
        }

        callback.onResult(job)
    }
}
