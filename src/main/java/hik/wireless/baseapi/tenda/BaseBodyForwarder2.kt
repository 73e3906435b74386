package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

/**
 * Forwards BaseBody result code, preserving the given result object and its data.
 */
class BaseBodyForwarder2<T>(
    private val result: AsyncResult<T>,
    private val callback: ResultListener<T>
) : ResultListener<BaseBody> {

    /**
     * Only the code is overwritten, so any data already on result reaches the callback unchanged.
     */
    override fun onResult(ret: AsyncResult<BaseBody>) {
        result.code = ret.code
        callback.onResult(result)
    }
}
