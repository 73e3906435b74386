/*
 * Applies a WAN setting to the device given by deviceId by reading the current WanCfg, overlaying
 * fields from the WanCfgBean and writing it back. When the requested connectType is "staticIP" and
 * that write returns 0, it goes on to read the IPAddress config and writes back the static
 * address, mask, gateway and DNS servers. Every request is a blocking execute on IRemoteDevApi,
 * and each response passes through the same ladder that turns HTTP status, body code and returned
 * XML into one integer code. Any nonzero code stops the sequence. The last code reached is kept in
 * the inherited result and delivered to the listener by onComplete.
 */
package app.cloud.device

import acap.util.AsyncResult
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.TaskCallback
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.XmlFailBody

/**
 * @description: 设置广域网配置任务，静态IP时同时设置IP地址
 */
class WanConfigTask(
    private val deviceId: Int, private val cfg: WanCfgBean,
    private val listener: ResultListener<Int>
) : TaskCallback<Int>() {

    /**
     * The number of requests depends on cfg.connectType. "staticIP" makes four when the WAN write
     * returns 0, while any other type makes two (a WAN get and a WAN set). An exception anywhere
     * sets -1.
     */
    override fun runInBackground() {
        try {
            val wanCfgResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                .getWanCfg(deviceId).execute()
            // A null Response or null body gives -1, and a non-200 HTTP status or a nonzero body
            // code is passed through ErrorTipHelper.mapErrorCode. Only a 200 with body code 0 goes
            // on to XML parsing.
            val wanCfgResult = AsyncResult<WanCfg>()
            if (wanCfgResponse == null) {
                wanCfgResult.code = -1
            } else if (wanCfgResponse.code() == 200) {
                val respBody = wanCfgResponse.body()
                if (respBody == null) {
                    wanCfgResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        // 响应中含有拨号账号密码，不输出原始数据
                        LogUtils.d("*** respBody.data received")
                        // Parsing as WanCfg comes first, and the marker test below decides whether
                        // the text was an error body instead.
                        wanCfgResult.data = XmlUtils.fromXml(respBody.data, WanCfg::class.java)
                        if (wanCfgResult.data != null) {
                            // 设备返回的是错误体而非配置
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 means success and becomes 0. For example,
                                // statusCode 4 leaves code 4, which stops the task at the check
                                // after the ladder.
                                wanCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                wanCfgResult.code = 0
                            }
                        } else {
                            // XML that yields no WanCfg is read as an error body under the same
                            // 1-to-0 rule.
                            val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            wanCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        // -1 remains when the text cannot be read even as an error body. A
                        // statusCode read here is kept as is, without the 1-to-0 rule.
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            wanCfgResult.code = statusCode
                        } catch (e2: Exception) {
                            wanCfgResult.code = statusCode
                        }
                    }
                } else {
                    wanCfgResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                wanCfgResult.code = ErrorTipHelper.mapErrorCode(wanCfgResponse.code())
            }
            // A failed read returns before any write is sent.
            if (wanCfgResult.code != 0) {
                result.code = wanCfgResult.code
                return
            }
            // A code of 0 with null data returns here without assigning result.
            val wanCfg = wanCfgResult.data ?: return
            // The fetched WanCfg is the base, so only connectType and, for dial-up, the account
            // fields change. For any other type, userName and password go back as they were read.
            wanCfg.connectType = cfg.connectType
            if (cfg.connectType == "DialUpInternet") {
                wanCfg.userName = cfg.userName
                wanCfg.password = cfg.password
            }
            val wanCfgBody = RequestBodies.objectXmlBody(wanCfg)
            val setWanCfgResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                .setWanCfg(deviceId, wanCfgBody).execute()
            // The write reply is parsed as an error-style body, and a statusCode of 1 there counts
            // as success under the same rule.
            val setWanCfgResult = AsyncResult<XmlFailBody>()
            if (setWanCfgResponse == null) {
                setWanCfgResult.code = -1
            } else if (setWanCfgResponse.code() == 200) {
                val respBody = setWanCfgResponse.body()
                if (respBody == null) {
                    setWanCfgResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        setWanCfgResult.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                        if (setWanCfgResult.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                setWanCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                setWanCfgResult.code = 0
                            }
                        } else {
                            val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            setWanCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            setWanCfgResult.code = statusCode
                        } catch (e2: Exception) {
                            setWanCfgResult.code = statusCode
                        }
                    }
                } else {
                    setWanCfgResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                setWanCfgResult.code = ErrorTipHelper.mapErrorCode(setWanCfgResponse.code())
            }
            // result now holds the WAN write outcome, and it stays final unless the static branch
            // below runs.
            result.code = ResultMapper.map(setWanCfgResult)
            // For example, "DialUpInternet" with code 0 returns here, and "staticIP" with code 0
            // continues. Any nonzero code returns whatever the type.
            if (result.code != 0 || cfg.connectType != "staticIP") {
                return
            }

            // The IP address config is fetched so that the fields the bean does not carry are sent
            // back as read.
            val ipAddrResponse = CloudRequest.createServiceClass(
                IRemoteDevApi::class.java
            ).getIPAddress(deviceId.toString().toInt()).execute()
            // The same ladder runs again, parsing the success case as IPAddress.
            val ipAddrResult = AsyncResult<IPAddress>()
            if (ipAddrResponse == null) {
                ipAddrResult.code = -1
            } else if (ipAddrResponse.code() == 200) {
                val respBody = ipAddrResponse.body()
                if (respBody == null) {
                    ipAddrResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        ipAddrResult.data = XmlUtils.fromXml(respBody.data, IPAddress::class.java)
                        if (ipAddrResult.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                ipAddrResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                ipAddrResult.code = 0
                            }
                        } else {
                            val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            ipAddrResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            ipAddrResult.code = statusCode
                        } catch (e2: Exception) {
                            ipAddrResult.code = statusCode
                        }
                    }
                } else {
                    ipAddrResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                ipAddrResult.code = ErrorTipHelper.mapErrorCode(ipAddrResponse.code())
            }
            // A failed read returns after the WAN change has already been written, with result set
            // to the read's code.
            if (ipAddrResult.code != 0) {
                result.code = ipAddrResult.code
                return
            }
            // A 0 code with null data, such as an error body with statusCode 1, throws here and
            // becomes -1 in the outer catch.
            val ipAddrCfg: IPAddress = ipAddrResult.data!!
            // The string written here is "static", which differs from the "staticIP" that was
            // checked on cfg.connectType.
            ipAddrCfg.addressingType = "static"
            ipAddrCfg.ipAddress = cfg.ipAddr
            ipAddrCfg.subnetMask = cfg.netMask
            // The gateway and both DNS entries are new objects holding only ipAddress, so no other
            // value from the fetched ones is carried over.
            ipAddrCfg.defaultGateway = DefaultGateway().apply {
                ipAddress = cfg.gateway
            }
            ipAddrCfg.primaryDNS = PrimaryDNS().apply {
                ipAddress = cfg.primaryDns
            }
            ipAddrCfg.secondaryDNS = SecondaryDNS().apply {
                ipAddress = cfg.secondaryDns
            }
            val ipAddrBody = RequestBodies.objectXmlBody(ipAddrCfg)
            val setIpAddrResponse = CloudRequest.createServiceClass(
                IRemoteDevApi::class.java
            ).setIPAddress(deviceId.toString().toInt(), ipAddrBody).execute()
            // The reply to the IP write goes through the ladder as an error-style body.
            val setIpAddrResult = AsyncResult<XmlFailBody>()
            if (setIpAddrResponse == null) {
                setIpAddrResult.code = -1
            } else if (setIpAddrResponse.code() == 200) {
                val respBody = setIpAddrResponse.body()
                if (respBody == null) {
                    setIpAddrResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        setIpAddrResult.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                        if (setIpAddrResult.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                setIpAddrResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                setIpAddrResult.code = 0
                            }
                        } else {
                            val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            setIpAddrResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            setIpAddrResult.code = statusCode
                        } catch (e2: Exception) {
                            setIpAddrResult.code = statusCode
                        }
                    }
                } else {
                    setIpAddrResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                setIpAddrResult.code = ErrorTipHelper.mapErrorCode(setIpAddrResponse.code())
            }
            // This overwrites the WAN write code with the IP write outcome, so for staticIP the
            // listener sees the code of the last step reached.
            result.code = ResultMapper.map(setIpAddrResult)
        } catch (e: Exception) {
            e.fillInStackTrace()
            result.code = -1
        }
    }

    /**
     * Delivers result as left by runInBackground, including -1 from the outer catch.
     */
    override fun onComplete() {
        listener.onResult(result)
    }
}
