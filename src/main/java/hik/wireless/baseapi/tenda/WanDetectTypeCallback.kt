/*
 * Reports the connect type of the first WAN port, mapped by toWanConnectType, in the caller's
 * result object.
 */
package hik.wireless.baseapi.tenda

import app.net.wanmap.RouterDataConverter
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.WanDetectType

/** Converts the detect type of the first WAN port. */
class WanDetectTypeCallback<T>(
    private val result: AsyncResult<T>,
    private val callback: ResultListener<T>
) : ResultListener<WanDetectType> {

    override fun onResult(ret: AsyncResult<WanDetectType>) {
        result.code = ret.code
        // Data is set only for code 0 and a non-empty wan list; otherwise the caller gets the code
        // and whatever data the result already held.
        if (ret.code == 0 && ret.data.wan.isNotEmpty()) {
            result.data = RouterDataConverter.toWanConnectType(ret.data.wan[0].detect_type) as T
        }
        callback.onResult(result)
    }
}
