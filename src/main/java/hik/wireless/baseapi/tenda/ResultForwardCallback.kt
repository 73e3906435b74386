package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody

import acap.util.AsyncResult
import acap.util.ResultListener

class ResultForwardCallback(private val target: AsyncResult<Any?>, private val listener: ResultListener<Any?>) : ResultListener<BaseBody> {
    override fun onResult(res: AsyncResult<BaseBody>) {
        target.code = res.code
        listener.onResult(target)
    }
}
