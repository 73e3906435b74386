/*
 * Converts a GuestInfo response with RouterDataConverter.guestInfoToNetworkCfg and hands it to the
 * listener inside the caller's result object.
 */
package hik.wireless.baseapi.tenda

import app.net.wanmap.RouterDataConverter
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.GuestInfo

/** Converts the GuestInfo result for the callback. */
class GuestInfoCallback<T>(
    private val result: AsyncResult<T>,
    private val callback: ResultListener<T>
) : ResultListener<GuestInfo> {

    override fun onResult(ret: AsyncResult<GuestInfo>) {
        result.code = ret.code
        // On a non-zero code the caller gets only the code, and result.data keeps whatever it held
        // before.
        if (ret.code != 0) {
            callback.onResult(result)
            return
        }
        result.data = RouterDataConverter.guestInfoToNetworkCfg(ret.data) as T
        callback.onResult(result)
    }
}
