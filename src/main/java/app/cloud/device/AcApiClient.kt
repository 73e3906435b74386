package app.cloud.device

import app.core.AcController
import acap.util.JsonUtil
import acap.util.RequestBodies
import acap.util.RespResult
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.SmartLinkIPCCfg
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalInfoMatchCond
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.AcTerminalSearchCond
import hik.wireless.baseapi.entity.acap.AcTerminalSearchRes
import hik.wireless.baseapi.entity.acap.DhcpParaCfg
import hik.wireless.baseapi.entity.acap.WifiOptimize
import java.io.IOException
import java.util.UUID

/**
 * Every call runs execute(), which blocks the calling thread until the cloud request completes. A
 * new service instance is created for each request.
 */
object AcApiClient : AcController {

    /**
     * Searches the AC terminals page by page and collects all of them.
     */
    override fun getAcTerminalInfo(): AcTerminalInfo? {
        // 查询 最大个数量
        val maxLength = 15
        val terminalSearchCond = AcTerminalSearchCond()
        val terminalSearchRes =
            AcTerminalSearchCond.TerminalSearchCondBean()
        terminalSearchCond.terminalSearchCond = terminalSearchRes
        terminalSearchRes.searchID = UUID.randomUUID().toString()
        terminalSearchRes.maxMatchResult = maxLength
        terminalSearchRes.searchResultsPos = 0
        val bodyJson = RequestBodies.objectJsonBody(terminalSearchCond)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val firstSearchExecute = apiService.getACTerminalSearchResult(
            bodyJson
        ).execute()
        if (!firstSearchExecute.isSuccessful) {
            return null
        }

        // parse the device answer: a failure body can come back in place of the data
        val respBody = firstSearchExecute.body()
        val respData = RespResult<AcTerminalSearchRes>()
        if (respBody == null) {
            respData.code = -1
        } else {
            val code = respBody.code
            if (code == 0) {
                try {
                    LogUtils.d("*** respBody.data = ${respBody.data}")
                    respData.data = JsonUtil.fromJson(respBody.data, AcTerminalSearchRes::class.java)
                    if (respData.data != null) {
                        // A failure body can still parse into the data type, so its "requestURL"
                        // and "statusCode" keys are what mark it as a failure. A status code of 1
                        // then counts as success (code 0), and any other status code is passed on
                        // as it is.
                        if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                            val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.errorCode = body.errorCode
                        } else {
                            respData.code = 0
                        }
                    } else {
                        // The parse gave no object, so the text is read as a failure body instead.
                        // A status code of 1 still maps to 0.
                        val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                        respData.code = if (body.statusCode == 1) 0 else body.statusCode
                        respData.errorCode = body.errorCode
                    }
                } catch (e: Exception) {
                    // If the data cannot be parsed, the errorCode of a failure body becomes the
                    // result. If that parse also throws, the code stays -1.
                    e.printStackTrace()
                    LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                    var errCode = -1
                    try {
                        errCode = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        respData.code = errCode
                    } catch (e2: Exception) {
                        respData.code = errCode
                    }
                }
            } else {
                // A non-zero code at the envelope level is translated, and the data text is never
                // read.
                respData.code = ErrorCodeConverter.convert(code)
            }
        }
        // The page loop is only reached when the HTTP call succeeded and the parsed code is 0. Any
        // other outcome returns null.
        if (respData.code != 0) {
            return null
        }

