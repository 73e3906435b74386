package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody

import acap.util.AsyncResult
import acap.util.ResultListener

class StatusOnlyCallback(private val listener: ResultListener<Any?>) : ResultListener<BaseBody> {
    override fun onResult(res: AsyncResult<BaseBody>) {
        // Only the code survives; the response body is never read here.
        val result = AsyncResult<Any?>()
        result.code = res.code
        listener.onResult(result)
    }
}
