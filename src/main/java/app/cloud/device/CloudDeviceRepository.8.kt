package app.cloud.device

import app.core.RouterAsyncApi
import acap.util.AsyncResult
import app.router.core.util.JsonBodyParser
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.DeviceCap
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.LedLightCfg
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WanInfoList
import hik.wireless.baseapi.entity.WorkMode
import hik.wireless.baseapi.entity.XmlFailBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Cloud-side RouterAsyncApi. Each method sends one IRemoteDevApi request and reports through the
 * callback with a code where 0 means success. Checks run in this order: a non-200 HTTP status,
 * then a missing body, then a non-zero envelope code, then the payload itself.
 */
class CloudDeviceRepository : RouterAsyncApi {

    override fun fetchWanInfoList(callBack: ResultListener<List<WanInfo>>) {
        // One result per request, shared by both callbacks. Retrofit invokes exactly one of
        // onFailure or onResponse per call, so onResult fires once.
        val result = AsyncResult<List<WanInfo>>()
        // createServiceClass is called again for every request.
        val wanInfoListCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        wanInfoListCall.getWanInfoList().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // The request got no HTTP reply, so toErrorCode maps the throwable and data stays
                // unset.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<WanInfoList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        // A 200 with no body gets -1, the same code used when the body cannot be
                        // read in either shape.
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = XmlUtils.fromXml(respBody.data, WanInfoList::class.java)
                            // parsed is a staging result. Its data reaches the caller only through
                            // the wanList copy after the code check.
                            parsed.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                // The same text is read again in the status shape. For example,
                                // statusCode 4 is reported as code 4.
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 stands for success
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            // This fallback takes statusCode as it is, so a status of 1 is
                            // reported as 1 here and is not turned into 0 as in the branch above.
                            // If the body cannot be read as XmlFailBody either, the code is -1.
                            parsed.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        // A non-zero envelope code goes through CloudErrorCode.convert, the same
                        // converter used below for HTTP statuses.
                        parsed.code = CloudErrorCode.convert(respBody.code)
                    }
                } else {
                    // Any HTTP status other than 200, including other 2xx codes, counts as
                    // failure. For example, 500 is reported as CloudErrorCode.convert(500).
                    parsed.code = CloudErrorCode.convert(response.code())
                }
                result.code = parsed.code
                // Failure codes are passed on, but no partial data is.
                if (parsed.code == 0) {
                    // wanList is copied out only on code 0, so every failure reaches the caller
                    // with data unset.
                    parsed.data?.let { result.data = it.wanList }
                }
                callBack.onResult(result)
            }
        })
    }

    override fun fetchDeviceCap(callBack: ResultListener<DeviceCap>) {

        val deviceCapCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        deviceCapCall.getSystemCap().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<DeviceCap>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                // A new result is built inside each callback, so nothing is shared between the two
                // paths.
                val result = AsyncResult<DeviceCap>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = XmlUtils.fromXml(respBody.data, DeviceCap::class.java)
                            // data is stored before the status check. A status reply that still
                            // parses as DeviceCap leaves that object in result.data while code is
                            // non-zero, so callers must check code before data.
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            result.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = CloudErrorCode.convert(respBody.code)
                    }
                } else {
                    result.code = CloudErrorCode.convert(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends the rebootDev request and parses the reply like the other methods.
     * ResultMapper.mapRebootResult alone decides the reported code, and result.data is never set,
     * so callers only get the code.
     */
    override fun fetchCount(callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val rebootDevCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        rebootDevCall.rebootDev().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                LogUtils.d(" onFailure${t.printStackTrace()}")
                LogUtils.d(" onFailure" + t.message)
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<XmlFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            // The reply is itself read as XmlFailBody. If it parses and lacks the
                            // requestURL/statusCode pair, code is 0 without looking at its fields.
                            val data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            parsed.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 stands for success
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            parsed.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = CloudErrorCode.convert(respBody.code)
                    }
                } else {
                    parsed.code = CloudErrorCode.convert(response.code())
                }
                // Only the mapped code reaches the caller; the parsed XmlFailBody is dropped.
                result.code = ResultMapper.mapRebootResult(parsed)
                callBack.onResult(result)
            }
        })
    }

    override fun setMeshUserGroup(userGrp: MeshUserGroup, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        // The group is turned into a JSON request body before the call is created.
        val body = RequestBodies.objectJsonBody(userGrp)
        val setUserGrpCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        setUserGrpCall.setMeshUserGroup(body).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            // The reply is itself read as JsonFailBody. If it parses and lacks the
                            // requestURL/statusCode pair, code is 0 without looking at its fields.
                            val data = JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java)
                            parsed.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                // errorCode travels with parsed into mapMeshResult along with
                                // code.
                                parsed.errorCode = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            // In the JSON fallback the code comes from errorCode, not statusCode.
                            // It is -1 when the body cannot be read as JsonFailBody either.
                            parsed.code = try {
                                JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = CloudErrorCode.convert(respBody.code)
                    }
                } else {
                    parsed.code = CloudErrorCode.convert(response.code())
                }
                // Only the mapped code reaches the caller; the parsed JsonFailBody is dropped.
                result.code = ResultMapper.mapMeshResult(parsed)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchLedLightCfg(callBack: ResultListener<LedLightCfg>) {
        val ledCfgCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        ledCfgCall.getLedLightCfg().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<LedLightCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<LedLightCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = JsonBodyParser.fromJson(respBody.data, LedLightCfg::class.java)
                            // As with the other JSON reads, data is kept even when the status
                            // branch below sets a non-zero code.
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                // The text is read as JsonFailBody because data is null or the
                                // text is a status reply. errorCode is copied along with the code.
                                val failBody = JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            result.code = try {
                                JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = CloudErrorCode.convert(respBody.code)
                    }
                } else {
                    result.code = CloudErrorCode.convert(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    override fun fetchMeshUserGroup(callBack: ResultListener<MeshUserGroup>) {
        val meshUserCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        meshUserCall.getMeshUserGroup().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<MeshUserGroup>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<MeshUserGroup>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = JsonBodyParser.fromJson(respBody.data, MeshUserGroup::class.java)
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            result.code = try {
                                JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = CloudErrorCode.convert(respBody.code)
                    }
                } else {
                    result.code = CloudErrorCode.convert(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    override fun fetchWorkMode(callBack: ResultListener<WorkMode>) {
        val workModeCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        workModeCall.getWorkMode().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<WorkMode>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<WorkMode>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = JsonBodyParser.fromJson(respBody.data, WorkMode::class.java)
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            result.code = try {
                                JsonBodyParser.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = CloudErrorCode.convert(respBody.code)
                    }
                } else {
                    result.code = CloudErrorCode.convert(response.code())
                }
                callBack.onResult(result)
            }
        })
    }
}
