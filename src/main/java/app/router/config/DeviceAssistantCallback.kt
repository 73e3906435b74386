/*
 * Passes a DeviceAssistant reply straight through. The code is always copied, but the data only on
 * code 0, so a failed call leaves the job's earlier data in place.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.DeviceAssistant

class DeviceAssistantCallback(
    private val job: AsyncResult<DeviceAssistant>,
    private val callback: ResultListener<DeviceAssistant>,
) : ResultListener<DeviceAssistant> {

    override fun onResult(result: AsyncResult<DeviceAssistant>) {
        job.code = result.code
        if (result.code == 0)
            job.data = result.data
        callback.onResult(job)
    }
}
