/*
 * Converts a fetched energy timer into a Wi-Fi time switch config and hands it to listener inside
 * the caller's target, along with the response code.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.EnergyTimer

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter

class EnergyTimerCallback<T>(private val target: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<EnergyTimer> {
    override fun onResult(res: AsyncResult<EnergyTimer>) {
        if (res.code == 0) {
            // On failure target.data keeps whatever it held before, and only the code changes.
            target.data = RouterDataConverter.toWifiTimeSwitchCfg(res.data!!) as T
        }
        target.code = res.code
        listener.onResult(target)
    }
}
