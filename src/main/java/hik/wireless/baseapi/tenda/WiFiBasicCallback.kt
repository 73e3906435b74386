/*
 * Converts fetched basic Wi-Fi settings into a router Wi-Fi bean and passes it to listener in a
 * new AsyncResult, along with the response code.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.WiFiBasic

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter

class WiFiBasicCallback<T>(private val listener: ResultListener<T>) : ResultListener<WiFiBasic> {
    override fun onResult(res: AsyncResult<WiFiBasic>) {
        val ret = AsyncResult<T>()
        ret.code = res.code
        if (res.code == 0) {
            // This is an unchecked cast. On failure ret carries only the code.
            ret.data = RouterDataConverter.toRouterWifiBean(res.data!!) as T
        }
        listener.onResult(ret)
    }
}
