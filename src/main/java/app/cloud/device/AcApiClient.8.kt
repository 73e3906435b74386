package app.cloud.device

import app.core.AcController
import app.wireless.core.crypto.AesCipher
import acap.util.AsyncResult
import acap.util.CryptoHelper
import app.wireless.core.util.JsonUtils
import acap.util.RequestBodies
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.AcRfParaCfg
import hik.wireless.baseapi.entity.acap.ActivateAllCfg
import hik.wireless.baseapi.entity.acap.DownloadStatus
import java.io.IOException

/**
 * Cloud-backed controller that calls IRemoteACAPApi through CloudRequest. Operations it does not
 * support return -1. The others return 0 on success, a device or mapped error code otherwise, or
 * -1 when nothing usable came back. IOException from execute() is not caught and reaches the
 * caller.
 */
class AcApiClient : AcController {

    companion object {
        private const val MAX_CLIENT_NUM = 42
    }

    override fun getTerminalCount(): Int {
        return -1
    }

    override fun setApWifiCfg(
        ipaddr: String,
        port: Int,
        userName: String,
        password: String
    ): Int {
        return -1
    }

    override fun setApWifiSecurity(
        ipaddr: String,
        port: Int,
        userName: String,
        password: String
    ): Int {
        return -1
    }

    @Throws(IOException::class)
    override fun getDownloadStatus2(ipAddr: String): DownloadStatus? {
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        val result = api.getDownloadStatus().execute()
        // Shared result rule for every call here. Only HTTP 200 with a non-null body is examined,
        // and a non-zero envelope code goes through CloudErrorMapper. With envelope code 0, device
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
                        mapResult.data = JsonUtils.fromJson(respBody.data, DownloadStatus::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.errorCode = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        try {
                            // The fallback stores errorCode, not statusCode, as the result code.
                            // Callers may therefore receive a device error code in place of a
                            // status.
                            mapResult.code = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = CloudErrorMapper.mapCode(code)
                }
            }
            // Only a fully successful result yields data. HTTP errors, device failures and parse
            // failures all collapse to null, so the caller cannot tell them apart.
            if (mapResult.code == 0) {
                return mapResult.data
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun upgradeAp(
        psw: String,
        orgPsw: String
    ): Int {
        val cfgBean = ActivateAllCfg()
        cfgBean.activateCfg = ActivateAllCfg.OneClickActivationBean().apply {
            // The account name is fixed, so only the password is chosen by the caller.
            this.userName = "admin"
            this.passWord = psw
        }

        // One fresh IV is used both to build the cipher and as a request parameter, so the two
        // must stay the same value. Generating a second IV for the request would leave the device
        // unable to decrypt.
        val iv = AesCipher.generateIv()
        // The key material comes from orgPsw, the current password, not the new one. The new
        // password is itself one of the encrypted fields.
        val aesCipher = CryptoHelper.buildResult(
            128,
            orgPsw,
            iv
        )
        // Both fields are replaced in place by their ciphertext before serialization, so the plain
        // user name and password never reach the request body.
        cfgBean.activateCfg.userName = aesCipher.encrypt(cfgBean.activateCfg.userName)
        cfgBean.activateCfg.passWord = aesCipher.encrypt(cfgBean.activateCfg.passWord)

        val body = RequestBodies.objectJsonBody(cfgBean)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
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
                        mapResult.data = JsonUtils.fromJson(respBody.data, WanInfo::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.errorCode = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        try {
                            mapResult.code = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = CloudErrorMapper.mapCode(code)
                }
            }
            // The parsed WanInfo is not used, and only the result code is returned.
            return mapResult.code
        }
        return -1
    }

    override fun resetAc(): Int {
        return -1
    }

    @Throws(IOException::class)
    override fun setAcRfParaCfg(ipAddr: String, acCfg: AcRfParaCfg): Int {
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
                        mapResult.data = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.errorCode = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        try {
                            mapResult.code = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = CloudErrorMapper.mapCode(code)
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
        // The whole current Wi-Fi configuration is read, edited in place and sent back. Entries
        // that do not match are sent unchanged. If nothing matches, the unchanged configuration is
        // still written.
        val wifiCfg = getWifiCfg() ?: return -1
        wifiCfg.BssParaCfg.forEach { originSsid ->
            if (originSsid.ssid != orgSsid || (bssId != originSsid.id && bssId != -1)) {
                return@forEach
            }
            // A value of 0 or 1 turns on only the entries on that band and turns the others off. 2
            // turns on every matching entry. Any other value leaves ssidSwitch as it was.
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
            // An empty password switches the entry to an open network. Otherwise it gets WPA2-PSK
            // with AES and an ASCII key whose length is the character count, for example 8 for
            // "abcd1234".
            if (psw.isEmpty()) {
                originSsid.wirelessSecurity.securityMode = "none"
            } else {
                originSsid.wirelessSecurity.securityMode = "WPA2-PSK"
                // A new WPAPSK object replaces any existing one, so fields not set below are not
                // carried over from the old settings.
                originSsid.wirelessSecurity.WPAPSK =
                    WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                originSsid.wirelessSecurity.WPAPSK.algorithmType = "AES"
                originSsid.wirelessSecurity.WPAPSK.sharedKeyType = "ascii"
                originSsid.wirelessSecurity.WPAPSK.sharedKey = psw
                originSsid.wirelessSecurity.WPAPSK.sharedKeyLength = psw.length
            }
        }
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
                        mapResult.data = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.errorCode = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        try {
                            mapResult.code = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = CloudErrorMapper.mapCode(code)
                }
            }
            return mapResult.code
        }
        return -1
    }

