/*
 * Converts a WlanCfgAll reply into guest network settings of type T. Non-zero codes are forwarded
 * without data.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.WlanCfgAll

class WlanCfgConvertCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<WlanCfgAll> {

    override fun onResult(result: AsyncResult<WlanCfgAll>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }
        // Data is passed as it is, with no non-null assertion, and the cast to T is unchecked.
        job.data = RouterDataConverter.instance.toGuestNetworkCfg(result.data) as T
        callback.onResult(job)
    }
}
