/*
 * Turns a MacFilter reply into the caller's type T with toBlackList. A non-zero code is forwarded
 * at once and leaves job.data as it was.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.MacFilter

class MacFilterConvertCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<MacFilter> {

    override fun onResult(result: AsyncResult<MacFilter>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        // Code 0 is taken to mean data is present; the unchecked cast means T must match what
        // toBlackList returns.
        job.data = RouterDataConverter.instance.toBlackList(result.data!!) as T
        callback.onResult(job)
    }
}
