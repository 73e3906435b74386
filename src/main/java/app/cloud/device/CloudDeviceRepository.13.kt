package app.cloud.device

import com.blankj.utilcode.util.LogUtils
import com.hikvision.router.network.net.bean.DeviceAssistant
import acap.util.AsyncResult
import acap.util.AsyncRunner
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.XmlUtils
import app.core.RouterAsyncApi
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.AccessPointList
import hik.wireless.baseapi.entity.AddIpAndMacBindingCfg
import hik.wireless.baseapi.entity.IpV4DHCPCap
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.MeshSearchNodeList
import hik.wireless.baseapi.entity.NATModeInfo
import hik.wireless.baseapi.entity.NetworkInterface
import hik.wireless.baseapi.entity.RepeaterConnStatus
import hik.wireless.baseapi.entity.TermLorraTixCfg
import hik.wireless.baseapi.entity.WanConnectType
import hik.wireless.baseapi.entity.Wireless
import hik.wireless.baseapi.entity.WorkMode
import hik.wireless.baseapi.entity.XmlFailBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Router operations served through the cloud relay. Each implemented call enqueues a request on
 * IRemoteDevApi and reports through its ResultListener. Cloud, HTTP and device status are folded
 * into one code.
 */
class CloudDeviceRepository : RouterAsyncApi {

