/*
 * Forwards only the BaseBody reply's code to the caller's job, then notifies the listener; the
 * reply body is ignored and job.data is untouched.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

class BaseBodyEchoCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<BaseBody> {

    override fun onResult(result: AsyncResult<BaseBody>) {
        job.code = result.code
        callback.onResult(job)
    }
}
