/*
 * Converts a WanBasicInfo response into the list from RouterDataConverter.wanBasicToCfgList for
 * the listener, using a new result each call.
 */
package hik.wireless.baseapi.tenda

import app.net.wanmap.RouterDataConverter
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.WanBasicInfo

/** Converts the WanBasicInfo result for the callback. */
class WanBasicInfoMapper<T>(
    private val callback: ResultListener<T>
) : ResultListener<WanBasicInfo> {

    override fun onResult(ret: AsyncResult<WanBasicInfo>) {
        val result = AsyncResult<T>()
        result.code = ret.code
        // Only code 0 gets data; any other code is forwarded with no data set.
        if (ret.code == 0) {
            result.data = RouterDataConverter.wanBasicToCfgList(ret.data) as T
        }
        callback.onResult(result)
    }
}
