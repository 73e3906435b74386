/*
 * Builds a HighBeltCfg from a HighDeviceConfig reply. Non-zero codes are forwarded without data.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.HighDeviceConfig
import hik.wireless.baseapi.entity.HighBeltCfg

class HighBeltConfigCallback(
    private val job: AsyncResult<HighBeltCfg>,
    private val callback: ResultListener<HighBeltCfg>,
) : ResultListener<HighDeviceConfig> {

    override fun onResult(result: AsyncResult<HighDeviceConfig>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        // A fresh config and mode bean are made on each success, so no earlier job data is reused.
        val highBeltCfg = HighBeltCfg()
        val highBeltModeCfg = HighBeltCfg.HighBeltCfgBean()
        highBeltCfg.highBeltModeCfg = highBeltModeCfg
        // Only a status of exactly 1 enables the mode; 0, 2 or any other value gives enable false.
        highBeltModeCfg.enable = result.data!!.status == 1

        job.data = highBeltCfg
        callback.onResult(job)
    }
}
