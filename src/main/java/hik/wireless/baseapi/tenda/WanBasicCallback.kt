/*
 * Fetches WAN speed after a successful WAN basic fetch and combines both replies into a single WAN
 * info object for listener. A basic-info failure stops the chain and reports that code, with no
 * data.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.WanBasicInfo
import com.hikvision.router.network.net.bean.router.WanRateInfo

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter
import app.router.config.RequestDispatcher

class WanBasicCallback<T>(private val listener: ResultListener<T>) : ResultListener<WanBasicInfo> {
    override fun onResult(res: AsyncResult<WanBasicInfo>) {
        val wrapper = AsyncResult<T>()
        wrapper.code = res.code
        if (res.code == 0) {
            RequestDispatcher.getInstance().getWanSpeed2(object : ResultListener<WanRateInfo> {
                override fun onResult(rate: AsyncResult<WanRateInfo>) {
                    if (rate.code == 0) {
                        // The basic info is only used when both requests succeed. rate.data is
                        // passed on unchecked, as the converter receives it.
                        wrapper.data = RouterDataConverter.toWanInfo(res.data!!, rate.data) as T
                    }
                    // The speed request's code replaces the basic-info code, which was 0 at this
                    // point.
                    wrapper.code = rate.code
                    listener.onResult(wrapper)
                }
            })
        } else {
            listener.onResult(wrapper)
        }
    }
}
