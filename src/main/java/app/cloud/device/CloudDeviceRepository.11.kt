package app.cloud.device

import app.core.RouterAsyncApi
import acap.util.AsyncResult
import acap.util.AsyncRunner
import app.core.util.JsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.HddList
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.LedLightCfg
import hik.wireless.baseapi.entity.NetworkCap
import hik.wireless.baseapi.entity.TermLorraTixCfg
import hik.wireless.baseapi.entity.TerminalCfg
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.XmlFailBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 通过云服务操作路由器的实现。
 */
class CloudDeviceRepository : RouterAsyncApi {

    /**
     * Sends a TerminalCfg through the cloud service and reports one Int code to callBack. The code
     * comes from the transport error, the HTTP status, the envelope code, or the device reply,
     * checked in that order.
     */
    override fun setTerminalCfg(devCfg: TerminalCfg, callBack: ResultListener<Int>) {
        val temp = AsyncResult<Int>()
        val body = RequestBodies.objectJsonBody(devCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setTerminalCfg(body).enqueue(
                object : Callback<DevResponse> {
                    // Retrofit ends each call in either onFailure or onResponse. Each path here
                    // calls onResult once, so the listener fires once per request.
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        temp.code = toErrorCode(t)
                        callBack.onResult(temp)
                    }

                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val result = AsyncResult<JsonFailBody>()
                        // Only an exact 200 leads to the body being read. Any other status is
                        // handled in the else branch below.
                        if (response.code() == 200) {
                            val respBody = response.body()
                            // -1 is the code left when nothing usable can be read: either the body
                            // is null, or the body and its fallback parse both fail.
                            var failCode = -1
                            if (respBody == null) {
                                result.code = -1
                            } else {
                                val code = respBody.code
                                // Code 0 in the envelope only means the reply reached the device
                                // stage. The device's own result is still read from respBody.data.
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        // result.data keeps the parsed body even when the code
                                        // ends as a failure, and ResultMapper.mapResult receives
                                        // both the data and the code.
                                        result.data = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (result.data != null) {
                                            // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                            if (respBody.data.contains("requestURL")) {
                                                // These checks are plain substring matches on the
                                                // raw reply text, so either word appearing anywhere
                                                // counts, including inside a field value.
                                                if (respBody.data.contains("statusCode")) {
                                                    val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                                    // statusCode 1 is the only value treated as success
                                                    // here. For example, statusCode 1 gives code 0,
                                                    // while statusCode 4 stays 4 and its errorCode is
                                                    // carried with it.
                                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    result.errorCode = failBody.errorCode
                                                } else {
                                                    result.code = 0
                                                }
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            // Reached only when the first parse gave null. If this
                                            // parse also gives null, the !! throws, and the catch
                                            // below ends with code -1.
                                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.errorCode = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                        // The outer exception covers both a failed parse and a
                                        // null hit by !!. This second attempt recovers only an
                                        // errorCode.
                                        try {
                                            // The JSON fallback takes errorCode, not statusCode.
                                            // If this parse fails or gives null as well, failCode
                                            // keeps its -1.
                                            failCode = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!.errorCode
                                            result.code = failCode
                                        } catch (e2: Exception) {
                                            result.code = failCode
                                        }
                                    }
                                } else {
                                    // A non-zero envelope code is converted directly, and
                                    // respBody.data is never parsed in that case.
                                    result.code = CloudErrorConverter.convert(code)
                                }
                            }
                        } else {
                            // Any HTTP status other than 200, including other 2xx values such as
                            // 204, goes to the converter as the raw HTTP status. The body is not
                            // read.
                            result.code = CloudErrorConverter.convert(response.code())
                        }
                        // Setter results are reduced to a single Int. Only what
                        // ResultMapper.mapResult returns reaches the caller, not the JsonFailBody
                        // or its errorCode.
                        temp.code = ResultMapper.mapResult(result)
                        callBack.onResult(temp)
                    }
                })
    }

    /**
     * Sends an LedLightCfg whose indicatorCfg.enable is the given flag. The reply is handled the
     * same way as in setTerminalCfg.
     */
    override fun setFeatureEnabled(enable: Boolean, callBack: ResultListener<Int>) {
        val temp = AsyncResult<Int>()
        val cfg = LedLightCfg().apply {
            indicatorCfg = LedLightCfg.IndicatorCfgBean().apply {
                // The left side is the bean's own enable field; the right side is the method
                // parameter it shadows.
                this.enable = enable
            }
        }
        // This body is built with JsonUtils.toJson and stringBody, whereas the other setters pass
        // their object to objectJsonBody.
        val body = RequestBodies.stringBody(JsonUtils.toJson(cfg))
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setLedLightCfg(body).enqueue(
                object : Callback<DevResponse> {
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        LogUtils.d(" onFailure = " + t.message)
                        temp.code = toErrorCode(t)
                        callBack.onResult(temp)
                    }

                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val result = AsyncResult<JsonFailBody>()
                        // Same flow as setTerminalCfg: null body gives -1, a non-zero envelope
                        // code or non-200 status is converted, and otherwise the device reply
                        // decides.
                        if (response.code() == 200) {
                            val respBody = response.body()
                            var failCode = -1
                            if (respBody == null) {
                                result.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        result.data = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (result.data != null) {
                                            // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                            if (respBody.data.contains("requestURL")) {
                                                if (respBody.data.contains("statusCode")) {
                                                    val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    result.errorCode = failBody.errorCode
                                                } else {
                                                    result.code = 0
                                                }
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.errorCode = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                        try {
                                            failCode = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!.errorCode
                                            result.code = failCode
                                        } catch (e2: Exception) {
                                            result.code = failCode
                                        }
                                    }
                                } else {
                                    result.code = CloudErrorConverter.convert(code)
                                }
                            }
                        } else {
                            result.code = CloudErrorConverter.convert(response.code())
                        }
                        temp.code = ResultMapper.mapResult(result)
                        callBack.onResult(temp)
                    }
                })
    }

    /**
     * Sends the parental-control settings to setLorraTixOneDev, with mac passed alongside the
     * body. Reply handling matches setTerminalCfg.
     */
    override fun setTermLorraTix(
        mac: String,
        lorraTix: TermLorraTixCfg,
        callBack: ResultListener<Int>
    ) {
        val temp = AsyncResult<Int>()
        val body = RequestBodies.objectJsonBody(lorraTix)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setLorraTixOneDev(mac, body).enqueue(
                object : Callback<DevResponse> {
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        temp.code = toErrorCode(t)
                        callBack.onResult(temp)
                    }

                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val result = AsyncResult<JsonFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            var failCode = -1
                            if (respBody == null) {
                                result.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        result.data = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (result.data != null) {
                                            // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                            if (respBody.data.contains("requestURL")) {
                                                if (respBody.data.contains("statusCode")) {
                                                    val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    result.errorCode = failBody.errorCode
                                                } else {
                                                    result.code = 0
                                                }
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.errorCode = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                        try {
                                            failCode = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!.errorCode
                                            result.code = failCode
                                        } catch (e2: Exception) {
                                            result.code = failCode
                                        }
                                    }
                                } else {
                                    result.code = CloudErrorConverter.convert(code)
                                }
                            }
                        } else {
                            result.code = CloudErrorConverter.convert(response.code())
                        }
                        temp.code = ResultMapper.mapResult(result)
                        callBack.onResult(temp)
                    }
                })
    }

    /**
     * Reads the network capability as XML. The listener gets the parsed NetworkCap together with a
     * code, not a mapped Int.
     */
    override fun fetchNetworkCap(callBack: ResultListener<NetworkCap>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getSystemNetworkCap()
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    val errResult = AsyncResult<NetworkCap>()
                    errResult.code = toErrorCode(t)
                    callBack.onResult(errResult)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    val result = AsyncResult<NetworkCap>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        var failCode = -1
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    // Success needs a body that parses into the target type. The
                                    // code is then 0, unless the text also holds both requestURL
                                    // and statusCode, in which case it is read again as
                                    // XmlFailBody.
                                    result.data = XmlUtils.fromXml(respBody.data, NetworkCap::class.java)
                                    if (result.data != null) {
                                        // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                        if (respBody.data.contains("requestURL")) {
                                            if (respBody.data.contains("statusCode")) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                                // The NetworkCap from the first parse stays in
                                                // result.data even when statusCode is not 1, so
                                                // callers have to go by the code, not by whether
                                                // data is non-null.
                                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        // Reached only when the target parse gave null. A null
                                        // here as well throws at !!, and the catch decides the
                                        // code.
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                        result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                    try {
                                        // The XML fallback takes statusCode and passes it on
                                        // unmapped, so a statusCode of 1 reaching this point is
                                        // reported as 1, not 0.
                                        failCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!.statusCode
                                        result.code = failCode
                                    } catch (e2: Exception) {
                                        result.code = failCode
                                    }
                                }
                            } else {
                                result.code = CloudErrorConverter.convert(code)
                            }
                        }
                    } else {
                        result.code = CloudErrorConverter.convert(response.code())
                    }
                    // Fetch results go to the listener as built, without passing through
                    // ResultMapper.
                    callBack.onResult(result)
                }
            })
    }

    /**
     * index is passed to getWanInfo unchanged. The reply follows the same XML rules as
     * fetchNetworkCap.
     */
    override fun fetchWanInfo(index: Int, callBack: ResultListener<WanInfo>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getWanInfo(index)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    val errResult = AsyncResult<WanInfo>()
                    errResult.code = toErrorCode(t)
                    callBack.onResult(errResult)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    val result = AsyncResult<WanInfo>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        var failCode = -1
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            // A non-zero envelope code leaves result.data null, so the listener
                            // gets only a converted code.
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    result.data = XmlUtils.fromXml(respBody.data, WanInfo::class.java)
                                    if (result.data != null) {
                                        // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                        if (respBody.data.contains("requestURL")) {
                                            if (respBody.data.contains("statusCode")) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                        result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                    try {
                                        failCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!.statusCode
                                        result.code = failCode
                                    } catch (e2: Exception) {
                                        result.code = failCode
                                    }
                                }
                            } else {
                                result.code = CloudErrorConverter.convert(code)
                            }
                        }
                    } else {
                        result.code = CloudErrorConverter.convert(response.code())
                    }
                    callBack.onResult(result)
                }
            })
    }

    /**
     * Reads the disk list as XML and follows the same reply rules as fetchNetworkCap.
     */
    override fun fetchHddInfo(callBack: ResultListener<HddList>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getHddCfg()
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    val errResult = AsyncResult<HddList>()
                    errResult.code = toErrorCode(t)
                    callBack.onResult(errResult)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    val result = AsyncResult<HddList>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        var failCode = -1
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    result.data = XmlUtils.fromXml(respBody.data, HddList::class.java)
                                    // Parsing into HddList decides the branch. A body that fits
                                    // only XmlFailBody takes the else path below.
                                    if (result.data != null) {
                                        // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                        if (respBody.data.contains("requestURL")) {
                                            if (respBody.data.contains("statusCode")) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                        result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                    try {
                                        failCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!.statusCode
                                        result.code = failCode
                                    } catch (e2: Exception) {
                                        result.code = failCode
                                    }
                                }
                            } else {
                                result.code = CloudErrorConverter.convert(code)
                            }
                        }
                    } else {
                        result.code = CloudErrorConverter.convert(response.code())
                    }
                    callBack.onResult(result)
                }
            })
    }

    /**
     * The blacklist is written by a SetMacFilterTask run on AsyncRunner, not by a Retrofit enqueue
     * here. The listener is handed to the task along with index and macList.
     */
    override fun setBlackList(macList: List<BlackListBean>, index: Int, callBack: ResultListener<Int>) {
        AsyncRunner.execute(SetMacFilterTask(index, macList, callBack))
    }

    /**
     * Reading the blacklist also runs as a task on AsyncRunner, and the task owns delivering the
     * result to callBack.
     */
    override fun fetchBlackList(callBack: ResultListener<ArrayList<BlackListBean>>) {
        AsyncRunner.execute(GetMacFilterTask(callBack))
    }
}
