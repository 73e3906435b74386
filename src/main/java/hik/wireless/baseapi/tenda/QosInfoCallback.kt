/*
 * Converts fetched QoS info into a speed limit list and passes it to listener inside target,
 * together with the response code.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.HandQosInfo

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter

class QosInfoCallback<T>(private val target: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<HandQosInfo> {
    override fun onResult(res: AsyncResult<HandQosInfo>) {
        target.code = res.code
        if (res.code == 0) {
            // The cast is unchecked, so T must match the converter's return type. On failure
            // target.data is left as it was.
            target.data = RouterDataConverter.toSpeedLimitList(res.data!!) as T
        }
        listener.onResult(target)
    }
}