    override fun setNatMode(
        natModeInfo: NATModeInfo,
        callBack: ResultListener<Int>
    ) {
        // This setter reports only a code; no data is returned to the caller.
        val result = AsyncResult<Int>()
        val requestBody = RequestBodies.objectJsonBody(natModeInfo)
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Exactly one of onFailure or onResponse runs for an enqueued call, so callBack fires once
        // per request.
        api.setNATModeInfo(requestBody).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // Transport failures, where no HTTP response exists, are reported through
                // toErrorCode and skip all status parsing.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val tempResult = AsyncResult<Any>()
                // Only HTTP 200 is parsed as a cloud envelope. Any other HTTP status is converted
                // by CloudErrorConverter without reading the body.
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    // A 200 reply with no body is reported as -1.
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        // Cloud code 0 means the request reached the device. The device's own
                        // reply is the string in data and may still be an error.
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                if (tempResult.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            // statusCode 1 is the only device status treated as
                                            // success, and it becomes 0. Any other value passes
                                            // through unchanged, so statusCode 4 yields code 4,
                                            // with errorCode copied alongside.
                                            tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                            tempResult.errorCode = body.errorCode
                                        } else {
                                            // requestURL without statusCode is not taken as an
                                            // error reply and counts as success.
                                            tempResult.code = 0
                                        }
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    // A null parse result is read again as an error body. Any
                                    // exception from that goes to the catch below and ends in the
                                    // fallback code.
                                    val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                    tempResult.errorCode = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // After a parse failure, the JSON error body's errorCode
                                    // becomes the code. The XML path in fetchNetworkInterface uses
                                    // statusCode instead.
                                    fallbackCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = fallbackCode
                                } catch (ignored: Exception) {
                                    // If even the error body cannot be read, fallbackCode is still
                                    // -1, so the caller gets -1.
                                    tempResult.code = fallbackCode
                                }
                            }
                        } else {
                            // A non-zero cloud code means the relay itself failed, so it is
                            // converted instead of reading data.
                            tempResult.code = CloudErrorConverter.convert(code)
                        }
                    }
                } else {
                    tempResult.code = CloudErrorConverter.convert(response.code())
                }
                // Only the mapped code reaches callBack. The parsed data and errorCode in
                // tempResult serve solely as input to ResultMapper.map.
                result.code = ResultMapper.map(tempResult)
                callBack.onResult(result)
            }
        })
    }

    override fun setWifiCredentials(
        ipaddr: String,
        port: Int,
        userName: String,
        password: String,
        callBack: ResultListener<Int>
    ) {
    }

    override fun addIpMacBinding(
        bindingCfg: AddIpAndMacBindingCfg,
        callBack: ResultListener<Int>
    ) {
        val result = AsyncResult<Int>()
        val requestBody = RequestBodies.objectJsonBody(bindingCfg)
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        api.addIpAndMacBindingList(requestBody).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val tempResult = AsyncResult<Any>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                if (tempResult.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            // Same mapping as setNatMode: statusCode 1 becomes 0,
                                            // other values pass through with errorCode.
                                            tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                            tempResult.errorCode = body.errorCode
                                        } else {
                                            tempResult.code = 0
                                        }
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                    tempResult.errorCode = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // Same fallback as setNatMode: the JSON errorCode, or -1 if
                                    // the body cannot be parsed at all.
                                    fallbackCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = fallbackCode
                                } catch (ignored: Exception) {
                                    tempResult.code = fallbackCode
                                }
                            }
                        } else {
                            tempResult.code = CloudErrorConverter.convert(code)
                        }
                    }
                } else {
                    tempResult.code = CloudErrorConverter.convert(response.code())
                }
                result.code = ResultMapper.map(tempResult)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchNetworkInterface(callBack: ResultListener<NetworkInterface>) {
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        api.getIPAddressCap("1").enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // Each callback builds its own result, so failure and response paths never share
                // state.
                val result = AsyncResult<NetworkInterface>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val result = AsyncResult<NetworkInterface>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                // This endpoint replies in XML, so both the payload and the error
                                // body are parsed with XmlUtils.
                                result.data = XmlUtils.fromXml(respBody.data, NetworkInterface::class.java)
                                if (result.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            result.code = if (body.statusCode == 1) 0 else body.statusCode
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val body = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    result.code = if (body.statusCode == 1) 0 else body.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // XmlFailBody supplies statusCode as the fallback. Unlike the
                                    // JSON paths, no errorCode is set anywhere in this method.
                                    fallbackCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                    result.code = fallbackCode
                                } catch (ignored: Exception) {
                                    result.code = fallbackCode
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

    override fun fetchTermLorraTixCfg(callBack: ResultListener<TermLorraTixCfg>) {
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        api.getTermLorraTixCfg().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<TermLorraTixCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val result = AsyncResult<TermLorraTixCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                result.data = GsonUtils.fromJson(respBody.data, TermLorraTixCfg::class.java)
                                // data is already assigned here, so on a device error reply the
                                // callback can receive a non-null TermLorraTixCfg together with
                                // a non-zero code.
                                if (result.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            result.code = if (body.statusCode == 1) 0 else body.statusCode
                                            result.errorCode = body.errorCode
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    result.code = if (body.statusCode == 1) 0 else body.statusCode
                                    result.errorCode = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                try {
                                    // Same fallback rule as the other JSON calls: errorCode if the
                                    // error body parses, otherwise -1.
                                    fallbackCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    result.code = fallbackCode
                                } catch (ignored: Exception) {
                                    result.code = fallbackCode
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

    override fun fetchRepeaterConnStatus(callBack: ResultListener<RepeaterConnStatus>) {

    }

    override fun fetchDhcpCap(callBack: ResultListener<IpV4DHCPCap>) {

    }

    override fun fetchWireless(callBack: ResultListener<Wireless>) {

    }

    override fun setWireless(wireless: Wireless, callBack: ResultListener<Int>) {

    }

    override fun fetchWanConnectType(callBack: ResultListener<WanConnectType>) {

    }

    override fun fetchAccessPoints(callBack: ResultListener<AccessPointList>) {

    }

    override fun fetchDeviceAssistant(mac: String, callBack: ResultListener<DeviceAssistant>) {

    }

    override fun fetchMeshSearchNodes(callBack: ResultListener<MeshSearchNodeList>) {

    }

    override fun deleteEntryByName(ipAddr: String, callBack: ResultListener<Int>) {

    }

    override fun setDeviceList(snList: MutableList<String>, callBack: ResultListener<Int>) {

    }

    override fun setWorkMode(workMode: WorkMode, callBack: ResultListener<Int>) {

    }

    override fun setLinkState(callBack: ResultListener<Int>) {
        // Runs SetSmartLinkTask on AsyncRunner instead of sending a cloud request. The task is
        // handed callBack and reports to it.
        AsyncRunner.execute(SetSmartLinkTask(callBack))
    }

    override fun getConnectionState(): Int {
        return 0
    }

    override fun unbindDevice(sn: String, callBack: ResultListener<Int>) {

    }

    override fun submitTask(callback: ResultCallback<Any>): Int {
        return 0
    }

}
