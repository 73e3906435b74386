/*
 * Builds a MeshSearchNodeList from a MeshNodeList reply, keeping only the serial numbers of nodes
 * whose role is 2. The listener is notified once, whether or not the code is 0.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.MeshNodeList
import hik.wireless.baseapi.entity.MeshSearchNodeList

class MeshSearchNodeCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<MeshNodeList> {

    override fun onResult(result: AsyncResult<MeshNodeList>) {
        job.code = result.code
        if (job.code == 0) {
            val searchNodeList = MeshSearchNodeList()
            searchNodeList.serachNodeList = mutableListOf()
            searchNodeList.serachNodeList.clear()
            val nodes = result.data!!.node
            for (nodeInfo in nodes) {
                // Nodes are kept only when role converts to exactly 2. For nodes with roles 1, 2
                // and 2 the list gets two entries, and an empty node list still yields an empty
                // list with code 0.
                if (nodeInfo.role.toInt() == 2) {
                    val node = MeshSearchNodeList.SerachNodeBean()
                    node.serialNumber = nodeInfo.serialNum
                    searchNodeList.serachNodeList.add(node)
                }
            }
            // The cast is unchecked, so T has to be MeshSearchNodeList or a supertype of it.
            job.data = searchNodeList as T
        }
        callback.onResult(job)
    }
}
