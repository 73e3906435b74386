/*
 * Fills the passed result holder with the router's network capability. Code is 0 when data
 * arrives; otherwise it is whatever saveConfig returns, which is called and logged only on that
 * path.
 */
package hik.wireless.main.devicelist

import acap.util.AsyncResult
import app.core.AppManager
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.bridge.NetworkCap

/**
 * 获取设备网络能力
 */
suspend fun requestNetworkCapCoroutine(capResult: AsyncResult<NetworkCap>) {
    capResult.data = AppManager.instance.routerApi.getNetworkCap()
    if (capResult.data != null) {
        capResult.code = 0
    } else {
        capResult.code = AppManager.instance.routerApi.saveConfig()
        LogUtils.d("requestNetworkCap data is null code --> ${capResult.code}")
    }
}
