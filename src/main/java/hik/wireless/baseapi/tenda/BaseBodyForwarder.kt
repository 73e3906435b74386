/*
 * Relays completion of a BaseBody request: only its result code is copied into target, which is
 * then handed to listener.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

class BaseBodyForwarder<T>(
    private val target: AsyncResult<Any?>,
    private val listener: ResultListener<Any?>,
) : ResultListener<BaseBody> {

    override fun onResult(result: AsyncResult<BaseBody>) {
        target.code = result.code
        listener.onResult(target)
    }
}
