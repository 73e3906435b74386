package app.cloud.device

import app.core.RouterAsyncApi
import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.BssAdvancedCfg
import hik.wireless.baseapi.entity.FirewallCfg
import hik.wireless.baseapi.entity.GuestNetworkCap
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.SecurityCheck
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.XmlFailBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Device requests for guest network, BSS settings, firewall, upgrade status, factory reset
// and security check, sent through the cloud service.
class CloudDeviceRepository : RouterAsyncApi {

    override fun fetchGuestNetworkCap(callBack: ResultListener<GuestNetworkCap>) {
        // A service instance is created per call, and this class holds no state between requests.
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getGuestNetworkCap()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<GuestNetworkCap>()
                        // Only HTTP 200 reaches the body. Any other status, such as 404, goes
                        // straight through ErrorCodeMapper, and data stays null.
                        if (response.code() == 200) {
                            val respBody = response.body()
                            // A 200 reply with no body is reported as -1 with no data.
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                // Wrapper code 0 means the device reply in data should be read.
                                // Any other wrapper code is mapped through ErrorCodeMapper, and
                                // data is not looked at.
                                if (code == 0) {
                                    try {
                                        // The whole device reply is written to the debug log
                                        // before parsing.
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, GuestNetworkCap::class.java)
                                        // Parsing into the target type can succeed on a status
                                        // reply, so the raw text is also searched for both
                                        // "requestURL" and "statusCode". When both appear, the
                                        // reply is reread as JsonFailBody. This is plain substring
                                        // matching, so a real config whose text holds both words
                                        // also takes this branch.
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            // statusCode 1 counts as success and becomes 0. Any
                                            // other statusCode becomes the result code as is, so 4
                                            // stays 4. ret.data keeps the parsed object either
                                            // way, and errorCode goes to payload.
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                        // When the target type cannot be parsed, the code comes
                                        // from errorCode, not statusCode, and the 1-to-0 rule does
                                        // not apply. If JsonFailBody also fails to parse, the
                                        // result is -1.
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorCodeMapper.map(code)
                                }
                            }
                        } else {
                            ret.code = ErrorCodeMapper.map(response.code())
                        }
                        // Every path above sets ret.code before this single call. data is non-null
                        // only when parsing into the target type worked.
                        callBack.onResult(ret)
                    }

                    // Retrofit calls this instead of onResponse when no usable HTTP reply arrives.
                    // The result then carries only a code from toErrorCode and no data.
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<GuestNetworkCap> = AsyncResult<GuestNetworkCap>()
                        asyncResult.code = toErrorCode(this@CloudDeviceRepository, t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This uses the same decoding as fetchGuestNetworkCap, with the reply parsed into
     * BssAdvancedCfg.
     */
    override fun fetchBssAdvancedCfg(callBack: ResultListener<BssAdvancedCfg>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getBssAdvancedCfg()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<BssAdvancedCfg>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, BssAdvancedCfg::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorCodeMapper.map(code)
                                }
                            }
                        } else {
                            ret.code = ErrorCodeMapper.map(response.code())
                        }
                        callBack.onResult(ret)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<BssAdvancedCfg> = AsyncResult<BssAdvancedCfg>()
                        asyncResult.code = toErrorCode(this@CloudDeviceRepository, t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * For this setter, the reply is decoded as JsonFailBody only to get a status. The listener
     * receives just the code produced by ResultMapper.jsonResultCode, and its data is never set.
     */
    override fun setFirewallCfg(firewallCfg: FirewallCfg, callBack: ResultListener<Int?>) {
        // This object is created once and shared by onResponse and onFailure. Retrofit calls only
        // one of them per enqueue, so its code is written once.
        val asyncResult: AsyncResult<Int?> = AsyncResult<Int?>()
        val body = RequestBodies.create(firewallCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                .setFirewallCfg(body)
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<JsonFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        // The expected reply here is itself a status body, so
                                        // JsonFailBody is both the target type and the fallback
                                        // type.
                                        ret.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorCodeMapper.map(code)
                                }
                            }
                        } else {
                            ret.code = ErrorCodeMapper.map(response.code())
                        }
                        // ret carries code, payload and data, and jsonResultCode reduces them to
                        // the single code passed to the listener.
                        asyncResult.code = ResultMapper.jsonResultCode(ret)
                        callBack.onResult(asyncResult)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        asyncResult.code = toErrorCode(this@CloudDeviceRepository, t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This follows the same flow as setFirewallCfg, with the BssAdvancedCfg turned into the
     * request body by RequestBodies.create.
     */
    override fun setBssAdvancedCfg(bssAdvancedCfg: BssAdvancedCfg, callBack: ResultListener<Int?>) {
        // This object is shared by onResponse and onFailure. Only its code is ever set.
        val asyncResult: AsyncResult<Int?> = AsyncResult<Int?>()
        val body = RequestBodies.create(bssAdvancedCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                .setBssAdvancedCfg(body)
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<JsonFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorCodeMapper.map(code)
                                }
                            }
                        } else {
                            ret.code = ErrorCodeMapper.map(response.code())
                        }
                        // jsonResultCode reduces ret to the single code the listener receives.
                        asyncResult.code = ResultMapper.jsonResultCode(ret)
                        callBack.onResult(asyncResult)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        asyncResult.code = toErrorCode(this@CloudDeviceRepository, t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * Upgrade status comes back as XML. XmlFailBody is read only for statusCode, so payload is
     * never set on this path.
     */
    override fun fetchUpgradeStatus(callBack: ResultListener<UpgradeStatus>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getUpgradeStatus()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<UpgradeStatus>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = XmlUtils.fromXml(respBody.data, UpgradeStatus::class.java)
                                        // This is the same status-text check as in the JSON
                                        // replies, but the fallback type is XmlFailBody.
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else if (ret.data == null) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                        try {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            // In the XML fallback, statusCode is passed on
                                            // unchanged, so a statusCode of 1 here yields 1, not
                                            // 0. If XmlFailBody also fails to parse, the result is
                                            // -1.
                                            ret.code = xmlFailBody.statusCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorCodeMapper.map(code)
                                }
                            }
                        } else {
                            ret.code = ErrorCodeMapper.map(response.code())
                        }
                        callBack.onResult(ret)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<UpgradeStatus> = AsyncResult<UpgradeStatus>()
                        asyncResult.code = toErrorCode(this@CloudDeviceRepository, t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This sends the resetFactory request. The listener gets only the code that
     * ResultMapper.xmlResultCode derives from the XML status reply.
     */
    override fun fetchCounter(callBack: ResultListener<Int?>) {
        // This object is shared by onResponse and onFailure, and its data is never set.
        val asyncResult: AsyncResult<Int?> = AsyncResult<Int?>()
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).resetFactory()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<XmlFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        // The expected reply is an XML status body, so XmlFailBody
                                        // is both the target type and the fallback type.
                                        ret.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else if (ret.data == null) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                        try {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = xmlFailBody.statusCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorCodeMapper.map(code)
                                }
                            }
                        } else {
                            ret.code = ErrorCodeMapper.map(response.code())
                        }
                        // xmlResultCode reduces ret, built from the XML status body, to the single
                        // code the listener receives.
                        asyncResult.code = ResultMapper.xmlResultCode(ret)
                        callBack.onResult(asyncResult)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        asyncResult.code = toErrorCode(this@CloudDeviceRepository, t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This follows the same JSON flow as fetchGuestNetworkCap, with the chenckSecurity reply
     * parsed into SecurityCheck.
     */
    override fun fetchSecurityCheck(callBack: ResultListener<SecurityCheck>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).chenckSecurity()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<SecurityCheck>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, SecurityCheck::class.java)
                                        // A SecurityCheck that parsed is still treated as a status
                                        // reply when the text holds both status field names.
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    // Nonzero wrapper codes skip parsing, and data stays null.
                                    ret.code = ErrorCodeMapper.map(code)
                                }
                            }
                        } else {
                            ret.code = ErrorCodeMapper.map(response.code())
                        }
                        callBack.onResult(ret)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<SecurityCheck> = AsyncResult<SecurityCheck>()
                        asyncResult.code = toErrorCode(this@CloudDeviceRepository, t)
                        callBack.onResult(asyncResult)
                    }
                })
    }
}
