/*
 * Copies just the code of a BaseBody reply onto the caller's job and notifies the listener;
 * job.data keeps whatever the caller put there.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

class BaseBodyAckCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<BaseBody> {

    override fun onResult(result: AsyncResult<BaseBody>) {
        job.code = result.code
        callback.onResult(job)
    }
}
