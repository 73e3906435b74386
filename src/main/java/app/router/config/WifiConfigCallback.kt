package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.WlanCfgAll
import hik.wireless.baseapi.bean.RouterWifiBean

class WifiConfigCallback<T>(
        private val result: AsyncResult<Any>,
        private val callback: ResultListener<Any>
) : ResultListener<WlanCfgAll> {
    override fun onResult(response: AsyncResult<WlanCfgAll>) {
        result.code = response.code
        if (response.code != 0) {
            callback.onResult(result)
            return
        }
        val cfg: RouterWifiBean = RouterWifiBean()
        cfg.apply {
            // Only the 2.4G and 5G bands are read; a band missing from the reply leaves its enable
            // flag, SSID and password untouched.
            response.data?.wlan?.forEach {
                if (it.band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_2G) {
                    setEnable24(true)
                    setSsid24(it.ssid)
                    setPsw24(it.passwd)
                } else if (it.band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_5G) {
                    setEnable58(true)
                    setSsid58(it.ssid)
                    setPsw58(it.passwd)
                }
            }
        }
        // Hidden SSID and dual band are always set this way, not taken from the reply.
        cfg.setHideSsid24(false)
        cfg.setHideSsid58(false)
        cfg.setDoubleBand(true)
        result.data = cfg
        callback.onResult(result)
    }

}
