/*
 * Turns a BaseBody response into a new AsyncResult of the caller's type that carries only the code
 * and leaves data unset.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

class BaseBodyCallback<T>(
        private val callback: ResultListener<T>
) : ResultListener<BaseBody> {

    override fun onResult(response: AsyncResult<BaseBody>) {
        val result = AsyncResult<T>()
        result.code = response.code
        callback.onResult(result)
    }

}
