/*
 * Turns an EnergyLed response into a LedLightCfg whose indicator is enabled only when status is 1,
 * and passes it on in the caller's result.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.EnergyLed
import hik.wireless.baseapi.entity.LedLightCfg

/** Maps EnergyLed response to LedLightCfg. */
class LedLightCallback<T>(
    private val result: AsyncResult<T>,
    private val callback: ResultListener<T>
) : ResultListener<EnergyLed> {

    override fun onResult(ret: AsyncResult<EnergyLed>) {
        result.code = ret.code
        val cfg = LedLightCfg()
        val bean = LedLightCfg.IndicatorCfgBean()
        cfg.indicatorCfg = bean
        // Null data yields false instead of an error, and any status other than 1, such as 0, also
        // yields false; the cfg is sent even on a non-zero code.
        bean.enable = ret.data != null && ret.data.status == 1
        result.data = cfg as T
        callback.onResult(result)
    }
}
