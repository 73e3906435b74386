/*
 * Reads the router's Wi-Fi configuration through IRemoteDevApi and updates each 2.4 and 5.8 BSS
 * entry with the switch, SSID, hidden flag, band-blend flag, security mode and password from
 * wifiBean. It then sends the whole configuration back. runInBackground does the read, edit and
 * write in order, and the write is skipped unless the read ended with code 0. Both replies are
 * reduced to AsyncResult codes, with 0 meaning success. The final code goes into the inherited
 * result, and onComplete passes it to the listener.
 */
package app.cloud.device

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.TaskCallback
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.WifiParaCfg

/**
 * 保存{SSID及密码，双频}
 */
class WifiConfigSaveTask(
    private val wifiBean: RouterWifiBean,
    private val listener: ResultListener<Int>
) : TaskCallback<Int>() {

    /**
     * Every branch below sets result.code, including the outer catch, which sets -1.
     */
    override fun runInBackground() {
        // action 1. fetch data
        try {
            // The configuration is read first, so fields this task does not touch are written back
            // as the device reported them.
            val r0 = CloudRequest.createServiceClass(IRemoteDevApi::class.java).getWifiCfg()

            val resp0 = r0.execute()
            // Holds the read outcome: code (0 on success), the parsed WifiParaCfg in data, and
            // errorCode in payload.
            val r0_ar = AsyncResult<Any>()
            if (resp0 == null) {
                r0_ar.code = -1
            } else if (resp0.code() != 200) {
                // A non-200 HTTP status, such as 500, is converted by ErrorTipHelper.mapErrorCode.
                r0_ar.code = ErrorTipHelper.mapErrorCode(resp0.code())
            } else {
                val body0 = resp0.body()
                if (body0 == null) {
                    r0_ar.code = -1
                } else {
                    // A body code of 0 still allows data to be an error object, which is checked
                    // below.
                    if (body0.code == 0) {
                        try {
                            // the configuration contains the Wi-Fi keys, so only its size is logged
                            LogUtils.d("*** respBody.data length = ${body0.data?.length}")
                            // A null or empty data string gives null here, which sends the flow to
                            // the JsonFailBody branch.
                            r0_ar.data = GsonUtils.fromJson(body0.data, WifiParaCfg::class.java)
                            if (r0_ar.data == null) {
                                // deal with none json data
                                val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                // statusCode 1 becomes success (0), and any other statusCode is
                                // kept, so statusCode 3 gives code 3.
                                r0_ar.code = if (failBody.statusCode == 1) {
                                    0
                                } else {
                                    failBody.statusCode
                                }

                                // get error code from json data
                                r0_ar.payload = failBody.errorCode
                            } else {
                                // deal with json data
                                if (body0.data.contains("requestURL") && body0.data.contains("statusCode")) {
                                    // Gson skips unknown fields, so an error reply can parse into
                                    // WifiParaCfg; the requestURL and statusCode keys tell it
                                    // apart from real data.
                                    val failBody =
                                        GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                    r0_ar.code = if (failBody.statusCode == 1) {
                                        0
                                    } else {
                                        failBody.statusCode
                                    }
                                    r0_ar.payload = failBody.errorCode
                                } else {
                                    // This is the only success path of the read.
                                    r0_ar.code = 0
                                }
                            }

                        } catch (e: Exception) {
                            // If parsing fails, the text is read as JsonFailBody and its errorCode
                            // is used; if that also fails, the code is -1.
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            try {
                                // deal with none json data
                                val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                r0_ar.code = failBody.errorCode
                            } catch (e1: Exception) {
                                r0_ar.code = -1
                            }
                        }
                    } else {
                        // A non-zero body code is mapped the same way as an HTTP status.
                        r0_ar.code = ErrorTipHelper.mapErrorCode(body0.code)
                    }
                }
            }

            // A failed read is reported as is, and no write is made.
            if (r0_ar.code != 0) {
                result.code = r0_ar.code
            } else {
                // action 2. modify data
                val wifiParaCfg = r0_ar.data as WifiParaCfg

                // Only entries with freqBandFlag 0 or 1 change; any other entry is sent back
                // unchanged.
                for (bean in wifiParaCfg.BssParaCfg) {
                    if (bean.freqBandFlag == 0) { // 2.4
                        // The 2.4 entry takes the *24 fields, while doubleBand is the same value
                        // for both bands.
                        bean.ssidSwitch = wifiBean.enable24
                        bean.ssid = wifiBean.ssid24
                        bean.hideSsid = wifiBean.hideSsid24
                        bean.doubleBandBlend = wifiBean.doubleBand
                        // An empty password forces "none" whatever secMode24 says, and the
                        // existing WPAPSK object is left as it was.
                        if (wifiBean.psw24.isEmpty()) {
                            bean.wirelessSecurity.securityMode = "none"
                        } else {
                            // map the security mode index to the device's mode name
                            bean.wirelessSecurity.securityMode = when (wifiBean.secMode24) {
                                1 -> "WPA-PSK"
                                2 -> "WPA2-PSK"
                                3 -> "WPA/WPA2-PSK"
                                // For example, secMode24 = 2 gives "WPA2-PSK", while 0 or 5 gives
                                // "none" even though a password is set.
                                4 -> "WPA2-PSK/WPA3-SAE"
                                else -> "none"
                            }

                            // A new WPAPSK object replaces the reported one, with AES and ascii
                            // fixed. sharedKeyLength is String.length in UTF-16 units, so
                            // "abc12345" gives 8. Fields not set here keep WPAPSKBean's defaults.
                            bean.wirelessSecurity.WPAPSK = WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean().apply {
                                algorithmType = "AES"
                                sharedKeyType = "ascii"
                                sharedKey = wifiBean.psw24
                                sharedKeyLength = wifiBean.psw24.length
                            }
                        }

                    } else if (bean.freqBandFlag == 1) { // 5.8
                        // The 5.8 entry uses the *58 fields and the same shared doubleBand value.
                        bean.ssidSwitch = wifiBean.enable58
                        bean.ssid = wifiBean.ssid58
                        bean.hideSsid = wifiBean.hideSsid58
                        bean.doubleBandBlend = wifiBean.doubleBand
                        // As on 2.4, an empty psw58 forces "none" and keeps the old WPAPSK.
                        if (wifiBean.psw58.isEmpty()) {
                            bean.wirelessSecurity.securityMode = "none"
                        } else {
                            // map the security mode index to the device's mode name
                            bean.wirelessSecurity.securityMode = when (wifiBean.secMode58) {
                                1 -> "WPA-PSK"
                                2 -> "WPA2-PSK"
                                3 -> "WPA/WPA2-PSK"
                                4 -> "WPA2-PSK/WPA3-SAE"
                                else -> "none"
                            }

                            // The 5.8 key object is built the same way, with its length taken from
                            // psw58.
                            bean.wirelessSecurity.WPAPSK = WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean().apply {
                                algorithmType = "AES"
                                sharedKeyType = "ascii"
                                sharedKey = wifiBean.psw58
                                sharedKeyLength = wifiBean.psw58.length
                            }
                        }
                    }
                }

                // action 3. update data
                val r1Body = RequestBodies.objectJsonBody(wifiParaCfg)
                // The whole edited configuration, including both bands, is sent as one JSON body.
                val r1 =
                    CloudRequest.createServiceClass(IRemoteDevApi::class.java).setWifiCfg(r1Body)
                val resp1 = r1.execute()
                // The write reply goes through the same checks as the read, but it is parsed as
                // JsonFailBody.
                val r1_ar = AsyncResult<Any>()
                if (resp1 == null) {
                    r1_ar.code = -1
                } else if (resp1.code() != 200) {
                    r1_ar.code = ErrorTipHelper.mapErrorCode(resp1.code())
                } else {
                    val body0 = resp1.body()
                    if (body0 == null) {
                        r1_ar.code = -1
                    } else {
                        if (body0.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body0.data}")
                                r1_ar.data = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                if (r1_ar.data == null) {
                                    // deal with none json data
                                    val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                    // As in the read, statusCode 1 maps to 0, and any other status
                                    // becomes the code.
                                    r1_ar.code = if (failBody.statusCode == 1) {
                                        0
                                    } else {
                                        failBody.statusCode
                                    }

                                    // get error code from json data
                                    r1_ar.payload = failBody.errorCode
                                } else {
                                    // deal with json data
                                    if (body0.data.contains("requestURL") && body0.data.contains("statusCode")) {
                                        // The same requestURL/statusCode key test separates an
                                        // error object from a plain reply.
                                        val failBody =
                                            GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                        r1_ar.code = if (failBody.statusCode == 1) {
                                            0
                                        } else {
                                            failBody.statusCode
                                        }
                                        r1_ar.payload = failBody.errorCode
                                    } else {
                                        r1_ar.code = 0
                                    }
                                }

                            } catch (e: Exception) {
                                // On a parse failure, errorCode from a second parse is used, or -1
                                // if that also fails.
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // deal with none json data
                                    val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                    r1_ar.code = failBody.errorCode
                                } catch (e1: Exception) {
                                    r1_ar.code = -1
                                }
                            }
                        } else {
                            r1_ar.code = ErrorTipHelper.mapErrorCode(body0.code)
                        }
                    }
                }
                // Only the write outcome passes through ResultMapper.map; a read failure code is
                // stored directly.
                result.code = ResultMapper.map(r1_ar)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions from either request, the parsing or the edit all end as code -1.
            result.code = -1
        }
    }

    /**
     * Reports the result set by runInBackground, so it must run after that method.
     */
    override fun onComplete() {
        listener.onResult(result)
    }

}
