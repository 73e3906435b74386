/*
 * Copies the code of a BaseBody response into the held result and passes that result to the
 * listener, leaving its data unchanged.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

class ResultPassCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<BaseBody?> {
    override fun onResult(response: AsyncResult<BaseBody?>) {
        result.code = response.code
        listener.onResult(result)
    }
}
