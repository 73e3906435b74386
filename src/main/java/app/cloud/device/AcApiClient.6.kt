package app.cloud.device

import app.core.AcController
import acap.util.RequestBodies
import acap.util.AsyncResult
import acap.util.GsonUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.ApInfoSearchCond
import hik.wireless.baseapi.entity.acap.ApInfoSearchRes
import java.io.IOException
import java.util.UUID

/**
 * Implements AcController through the remote ACAP cloud API. Every call uses Retrofit's execute(),
 * so it blocks the calling thread and network failures surface as IOException.
 */
class AcApiClient : AcController {

    /**
     * 获取设备 AP 信息列表
     */
    @Throws(IOException::class)
    override fun getApInfoList(): ApInfoListCfg? {
        var res: ApInfoListCfg? = null
        val apSearchCond = ApInfoSearchCond()
        apSearchCond.apSearchCond = ApInfoSearchCond.ApInfoSearchCondBean()
        // Each request gets a fresh searchID. The reply is accepted only when its searchID equals
        // this one.
        apSearchCond.apSearchCond.searchID = UUID.randomUUID().toString()
        // Each request asks for at most 30 entries. Larger lists are fetched page by page below.
        apSearchCond.apSearchCond.maxMatchResults = 30
        // The first request starts at the beginning of the result list.
        apSearchCond.apSearchCond.searchResultsPosition = 0
        val requestBody = RequestBodies.objectJsonBody(apSearchCond)
        val retrofitService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = retrofitService.getApInfoSearchResult(requestBody).execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val asyncResult = AsyncResult<ApInfoSearchRes>()
            if (respBody == null) {
                // An empty HTTP body is treated as failure with code -1.
                asyncResult.code = -1
            } else {
                val respCode = respBody.code
                if (respCode == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        asyncResult.data = GsonUtils.fromJson(respBody.data, ApInfoSearchRes::class.java)
                        if (asyncResult.data != null) {
                            // A body carrying requestURL and statusCode is an error reply
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // A statusCode of 1 in an error reply counts as success, so it
                                // maps to code 0. Any other statusCode becomes the result code,
                                // and the server's errorCode is kept alongside it.
                                asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                asyncResult.errorCode = failBody.errorCode
                            } else {
                                asyncResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            // Reached when the data does not map to ApInfoSearchRes. The same
                            // statusCode rule applies as for an error reply.
                            asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            asyncResult.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        // The code stays -1 when the data cannot be read even as a JsonFailBody.
                        var errorCode = -1
                        try {
                            // A parse failure of the expected type falls back to the errorCode of
                            // a fail body, if the data holds one.
                            errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            asyncResult.code = errorCode
                        } catch (e2: Exception) {
                            asyncResult.code = errorCode
                        }
                    }
                } else {
                    // A nonzero envelope code is mapped through ErrorCodeConverter before it is
                    // stored as the result code.
                    asyncResult.code = ErrorCodeConverter.convert(respCode)
                }
            }
            val code = asyncResult.code
            if (code == 0) {
                // A code of 0 without parsed data returns null, not an empty list.
                val recv = asyncResult.data ?: return null
                res = ApInfoListCfg()
                if (hik.wireless.baseapi.entity.acap.ApInfoSearchRes.searchID == apSearchCond.apSearchCond.searchID) {
                    val totalNum = hik.wireless.baseapi.entity.acap.ApInfoSearchRes.totalNum
                    var currentNum = hik.wireless.baseapi.entity.acap.ApInfoSearchRes.curNum
                    LogUtils.d("*****  apSearchCond.apSearchCond.totalNum = $totalNum")
                    LogUtils.d("*****  apSearchCond.apSearchCond.curNum = $currentNum")
                    res.apListCfg = hik.wireless.baseapi.entity.acap.ApInfoSearchRes.apListCfg
                    // This is the number of entries still to fetch. For example, with totalNum 75
                    // and curNum 30 it is 45, so the loop asks from position 30 and then from
                    // position 60, and a final page of 15 brings it to 0.
                    var remainNum = totalNum - currentNum
                    // Fetch the remaining pages, starting after the entries already received
                    while (remainNum > 0) {
                        val next = ApInfoSearchCond()
                        next.apSearchCond = ApInfoSearchCond.ApInfoSearchCondBean()
                        next.apSearchCond.searchID = UUID.randomUUID().toString()
                        next.apSearchCond.maxMatchResults = 30
                        next.apSearchCond.searchResultsPosition = currentNum
                        val requestBody = RequestBodies.objectJsonBody(next)
                        val retrofitService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                        val response = retrofitService.getApInfoSearchResult(requestBody).execute()
                        if (response.isSuccessful) {
                            val nextRespBody = response.body()
                            val nextCodeAndResults = AsyncResult<ApInfoSearchRes>()
                            if (nextRespBody == null) {
                                nextCodeAndResults.code = -1
                            } else {
                                val nextRespCode = nextRespBody.code
                                if (nextRespCode == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = ${nextRespBody.data}")
                                        nextCodeAndResults.data = GsonUtils.fromJson(nextRespBody.data, ApInfoSearchRes::class.java)
                                        if (nextCodeAndResults.data != null) {
                                            if (nextRespBody.data.contains("requestURL") && nextRespBody.data.contains("statusCode")) {
                                                val failBody = GsonUtils.fromJson(nextRespBody.data, JsonFailBody::class.java)
                                                nextCodeAndResults.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                nextCodeAndResults.errorCode = failBody.errorCode
                                            } else {
                                                nextCodeAndResults.code = 0
                                            }
                                        } else {
                                            val failBody = GsonUtils.fromJson(nextRespBody.data, JsonFailBody::class.java)
                                            nextCodeAndResults.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            nextCodeAndResults.errorCode = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                        var errorCode = -1
                                        try {
                                            errorCode = GsonUtils.fromJson(nextRespBody.data, JsonFailBody::class.java).errorCode
                                            nextCodeAndResults.code = errorCode
                                        } catch (e2: Exception) {
                                            nextCodeAndResults.code = errorCode
                                        }
                                    }
                                } else {
                                    nextCodeAndResults.code = ErrorCodeConverter.convert(nextRespCode)
                                }
                            }
                            val nextCode = nextCodeAndResults.code
                            if (nextCode == 0) {
                                val nextRes = nextCodeAndResults.data
                                if (nextRes != null) {
                                    if (hik.wireless.baseapi.entity.acap.ApInfoSearchRes.searchID == next.apSearchCond.searchID) {
                                        val nextCurNum = hik.wireless.baseapi.entity.acap.ApInfoSearchRes.curNum
                                        // The counters move by the count the page itself reports,
                                        // not by the requested page size of 30.
                                        remainNum = remainNum - nextCurNum
                                        currentNum = currentNum + nextCurNum
                                        val list = hik.wireless.baseapi.entity.acap.ApInfoSearchRes.apListCfg.apInfoList
                                        if (CollectionUtils.isNotEmpty(list)) {
                                            // Later pages are appended to the list taken from the
                                            // first page. Null or empty page lists are skipped.
                                            res.apListCfg.apInfoList.addAll(list)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is null unless the first page succeeded. Later pages that fail leave whatever has
        // been collected so far.
        return res
    }

    /**
     * 获取AC设备固件版本信息
     */
    @Throws(IOException::class)
    override fun getFirmwareVerInfo(ipAddr: String): FirmwareVerInfo? {
        val retrofitService = CloudRequest.createServiceClass<IRemoteACAPApi>(IRemoteACAPApi::class.java)
        val response = retrofitService.checkDevVersion().execute()
        if (response.isSuccessful) {
            // Only HTTP 200 is read. Any other success code returns null.
            if (response.code() == 200) {
                val respBody = response.body()
                val result = AsyncResult<FirmwareVerInfo>()
                var errorCode = -1
                if (respBody == null) {
                    result.code = -1
                } else {
                    val respCode = respBody.code
                    if (respCode == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            result.data = GsonUtils.fromJson(respBody.data, FirmwareVerInfo::class.java)
                            if (result.data != null) {
                                if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.errorCode = failBody.errorCode
                                } else {
                                    result.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // Code 0 can come from here with result.data still null.
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            try {
                                errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                result.code = errorCode
                            } catch (e2: Exception) {
                                // The code stays -1 when the data is not a readable fail body
                                // either.
                                result.code = errorCode
                            }
                        }
                    } else {
                        result.code = ErrorCodeConverter.convert(respCode)
                    }
                }
                val code = result.code
                val data = result.data
                if (code == 0) {
                    // A reply that parses only as a fail body with statusCode 1 gives code 0 but
                    // no data, so this can still return null.
                    return data
                }
            }
        }
        return null
    }

    /**
     * 获取 DHCP 服务器参数配置
     */
    @Throws(IOException::class)
    override fun getDhcpServerCfg(): DHCPServerParamCfg? {
        val retrofitService = CloudRequest.createServiceClass<IRemoteACAPApi>(IRemoteACAPApi::class.java)
        val response = retrofitService.getDHCPServerCfg().execute()
        if (response.isSuccessful) {
            // Only HTTP 200 is read. Any other success code returns null.
            if (response.code() == 200) {
                val respBody = response.body()
                val result = AsyncResult<DHCPServerParamCfg>()
                var errorCode = -1
                if (respBody == null) {
                    result.code = -1
                } else {
                    val respCode = respBody.code
                    if (respCode == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            result.data = GsonUtils.fromJson(respBody.data, DHCPServerParamCfg::class.java)
                            if (result.data != null) {
                                if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.errorCode = failBody.errorCode
                                } else {
                                    result.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // The statusCode rule matches the other calls: 1 maps to code 0
                                // even though no data was parsed.
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                            try {
                                errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                result.code = errorCode
                            } catch (e2: Exception) {
                                result.code = errorCode
                            }
                        }
                    } else {
                        result.code = ErrorCodeConverter.convert(respCode)
                    }
                }
                val code = result.code
                val data = result.data
                if (code == 0) {
                    // This can be null when a fail body with statusCode 1 set code 0.
                    return data
                }
            }
        }
        return null
    }

}
