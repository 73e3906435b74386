/*
 * Adapts a BlackList response into a MacFilterCfg for the listener, copying the code and building
 * the data with buildTdRouBlackList.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.BlackList
import hik.wireless.baseapi.entity.MacFilterCfg

/** Maps BlackList response to MacFilterCfg. */
class BlackListCallback<T>(
    private val callback: ResultListener<T>
) : ResultListener<BlackList> {

    override fun onResult(ret: AsyncResult<BlackList>) {
        // Each response gets a new result, so no state is shared between calls.
        val result = AsyncResult<T>()
        result.code = ret.code
        result.data = MacFilterCfg.buildTdRouBlackList(ret.data) as T
        callback.onResult(result)
    }
}
