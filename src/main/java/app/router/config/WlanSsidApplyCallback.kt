/*
 * Applies new SSIDs and passwords by reading the full WLAN config, editing it and sending it back
 * through setWlanCfg2. The listener is called once, with either the read's error or the write's
 * code.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.WlanCfgAll
import hik.wireless.baseapi.bean.RouterWifiBean

class WlanSsidApplyCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
    private val bean: RouterWifiBean,
) : ResultListener<WlanCfgAll> {

    override fun onResult(result: AsyncResult<WlanCfgAll>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        val wlanCfg = result.data!!
        // 2G entries take ssid24 and psw24, and 5G entries take ssid58 and psw58; entries of any
        // other band are sent back unchanged.
        for (item in wlanCfg.wlan) {
            if (item.band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_2G) {
                item.ssid = bean.ssid24
                item.passwd = bean.psw24
            } else if (item.band == WlanCfgAll.MESH_WIFI_TYPE.MESH_WIFI_5G) {
                item.ssid = bean.ssid58
                item.passwd = bean.psw58
            }
        }
        // The whole config is written, so fields not touched above keep the values just read from
        // the router.
        RequestDispatcher.getInstance().setWlanCfg2(wlanCfg, object : ResultListener<BaseBody> {
            override fun onResult(asyncResult: AsyncResult<BaseBody>) {
                job.code = asyncResult.code
                callback.onResult(job)
            }

        })
    }
}
