/*
 * Only the code is relayed and the response body is ignored. The listener receives the same result
 * object that was passed in.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody

//返回的信息拷贝回原始的结果
class ResultRelayCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<BaseBody?> {
    override fun onResult(response: AsyncResult<BaseBody?>) {
        result.code = response.code
        listener.onResult(result)
    }
}
