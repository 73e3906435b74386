/*
 * Gathers WAN information from three chained requests: WAN status, then traffic rate via
 * getTrafficInfo2, then diagnosis via getWanDiag2. All three are merged with
 * RouterDataConverter.toWanInfoList into the result. A non-zero code at either of the first two
 * steps stops the chain and reports that code.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.NWanDiag
import com.hikvision.router.network.net.bean.WanRate
import com.hikvision.router.network.net.bean.WanStatus

class WanStatusCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<WanStatus> {
    override fun onResult(response: AsyncResult<WanStatus>) {
        result.code = response.code
        if (result.code != 0) {
            listener.onResult(result)
        } else {
            val status = response.data
            // status is captured here so the nested replies can combine it with rate and diag.
            RequestDispatcher.getInstance().getTrafficInfo2(object : ResultListener<WanRate> {
                override fun onResult(response: AsyncResult<WanRate>) {

                    result.code = response.code
                    if (result.code != 0) {
                        listener.onResult(result)
                        return
                    }

                    val rate = response.data
                    RequestDispatcher.getInstance().getWanDiag2(object : ResultListener<NWanDiag?> {
                        override fun onResult(response: AsyncResult<NWanDiag?>) {
                            val diag = response.data
                            // The diagnosis code is stored even when diag is null. In that case
                            // the listener gets that code with the result data left as it was.
                            result.code = response.code
                            if (diag != null) {
                                result.data = RouterDataConverter.instance.toWanInfoList(status, rate, diag) as T
                                listener.onResult(result)
                            } else {
                                listener.onResult(result)
                            }
                        }
                    })

                }
            })
        }
    }
}
