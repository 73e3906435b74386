/*
 * Converts a successful WanCfg reply into the caller's result type through
 * RouterDataConverter.toWanListCfgBean. On a non-zero code the listener gets just the code.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.WanCfg

class WanConfigCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<WanCfg> {
    override fun onResult(response: AsyncResult<WanCfg>) {
        result.code = response.code
        if (result.code != 0) {
            listener.onResult(result)
        } else {
            // The cast to T is unchecked, so a mismatched T shows up only where the data is later
            // read.
            result.data = RouterDataConverter.instance.toWanListCfgBean(response.data) as T
            listener.onResult(result)
        }
    }
}
