/*
 * Wraps version-check replies so a code-19 answer triggers one delayed re-fetch before the
 * caller's listener hears anything.
 */
package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.RouterVersionInfo
import hik.wireless.baseapi.entity.FirmwareVerInfo as RouterVersionBean
import kotlinx.coroutines.launch

/**
 * 返回码为 19 时稍候重新拉取版本信息，否则直接回调结果
 */
class VersionCheckResultHandler(
    private val api: TDRouterApi,
    private val target: AsyncResult<Any?>,
    private val listener: ResultListener<Any?>,
    private val versionBean: RouterVersionBean,
) : ResultListener<RouterVersionInfo> {

    override fun onResult(result: AsyncResult<RouterVersionInfo>) {
        if (result.code == 19) {
            // The retry runs in the api's scope and reports through RouterVersionCallback, not
            // this handler, so a second 19 reaches the listener unchanged instead of looping.
            api.getScope().launch {
                versionCheckFetch(RouterVersionCallback(target, listener, versionBean))
            }
        } else {
            // Other codes go through the same conversion at once.
            RouterVersionCallback(target, listener, versionBean).onResult(result)
        }
    }
}
