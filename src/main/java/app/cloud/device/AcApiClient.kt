/*
 * Carries out access-controller and access-point operations through a cloud pass-through rather
 * than a direct device link. Each operation builds a request body from an entity, as JSON through
 * RequestBodies.objectJsonBody or as XML through objectXmlBody, and gets a proxy for
 * IRemoteACAPApi or IRemoteDevApi from CloudRequest. It runs the call synchronously with execute()
 * and reduces the reply envelope (a cloud code plus a data string) to an int result code or a
 * parsed entity. Search operations fetch results page by page, giving each page a fresh searchID
 * and counting only pages that echo it. Writers such as setApSsidCfg, disableSsid, setAcName and
 * setWanCfg first read the current config, edit it, then write it back. The class keeps no mutable
 * state, so calls share nothing, and an IOException from execute() is passed to the caller rather
 * than turned into a code.
 */
package app.cloud.device

import app.core.AcController
import app.crypto.AesCipher
import acap.util.AsyncResult
import acap.util.CryptoHelper
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.XmlUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.SmartLinkIPCCfg
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.ACAPRebootCfg
import hik.wireless.baseapi.entity.acap.ACCap
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.APGroupListAddAPGroup
import hik.wireless.baseapi.entity.acap.APHealthScoreCfg
import hik.wireless.baseapi.entity.acap.AcRfParaCfg
import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalInfoMatchCond
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.AcTerminalSearchCond
import hik.wireless.baseapi.entity.acap.AcTerminalSearchRes
import hik.wireless.baseapi.entity.acap.ActivateAllCfg
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.ApInfoSearchCond
import hik.wireless.baseapi.entity.acap.ApInfoSearchRes
import hik.wireless.baseapi.entity.acap.ApNameCfg
import hik.wireless.baseapi.entity.acap.ApOneClickConnectionBody
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.ApTerminalInfo
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.DhcpParaCfg
import hik.wireless.baseapi.entity.acap.DownloadStatus
import hik.wireless.baseapi.entity.acap.HealthScore
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import hik.wireless.baseapi.entity.acap.WanRateList
import hik.wireless.baseapi.entity.acap.WanRateReq
import hik.wireless.baseapi.entity.acap.WifiOptimize
import hik.wireless.baseapi.entity.cloud.request.RemoteUpgradeBean
import java.io.IOException
import java.net.HttpURLConnection
import java.util.UUID
import retrofit2.Response

/**
 * Cloud implementation of AcController with no fields of its own. Every method that reaches the
 * network creates its own service proxy through CloudRequest.createServiceClass and blocks until
 * the reply arrives. Methods returning Int report 0 for success, -1 for a failed HTTP exchange, an
 * empty body or an unparsable reply, and otherwise a device statusCode, a device errorCode or an
 * ErrorTipHelper-mapped cloud code. Methods returning an entity report every failure as null.
 */
class AcApiClient : AcController {

    companion object {
        /**
         * Value that addWifi copies into maxClientNum on every Wi-Fi entry it builds. No other
         * member reads it.
         */
        private const val MAX_CLIENT_NUM = 42
    }

    /**
     * Searches the AC terminals page by page and collects all of them.
     */
    override val acTerminalInfo: AcTerminalInfo? get() {
        // 查询 最大个数量
        val maxLength = 15
        // The request nests a TerminalSearchCondBean inside AcTerminalSearchCond. This search
        // counts positions from 0, so the first page asks for searchResultsPos 0. The thin-AC
        // searches further down count from 1.
        val terminalSearchCond = AcTerminalSearchCond()
        val terminalSearchRes =
            AcTerminalSearchCond.TerminalSearchCondBean()
        terminalSearchCond.terminalSearchCond = terminalSearchRes
        // A new random UUID per request lets the reply be matched to this exact request, because
        // the device echoes the searchID back in terminalSearchRes.
        terminalSearchRes.searchID = UUID.randomUUID().toString()
        // Page size: at most 15 terminals are requested per call, and paging continues until
        // totalMatchs is reached.
        terminalSearchRes.maxMatchResult = maxLength
        terminalSearchRes.searchResultsPos = 0
        val bodyJson = RequestBodies.objectJsonBody(terminalSearchCond)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val firstSearchExecute = apiService.getACTerminalSearchResult(
            bodyJson
        ).execute()
        // A non-2xx HTTP status ends the whole search with null. Transport failures do not come
        // back here, because execute() throws IOException to the caller instead.
        if (!firstSearchExecute.isSuccessful) {
            return null
        }

        // parse the device answer: a failure body can come back in place of the data
        val respBody = firstSearchExecute.body()
        // AsyncResult collects the outcome. code is the verdict (0 for success), data holds the
        // parsed entity and payload holds the device errorCode when a failure body is recognised.
        val respData = AsyncResult<AcTerminalSearchRes>()
        if (respBody == null) {
            respData.code = -1
        } else {
            val code = respBody.code
            // Envelope code 0 means only that the cloud relayed the request. The device's own
            // answer is in data, which is parsed as the wanted type first. If that parse gives
            // null, data is read as a JsonFailBody, and its statusCode decides the result.
            if (code == 0) {
                try {
                    LogUtils.d("*** respBody.data = ${respBody.data}")
                    respData.data = GsonUtils.fromJson(respBody.data, AcTerminalSearchRes::class.java)
                    if (respData.data != null) {
                        // A failure body can still parse as AcTerminalSearchRes, leaving its
                        // fields unset, so the raw text is also checked. If it holds both keys,
                        // the failure body decides. For example, data carrying statusCode 1 yields
                        // code 0, and data carrying statusCode 4 with some errorCode yields code 4
                        // with that errorCode as payload.
                        if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.payload = body.errorCode
                        } else {
                            respData.code = 0
                        }
                    } else {
                        val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        respData.code = if (body.statusCode == 1) 0 else body.statusCode
                        respData.payload = body.errorCode
                    }
                } catch (e: Exception) {
                    // If parsing throws, the result falls back to the errorCode read from a
                    // JsonFailBody. Note that this path uses errorCode, not statusCode. If even
                    // that parse throws, the result stays at -1.
                    e.printStackTrace()
                    LogUtils.e("*** convert data exception = $e")
                    var errCode = -1
                    try {
                        errCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        respData.code = errCode
                    } catch (e2: Exception) {
                        respData.code = errCode
                    }
                }
            } else {
                // A nonzero envelope code means the cloud itself refused or failed. It is
                // translated by ErrorTipHelper.mapErrorCode, and data is never parsed.
                respData.code = ErrorTipHelper.mapErrorCode(code)
            }
        }
        // Any nonzero verdict, whether device, cloud or parse, is collapsed to null, so callers
        // cannot tell the causes apart from the return value.
        if (respData.code != 0) {
            return null
        }

