/*
 * Turns a UserGroup reply into the caller's type T with toMeshUserGroup. A non-zero code is
 * forwarded at once and leaves job.data unchanged.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.UserGroup

class UserGroupConvertCallback<T>(
    private val job: AsyncResult<T>,
    private val callback: ResultListener<T>,
) : ResultListener<UserGroup> {

    override fun onResult(result: AsyncResult<UserGroup>) {
        job.code = result.code
        if (job.code != 0) {
            callback.onResult(job)
            return
        }

        // Code 0 is taken to mean data is present; the unchecked cast means T must match what
        // toMeshUserGroup returns.
        job.data = RouterDataConverter.instance.toMeshUserGroup(result.data!!) as T
        callback.onResult(job)
    }
}
