package app.cloud.device

import com.blankj.utilcode.util.LogUtils
import acap.util.AsyncResult
import acap.util.AsyncRunner
import app.router.api.util.JsonUtil
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.bean.WifiStrengthBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.BssParaCap
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.HighBeltCfg
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshTimeGroup
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import app.core.RouterAsyncApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/* 设备管理(MESH)网络访问实现类 */
class CloudDeviceRepository : RouterAsyncApi {
    /**
     * 获取HC设备下边的MESH设备列表
     */
    override fun fetchHcMeshNodes(callBack: ResultListener<HcMeshNodeList>) {
        // Each call builds a fresh service from CloudRequest. Retrofit then calls exactly one of
        // onFailure or onResponse, so callBack.onResult fires exactly once per request.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getMeshNodeList()
        call.enqueue(object : Callback<DevResponse> {
            // This path runs when no HTTP response arrived at all. data stays unset and only the
            // code derived from the throwable is reported.
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<HcMeshNodeList>()
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<HcMeshNodeList>().also { result ->
                    val httpCode = response.code()
                    // Only exactly 200 counts as delivered. Any other status, including other 2xx
                    // codes, is turned into an app error code by ErrorTipHelper and the body is
                    // not read.
                    if (httpCode == 200) {
                        val respBody: DevResponse? = response.body()
                        if (respBody == null) {
                            // A 200 with no envelope body is reported as -1.
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                // The data string is first parsed as the target bean. result.data
                                // stays set even when a later branch stores a nonzero code, so
                                // callers must check code before reading data.
                                result.data =
                                    JsonUtil.fromJson(respBody.data, HcMeshNodeList::class.java)
                                if (result.data != null) {
                                    // This is a plain substring test on the raw text, so a status
                                    // envelope is recognised when both words appear anywhere, even
                                    // inside values. A status envelope can parse into the bean
                                    // without error, which is why it is checked after a non-null
                                    // parse.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            JsonUtil.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        // statusCode 1 means the device carried out the request
                                        // and becomes 0. Any other value passes through unchanged,
                                        // e.g. statusCode 4 gives code 4. errorCode is kept in
                                        // payload for the 4006 rule below.
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    // When the bean parse yields null, the same text is read as a
                                    // status envelope with the same statusCode rule.
                                    val failBody = JsonUtil.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // This is the fallback when the bean parse throws. Unlike the
                                    // branches above, code here comes from errorCode rather than
                                    // statusCode, and payload is left unset.
                                    val failBody =
                                        JsonUtil.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    // The result is -1 when the text is neither the bean nor a
                                    // status envelope.
                                    result.code = -1
                                }
                            }
                        } else {
                            // The cloud envelope itself reported failure, so its code is mapped
                            // and data is never parsed.
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                    // device error code 26 is reported as 4006
                    if (result.payload == 26) {
                        // This runs after every branch and overrides the code already set, e.g.
                        // statusCode 4 with errorCode 26 ends as 4006. payload is only filled on
                        // the envelope branches, so the exception fallback and HTTP errors never
                        // reach it. Only this method applies the override.
                        result.code = 4006
                    }
                }
                // This line is reached on every onResponse path, including -1 and mapped error
                // codes.
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * 获取设备的MESH AP参数能力集
     */
    override fun fetchBssParaCap(callBack: ResultListener<BssParaCap>) {
        // The request and decoding steps match fetchHcMeshNodes, except that there is no payload
        // 26 to 4006 override. On a status envelope, payload keeps the device errorCode as is.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getBssParamCfgCap()
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<BssParaCap>()
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<BssParaCap>().also { result ->
                    val httpCode = response.code()
                    if (httpCode == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data =
                                    JsonUtil.fromJson(respBody.data, BssParaCap::class.java)
                                if (result.data != null) {
                                    // The bean parse happens first, so a status envelope is only
                                    // recognised here when it also parses into a non-null
                                    // BssParaCap.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            JsonUtil.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val failBody = JsonUtil.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // On this fallback code is errorCode and payload stays unset.
                                    // A second parse failure yields -1.
                                    val failBody =
                                        JsonUtil.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                }
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * 设置MESH家庭组信息
     */
    override fun setMeshFamilyGroup(familyGrp: MeshFamilyGroup, callBack: ResultListener<Int>) {
        // One result object serves both callbacks. Retrofit calls only one of them per request, so
        // its code is written once.
        val ret = AsyncResult<Int>()
        val meshJsonBody = RequestBodies.objectJsonBody(familyGrp)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setMeshFamilyGroup(meshJsonBody)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    ret.code = t.toErrorCode()
                    callBack.onResult(ret)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    // JsonFailBody is the decode target because this request only gets a status
                    // back. The parsed object is used to derive the code and is not passed to
                    // callBack.
                    val result = AsyncResult<JsonFailBody>()
                    run {
                        val httpCode = response.code()
                        if (httpCode == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                result.code = -1
                            } else if (respBody.code == 0) {
                                //convert the data to the destination bean data
                                try {
                                    LogUtils.d("*** respBody.data = ${respBody.data}")
                                    result.data =
                                        JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (result.data != null) {
                                        // Because the target bean is JsonFailBody itself, the bean
                                        // parse and the envelope parse read the same text into the
                                        // same type.
                                        if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                "statusCode"
                                            )
                                        ) {
                                            val failBody =
                                                JsonUtil.fromJson(
                                                    respBody.data,
                                                    JsonFailBody::class.java
                                                )
                                            result.code =
                                                if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.payload = failBody.errorCode
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        val failBody = JsonUtil.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        //如果执行成功,则返回0;否则,返回设备的statusCode
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                    //代表有错误信息
                                    //认为其只能是错误信息的json串
                                    try {
                                        // On this fallback code is errorCode and payload stays
                                        // unset. If parsing fails again, code is -1.
                                        val failBody =
                                            JsonUtil.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code = failBody.errorCode
                                    } catch (exception1: Exception) {
                                        result.code = -1
                                    }
                                }
                            } else {
                                result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(httpCode)
                        }
                    }
                    // ResultMapper.map reduces the decoded result to one Int. The caller receives
                    // only that code and never any data.
                    ret.code = ResultMapper.map(result)
                    callBack.onResult(ret)
                }
            })
    }

    /**
     * 获取MESH定时组信息
     */
    override fun fetchMeshTimeGroups(callBack: ResultListener<MeshTimeGroup>) {
        // The request and decoding steps match fetchBssParaCap, with no payload 26 override.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getMeshTimeGroup()
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<MeshTimeGroup>()
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<MeshTimeGroup>().also { result ->
                    val httpCode = response.code()
                    if (httpCode == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data =
                                    JsonUtil.fromJson(respBody.data, MeshTimeGroup::class.java)
                                if (result.data != null) {
                                    // A status envelope is only recognised here when it also
                                    // parses into a non-null MeshTimeGroup.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            JsonUtil.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val failBody = JsonUtil.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // On this fallback code is errorCode and payload stays unset.
                                    // A second parse failure yields -1.
                                    val failBody =
                                        JsonUtil.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                }
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * 查询无线设备网络强度信号
     */
    override fun fetchWifiStrength(callBack: ResultListener<WifiStrengthBean>) {
        // Unlike the other calls, this does not enqueue a Retrofit call here. WifiStrengthTask
        // runs through AsyncRunner.execute2 and is the one that answers callBack.
        AsyncRunner.execute2(WifiStrengthTask(callBack))
    }

    /**
     * 设置路由器Wifi参数
     */
    override fun setRouterWifi(wifiPara: RouterWifiBean, callBack: ResultListener<Int>) {
        // The save is handed to WifiConfigSaveTask through AsyncRunner.execute2, and the task
        // answers callBack. wifiPara is passed as is.
        AsyncRunner.execute2(WifiConfigSaveTask(wifiPara, callBack))
    }

    /**
     * 设置Wifi定时开关配置
     */
    override fun setWifiTimeSwitch(switchCfg: WifiTimeSwitchCfg, callBack: ResultListener<Int>) {
        // The same result object is filled by whichever callback Retrofit invokes, and each call
        // uses exactly one of them.
        val result = AsyncResult<Int>()
        val switchJsonBody = RequestBodies.objectJsonBody(switchCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setWifiTimeSwitchCfg(switchJsonBody)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    result.code = t.toErrorCode()
                    callBack.onResult(result)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    // As in setMeshFamilyGroup, the response is decoded into JsonFailBody only to
                    // derive a code.
                    val retVal = AsyncResult<JsonFailBody>()
                    run {
                        val httpCode = response.code()
                        if (httpCode == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                retVal.code = -1
                            } else if (respBody.code == 0) {
                                //convert the data to the destination bean data
                                try {
                                    LogUtils.d("*** respBody.data = ${respBody.data}")
                                    retVal.data =
                                        JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (retVal.data != null) {
                                        // Here the target bean is JsonFailBody too, so the bean
                                        // parse and the envelope parse read the same text into the
                                        // same type.
                                        if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                "statusCode"
                                            )
                                        ) {
                                            val failBody =
                                                JsonUtil.fromJson(
                                                    respBody.data,
                                                    JsonFailBody::class.java
                                                )
                                            // statusCode 1 becomes 0, and any other statusCode is
                                            // passed on, e.g. 7 stays 7. errorCode goes to payload
                                            // for ResultMapper.
                                            retVal.code =
                                                if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            retVal.payload = failBody.errorCode
                                        } else {
                                            retVal.code = 0
                                        }
                                    } else {
                                        val failBody = JsonUtil.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        //如果执行成功,则返回0;否则,返回设备的statusCode
                                        retVal.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        retVal.payload = failBody.errorCode
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                    //代表有错误信息
                                    //认为其只能是错误信息的json串
                                    try {
                                        // On this fallback code is errorCode and payload stays
                                        // unset. A second parse failure yields -1.
                                        val failBody =
                                            JsonUtil.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        retVal.code = failBody.errorCode
                                    } catch (exception1: Exception) {
                                        retVal.code = -1
                                    }
                                }
                            } else {
                                retVal.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        } else {
                            retVal.code = ErrorTipHelper.mapErrorCode(httpCode)
                        }
                    }
                    // ResultMapper.map folds the decoded result into one Int, and the caller
                    // receives only this code.
                    result.code = ResultMapper.map(retVal)
                    callBack.onResult(result)
                }
            })
    }

    /**
     * 获取高频无线信号配置
     */
    override fun fetchHighBeltCfg(callBack: ResultListener<HighBeltCfg>) {
        // The request and decoding steps match fetchBssParaCap, with no payload 26 override.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getHighBeltCfg()
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<HighBeltCfg>()
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<HighBeltCfg>().also { result ->
                    val httpCode = response.code()
                    if (httpCode == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data =
                                    JsonUtil.fromJson(respBody.data, HighBeltCfg::class.java)
                                if (result.data != null) {
                                    // A status envelope is only recognised here when it also
                                    // parses into a non-null HighBeltCfg.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            JsonUtil.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val failBody = JsonUtil.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // On this fallback code is errorCode and payload stays unset.
                                    // A second parse failure yields -1.
                                    val failBody =
                                        JsonUtil.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                }
                callBack.onResult(asyncResult)
            }
        })
    }


}
