/*
 * Gathers WAN info in three chained requests. The status response triggers getTrafficInfo2, and
 * the rate response triggers getWanDiag2. The diag reply lets toWanInfoAt combine all three for
 * the constructor's index. The inner classes keep each earlier response and share the outer result
 * and callback.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.NWanDiag
import com.hikvision.router.network.net.bean.WanRate
import com.hikvision.router.network.net.bean.WanStatus

class WanStatusCallback2<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>,
        private val index: Int
) : ResultListener<WanStatus> {
    inner class WanRateCallback(
            private val status: WanStatus
    ) : ResultListener<WanRate> {
        inner class WanDiagCallback(
                private val rate: WanRate
        ) : ResultListener<NWanDiag> {

            override fun onResult(response: AsyncResult<NWanDiag>) {
                val diag: NWanDiag? = response.data
                // The diag step's code replaces the earlier ones. If data is null, the caller gets
                // that code with no WAN info, even when the code is 0.
                result.code = response.code
                diag?.let {
                    callback.onResult(result
                            .apply {
                                data = RouterDataConverter.toWanInfoAt(index, status, rate, diag) as T
                            })
                }?:callback.onResult(result)
            }

        }

        override fun onResult(response: AsyncResult<WanRate>) {
            result.code = response.code
            // Each stage ends the chain on a nonzero code, so later requests are never made.
            if (response.code != 0) {
                callback.onResult(result)
                return
            }
            RequestDispatcher.getInstance()
                    .getWanDiag2(WanDiagCallback(response.data!!))
        }
    }

    override fun onResult(response: AsyncResult<WanStatus>) {
        result.code = response.code
        if (response.code != 0) {
            callback.onResult(result)
            return
        }
        RequestDispatcher.getInstance()
                .getTrafficInfo2(WanRateCallback(response.data!!))
    }

}
