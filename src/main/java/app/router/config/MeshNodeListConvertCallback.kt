/*
 * Converts a MeshNodeList reply with toHcMeshNodeList when the code is 0. In every case the
 * listener is called exactly once with the same job, and its data is untouched on failure.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.MeshNodeList

class MeshNodeListConvertCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<MeshNodeList> {

    override fun onResult(result: AsyncResult<MeshNodeList>) {
        job.code = result.code
        if (job.code == 0) {
            // The cast is unchecked, so T must match the converter's return type.
            job.data = RouterDataConverter.instance.toHcMeshNodeList(result.data!!) as T
        }
        callback.onResult(job)
    }
}
