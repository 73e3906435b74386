/*
 * Updates the router's Wi-Fi settings by fetching WiFiBasic, passing it with a RouterWifiBean to
 * RouterDataConverter, and writing that same object back with setWiFiBasic2.
 */
package hik.wireless.baseapi.tenda

import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.router.WiFiBasic
import hik.wireless.baseapi.bean.RouterWifiBean

class WifiConfigCallback<T>(
    private val bean: RouterWifiBean,
    private val target: AsyncResult<T>,
    private val listener: ResultListener<T>,
) : ResultListener<WiFiBasic> {

    override fun onResult(result: AsyncResult<WiFiBasic>) {
        val code = result.code
        // Only a successful read leads to a write; otherwise the read's code goes to the listener
        // and no write is attempted.
        if (code == 0) {
            val basic = result.data
            RouterDataConverter.instance.applyWifiConfig(bean, basic)
            RequestDispatcher.getInstance().setWiFiBasic2(basic, object : ResultListener<BaseBody> {
                override fun onResult(result: AsyncResult<BaseBody>) {
                    // The listener sees the write's code, not the read's.
                    target.code = result.code
                    listener.onResult(target)
                }
            })
        } else {
            target.code = code
            listener.onResult(target)
        }
    }
}
