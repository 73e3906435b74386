/*
 * Builds a FirmwareVerInfo in two stages: a SysBasicInfo response supplies the current software
 * version, then getUpdateInfo2 is asked for update info. While the update query answers with code
 * 19, it is sent again after a pause launched on api.getScope(), for at most four requests in all.
 * The fourth answer is passed on whatever its code. Every nested handler fills the same info
 * object and the caller's result object, and each path ends in a single callback call.
 */
package hik.wireless.baseapi.tenda

import app.router.config.RequestDispatcher
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.SysBasicInfo
import com.hikvision.router.network.net.bean.router.RouterVersionInfo
import hik.wireless.baseapi.entity.FirmwareVerInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Step 1: SysBasicInfo retrieved — get current firmware version.
 */
class CheckDevVersionBasicCallback(
    private val api: TDRouterApi,
    private val result: AsyncResult<FirmwareVerInfo>,
    private val callback: ResultListener<FirmwareVerInfo>
) : ResultListener<SysBasicInfo> {

    override fun onResult(ret: AsyncResult<SysBasicInfo>) {
        val code = ret.code
        // Any non-zero SysBasicInfo code ends the check at once: the caller gets that code with
        // result.data untouched, and no update query is made.
        if (code != 0) {
            result.code = code
            callback.onResult(result)
            return
        }
        // info and bean are captured by every nested handler below, so all retries fill these same
        // objects.
        val info = FirmwareVerInfo()
        val bean = FirmwareVerInfo.FirmwareVersionBean()
        info.versionInfo = bean
        // latestVersion starts true and is cleared only when an update-info response carries data,
        // so a response with null data reads as up to date.
        bean.latestVersion = true
        // product.soft_ver is read only after the code has been checked for 0.
        bean.softwareVersion = ret.data.product.soft_ver

        // Next: query the update info; on code 19 wait on the IO dispatcher and ask again
        RequestDispatcher.getInstance().getUpdateInfo2(object :
            ResultListener<RouterVersionInfo> {
            override fun onResult(ret: AsyncResult<RouterVersionInfo>) {
                val code = ret.code
                // Code 19 is the only code that leads to another request; any other code, 0
                // included, ends the chain here.
                if (code == 19) {
                    // The coroutine runs on api.getScope(), and withContext finishes
                    // the 500 ms pause before the next request is issued.
                    api.getScope().launch {
                        withContext(Dispatchers.IO) {
                            versionCheckPause500()
                        }
                        RequestDispatcher.getInstance().getUpdateInfo2(object : ResultListener<RouterVersionInfo> {
                            override fun onResult(ret: AsyncResult<RouterVersionInfo>) {
                                val code = ret.code
                                // Second retry; a 1500 ms pause runs before the third request.
                                if (code == 19) {
                                    api.getScope().launch {
                                        withContext(Dispatchers.IO) {
                                            versionCheckPause1500()
                                        }
                                        RequestDispatcher.getInstance().getUpdateInfo2(object : ResultListener<RouterVersionInfo> {
                                            override fun onResult(ret: AsyncResult<RouterVersionInfo>) {
                                                val code = ret.code
                                                // Third and last retry; a 1500 ms pause
                                                // runs before the fourth request.
                                                if (code == 19) {
                                                    api.getScope().launch {
                                                        withContext(Dispatchers.IO) {
                                                            versionCheckPause1500Retry()
                                                        }
                                                        RequestDispatcher.getInstance().getUpdateInfo2(object : ResultListener<RouterVersionInfo> {
                                                            override fun onResult(ret: AsyncResult<RouterVersionInfo>) {
                                                                // The fourth response is final: even code 19 is
                                                                // passed to the caller as it is, together with the
                                                                // version info built so far.
                                                                result.code = ret.code
                                                                if (ret.data != null) {
                                                                    info.versionInfo.latestVersion = false
                                                                }
                                                                result.data = info
                                                                callback.onResult(result)
                                                            }
                                                        })
                                                    }
                                                    return
                                                }
                                                result.code = code
                                                if (ret.data != null) {
                                                    info.versionInfo.latestVersion = false
                                                }
                                                result.data = info
                                                callback.onResult(result)
                                            }
                                        })
                                    }
                                    return
                                }
                                result.code = code
                                if (ret.data != null) {
                                    info.versionInfo.latestVersion = false
                                }
                                result.data = info
                                callback.onResult(result)
                            }
                        })
                    }
                    // Without this return the handler would fall through and answer the caller now
                    // with code 19, and then again when the relaunched request answers.
                    return
                }
                // Worked case: code 0 with update data gives result.code 0 and latestVersion
                // false, while code 0 with null data keeps latestVersion true.
                result.code = code
                if (ret.data != null) {
                    info.versionInfo.latestVersion = false
                }
                result.data = info
                callback.onResult(result)
            }
        })
    }
}
