package app.cloud.device

import com.blankj.utilcode.util.LogUtils

import app.core.RouterAsyncApi
import acap.util.AsyncResult
import acap.util.AsyncRunner
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.TaskCallback
import acap.util.XmlUtils
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.MacAddressList
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.WanCfgList
import hik.wireless.baseapi.entity.XmlFailBody

import kotlin.text.contains

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Router operations sent through CloudRequest to the device; each listener receives a single code,
 * 0 meaning success.
 */
class CloudDeviceRepository : RouterAsyncApi {

    /**
     * Applies the connect type of every matching WAN to the device; WANs set to static IP
     * also get their address, mask, gateway and DNS settings.
     *
     * @param wanCfg the WAN settings to apply
     * @param callBack  0 successfully !0 failed
     */
    override fun setWanList(wanCfg: WanListCfgBean, callBack: ResultListener<Int>) {
        val task = object : TaskCallback<Int>() {
            override fun runInBackground() {
                try {
                    // The device's current list is read first so each WAN request sends back the
                    // device's own values for every field the request does not change.
                    val wanResult = getWanCfgList()
                    if (wanResult.code == 0) {
                        val list = (wanResult.data as WanCfgList).wanCfgList
                        for (item in list) {
                            // Every device WAN is checked against every requested entry. Requested
                            // ids the device lacks are ignored. A duplicated id is sent twice, and
                            // the later entry's settings are what end up on the device. A null
                            // wanCfgList throws, and the outer catch reports -1.
                            for (i in wanCfg.wanCfgList!!) {
                                // item.id is parsed on every comparison; a non-numeric id throws
                                // and the whole call ends with -1.
                                if (i.id == item.id.toInt()) {
                                    item.connectType = i.connectType
                                    // Credentials are copied only for dial-up; other connect types
                                    // keep whatever user name and password the device reported.
                                    if (i.connectType == "DialUpInternet") {
                                        item.userName = i.userName
                                        item.password = i.password
                                    }
                                    val requestBody = RequestBodies.objectXmlBody(item)
                                    // execute() blocks until the device answers, so these requests
                                    // must stay inside runInBackground.
                                    val wanResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                        .setWanCfg(item.id.toInt(), requestBody).execute()
                                    val innerResult = AsyncResult<Any?>()
                                    // Each response is reduced to one code in a fixed order: no
                                    // response, HTTP status other than 200, empty body, non-zero
                                    // body code, then the device's own status in the body.
                                    if (wanResponse == null) {
                                        innerResult.code = -1
                                    } else if (wanResponse.code() != 200) {
                                        innerResult.code = ErrorTipHelper.mapErrorCode(wanResponse.code())
                                    } else {
                                        val respBody = wanResponse.body()
                                        if (respBody == null) {
                                            innerResult.code = -1
                                        } else if (respBody.code != 0) {
                                            innerResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                        } else {
                                            try {
                                                LogUtils.d("*** respBody.data = " + respBody.data)
                                                innerResult.data = XmlUtils.fromXml(
                                                    respBody.data,
                                                    XmlFailBody::class.java
                                                )
                                                if (innerResult.data == null) {
                                                    val failBody = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    )

                                                    // statusCode 1 is the device's success status and
                                                    // becomes 0; any other status is passed on unmapped.
                                                    innerResult.code =
                                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                        "statusCode"
                                                    )
                                                ) {
                                                    val failBody = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    )

                                                    innerResult.code =
                                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                } else {
                                                    innerResult.code = 0
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                                try {
                                                    // Here statusCode is taken as is; the 1-to-0 mapping
                                                    // above does not apply.
                                                    innerResult.code = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    ).statusCode
                                                } catch (ee: Exception) {
                                                    innerResult.code = -1
                                                }
                                            }
                                        }
                                    }
                                    result.code = ResultMapper.toErrCode(innerResult)
                                    if (innerResult.code != 0) {
                                        // Stops at the first failed WAN. WANs handled earlier stay
                                        // applied, later ones are not sent, and result.code
                                        // already holds the mapped failure.
                                        return
                                    }
                                    // Only staticIP entries go on to the address steps below.
                                    if (result.code == 0 && i.connectType == "staticIP") {
                                        //IP addr
                                        val ipResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                            .getIPAddress(item.id.toInt()).execute()
                                        val ipResult = AsyncResult<Any?>()
                                        if (ipResponse == null) {
                                            ipResult.code = -1
                                        } else if (ipResponse.code() != 200) {
                                            ipResult.code = ErrorTipHelper.mapErrorCode(ipResponse.code())
                                        } else {
                                            val respBody = ipResponse.body()
                                            if (respBody == null) {
                                                ipResult.code = -1
                                            } else if (respBody.code != 0) {
                                                ipResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                            } else {
                                                try {
                                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                                    ipResult.data = XmlUtils.fromXml(
                                                        respBody.data,
                                                        IPAddress::class.java
                                                    )
                                                    if (ipResult.data == null) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                            "statusCode"
                                                        )
                                                    ) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else {
                                                        ipResult.code = 0
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                                    try {
                                                        // Here statusCode is taken as is; the 1-to-0 mapping
                                                        // above does not apply.
                                                        ipResult.code = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        ).statusCode
                                                    } catch (ee: Exception) {
                                                        ipResult.code = -1
                                                    }
                                                }
                                            }
                                        }
                                        // A failed IP read ends the task with this code as
                                        // returned, without ResultMapper. The connect type already
                                        // sent for this WAN stays applied.
                                        if (ipResult.code != 0) {
                                            result.code = ipResult.code
                                            return
                                        }
                                        // Starting from the IPAddress the device returned keeps
                                        // every field not set below as the device reported it.
                                        val ipAddress = (ipResult.data as IPAddress)
                                        ipAddress.addressingType = "static"
                                        ipAddress.ipAddress = i.ipAddr
                                        ipAddress.subnetMask = i.netMask
                                        // Gateway and DNS get new objects holding only the
                                        // requested addresses, so anything else the device
                                        // returned in them is not sent back.
                                        ipAddress.defaultGateway = DefaultGateway()
                                        ipAddress.defaultGateway!!.ipAddress = i.gateway
                                        ipAddress.primaryDNS = PrimaryDNS()
                                        ipAddress.primaryDNS!!.ipAddress = i.primaryDns
                                        ipAddress.secondaryDNS = SecondaryDNS()
                                        ipAddress.secondaryDNS!!.ipAddress = i.secondaryDns
                                        val ipSetBody = RequestBodies.objectXmlBody(ipAddress)
                                        val ipSetResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                            .setIPAddress(item.id.toInt(), ipSetBody).execute()
                                        val ipSetResult = AsyncResult<Any?>()
                                        if (ipSetResponse == null) {
                                            ipSetResult.code = -1
                                        } else if (ipSetResponse.code() != 200) {
                                            ipSetResult.code = ErrorTipHelper.mapErrorCode(ipSetResponse.code())
                                        } else {
                                            val respBody = ipSetResponse.body()
                                            if (respBody == null) {
                                                ipSetResult.code = -1
                                            } else if (respBody.code != 0) {
                                                ipSetResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                            } else {
                                                try {
                                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                                    ipSetResult.data = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    )
                                                    if (ipSetResult.data == null) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipSetResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                            "statusCode"
                                                        )
                                                    ) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipSetResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else {
                                                        ipSetResult.code = 0
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                                    try {
                                                        // Here statusCode is taken as is; the 1-to-0 mapping
                                                        // above does not apply.
                                                        ipSetResult.code = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        ).statusCode
                                                    } catch (ee: Exception) {
                                                        ipSetResult.code = -1
                                                    }
                                                }
                                            }
                                        }
                                        // A failure here does not return. The loop goes on, and a
                                        // later matching WAN overwrites result.code.
                                        result.code = ResultMapper.toErrCode(ipSetResult)
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed read is passed on with its own code, and nothing is sent to the
                        // device.
                        result.code = wanResult.code
                    }
                } catch (e: Exception) {
                    // Any exception, such as a failed execute(), a bad cast or a parse error, ends
                    // with -1 and is not logged. WANs already sent stay applied.
                    e.fillInStackTrace()
                    result.code = -1
                }
            }

            override fun onComplete() {
                callBack.setResponse(result)
            }
        }
        AsyncRunner.execute2(task)
    }

    /**
     * Reads the guest network config without blocking. On success the parsed config is in data; on
     * a device status reply the code comes from statusCode and errorCode goes to payload.
     */
    override fun fetchGuestNetworkCfg(callBack: ResultListener<GuestNetworkCfg>) {
        val call = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getGuestNetCfg()

        call.enqueue(object : Callback<DevResponse?> {
            override fun onResponse(
                call: Call<DevResponse?>,
                response: Response<DevResponse?>
            ) {
                val out = AsyncResult<GuestNetworkCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        out.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                out.data = GsonUtils.fromJson(
                                    respBody.data,
                                    GuestNetworkCfg::class.java
                                )
                                // A body that parses as a config can still be a device status
                                // reply; the text check below tells one apart by its requestURL
                                // and statusCode fields.
                                if (out.data == null) {
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )

                                    // statusCode 1 means success and becomes 0; any other status
                                    // is returned as is, with errorCode kept in payload for the
                                    // caller.
                                    out.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    out.payload = failBody.errorCode
                                } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                        "statusCode"
                                    )
                                ) {
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )

                                    out.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    out.payload = failBody.errorCode
                                } else {
                                    out.code = 0
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                try {
                                    // This fallback reports errorCode, not statusCode, and skips
                                    // the 1-to-0 mapping, unlike the branches above.
                                    out.code = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    ).errorCode
                                } catch (ee: Exception) {
                                    out.code = -1
                                }
                            }
                        } else {
                            // HTTP and body codes both go through ErrorTipHelper.mapErrorCode,
                            // while the device status codes above are passed on unmapped.
                            out.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    out.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.setResponse(out)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                val result = AsyncResult<GuestNetworkCfg>()
                // Transport failures get their code from toErrorCode, not from the HTTP mapping.
                result.code = toErrorCode(t)
                callBack.setResponse(result)
            }
        })
    }

    /**
     * Sends macAddressList as JSON through delIpAndMacBinding. The listener gets only a code from
     * ResultMapper.toResultCode; data is never set.
     */
    override fun setMacAddressList (macAddressList: MacAddressList, callBack: ResultListener<Int>) {
        val out = AsyncResult<Int>()
        val requestBody = RequestBodies.objectJsonBody(macAddressList)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .delIpAndMacBinding(requestBody)
            .enqueue(object : Callback<DevResponse?> {
                override fun onResponse(
                    call: Call<DevResponse?>,
                    response: Response<DevResponse?>
                ) {
                    val tmp = AsyncResult<Any?>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            tmp.code = -1
                        } else {
                            if (respBody.code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    // The reply is parsed only as a status body; a reply without
                                    // the requestURL and statusCode fields counts as success.
                                    tmp.data = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    if (tmp.data == null) {
                                        val failBody = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )

                                        tmp.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tmp.payload = failBody.errorCode
                                    } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )

                                        tmp.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tmp.payload = failBody.errorCode
                                    } else {
                                        tmp.code = 0
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                    try {
                                        // This fallback reports errorCode, not statusCode, and
                                        // skips the 1-to-0 mapping used above.
                                        tmp.code = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        ).errorCode
                                    } catch (ee: Exception) {
                                        tmp.code = -1
                                    }
                                }
                            } else {
                                tmp.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {
                        tmp.code = ErrorTipHelper.mapErrorCode(response.code())
                    }

                    // Maps with toResultCode, while setWanList maps with toErrCode.
                    out.code = ResultMapper.toResultCode(tmp)
                    callBack.setResponse(out)
                }

                // Retrofit calls only one of onResponse and onFailure per call, so out is filled
                // once.
                override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                    out.code = toErrorCode(t)
                    callBack.setResponse(out)
                }
            })
    }

}
