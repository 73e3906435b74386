/*
 * Builds a fresh AsyncResult that carries only the code of a BaseBody reply and passes it to
 * listener, with data left unset.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody

import acap.util.AsyncResult
import acap.util.ResultListener

class ResultCodeOnlyCallback<T>(private val listener: ResultListener<T>) : ResultListener<BaseBody> {
    override fun onResult(res: AsyncResult<BaseBody>) {
        val ret = AsyncResult<T>()
        ret.code = res.code
        listener.onResult(ret)
    }
}
