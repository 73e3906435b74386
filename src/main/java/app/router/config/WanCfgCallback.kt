/*
 * Read-modify-write of the WAN config. RouterDataConverter.applyWanListCfg updates the fetched
 * WanCfg from the caller's WanListCfgBean, the result is sent to setWanCfg2, and the caller gets
 * the write's code.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.WanCfg
import hik.wireless.baseapi.bean.WanListCfgBean

class WanCfgCallback<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>,
        private val bean: WanListCfgBean
) : ResultListener<WanCfg> {
    override fun onResult(response: AsyncResult<WanCfg>) {
        result.code = response.code
        // On a failed read nothing is applied or written, and the read's code goes to the caller.
        if (response.code != 0) {
            callback.onResult(result)
            return
        }
        val wanCfg = response.data!!
        RouterDataConverter.applyWanListCfg(bean, wanCfg)
        RequestDispatcher.getInstance().setWanCfg2(wanCfg,
                object : ResultListener<BaseBody> {
                    override fun onResult(response: AsyncResult<BaseBody>) {
                        result.code = response.code
                        callback.onResult(result)
                    }
                })
    }

}
