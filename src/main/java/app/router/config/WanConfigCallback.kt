package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.WanCfg

/**
 * Converts the WAN config only on code 0.
 */
class WanConfigCallback(private val result: AsyncResult<Any?>, private val listener: ResultListener<Any?>) : ResultListener<WanCfg> {
    override fun onResult(response: AsyncResult<WanCfg>) {
        result.code = response.code
        if (result.code != 0) {
            // On failure result.data keeps whatever it held before.
            listener.onResult(result)
        } else {
            result.data = RouterDataConverter.instance.toWanListCfgBean(response.data)
            listener.onResult(result)
        }
    }
}
