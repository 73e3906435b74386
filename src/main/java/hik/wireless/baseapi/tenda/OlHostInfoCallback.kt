/*
 * Builds the online terminal list by chaining two requests: the OlHostInfo response is held while
 * getBlackList is requested, then every host whose mac matches a blacklisted mac is dropped before
 * toOnlineTerminalList converts the rest. A non-zero code at either step is passed on with no
 * data.
 */
package hik.wireless.baseapi.tenda

import app.net.wanmap.RouterDataConverter
import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.BlackList
import com.hikvision.router.network.net.bean.router.OlHostInfo

/** Converts OlHostInfo after filtering out blacklisted devices. */
class OlHostInfoCallback<T>(
    private val callback: ResultListener<T>
) : ResultListener<OlHostInfo> {

    override fun onResult(ret: AsyncResult<OlHostInfo>) {
        val result = AsyncResult<T>()
        result.code = ret.code
        // Code 0 with null data is also answered at once, still carrying code 0.
        if (result.code != 0 || ret.data == null) {
            callback.onResult(result)
            return
        }
        val ol = ret.data
        RequestDispatcher.getInstance().getBlackList(object : ResultListener<BlackList> {
            override fun onResult(ret: AsyncResult<BlackList>) {
                result.code = ret.code
                if (ret.code != 0) {
                    callback.onResult(result)
                    return
                }
                val blackList = ret.data
                // Removal goes through the iterator, changing ol.host in place; hosts A, B, C with
                // B blacklisted leave A, C.
                val it = ol.host.iterator()
                while (it.hasNext()) {
                    val h = it.next()
                    for (bl in blackList.black_mac) {
                        if (h.mac == bl.mac) {
                            it.remove()
                            // The host is already removed, so the remaining blacklist entries are
                            // skipped.
                            break
                        }
                    }
                }
                result.data = RouterDataConverter.toOnlineTerminalList(ol) as T
                callback.onResult(result)
            }
        })
    }
}
