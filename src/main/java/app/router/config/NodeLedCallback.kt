/*
 * Chains two requests. The code of an earlier BaseBody reply is checked first, and only a zero
 * code leads to setLedStatus2 with the stored NodeLedStatus. On both paths the listener receives
 * the code of the last request that ran, and result data is not touched.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.NodeLedStatus

class NodeLedCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>, private val status: NodeLedStatus) : ResultListener<BaseBody?> {
    override fun onResult(response: AsyncResult<BaseBody?>) {
        result.code = response.code
        if (result.code != 0) {
            listener.onResult(result)
            return
        }
        RequestDispatcher.getInstance().setLedStatus2(status, object : ResultListener<BaseBody?> {
            override fun onResult(response: AsyncResult<BaseBody?>) {
                result.code = response.code
                listener.onResult(result)
            }
        })
    }
}
