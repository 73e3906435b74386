/*
 * Waits five seconds in a background task after a response arrives. It then copies only the
 * response's code into the held result and hands that result to the listener. The response body is
 * never read.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.AsyncRunner
import acap.util.ResultListener
import acap.util.TaskCallback
import com.hikvision.router.network.net.bean.BaseBody

class DelayedResultCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<BaseBody?> {
    override fun onResult(response: AsyncResult<BaseBody?>) {
       AsyncRunner.execute2<Any?>(object : TaskCallback<Any?>() {
            @Throws(Exception::class)
            override fun runInBackground() {
                Thread.sleep(5000)
            }

            override fun onComplete() {
                this@DelayedResultCallback.result.code = response.code
                listener.onResult(this@DelayedResultCallback.result)
            }
        })
    }
}
