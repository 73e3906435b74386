package app.cloud.device

import app.core.RouterAsyncApi
import acap.util.AsyncResult
import acap.util.AsyncRunner
import app.router.core.util.JsonConverter
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import app.router.core.util.XmlConverter
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.AutoMaintCfg
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.HddList
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import hik.wireless.baseapi.entity.XmlFailBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Router API calls made through the cloud remote-device service.
class CloudDeviceRepository : RouterAsyncApi {

    /**
     * Reads the auto-maintenance config through the cloud service and reports only whether it is
     * enabled. Codes follow the shared rules: 0 on success, a mapped HTTP or service code, a
     * fail-body code, or -1.
     */
    override fun fetchEnabledState(callBack: ResultListener<Boolean>) {
        val asyncResult: AsyncResult<Boolean> = AsyncResult<Boolean>()
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getAutoMaintCfg().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<AutoMaintCfg?> = AsyncResult<AutoMaintCfg?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    // -1 is the code reported when both parses throw.
                    var errorCode = -1
                    if (respBody == null) {
                        // An HTTP 200 with no body is reported as -1, and data stays null.
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = JsonConverter.fromJson(respBody.data, AutoMaintCfg::class.java)
                                if (tempResult.data != null) {
                                    // An error reply also parses; it is told apart by its requestURL and statusCode
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                        // statusCode 1 means success
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.errorCode = failBody.errorCode
                                    } else {
                                        // A parsed reply without requestURL and statusCode counts
                                        // as success, with code 0.
                                        tempResult.code = 0
                                    }
                                } else {
                                    // The reply did not parse as the expected type, so it is read
                                    // as a fail body instead. If that parse throws as well,
                                    // control passes to the catch below.
                                    val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.errorCode = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // Fallback when parsing throws: take the fail body's errorCode
                                    // as the code. If that parse also fails, code keeps the
                                    // default -1.
                                    errorCode = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            // A non-zero service code is mapped by ErrorCodeConverter, and data
                            // stays null.
                            tempResult.code = ErrorCodeConverter.convert(code)
                        }
                    }
                } else {
                    // Any HTTP status other than 200 (for example 404) is mapped by
                    // ErrorCodeConverter. The body is not read.
                    tempResult.code = ErrorCodeConverter.convert(response.code())
                }
                // asyncResult is shared with onFailure. On every path exactly one of the two fills
                // it and calls back.
                asyncResult.code = tempResult.code
                // Only the enable flag leaves this method. It is null whenever parsing failed or
                // sysMaintCfg is absent, even when code is 0.
                asyncResult.data = tempResult.data?.sysMaintCfg?.enable
                callBack.onResult(asyncResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                // A transport failure carries no data, only the code derived from the Throwable.
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * Returns the whole WiFi time-switch config. Decoding and code rules are the same as in
     * fetchEnabledState.
     */
    override fun fetchWifiTimeSwitch(callBack: ResultListener<WifiTimeSwitchCfg?>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getWifiTimeSwitchCfg().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<WifiTimeSwitchCfg?> = AsyncResult<WifiTimeSwitchCfg?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    // Stays -1 unless the fallback parse in the catch block succeeds.
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = JsonConverter.fromJson(respBody.data, WifiTimeSwitchCfg::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.errorCode = failBody.errorCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.errorCode = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    errorCode = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorCodeConverter.convert(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorCodeConverter.convert(response.code())
                }
                // tempResult is handed over directly, so the caller receives both code and
                // errorCode when a fail body was parsed.
                callBack.onResult(tempResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                // A fresh result is built here because no result object outlives onResponse in
                // this method.
                val tempResult: AsyncResult<WifiTimeSwitchCfg?> = AsyncResult<WifiTimeSwitchCfg?>()
                tempResult.code = t.toErrorCode()
                callBack.onResult(tempResult)
            }
        })
    }

    /**
     * Returns the HDD list from an XML reply. Error codes come from statusCode only.
     */
    override fun fetchHddList(callBack: ResultListener<HddList?>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getHddCap().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<HddList?> = AsyncResult<HddList?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                // HDD capability comes back as XML, so XmlConverter and
                                // XmlFailBody are used here.
                                tempResult.data = XmlConverter.fromXml(respBody.data, HddList::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = XmlConverter.fromXml(respBody.data, XmlFailBody::class.java)
                                        // XmlFailBody supplies only statusCode, so errorCode is
                                        // never set on this path.
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = XmlConverter.fromXml(respBody.data, XmlFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // The XML fallback takes statusCode as the code, whereas the
                                    // JSON paths take errorCode.
                                    errorCode = XmlConverter.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorCodeConverter.convert(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorCodeConverter.convert(response.code())
                }
                callBack.onResult(tempResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                val tempResult: AsyncResult<HddList?> = AsyncResult<HddList?>()
                tempResult.code = t.toErrorCode()
                callBack.onResult(tempResult)
            }
        })
    }

    /**
     * Returns the terminal list from a JSON reply. Decoding and code rules are the same as in
     * fetchEnabledState.
     */
    override fun fetchTerminalList(callBack: ResultListener<TerminalList?>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getTerminalList().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<TerminalList?> = AsyncResult<TerminalList?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = JsonConverter.fromJson(respBody.data, TerminalList::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.errorCode = failBody.errorCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.errorCode = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    errorCode = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorCodeConverter.convert(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorCodeConverter.convert(response.code())
                }
                callBack.onResult(tempResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                val tempResult: AsyncResult<TerminalList?> = AsyncResult<TerminalList?>()
                tempResult.code = t.toErrorCode()
                callBack.onResult(tempResult)
            }
        })
    }

    /**
     * Reports only an Int code to the caller. No payload is passed on.
     */
    override fun setDeviceName(id: String, callBack: ResultListener<Int>) {
        val asyncResult: AsyncResult<Int> = AsyncResult<Int>()
        // The id is sent to setHddFormat. The reply is decoded as XML through the same path as
        // fetchHddList.
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).setHddFormat(id).enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                LogUtils.i("setHddFormat===$response")
                val tempResult: AsyncResult<XmlFailBody?> = AsyncResult<XmlFailBody?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = XmlConverter.fromXml(respBody.data, XmlFailBody::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = XmlConverter.fromXml(respBody.data, XmlFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = XmlConverter.fromXml(respBody.data, XmlFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    errorCode = XmlConverter.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorCodeConverter.convert(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorCodeConverter.convert(response.code())
                }
                // The XML fail body is folded into a plain Int code by ResultMapper.toIntCode, and
                // its data is dropped.
                asyncResult.code = ResultMapper.toIntCode(tempResult)
                callBack.onResult(asyncResult)
            }


            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * Reports true when the BSS capability text lists the mixed WPA2-PSK/WPA3-SAE mode.
     */
    override fun fetchSwitchState(callBack: ResultListener<Boolean?>) {
        val asyncResult: AsyncResult<Boolean?> = AsyncResult<Boolean?>()
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getBSSCap().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val devResponse = response.body()

                val respBody = devResponse?.data
                if (!respBody.isNullOrEmpty()) {
                    // Success here is only a substring test on the raw reply text. The HTTP status
                    // and respBody.code are never checked, so any non-empty data yields code 0.
                    asyncResult.data = respBody.contains("WPA2-PSK/WPA3-SAE")
                    asyncResult.code = 0
                } else {
                    asyncResult.data = false
                    asyncResult.code = -1
                }
                callBack.onResult(asyncResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }
        })
    }


    override fun setAccountPassword(psw: String, orgPsw: String, callBack: ResultListener<Int>) {
        // The task receives orgPsw before psw, which is the reverse of this method's parameter
        // order.
        val task = UserPasswordTask(orgPsw, psw, callBack)
        // This call is handed to AsyncRunner rather than sent through IRemoteDevApi like the
        // others.
        AsyncRunner.execute(task)
    }


    /**
     * Sends paramCfg as a JSON request body and reports only the resulting code.
     */
    override fun setDhcpServerCfg(paramCfg: DHCPServerParamCfg, callBack: ResultListener<Int?>) {
        val asyncResult: AsyncResult<Int?> = AsyncResult<Int?>()
        val requestBody = RequestBodies.objectJsonBody(paramCfg)
        val call = CloudRequest.createServiceClass(IRemoteDevApi::class.java).setDHCPServerCfg(requestBody)
        call.enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<JsonFailBody?> = AsyncResult<JsonFailBody?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                // The success reply is expected to be a status body, so it is
                                // parsed as JsonFailBody from the start.
                                tempResult.data = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.errorCode = failBody.errorCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.errorCode = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    errorCode = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorCodeConverter.convert(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorCodeConverter.convert(response.code())
                }
                // Folded to the final code by ResultMapper.toCode. The parsed body is not passed
                // to the caller.
                asyncResult.code = ResultMapper.toCode(tempResult)
                callBack.onResult(asyncResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                asyncResult.code = t.toErrorCode()
                callBack.onResult(asyncResult)
            }
        })
    }


}
