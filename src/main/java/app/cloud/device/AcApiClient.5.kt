package app.cloud.device

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies

import app.core.AcController

import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalSearchCond
import hik.wireless.baseapi.entity.acap.AcTerminalSearchRes
import hik.wireless.baseapi.entity.acap.ApNameCfg
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.WanRateList
import hik.wireless.baseapi.entity.acap.WanRateReq
import hik.wireless.baseapi.entity.acap.WifiOptimize

import java.io.IOException
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.UUID

/**
 * Implements AcController over the cloud ACAP API. Each call runs synchronously through execute(),
 * so it blocks the calling thread, and network failures reach the caller as IOException.
 */
class AcApiClient : AcController {

    /**
     * Returns the optimisation data, or null for any other HTTP status, an empty body, a nonzero
     * converted code, or a failure payload whose statusCode is not 1.
     */
    @Throws(IOException::class)
    override fun getWifiOptimize(): WifiOptimize? {
        val acapApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = acapApi.getWifiOptimize().execute()
        var rssi: WifiOptimize? = null
        // isSuccessful already means 2xx. The extra check narrows this to exactly 200, so any
        // other 2xx also yields null.
        if (response.isSuccessful && response.code() == HttpURLConnection.HTTP_OK) {
            val respBody = response.body()
            val result = AsyncResult<WifiOptimize>()
            if (respBody == null) {
                // -1 marks an empty body and does not come from the server.
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = GsonUtils.fromJson(respBody.data, WifiOptimize::class.java)
                        result.data = data
                        // a failure body may be returned instead of the requested data
                        if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            // In a failure body, statusCode 1 counts as success and becomes 0. Any
                            // other statusCode is passed on as the result code.
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        // If parsing as the target type throws, the payload is parsed again as a
                        // failure body and its errorCode becomes the result. If that also throws,
                        // the result is -1.
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    // A nonzero envelope code is translated by DevCodeConverter before it is
                    // checked or returned.
                    result.code = DevCodeConverter.convert(code)
                }
            }
            // Data is handed out only when the final code is 0. This includes the case where a
            // failure body reported statusCode 1.
            if (result.code == 0) {
                rssi = result.data
            }
        }
        return rssi
    }

    /**
     * Returns 0 on success and -1 for a non-200 status or an empty body. Otherwise it returns the
     * converted envelope code or the failure-body code. The reply carries no data to keep, so the
     * payload is parsed as JsonFailBody from the start.
     */
    @Throws(IOException::class)
    override fun setApRfParaCfg(ipAddr: String, apCfg: ApRfParaCfg): Int {
        val requestBody = RequestBodies.objectJsonBody<Any>(apCfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val call = api.setApRfPara(requestBody)
        val response = call.execute()
        val result = AsyncResult<JsonFailBody>()
        if (response.isSuccessful && response.code() == HttpURLConnection.HTTP_OK) {
            val respBody = response.body()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        result.data = data
                        // a failure body may be returned instead of the requested data
                        if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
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
                    result.code = DevCodeConverter.convert(code)
                }
            }
        } else {
            // A non-200 status returns -1 at once, without reading the body.
            return -1
        }
        return result.code
    }

    /**
     * Any 2xx status is accepted here. The request carries only the port ID, so portID 1 is sent
     * as wanReqCfg.portID = 1.
     */
    @Throws(IOException::class)
    override fun getWanRateList(portID: Int): WanRateList? {
        val wanRateReq = WanRateReq()
        val wanPortRateSearchCondBean = WanRateReq.WanPortRateSearchCondBean()
        wanPortRateSearchCondBean.portID = portID
        wanRateReq.wanReqCfg = wanPortRateSearchCondBean
        val requestBody = RequestBodies.objectJsonBody<Any>(wanRateReq)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val call = api.getWanHistoryRate(requestBody)
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<WanRateList>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = GsonUtils.fromJson(respBody.data, WanRateList::class.java)
                        result.data = data
                        // a failure body may be returned instead of the requested data
                        if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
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
                    result.code = DevCodeConverter.convert(code)
                }
            }
            // Returns the list only when the final code is 0. Every other outcome falls through to
            // null.
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    /**
     * Collects the terminals attached to apMac. It pages through the controller-wide terminal
     * search, 15 entries per request, and filters by apMac locally. Returns null if the first page
     * fails or has no terminalSearchRes.
     */
    @Throws(IOException::class)
    override fun getTerminalInfo(apMac: String): AcTerminalInfo? {
        val terminalSearchCond = AcTerminalSearchCond()
        val cond = AcTerminalSearchCond.TerminalSearchCondBean()
        // A reply is used only if it echoes this searchID, so a reply to a different search is not
        // counted.
        cond.searchID = UUID.randomUUID().toString()
        terminalSearchCond.terminalSearchCond = cond
        // The first page starts at position 0. Later pages keep the same size of 15 and start
        // where the previous count left off.
        terminalSearchCond.terminalSearchCond.maxMatchResult = 15
        terminalSearchCond.terminalSearchCond.searchResultsPos = 0
        // These counters start at 0. If no matching first page arrives, they stay at 0 and no
        // further page is requested.
        var currentNum = 0
        var totalNum = 0
        var searchResultsPos = 0
        val requestBody = RequestBodies.objectJsonBody<Any>(terminalSearchCond)
        val acapApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        var call = acapApi.getACTerminalSearchResult(requestBody)
        val terminalInfo = AcTerminalInfo()

        //first, get the total number and info list.
        var response = call.execute()
        var result: AsyncResult<AcTerminalSearchRes>
        if (response.isSuccessful) {
            result = AsyncResult()
            val respBody = response.body()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = GsonUtils.fromJson(respBody.data, AcTerminalSearchRes::class.java)
                        result.data = data
                        // a failure body may be returned instead of the requested data
                        if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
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
                    result.code = DevCodeConverter.convert(code)
                }
            }
            if (result.code == 0) {
                val todoTerminalSearchCond = result.data
                if (todoTerminalSearchCond == null || todoTerminalSearchCond.terminalSearchRes == null) {
                    return null
                }
                // If the IDs differ, totalNum stays 0, the paging loop below is skipped, and
                // terminalInfoList is not assigned here.
                if (todoTerminalSearchCond.terminalSearchRes.searchID == terminalSearchCond.terminalSearchCond.searchID) {
                    totalNum = todoTerminalSearchCond.terminalSearchRes.totalMatchs
                    currentNum = todoTerminalSearchCond.terminalSearchRes.numOfMatchs
                    LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
                    LogUtils.d("*****  terminalSearchCond.curNum = $currentNum")
                    terminalInfo.terminalInfoList = ArrayList()
                    if (CollectionUtils.isNotEmpty(todoTerminalSearchCond.terminalSearchRes.terminalInfoList)) {
                        for (bean in todoTerminalSearchCond.terminalSearchRes.terminalInfoList) {
                            // The match compares the apMac string exactly, including case and
                            // separators.
                            if (apMac == bean.apMac) {
                                terminalInfo.terminalInfoList.add(bean)
                            }
                        }
                    }
                }
            } else {
                // A nonzero code on the first page returns null rather than an empty result, so
                // callers can tell a failed lookup from no terminals.
                return null
            }
        } else {
            return null
        }

        //second, if the total more than current, get the more.
        searchResultsPos = currentNum
        // Worked example: totalMatchs 40 with a first page of 15 starts the next request at
        // position 15. Pages of 15 and then 10 move currentNum to 30 and then to 40, and the loop
        // ends. currentNum and searchResultsPos advance together by numOfMatchs, and only for
        // replies whose searchID matches the request.
        while (totalNum - currentNum > 0) {
            val terminalSearchCond2 = AcTerminalSearchCond()
            val cond2 = AcTerminalSearchCond.TerminalSearchCondBean()
            // Each page gets its own searchID. Only searchResultsPos carries the paging state from
            // one request to the next.
            cond2.searchID = UUID.randomUUID().toString()
            terminalSearchCond2.terminalSearchCond = cond2
            terminalSearchCond2.terminalSearchCond.maxMatchResult = 15
            terminalSearchCond2.terminalSearchCond.searchResultsPos = searchResultsPos
            val requestBody2 = RequestBodies.objectJsonBody<Any>(terminalSearchCond2)
            val acapApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            call = acapApi.getACTerminalSearchResult(requestBody2)
            response = call.execute()
            if (response.isSuccessful) {
                result = AsyncResult()
                val respBody = response.body()
                if (respBody == null) {
                    result.code = -1
                } else {
                    val code = respBody.code
                    if (code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = GsonUtils.fromJson(respBody.data, AcTerminalSearchRes::class.java)
                            result.data = data
                            // a failure body may be returned instead of the requested data
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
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
                        result.code = DevCodeConverter.convert(code)
                    }
                }
                if (result.code == 0) {
                    val todoTerminalSearchCond = result.data
                    if (todoTerminalSearchCond == null || todoTerminalSearchCond.terminalSearchRes == null) {
                        // An accepted reply without terminalSearchRes ends paging. The entries
                        // gathered so far are still returned.
                        break
                    }
                    if (todoTerminalSearchCond.terminalSearchRes.searchID == terminalSearchCond2.terminalSearchCond.searchID) {
                        currentNum += todoTerminalSearchCond.terminalSearchRes.numOfMatchs
                        searchResultsPos += todoTerminalSearchCond.terminalSearchRes.numOfMatchs
                        if (CollectionUtils.isNotEmpty(todoTerminalSearchCond.terminalSearchRes.terminalInfoList)) {
                            for (bean in todoTerminalSearchCond.terminalSearchRes.terminalInfoList) {
                                if (apMac == bean.apMac) {
                                    terminalInfo.terminalInfoList.add(bean)
                                }
                            }
                        }
                    }
                }
            }
        }
        return terminalInfo
    }

    /**
     * Sends apMac and apName as an ApNameCfg through setApName. Returns 0 on success, -1 for a
     * non-2xx status or an empty body, and otherwise the error code. Unlike setApRfParaCfg, any
     * 2xx status is accepted.
     */
    @Throws(IOException::class)
    override fun setAdminAccount(apMac: String, apName: String): Int {
        val apNameCfg = ApNameCfg()
        val apNameBean = ApNameCfg.ApNameBean()
        apNameCfg.apNameCfg = apNameBean
        apNameBean.apMac = apMac
        apNameBean.apName = apName
        val requestBody = RequestBodies.objectJsonBody<Any>(apNameCfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val call = api.setApName(requestBody)
        val response = call.execute()
        val result = AsyncResult<JsonFailBody>()
        if (response.isSuccessful) {
            val respBody = response.body()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        result.data = data
                        // a failure body may be returned instead of the requested data
                        if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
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
                    result.code = DevCodeConverter.convert(code)
                }
            }
        } else {
            // The status check comes before the body is read, so an error response body is never
            // parsed.
            return -1
        }
        return result.code
    }

}
