/*
 * Maps the connType of a WanConnType response through
 * RouterDataConverter.meshConnTypeToConnectType into the caller's result. On a nonzero code, data
 * is left untouched and only the code is passed on.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.WanConnType

class WanConnTypeCallback<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>
) : ResultListener<WanConnType> {
    override fun onResult(response: AsyncResult<WanConnType>) {
        result.code = response.code
        if (response.code == 0) {
            result.data = RouterDataConverter.meshConnTypeToConnectType(response.data!!.connType) as T
        }
        callback.onResult(result)
    }

}
