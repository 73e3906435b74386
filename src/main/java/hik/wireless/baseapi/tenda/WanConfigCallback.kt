/*
 * Performs a read-modify-write of the router's WAN settings: the first WAN entry of the fetched
 * WanBasicInfo is filled from the WanCfgBean and the whole object is sent back via
 * setWanBasicInfo2, whose code reaches the listener.
 */
package hik.wireless.baseapi.tenda

import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.router.WanBasicInfo
import com.hikvision.router.network.net.bean.router.WanBasicInfo.NETWORKTYPE
import com.hikvision.router.network.net.bean.router.WanBasicInfo.WanBasicDetail
import hik.wireless.baseapi.bean.WanCfgBean

class WanConfigCallback<T>(
    private val target: AsyncResult<T>,
    private val listener: ResultListener<T>,
    private val cfg: WanCfgBean,
) : ResultListener<WanBasicInfo> {

    override fun onResult(result: AsyncResult<WanBasicInfo>) {
        val code = result.code
        if (code != 0) {
            target.code = code
            listener.onResult(target)
            return
        }
        var detail: WanBasicDetail?
        val details: MutableList<WanBasicDetail>? = result.data.wan
        // With no WAN entries, a single default entry is created and attached to the reply so the
        // write below carries it.
        if (details == null || details.isEmpty()) {
            val list = ArrayList<WanBasicDetail>()
            list.clear()
            list.add(WanBasicDetail())
            result.data.wan = list
            detail = list[0]
        } else {
            detail = details[0]
        }
        // connectType is matched exactly; e.g. "staticIP" sets STATIC plus address, mask, gateway
        // and both DNS fields, while an unmatched value leaves the entry's type as read but still
        // writes it back.
        if (cfg.connectType == "DialUpInternet") {
            detail!!.type = NETWORKTYPE.ADSL
            detail!!.adsl_info.name = cfg.userName
            detail!!.adsl_info.pwd = cfg.password
        } else if (cfg.connectType == "staticIP") {
            detail!!.type = NETWORKTYPE.STATIC
            detail!!.netaddr_info.ip_addr = cfg.ipAddr
            detail!!.netaddr_info.netmask = cfg.netMask
            detail!!.netaddr_info.gateway = cfg.gateway
            detail!!.netaddr_info.primary_dns = cfg.primaryDns
            detail!!.netaddr_info.backup_dns = cfg.secondaryDns
        } else if (cfg.connectType == "dynamicIP") {
            detail!!.type = NETWORKTYPE.DYNAMIC
        }
        RequestDispatcher.getInstance().setWanBasicInfo2(result.data, object : ResultListener<BaseBody> {
            // Here result is the write's reply, so target reports the write code, not the read
            // code.
            override fun onResult(result: AsyncResult<BaseBody>) {
                target.code = result.code
                listener.onResult(target)
            }
        })
    }
}
