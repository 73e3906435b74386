package app.cloud.device

import app.core.AcController
import app.cloud.device.util.JsonUtils
import acap.util.RequestBodies
import app.cloud.device.util.RespData
import acap.util.XmlUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.APHealthScoreCfg
import hik.wireless.baseapi.entity.acap.AcTerminalInfoMatchCond
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.HealthScore
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import java.io.IOException
import java.util.UUID

/**
 * Cloud implementation of [AcController]: queries health score, device info,
 * terminal search and port state through [IRemoteACAPApi].
 */
class AcApiClient : AcController {

    /**
     * Sends the health score query as a JSON body and returns the parsed score. It returns null
     * when the request or parsing fails and throws IOException only from the network call.
     */
    @Throws(IOException::class)
    override fun queryHealthScore(cfg: APHealthScoreCfg): HealthScore? {
        val body = RequestBodies.objectJsonBody(cfg)
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            .getAPHealthScore(body)
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = RespData<HealthScore>()
            if (respBody == null) {
                // A successful HTTP response with no body is treated as failure code -1.
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        result.data = JsonUtils.fromJson(respBody.data, HealthScore::class.java)
                        if (result.data != null) {
                            // A body is taken as real data unless it contains both "requestURL"
                            // and "statusCode". Only then is it re-read as a failure envelope,
                            // even though the data parse above succeeded.
                            if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                result.code = 0
                            } else {
                                val f = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // A statusCode of 1 counts as success and maps to 0; any other
                                // status code becomes the result code as is.
                                result.code = if (f.statusCode != 1) f.statusCode else 0
                                result.errorCode = f.errorCode
                            }
                        } else {
                            // A body that parses to null data is read as a failure envelope
                            // instead.
                            val f = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (f.statusCode != 1) f.statusCode else 0
                            result.errorCode = f.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                        // Fallback when the body fits neither the data type nor the failure
                        // envelope: the result code stays -1. If the envelope does parse here, its
                        // errorCode, not its statusCode, becomes the result code.
                        var errorCode = -1
                        try {
                            errorCode = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            result.code = errorCode
                        } catch (e: Exception) {
                            result.code = errorCode
                        }
                    }
                } else {
                    // A nonzero code from the cloud wrapper is translated by
                    // CloudErrorCode.convert and the data is never parsed.
                    result.code = CloudErrorCode.convert(code)
                }
            }
            // Callers receive null for every kind of failure; the numeric code is not exposed. A
            // non-2xx HTTP response also yields null.
            if (result.code == 0) {
                return result.data
            }
        }
        return null
    }

    override fun getWanCfg(wanId: String): WanCfg {
        TODO("Not yet implemented")
    }

    @Throws(IOException::class)
    override fun deleteAp(acName: String): Int {
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            .getDeviceInfo()
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = RespData<DeviceInfo>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        // Device info travels as XML, so both parsing and the failure envelope use
                        // XmlUtils, and no errorCode is recorded.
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
                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                        // If the XML failure envelope cannot be parsed either, the result code
                        // stays -1.
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            result.code = statusCode
                        } catch (e: Exception) {
                            result.code = statusCode
                        }
                    }
                } else {
                    result.code = CloudErrorCode.convert(code)
                }
            }
            // Any failure of the read step ends in -1, so the cloud or status code from the read
            // is not passed to the caller.
            if (result.code == 0) {
                val deviceInfo = result.data
                if (deviceInfo != null) {
                    deviceInfo.deviceName = acName
                    val body = RequestBodies.objectXmlBody(deviceInfo)
                    val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                        .setDeviceInfo(body)
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val respBody = response.body()
                        // The write response carries no payload beyond a status envelope, so it is
                        // parsed as XmlFailBody.
                        val result = RespData<XmlFailBody>()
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
                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                    var statusCode = -1
                                    try {
                                        statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                        result.code = statusCode
                                    } catch (e: Exception) {
                                        result.code = statusCode
                                    }
                                }
                            } else {
                                result.code = CloudErrorCode.convert(code)
                            }
                        }
                        // Reached only after the write request itself succeeded; the code may
                        // still be a nonzero status from the device.
                        return result.code
                    }
                    return -1
                }
                return -1
            }
            return -1
        }
        return -1
    }

    /**
     * Pages through the thin-AC terminal search 15 at a time and returns the collected terminals.
     * The result is never null: a failed first request yields an empty list, and a failed later
     * page leaves the list partial. Network IOExceptions from execute() propagate to the caller.
     */
    override fun listTerminals(filterByApMac: Boolean, apMac: String): ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean> {
        val terminalSearchCond = AcTerminalInfoMatchCond()
        terminalSearchCond.setMaxResults(15)
        terminalSearchCond.setSearchID(UUID.randomUUID().toString())
        terminalSearchCond.setSearchResultPosition(1)
        val body = RequestBodies.objectJsonBody(terminalSearchCond)
        val terminals = ArrayList<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean>()
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
            .getThinACTerminalSearchResult(body)
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = RespData<AcTerminalMatchResult>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        result.data = JsonUtils.fromJson(respBody.data, AcTerminalMatchResult::class.java)
                        if (result.data != null) {
                            if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                result.code = 0
                            } else {
                                val f = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (f.statusCode != 1) f.statusCode else 0
                                result.errorCode = f.errorCode
                            }
                        } else {
                            val f = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            result.code = if (f.statusCode != 1) f.statusCode else 0
                            result.errorCode = f.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                        var errorCode = -1
                        try {
                            errorCode = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            result.code = errorCode
                        } catch (e: Exception) {
                            result.code = errorCode
                        }
                    }
                } else {
                    result.code = CloudErrorCode.convert(code)
                }
            }
            val firstSearchResult = result.data
            // A page counts only if its searchID echoes the one sent. Otherwise it is dropped as
            // if the request had failed.
            if (result.code == 0 && firstSearchResult != null && terminalSearchCond.getSearchID() == firstSearchResult.getSearchID()) {
                val total = firstSearchResult.getTotalMatches()
                var curNum = firstSearchResult.getNumOfMatches()
                LogUtils.d("*****  terminalSearchCond.totalNum = $total")
                LogUtils.d("*****  terminalSearchCond.curNum = $curNum")
                if (firstSearchResult.getMatchResults() != null) {
                    if (CollectionUtils.isNotEmpty(firstSearchResult.getMatchResults().getTerminalInfoList())) {
                        terminals.addAll(firstSearchResult.getMatchResults().getTerminalInfoList())
                    }
                }
                // Worked example with total 40: the first page brings 15, so remaining is 25. The
                // next request starts at position 16 and brings 15 (remaining 10, curNum 30). The
                // next starts at 31 and brings 10, so remaining reaches 0.
                var remaining = total - curNum
                while (remaining > 0) {
                    val remainingBefore = remaining
                    // Each page request gets a fresh UUID, and the check at the end of the loop
                    // compares against this one, not the first request's ID.
                    val terminalSearchCond = AcTerminalInfoMatchCond()
                    terminalSearchCond.setMaxResults(15)
                    terminalSearchCond.setSearchID(UUID.randomUUID().toString())
                    // Search positions are 1-based: the first request uses 1, so the next page
                    // starts at curNum + 1.
                    terminalSearchCond.setSearchResultPosition(curNum + 1)
                    val body = RequestBodies.objectJsonBody(terminalSearchCond)
                    val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
                        .getThinACTerminalSearchResult(body)
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val respBody = response.body()
                        val result = RespData<AcTerminalMatchResult>()
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    result.data = JsonUtils.fromJson(respBody.data, AcTerminalMatchResult::class.java)
                                    if (result.data != null) {
                                        if (!respBody.data.contains("requestURL") || !respBody.data.contains("statusCode")) {
                                            result.code = 0
                                        } else {
                                            val f = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            result.code = if (f.statusCode != 1) f.statusCode else 0
                                            result.errorCode = f.errorCode
                                        }
                                    } else {
                                        val f = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        result.code = if (f.statusCode != 1) f.statusCode else 0
                                        result.errorCode = f.errorCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
                                    var errorCode = -1
                                    try {
                                        errorCode = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                        result.code = errorCode
                                    } catch (e: Exception) {
                                        result.code = errorCode
                                    }
                                }
                            } else {
                                result.code = CloudErrorCode.convert(code)
                            }
                        }
                        val secondSearchResult = result.data
                        // A failed or mismatched page leaves remaining unchanged, which triggers
                        // the no-progress break below. A page reporting 0 matches does the same.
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
        // Filtering uses exact, case-sensitive string equality on the AP MAC. With filterByApMac
        // false, the full list is returned.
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

    /**
     * Reads all port states as XML. Returns null on a non-2xx response, a missing body, a nonzero
     * cloud code or a failure envelope.
     */
    override fun getPortWorkState(): PortWorkStateList? {
        val call = CloudRequest.createServiceClass(IRemoteACAPApi::class.java).getAllPortStatus()
        val response = call.execute()
        if (response.isSuccessful) {
            val respBody = response.body()
            val result = RespData<PortWorkStateList>()
            if (respBody == null) {
                result.code = -1
            } else {
                val code = respBody.code
                if (code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        result.data = XmlUtils.fromXml(respBody.data, PortWorkStateList::class.java)
                        if (result.data != null) {
                            // Same envelope rule as the other calls: only a body with both
                            // "requestURL" and "statusCode" is re-read as XmlFailBody.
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
                        LogUtils.e("*** convert data exception = " + e.printStackTrace())
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            result.code = statusCode
                        } catch (e: Exception) {
                            result.code = statusCode
                        }
                    }
                } else {
                    result.code = CloudErrorCode.convert(code)
                }
            }
            if (result.code == 0) {
                return result.data
            } else {
                return null
            }
        }
        return null
    }

    override fun getApOnlineCount(): Int {
        TODO("Not yet implemented")
    }
}
