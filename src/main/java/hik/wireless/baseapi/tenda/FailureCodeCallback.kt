/*
 * Forwards a FailureMsg reply's code into target and notifies listener, dropping the FailureMsg
 * payload.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.FailureMsg

class FailureCodeCallback<T>(
    private val target: AsyncResult<T>,
    private val listener: ResultListener<T>,
) : ResultListener<FailureMsg> {

    override fun onResult(result: AsyncResult<FailureMsg>) {
        // Code 19 is reported as 0, so the listener sees success; any other code, e.g. 7, passes
        // through as 7.
        when (result.code) {
            19 -> target.code = 0
            else -> target.code = result.code
        }
        listener.onResult(target)
    }
}
