/*
 * Copies a BaseBody result's code into the caller's typed target and passes that target on,
 * leaving target's data as it was.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

class BaseBodyRelayCallback<T>(
    private val target: AsyncResult<T>,
    private val listener: ResultListener<T>,
) : ResultListener<BaseBody> {

    override fun onResult(result: AsyncResult<BaseBody>) {
        target.code = result.code
        listener.onResult(target)
    }
}
