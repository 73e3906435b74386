/*
 * Combines two requests into one WAN info list: a WanBasicInfo response is held while getWanSpeed2
 * fetches the rate, and both are passed to toWanInfoListFromBasic. The caller gets one answer per
 * response, carrying the code of the last request made.
 */
package hik.wireless.baseapi.tenda

import app.net.wanmap.RouterDataConverter
import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.WanBasicInfo
import com.hikvision.router.network.net.bean.router.WanRateInfo

/** Combines basic WAN info and WAN rate info. */
class WanRateCallback<T>(
    private val callback: ResultListener<T>
) : ResultListener<WanBasicInfo> {

    override fun onResult(ret: AsyncResult<WanBasicInfo>) {
        val result = AsyncResult<T>()
        result.code = ret.code
        if (ret.code == 0) {
            RequestDispatcher.getInstance().getWanSpeed2(object : ResultListener<WanRateInfo> {
                override fun onResult(rate: AsyncResult<WanRateInfo>) {
                    if (rate.code == 0) {
                        result.data = RouterDataConverter
                            .toWanInfoListFromBasic(ret.data, rate.data) as T
                    }
                    // The rate code replaces the basic-info code, so basic 0 and rate 5 report 5
                    // with no data.
                    result.code = rate.code
                    callback.onResult(result)
                }
            })
        } else {
            // A non-zero basic-info code skips the rate request entirely.
            callback.onResult(result)
        }
    }
}
