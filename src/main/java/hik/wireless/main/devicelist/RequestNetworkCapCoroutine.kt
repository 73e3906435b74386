package hik.wireless.main.devicelist

import acap.util.AsyncResult
import app.core.AppManager
import com.blankj.utilcode.util.LogUtils

/**
 * 获取设备网络能力
 */
suspend fun requestNetworkCapCoroutine(capResult: AsyncResult<Any>) {
    capResult.result = AppManager.instance.routerApi.getNetworkCap()
    // Only a null result counts as failure; then the API's last error code is reported.
    if (capResult.result != null) {
        capResult.code = 0
    } else {
        capResult.code = AppManager.instance.routerApi.getLastErrorCode()
        LogUtils.d("requestNetworkCap data is null code --> ${capResult.code}")
    }
}
