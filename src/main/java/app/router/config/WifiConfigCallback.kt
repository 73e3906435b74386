/*
 * Converts a WlanCfgAll response into a RouterWifiBean. Each wlan entry's band decides whether it
 * fills the 2.4G or 5G SSID and password, and that band is marked enabled.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.WlanCfgAll
import hik.wireless.baseapi.bean.RouterWifiBean

class WifiConfigCallback<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>
) : ResultListener<WlanCfgAll> {
    override fun onResult(response: AsyncResult<WlanCfgAll>) {
        result.code = response.code
        if (response.code != 0) {
            callback.onResult(result)
            return
        }
        val cfg: RouterWifiBean = RouterWifiBean()
        cfg.apply {
            // Entries with other bands are skipped, and null data or an empty list sets no band
            // fields. A later entry of the same band overwrites an earlier one.
            response.data?.wlan?.forEach {
                if (it.band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_2G) {
                    enable24 = true
                    ssid24 = it.ssid
                    psw24 = it.passwd
                } else if (it.band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_5G) {
                    enable58 = true
                    ssid58 = it.ssid
                    psw58 = it.passwd
                }
            }
        }
        // These flags are fixed whatever the response holds.
        cfg.hideSsid24 = false
        cfg.hideSsid58 = false
        cfg.doubleBand = true
        result.data = cfg as T
        callback.onResult(result)
    }

}
