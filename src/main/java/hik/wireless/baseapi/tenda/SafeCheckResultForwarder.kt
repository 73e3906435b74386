/*
 * Converts a SafeCheck reply through RouterDataConverter into the caller's type and forwards it
 * with the reply's code.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.router.SafeCheck

class SafeCheckResultForwarder<T>(
    private val target: AsyncResult<T>,
    private val listener: ResultListener<T>,
) : ResultListener<SafeCheck> {

    override fun onResult(result: AsyncResult<SafeCheck>) {
        target.code = result.code
        // Only code 0 triggers conversion; on other codes target.data keeps whatever it held, and
        // the cast to T is unchecked.
        if (result.code == 0) {
            target.data = RouterDataConverter.instance.toSecurityCheck(result.data) as T
        }
        listener.onResult(target)
    }
}
