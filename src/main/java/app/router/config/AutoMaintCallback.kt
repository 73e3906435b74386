/*
 * Reads an AutoMaint config, sets its status to the constructor's enabled flag and passes it to
 * setAutoMaintainCfg2. The caller's listener is called once: after the write, or straight away if
 * the read failed.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.AutoMaint
import com.hikvision.router.network.net.bean.BaseBody

class AutoMaintCallback<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>,
        private val enabled: Boolean
) : ResultListener<AutoMaint> {

    override fun onResult(response: AsyncResult<AutoMaint>) {
        result.code = response.code
        // A nonzero code ends the chain here, so the write is never attempted and the read's code
        // is reported.
        if (response.code != 0) {
            callback.onResult(result)
            return
        }
        val maintCfg = response.data!!
        maintCfg.setStatus(enabled)
        RequestDispatcher.getInstance().setAutoMaintainCfg2(maintCfg,
                object: ResultListener<BaseBody> {
                    override fun onResult(response: AsyncResult<BaseBody>) {
                        result.code = response.code
                        callback.onResult(result)
                    }

                })
    }
}