    override fun removeApGroup(ipaddr: String): Int {
        return -1
    }

    @Throws(IOException::class)
    override fun updateApGroup(apGroupList: APGroupList): Int {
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
                        mapResult.data = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.errorCode = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        try {
                            mapResult.code = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = CloudErrorMapper.mapCode(code)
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
        val wifiCfg = getWifiCfg() ?: return -1
        val bssList = wifiCfg.BssParaCfg
        // The new network takes the first id that findUnusedBssId reports free. A negative id
        // means no id is available, and that case is reported as 4001 before anything is sent.
        val currentId = findUnusedBssId(bssList)
        if (currentId < 0) {
            return 4001
        }
        val cfg = WifiParaCfg()
        cfg.BssParaCfg = mutableListOf(WifiParaCfg.BssParaCfgBean())
        // The list is left empty but mutable, so the request carries only the two entries built
        // below and never the existing ones.
        cfg.BssParaCfg.clear()
        // One entry is created per band, 0 and 1, both with the same id, so a single SSID exists
        // on both bands. The frequencyBand argument only decides which of the two entries are
        // switched on.
        for (freqBand in 0..1) {
            val defaultSsid = WifiParaCfg.BssParaCfgBean().apply {
                id = currentId
                freqBandFlag = freqBand
                // Unlike setApSsidCfg, any value other than 0 or 1 enables both bands here, not
                // just 2.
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
                // Both isolation switches are always on for a network created here, and the client
                // limit is MAX_CLIENT_NUM on each band.
                clientIsolationSwitch = true
                ssidIsolationSwitch = true
                maxClientNum = MAX_CLIENT_NUM
                wirelessSecurity = WifiParaCfg.BssParaCfgBean.WirelessSecurityBean()
                // The security rule is the same as in setApSsidCfg. No password gives an open
                // network, and any password gives WPA2-PSK with AES and an ASCII key.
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
        val body = RequestBodies.objectJsonBody(cfg)
        val api = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
        // This is the same endpoint setApSsidCfg uses, but the body holds only the new entries
        // rather than the full configuration.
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
                        mapResult.data = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                        if (mapResult.data != null) {
                            // a body holding both "requestURL" and "statusCode" is a failure body
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                mapResult.errorCode = failBody.errorCode
                            } else {
                                mapResult.code = 0
                            }
                        } else {
                            val failBody = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            mapResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            mapResult.errorCode = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = ${e.printStackTrace()}")
                        try {
                            mapResult.code = JsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                        } catch (ignored: Exception) {
                            mapResult.code = -1
                        }
                    }
                } else {
                    mapResult.code = CloudErrorMapper.mapCode(code)
                }
            }
            return mapResult.code
        }
        return -1
    }

}
