package app.cloud.device

import com.blankj.utilcode.util.LogUtils
import app.core.AppManager
import app.core.RouterAsyncApi
import app.net.wanmap.RouterDataConverter
import acap.util.AsyncResult
import acap.util.AsyncRunner
import acap.util.GsonUtils
import acap.util.LocationFormatter
import acap.util.RequestBodies
import app.router.core.util.ResultConverter
import acap.util.ResultListener
import acap.util.TaskCallback
import acap.util.XmlUtils
import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.FirewallCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.RouterCap
import hik.wireless.baseapi.entity.SmartQosParaCfg
import hik.wireless.baseapi.entity.SpeedLimitList
import hik.wireless.baseapi.entity.WanCfgList
import hik.wireless.baseapi.entity.XmlFailBody
import retrofit2.Call
import retrofit2.Callback
import java.util.ArrayList

/**
 * Cloud-side implementation of RouterAsyncApi built on IRemoteDevApi. Each reply is decoded the
 * same way: the HTTP status must be 200, then the envelope code must be 0, and only then is the
 * payload parsed. A result code of 0 means success, and -1 means there was no body or the payload
 * could not be parsed.
 */
class CloudDeviceRepository : RouterAsyncApi {

    override fun fetchWanList(callBack: ResultListener<WanListCfgBean>) {

        AsyncRunner.execute2(object : TaskCallback<WanListCfgBean>() {

            override fun runInBackground() {
                // Double WAN is always reported as unsupported and disabled. When getWanCfgList()
                // fails, this empty, non-null list is still returned together with its code.
                val list = WanListCfgBean()
                list.isEnableDoubleWan = false
                list.isSupportDoubleWan = false
                list.wanCfgList = ArrayList()
                list.wanCfgList?.clear()
                val ret = getWanCfgList()
                if (ret.code == 0) {
                    ret.data?.let {
                        // The cast assumes getWanCfgList() stored a WanCfgList in data. Any other
                        // type throws ClassCastException here.
                        val cloudWanList = (it as WanCfgList)
                        cloudWanList.wanCfgList.let {
                            it.forEach { cfg ->
                                var response: retrofit2.Response<DevResponse>? = null

                                try {
                                    // This call runs synchronously on the background thread, one
                                    // request per WAN entry. An exception leaves response null,
                                    // which becomes code -1 below.
                                    response = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                        .getIPAddress(cfg.id.toInt()).execute()

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                val rspResult = AsyncResult<IPAddress>()
                                if (response == null) {
                                    rspResult.code = -1
                                } else if (response.code() == 200) {
                                    val respBody = response.body()
                                    if (respBody == null) {
                                        rspResult.code = -1
                                    } else if (respBody.code == 0) {
                                        try {
                                            LogUtils.d("*** respBody.data = " + respBody.data)
                                            rspResult.data = XmlUtils.fromXml(respBody.data, IPAddress::class.java)
                                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                                            if (rspResult.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                                rspResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                rspResult.code = 0
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                            // When XML parsing throws, the code is the failure
                                            // body's statusCode taken as is, so 1 is not turned
                                            // into 0 on this path. If that parse also throws, the
                                            // code is -1.
                                            rspResult.code = try {
                                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                            } catch (e2: Exception) {
                                                -1
                                            }
                                        }
                                    } else {
                                        // A nonzero envelope code is passed through
                                        // mapCloudErrorCode, so callers see the mapped value, not
                                        // the raw cloud code.
                                        rspResult.code = ErrorTipHelper.instance.mapCloudErrorCode(respBody.code)
                                    }
                                } else {
                                    // A non-200 HTTP status is mapped the same way as an envelope
                                    // code, so both end up in one code space.
                                    rspResult.code = ErrorTipHelper.instance.mapCloudErrorCode(response.code())
                                }

                                // Code 0 does not promise data: when the failure body carried
                                // statusCode 1, ipAddr is null here and is passed on as it is. A
                                // null bean from the converter is skipped silently rather than
                                // reported.
                                if(rspResult.code == 0) {
                                    val ipAddr = rspResult.data
                                    val wanCfgBean = RouterDataConverter.instance.toWanCfgBean(cfg, ipAddr)
                                    wanCfgBean?.let {
                                        list.wanCfgList?.add(it)
                                    }
                                }
                                else {
                                    // forEach is inline, so this return leaves runInBackground
                                    // itself. The first WAN whose address lookup fails ends the
                                    // whole task, result.data is never given the partly filled
                                    // list, and only the failing code is reported.
                                    result.code = rspResult.code
                                    return
                                }
                            }
                        }
                    }
                    // Only reached when every WAN lookup succeeded, so ret.code is 0 here.
                    result.data = list
                    result.code = ret.code
                } else {
                    result.data = list
                    result.code = ret.code
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    override fun fetchSpeedLimitList(mac: String, callBack: ResultListener<SpeedLimitList>) {

        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getTermSpeedLimitCfg().enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<SpeedLimitList>()
                // Only HTTP 200 leads to payload parsing. A 200 with no body gives -1.
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, SpeedLimitList::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                // errorCode is set only in this branch. The success, catch and
                                // non-200 paths leave it at its default.
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            // Unlike the XML paths, this fallback reports the JSON failure body's
                            // errorCode as the result code, not its statusCode.
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.instance.mapCloudErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.instance.mapCloudErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<SpeedLimitList>()
                // A call that failed before any HTTP reply is converted by toErrorCode, not
                // mapCloudErrorCode.
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchSmartQosCfg(callBack: ResultListener<SmartQosParaCfg>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getSmartQosCfg().enqueue(object: Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<SmartQosParaCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, SmartQosParaCfg::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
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
                        result.code = ErrorTipHelper.instance.mapCloudErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.instance.mapCloudErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<SmartQosParaCfg>()
                // Same transport-failure mapping as the other fetches. Each attempt gets its own
                // fresh result object.
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchFirewallCfg(callBack: ResultListener<FirewallCfg>) {

        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getFirewallCfg().enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<FirewallCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, FirewallCfg::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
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
                        result.code = ErrorTipHelper.instance.mapCloudErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.instance.mapCloudErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<FirewallCfg>()
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    // 设置IP地址
    override fun setLanIp(ipaddress: IPAddress, callBack: ResultListener<Int>) {
        val devIndex = AppManager.instance.getCurLogin()?.devBean?.deviceDesc ?: ""
        // The path index depends on the logged-in device's description. Descriptions accepted by
        // LocationFormatter.isSupported use "2", and all others, including the case with no login,
        // use "1".
        val wanIndex = if (LocationFormatter.isSupported(devIndex)) "2" else "1"

        // This one result object is shared by both callbacks. Only its code is ever set, and its
        // data is never filled.
        val result = AsyncResult<Int>()
        val body = RequestBodies.objectXmlBody(ipaddress)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).putIPAddress(body, wanIndex).enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                // The PUT reply is read as an XmlFailBody even on success.
                // ResultConverter.getResultCode then reduces it to the single Int code the caller
                // receives.
                val rspResult = AsyncResult<XmlFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        rspResult.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            rspResult.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (rspResult.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                rspResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                rspResult.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            rspResult.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        rspResult.code = ErrorTipHelper.instance.mapCloudErrorCode(respBody.code)
                    }
                } else {
                    rspResult.code = ErrorTipHelper.instance.mapCloudErrorCode(response.code())
                }
                // Whatever rspResult holds, only the converted code reaches the caller, and
                // result.data stays unset.
                result.code = ResultConverter.getResultCode(rspResult)
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                // The shared result object from above is reused here, so only its code is written
                // before the callback.
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchRouterCap(callBack: ResultListener<RouterCap>) {

        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getRouterCap().enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<RouterCap>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, RouterCap::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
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
                        result.code = ErrorTipHelper.instance.mapCloudErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.instance.mapCloudErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<RouterCap>()
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun setWanCfg(wanIndex: Int, wanCfg: WanCfgBean, callBack: ResultListener<Int>) {
        // WAN settings are applied through WanConfigTask on AsyncRunner, not through a direct
        // enqueue like the fetch methods.
        AsyncRunner.execute2(WanConfigTask(wanIndex, wanCfg, callBack))
    }

    companion object {

        internal var TAG = CloudDeviceRepository::class.java.simpleName
    }
}
