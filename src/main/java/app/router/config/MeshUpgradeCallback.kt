/*
 * Starts an upgrade across mesh nodes. The node list becomes a MutliUpgradeInfo with one
 * FwMeshDevInfo per node, which is passed to upgradeMultiple. Its reply is turned into an
 * UpgradeStatus that carries a download percentage. A failed node list reports its code and
 * upgradeMultiple is not called.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.MeshNodeList
import com.hikvision.router.network.net.bean.MutliUpgradeInfo
import hik.wireless.baseapi.entity.UpgradeStatus

class MeshUpgradeCallback<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>
) : ResultListener<MeshNodeList> {
    override fun onResult(response: AsyncResult<MeshNodeList>) {
        if (response.code != 0) {
            result.code = response.code
            callback.onResult(result)
            return
        }

        val versionInfo: MutliUpgradeInfo = MutliUpgradeInfo()
        // op stays 0 and download is an empty FwDownloadInfo; only the oom list carries per-node
        // data.
        versionInfo.op = 0
        versionInfo.oom = ArrayList<MutliUpgradeInfo.FwMeshDevInfo>()
        //TODO 怎么初始化版本
        versionInfo.oom.clear()


        val nodeRet: MeshNodeList = response.data!!
        versionInfo.download = MutliUpgradeInfo.FwDownloadInfo()

        for (node in nodeRet.node) {
            val info: MutliUpgradeInfo.FwMeshDevInfo = MutliUpgradeInfo.FwMeshDevInfo()

            // Each node's mode, serialNum and fwversion are copied into product, sn and version.
            info.product = node.mode
            info.sn = node.serialNum
            info.version = node.fwversion
            versionInfo.oom.add(info)
        }

        RequestDispatcher.getInstance().upgradeMultiple(versionInfo,
                object : ResultListener<MutliUpgradeInfo> {
                    override fun onResult(response: AsyncResult<MutliUpgradeInfo>) {
                        result.code = response.code
                        if (response.code == 0) {
                            val versionInfo: MutliUpgradeInfo = response.data!!
                            // Computed as recved * 100 / fw_size in Long so the product cannot
                            // overflow Int, then truncated: 512 of 2048 gives 25. A fw_size of 0
                            // yields 0 rather than dividing by zero.
                            val percent = if (versionInfo.download.fw_size == 0) 0 else (versionInfo.download.recved.toLong() * 100 / versionInfo.download.fw_size).toInt()
                            val status = UpgradeStatus()
                            status.percent = percent
                            status.upgradeStatus = true
                            result.data = status as T
                        }
                        callback.onResult(result)
                    }

                })
    }

}