        val searchRes = respData.data
        // The result object is created before the searchID check. If the echoed searchID differs,
        // it is returned without any terminal list being copied into it.
        val resp = AcTerminalInfo()
        // 过滤 terminalSearchRes.searchID 是不是同一个
        if (searchRes.terminalSearchRes.searchID == terminalSearchCond.terminalSearchCond.searchID) {
            // AC 总个数量
            val totalNum = searchRes.terminalSearchRes.totalMatchs
            // 当前个数量
            var curNum = searchRes.terminalSearchRes.numOfMatchs
            LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
            LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
            // The first page's list object is reused as the accumulator, and later pages append to
            // it, so the list parsed from the reply must be mutable.
            resp.terminalInfoList = searchRes.terminalSearchRes.terminalInfoList
            // 多次搜索
            // 总结果 减去 当前排序 >0 再次搜索
            var bit = totalNum - curNum
            // bit counts the terminals still missing. For example, with totalMatchs 40 and a first
            // page of 15, bit is 25. The page at position 15 brings 15 more (bit 10, curNum 30),
            // and the page at 30 brings 10 (bit 0). A page that fails, echoes another searchID or
            // brings nothing leaves bit unchanged, and paging stops.
            while (bit > 0) {
                val bitBefore = bit
                // Each further page is a separate search with a new searchID. The echo check
                // inside the loop compares against this page's ID, not the first one.
                val smsearch = AcTerminalSearchCond()
                val nextSearchCond =
                    AcTerminalSearchCond.TerminalSearchCondBean()
                smsearch.terminalSearchCond = nextSearchCond
                nextSearchCond.searchID = UUID.randomUUID().toString()
                nextSearchCond.maxMatchResult = maxLength
                // Positions are 0-based, so the next page starts at the count already received.
                // After a first page of 15, the second request asks for position 15.
                nextSearchCond.searchResultsPos = curNum
                val searchCondBody = RequestBodies.objectJsonBody(smsearch)
                val condApiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                val condSearchExecute = condApiService.getACTerminalSearchResult(
                    searchCondBody
                ).execute()
                // An HTTP failure on a later page does not throw away what was gathered. bit stays
                // unchanged, the progress check below ends the loop, and the partial list is
                // returned.
                if (condSearchExecute.isSuccessful) {
                    val condRespBody = condSearchExecute.body()
                    val condRespData = AsyncResult<AcTerminalSearchRes>()
                    if (condRespBody == null) {
                        condRespData.code = -1
                    } else {
                        // Same envelope and failure-body rules as the first page, applied to this
                        // page's reply.
                        val code = condRespBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${condRespBody.data}")
                                condRespData.data = GsonUtils.fromJson(condRespBody.data, AcTerminalSearchRes::class.java)
                                if (condRespData.data != null) {
                                    if (condRespBody.data.contains("requestURL") && condRespBody.data.contains("statusCode")) {
                                        val body = GsonUtils.fromJson(condRespBody.data, JsonFailBody::class.java)
                                        condRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                                        condRespData.payload = body.errorCode
                                    } else {
                                        condRespData.code = 0
                                    }
                                } else {
                                    val body = GsonUtils.fromJson(condRespBody.data, JsonFailBody::class.java)
                                    condRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                                    condRespData.payload = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                var errCode = -1
                                try {
                                    errCode = GsonUtils.fromJson(condRespBody.data, JsonFailBody::class.java).errorCode
                                    condRespData.code = errCode
                                } catch (e2: Exception) {
                                    condRespData.code = errCode
                                }
                            }
                        } else {
                            condRespData.code = ErrorTipHelper.mapErrorCode(code)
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
                            curNum += num
                            // 获取其他 数据 存储
                            for (item in condRes.terminalSearchRes.terminalInfoList) {
                                // Terminals are appended in page order, so the returned list
                                // follows the device's own search ordering.
                                resp.terminalInfoList.add(item)
                            }
                        }
                    }
                }
                // Stop paging when a page brings no progress, else the loop never ends
                if (bit >= bitBefore) {
                    break
                }
            }
        }
        return resp
    }

    /**
     * Sends the given WifiOptimize as JSON through setWifiOptimize. The reply's data is read as a
     * JsonFailBody, so a plain success reply without requestURL and statusCode counts as 0.
     * Returns -1 for a status other than 200 or a null body.
     */
    override fun setWifiOptimize(wifi: WifiOptimize): Int {
        val bodyJson = RequestBodies.objectJsonBody(wifi)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = apiService.setWifiOptimize(
            bodyJson
        ).execute()
        // Both checks matter here: isSuccessful admits any 2xx status, and the extra comparison
        // narrows that to exactly 200. A 204 therefore returns -1.
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val respData = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                respData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        respData.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        // For a write, the parsed JsonFailBody is only used to choose the verdict.
                        // A body without both marker keys is taken as success even though the
                        // entity parsed.
                        if (respData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                respData.code = if (body.statusCode == 1) 0 else body.statusCode
                                respData.payload = body.errorCode
                            } else {
                                respData.code = 0
                            }
                        } else {
                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.payload = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var errCode = -1
                        try {
                            errCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            respData.code = errCode
                        } catch (e2: Exception) {
                            respData.code = errCode
                        }
                    }
                } else {
                    respData.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return respData.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun setLanDhcpCfg(dhcpCfg: DhcpParaCfg): Int {
        val bodyJson = RequestBodies.objectJsonBody(dhcpCfg)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = apiService.setLanDhcpCfg(
            bodyJson
        ).execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val respData = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                respData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        respData.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (respData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                respData.code = if (body.statusCode == 1) 0 else body.statusCode
                                respData.payload = body.errorCode
                            } else {
                                respData.code = 0
                            }
                        } else {
                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.payload = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var errCode = -1
                        try {
                            errCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            respData.code = errCode
                        } catch (e2: Exception) {
                            respData.code = errCode
                        }
                    }
                } else {
                    respData.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return respData.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun getThinACTerminalListSize(): Int {
        val cond = AcTerminalInfoMatchCond().apply {
            maxResults = 15
            searchID = java.util.UUID.randomUUID().toString()
            // This search counts positions from 1. A first page at position 1 covers entries 1 to
            // 15.
            searchResultPosition = 1

        }
        val bodyJson = RequestBodies.objectJsonBody(cond)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val firstSearchExecute = apiService.getThinACTerminalSearchResult(
            bodyJson
        ).execute()
        if (firstSearchExecute.isSuccessful) {
            val respBody = firstSearchExecute.body()
            val firstSearchRespData = AsyncResult<AcTerminalMatchResult>()
            if (respBody == null) {
                firstSearchRespData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        firstSearchRespData.data = GsonUtils.fromJson(respBody.data, AcTerminalMatchResult::class.java)
                        if (firstSearchRespData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                firstSearchRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                                firstSearchRespData.payload = body.errorCode
                            } else {
                                firstSearchRespData.code = 0
                            }
                        } else {
                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            firstSearchRespData.code = if (body.statusCode == 1) 0 else body.statusCode
                            firstSearchRespData.payload = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var errCode = -1
                        try {
                            errCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            firstSearchRespData.code = errCode
                        } catch (e2: Exception) {
                            firstSearchRespData.code = errCode
                        }
                    }
                } else {
                    firstSearchRespData.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            // A failure of any kind returns 0, the same value as a device with no terminals, so 0
            // does not prove the list is empty.
            if (firstSearchRespData.code == 0 && firstSearchRespData.data != null) {
                // The count is trusted only when the reply echoes this request's searchID. A
                // mismatched echo also yields 0.
                if (cond.searchID == firstSearchRespData.data.searchID) {
                    return firstSearchRespData.data.totalMatches
                }
            }
        }
        return 0
    }

    @Throws(IOException::class)
    override fun connectByIp(ipAddr: String, ssid: String): Int {
        // A failed config read returns -1 before anything is sent to the device.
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
        // Matching is by exact SSID text over the enabled entries only. If the same SSID is
        // broadcast on both bands, two link entries result, one with freqBandFlag 0 and one with
        // flag 1, each carrying the entry's id as ssidIndex.
        wifiParaCfg.BssParaCfg.forEach {
            if (it.ssid == ssid) {
                val linkCfg =
                    SmartLinkIPCCfg.OneClickConnectionBean.ConnectionInfoBean()
                linkCfg.freqBandFlag = it.freqBandFlag
                linkCfg.ssidIndex = it.id
                oneClickConnectionCfg.smartLinkCfg.linkList.add(linkCfg)
            }
        }
        // The request is sent even when no SSID matched, with an empty linkList. The device's
        // reply then decides the code.
        var json = RequestBodies.objectJsonBody(oneClickConnectionCfg)
        val apiService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val smlinkIpc = apiService.setSmartLinkIPC(
            json
        ).execute()

        // Exact HTTP 200 is required. Any other status, or a null body, returns -1.
        if (smlinkIpc.isSuccessful && smlinkIpc.code() == 200) {

            // 获取结果
            val respBody = smlinkIpc.body()
            val respData = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                respData.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        respData.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (respData.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                respData.code = if (body.statusCode == 1) 0 else body.statusCode
                                respData.payload = body.errorCode
                            } else {
                                respData.code = 0
                            }
                        } else {
                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            respData.code = if (body.statusCode == 1) 0 else body.statusCode
                            respData.payload = body.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var errCode = -1
                        try {
                            errCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            respData.code = errCode
                        } catch (e2: Exception) {
                            respData.code = errCode
                        }
                    }
                } else {
                    respData.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return respData.code
        }
        return -1
    }

    // Cloud implementation of [AcController]: queries health score, device info,
    // terminal search and port state through [IRemoteACAPApi].

    @Throws(IOException::class)
    override fun getAPHealthScore(cfg: APHealthScoreCfg): HealthScore? {
        val body = RequestBodies.objectJsonBody(cfg)
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            .getAPHealthScore(body)
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<HealthScore>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        result.data = GsonUtils.fromJson(respBody.data, HealthScore::class.java)
                        if (result.data != null) {
                            // Written as the negation of the check used elsewhere, but the meaning
                            // is the same: only data holding both keys is read as a failure body.
                            if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                result.code = 0
                            } else {
                                val f = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (f.statusCode != 1) f.statusCode else 0
                                result.payload = f.errorCode
                            }
                        } else {
                            val f = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (f.statusCode != 1) f.statusCode else 0
                            result.payload = f.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e)
                        var errorCode = -1
                        try {
                            // The fallback uses the failure body's errorCode, not its statusCode,
                            // as the result.
                            errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            result.code = errorCode
                        } catch (e: Exception) {
                            result.code = errorCode
                        }
                    }
                } else {
                    // A nonzero code from the cloud wrapper is translated by
                    // ErrorTipHelper.mapErrorCode and the data is never parsed.
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            // When statusCode 1 arrives with HealthScore parsing as null, the verdict is 0 but the
            // value returned is still null.
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    // As on the LAN (AcWirelessService.getWanCfg): GET /ISAPI/System/Network/PPPoE/{id}, read as
    // XML.
    @Throws(IOException::class)
    override fun getWanCfg(wanId: String): WanCfg? {
        // wanId must be a decimal string, because toInt() throws NumberFormatException otherwise.
        // The XML reply is decoded by readDevResponse with xml set to true.
        val response = CloudRequest.createServiceClass(IRemoteDevApi::class.java).getWanCfg(wanId.toInt()).execute()
        val result = readDevResponse(response, WanCfg::class.java, true)
        return if (result.code == 0) result.data else null
    }

    @Throws(IOException::class)
    override fun setAcName(acName: String): Int {
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            .getDeviceInfo()
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<DeviceInfo>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        // The device-info endpoint answers in XML, so XmlUtils parses both the
                        // entity and the XmlFailBody. XML failures carry only statusCode, and
                        // payload is never set.
                        result.data = XmlUtils.fromXml(respBody.data, DeviceInfo::class.java)
                        if (result.data != null) {
                            if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                result.code = 0
                            } else {
                                val f = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                result.code = if (f.statusCode != 1) f.statusCode else 0
                            }
                        } else {
                            val f = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            result.code = if (f.statusCode != 1) f.statusCode else 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e)
                        var statusCode = -1
                        try {
                            // In the XML fallback, statusCode rather than errorCode becomes the
                            // result. With unreadable XML it stays -1.
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            result.code = statusCode
                        } catch (e: Exception) {
                            result.code = statusCode
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (result.code == 0) {
                val deviceInfo = result.data
                if (deviceInfo != null) {
                    // Only the name changes. Every other DeviceInfo field is sent back exactly as
                    // it was read, so the read must succeed before any write.
                    deviceInfo.deviceName = acName
                    // The update is serialized as XML to match the format the device returned.
                    val body = RequestBodies.objectXmlBody(deviceInfo)
                    val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                        .setDeviceInfo(body)
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val respBody = response.body()
                        // This inner result, response and respBody shadow the outer ones. From
                        // here on they refer only to the setDeviceInfo reply.
                        val result = AsyncResult<XmlFailBody>()
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    result.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    if (result.data != null) {
                                        if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                            result.code = 0
                                        } else {
                                            val f = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            result.code = if (f.statusCode != 1) f.statusCode else 0
                                        }
                                    } else {
                                        val f = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        result.code = if (f.statusCode != 1) f.statusCode else 0
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = " + e)
                                    var statusCode = -1
                                    try {
                                        statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                        result.code = statusCode
                                    } catch (e: Exception) {
                                        result.code = statusCode
                                    }
                                }
                            } else {
                                result.code = ErrorTipHelper.mapErrorCode(code)
                            }
                        }
                        // 0 means the device accepted the new name. A statusCode other than 1
                        // comes back as is.
                        return result.code
                    }
                    return -1
                }
                // Reached when the read's verdict was 0 but DeviceInfo parsed as null, for example
                // data holding statusCode 1 that does not parse as DeviceInfo.
                return -1
            }
            return -1
        }
        return -1
    }

    override fun getThinACTerminalList(filterByApMac: Boolean, apMac: String): ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean> {
        // Collects every thin-AC terminal by paging 15 at a time. When filterByApMac is true, only
        // those whose AP MAC equals apMac are kept. The result is never null, and failures show up
        // as an empty or shorter list.
        val terminalSearchCond = AcTerminalInfoMatchCond()
        terminalSearchCond.setMaxResults(15)
        terminalSearchCond.setSearchID(UUID.randomUUID().toString())
        // This search counts from 1. With 40 terminals, pages start at 1, 16 and 31 and bring 15,
        // 15 and 10 entries.
        terminalSearchCond.setSearchResultPosition(1)
        val body = RequestBodies.objectJsonBody(terminalSearchCond)
        val terminals = ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>()
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            .getThinACTerminalSearchResult(body)
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<AcTerminalMatchResult>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        result.data = GsonUtils.fromJson(respBody.data, AcTerminalMatchResult::class.java)
                        if (result.data != null) {
                            if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                result.code = 0
                            } else {
                                val f = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (f.statusCode != 1) f.statusCode else 0
                                result.payload = f.errorCode
                            }
                        } else {
                            val f = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (f.statusCode != 1) f.statusCode else 0
                            result.payload = f.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e)
                        var errorCode = -1
                        try {
                            errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            result.code = errorCode
                        } catch (e: Exception) {
                            result.code = errorCode
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            val firstSearchResult = result.data
            // The first page counts only if the call succeeded, data parsed and the searchID echo
            // matches. Otherwise nothing is fetched and the list stays empty.
            if (result.code == 0 && firstSearchResult != null && terminalSearchCond.getSearchID() == firstSearchResult.getSearchID()) {
                val total = firstSearchResult.getTotalMatches()
                var curNum = firstSearchResult.getNumOfMatches()
                LogUtils.d("*****  terminalSearchCond.totalNum = $total")
                LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
                if (firstSearchResult.getMatchResults() != null) {
                    // isNotEmpty also guards against a null list, so a page without terminals adds
                    // nothing without failing.
                    if (CollectionUtils.isNotEmpty(firstSearchResult.getMatchResults().getTerminalInfoList())) {
                        terminals.addAll(firstSearchResult.getMatchResults().getTerminalInfoList())
                    }
                }
                // remaining is what the device still owes. A total of 40 with a first page of 15
                // leaves 25.
                var remaining = total - curNum
                while (remaining > 0) {
                    val remainingBefore = remaining
                    // These locals shadow the first request's cond, body, call and response. Each
                    // page's echo is checked against its own searchID.
                    val terminalSearchCond = AcTerminalInfoMatchCond()
                    terminalSearchCond.setMaxResults(15)
                    terminalSearchCond.setSearchID(UUID.randomUUID().toString())
                    // curNum + 1 turns the count received into the 1-based position of the next
                    // entry, so 15 received gives 16.
                    terminalSearchCond.setSearchResultPosition(curNum + 1)
                    val body = RequestBodies.objectJsonBody(terminalSearchCond)
                    val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                        .getThinACTerminalSearchResult(body)
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val respBody = response.body()
                        val result = AsyncResult<AcTerminalMatchResult>()
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    result.data = GsonUtils.fromJson(respBody.data, AcTerminalMatchResult::class.java)
                                    if (result.data != null) {
                                        if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                            result.code = 0
                                        } else {
                                            val f = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            result.code = if (f.statusCode != 1) f.statusCode else 0
                                            result.payload = f.errorCode
                                        }
                                    } else {
                                        val f = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        result.code = if (f.statusCode != 1) f.statusCode else 0
                                        result.payload = f.errorCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = " + e)
                                    var errorCode = -1
                                    try {
                                        errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                        result.code = errorCode
                                    } catch (e: Exception) {
                                        result.code = errorCode
                                    }
                                }
                            } else {
                                result.code = ErrorTipHelper.mapErrorCode(code)
                            }
                        }
                        val secondSearchResult = result.data
                        // A page with a wrong echo, a failure or no parsed data moves neither
                        // counter, and the progress check below then ends the loop.
                        if (result.code == 0 && secondSearchResult != null && terminalSearchCond.getSearchID() == secondSearchResult.getSearchID()) {
                            val numOfMatches = secondSearchResult.getNumOfMatches()
                            remaining -= numOfMatches
                            curNum += numOfMatches
                            LogUtils.d("***** while terminalSearchCond.curNum = $numOfMatches")
                            if (secondSearchResult.getMatchResults() != null) {
                                if (CollectionUtils.isNotEmpty(secondSearchResult.getMatchResults().getTerminalInfoList())) {
                                    terminals.addAll(secondSearchResult.getMatchResults().getTerminalInfoList())
                                }
                            }
                        }
                    }
                    // Stop paging when a page brings no progress, else the loop never ends
                    if (remaining >= remainingBefore) {
                        break
                    }
                }
            }
        }
        // The filter uses exact, case-sensitive string equality on getAPMacAddress. With
        // filterByApMac false, the full list is returned unchanged.
        return if (CollectionUtils.isNotEmpty(terminals) && filterByApMac) {
            val filteredList =
                ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>()
            for (terminalInfoListBean in terminals) {
                if (terminalInfoListBean.getAPMacAddress() == apMac) {
                    filteredList.add(terminalInfoListBean)
                }
            }
            filteredList
        } else {
            terminals
        }
    }

    override fun getPortWorkState(): PortWorkStateList? {
        // Reads all port states through getAllPortStatus. The reply is XML, so XmlUtils and
        // XmlFailBody apply. Returns the parsed list only when the verdict is 0 and null
        // otherwise, accepting any 2xx status.
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getAllPortStatus()
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<PortWorkStateList>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        // XML parsing of PortWorkStateList. A reply that is really a failure body
                        // falls to the XmlFailBody checks below.
                        result.data = XmlUtils.fromXml(respBody.data, PortWorkStateList::class.java)
                        if (result.data != null) {
                            if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                result.code = 0
                            } else {
                                val f = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                result.code = if (f.statusCode != 1) f.statusCode else 0
                            }
                        } else {
                            val f = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            result.code = if (f.statusCode != 1) f.statusCode else 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e)
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            result.code = statusCode
                        } catch (e: Exception) {
                            result.code = statusCode
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            // A verdict of 0 reached through statusCode 1 can still carry null data, and null is
            // then returned.
            if (result.code == 0) {
                return result.data
            } else {
                return null
            }
        }
        return null
    }

    // As on the LAN (AcWirelessService.resetFactory): PUT
    // /ISAPI/Transfers/Routers/wholeFactoryReset?format=json resets the whole network.
    @Throws(IOException::class)
    override fun resetFactory(): Int {
        val response = CloudRequest.createServiceClass(IRemoteDevApi::class.java).resetFacrotyAll().execute()
        // The reply is read as JSON (xml set to false), and only the verdict code is returned. The
        // parsed JsonFailBody is not used.
        return readDevResponse(response, JsonFailBody::class.java, false).code
    }

    // AC API client: sends DHCP, IP, AP and wireless requests through the cloud
    // and maps the device responses to result codes.

    override fun setDhcpServerCfg(cfg: DHCPServerParamCfg): Int {
        // Sends a DHCPServerParamCfg as JSON through setDHCPServerCfg. Returns 0, a device
        // statusCode, a mapped cloud code or -1, and requires exactly HTTP 200. getDhcpServerCfg
        // reads the same type back.
        val body = RequestBodies.objectJsonBody(cfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.setDHCPServerCfg(body).execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = GsonUtils.fromJson(data, JsonFailBody::class.java)
                        // A payload carrying requestURL and statusCode is the device's failure body
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        // If parsing throws, the failure body's errorCode is the result, and -1
                        // when that also fails.
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    // A non-zero cloud code is translated by ErrorTipHelper.mapErrorCode rather than
                    // returned as is.
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return result.code
        }
        return -1
    }

    override fun connectByMac(apMac: String, ssid: String): Int {
        // Asks the cloud to link the AP with MAC apMac to an SSID. Every switched-on BSS entry
        // named ssid becomes a connection entry with its band and index, and the whole body goes
        // through setSmartLinkIPCByAC. A missing Wi-Fi config returns -1 without sending.
        val cfg = filterEnabledWifiCfg()
        if (cfg != null) {
            val linkCfg = ApOneClickConnectionBody()
            linkCfg.setOneClickConnection(ApOneClickConnectionBody.OneClickConnectionBean())
            linkCfg.getOneClickConnection().setApMac(apMac)
            linkCfg.getOneClickConnection().setConnectionInfo(ArrayList())
            for (bssCfg in cfg.BssParaCfg) {
                if (bssCfg.ssid == ssid) {
                    val info = ApOneClickConnectionBody.OneClickConnectionBean.ConnectionInfoBean()
                    // freqBandFlag 0 becomes "2.4GHz" and 1 becomes "5GHz". Any other flag leaves
                    // RF band unset on that entry, and the entry is still sent.
                    when (bssCfg.freqBandFlag) {
                        0 -> info.setRFBand("2.4GHz")
                        1 -> info.setRFBand("5GHz")
                    }
                    // ssidIndex is the BSS entry's id, the same index that findUnusedBssId hands
                    // out.
                    info.setSsidIndex(bssCfg.id)
                    linkCfg.getOneClickConnection().getConnectionInfo().add(info)
                }
            }
            val body = RequestBodies.objectJsonBody(linkCfg)
            val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            val response = api.setSmartLinkIPCByAC(body).execute()
            // Anything other than exactly 200, or a missing Wi-Fi config, gives -1.
            if (response.isSuccessful && response.code() == 200) {
                val respBody = response.body()
                val result = AsyncResult<JsonFailBody>()
                if (respBody == null) {
                    result.code = -1
                } else {
                    val code = respBody.code
                    if (code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = respBody.data
                            result.data = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(code)
                    }
                }
                return result.code
            }
        }
        return -1
    }

    override fun getDeviceInfo(): DeviceInfo? {
        // Fetches DeviceInfo as XML and returns it when the verdict is 0 and null otherwise.
        // setAcName runs the same read before it renames the device.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getDeviceInfo().execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<DeviceInfo>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = XmlUtils.fromXml(data, DeviceInfo::class.java)
                        // A null parse and a text holding both marker keys are treated alike: the
                        // XmlFailBody's statusCode decides, with 1 counting as success.
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = XmlUtils.fromXml(data, XmlFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    override fun getApRfPara(ipAddr: String): ApRfParaCfg? {
        // Reads AP radio parameters through getApRfPara, parsed as JSON. Exact HTTP 200 is
        // required. Returns the ApRfParaCfg when the verdict is 0 and null otherwise.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getApRfPara().execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<ApRfParaCfg>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = GsonUtils.fromJson(data, ApRfParaCfg::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    override fun setIpAddressCfg(index: Int, ipCfg: IPAddress): Int {
        // Writes an IPAddress as XML to interface index through setLanIp, and the reply is read as
        // XML too. setWanCfg uses this to set a static address before it changes the WAN connect
        // type.
        val body = RequestBodies.objectXmlBody(ipCfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.setLanIp(index, body).execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<XmlFailBody>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = XmlUtils.fromXml(data, XmlFailBody::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = XmlUtils.fromXml(data, XmlFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return result.code
        }
        return -1
    }

    /**
     * Like getDeviceInfo, any successful HTTP status is accepted, and null covers every failure.
     */
    override fun getApTerminalInfo(ipAddr: String): ApTerminalInfo? {
        // Fetches the AP terminal list through getAPTerminalList and parses it as JSON into
        // ApTerminalInfo.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getAPTerminalList().execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<ApTerminalInfo>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = GsonUtils.fromJson(data, ApTerminalInfo::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    override fun setApEnabled(ipAddr: String, enabled: Boolean): Int {
        // Sends noticeDownloadPackage with no request body and returns its verdict. The reply is
        // parsed as APGroupList only to decide between success and a failure body. Exact HTTP 200
        // is required.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).noticeDownloadPackage().execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<APGroupList>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        val data = respBody.data
                        result.data = GsonUtils.fromJson(data, APGroupList::class.java)
                        if (result.data == null || (data.contains("requestURL") && data.contains("statusCode"))) {
                            val failBody = GsonUtils.fromJson(data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return result.code
        }
        return -1
    }

  override fun removeApFromGroup(apGroupList: APGroupList): Int {
    // Posts the APGroupList as JSON through delAPFormGroup and returns the verdict code. A nonzero
    // envelope code goes through ErrorTipHelper.
    val bodyReq = RequestBodies.objectJsonBody(apGroupList)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.delAPFormGroup(bodyReq)
    val response = dataDeferred.execute()
    // Only an exact 200 is accepted here, and other 2xx replies return -1. reboot,
    // remoteUpgrade and getACCap accept any 2xx instead.
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              // The nested checks give the same result as the combined test used elsewhere. Only a
              // text holding both requestURL and statusCode is read as a failure body, and every
              // other parsed reply counts as 0.
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  // statusCode 1 is reported as success
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.payload = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.payload = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e)
            try {
              // The fallback takes errorCode from the failure body, or -1 if the text is not JSON
              // either.
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun reboot(ipAddr: String): Int {
    // Reboots through rebootDev with no body and reads the reply as XML. Unlike most writers here,
    // any 2xx status is examined.
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.rebootDev()
    val response = dataDeferred.execute()

    if (response.isSuccessful()) {
      val respBody = response.body()
      val result = AsyncResult<XmlFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            // An XML failure body carries only a statusCode. It becomes the result unless it is 1,
            // which counts as success.
            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
            result.data = xmlFailBody
            if (xmlFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val errorBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                  result.code = if (errorBody.statusCode == 1) 0 else errorBody.statusCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val errorBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
              result.code = if (errorBody.statusCode == 1) 0 else errorBody.statusCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e)
            try {
              val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
              result.code = xmlFailBody.statusCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun deleteAPGroup(apGroupList: APGroupListAddAPGroup): Int {
    // Same flow as removeApFromGroup, but it sends an APGroupListAddAPGroup through delAPGroup.
    // Exact HTTP 200 is required.
    val bodyReq = RequestBodies.objectJsonBody(apGroupList)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.delAPGroup(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.payload = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.payload = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e)
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun remoteUpgrade(upgradeBean: RemoteUpgradeBean): Int {
    // Posts the RemoteUpgradeBean as JSON through noticeNewCloudApDownloadPackage. Any 2xx status
    // is examined, and the verdict code is returned.
    val bodyReq = RequestBodies.objectJsonBody(upgradeBean)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.noticeNewCloudApDownloadPackage(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful()) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.payload = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.payload = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e)
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  // As on the LAN (AcWirelessService.setWanCfg): the current WAN config is read, for a static IP
  // the address is written first, then only connectType (and the dial-up credentials) change.
  @Throws(IOException::class)
  override fun setWanCfg(wanCfg: WanCfg, address: IPAddress?): Int {
    // The current WAN config is the base that gets written back, so a failed read returns -1
    // before any change. wanCfg.id must be a decimal string, because toInt() throws otherwise.
    val oldWanCfg = getWanCfg(wanCfg.id) ?: return -1
    // The static address step runs only for the exact text "staticIP" with a non-null address.
    // Without an address, only the connect type is changed.
    if (wanCfg.connectType == "staticIP") {
      if (address != null) {
        // The IP config of the interface whose index equals the WAN id is read first. Only the
        // fields set below are replaced, and the rest are kept.
        val ip = getIpAddressCfg(wanCfg.id.toInt()) ?: return -1
        ip.addressingType = "static"
        ip.ipAddress = address.ipAddress
        ip.subnetMask = address.subnetMask
        // New gateway and DNS objects are built, and only their ipAddress is copied.
        // address.defaultGateway, primaryDNS and secondaryDNS must therefore be set on the
        // argument.
        ip.defaultGateway = DefaultGateway()
        ip.defaultGateway.ipAddress = address.defaultGateway.ipAddress
        ip.primaryDNS = PrimaryDNS()
        ip.primaryDNS.ipAddress = address.primaryDNS.ipAddress
        ip.secondaryDNS = SecondaryDNS()
        ip.secondaryDNS.ipAddress = address.secondaryDNS.ipAddress
        // A rejected address stops the method with that code, and the connect type is left
        // untouched. A static address with 0 here continues to the WAN write.
        val ipCode = setIpAddressCfg(wanCfg.id.toInt(), ip)
        if (ipCode != 0) {
          return ipCode
        }
      }
    }
    // Only connectType and, for dial-up, the credentials are taken from the argument. Every other
    // field keeps the device's current value.
    oldWanCfg.connectType = wanCfg.connectType
    // The credentials are copied only for the exact text "DialUpInternet". For "staticIP" or other
    // types, the stored userName and password are sent back unchanged.
    if (wanCfg.connectType == "DialUpInternet") {
      oldWanCfg.userName = wanCfg.userName
      oldWanCfg.password = wanCfg.password
    }
    val response = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        .setWanCfg(wanCfg.id.toInt(), RequestBodies.objectXmlBody(oldWanCfg)).execute()
    return readDevResponse(response, XmlFailBody::class.java, true).code
  }

  // The alarm channel is the device SDK's (AcWirelessService.stopAlarmListen); the cloud has none,
  // so, like the other operations this class does not support, it answers -1.
  override fun stopAlarmListen(): Int {
    return -1
  }

  override fun getACCap(): ACCap? {
    // Reads the AC capability set as JSON through getACCap, accepting any 2xx status. Returns
    // ACCap when the verdict is 0 and it parsed non-null, and null otherwise.
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.getACCap()
    val response = dataDeferred.execute()
    if (response.isSuccessful) {
      val respBody = response.body()
      val result = AsyncResult<ACCap>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val acCap = GsonUtils.fromJson(respBody.data, ACCap::class.java)
            result.data = acCap
            if (acCap != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.payload = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.payload = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e)
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      // A verdict of 0 with null data, as from statusCode 1 without capabilities, still returns
      // null because of the data check.
      if (result.code == 0) {
        val data = result.data
        if (data != null) {
          return data
        }
      }
    }
    return null
  }

  // The alarm channel is the device SDK's (AcWirelessService.startAlarmListen); the cloud has none,
  // so, like the other operations this class does not support, it answers -1.
  override fun startAlarmListen(callback: ResultCallback<Any>): Int {
    return -1
  }

  // Removes the SSIDs that are switched off from the WiFi config
  fun filterEnabledWifiCfg(): WifiParaCfg? {
    // A null config from fetchWifiCfg is passed straight back as null.
    val wifiParaCfg = fetchWifiCfg()
    if (wifiParaCfg != null) {
      // Entries are removed in place from the fetched object's BssParaCfg through the iterator, so
      // the list must be mutable. For example, entries [id 0 on, id 1 off, id 2 on] become [id 0,
      // id 2].
      val iterator = wifiParaCfg.BssParaCfg.listIterator()
      while (iterator.hasNext()) {
        val item = iterator.next()
        if (!item.ssidSwitch) {
          iterator.remove()
        }
      }
    } else {
      return null
    }
    return wifiParaCfg
  }

  // 获取WIFI未使用的SSID
  fun findUnusedBssId(bssParaCfg: List<WifiParaCfg.BssParaCfgBean>): Int {
    // An empty config has no id in use, so id 0 is free.
    if (bssParaCfg.isEmpty()) {
      return 0
    }
    // Only ids 0, 1 and 2 are candidates. An id counts as used when any entry with it, on any
    // band, has ssidSwitch on. For example, id 0 on for 2.4GHz, id 1 off on both bands and id 2 on
    // gives 1, while all three on gives -1.
    for (ssidId in 0..2) {
      var isEnabled = false
      val idBssList: MutableList<WifiParaCfg.BssParaCfgBean> =
          mutableListOf<WifiParaCfg.BssParaCfgBean>()
      // An id with no entries at all leaves idBssList empty, so isEnabled stays false and that id
      // is returned.
      bssParaCfg.forEach { if (it.id == ssidId) idBssList.add(it) }
      for (ssidpara in idBssList) {
        if (ssidpara.ssidSwitch) { // SSID是否开启
          isEnabled = true
          break
        }
      }
      if (!isEnabled) {
        return ssidId
      }
    }
    return -1
  }

  override fun setAPGroupBSSCfg(apGroupBean: APGroupBSSList.APGroupBSSListBean): Int {
    // Sends one AP-group BSS entry as JSON through editWifiCfgThinAC and returns the verdict code.
    // Exact HTTP 200 is required.
    val bodyReq = RequestBodies.objectJsonBody(apGroupBean)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.editWifiCfgThinAC(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.payload = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.payload = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e)
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun addAPGroup(apGroupList: APGroupListAddAPGroup): Int {
    // Creates an AP group by posting the APGroupListAddAPGroup as JSON through addAPGroup. The
    // reply is reduced to a code with the nested requestURL and statusCode checks, and exact HTTP
    // 200 is required.
    val bodyReq = RequestBodies.objectJsonBody(apGroupList)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.addAPGroup(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.payload = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.payload = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e)
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }


    @get:Throws(IOException::class)
    override val wifiOptimize: WifiOptimize? get() {
        // Reads Wi-Fi optimisation settings through getWifiOptimize. The value starts as null and
        // is replaced only when the verdict is 0, so every failure path leaves the getter
        // returning null.
        val acapApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = acapApi.getWifiOptimize().execute()
        var rssi: WifiOptimize? = null
        // HttpURLConnection.HTTP_OK is 200, so this is the same exact-200 check the other writers
        // spell with a literal.
        if (response.isSuccessful && response.code() == HttpURLConnection.HTTP_OK) {
            val respBody = response.body()
            val result = AsyncResult<WifiOptimize>()
            if (respBody == null) {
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
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    // A nonzero envelope code is translated by ErrorTipHelper.mapErrorCode before it is
                    // checked or returned.
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (result.code == 0) {
                rssi = result.data
            }
        }
        return rssi
    }

    @Throws(IOException::class)
    override fun setApRfPara(ipAddr: String, apCfg: ApRfParaCfg): Int {
        // Sends ApRfParaCfg as JSON through setApRfPara. The result object is created before the
        // status check, but a status other than 200 returns -1 directly without using it.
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
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
        } else {
            return -1
        }
        return result.code
    }

    @Throws(IOException::class)
    override fun getWanHistoryRate(portID: Int): WanRateList? {
        // Wraps portID in a WanRateReq search condition, posts it as JSON, and returns the parsed
        // WanRateList when the verdict is 0. Any 2xx status is examined.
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
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun getAllTerminalListByApMac(apMac: String): AcTerminalInfo? {
        // Pages through every AC terminal 15 at a time from position 0 and keeps those whose apMac
        // equals the argument. The first page decides between null and a result. Later failures
        // just end paging with what has been gathered so far.
        val terminalSearchCond = AcTerminalSearchCond()
        val cond = AcTerminalSearchCond.TerminalSearchCondBean()
        cond.searchID = UUID.randomUUID().toString()
        terminalSearchCond.terminalSearchCond = cond
        terminalSearchCond.terminalSearchCond.maxMatchResult = 15
        terminalSearchCond.terminalSearchCond.searchResultsPos = 0
        // currentNum counts every terminal the device returned, matching or not. searchResultsPos
        // is where the next page starts, and totalNum is the device-wide total.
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
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (result.code == 0) {
                val todoTerminalSearchCond = result.data
                // A missing search result on the first page returns null, unlike later pages,
                // where the same case just ends paging.
                if (todoTerminalSearchCond == null || todoTerminalSearchCond.terminalSearchRes == null) {
                    return null
                }
                // If the echo does not match, the counters stay 0, the loop below never runs, and
                // an AcTerminalInfo is returned without a list set by this method.
                if (todoTerminalSearchCond.terminalSearchRes.searchID == terminalSearchCond.terminalSearchCond.searchID) {
                    totalNum = todoTerminalSearchCond.terminalSearchRes.totalMatchs
                    currentNum = todoTerminalSearchCond.terminalSearchRes.numOfMatchs
                    LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
                    LogUtils.d("*****  terminalSearchCond.curNum = $currentNum")
                    // A fresh list replaces the reply's own list, because only the terminals of
                    // one AP are collected into it.
                    terminalInfo.terminalInfoList = ArrayList()
                    if (CollectionUtils.isNotEmpty(todoTerminalSearchCond.terminalSearchRes.terminalInfoList)) {
                        for (bean in todoTerminalSearchCond.terminalSearchRes.terminalInfoList) {
                            // Exact, case-sensitive comparison of the MAC strings.
                            if (apMac == bean.apMac) {
                                terminalInfo.terminalInfoList.add(bean)
                            }
                        }
                    }
                }
            } else {
                return null
            }
        } else {
            return null
        }

        //second, if the total more than current, get the more.
        searchResultsPos = currentNum
        // Runs while the device still owes terminals. A total of 40 after a first page of 15 means
        // pages at positions 15 and 30.
        while (totalNum - currentNum > 0) {
            val currentNumBefore = currentNum
            val terminalSearchCond2 = AcTerminalSearchCond()
            val cond2 = AcTerminalSearchCond.TerminalSearchCondBean()
            cond2.searchID = UUID.randomUUID().toString()
            terminalSearchCond2.terminalSearchCond = cond2
            terminalSearchCond2.terminalSearchCond.maxMatchResult = 15
            // Positions here are 0-based, so the next page starts exactly at the number already
            // received.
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
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(code)
                    }
                }
                if (result.code == 0) {
                    val todoTerminalSearchCond = result.data
                    if (todoTerminalSearchCond == null || todoTerminalSearchCond.terminalSearchRes == null) {
                        break
                    }
                    if (todoTerminalSearchCond.terminalSearchRes.searchID == terminalSearchCond2.terminalSearchCond.searchID) {
                        // Both counters advance by the full page size, including terminals of
                        // other APs, because paging follows the device-wide total, not the
                        // filtered count. A page of 15 with 2 matches still moves currentNum by
                        // 15.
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
            // Stop paging when a page brings no progress, else the loop never ends
            if (currentNum <= currentNumBefore) {
                break
            }
        }
        // The list may be empty when the AP has no terminals. null is reserved for a failed first
        // page.
        return terminalInfo
    }

    /**
     * Sends apMac and apName as an ApNameCfg through setApName. Returns 0 on success, -1 for a
     * non-2xx status or an empty body, and otherwise the error code. Unlike setApRfPara, any
     * 2xx status is accepted.
     */
    @Throws(IOException::class)
    override fun modifyApName(apMac: String, apName: String): Int {
        // The request nests an ApNameBean holding apMac and apName inside ApNameCfg before it is
        // serialized.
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
                            result.payload = failBody.errorCode
                        } else {
                            result.code = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
        } else {
            return -1
        }
        return result.code
    }


    /**
     * 获取设备 AP 信息列表
     */
    @Throws(IOException::class)
    override fun getApList(): ApInfoListCfg? {
        // Fetches every AP record 30 at a time, positions counting from 0. Returns null if the
        // first call fails. If the echo does not match, an ApInfoListCfg without a copied list is
        // returned. Otherwise all pages are merged into the first page's list.
        var res: ApInfoListCfg? = null
        val apSearchCond = ApInfoSearchCond()
        apSearchCond.apSearchCond = ApInfoSearchCond.ApInfoSearchCondBean()
        apSearchCond.apSearchCond.searchID = UUID.randomUUID().toString()
        // 30 per page here, double the terminal searches. With 70 APs, pages start at 0, 30 and 60
        // and bring 30, 30 and 10.
        apSearchCond.apSearchCond.maxMatchResults = 30
        apSearchCond.apSearchCond.searchResultsPosition = 0
        val requestBody = RequestBodies.objectJsonBody(apSearchCond)
        val retrofitService = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = retrofitService.getApInfoSearchResult(requestBody).execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val asyncResult = AsyncResult<ApInfoSearchRes>()
            if (respBody == null) {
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
                                asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                asyncResult.payload = failBody.errorCode
                            } else {
                                asyncResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            asyncResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var errorCode = -1
                        try {
                            errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            asyncResult.code = errorCode
                        } catch (e2: Exception) {
                            asyncResult.code = errorCode
                        }
                    }
                } else {
                    // A nonzero envelope code is mapped through ErrorTipHelper.mapErrorCode before it is
                    // stored as the result code.
                    asyncResult.code = ErrorTipHelper.mapErrorCode(respCode)
                }
            }
            val code = asyncResult.code
            if (code == 0) {
                // A verdict of 0 with unparsed data returns null rather than an empty list.
                val recv = asyncResult.data ?: return null
                res = ApInfoListCfg()
                if (recv.ApInfoSearchRes.searchID == apSearchCond.apSearchCond.searchID) {
                    val totalNum = recv.ApInfoSearchRes.totalNum
                    var currentNum = recv.ApInfoSearchRes.curNum
                    LogUtils.d("*****  apSearchCond.apSearchCond.totalNum = $totalNum")
                    LogUtils.d("*****  apSearchCond.apSearchCond.curNum = $currentNum")
                    // The first page's apListCfg object becomes the accumulator. Its apInfoList
                    // must be mutable, because later pages addAll into it.
                    res.apListCfg = recv.ApInfoSearchRes.apListCfg
                    var remainNum = totalNum - currentNum
                    // Fetch the remaining pages, starting after the entries already received
                    while (remainNum > 0) {
                        val remainNumBefore = remainNum
                        val next = ApInfoSearchCond()
                        next.apSearchCond = ApInfoSearchCond.ApInfoSearchCondBean()
                        next.apSearchCond.searchID = UUID.randomUUID().toString()
                        next.apSearchCond.maxMatchResults = 30
                        // 0-based continuation: after 30 entries, the next request starts at
                        // position 30.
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
                                                nextCodeAndResults.payload = failBody.errorCode
                                            } else {
                                                nextCodeAndResults.code = 0
                                            }
                                        } else {
                                            val failBody = GsonUtils.fromJson(nextRespBody.data, JsonFailBody::class.java)
                                            nextCodeAndResults.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            nextCodeAndResults.payload = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = $e")
                                        var errorCode = -1
                                        try {
                                            errorCode = GsonUtils.fromJson(nextRespBody.data, JsonFailBody::class.java).errorCode
                                            nextCodeAndResults.code = errorCode
                                        } catch (e2: Exception) {
                                            nextCodeAndResults.code = errorCode
                                        }
                                    }
                                } else {
                                    nextCodeAndResults.code = ErrorTipHelper.mapErrorCode(nextRespCode)
                                }
                            }
                            val nextCode = nextCodeAndResults.code
                            if (nextCode == 0) {
                                val nextRes = nextCodeAndResults.data
                                if (nextRes != null) {
                                    // The page counts only when its own searchID is echoed. A
                                    // wrong echo moves neither counter, and the loop then stops.
                                    if (nextRes.ApInfoSearchRes.searchID == next.apSearchCond.searchID) {
                                        val nextCurNum = nextRes.ApInfoSearchRes.curNum
                                        remainNum = remainNum - nextCurNum
                                        currentNum = currentNum + nextCurNum
                                        val list = nextRes.ApInfoSearchRes.apListCfg.apInfoList
                                        if (CollectionUtils.isNotEmpty(list)) {
                                            res.apListCfg.apInfoList.addAll(list)
                                        }
                                    }
                                }
                            }
                        }
                        // Stop paging when a page brings no progress, else the loop never ends
                        if (remainNum >= remainNumBefore) {
                            break
                        }
                    }
                }
            }
        }
        return res
    }

    /**
     * 获取AC设备固件版本信息
     */
    @Throws(IOException::class)
    override fun getFirmwareVerInfo(ipAddr: String): FirmwareVerInfo? {
        // Reads firmware version info through checkDevVersion. The status must be both 2xx and
        // exactly 200. Returns the parsed FirmwareVerInfo when the verdict is 0 and null
        // otherwise. ipAddr is not part of the request.
        val retrofitService = CloudRequest.createServiceClass<IRemoteACAPApi>(IRemoteACAPApi::class.java)
        val response = retrofitService.checkDevVersion().execute()
        if (response.isSuccessful) {
            if (response.code() == 200) {
                val respBody = response.body()
                val result = AsyncResult<FirmwareVerInfo>()
                // errorCode starts at -1, so when the fallback parse also throws, -1 is the
                // verdict.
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
                                    result.payload = failBody.errorCode
                                } else {
                                    result.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            try {
                                errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                result.code = errorCode
                            } catch (e2: Exception) {
                                result.code = errorCode
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respCode)
                    }
                }
                val code = result.code
                val data = result.data
                if (code == 0) {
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
        // Reads DHCP server parameters as JSON through getDHCPServerCfg, with the same exact-200
        // and verdict rules as getFirmwareVerInfo. setDhcpServerCfg writes the same type.
        val retrofitService = CloudRequest.createServiceClass<IRemoteACAPApi>(IRemoteACAPApi::class.java)
        val response = retrofitService.getDHCPServerCfg().execute()
        if (response.isSuccessful) {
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
                                    result.payload = failBody.errorCode
                                } else {
                                    result.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            try {
                                errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                result.code = errorCode
                            } catch (e2: Exception) {
                                result.code = errorCode
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respCode)
                    }
                }
                val code = result.code
                val data = result.data
                if (code == 0) {
                    return data
                }
            }
        }
        return null
    }


    override fun getThinAcTerminalInfo(macAddress: String): AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean? {
        // Looks up one thin-AC terminal by MAC. It gathers the whole terminal list with the same
        // 1-based paging as getThinACTerminalList, then searches it. null means no match or no
        // usable first page.
        val allTerminals = ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>()

        // First page
        val cond = AcTerminalInfoMatchCond().apply {
            maxResults = 15
            searchID = UUID.randomUUID().toString()
            // The first page covers entries starting at position 1, up to 15 of them.
            searchResultPosition = 1
        }
        var body = RequestBodies.objectJsonBody(cond)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        var response = api.getThinACTerminalSearchResult(body).execute()

        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<AcTerminalMatchResult>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        result.data = GsonUtils.fromJson(respBody.data, AcTerminalMatchResult::class.java)
                        if (result.data != null) {
                            // A body with requestURL and statusCode is a status reply; statusCode 1 means success
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    // A non-zero code in the reply is mapped through ErrorTipHelper.mapErrorCode rather
                    // than returned as is.
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            // result.data is read through casts because AsyncResult's data is not smart-cast. All
            // three conditions must hold before totals are trusted.
            if (result.code == 0 && result.data != null
                && cond.searchID == (result.data as AcTerminalMatchResult).searchID) {
                val totalNum = (result.data as AcTerminalMatchResult).totalMatches
                var curNum = (result.data as AcTerminalMatchResult).numOfMatches

                LogUtils.d("*****  terminalSearchCond.totalNum = $totalNum")
                LogUtils.d("*****  terminalSearchCond.curNum = $curNum")

                (result.data as AcTerminalMatchResult).matchResults?.let {
                    if (CollectionUtils.isNotEmpty(it.terminalInfoList)) {
                        allTerminals.addAll(it.terminalInfoList)
                    }
                }

                // Pagination
                while (totalNum - curNum > 0) {
                    val curNumBefore = curNum
                    val pageCond = AcTerminalInfoMatchCond().apply {
                        maxResults = 15
                        searchID = UUID.randomUUID().toString()
                        // The next 1-based position follows the count received so far. After 15 it
                        // is 16.
                        searchResultPosition = curNum + 1
                    }
                    body = RequestBodies.objectJsonBody(pageCond)
                    response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                        .getThinACTerminalSearchResult(body).execute()

                    if (response.isSuccessful) {
                        val pageRespBody = response.body()
                        val pageResult = AsyncResult<AcTerminalMatchResult>()
                        if (pageRespBody == null) {
                            pageResult.code = -1
                        } else {
                            val code = pageRespBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = ${pageRespBody.data}")
                                    pageResult.data = GsonUtils.fromJson(pageRespBody.data, AcTerminalMatchResult::class.java)
                                    if (pageResult.data != null) {
                                        if (pageRespBody.data.contains("requestURL") && pageRespBody.data.contains("statusCode")) {
                                            val failBody = GsonUtils.fromJson(pageRespBody.data, JsonFailBody::class.java)
                                            pageResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            pageResult.payload = failBody.errorCode
                                        } else {
                                            pageResult.code = 0
                                        }
                                    } else {
                                        val failBody = GsonUtils.fromJson(pageRespBody.data, JsonFailBody::class.java)
                                        pageResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        pageResult.payload = failBody.errorCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = $e")
                                    pageResult.code = try {
                                        GsonUtils.fromJson(pageRespBody.data, JsonFailBody::class.java).errorCode
                                    } catch (e2: Exception) {
                                        -1
                                    }
                                }
                            } else {
                                pageResult.code = ErrorTipHelper.mapErrorCode(code)
                            }
                        }
                        // The page counts only with verdict 0, parsed data and a matching searchID
                        // echo. Otherwise curNum stays put, and the check below ends paging.
                        if (pageResult.code == 0 && pageResult.data != null
                            && pageCond.searchID == (pageResult.data as AcTerminalMatchResult).searchID) {
                            val currentNum = (pageResult.data as AcTerminalMatchResult).numOfMatches
                            curNum += currentNum

                            LogUtils.d("***** while terminalSearchCond.curNum = $currentNum")

                            (pageResult.data as AcTerminalMatchResult).matchResults?.let {
                                if (CollectionUtils.isNotEmpty(it.terminalInfoList)) {
                                    allTerminals.addAll(it.terminalInfoList)
                                }
                            }
                        }
                    }
                    // Stop paging when a page brings no progress, else the loop never ends
                    if (curNum <= curNumBefore) {
                        break
                    }
                }
            }
        }

        // A linear scan with exact string equality on macAddress, returning the first terminal
        // that matches. Duplicate MACs after it are never seen.
        if (CollectionUtils.isNotEmpty(allTerminals)) {
            for (item in allTerminals) {
                if (item.macAddress == macAddress) {
                    return item
                }
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun rebootApByCfg(cfg: ACAPRebootCfg): Int {
        // Posts the ACAPRebootCfg as JSON through setACAPReboot and returns the verdict code,
        // examining any 2xx reply.
        val body = RequestBodies.objectJsonBody(cfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.setACAPReboot(body).execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        result.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (result.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return result.code
        }
        // Unlike disableSsid and rebootAll, any successful HTTP status is accepted here, not only
        // 200.
        return -1
    }

    @Throws(IOException::class)
    override fun disableSsid(ssid: String, channel: Int): Int {
        // Switches off matching SSIDs by rewriting the whole Wi-Fi config. A failed read returns
        // -1 before anything is sent.
        val cfg = fetchWifiCfg() ?: return -1
        for (bssPara in cfg.BssParaCfg) {
            // An entry is switched off only when both its ssid text and its id equal the
            // arguments. channel is compared with the BSS id. When nothing matches, the unchanged
            // config is still written back.
            if (bssPara.ssid == ssid && bssPara.id == channel) {
                bssPara.ssidSwitch = false
            }
        }

        // The full config, switched-off entries included, is sent through setWifiCfg, so every
        // other SSID is resent exactly as read.
        val body = RequestBodies.objectJsonBody(cfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.setWifiCfg(body).execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        result.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (result.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return result.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun rebootAll(): Int {
        // Sends rebootAll with no body and returns the verdict code, logging both the whole result
        // and its code first.
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.rebootAll().execute()
        // As in disableSsid, any HTTP status other than 200 returns -1.
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        result.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (result.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            // AsyncResult's string form is whatever its toString gives, and both lines only log
            // it.
            LogUtils.d("processRespData rebootAll processRespData --> $result")
            LogUtils.d("processRespData rebootAll code --> ${result.code}")
            return result.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun upgradeApWithoutDownload(ipAddr: String): Int {
        // Sends noticeUpgrade with no body. The reply is parsed as DownloadStatus only to decide
        // the verdict code returned. ipAddr is not part of the request.
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.noticeUpgrade().execute()
        if (response.isSuccessful && response.code() == 200) {
            val respBody = response.body()
            val result = AsyncResult<DownloadStatus>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        result.data = GsonUtils.fromJson(respBody.data, DownloadStatus::class.java)
                        if (result.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return result.code
        }
        // As in the other calls, an HTTP reply that is not 200 returns -1.
        return -1
    }


    override fun logoutAc(): Int {
        // The cloud client has no session to close, so it answers -1 without a request.
        return -1
    }

    override fun login(
        ipaddr: String,
        port: Int,
        userName: String,
        password: String
    ): Int {
        // Login goes through the cloud session, not through these arguments, so this answers -1
        // without a request.
        return -1
    }

    override fun setApWifiSecurity(
        ipaddr: String,
        port: Int,
        userName: String,
        password: String
    ): Int {
        // Answers -1 without sending anything.
        return -1
    }

    @Throws(IOException::class)
    override fun getDownloadStatus2(ipAddr: String): DownloadStatus? {
        // Reads the package download state through getDownloadStatus and returns the parsed
        // DownloadStatus when the verdict is 0. ipAddr is not part of the request.
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val result = api.getDownloadStatus().execute()
        // Shared result rule for every call here. Only HTTP 200 with a non-null body is examined,
        // and a non-zero envelope code goes through ErrorTipHelper.mapErrorCode. With envelope code 0, device
        // statusCode 1 means success and becomes 0, while any other statusCode such as 4 is
        // returned unchanged. If the payload does not parse as expected, its errorCode is used,
        // and -1 is used if even that fails.
        if (result.isSuccessful && result.code() == 200) {
            val respBody = result.body()
            val mapResult = AsyncResult<DownloadStatus>()
            if (respBody == null) {
                mapResult.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        mapResult.data = GsonUtils.fromJson(respBody.data, DownloadStatus::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.payload = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        try {
                            mapResult.code = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            if (mapResult.code == 0) {
                return mapResult.data
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun activateAllAp(
        psw: String,
        orgPsw: String
    ): Int {
        // The activation body carries the fixed user name "admin" and the new password psw. Both
        // fields are replaced by their encrypted forms before serialization.
        val cfgBean = ActivateAllCfg()
        cfgBean.activateCfg = ActivateAllCfg.OneClickActivationBean().apply {
            this.userName = "admin"
            this.passWord = psw
        }

        // A fresh random IV for each activation. It goes both into the cipher and into the
        // request, so the receiving side can use the same value.
        val iv = AesCipher.generateRandomHex()
        // The cipher is built with key size 128 from the old password orgPsw and this IV. The old
        // password is therefore the shared secret for encrypting the new credentials.
        val aesCipher = CryptoHelper.buildResult(
            128,
            orgPsw,
            iv
        )
        // Encryption must run before objectJsonBody below, because the body is built from these
        // fields. Swapping the order would send plain text.
        cfgBean.activateCfg.userName = aesCipher.encrypt(cfgBean.activateCfg.userName)
        cfgBean.activateCfg.passWord = aesCipher.encrypt(cfgBean.activateCfg.passWord)

        val body = RequestBodies.objectJsonBody(cfgBean)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        // The IV travels as a call argument next to the encrypted body, and the literal 1 is
        // passed as given.
        val result = api.activateAllDev(1, iv, body).execute()
        if (result.isSuccessful && result.code() == 200) {
            val respBody = result.body()
            val mapResult = AsyncResult<WanInfo>()
            if (respBody == null) {
                mapResult.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        // The reply is parsed as WanInfo only to decide the verdict. The method
                        // returns the code, never the data.
                        mapResult.data = GsonUtils.fromJson(respBody.data, WanInfo::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.payload = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        try {
                            mapResult.code = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return mapResult.code
        }
        return -1
    }

    override fun getLastError(): Int {
        // No error is tracked between calls, so this answers -1 as a fixed value.
        return -1
    }

    @Throws(IOException::class)
    override fun setAcRfPara(ipAddr: String, acCfg: AcRfParaCfg): Int {
        // Sends AcRfParaCfg as JSON through setAcRfPara and returns the verdict code. Exact HTTP
        // 200 is required. ipAddr is not part of the request.
        val body = RequestBodies.objectJsonBody(acCfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val result = api.setAcRfPara(body).execute()
        if (result.isSuccessful && result.code() == 200) {
            val respBody = result.body()
            val mapResult = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                mapResult.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        mapResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.payload = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        try {
                            mapResult.code = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return mapResult.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun setApSsidCfg(
        orgSsid: String,
        ssid: String,
        psw: String,
        frequencyBand: Int,
        hideSsid: Boolean,
        bssId: Int
    ): Int {
        // Edits matching entries of the full Wi-Fi config in place and writes the whole config
        // back. A failed read returns -1 with no write.
        val wifiCfg = fetchWifiCfg() ?: return -1
        // An entry is edited when its ssid equals orgSsid and either bssId is -1 or its id equals
        // bssId. With bssId -1, every entry named orgSsid is changed, on both bands.
        wifiCfg.BssParaCfg.forEach { originSsid ->
            if (originSsid.ssid != orgSsid || (bssId != originSsid.id && bssId != -1)) {
                return@forEach
            }
            // frequencyBand 0 keeps only 2.4GHz entries on, 1 keeps only 5GHz entries on, and 2
            // turns both on. Any other value leaves ssidSwitch as read, while the name, hiding and
            // security are still changed.
            when (frequencyBand) {
                0 -> {
                    originSsid.ssidSwitch = originSsid.freqBandFlag == 0
                }
                1 -> {
                    originSsid.ssidSwitch = originSsid.freqBandFlag == 1
                }
                2 -> {
                    originSsid.ssidSwitch = true
                }
            }
            originSsid.ssid = ssid
            originSsid.hideSsid = hideSsid
            // An empty psw makes the SSID open with securityMode "none". A non-empty one installs
            // a new WPA2-PSK AES ASCII key whose length is psw.length. For example, "abcd1234"
            // gives sharedKeyLength 8.
            if (psw.isEmpty()) {
                originSsid.wirelessSecurity.securityMode = "none"
            } else {
                originSsid.wirelessSecurity.securityMode = "WPA2-PSK"
                originSsid.wirelessSecurity.WPAPSK =
                    WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                originSsid.wirelessSecurity.WPAPSK.algorithmType = "AES"
                originSsid.wirelessSecurity.WPAPSK.sharedKeyType = "ascii"
                originSsid.wirelessSecurity.WPAPSK.sharedKey = psw
                originSsid.wirelessSecurity.WPAPSK.sharedKeyLength = psw.length
            }
        }
        // The whole config goes back through setWifiCfg, so entries that did not match are resent
        // unchanged.
        val body = RequestBodies.objectJsonBody(wifiCfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val result = api.setWifiCfg(body).execute()
        if (result.isSuccessful && result.code() == 200) {
            val respBody = result.body()
            val mapResult = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                mapResult.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        mapResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.payload = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        try {
                            mapResult.code = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return mapResult.code
        }
        return -1
    }

    override fun logoutAp(ipaddr: String): Int {
        return -1
    }

    @Throws(IOException::class)
    override fun updateAPGroup(apGroupList: APGroupList): Int {
        // Posts the APGroupList as JSON through addAPToAPGroup and returns the verdict code. Exact
        // HTTP 200 is required.
        val body = RequestBodies.objectJsonBody(apGroupList)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val result = api.addAPToAPGroup(body).execute()
        if (result.isSuccessful && result.code() == 200) {
            val respBody = result.body()
            val mapResult = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                mapResult.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        mapResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.payload = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        try {
                            mapResult.code = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return mapResult.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun addWifi(
        ssid: String,
        psw: String,
        frequencyBand: Int,
        hideSsid: Boolean
    ): Int {
        // The current config is read only to choose a free id. A failed read returns -1 before
        // anything is built.
        val wifiCfg = fetchWifiCfg() ?: return -1
        val bssList = wifiCfg.BssParaCfg
        // findUnusedBssId returns 0 to 2, or -1 when all three ids are in use.
        val currentId = findUnusedBssId(bssList)
        if (currentId < 0) {
            // With all three ids in use, the method returns 4001 instead of -1 and sends nothing.
            return 4001
        }
        val cfg = WifiParaCfg()
        // The list is created holding one placeholder bean and cleared at once. What remains is an
        // empty mutable list to fill below.
        cfg.BssParaCfg = mutableListOf(WifiParaCfg.BssParaCfgBean())
        cfg.BssParaCfg.clear()
        // Two entries are always built for the chosen id, one per band (freqBandFlag 0 and 1). The
        // requested band decides only which of them is switched on.
        for (freqBand in 0..1) {
            val defaultSsid = WifiParaCfg.BssParaCfgBean().apply {
                id = currentId
                freqBandFlag = freqBand
                // frequencyBand 0 switches on only the 2.4GHz entry, and 1 only the 5GHz entry.
                // Any other value switches on both. For example, frequencyBand 1 with free id 2
                // gives (id 2, band 0, off) and (id 2, band 1, on).
                when (frequencyBand) {
                    0 -> {
                        ssidSwitch = freqBand == 0
                    }
                    1 -> {
                        ssidSwitch = freqBand == 1
                    }
                    else -> {
                        ssidSwitch = true
                    }
                }
                this.ssid = ssid
                wirelessNetworkMode = "ap"
                this.hideSsid = hideSsid
                clientIsolationSwitch = true
                ssidIsolationSwitch = true
                // Each new entry also gets client and SSID isolation switched on and the class's
                // MAX_CLIENT_NUM as its client limit.
                maxClientNum = MAX_CLIENT_NUM
                wirelessSecurity = WifiParaCfg.BssParaCfgBean.WirelessSecurityBean()
                // The same security rule as setApSsidCfg: an empty password means an open SSID,
                // and otherwise WPA2-PSK with AES and an ASCII key of psw.length.
                if (psw.isEmpty()) {
                    wirelessSecurity.securityMode = "none"
                } else {
                    wirelessSecurity.securityMode = "WPA2-PSK"
                    wirelessSecurity.WPAPSK =
                        WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                    wirelessSecurity.WPAPSK.algorithmType = "AES"
                    wirelessSecurity.WPAPSK.sharedKeyType = "ascii"
                    wirelessSecurity.WPAPSK.sharedKey = psw
                    wirelessSecurity.WPAPSK.sharedKeyLength = psw.length
                }
            }
            cfg.BssParaCfg.add(defaultSsid)
        }
        // Only the two new entries are sent, not the fetched config, so the write carries just the
        // SSID being added.
        val body = RequestBodies.objectJsonBody(cfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val result = api.setWifiCfg(body).execute()
        if (result.isSuccessful && result.code() == 200) {
            val respBody = result.body()
            val mapResult = AsyncResult<JsonFailBody>()
            if (respBody == null) {
                mapResult.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        mapResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.payload = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        try {
                            mapResult.code = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = ErrorTipHelper.mapErrorCode(code)
                }
            }
            return mapResult.code
        }
        return -1
    }

    // The members below had no cloud body; each does what its LAN twin in AcWirelessService does,
    // through the same cloud pass-through, and reads the answer with readDevResponse.

    // Same request as getIpAddressCfg, as on the LAN.
    @Throws(IOException::class)
    override fun getLanIp(index: Int): IPAddress? {
        // Delegates to getIpAddressCfg with the same index, so both return the same IPAddress or
        // null.
        return getIpAddressCfg(index)
    }

    // GET /ISAPI/System/Network/interfaces/{index}/ipAddress, read as XML.
    @Throws(IOException::class)
    override fun getIpAddressCfg(index: Int): IPAddress? {
        // The verdict comes from readDevResponse reading XML. A nonzero code becomes null.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getLanIp(index).execute()
        val result = readDevResponse(response, IPAddress::class.java, true)
        return if (result.code == 0) result.data else null
    }

    // GET /ISAPI/System/Network/dhcpServer?format=json.
    @Throws(IOException::class)
    override fun getLanDhcpCfg(): DhcpParaCfg? {
        // JSON reply (xml false). Returns the DhcpParaCfg only with verdict 0.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getLanDhcpCfg().execute()
        val result = readDevResponse(response, DhcpParaCfg::class.java, false)
        return if (result.code == 0) result.data else null
    }

    // GET /ISAPI/System/Network/PPPoE/{index}/status, read as XML.
    @Throws(IOException::class)
    override fun getWanInfo(index: Int): WanInfo? {
        // The PPPoE status reply is XML, and null covers every failure.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getWanInfo(index).execute()
        val result = readDevResponse(response, WanInfo::class.java, true)
        return if (result.code == 0) result.data else null
    }

    // As on the LAN, only the switched-on SSIDs.
    override val wifiCfg: WifiParaCfg? get() {
        // Each read fetches the config anew and strips switched-off entries. Callers get a fresh
        // object they may edit without affecting later reads.
        return filterEnabledWifiCfg()
    }

    // GET /ISAPI/System/Network/interfaces/bssParaCfg?format=json: the whole Wi-Fi config, which
    // setApSsidCfg, disableSsid and addWifi edit and write back.
    @Throws(IOException::class)
    private fun fetchWifiCfg(): WifiParaCfg? {
        // Unlike the wifiCfg getter, this keeps switched-off entries, so writers that send the
        // result back do not drop SSIDs that are off.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getWifiCfg().execute()
        val result = readDevResponse(response, WifiParaCfg::class.java, false)
        return if (result.code == 0) result.data else null
    }

    // GET /ISAPI/Transfers/AC/APGroup?format=json.
    override val apGroup: APGroupList? get() {
        // JSON reply. Returns the AP group list only when the verdict is 0, and null otherwise.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getAPGroup().execute()
        val result = readDevResponse(response, APGroupList::class.java, false)
        return if (result.code == 0) result.data else null
    }

    // GET /ISAPI/System/Network/interfaces/bssParaCfg/APGroup?format=json.
    @Throws(IOException::class)
    override fun getAPGroupBSSList(): APGroupBSSList? {
        // JSON reply, read by readDevResponse. null covers HTTP, cloud and device failures alike.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getAPGroupBSSList().execute()
        val result = readDevResponse(response, APGroupBSSList::class.java, false)
        return if (result.code == 0) result.data else null
    }

    // GET /ISAPI/Transfers/AC/healthScore?format=json.
    @Throws(IOException::class)
    override fun getACHealthScore(): HealthScore? {
        // Whole-AC health score, in contrast to getAPHealthScore, which posts a per-AP query. The
        // reply is JSON and null covers every failure.
        val response = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getACHealthScore().execute()
        val result = readDevResponse(response, HealthScore::class.java, false)
        return if (result.code == 0) result.data else null
    }

    /** The reading every member above repeats: decodeReply, the cloud device replies' one reader. */
    private fun <T> readDevResponse(response: Response<DevResponse>, cls: Class<T>, xml: Boolean): AsyncResult<T> =
        decodeReply(response, cls, xml)
}
