/*
 * Saves Smart QoS settings in two steps. This listener receives the router's current QosRule,
 * overlays the enable flag and the cfg rates multiplied by 1024, then sends the rule back through
 * setQosCfg2. The listener is notified once, with either the read's error code or the save's code.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.QosRule
import hik.wireless.baseapi.entity.SmartQosParaCfg

class SmartQosSaveCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
    private val cfg: SmartQosParaCfg,
) : ResultListener<QosRule> {

    override fun onResult(result: AsyncResult<QosRule>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        // New SingleRule objects replace the fetched WAN entries, so only down and up are carried
        // over. With no WAN entries, this list stays empty.
        val wan = mutableListOf<QosRule.SingleRule>()

        val qosCfg = result.data!!
        qosCfg.isStatus = cfg.smartQoSCfg.enable
        if (qosCfg.wan.size == 0) {
            qosCfg.down = cfg.smartQoSCfg.downRate * 1024
            qosCfg.up = cfg.smartQoSCfg.upRate * 1024
        } else if (qosCfg.wan.size > 0) {
            for (i in 0 until qosCfg.wan.size) {
                val item = QosRule.SingleRule()
                // Index 0 takes the first rate pair and every later index takes the second. With
                // downRate 10, downRate2 5 and two entries, the downs become 10240 and 5120.
                if (i == 0) {
                    item.down = cfg.smartQoSCfg.downRate * 1024
                    item.up = cfg.smartQoSCfg.upRate * 1024
                } else {
                    item.down = cfg.smartQoSCfg.downRate2 * 1024
                    item.up = cfg.smartQoSCfg.upRate2 * 1024
                }
                wan.add(item)
            }
        }

        qosCfg.wan = wan
        RequestDispatcher.getInstance().setQosCfg2(qosCfg, object : ResultListener<BaseBody> {
            override fun onResult(asyncResult: AsyncResult<BaseBody>) {
                // The save's code overwrites the read's code on the same job.
                job.code = asyncResult.code
                callback.onResult(job)
            }

        })
    }
}
