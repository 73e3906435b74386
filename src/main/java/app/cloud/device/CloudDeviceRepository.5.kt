package app.cloud.device

import app.core.RouterAsyncApi
import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.MeshNodeCfg
import hik.wireless.baseapi.entity.SpeedLimitCfg
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Calls the cloud device API and turns each reply into a result for the caller.
class CloudDeviceRepository : RouterAsyncApi{

    /**
     * Fetches the device firmware version. The listener gets exactly one result per call: a
     * transport failure, an HTTP or envelope error code, or a parsed FirmwareVerInfo with code 0.
     */
    override fun fetchFirmwareVerInfo(callBack: ResultListener<FirmwareVerInfo>) {
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)

        // The request runs asynchronously and the method returns at once. Retrofit calls only one
        // of onFailure or onResponse.
        iRequest.checkDevVersion().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<FirmwareVerInfo>()
                // The call never got a reply, so there is no body to read and toErrorCode(t) is
                // the only code.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<FirmwareVerInfo>()

                // The body is read only for HTTP 200. Every other status code goes through
                // mapErrorCode in the else branch.
                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        // -1 marks a reply with no usable content. It is also used when the data
                        // cannot be parsed at all.
                        result.code = -1
                    }else{
                        // Code 0 only means the outer envelope succeeded. The inner data can still
                        // carry a device-side status that overrides it.
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, FirmwareVerInfo::class.java)
                                if (result.data != null) {
                                    // This is a substring test on the raw JSON text, so the words
                                    // count even inside values. Only text holding both
                                    // "requestURL" and "statusCode" is treated as a status reply.
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        // firmware version successful
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        // statusCode 1 counts as success, so
                                        // {"requestURL":..,"statusCode":1,"errorCode":7} gives
                                        // code 0 with payload 7. statusCode 4 gives code 4 with
                                        // payload 7. The parsed data stays in result either way.
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    // The parse above gave null, so the text is read as a status
                                    // reply instead. If this parse also gives null, the
                                    // dereference throws and the catch below handles it.
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                // On a parse error the code comes from errorCode, not statusCode.
                                // It is used as-is, without mapErrorCode.
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    // The data could not be read even as a JsonFailBody.
                                    result.code = -1
                                }
                            }
                        }else{
                            // Any non-zero envelope code is passed through the same mapper as HTTP
                            // status codes.
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }

                // Every branch above sets a code before reaching this point, so the listener is
                // always called once.
                callBack.onResult(result)
            }
        })
    }

    /**
     * Only an Int code reaches the listener; the parsed reply is dropped after mapping.
     * finalResult is shared by both callbacks, which is fine because only one of them runs per
     * call.
     */
    override fun reboot(callBack: ResultListener<Int>) {
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val finalResult = AsyncResult<Int>()

        iRequest.remoteUpgrade().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                // The reply is decoded into an AsyncResult of JsonFailBody first, so ResultMapper
                // can see both the code and the payload.
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                // The decoding rules are the same as in fetchFirmwareVerInfo. The
                                // data is parsed as JsonFailBody because only the status fields
                                // are used.
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }

                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // ResultMapper reduces the code and payload to the single Int the listener
                // receives. This covers the envelope, HTTP and parse-failure paths alike.
                finalResult.code = ResultMapper.instance.map(result)
                callBack.onResult(finalResult)
            }

        })
    }

    /**
     * Fetches the DHCP server settings. The decoding matches fetchFirmwareVerInfo, except the data
     * is parsed as DHCPServerParamCfg and handed to the listener with the code.
     */
    override fun fetchDhcpServerCfg(callBack: ResultListener<DHCPServerParamCfg>) {
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)

        iRequest.getDHCPServerCfg().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<DHCPServerParamCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<DHCPServerParamCfg>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                // A parsed object is kept even when a status reply later sets a
                                // non-zero code. Callers should check the code before using the
                                // data.
                                result.data = GsonUtils.fromJson(body.data, DHCPServerParamCfg::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }

                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends nodeCfg as a JSON body and reports only a mapped Int code. The reply handling matches
     * reboot.
     */
    override fun setMeshNodeCfg(nodeCfg: MeshNodeCfg, callBack: ResultListener<Int>) {
        val finalResult = AsyncResult<Int>()

        // Serialisation happens synchronously, before anything is enqueued. An exception thrown
        // here reaches the caller directly, and the listener is not called.
        val reqBody = RequestBodies.objectJsonBody(nodeCfg)
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call2 = iRequest.setMeshNodeCfg(reqBody)
        call2.enqueue(object : Callback<DevResponse>{
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // The listener gets the mapped code, never the parsed JsonFailBody.
                finalResult.code = ResultMapper.instance.map(result)
                callBack.onResult(finalResult)
            }
        })
    }

    /**
     * Sends limitCfg as a JSON body and reports only a mapped Int code. The reply handling matches
     * reboot and setMeshNodeCfg.
     */
    override fun setTermSpeedLimitCfg(
        limitCfg: SpeedLimitCfg,
        callBack: ResultListener<Int>
    ) {
        val finalResult = AsyncResult<Int>()

        // This is built on the caller's thread before enqueue. A failure here never reaches the
        // listener.
        val reqBody = RequestBodies.objectJsonBody(limitCfg)
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call2 = iRequest.setTermSpeedLimitCfg(reqBody)
        call2.enqueue(object : Callback<DevResponse>{
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // The codes from the envelope, HTTP status and status-reply paths all funnel
                // through ResultMapper here.
                finalResult.code = ResultMapper.instance.map(result)
                callBack.onResult(finalResult)
            }
        })
    }

    /**
     * Sends guestNetCfg as a JSON body and reports only a mapped Int code. The reply handling
     * matches the other set calls.
     */
    override fun setGuestNetworkCfg(
        guestNetCfg: GuestNetworkCfg,
        callBack: ResultListener<Int>
    ) {
        val finalResult = AsyncResult<Int>()

        // This is serialised before enqueue, so an exception here escapes to the caller instead of
        // the listener.
        val reqBody = RequestBodies.objectJsonBody(guestNetCfg)
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call2 = iRequest.setGuestNetCfg(reqBody)
        call2.enqueue(object : Callback<DevResponse>{
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    // Replies without both marker words count as success even when
                                    // they parsed into an empty JsonFailBody.
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }

                // finalResult was created before enqueue. Only this callback or onFailure writes
                // to it, never both.
                finalResult.code = ResultMapper.instance.map(result)
                callBack.onResult(finalResult)
            }
        })
    }

}
