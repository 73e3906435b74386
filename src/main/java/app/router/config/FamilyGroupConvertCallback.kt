/*
 * Turns a FamilyGroup reply into the caller's type T through RouterDataConverter. A non-zero code
 * is forwarded at once, without touching job.data.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.FamilyGroup

class FamilyGroupConvertCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<FamilyGroup> {

    override fun onResult(result: AsyncResult<FamilyGroup>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }
        // Code 0 is taken to mean data is present, and the cast to T is unchecked, so T must match
        // what toMeshFamilyGroup returns.
        job.data = RouterDataConverter.instance.toMeshFamilyGroup(result.data!!) as T
        callback.onResult(job)
    }
}
