/*
 * Turns an AutoMaint reply into a Boolean result. The reply's code is copied onto the caller's
 * job, and only on code 0 is the status flag stored as the job's data before the listener is
 * notified.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.AutoMaint

class AutoMaintStatusCallback(
    private val job: AsyncResult<Boolean>,
    private val callback: ResultListener<Boolean>,
) : ResultListener<AutoMaint> {

    override fun onResult(result: AsyncResult<AutoMaint>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        job.data = result.data!!.isStatus
        callback.onResult(job)
    }
}
