package app.cloud.device

import acap.util.AsyncResult
import acap.util.AsyncRunner
import app.core.util.JsonConverter
import acap.util.LocationFormatter
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.XmlUtils
import app.core.AppManager
import app.core.RouterAsyncApi
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.bean.WifiStrengthBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.AutoMaintCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.IpAndMacBindingList
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.SmartQosParaCfg
import hik.wireless.baseapi.entity.SpeedUpCfg
import hik.wireless.baseapi.entity.XmlFailBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// This file holds one section of the CloudDeviceRepository class: the calls that push device
// settings to the cloud API, the reads that query device state, and the code that turns each
// reply into a result for the caller. Members declared elsewhere in the class that this section uses:
// fun toErrorCode(e: Throwable): Int
// fun fetchDeviceInfo(callBack: ResultListener<DeviceInfo>)
class CloudDeviceRepository : RouterAsyncApi {

    /**
     * Sends the IP/MAC binding list as a JSON body and reports one mapped status code. The result
     * object is created once here and filled by whichever callback runs.
     */
    override fun setIpMacBinding(ipAndMacBindingList: IpAndMacBindingList, callBack: ResultListener<Int>) {
        val result: AsyncResult<Int> = AsyncResult()
        val requestBody = RequestBodies.objectJsonBody(ipAndMacBindingList)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = service.setIpAndMacBinding(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                // Only HTTP 200 leads to body parsing. Any other HTTP status goes through
                // ApErrorCode.fromCode, the same mapper used for a non-zero code inside the body.
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        // A 200 reply without a body counts as a failure with code -1.
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                // A statusCode of 1 in the fail body means success and becomes 0.
                                // Any other value is kept: statusCode 4 gives code 4, and
                                // errorCode is copied over.
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.errorCode = failBody.errorCode
                            } else {
                                // Reached when the data parsed and lacks the requestURL key, the
                                // statusCode key, or both.
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            // If parsing throws, the fail body's errorCode, not its statusCode,
                            // becomes the code. If that parse also fails, the code is -1.
                            parsed.code = try {
                                JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ApErrorCode.fromCode(respBody.code)
                    }
                } else {
                    parsed.code = ApErrorCode.fromCode(response.code())
                }
                // ResultMapper.map reduces the parsed code and errorCode to the single Int the
                // caller gets in result.code.
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                // For this setter, the caller always gets a result with code set and data never
                // filled.
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // A transport failure with no HTTP reply goes through toErrorCode instead of
                // ApErrorCode.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    /**
     * 开启Wi-Fi加速
     * @param callBack
     */
    override fun fetchStatusCode(callBack: ResultListener<Int>) {
        //region set SpeedUpCfg.
        val result: AsyncResult<Int> = AsyncResult()

        // The request always sets Wifispeedup.enable to true. No path here sends false.
        var smartQoS : SpeedUpCfg= SpeedUpCfg();
        smartQoS.Wifispeedup= SpeedUpCfg.WifispeedupBean()
        smartQoS.Wifispeedup.enable=true
        val requestBody = RequestBodies.objectJsonBody(smartQoS)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Reply handling matches setIpMacBinding step for step, including statusCode 1 mapping to
        // 0.
        val call = service.setWifiSpeedUpCfg(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.errorCode = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            parsed.code = try {
                                JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ApErrorCode.fromCode(respBody.code)
                    }
                } else {
                    parsed.code = ApErrorCode.fromCode(response.code())
                }
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })

