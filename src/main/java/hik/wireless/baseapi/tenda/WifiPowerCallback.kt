/*
 * Reads the 2.4G and 5G power settings of the Wi-Fi bands into a strength bean and passes it to
 * listener inside target. Each value is mapped through priorityToLevel.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.WiFiPower

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter

import hik.wireless.baseapi.bean.WifiStrengthBean

class WifiPowerCallback<T>(private val target: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<WiFiPower> {
    override fun onResult(res: AsyncResult<WiFiPower>) {
        target.code = res.code
        if (res.code == 0) {
            // A new bean replaces target.data only on success. On failure only the code changes.
            val bean = WifiStrengthBean()
            bean.powerLevel24 = RouterDataConverter.priorityToLevel(res.data!!.wifi_2g_power)
            bean.powerLevel58 = RouterDataConverter.priorityToLevel(res.data!!.wifi_5g_power)
            target.data = bean as T
        }
        listener.onResult(target)
    }
}
