package app.cloud.device

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import app.core.AcController
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.acap.ACAPRebootCfg
import hik.wireless.baseapi.entity.acap.AcTerminalInfoMatchCond
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.DownloadStatus
import java.io.IOException
import java.util.ArrayList
import java.util.UUID

/**
 * Cloud-backed AcController. Each call builds a new IRemoteACAPApi client and runs the request
 * synchronously with execute(), so callers have to stay off the main thread. Transport
 * IOExceptions propagate to the caller.
 */
class AcApiClient : AcController {

    override fun getMatchedTerminal(macAddress: String): AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean? {
        val allTerminals = ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>()

        // First page
        val cond = AcTerminalInfoMatchCond().apply {
            // maxResults is the requested page size. The position of the next page is moved by the
            // numOfMatches in the reply, not by this value.
            maxResults = 15
            searchID = UUID.randomUUID().toString()
            searchResultPosition = 1
        }
        var body = RequestBodies.objectJsonBody(cond)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        var response = api.getThinACTerminalSearchResult(body).execute()

        if (response.isSuccessful) {
            val respBody = response.body()
            val result = AsyncResult<AcTerminalMatchResult>()
            if (respBody == null) {
                // A successful HTTP reply with no body is reported as -1.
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
                                // statusCode 1 is turned into 0, so callers see a single success
                                // value. Any other statusCode is passed through as the code, and
                                // errorCode is kept separately.
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            // When data did not decode into the expected type, it is read as a
                            // status reply instead.
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        // If data cannot be parsed, the code becomes the status reply's errorCode.
                        // It is -1 when even that parse fails.
                        result.code = try {
                            GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (e2: Exception) {
                            -1
                        }
                    }
                } else {
                    // A non-zero code in the reply is mapped through ErrorCodeConverter rather
                    // than returned as is.
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            // A page counts only when the decoded code is 0, data is present and the searchID in
            // the reply equals the one just sent. A reply for any other search adds no terminals.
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
                    val pageCond = AcTerminalInfoMatchCond().apply {
                        maxResults = 15
                        // Every page request gets a new searchID, so the reply check compares
                        // against pageCond rather than the first request's cond.
                        searchID = UUID.randomUUID().toString()
                        // searchResultPosition is 1-based, so the next page starts right after the
                        // curNum results already counted.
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
                                            pageResult.errorCode = failBody.errorCode
                                        } else {
                                            pageResult.code = 0
                                        }
                                    } else {
                                        val failBody = GsonUtils.fromJson(pageRespBody.data, JsonFailBody::class.java)
                                        pageResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        pageResult.errorCode = failBody.errorCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                                    pageResult.code = try {
                                        GsonUtils.fromJson(pageRespBody.data, JsonFailBody::class.java).errorCode
                                    } catch (e2: Exception) {
                                        -1
                                    }
                                }
                            } else {
                                pageResult.code = ErrorCodeConverter.convert(code)
                            }
                        }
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
                }
            }
        }

        // The match is exact string equality on macAddress, so case and separators must be the
        // same as in the cloud reply. The first match in page order wins. The result is null when
        // no page matched, and also when the first request failed.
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
    override fun setRebootSchedule(cfg: ACAPRebootCfg): Int {
        // The whole ACAPRebootCfg is serialized as the JSON request body.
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
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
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
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            // Returns 0 on success, otherwise a status, error or converted code. Returns -1 for an
            // empty body or an unsuccessful HTTP reply.
            return result.code
        }
        // Unlike setApChannel and rebootAll, any successful HTTP status is accepted here, not only
        // 200.
        return -1
    }

    @Throws(IOException::class)
    override fun setApChannel(ssid: String, channel: Int): Int {
        // Returns -1 when the current Wi-Fi config cannot be read, and nothing is sent.
        val cfg = getWifiCfg() ?: return -1
        // The whole fetched config is written back. Only entries whose ssid matches and whose id
        // equals channel have ssidSwitch turned off, and all other entries are sent unchanged.
        for (bssPara in cfg.BssParaCfg) {
            if (bssPara.ssid == ssid && bssPara.id == channel) {
                bssPara.ssidSwitch = false
            }
        }

        val body = RequestBodies.objectJsonBody(cfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.setWifiCfg(body).execute()
        // Only HTTP 200 is accepted here, so any other status, even a successful one, gives -1.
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
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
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
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            return result.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun rebootAll(): Int {
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val response = api.rebootAll().execute()
        // As in setApChannel, any HTTP status other than 200 returns -1.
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
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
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
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            LogUtils.d("processRespData rebootAll processRespData --> $result")
            LogUtils.d("processRespData rebootAll code --> ${result.code}")
            return result.code
        }
        return -1
    }

    @Throws(IOException::class)
    override fun rebootAp(ipAddr: String): Int {
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        // The reply data is decoded as DownloadStatus, and the status-reply check then runs the
        // same way as in the other calls.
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
                                result.errorCode = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            result.errorCode = failBody.errorCode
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
                    result.code = ErrorCodeConverter.convert(code)
                }
            }
            return result.code
        }
        // An HTTP reply that is not 200 returns 0 here, not -1, so callers cannot tell it apart
        // from success by the code alone.
        return 0
    }

}
