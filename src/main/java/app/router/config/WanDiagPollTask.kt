/*
 * A TimerTask that, on each run, requests WAN diagnostics and reports them as alarm info through a
 * ResultCallback. A run with an error code, null data or an empty diag list reports nothing, so
 * the callback only hears of non-empty results.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.cloud.device.ResultCallback
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.NWanDiag
import java.util.TimerTask

class WanDiagPollTask(private val callback: ResultCallback<Any>) : TimerTask() {

    override fun run() {
        RequestDispatcher.getInstance().getWanDiag2(object : ResultListener<NWanDiag> {
            override fun onResult(asyncResult: AsyncResult<NWanDiag>) {
                if (asyncResult.code != 0)
                    return
                val data = asyncResult.data ?: return
                if (data.diags.isEmpty())
                    return

                val info = RouterDataConverter.instance.toWanAlarmInfoFromDiags(data.diags)
                callback.onResult(info, 1)
            }
        })
    }
}
