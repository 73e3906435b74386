/*
 * Saves guest network settings by reading, changing and writing back. The fetched full WLAN config
 * is merged with the requested GuestNetworkCfg through RouterDataConverter and sent back with
 * setGuestCfg2. The listener gets the fetch code when the fetch fails, otherwise the write's code.
 * The result's data is never touched.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.WlanCfgAll
import app.net.wanmap.RouterDataConverter
import hik.wireless.baseapi.entity.GuestNetworkCfg

class GuestNetworkSaveCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>, private val cfg: GuestNetworkCfg) : ResultListener<WlanCfgAll> {
    override fun onResult(response: AsyncResult<WlanCfgAll>) {
        result.code = response.code
        if (result.code != 0) {
            listener.onResult(result)
        } else {
            val wlanAll = response.data
            // wlanAll is the same object passed to setGuestCfg2, so the merge has to come before
            // the write.
            RouterDataConverter.instance.applyGuestNetCfg(cfg, wlanAll)
            RequestDispatcher.getInstance().setGuestCfg2(wlanAll, object : ResultListener<BaseBody?> {
                override fun onResult(response: AsyncResult<BaseBody?>) {
                    this@GuestNetworkSaveCallback.result.code = response.code
                    listener.onResult(this@GuestNetworkSaveCallback.result)
                }
            })
        }
    }
}
