/*
 * Applies a guest network config as a chain of calls. It fetches the current guest info and merges
 * cfg into it. It then turns global QoS on with global_en = 1 and writes the merged info back. The
 * listener is called exactly once: with the fetch code if the fetch fails, otherwise with the code
 * from the final write.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.router.GuestInfo
import com.hikvision.router.network.net.bean.router.HandQosGlobal

import acap.util.AsyncResult
import acap.util.ResultListener

import app.net.wanmap.RouterDataConverter
import app.router.config.RequestDispatcher

import hik.wireless.baseapi.entity.GuestNetworkCfg

class GuestNetworkCallback<T>(private val target: AsyncResult<T>, private val listener: ResultListener<T>, private val cfg: GuestNetworkCfg) :
    ResultListener<GuestInfo> {
    override fun onResult(res: AsyncResult<GuestInfo>) {
        target.code = res.code
        if (res.code != 0) {
            listener.onResult(target)
            return
        }
        val info = res.data!!
        // The fetched info goes through toGuestInfo with cfg, and that same object is written
        // back below.
        RouterDataConverter.toGuestInfo(cfg, info)
        // The reply to the QoS request is ignored. The guest info write runs whether that step
        // succeeded or not.
        val qos = HandQosGlobal()
        qos.global_en = 1
        RequestDispatcher.getInstance().setSpeedGlobal2(qos, object : ResultListener<BaseBody> {
            override fun onResult(res: AsyncResult<BaseBody>) {
                RequestDispatcher.getInstance().setGuestInfo2(info, object : ResultListener<BaseBody> {
                    override fun onResult(res: AsyncResult<BaseBody>) {
                        // Code 85 is reported as success
                        if (res.code == 85) {
                            res.code = 0
                        }
                        // The code from the guest info write is the only one reported. The earlier
                        // fetch and QoS results are not kept in target.
                        target.code = res.code
                        listener.onResult(target)
                    }
                })
            }
        })
    }
}
