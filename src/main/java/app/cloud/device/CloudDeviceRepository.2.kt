package app.cloud.device

import app.core.RouterAsyncApi
import acap.util.AsyncResult
import acap.util.AsyncRunner
import app.router.core.util.JsonConverter
import acap.util.ResultListener
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.FormatStatus
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.TermLorraTixCfg
import hik.wireless.baseapi.entity.WifiQuality
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Remote calls that fetch device, disk, Wi-Fi, parent-control, radio and port information,
// and turn their failures into error codes.
class CloudDeviceRepository : RouterAsyncApi {

    /**
     * Fetches DeviceInfo as XML from the cloud. The listener receives code 0 on success, otherwise
     * a mapped or device-supplied code.
     */
    override fun fetchDeviceInfo(callBack: ResultListener<DeviceInfo>) {
        // A new service instance is created on every call, and nothing here is cached between
        // requests.
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getDeviceInfo().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                LogUtils.d("**** getDeviceInfo onFailure ")
                val result = AsyncResult<DeviceInfo>()
                // Transport failures (no reply at all) get their code from the exception. data is
                // never set on this path.
                result.code = getErrorCodeFromException(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<DeviceInfo>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        // A 200 with an empty or unparsable envelope gives -1 and leaves data
                        // unset.
                        result.code = -1
                    } else {
                        // Only respBody.code 0 means the reply carries device data in
                        // respBody.data. Any other value is mapped below without touching data.
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = XmlUtils.fromXml(respBody.data, DeviceInfo::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        // A parsed DeviceInfo alone does not mean success: a body
                                        // holding both "requestURL" and "statusCode" is read as a
                                        // status reply, and its statusCode decides. statusCode 1
                                        // becomes code 0, and any other value is passed through
                                        // (statusCode 4 gives code 4).
                                        if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                    } else result.code = 0
                                } else {
                                    // The parser returned null instead of throwing, so the same
                                    // text is read as a status reply. A null XmlFailBody here
                                    // throws and lands in the catch below.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // Parsing as DeviceInfo threw, so the text is tried once more
                                    // as a status reply. If that also fails, the code falls back
                                    // to -1.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    // In this fallback, statusCode is copied as-is, with no
                                    // mapping of 1 to 0. So a status reply that reaches this
                                    // branch with statusCode 1 reports code 1.
                                    result.code = xEntity.statusCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    // Only HTTP 200 counts. Every other status, 2xx included, goes through the
                    // same mapper as a non-zero respBody.code.
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Every path ends here, so the listener gets exactly one result per request. On
                // error paths data may still hold the parsed object.
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends id to the HDD format-status endpoint and parses the reply as FormatStatus. Success and
     * error codes follow the same rules as fetchDeviceInfo.
     */
    override fun formatDisk(id: String, callBack: ResultListener<FormatStatus>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getHddFormatStatus(id).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, throwable: Throwable) {
                val result = AsyncResult<FormatStatus>()
                result.code = getErrorCodeFromException(throwable)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                LogUtils.i("getHddFormatStatus===$response")
                val result = AsyncResult<FormatStatus>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = XmlUtils.fromXml(respBody.data, FormatStatus::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                    } else result.code = 0
                                } else {
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    // Null parse result: the status reply decides, with statusCode
                                    // 1 mapped to 0.
                                    if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // As in the other XML fallbacks, statusCode is taken unchanged
                                    // here.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    result.code = xEntity.statusCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Unlike the other fetches, this one runs as a WifiQualityTask on AsyncRunner instead of a
     * queued Retrofit call.
     */
    override fun fetchWifiQuality(callBack: ResultListener<WifiQuality>) {
        AsyncRunner.execute(WifiQualityTask(callBack))
    }

    /**
     * Fetches the parent-control settings for one terminal by mac. The reply is JSON, parsed as
     * TermLorraTixCfg.
     */
    override fun fetchTermLorraTix(mac: String, callBack: ResultListener<TermLorraTixCfg>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getLorraTixOneDev(mac).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<TermLorraTixCfg>()
                result.code = getErrorCodeFromException(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<TermLorraTixCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = JsonConverter.fromJson(respBody.data, TermLorraTixCfg::class.java)
                                if (result.data != null) {
                                    // Same rule as the XML paths: the markers "requestURL" and
                                    // "statusCode" mark a status reply even when the target type
                                    // parsed.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val jEntity: JsonFailBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                        // payload carries the reply's errorCode next to the mapped
                                        // code, including when statusCode 1 has turned code into
                                        // 0.
                                        result.payload = jEntity.errorCode
                                    } else result.code = 0
                                } else {
                                    // JSON null parse: statusCode decides the code, and errorCode
                                    // goes to payload.
                                    val jEntity: JsonFailBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                    result.payload = jEntity.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    val jEntity: JsonFailBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    // The JSON fallback takes errorCode, not statusCode, as the
                                    // result code. So this branch and the XML fallback read
                                    // different fields.
                                    result.code = jEntity.errorCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Fetches AP radio parameters as JSON. Its codes follow the same rules as fetchTermLorraTix.
     */
    override fun fetchApRfParaCfg(callBack: ResultListener<ApRfParaCfg>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getApRfPara().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<ApRfParaCfg>()
                result.code = getErrorCodeFromException(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<ApRfParaCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = JsonConverter.fromJson(respBody.data, ApRfParaCfg::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val jEntity: JsonFailBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                        result.payload = jEntity.errorCode
                                    } else result.code = 0
                                } else {
                                    val jEntity: JsonFailBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                    result.payload = jEntity.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    val jEntity: JsonFailBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    // errorCode, not statusCode, becomes the code when the target
                                    // parse threw.
                                    result.code = jEntity.errorCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Fetches the working state of all ports as XML, parsed as PortWorkStateList.
     */
    override fun fetchPortWorkStates(callBack: ResultListener<PortWorkStateList>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getAllPortStatus().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<PortWorkStateList>()
                result.code = getErrorCodeFromException(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<PortWorkStateList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = XmlUtils.fromXml(respBody.data, PortWorkStateList::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                    } else result.code = 0
                                } else {
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // statusCode is taken unchanged, so 1 is not mapped to 0 on
                                    // this path.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    result.code = xEntity.statusCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }
}
