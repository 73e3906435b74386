/*
 * Reads a QosRule reply into a SmartQosParaCfg, copying the enable flag and dividing each rate by
 * 1024. The number of WAN entries decides where the rates come from: none uses the rule's
 * top-level down and up, one uses the first entry, and two also fill the second rate pair and mark
 * the config as double WAN.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.QosRule
import hik.wireless.baseapi.entity.SmartQosParaCfg

class SmartQosReadCallback(
    private val job: AsyncResult<SmartQosParaCfg>,
    private val callback: ResultListener<SmartQosParaCfg>,
) : ResultListener<QosRule> {

    override fun onResult(result: AsyncResult<QosRule>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        val qosParaCfg = SmartQosParaCfg()
        val smartQoSCfg = SmartQosParaCfg.SmartQoSCfgBean()
        qosParaCfg.smartQoSCfg = smartQoSCfg

        val qosCfg = result.data!!
        smartQoSCfg.enable = qosCfg.isStatus
        // With three or more WAN entries no branch runs, so isDoubleWan and the rates are not set
        // here.
        if (qosCfg.wan.size == 0) {
            smartQoSCfg.isDoubleWan = false

            // For example, a down of 20480 gives a downRate of 20.
            smartQoSCfg.downRate = qosCfg.down / 1024
            smartQoSCfg.upRate = qosCfg.up / 1024
        } else if (qosCfg.wan.size == 1) {
            smartQoSCfg.isDoubleWan = false

            smartQoSCfg.downRate = qosCfg.wan[0].down / 1024
            smartQoSCfg.upRate = qosCfg.wan[0].up / 1024
        } else if (qosCfg.wan.size == 2) {
            smartQoSCfg.isDoubleWan = true

            smartQoSCfg.downRate = qosCfg.wan[0].down / 1024
            smartQoSCfg.upRate = qosCfg.wan[0].up / 1024
            smartQoSCfg.downRate2 = qosCfg.wan[1].down / 1024
            smartQoSCfg.upRate2 = qosCfg.wan[1].up / 1024
        }

        job.data = qosParaCfg
        callback.onResult(job)
    }
}
