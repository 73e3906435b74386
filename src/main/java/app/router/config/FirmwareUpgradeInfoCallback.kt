/*
 * Turns a mesh node list into a firmware version check. On success it builds an upgrade-info
 * request that holds the product, serial and version of every node, sends it through
 * RequestDispatcher.getMultiVersionInfo, and reports a FirmwareVerInfo to the listener. The role 1
 * node's own version is kept as the software version when the reply has no new_ver entry. A failed
 * node query skips the second request and passes only its code on.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.FwUpgradeInfo
import com.hikvision.router.network.net.bean.MeshNodeList
import com.hikvision.router.network.net.bean.MultiVersionInfoT
import hik.wireless.baseapi.entity.FirmwareVerInfo

class FirmwareUpgradeInfoCallback(private val result: AsyncResult<FirmwareVerInfo>, private val listener: ResultListener<FirmwareVerInfo>) : ResultListener<MeshNodeList> {
    override fun onResult(response: AsyncResult<MeshNodeList>) {
        if (response.code != 0) {
            result.code = response.code
            listener.onResult(result)
        } else {
            val info = FwUpgradeInfo()
            // Stays empty unless some node has role 1. If several nodes do, the last one in list
            // order wins.
            var firmwareVersion = ""
            info.device = arrayListOf()
            info.device.clear()
            val nodeRet = response.data
            nodeRet.node.forEach {
                val devInfo = FwUpgradeInfo.FwMeshDevInfo()
                devInfo.product = it.mode
                devInfo.sn = it.serialNum
                devInfo.version = it.fwversion
                //role 1 节点的固件版本作为当前版本
                if (it.role == 1) {
                    firmwareVersion = it.fwversion
                }
                info.device.add(devInfo)
            }

            RequestDispatcher.getInstance().getMultiVersionInfo(info, object : ResultListener<MultiVersionInfoT?> {
                override fun onResult(response: AsyncResult<MultiVersionInfoT?>) {
                    val data = response.data
                    // The second request's code is stored even when its data is null. In that case
                    // the listener still gets a FirmwareVerInfo with latestVersion left true and
                    // the role 1 version.
                    result.code = response.code
                    val firmwareVerInfo = FirmwareVerInfo()
                    val versionBean = FirmwareVerInfo.FirmwareVersionBean()
                    firmwareVerInfo.versionInfo = versionBean
                    versionBean.latestVersion = true
                    versionBean.softwareVersion = firmwareVersion
                    if (data != null && data.new_ver.size > 0) {
                        val multiCfg = data.new_ver.get(0)
                        versionBean.softwareVersion = multiCfg.newest_fw_ver
                        // Only the first new_ver entry is read. latestVersion ends up true exactly
                        // when that entry's newest_fw_ver is non-empty.
                        versionBean.latestVersion = multiCfg.newest_fw_ver.isNotEmpty()
                        result.data = firmwareVerInfo
                        listener.onResult(result)
                    } else {
                        result.data = firmwareVerInfo
                        listener.onResult(result)
                    }
                }
            })
        }
    }
}
