/*
 * Writes a WAN config list into the router's current WAN info and sends the whole object back.
 * Entries are matched by index. Each chosen connect type sets the entry's type and its own fields,
 * and everything else stays as the router reported it. The listener gets either the fetch error or
 * the code of the final write.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.router.WanBasicInfo
import com.hikvision.router.network.net.bean.router.WanBasicInfo.NETWORKTYPE
import com.hikvision.router.network.net.bean.router.WanBasicInfo.WanBasicDetail

import acap.util.AsyncResult
import acap.util.ResultListener

import app.router.config.RequestDispatcher

import hik.wireless.baseapi.bean.WanListCfgBean

class WanListApplyCallback<T>(
    private val target: AsyncResult<T>,
    private val listener: ResultListener<T>,
    private val wanListCfg: WanListCfgBean
) : ResultListener<WanBasicInfo> {
    override fun onResult(res: AsyncResult<WanBasicInfo>) {
        val errno = res.code
        if (errno != 0) {
            target.code = errno
            listener.onResult(target)
            return
        }
        // Fall back to a single default entry when the router reports no WAN
        val wanList = res.data!!.wan?.takeIf { it.isNotEmpty() } ?: mutableListOf<WanBasicDetail>().apply {
            // The new list is attached to res.data, so the write below sends that default entry.
            clear()
            add(WanBasicDetail())
        }.also { res.data!!.wan = it }
        // A null config list still gives one pass. In that pass wanCfg is null and nothing
        // changes.
        val size = wanListCfg.wanCfgList?.size ?: 1
        for (index in 0 until size) {
            // Config entries beyond the router's list are skipped. For example, with 1 router WAN
            // and 2 configs, only index 0 is written.
            val wifi = wanList.getOrNull(index) ?: continue
            val wanCfg = wanListCfg.wanCfgList?.get(index)
            if (wanCfg != null) {
                // connectType is matched exactly against these three strings. Any other value
                // leaves the entry untouched.
                if (wanCfg.connectType == "DialUpInternet") {
                    wifi.type = NETWORKTYPE.ADSL
                    wifi.adsl_info.name = wanCfg.userName
                    wifi.adsl_info.pwd = wanCfg.password
                } else if (wanCfg.connectType == "staticIP") {
                    wifi.type = NETWORKTYPE.STATIC
                    wifi.netaddr_info.ip_addr = wanCfg.ipAddr
                    wifi.netaddr_info.netmask = wanCfg.netMask
                    wifi.netaddr_info.gateway = wanCfg.gateway
                    wifi.netaddr_info.primary_dns = wanCfg.primaryDns
                    wifi.netaddr_info.backup_dns = wanCfg.secondaryDns
                } else if (wanCfg.connectType == "dynamicIP") {
                    wifi.type = NETWORKTYPE.DYNAMIC
                }
            }
        }
        RequestDispatcher.getInstance().setWanBasicInfo2(res.data!!, object : ResultListener<BaseBody> {
            override fun onResult(res: AsyncResult<BaseBody>) {
                target.code = res.code
                listener.onResult(target)
            }
        })
    }
}
