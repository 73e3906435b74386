/*
 * Saves one WAN configuration in three steps: it reads the current WanCfg, merges bean into it
 * with applySingleWanCfg, and writes it back with setWanCfg2. A failed read stops there; otherwise
 * the listener gets the save's code.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.WanCfg
import hik.wireless.baseapi.bean.WanCfgBean

class WanCfgSaveCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
    private val bean: WanCfgBean,
) : ResultListener<WanCfg> {

    override fun onResult(result: AsyncResult<WanCfg>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        val converter = RouterDataConverter.instance
        val wanCfg = result.data!!
        // The fetched object itself is what gets sent, so the merge only takes effect through
        // changes made to wanCfg in place.
        converter.applySingleWanCfg(bean, wanCfg)
        RequestDispatcher.getInstance().setWanCfg2(wanCfg, object : ResultListener<BaseBody> {
            override fun onResult(asyncResult: AsyncResult<BaseBody>) {
                job.code = asyncResult.code
                callback.onResult(job)
            }
        })
    }
}
