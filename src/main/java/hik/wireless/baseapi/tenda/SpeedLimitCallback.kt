/*
 * Validates a requested speed limit against the router's minimum and maximum, and then applies it.
 * The chain runs: fetch the limits, check cfg, enable global QoS, then send info. cfg is only used
 * for the check. info is sent exactly as the caller built it. The listener gets a single result:
 * the fetch error, the range error 4004, or the final set code.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.router.HandQosGlobal
import com.hikvision.router.network.net.bean.router.HandQosMaxLimit
import com.hikvision.router.network.net.bean.router.HandQosSetInfo

import acap.util.AsyncResult
import acap.util.ResultListener

import app.router.config.RequestDispatcher

import hik.wireless.baseapi.entity.SpeedLimitCfg

class SpeedLimitCallback<T>(
    private val target: AsyncResult<T>,
    private val cfg: SpeedLimitCfg,
    private val listener: ResultListener<T>,
    private val info: HandQosSetInfo
) : ResultListener<HandQosMaxLimit> {
    override fun onResult(res: AsyncResult<HandQosMaxLimit>) {
        target.code = res.code
        if (res.code == 0) {
            val limitRsp = res.data!!
            val minDown = limitRsp.min_downlimit
            val maxDown = limitRsp.max_downlimit
            val minUp = limitRsp.min_uplimit
            val maxUp = limitRsp.max_uplimit

            val bean = cfg.SpeedLimitCfg
            // Both speeds are divided by 1024 before being compared with the router's limits. For
            // example, downSpeed 2048 becomes 2.0.
            val down = bean.downSpeed / 1024f
            val up = bean.upSpeed / 1024f

            // Reject speeds outside the router's allowed range
            if (down > maxDown || (down > 0f && down < minDown) ||
                up > maxUp || (up > 0f && up < minUp)
            ) {
                // Only the download bounds travel back with 4004, so the caller receives no upload
                // bounds even when the upload speed was the one rejected.
                target.payload = minDown
                target.attachment = maxDown
                target.code = 4004
                listener.onResult(target)
                return
            }

            val global = HandQosGlobal()
            global.global_en = 1
            RequestDispatcher.getInstance().setSpeedGlobal2(global, object : ResultListener<BaseBody> {
                override fun onResult(res: AsyncResult<BaseBody>) {
                    // The global QoS reply is ignored. info is sent whether or not that step
                    // succeeded, and only this last code is reported.
                    RequestDispatcher.getInstance().setHandQos2(info, object : ResultListener<BaseBody> {
                        override fun onResult(res: AsyncResult<BaseBody>) {
                            target.code = res.code
                            listener.onResult(target)
                        }
                    })
                }
            })
        } else {
            listener.onResult(target)
        }
    }
}