        val searchRes = respData.data
        val resp = AcTerminalInfo()
        // 过滤 terminalSearchRes.searchID 是不是同一个
        if (searchRes.terminalSearchRes.searchID == terminalSearchCond.terminalSearchCond.searchID) {
            // AC 总个数量
            val totalNum = searchRes.terminalSearchRes.totalMatchs
            // 当前个数量
            var curNum = searchRes.terminalSearchRes.numOfMatchs
            LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
            LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
            // If the first reply echoes a different searchID, this assignment and the loop are
            // skipped, and resp is returned without a list from the device.
            resp.terminalInfoList = searchRes.terminalSearchRes.terminalInfoList
            // 多次搜索
            // 总结果 减去 当前排序 >0 再次搜索
            var bit = totalNum - curNum
            // bit counts the terminals still missing. For example, with totalMatchs 40 and a first
            // page of 15, bit is 25. The page at position 15 brings 15 more (bit 10, curNum 30),
            // and the page at 30 brings 10 (bit 0). A page that fails, or that echoes another
            // searchID, leaves bit and curNum unchanged, so the same position is asked for again.
            while (bit > 0) {
                val smsearch = AcTerminalSearchCond()
                val nextSearchCond =
                    AcTerminalSearchCond.TerminalSearchCondBean()
                smsearch.terminalSearchCond = nextSearchCond
                // Each page gets its own searchID, and a reply counts only if it echoes this one
                // back.
                nextSearchCond.searchID = UUID.randomUUID().toString()
                nextSearchCond.maxMatchResult = maxLength
                // Positions start at 0 here, matching the first request, so curNum is also the
                // index of the next terminal to fetch.
                nextSearchCond.searchResultsPos = curNum
                val searchCondBody = RequestBodies.objectJsonBody(smsearch)
                val condApiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                val condSearchExecute = condApiService.getACTerminalSearchResult(
                    searchCondBody
                ).execute()
                if (condSearchExecute.isSuccessful) {
                    val condRespBody = condSearchExecute.body()
                    val condRespData = RespResult<AcTerminalSearchRes>()
                    if (condRespBody == null) {
                        condRespData.code = -1
                    } else {
                        val code = condRespBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${condRespBody.data}")
                                condRespData.data = JsonUtil.fromJson(condRespBody.data, AcTerminalSearchRes::class.java)
                                if (condRespData.data != null) {
                                    if (condRespBody.data.contains("requestURL") && condRespBody.data.contains("statusCode")) {
                                        val body = JsonUtil.fromJson(condRespBody.data, JsonFailBody::class.java)
                                        condRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                                        condRespData.errorCode = body.errorCode
                                    } else {
                                        condRespData.code = 0
                                    }
                                } else {
                                    val body = JsonUtil.fromJson(condRespBody.data, JsonFailBody::class.java)
                                    condRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                                    condRespData.errorCode = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                var errCode = -1
                                try {
                                    errCode = JsonUtil.fromJson(condRespBody.data, JsonFailBody::class.java).errorCode
                                    condRespData.code = errCode
                                } catch (e2: Exception) {
                                    condRespData.code = errCode
                                }
                            }
                        } else {
                            condRespData.code = ErrorCodeConverter.convert(code)
                        }
                    }
                    if (condRespData.code == 0) {
                        val condRes = condRespData.data
                        // 过滤 terminalSearchRes.searchID 是不是同一个
                        if (condRes.terminalSearchRes.searchID == smsearch.terminalSearchCond.searchID) {
                            // 当前个数
                            val num = condRes.terminalSearchRes.numOfMatchs
                            // 减去 已经搜索的个数
                            bit -= num
                            // curNum moves by the count the device reports for this page, not by
                            // the size of the list it sent.
                            curNum += num
                            // 获取其他 数据 存储
                            for (item in condRes.terminalSearchRes.terminalInfoList) {
                                // Items are appended to the list object taken from the first
                                // reply, so resp grows in place.
                                resp.terminalInfoList.add(item)
                            }
                        }
                    }
                }
            }
        }
        return resp
    }

    override fun setWifiOptimize(wifi: WifiOptimize): Int {
        val bodyJson = RequestBodies.objectJsonBody(wifi)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = apiService.setWifiOptimize(
            bodyJson
        ).execute()
        // Only an exact HTTP 200 is parsed. Any other status, including other 2xx codes, returns
        // -1.
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val respData = RespResult<JsonFailBody>()
            if (respBody == null) {
                respData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        respData.data = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                        if (respData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                                respData.code = if (body.statusCode == 1) 0 else body.statusCode
                                respData.errorCode = body.errorCode
                            } else {
                                respData.code = 0
                            }
                        } else {
                            val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.errorCode = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        var errCode = -1
                        try {
                            errCode = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            respData.code = errCode
                        } catch (e2: Exception) {
                            respData.code = errCode
                        }
                    }
                } else {
                    respData.code = ErrorCodeConverter.convert(code)
                }
            }
            // 0 means success. Otherwise this is a device status or error code, a converted
            // envelope code, or -1 for an empty body.
            return respData.code
        }
        return -1
    }

    /**
     * The IOException thrown by execute() is not caught here and reaches the caller.
     */
    @Throws(IOException::class)
    override fun setLanDhcpCfg(dhcpCfg: DhcpParaCfg): Int {
        val bodyJson = RequestBodies.objectJsonBody(dhcpCfg)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = apiService.setLanDhcpCfg(
            bodyJson
        ).execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val respData = RespResult<JsonFailBody>()
            if (respBody == null) {
                respData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        respData.data = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                        if (respData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                                respData.code = if (body.statusCode == 1) 0 else body.statusCode
                                respData.errorCode = body.errorCode
                            } else {
                                respData.code = 0
                            }
                        } else {
                            val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.errorCode = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        var errCode = -1
                        try {
                            errCode = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            respData.code = errCode
                        } catch (e2: Exception) {
                            respData.code = errCode
                        }
                    }
                } else {
                    respData.code = ErrorCodeConverter.convert(code)
                }
            }
            return respData.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun saveConfig(): Int {
        // The thin-AC terminal search is started at position 1, with a fresh searchID and at most
        // 15 results.
        val cond = AcTerminalInfoMatchCond().apply {
            maxResults = 15
            searchID = java.util.UUID.randomUUID().toString()
            searchResultPosition = 1

        }
        val bodyJson = RequestBodies.objectJsonBody(cond)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val firstSearchExecute = apiService.getThinACTerminalSearchResult(
            bodyJson
        ).execute()
        if (firstSearchExecute.isSuccessful) {
            val respBody = firstSearchExecute.body()
            val firstSearchRespData = RespResult<AcTerminalMatchResult>()
            if (respBody == null) {
                firstSearchRespData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        firstSearchRespData.data = JsonUtil.fromJson(respBody.data, AcTerminalMatchResult::class.java)
                        if (firstSearchRespData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                                firstSearchRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                                firstSearchRespData.errorCode = body.errorCode
                            } else {
                                firstSearchRespData.code = 0
                            }
                        } else {
                            val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                            firstSearchRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                            firstSearchRespData.errorCode = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        var errCode = -1
                        try {
                            errCode = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            firstSearchRespData.code = errCode
                        } catch (e2: Exception) {
                            firstSearchRespData.code = errCode
                        }
                    }
                } else {
                    firstSearchRespData.code = ErrorCodeConverter.convert(code)
                }
            }
            // totalMatches is returned only when parsing gave code 0 and the reply echoes this
            // searchID. A failed search and a search with no matches both return 0.
            if (firstSearchRespData.code == 0 && firstSearchRespData.data != null) {
                if (cond.searchID == firstSearchRespData.data.searchID) {
                    return firstSearchRespData.data.totalMatches
                }
            }
        }
        return 0
    }

    @Throws(IOException::class)
    override fun renameAp(ipAddr: String, ssid: String): Int {
        // Without an enabled Wi-Fi configuration nothing is sent and -1 is returned.
        val wifiParaCfg = filterEnabledWifiCfg()
        if (wifiParaCfg == null) {
            return -1
        }
        var oneClickConnectionCfg =
            SmartLinkIPCCfg()
        oneClickConnectionCfg.smartLinkCfg = SmartLinkIPCCfg.OneClickConnectionBean()
        oneClickConnectionCfg.smartLinkCfg.linkList =
            java.util.ArrayList()
        // linkList
        oneClickConnectionCfg.smartLinkCfg.linkList.clear()
        // One link entry is added for every BSS whose ssid equals the given ssid, carrying its
        // band flag and id. If none match, the request is still sent with an empty list.
        wifiParaCfg.BssParaCfg.forEach {
            if (it.ssid == ssid) {
                val linkCfg =
                    SmartLinkIPCCfg.OneClickConnectionBean.ConnectionInfoBean()
                linkCfg.freqBandFlag = it.freqBandFlag
                linkCfg.ssidIndex = it.id
                oneClickConnectionCfg.smartLinkCfg.linkList.add(linkCfg)
            }
        }
        var json = RequestBodies.objectJsonBody(oneClickConnectionCfg)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val smlinkIpc = apiService.setSmartLinkIPC(
            json
        ).execute()

        // As with the other setters, only an exact HTTP 200 is parsed. The result is 0 on success,
        // a device or converted code on failure, and -1 for an empty body or another HTTP status.
        if (smlinkIpc.isSuccessful && smlinkIpc.code() == 200) {

            // 获取结果
            val respBody = smlinkIpc.body()
            val respData = RespResult<JsonFailBody>()
            if (respBody == null) {
                respData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        respData.data = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                        if (respData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                                respData.code = if (body.statusCode == 1) 0 else body.statusCode
                                respData.errorCode = body.errorCode
                            } else {
                                respData.code = 0
                            }
                        } else {
                            val body = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.errorCode = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        var errCode = -1
                        try {
                            errCode = JsonUtil.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            respData.code = errCode
                        } catch (e2: Exception) {
                            respData.code = errCode
                        }
                    }
                } else {
                    respData.code = ErrorCodeConverter.convert(code)
                }
            }
            return respData.code
        }
        return -1
    }
}