        //endregion

    }


    /**
     * 先获取设备信息，再设置设备名称
     *
     * @param devName
     * @param callBack
     */
    override fun clearRecords(devName: String, callBack: ResultListener<Int>) {

        // This method never calls callBack itself. It passes callBack, result and devName to
        // SetDeviceNameTask, which fetchDeviceInfo reports to, so the name is only sent after the
        // device info arrives.
        val result: AsyncResult<Int> = AsyncResult()
        //先获取设备信息，再来设置名称
        fetchDeviceInfo(SetDeviceNameTask(this, result, devName, callBack))

    }

    /**
     * 智能QoS(智能带宽)设置
     * @param qosCfg
     * @param callBack
     */
    override fun setSmartQosCfg(qosCfg: SmartQosParaCfg, callBack: ResultListener<Int>) {
        val result: AsyncResult<Int> = AsyncResult()

        val requestBody = RequestBodies.objectJsonBody(qosCfg)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Reply handling is the same as in setIpMacBinding. A 200 reply is not a success until the
        // body code and the data check agree.
        val call = service.setSmartQosCfg(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.errorCode = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            parsed.code = try {
                                JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ApErrorCode.fromCode(respBody.code)
                    }
                } else {
                    parsed.code = ApErrorCode.fromCode(response.code())
                }
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    /**
     * 设置自动维护开关(sysMaintCfg.enable)
     *
     * @param enable
     * @param callBack
     */
    override fun setPowerSave(enable: Boolean, callBack: ResultListener<Int>) {
        val result: AsyncResult<Int> = AsyncResult()

        var cfg = AutoMaintCfg()
        cfg.sysMaintCfg = AutoMaintCfg.SysMaintCfgBean()
        // The caller's flag goes straight into sysMaintCfg.enable. No other AutoMaintCfg field is
        // set.
        cfg.sysMaintCfg.enable = enable

        val requestBody = RequestBodies.objectJsonBody(cfg)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Same reply handling as the other setters. Its code goes through ResultMapper before the
        // caller sees it.
        val call = service.setAutoMaintCfg(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.errorCode = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            parsed.code = try {
                                JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ApErrorCode.fromCode(respBody.code)
                    }
                } else {
                    parsed.code = ApErrorCode.fromCode(response.code())
                }
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    /**
     * 获取路由器Wi-Fi信息
     * @param callBack
     */
    override fun fetchRouterWifi(callBack: ResultListener<RouterWifiBean>) {
        // Runs RouterWifiTask on AsyncRunner.execute2 instead of a Retrofit call here. The task is
        // given callBack.
        AsyncRunner.execute2(RouterWifiTask(callBack))
    }

    override fun fetchLanIp(callBack: ResultListener<IPAddress>) {
        val devInfo = AppManager.sadpDevInfo
        // Without SADP device info, a devBean or a description, the location falls back to an
        // empty string before validation.
        val location = devInfo?.devBean?.deviceDesc ?: ""
        // type is "2" when LocationFormatter.isValid accepts the location, otherwise "1". It is
        // the only argument sent to getIPAddress.
        val type = if (LocationFormatter.isValid(location)) {
            "2"
        } else {
            "1"
        }
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = service.getIPAddress(type)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                // A fresh result is made per callback. When the fail-body check runs, data keeps
                // the parsed IPAddress even if the code marks a failure.
                val result = AsyncResult<IPAddress>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            // This read parses XML, not JSON, and uses XmlFailBody for the failure
                            // check.
                            result.data = XmlUtils.fromXml(respBody.data, IPAddress::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 maps to 0 as in the JSON paths. No errorCode is
                                // copied, because this path never sets one.
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            // In this exception fallback, the code comes from the XML fail body's
                            // statusCode, not an errorCode, and -1 is used if that parse fails
                            // too.
                            result.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ApErrorCode.fromCode(respBody.code)
                    }
                } else {
                    result.code = ApErrorCode.fromCode(response.code())
                }
                // The raw code is passed to the caller here without going through ResultMapper,
                // unlike the setters.
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<IPAddress>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchIpMacBindings(callBack: ResultListener<IpAndMacBindingList>) {
        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = service.getIpAndMacBindingList()
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<IpAndMacBindingList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            // The reply is parsed straight into IpAndMacBindingList. A reply
                            // holding both the requestURL and statusCode keys is still treated as
                            // a fail body below.
                            result.data = JsonConverter.fromJson(respBody.data, IpAndMacBindingList::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = JsonConverter.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            result.code = try {
                                // On a parse exception, the code is the fail body's errorCode, or
                                // -1 if that parse fails.
                                JsonConverter.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ApErrorCode.fromCode(respBody.code)
                    }
                } else {
                    result.code = ApErrorCode.fromCode(response.code())
                }
                // As in fetchLanIp, the code reaches the caller without ResultMapper, and data may
                // be set alongside a failure code.
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<IpAndMacBindingList>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    override fun setWifiStrength(strength: WifiStrengthBean, callBack: ResultListener<Int>) {
        // Runs ApRfSaveTask on AsyncRunner.execute2 with the strength bean and callBack. No
        // request is built in this method.
        AsyncRunner.execute2(ApRfSaveTask(strength, callBack))
    }
}
