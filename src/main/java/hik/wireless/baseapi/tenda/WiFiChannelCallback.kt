/*
 * Converts fetched Wi-Fi channel data into a Wi-Fi quality object and passes it to listener inside
 * the caller's target, together with the response code.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.WiFiChannel

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter

class WiFiChannelCallback<T>(private val target: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<WiFiChannel> {
    override fun onResult(res: AsyncResult<WiFiChannel>) {
        target.code = res.code
        if (res.code == 0) {
            // On failure the earlier target.data is kept. T must match the converter's return
            // type.
            target.data = RouterDataConverter.toWifiQuality(res.data!!) as T
        }
        listener.onResult(target)
    }
}
