/*
 * Copies a BaseBody reply's code into the caller's target and passes that same object on, so any
 * data already in it is kept.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody

import acap.util.AsyncResult
import acap.util.ResultListener

class ResultPassThroughCallback<T>(private val target: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<BaseBody> {
    override fun onResult(res: AsyncResult<BaseBody>) {
        target.code = res.code
        listener.onResult(target)
    }
}
