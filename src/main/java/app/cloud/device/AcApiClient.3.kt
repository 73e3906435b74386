package app.cloud.device

import app.core.AcController
import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.ApOneClickConnectionBody
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.ApTerminalInfo
import hik.wireless.baseapi.entity.acap.DeviceInfo

// AC API client: sends DHCP, IP, AP and wireless requests through the cloud
// and maps the device responses to result codes.
class AcApiClient : AcController {

    /**
     * Sends the DHCP config as JSON and returns 0 on success, -1 on transport or empty-body
     * failure, or a device or converted error code otherwise.
     */
    override fun setDhcpServerCfg(cfg: DHCPServerParamCfg): Int {
        val body = RequestBodies.objectJsonBody(cfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.setDHCPServerCfg(body).execute()
        // Only HTTP 200 reaches parsing. Any other status, including other 2xx codes, returns -1.
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<JsonFailBody>()
            // A 200 with no body counts as failure (-1), not success.
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        // Here the payload is parsed as the fail body itself. Only a null parse or
                        // the requestURL/statusCode markers decide failure; any other payload
                        // counts as success.
                        result.data = GsonUtils.fromJson(data, JsonFailBody::class.java)
                        // A payload carrying requestURL and statusCode is the device's failure body
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            // statusCode 1 counts as success and becomes 0. Any other value, e.g.
                            // 4, is returned unchanged, so callers receive device status values
                            // alongside converter codes.
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        // When the payload can't be parsed, the errorCode of a JSON fail body is
                        // tried next. If that parse throws too, the result is -1.
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    // A non-zero cloud code is translated by ErrorCodeConverter rather than
                    // returned as is.
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            return result.code
        }
        return -1
    }

    override fun setOneClickConnection(apMac: String, ssid: String): Int {
        // With no enabled Wi-Fi config the method returns -1 without sending any request.
        val cfg = filterEnabledWifiCfg()
        if (cfg != null) {
            val linkCfg = ApOneClickConnectionBody()
            linkCfg.setOneClickConnection(ApOneClickConnectionBody.OneClickConnectionBean())
            linkCfg.getOneClickConnection().setApMac(apMac)
            linkCfg.getOneClickConnection().setConnectionInfo(ArrayList())
            for (bssCfg in cfg.BssParaCfg) {
                // Every entry with a matching ssid is added, so an SSID on both bands yields two
                // connection entries. If none match, an empty connection list is still sent.
                if (bssCfg.ssid == ssid) {
                    val info = ApOneClickConnectionBody.OneClickConnectionBean.ConnectionInfoBean()
                    // Flags other than 0 and 1 leave the RF band unset on that entry.
                    when (bssCfg.freqBandFlag) {
                        0 -> info.setRFBand("2.4GHz")
                        1 -> info.setRFBand("5GHz")
                    }
                    info.setSsidIndex(bssCfg.id)
                    linkCfg.getOneClickConnection().getConnectionInfo().add(info)
                }
            }
            val body = RequestBodies.objectJsonBody(linkCfg)
            val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            val response = api.setSmartLinkIPCByAC(body).execute()
            if (response.isSuccessful && response.code() == 200) {
                val respBody = response.body()
                val result = AsyncResult<JsonFailBody>()
                if (respBody == null) {
                    result.code = -1
                } else {
                    val code = respBody.code
                    if (code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = respBody.data
                            result.data = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorCodeConverter.convert(code)
                    }
                }
                return result.code
            }
        }
        return -1
    }

    /**
     * Returns the parsed DeviceInfo only when the final code is 0. Every failure path returns
     * null, so callers can't tell the causes apart.
     */
    override fun getDeviceInfo2(): DeviceInfo? {
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getDeviceInfo().execute()
        // Any successful HTTP status is accepted here, not only 200 as in the setters.
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<DeviceInfo>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = XmlUtils.fromXml(data, DeviceInfo::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            // The XML fail body supplies only statusCode, so errorCode is never
                            // set on this path.
                            val failBody = XmlUtils.fromXml(data, XmlFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        result.code = try {
                            // The XML fallback reads statusCode, while the JSON fallbacks read
                            // errorCode.
                            XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    /**
     * Same parse and mapping as the JSON setters, but the result is returned only when the code is
     * 0, otherwise null.
     */
    override fun getApRfParaCfg(ipAddr: String): ApRfParaCfg? {
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getApRfPara().execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<ApRfParaCfg>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = GsonUtils.fromJson(data, ApRfParaCfg::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    /**
     * The IP config is sent as an XML body with index passed to setLanIp. The reply is read as
     * XmlFailBody, and the same statusCode 1 to 0 mapping applies.
     */
    override fun setIpAddressCfg(index: Int, ipCfg: IPAddress): Int {
        val body = RequestBodies.objectXmlBody(ipCfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.setLanIp(index, body).execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<XmlFailBody>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = XmlUtils.fromXml(data, XmlFailBody::class.java)
                        // An XML reply that parses and lacks requestURL and statusCode counts as
                        // success.
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = XmlUtils.fromXml(data, XmlFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        result.code = try {
                            XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            return result.code
        }
        return -1
    }

    /**
     * Like getDeviceInfo2, any successful HTTP status is accepted, and null covers every failure.
     */
    override fun getApTerminalInfo(ipAddr: String): ApTerminalInfo? {
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getAPTerminalList().execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<ApTerminalInfo>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = GsonUtils.fromJson(data, ApTerminalInfo::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    override fun setApEnabled(ipAddr: String, enabled: Boolean): Int {
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).noticeDownloadPackage().execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<APGroupList>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        // The reply is parsed as APGroupList only to decide success. Just the code
                        // is returned, never the list.
                        result.data = GsonUtils.fromJson(data, APGroupList::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            return result.code
        }
        return -1
    }
}
