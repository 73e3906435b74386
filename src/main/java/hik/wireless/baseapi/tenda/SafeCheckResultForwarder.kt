package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.router.SafeCheck

class SafeCheckResultForwarder<T>(
    private val target: AsyncResult<Any?>,
    private val listener: ResultListener<Any?>,
) : ResultListener<SafeCheck> {

    override fun onResult(result: AsyncResult<SafeCheck>) {
        target.code = result.code
        if (result.code == 0) {
            // Data is converted only on code 0; on failure target keeps its earlier data but still
            // receives the code.
            target.data = RouterDataConverter.instance.toSecurityCheck(result.data)
        }
        listener.onResult(target)
    }
}
