/*
 * Fetches the router's Wi-Fi configuration through the cloud device API and flattens it into a
 * RouterWifiBean for the listener. runInBackground makes one blocking call and reduces the reply
 * to a status code in an AsyncResult. It stops with that code when it is non-zero; otherwise it
 * copies the band entries into the bean, flag 0 into the ...24 fields and flag 1 into the ...58
 * fields. onComplete then passes the inherited result, filled by runInBackground, to the listener,
 * so it has to run after it.
 */
package app.cloud.device

import com.blankj.utilcode.util.LogUtils

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.ResultListener
import acap.util.TaskCallback

import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.WifiParaCfg

import retrofit2.Response

class RouterWifiTask(private val listener: ResultListener<RouterWifiBean>) :
    TaskCallback<RouterWifiBean>() {
    public override fun runInBackground() {
        try {
            val wifiBean = RouterWifiBean()
            val reqApi = CloudRequest.createServiceClass<IRemoteDevApi>(
                IRemoteDevApi::class.java
            )
            val wifiCfgCall = reqApi.getWifiCfg()
            // execute() blocks until the reply arrives; a null reply is treated as failure -1.
            val response: Response<DevResponse>? = wifiCfgCall.execute()
            val asyncResult = AsyncResult<WifiParaCfg>()
            // Each failure step leaves a non-zero code. No reply or an empty body gives -1, while
            // a non-200 HTTP status or a non-zero envelope code goes through
            // ErrorTipHelper.mapErrorCode.
            if (response == null) {
                asyncResult.code = -1
            } else if (response.code() == 200) {
                val respBody = response.body()
                if (respBody == null) {
                    asyncResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        // The payload holds the Wi-Fi shared keys, so it is not written to the log
                        LogUtils.d("*** respBody received")
                        asyncResult.data = GsonUtils.fromJson(respBody.data, WifiParaCfg::class.java)
                        if (asyncResult.data != null) {
                            // A parsed body that still carries requestURL and statusCode is a device failure reply
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 is read as success, so a fail body with statusCode
                                // 1 gives code 0, and any other value, for example 4, becomes the
                                // code itself; errorCode goes to payload either way.
                                asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                asyncResult.payload = failBody.errorCode
                            } else {
                                asyncResult.code = 0
                            }
                        } else {
                            // A payload that does not parse to WifiParaCfg is read as a fail body
                            // instead.
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            asyncResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e)
                        // If parsing throws, the code falls back to the fail body's errorCode, or
                        // stays -1 when that parse throws too.
                        var errorCode = -1
                        try {
                            errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            asyncResult.code = errorCode
                        } catch (e2: Exception) {
                            asyncResult.code = errorCode
                        }
                    }
                } else {
                    asyncResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                asyncResult.code = ErrorTipHelper.mapErrorCode(response.code())
            }
            // Only code 0 goes on to build the bean; any other code is returned with result.data
            // left unset here.
            if (asyncResult.code != 0) {
                result.code = asyncResult.code
                return
            }
            // The cast throws when the data is null, as after a statusCode-1 fail body, and the
            // outer catch then sets -1.
            val setting = asyncResult.data as WifiParaCfg
            for (bss in setting.BssParaCfg) {
                // Entries whose flag is neither 0 nor 1 are skipped, and doubleBand is taken from
                // whichever matching entry comes last.
                if (bss.freqBandFlag == 0) {
                    wifiBean.doubleBand = bss.doubleBandBlend
                    wifiBean.enable24 = bss.ssidSwitch
                    wifiBean.hideSsid24 = bss.hideSsid
                    val securityMode = bss.wirelessSecurity.securityMode
                    val psw =
                        if (securityMode == "none") "" else bss.wirelessSecurity.WPAPSK.sharedKey
                    wifiBean.psw24 = psw
                    wifiBean.ssid24 = bss.ssid
                    // Mode strings map to 0 through 4, so WPA2-PSK gives 2; an unknown string
                    // falls to 0, the same as none.
                    wifiBean.secMode24 = when (securityMode) {
                        "none" -> 0
                        "WPA-PSK" -> 1
                        "WPA2-PSK" -> 2
                        "WPA/WPA2-PSK" -> 3
                        "WPA2-PSK/WPA3-SAE" -> 4
                        else -> 0
                    }
                } else if (bss.freqBandFlag == 1) {
                    wifiBean.doubleBand = bss.doubleBandBlend
                    wifiBean.enable58 = bss.ssidSwitch
                    wifiBean.hideSsid58 = bss.hideSsid
                    val securityMode = bss.wirelessSecurity.securityMode
                    val psw =
                        if (securityMode == "none") "" else bss.wirelessSecurity.WPAPSK.sharedKey
                    wifiBean.psw58 = psw
                    wifiBean.ssid58 = bss.ssid
                    wifiBean.secMode58 = when (securityMode) {
                        "none" -> 0
                        "WPA-PSK" -> 1
                        "WPA2-PSK" -> 2
                        "WPA/WPA2-PSK" -> 3
                        "WPA2-PSK/WPA3-SAE" -> 4
                        else -> 0
                    }
                }
            }
            result.data = wifiBean
            result.code = asyncResult.code
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception escaping the steps above, including one from execute(), ends with code
            // -1.
            result.code = -1
        }
    }

    public override fun onComplete() {
        // Passes on whatever code and data runInBackground left in the shared result.
        listener.onResult(result)
    }
}
