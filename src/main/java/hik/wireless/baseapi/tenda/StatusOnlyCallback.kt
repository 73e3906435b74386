package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody

import acap.util.AsyncResult
import acap.util.ResultListener

class StatusOnlyCallback<T>(private val listener: ResultListener<T>) : ResultListener<BaseBody> {
    override fun onResult(res: AsyncResult<BaseBody>) {
        // Only the code survives; the response body is never read here.
        val result = AsyncResult<T>()
        result.code = res.code
        listener.onResult(result)
    }
}
