/*
 * Starts an upgrade of every mesh node. From a successful node list it builds a MutliUpgradeInfo
 * with op 0, an empty download block and one entry per node, and sends it with upgradeMultiple.
 * The listener gets only a code: from the node query if that failed, otherwise from the upgrade
 * request.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.MeshNodeList
import com.hikvision.router.network.net.bean.MutliUpgradeInfo

class MultiUpgradeCallback<T>(private val result: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<MeshNodeList> {
    override fun onResult(response: AsyncResult<MeshNodeList>) {
        if (response.code != 0) {
            result.code = response.code
            listener.onResult(result)
        } else {
            val info = MutliUpgradeInfo()
            info.op = 0
            info.oom = arrayListOf()
            info.oom.clear()
            info.download = MutliUpgradeInfo.FwDownloadInfo()
            val nodeRet = response.data
            // Each node adds its mode as product, plus its serial number and firmware version, in
            // list order.
            nodeRet.node.forEach {
                val devInfo = MutliUpgradeInfo.FwMeshDevInfo()
                devInfo.product = it.mode
                devInfo.sn = it.serialNum
                devInfo.version = it.fwversion
                info.oom.add(devInfo)
            }

            RequestDispatcher.getInstance().upgradeMultiple(info, object : ResultListener<MutliUpgradeInfo?> {
                override fun onResult(response: AsyncResult<MutliUpgradeInfo?>) {
                    result.code = response.code
                    listener.onResult(result)
                }
            })
        }
    }
}
