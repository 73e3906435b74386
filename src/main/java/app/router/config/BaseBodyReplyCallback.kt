/*
 * Puts the BaseBody reply's code on the caller's job and passes that job to the listener; nothing
 * from the reply body is kept.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

class BaseBodyReplyCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<BaseBody> {

    override fun onResult(result: AsyncResult<BaseBody>) {
        job.code = result.code
        callback.onResult(job)
    }
}
