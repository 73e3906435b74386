/*
 * Holds a coroutine helper that pauses first, then requests router update info with the given
 * callback.
 */
package hik.wireless.baseapi.tenda

import app.router.config.RequestDispatcher
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.router.RouterVersionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 等待 500ms 后拉取路由器版本信息 */
suspend fun versionCheckFetch(callback: ResultListener<RouterVersionInfo>) {
    // The 500ms wait runs on Dispatchers.Default; the request is then issued back in the caller's
    // coroutine context.
    withContext(Dispatchers.Default) {
        versionCheckPause500Retry()
    }

    RequestDispatcher.getInstance().getUpdateInfo2(callback)
}
