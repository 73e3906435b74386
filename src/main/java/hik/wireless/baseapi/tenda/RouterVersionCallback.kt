/*
 * Turns a router version reply into the caller's result, with the supplied FirmwareVerInfo as
 * data.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.RouterVersionInfo
import hik.wireless.baseapi.entity.FirmwareVerInfo as RouterVersionBean

class RouterVersionCallback(
    private val target: AsyncResult<Any?>,
    private val listener: ResultListener<Any?>,
    private val versionBean: RouterVersionBean,
) : ResultListener<RouterVersionInfo> {

    override fun onResult(result: AsyncResult<RouterVersionInfo>) {
        target.code = result.code
        // Any non-null reply, whatever its code, clears latestVersion; with null data the flag
        // keeps its prior value.
        if (result.data != null) {
            versionBean.versionInfo.latestVersion = false
        }
        // Data is set even when the code signals failure, so the listener always receives
        // versionBean.
        target.data = versionBean
        listener.onResult(target)
    }
}
