package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.EnergyTimer

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter

class EnergyTimerCallback(private val target: AsyncResult<Any?>, private val listener: ResultListener<Any?>) : ResultListener<EnergyTimer> {
    override fun onResult(res: AsyncResult<EnergyTimer>) {
        // Data is converted only on success; the code is copied either way before notifying.
        if (res.code == 0) {
            target.data = RouterDataConverter.toWifiTimeSwitchCfg(res.data!!)
        }
        target.code = res.code
        listener.onResult(target)
    }
}
