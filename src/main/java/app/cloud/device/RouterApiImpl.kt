/*
 * Implements RouterAsyncApi by running each router request as a background task that calls the
 * HCSDKManager singleton with the session id held in userId, then hands one result, carrying data
 * and an SDK error code, to the caller's listener. login has to run first, because it stores the
 * session id that every later call passes; until then userId is 0. Most methods make one get or
 * set call and then read lastError. Several read a whole configuration, edit part of it and write
 * it back: Wi-Fi, RF power, WAN, device name and password. startAlarmListen and stopAlarmListen
 * instead run on the caller's thread, registering a JNA callback that routes JSON alarms and
 * opening or closing the channel tracked in alarmHandle.
 */
package app.cloud.device

import com.blankj.utilcode.util.LogUtils
import com.hikvision.router.network.net.bean.DeviceAssistant
import com.sun.jna.Pointer
import app.core.AppManager
import app.core.RouterAsyncApi
import acap.util.AsyncRunner
import acap.util.GsonUtils
import acap.util.LocationFormatter
import acap.util.ResultListener
import acap.util.TaskCallback
import app.net.wanmap.RouterDataConverter
import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.baseapi.bean.WifiStrengthBean
import hik.wireless.baseapi.entity.AccessPointList
import hik.wireless.baseapi.entity.AddIpAndMacBindingCfg
import hik.wireless.baseapi.entity.AddMeshNodeCfg
import hik.wireless.baseapi.entity.AutoMaintCfg
import hik.wireless.baseapi.entity.BssAdvancedCfg
import hik.wireless.baseapi.entity.BssParaCap
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.DelMeshNodeListCfg
import hik.wireless.baseapi.entity.DeviceCap
import hik.wireless.baseapi.entity.EzvizCfg
import hik.wireless.baseapi.entity.FirewallCfg
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.FormatStatus
import hik.wireless.baseapi.entity.GuestNetworkCap
import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.HddList
import hik.wireless.baseapi.entity.HighBeltCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.IpAndMacBindingList
import hik.wireless.baseapi.entity.IpV4DHCPCap
import hik.wireless.baseapi.entity.LedLightCfg
import hik.wireless.baseapi.entity.MacAddressList
import hik.wireless.baseapi.entity.MacFilterSetCfg
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshNodeCfg
import hik.wireless.baseapi.entity.MeshSearchNodeList
import hik.wireless.baseapi.entity.MeshTimeGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.NATModeInfo
import hik.wireless.baseapi.entity.NetworkCap
import hik.wireless.baseapi.entity.NetworkInterface
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.RepeaterConnStatus
import hik.wireless.baseapi.entity.RouterCap
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.SecurityCheck
import hik.wireless.baseapi.entity.SmartLinkIPCCfg
import hik.wireless.baseapi.entity.SmartQosParaCfg
import hik.wireless.baseapi.entity.SpeedLimitCfg
import hik.wireless.baseapi.entity.SpeedLimitList
import hik.wireless.baseapi.entity.SpeedUpCfg
import hik.wireless.baseapi.entity.TermParentControlCfg
import hik.wireless.baseapi.entity.TerminalCfg
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.WanAlarmInfo
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanCfgList
import hik.wireless.baseapi.entity.WanConnectType
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.WifiQuality
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import hik.wireless.baseapi.entity.Wireless
import hik.wireless.baseapi.entity.WorkMode
import hik.wireless.baseapi.entity.acap.ApAlarmInfo
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import hik.wireless.baseapi.jna.HCNetSDKByJNA

/**
 * One instance holds one session. The methods share userId, the address and port of the last
 * login, and the alarm channel state. Background tasks read these fields, and login writes them
 * from its own task.
 */
class RouterApiImpl : RouterAsyncApi{
    /**
     * This is the session id passed to every SDK call. It starts at 0 and is replaced only by
     * login.
     */
    var userId = 0
    /**
     * alarmEnabled only decides whether the alarm callback logs the raw message and the extracted
     * JSON. Alarms are parsed and delivered whether it is set or not, and nothing in this class
     * sets it.
     */
    var alarmEnabled = false
    /**
     * -1 means no alarm channel is open. startAlarmListen sets it and stopAlarmListen resets it.
     */
    var alarmHandle = -1
    /**
     * login writes this together with userId and port after it gets a login result. No method in
     * this class reads it back.
     */
    var ipAddress : String? = null

    var port = 0
    /**
     * This is assigned only in startAlarmListen. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var alarmCallback: HCNetSDKByJNA.FMSGCallBack

    /**
     * Builds the device info from two SDK calls on one background task: the info itself, then the
     * configuration whose verificationCode is copied into it. If the second read returns nothing,
     * the info is still delivered, just without that code.
     */
    override fun getDeviceInfo(callBack: ResultListener<DeviceInfo>) {
        // Most tasks here follow this shape: runInBackground fills the TaskCallback's result with
        // the SDK return value and lastError, and onComplete passes that same result object to the
        // listener. lastError is read straight after the call it belongs to, because any later SDK
        // call in the same task replaces it.
        AsyncRunner.execute2(object : TaskCallback<DeviceInfo>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getDeviceInfo(userId)
                // Captured at this point because the getEzvizCfg call two lines down replaces
                // lastError.
                val deviceInfoCode = HCSDKManager.getInstance().lastError

                val ezvizCfg = HCSDKManager.getInstance().getEzvizCfg(userId)
                // The copy needs both objects. When the cloud configuration is missing, data keeps
                // the verificationCode it arrived with, and the code is unaffected.
                if(null != result?.data && null != ezvizCfg) {
                    result?.data?.verificationCode = ezvizCfg.verificationCode
                }
                LogUtils.d("getDeviceInfo ret.data --> ".plus(result?.data?.toString()))
                // The code reflects getDeviceInfo, not the later getEzvizCfg.
                result.code = deviceInfoCode
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * id selects the disk and is passed before userId, the reverse of most SDK calls in this
     * class; setHddFormat in formatHdd takes the same order. Use the same id here that was given
     * to formatHdd.
     */
    override fun getHddFormatStatus(id: String, callBack: ResultListener<FormatStatus>) {
        AsyncRunner.execute2(object : TaskCallback<FormatStatus>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getFormatStatus(id, userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the wireless configuration object. setWireless writes the same type back, so a caller
     * can read it, change fields and send it again.
     */
    override fun fetchWireless(callBack: ResultListener<Wireless>) {
        AsyncRunner.execute2(object : TaskCallback<Wireless>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getWireless(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }


    /**
     * Reads the current Wi-Fi quality figures for the session and stores them before the pause
     * below.
     */
    override fun queryWifiQuality(callBack: ResultListener<WifiQuality>) {
        AsyncRunner.execute2(object : TaskCallback<WifiQuality>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getWifiQuality(userId)
                result.code = HCSDKManager.getInstance().lastError
                try {
                    // The task keeps its thread for 2000 ms after the reading, so the listener
                    // hears back no sooner than two seconds after the call. Data and code are
                    // already set, so an interrupted sleep only prints the trace.
                    Thread.sleep(2000);
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }


    /**
     * Reads parental-control settings for the one terminal whose MAC is given.
     * requestTermParentControl makes the same kind of read without a MAC, and setTermParentControl
     * writes the settings per MAC.
     */
    override fun fetchTermParentControl(mac: String, callBack: ResultListener<TermParentControlCfg>) {
        AsyncRunner.execute2(object : TaskCallback<TermParentControlCfg>() {
            override fun runInBackground() {
                result.data =
                    HCSDKManager.getInstance().getTermParentControlCfgByMac(userId, mac)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the parental-control configuration for the session as a whole, with no MAC filter.
     */
    override fun requestTermParentControl(callBack: ResultListener<TermParentControlCfg>) {
        AsyncRunner.execute2(object : TaskCallback<TermParentControlCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getTermParentControlCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the list of mesh nodes the device reports from a search. It adds nothing; addMeshNode
     * takes a serial number and adds the node.
     */
    override fun searchMeshNode(
        callBack: ResultListener<MeshSearchNodeList>
    ) {
        AsyncRunner.execute2(object : TaskCallback<MeshSearchNodeList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().searchMeshNode(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the per-band RF parameter list. getWifiStrength and setWifiStrength read this same
     * structure and look only at rfFlag and txPowerLevel.
     */
    override fun fetchApRfParaCfg(callBack: ResultListener<ApRfParaCfg>) {
        AsyncRunner.execute2(object : TaskCallback<ApRfParaCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getApRfPara(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the state of every port. getWanCfgList makes the same call to find which ports have
     * portType "WAN".
     */
    override fun fetchPortWorkStates(callBack: ResultListener<PortWorkStateList>) {
        AsyncRunner.execute2(object : TaskCallback<PortWorkStateList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getPortWorkStateList(userId)
                result.code = HCSDKManager.getInstance().lastError
            }
            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }




    /**
     * Builds the WAN view the caller shows. It starts from a bean with both dual-WAN flags false
     * and an empty list. For each WAN that getWanCfgList finds, it reads that WAN's IP address and
     * has RouterDataConverter merge the two. Entries the converter returns null for are left out.
     */
    override fun getNetCfg(callBack: ResultListener<WanListCfgBean>) {
        AsyncRunner.execute2(object : TaskCallback<WanListCfgBean>() {
            override fun runInBackground() {
                val Wan = WanListCfgBean()
                // Both dual-WAN flags are set to false here and nothing in this method changes
                // them from device data.
                Wan.enableDoubleWan = false
                Wan.isSupportDoubleWan = false
                Wan.wanCfgList = ArrayList<WanCfgBean>()
                Wan!!.wanCfgList?.clear()
                // A null list means the port states could not be read. wanCfgList then stays empty
                // instead of the task ending early, and the code tells the caller what happened.
                var wancfgList = getWanCfgList()
                if (wancfgList != null) {
                    for (item in wancfgList!!.wanCfgList) {
                        // The WAN id is parsed with toInt, so it must be a decimal number. Each
                        // WAN costs one extra SDK read on top of those made by getWanCfgList.
                        var wan_address = HCSDKManager.getInstance().getIpAddress(
                            userId,
                            item.id.toInt()
                        )
                        RouterDataConverter.toWanCfgBean(item, wan_address)
                            ?.let { Wan!!.wanCfgList?.add(it) }
                    }
                }
                result.data = Wan
                // The code is whatever lastError holds after the final SDK call of this task: the
                // last getIpAddress, or the last call inside getWanCfgList when no WAN was read.
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the guest network configuration. setGuestNet writes the same type, and
     * getGuestNetworkCap reports what the device supports for it.
     */
    override fun getGuestNet(callBack: ResultListener<GuestNetworkCfg>) {
        AsyncRunner.execute2(object : TaskCallback<GuestNetworkCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getGuestNetworkCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Removes the bindings for every MAC in the list in one SDK call, and the SDK return value
     * becomes data. getIpAndMacBindingList shows what is left.
     */
    override fun deleteIpAndMacBindingByMac(macAddressList: MacAddressList, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().deleteIpAndMacBinding(userId, macAddressList)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the mesh node list with each node's info. addMeshNode polls this same call and
     * compares serialNumber and onlineStatus to learn when a new node is up.
     */
    override fun getHcMeshNodeList(callBack: ResultListener<HcMeshNodeList>) {
        AsyncRunner.execute2(object : TaskCallback<HcMeshNodeList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getHcMeshNodeList(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the access point list for the session in one call.
     */
    override fun fetchAccessPoints(callBack: ResultListener<AccessPointList>) {
        AsyncRunner.execute2(object : TaskCallback<AccessPointList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getAccessPointList(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Turns the RF list into a two-field bean. rfFlag 0 fills powerLevel24 and rfFlag 1 fills
     * powerLevel58, and other flags are ignored. When several entries share a flag, the last one
     * wins. For example, entries (rfFlag 0, level 3) and (rfFlag 1, level 5) give powerLevel24 3
     * and powerLevel58 5.
     */
    override fun getWifiStrength(callBack: ResultListener<WifiStrengthBean>) {
        AsyncRunner.execute2(object : TaskCallback<WifiStrengthBean>() {
            override fun runInBackground() {
                var rfparacfg = HCSDKManager.getInstance().getApRfPara(userId)
                var result_data = WifiStrengthBean()
                // When the read fails, the listener still receives a new bean rather than null, so
                // only the code tells a failure apart from real levels.
                if (rfparacfg != null) {
                    for (item in rfparacfg.rfParaCfgList) {
                        if (item.rfFlag == 0) {
                            result_data.setPowerLevel24(item.txPowerLevel)
                        } else if (item.rfFlag == 1) {
                            result_data.setPowerLevel58(item.txPowerLevel)
                        }
                    }
                }
                result.data = result_data
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Read-modify-write of the Wi-Fi configuration. It fetches the full structure, overwrites each
     * band's switch, SSID, hidden flag, band blending and security from the bean, and sends the
     * whole structure back, so fields the bean does not cover keep the device's values. If the
     * read returns null, the task ends with that read's code and data unset.
     */
    override fun setWifiCfg(wifiPara: RouterWifiBean, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val wifiParaCfg = HCSDKManager.getInstance().getWifiParaCfg(userId)
                if (wifiParaCfg == null) {
                    result.code = HCSDKManager.getInstance().lastError
                    return
                }
                // freqBandFlag 0 takes the fields ending in 24 and freqBandFlag 1 the fields
                // ending in 58. An entry with any other flag is sent back exactly as read.
                for (bss in wifiParaCfg.BssParaCfg) {
                    if (bss.freqBandFlag == 0) {
                        bss.ssidSwitch = wifiPara.enable24
                        bss.ssid = wifiPara.ssid24
                        bss.hideSsid = wifiPara.hideSsid24
                        // The single doubleBand value is written to both bands, so after this call
                        // the two bands always agree on blending.
                        bss.doubleBandBlend = wifiPara.doubleBand
                        // an empty password turns the band's security off
                        if (wifiPara.psw24.isEmpty()) {
                            bss.wirelessSecurity.securityMode = "none"
                            // continue skips the key block below, so the band keeps the key object
                            // it was read with, and only the mode changes to "none".
                            continue
                        }
                        // secMode24 values 1 to 4 map to the mode strings below. Any other value,
                        // 0 included, sends "none" but still goes on to write the key. For
                        // example, secMode24 2 with a 12-character password gives WPA2-PSK, AES,
                        // an ascii key and sharedKeyLength 12.
                        bss.wirelessSecurity.securityMode = when (wifiPara.secMode24) {
                            1 -> "WPA-PSK"
                            2 -> "WPA2-PSK"
                            3 -> "WPA/WPA2-PSK"
                            4 -> "WPA2-PSK/WPA3-SAE"
                            else -> "none"
                        }
                        // A fresh key object replaces the one read from the device, so any key
                        // fields not set below fall back to that bean's defaults.
                        bss.wirelessSecurity.WPAPSK =
                            WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                        val wpaPsk = bss.wirelessSecurity.WPAPSK
                        wpaPsk.algorithmType = "AES"
                        wpaPsk.sharedKeyType = "ascii"
                        wpaPsk.sharedKey = wifiPara.psw24
                        // String.length counts UTF-16 characters, which matches the byte count
                        // only for ASCII keys, the sharedKeyType declared above.
                        bss.wirelessSecurity.WPAPSK.sharedKeyLength = wifiPara.psw24.length
                    } else if (bss.freqBandFlag == 1) {
                        bss.ssidSwitch = wifiPara.enable58
                        bss.ssid = wifiPara.ssid58
                        bss.hideSsid = wifiPara.hideSsid58
                        bss.doubleBandBlend = wifiPara.doubleBand
                        // The same rules as the first band, applied with the fields ending in 58.
                        if (wifiPara.psw58.isEmpty()) {
                            bss.wirelessSecurity.securityMode = "none"
                            continue
                        }
                        bss.wirelessSecurity.securityMode = when (wifiPara.secMode58) {
                            1 -> "WPA-PSK"
                            2 -> "WPA2-PSK"
                            3 -> "WPA/WPA2-PSK"
                            4 -> "WPA2-PSK/WPA3-SAE"
                            else -> "none"
                        }
                        bss.wirelessSecurity.WPAPSK =
                            WifiParaCfg.BssParaCfgBean.WirelessSecurityBean.WPAPSKBean()
                        val wpaPsk = bss.wirelessSecurity.WPAPSK
                        wpaPsk.algorithmType = "AES"
                        wpaPsk.sharedKeyType = "ascii"
                        wpaPsk.sharedKey = wifiPara.psw58
                        bss.wirelessSecurity.WPAPSK.sharedKeyLength = wifiPara.psw58.length
                    }
                }
                // data is the return of setWifiParaCfg, and code is lastError after that write,
                // which reflects the write and not the earlier read.
                result.data = HCSDKManager.getInstance().setWifiParaCfg(userId, wifiParaCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * The reverse of setWifiCfg. It flattens the per-band structure into one RouterWifiBean and
     * turns mode strings back into the numbers setWifiCfg accepts. If the read returns null, data
     * stays unset and the code is that read's error.
     */
    override fun fetchRouterWifi(callBack: ResultListener<RouterWifiBean>) {
        AsyncRunner.execute2(object : TaskCallback<RouterWifiBean>() {
            override fun runInBackground() {
                val routerWifi = RouterWifiBean()
                val wifiParaCfg = HCSDKManager.getInstance().getWifiParaCfg(userId)
                if (wifiParaCfg == null) {
                    result.code = HCSDKManager.getInstance().lastError
                    return
                }
                for (bss in wifiParaCfg.BssParaCfg) {
                    // sharedKey is reset for each entry. A band whose mode is "none" therefore
                    // reports an empty password, which setWifiCfg in turn reads as turning
                    // security off, so a read-then-write round trip keeps that state.
                    var sharedKey = ""
                    if (bss.freqBandFlag == 0) {
                        // doubleBand is taken from every band in turn. If the bands disagree, the
                        // one that appears later in BssParaCfg decides the value.
                        routerWifi.doubleBand = bss.doubleBandBlend
                        routerWifi.enable24 = bss.ssidSwitch
                        routerWifi.hideSsid24 = bss.hideSsid
                        val securityMode = bss.wirelessSecurity.securityMode
                        if (securityMode != "none") {
                            sharedKey = bss.wirelessSecurity.WPAPSK.sharedKey
                        }
                        routerWifi.psw24 = sharedKey
                        routerWifi.ssid24 = bss.ssid
                        // Any mode string other than the four listed, "none" included, maps to 0.
                        // For example, "WPA/WPA2-PSK" gives 3.
                        routerWifi.secMode24 = when (securityMode) {
                            "WPA-PSK" -> 1
                            "WPA2-PSK" -> 2
                            "WPA/WPA2-PSK" -> 3
                            "WPA2-PSK/WPA3-SAE" -> 4
                            else -> 0
                        }
                    } else if (bss.freqBandFlag == 1) {
                        routerWifi.doubleBand = bss.doubleBandBlend
                        routerWifi.enable58 = bss.ssidSwitch
                        routerWifi.hideSsid58 = bss.hideSsid
                        val securityMode = bss.wirelessSecurity.securityMode
                        if (securityMode != "none") {
                            sharedKey = bss.wirelessSecurity.WPAPSK.sharedKey
                        }
                        routerWifi.psw58 = sharedKey
                        routerWifi.ssid58 = bss.ssid
                        routerWifi.secMode58 = when (securityMode) {
                            "WPA-PSK" -> 1
                            "WPA2-PSK" -> 2
                            "WPA/WPA2-PSK" -> 3
                            "WPA2-PSK/WPA3-SAE" -> 4
                            else -> 0
                        }
                    }
                }
                result.data = routerWifi
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the DHCP server parameters. setDhcpServerCfg writes the same type back, and
     * fetchDhcpCap returns the device's DHCP capabilities.
     */
    override fun fetchDhcpServerCfg(callBack: ResultListener<DHCPServerParamCfg>) {
        AsyncRunner.execute2(object : TaskCallback<DHCPServerParamCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getDhcpServerParamCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the mesh time group configuration. setMeshTimeGroup writes the same type.
     */
    override fun getMeshTimeGroup(callBack: ResultListener<MeshTimeGroup>) {
        AsyncRunner.execute2(object : TaskCallback<MeshTimeGroup>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getMeshTimeGroup(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the mesh family group configuration. setMeshFamilyGroup writes the same type.
     */
    override fun getMeshFamilyGroup( callBack: ResultListener<MeshFamilyGroup>) {
        AsyncRunner.execute2(object : TaskCallback<MeshFamilyGroup>() {
            override fun runInBackground() {
                val familygrp = HCSDKManager.getInstance().getMeshFamilyGroup(userId);
                result.data = familygrp
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the advanced BSS settings. setBssAdvancedCfg writes the same type back.
     */
    override fun fetchBssAdvancedCfg(callBack: ResultListener<BssAdvancedCfg>) {
        AsyncRunner.execute2(object : TaskCallback<BssAdvancedCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getBssAdvancedCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the BSS parameter capabilities reported for this session.
     */
    override fun fetchBssParaCap( callBack: ResultListener<BssParaCap>) {
        AsyncRunner.execute2(object : TaskCallback<BssParaCap>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getBssParaCap(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }


    /**
     * Reads the device capability object for this session in one call.
     */
    override fun fetchDeviceCap( callBack: ResultListener<DeviceCap>) {
        AsyncRunner.execute2(object : TaskCallback<DeviceCap>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getDeviceCap(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the IPv4 DHCP server capabilities through getDhcpServerCap.
     */
    override fun fetchDhcpCap(callBack: ResultListener<IpV4DHCPCap>) {
        AsyncRunner.execute2(object : TaskCallback<IpV4DHCPCap>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getDhcpServerCap(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads what the device supports for guest networks. getGuestNet and setGuestNet handle the
     * configuration itself.
     */
    override fun getGuestNetworkCap(callBack: ResultListener<GuestNetworkCap>) {
        AsyncRunner.execute2(object : TaskCallback<GuestNetworkCap>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getGuestNetworkCap(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the high-belt configuration. setSwitchEnabled writes this type with only
     * highBeltModeCfg.enable filled in.
     */
    override fun fetchHighBeltCfg( callBack: ResultListener<HighBeltCfg>) {
        AsyncRunner.execute2(object : TaskCallback<HighBeltCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getHighBeltCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }
            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }


    /**
     * Reads the firmware version information for this session.
     */
    override fun getFirmwareVerInfo(callBack: ResultListener<FirmwareVerInfo>) {
        AsyncRunner.execute2(object : TaskCallback<FirmwareVerInfo>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getFirmwareVerInfo(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the upgrade status object, the state of the remote upgrade that startUpgrade sets off.
     */
    override fun getUpgradeStatus(callBack: ResultListener<UpgradeStatus>) {
        AsyncRunner.execute2(object : TaskCallback<UpgradeStatus>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getUpgradeStatus(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reduces the auto-maintenance configuration to its enable flag. data is null when the read
     * returns null or the configuration has no sysMaintCfg, so the caller must check the code
     * before reading data.
     */
    override fun getAutoRebootCfg(callBack: ResultListener<Boolean>) {
        AsyncRunner.execute2(object : TaskCallback<Boolean>() {
            override fun runInBackground() {
                val sysMaintCfg =
                    HCSDKManager.getInstance().getAutoMaintCfg(userId)?.sysMaintCfg
                result.data = sysMaintCfg?.enable
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * The Boolean delivered is the answer of isWpa3Supported for this session.
     */
    override fun fetchSwitchState(callBack: ResultListener<Boolean>) {
        AsyncRunner.execute2(object : TaskCallback<Boolean>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().isWpa3Supported(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the whole speed-limit list for the session in one call. setSpeedLimitCfg writes a
     * single SpeedLimitCfg.
     */
    override fun fetchSpeedLimitList(mac: String,
                                     callBack: ResultListener<SpeedLimitList>) {
        AsyncRunner.execute2(object : TaskCallback<SpeedLimitList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getSpeedLimitList(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends one speed-limit configuration. data is the SDK return value and code is lastError
     * after the write.
     */
    override fun setSpeedLimitCfg(limitCfg: SpeedLimitCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setSpeedLimitCfg(userId, limitCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the Wi-Fi time-switch schedule. setWifiTimeSwitch writes the same type.
     */
    override fun getWifiTimeSwitch(
        callBack: ResultListener<WifiTimeSwitchCfg>
    ) {
        AsyncRunner.execute2(object : TaskCallback<WifiTimeSwitchCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getWifiTimeSwitchCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given time-switch configuration as it is, with no prior read.
     */
    override fun setWifiTimeSwitch(switchCfg: WifiTimeSwitchCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setWifiTimeSwitchCfg(userId, switchCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the smart QoS parameters. setSmartQosCfg writes the same type.
     */
    override fun getSmartQosCfg(callBack: ResultListener<SmartQosParaCfg>) {
        AsyncRunner.execute2(object : TaskCallback<SmartQosParaCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getSmartQosParaCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the firewall configuration. setFirewallCfg writes the same type.
     */
    override fun getFirewallCfg(callBack: ResultListener<FirewallCfg>) {
        AsyncRunner.execute2(object : TaskCallback<FirewallCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getFirewallCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the network capability object for this session.
     */
    override fun fetchNetworkCap( callBack: ResultListener<NetworkCap>) {
        AsyncRunner.execute2(object : TaskCallback<NetworkCap>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getNetworkCap(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the state of one WAN, selected by its numeric id.
     */
    override fun getWanInfo(wanid: Int, callBack: ResultListener<WanInfo>) {
        AsyncRunner.execute2(object : TaskCallback<WanInfo>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getWanInfo(userId, wanid)
                result.code = HCSDKManager.getInstance().lastError

            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the state of every WAN. data is the wanList inside the SDK object, or null when the
     * read returned null.
     */
    override fun getWanInfo(callBack: ResultListener<List<WanInfo>>) {
        AsyncRunner.execute2(object : TaskCallback<List<WanInfo>>() {
            override fun runInBackground() {
                val wanInfoList = HCSDKManager.getInstance().getWanInfoList(userId)
                result.data = wanInfoList?.wanList
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the WAN connect type object for this session.
     */
    override fun fetchWanConnectType(callBack: ResultListener<WanConnectType>) {
        AsyncRunner.execute2(object : TaskCallback<WanConnectType>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getWanConnectType(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the NAT mode information. setNatModeInfo writes the same type.
     */
    override fun getNatModeInfo(callBack: ResultListener<NATModeInfo>) {
        AsyncRunner.execute2(object : TaskCallback<NATModeInfo>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getNATModeInfo(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given NAT mode as it is, with no prior read.
     */
    override fun setNatModeInfo(natModeInfo: NATModeInfo, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setNATModeInfo(userId, natModeInfo)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Fills HddList from getHddList, while fetchHddList fills the same type from
     * getHddCapabilities. The two calls differ even though both deliver the same type.
     */
    override fun getHddCfg( callBack: ResultListener<HddList>) {
        AsyncRunner.execute2(object : TaskCallback<HddList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getHddList(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })

    }

    /**
     * Fills an HddList from getHddCapabilities.
     */
    override fun fetchHddList(callBack: ResultListener<HddList>) {
        AsyncRunner.execute2(object : TaskCallback<HddList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getHddCapabilities(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the router capability object for this session.
     */
    override fun fetchRouterCap(callBack: ResultListener<RouterCap>) {
        AsyncRunner.execute2(object : TaskCallback<RouterCap>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getRouterCap(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads all IP and MAC bindings. addIpAndMacBinding adds one, setIpAndMacBinding writes a
     * whole list, and deleteIpAndMacBindingByMac removes by MAC.
     */
    override fun getIpAndMacBindingList(callBack: ResultListener<IpAndMacBindingList>) {
        AsyncRunner.execute2(object : TaskCallback<IpAndMacBindingList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getIpAndMacBindingList(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Adds the single binding described by bindingCfg.
     */
    override fun addIpAndMacBinding(bindingCfg: AddIpAndMacBindingCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().addIpAndMacBinding(userId, bindingCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the network interface configuration in one call.
     */
    override fun fetchNetworkInterface(callBack: ResultListener<NetworkInterface>) {
        AsyncRunner.execute2(object : TaskCallback<NetworkInterface>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getNetworkInterface(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Chooses which address entry to read by name: "2" when the logged-in device's description
     * passes LocationFormatter.isValid, otherwise "1". setIPAddress uses the same rule, so the two
     * must change together.
     */
    override fun fetchLanIp( callBack: ResultListener<IPAddress>) {
        AsyncRunner.execute2(object : TaskCallback<IPAddress>() {
            override fun runInBackground() {
                val sadpInfoList =
                     AppManager.curLogin
                // A missing login, device bean or description becomes an empty string, which is
                // then checked the same way.
                val realLocation = sadpInfoList?.devBean?.deviceDesc ?: ""
                var location = "1"
                if (LocationFormatter.isValid(realLocation)) {
                    location = "2"
                }
                result.data =
                    HCSDKManager.getInstance().getIpAddressByName(userId, location)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Collects WAN configurations on the caller's thread, with no task of its own. It reads the
     * port states, and for each port whose portType is exactly "WAN" it reads that WAN's
     * configuration by the port id. It returns null only when the port states cannot be read.
     * Ports whose read returns null are skipped, so the list can be empty. getNetCfg and
     * saveAllWanCfg call it from inside their background tasks.
     */
    fun getWanCfgList(): WanCfgList? {
        val wancfg = WanCfgList()
        wancfg.wanCfgList = ArrayList<WanCfg>()
        val portWorkStateList = HCSDKManager.getInstance().getPortWorkStateList(userId)
        if (portWorkStateList != null) {
            for (item in portWorkStateList.portList.portList) {
                if (item.portType == "WAN") {
                    val wandetail =
                        HCSDKManager.getInstance().getWanCfg(userId, item.id.toString())
                    if (wandetail != null) {
                        wancfg.wanCfgList.add(wandetail)
                    }
                }
            }
        } else {
            return null
        }
        return wancfg
    }

    /** Cuts the JSON object out of a raw alarm message, or returns "" if there is none. */
    fun parseAlarmJson(resultStr: String): String {
        // The start is the first '{"' and the end is the last '}', so text around the object is
        // dropped and nested braces are kept. For example, 'xx{"a":{"b":1}}yy' gives
        // '{"a":{"b":1}}'.
        val start = resultStr.indexOf("{\"")
        val end = resultStr.lastIndexOf('}')
        if (start >= 0 && end >= 0) {
            return resultStr.substring(start, end + 1)
        }
        return ""
    }

    /**
     * Sends a new high-belt configuration holding only the enable flag, with no prior read, so any
     * other field goes out with the bean's default value.
     */
    override fun setSwitchEnabled(enabled: Boolean, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val wifispeedup = HighBeltCfg()
                val wifispeedupcfg = HighBeltCfg.HighBeltCfgBean()
                wifispeedupcfg.enable = enabled
                wifispeedup.highBeltModeCfg = wifispeedupcfg
                result.data = HCSDKManager.getInstance().setHighBeltCfg(userId, wifispeedup)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends a new auto-maintenance configuration holding only sysMaintCfg.enable, with no prior
     * read. getAutoRebootCfg reads the same flag back.
     */
    override fun setAutoRebootCfg(enabled: Boolean, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val autoCfg =
                    AutoMaintCfg()
                val sysCfg =
                    AutoMaintCfg.SysMaintCfgBean()
                sysCfg.enable = enabled
                autoCfg.sysMaintCfg = sysCfg
                result.data = HCSDKManager.getInstance().setAutoMaintCfg(userId, autoCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends a new LED configuration holding only indicatorCfg.enable. getLedLightCfg reads the
     * full object.
     */
    override fun setLedLightCfg(enabled: Boolean, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val ledLightCfg = LedLightCfg()
                val indicatorCfg = LedLightCfg.IndicatorCfgBean()
                ledLightCfg.indicatorCfg = indicatorCfg
                // The bean was attached above before enable is set. Both names refer to the same
                // object, so the order of these two lines does not change what is sent.
                indicatorCfg.enable = enabled
                result.data = HCSDKManager.getInstance().setLedLightCfg(userId, ledLightCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the LED indicator configuration for the session.
     */
    override fun getLedLightCfg(callBack: ResultListener<LedLightCfg>) {
        AsyncRunner.execute2(object : TaskCallback<LedLightCfg>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getLedLightCfg(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given mesh family group as it is. getMeshFamilyGroup reads it back.
     */
    override fun setMeshFamilyGroup(familyGrp: MeshFamilyGroup, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setMeshFamilyGroup(userId, familyGrp)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given mesh user group as it is. getMeshUserGroup reads it back.
     */
    override fun setMeshUserGroup(userGrp: MeshUserGroup, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setMeshUserGroup(userId, userGrp)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the advanced BSS settings passed in, with no prior read.
     */
    override fun setBssAdvancedCfg(bssAdvancedCfg: BssAdvancedCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data =
                    HCSDKManager.getInstance().setBssAdvancedCfg(userId, bssAdvancedCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given DHCP server parameters. A caller that wants to change one field should
     * start from fetchDhcpServerCfg.
     */
    override fun setDhcpServerCfg(paramCfg: DHCPServerParamCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setDhcpServerParamCfg(userId, paramCfg)
                result.code = HCSDKManager.getInstance().lastError
            }
            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }


    /**
     * Writes the given mesh time group as it is.
     */
    override fun setMeshTimeGroup(timeGrp: MeshTimeGroup, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setMeshTimeGroup(userId, timeGrp)
                result.code = HCSDKManager.getInstance().lastError
            }
            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given wireless configuration, normally one read by fetchWireless and then edited.
     */
    override fun setWireless(wireless: Wireless, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setWireless(userId, wireless)
                result.code = HCSDKManager.getInstance().lastError

            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given smart QoS parameters.
     */
    override fun setSmartQosCfg(qosCfg: SmartQosParaCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setSmartQosParaCfg(userId, qosCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given guest network configuration as it is.
     */
    override fun setGuestNet(guestNetCfg: GuestNetworkCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data =
                    HCSDKManager.getInstance().setGuestNetworkCfg(userId, guestNetCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given firewall configuration as it is.
     */
    override fun setFirewallCfg(firewallCfg: FirewallCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setFirewallCfg(userId, firewallCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }


    /**
     * Writes the whole binding list in one call. addIpAndMacBinding is the call for adding a
     * single entry.
     */
    override fun setIpAndMacBinding(
        ipAndMacBindingList: IpAndMacBindingList,
        callBack: ResultListener<Int>
    ) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data =
                    HCSDKManager.getInstance().setIpAndMacBinding(userId, ipAndMacBindingList)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Read-modify-write of the RF parameters. It sets txPowerLevel on each entry with rfFlag 0 or
     * 1 from the bean and sends the whole list back. Unlike most setters here, code is the return
     * value of setApRfPara and data is never set. If the read returns null, the code is that
     * read's error.
     */
    override fun setWifiStrength(strength: WifiStrengthBean, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                var rfparacfg = HCSDKManager.getInstance().getApRfPara(userId)
                if (rfparacfg == null) {
                    result.code = HCSDKManager.getInstance().lastError
                    return
                }

                // When the list is null, nothing is changed and the structure is still written
                // back as read.
                if (rfparacfg.rfParaCfgList != null) {
                    for (item in rfparacfg.rfParaCfgList) {
                        if (item.rfFlag == 0) {
                            item.txPowerLevel = strength.getPowerLevel24()
                        } else if (item.rfFlag == 1) {
                            item.txPowerLevel = strength.getPowerLevel58()
                        }
                    }
                }

                result.code = HCSDKManager.getInstance().setApRfPara(userId, rfparacfg)
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Asks the device to format the disk with this id. getHddFormatStatus reads the state for the
     * same id afterwards.
     */
    override fun formatHdd(id: String, callBack: ResultListener<Int>) {
        AsyncRunner.execute(object : TaskCallback<Int>() {
            override fun runInBackground() {
                // It is the only task here started with execute rather than execute2.
                result!!.data = HCSDKManager.getInstance().setHddFormat(id, userId)
                result!!.code = HCSDKManager.getInstance().getLastError()
            }

            override fun onComplete() {
                callBack!!.onResult(result)
            }
        })
    }

    /**
     * Starts a remote upgrade. getUpgradeStatus and getFirmwareVerInfo read its state and the
     * version.
     */
    override fun startUpgrade( callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().remoteUpgrade(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Asks the device to reboot. userId and the alarm state in this object are left as they are.
     */
    override fun reboot(callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().rebootSystem(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Asks for a factory reset, passing the mode string "full" to the SDK.
     */
    override fun recovery(callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().factoryReset(userId, "full")
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the security check result for this session.
     */
    override fun getSafeCheckCfg(callBack: ResultListener<SecurityCheck>) {
        AsyncRunner.execute2(object : TaskCallback<SecurityCheck>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getSecurityCheck(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the address entry chosen by the same location rule as fetchLanIp, so the entry
     * written is the one fetchLanIp reads.
     */
    override fun setIPAddress(
        ipAddress: IPAddress,
        callBack: ResultListener<Int>
    ) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val sadpInfoList = AppManager.curLogin
                val realLocation = sadpInfoList?.devBean?.deviceDesc ?: ""
                var location = "1"
                if (LocationFormatter.isValid(realLocation)) {
                    location = "2"
                }

                result.data = HCSDKManager.getInstance().setTcpIpCfg(userId, ipAddress, location)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    override fun deleteEntryByName(ipAddr: String, callBack: ResultListener<Int>) {
    }

    override fun fetchDeviceAssistant(mac: String, callBack: ResultListener<DeviceAssistant>) {
    }


    /**
     * Applies the caller's WAN list to the device. For each WAN read from the device, it finds
     * caller entries with the same numeric id, copies the connect type (plus user name and
     * password for DialUpInternet) and writes the configuration. For staticIP it then rewrites
     * that WAN's address, mask, gateway and DNS. The task stops at the first nonzero lastError.
     * When getWanCfgList returns null, the task ends without setting a code here.
     */
    override fun saveAllWanCfg(wanAllCfg: WanListCfgBean, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                try {
                    var wanCfgList = getWanCfgList() ?: return
                    // Matching is by id only. Caller entries with no device WAN are ignored, and a
                    // device WAN matched by two caller entries is written twice, with the later
                    // entry written last.
                    for (seticfItem in wanCfgList!!.wanCfgList) {
                        for (uiItem in wanAllCfg.wanCfgList!!) {
                            // uiItem.id is nullable and compared as an Int, while the device id is
                            // parsed with toInt for the comparison.
                            if (uiItem.id != null && uiItem.id == seticfItem.id.toInt()) {
                                seticfItem.connectType = uiItem.connectType
                                if (uiItem.connectType == "DialUpInternet") {
                                    seticfItem.userName = uiItem.userName
                                    seticfItem.password = uiItem.password
                                }
                                HCSDKManager.getInstance()
                                    .setWanCfg(userId, seticfItem, seticfItem.id)
                                // A failed write ends the task with its code, and later WANs
                                // are not sent.
                                result.code = HCSDKManager.getInstance().lastError
                                if (result.code != 0) return
                                if (result.code == 0) {
                                    if (uiItem.connectType == "staticIP") {
                                        // The current address is read first so that fields not set
                                        // below keep their device values. Gateway and both DNS
                                        // objects are replaced by new ones that carry only an
                                        // address.
                                        val ipaddress =
                                            HCSDKManager.getInstance()
                                                .getIpAddress(userId, seticfItem.id.toInt())
                                        ipaddress.addressingType = "static"
                                        ipaddress.ipAddress = uiItem.ipAddr
                                        ipaddress.subnetMask = uiItem.netMask
                                        val gateway = DefaultGateway()
                                        ipaddress.defaultGateway = gateway
                                        ipaddress.defaultGateway.ipAddress = uiItem.gateway
                                        val primary = PrimaryDNS()
                                        ipaddress.primaryDNS = primary
                                        ipaddress.primaryDNS.ipAddress = uiItem.primaryDns
                                        val secondary = SecondaryDNS()
                                        ipaddress.secondaryDNS = secondary
                                        ipaddress.secondaryDNS.ipAddress = uiItem.secondaryDns

                                        HCSDKManager.getInstance()
                                            .setIpAddress(userId, ipaddress, seticfItem.id.toInt())
                                        // The address write's error is checked the same way as the
                                        // configuration write's, and a nonzero value stops before
                                        // the next WAN.
                                        result.code = HCSDKManager.getInstance().lastError
                                        if (result.code != 0) return
                                    }
                                }
                            }
                        }
                    }
                }catch (e : Exception){
                    // Any exception thrown inside the loop ends the task. The code is whatever
                    // lastError holds at that moment, and WANs not yet reached are not written.
                    e.fillInStackTrace();
                    result?.code = HCSDKManager.getInstance().lastError
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given mesh node configuration as it is.
     */
    override fun setMeshNodeCfg(nodeCfg: MeshNodeCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setMeshNodeCfg(userId, nodeCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Adds a node by serial number and, if the add reports no error, waits for it to come online.
     * It checks up to 25 times, two seconds apart, about 50 seconds at most. Code 0 means the node
     * was seen online. A failed list read returns that read's error. An add failure, or running
     * out of checks, gives 4002. data keeps the return of addMeshNode in every case.
     */
    override fun addMeshNode(sn: String, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val addMeshNodeCfg = AddMeshNodeCfg()
                val meshNode = AddMeshNodeCfg.AddMESHNodeBean()
                addMeshNodeCfg.meshNode = meshNode
                meshNode.serialNumber = sn
                result.data = HCSDKManager.getInstance().addMeshNode(userId, addMeshNodeCfg)
                if (HCSDKManager.getInstance().lastError == 0) {
                    // poll the node list until the new node reports online
                    var retry = 25
                    // The post-decrement test runs the body 25 times: retry values 25 down to 1
                    // pass, and 0 ends the loop.
                    while (retry-- > 0) {
                        // The sleep comes before each check, so the first check happens two
                        // seconds after the add and the last about 50 seconds after it.
                        Thread.sleep(2000)
                        val nodeList = HCSDKManager.getInstance().getHcMeshNodeList(userId)
                        if (nodeList == null) {
                            result.code = HCSDKManager.getInstance().lastError
                            return
                        }
                        for (node in nodeList.nodeList) {
                            // Both the serial number and the exact status string "online" must
                            // match. A node listed with any other status keeps the loop going.
                            if (node.nodeInfo.serialNumber == sn && node.nodeInfo.onlineStatus == "online") {
                                result.code = 0
                                return
                            }
                        }
                    }
                }
                result.code = 4002
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given configuration for the terminal with this MAC. fetchTermParentControl reads
     * it back with the same MAC.
     */
    override fun setTermParentControl(
        mac: String,
        lorraTix: TermParentControlCfg,
        callBack: ResultListener<Int>
    ) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance()
                    .setTermParentControlCfgByMac(userId, mac, lorraTix)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Builds a one-click connection request with one entry for each band whose SSID is switched
     * on, each entry using ssidIndex 0, and sends it. The task then keeps its thread for 6000 ms
     * before the listener is called. If every band is off, an empty list is sent. If the Wi-Fi
     * read returns null, nothing is sent and the code is that read's error.
     */
    override fun addResultListener(callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val ret = HCSDKManager.getInstance().getWifiParaCfg(userId)
                if (ret == null) {
                    result.code = HCSDKManager.getInstance().lastError
                    return
                }

                val smartLinkCfg = SmartLinkIPCCfg()
                val smartLinkCfgBean = SmartLinkIPCCfg.OneClickConnectionBean()
                smartLinkCfg.smartLinkCfg = smartLinkCfgBean
                smartLinkCfgBean.linkList = ArrayList()
                smartLinkCfg.smartLinkCfg.linkList.clear()

                var connectInfo: SmartLinkIPCCfg.OneClickConnectionBean.ConnectionInfoBean
                for (item in ret.BssParaCfg) {
                    // Bands are taken in the order BssParaCfg lists them, and their freqBandFlag
                    // values are copied across unchanged.
                    if (item.ssidSwitch) {
                        connectInfo =
                            SmartLinkIPCCfg.OneClickConnectionBean.ConnectionInfoBean()
                        connectInfo.freqBandFlag = item.freqBandFlag
                        connectInfo.ssidIndex = 0
                        LogUtils.d("setLinkIPC item --> ".plus(connectInfo.toString()))
                        smartLinkCfg.smartLinkCfg.linkList.add(connectInfo)
                    }
                }

                result.data =
                    HCSDKManager.getInstance().setOneClickConnection(userId, smartLinkCfg)
                result.code = HCSDKManager.getInstance().lastError
                // The sleep comes after data and code are set, so it only delays the listener by
                // six seconds.
                Thread.sleep(6000)
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the list of terminals known to the device. setTerminalCfg writes the settings of one
     * terminal.
     */
    override fun getTerminalList(
        callBack: ResultListener<TerminalList>
    ) {
        AsyncRunner.execute2(object : TaskCallback<TerminalList>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getTerminalList(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given terminal configuration as it is.
     */
    override fun setTerminalCfg(devCfg: TerminalCfg, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setTerminalCfg(userId, devCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Wraps each serial number in its own delete entry, keeps the order of snList, and removes
     * them all in one SDK call. An empty list sends a request with an empty node list.
     */
    override fun deleteMeshNodes(snList: List<String>, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val delMeshNodeListCfg: DelMeshNodeListCfg = DelMeshNodeListCfg()
                val delNodelList: MutableList<DelMeshNodeListCfg.DelNodeBean> =
                    java.util.ArrayList<DelMeshNodeListCfg.DelNodeBean>()
                for (index in snList.indices) {
                    val delNode = DelMeshNodeListCfg.DelNodeBean()
                    val node: DelMeshNodeListCfg.DelNodeBean.DelNodelDetailBean =
                        DelMeshNodeListCfg.DelNodeBean.DelNodelDetailBean()
                    delNode.delNode = node
                    node.serialNumber = snList[index]
                    delNodelList.add(delNode)
                }

                delMeshNodeListCfg.delNodelList = delNodelList
                result.data =
                    HCSDKManager.getInstance().deleteMeshNodeList(userId, delMeshNodeListCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    override fun setDeviceName(devName: String, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                // It reads the device info, changes only deviceName and writes it back.
                var devInfo = HCSDKManager.getInstance().getDeviceInfo(userId)
                if (devInfo != null) {
                    devInfo!!.deviceName = devName
                    result!!.code = HCSDKManager.getInstance().setDeviceInfo(userId, devInfo)
                }
                // The code reported is lastError after the write, or after the read when the read
                // returned null and no write was made.
                result!!.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack!!.onResult(result)
            }
        })
    }

    /**
     * Read-modify-write of the user configuration. orgPsw goes into loginPassword, psw goes into
     * password, and the whole object is written back so its other fields keep their device values.
     */
    override fun setAccountPassword(
        psw: String,
        orgPsw: String,
        callBack: ResultListener<Int>
    ) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val userCfg =
                    HCSDKManager.getInstance().getUserCfg(userId)
                if (userCfg == null) {
                    // When the read fails, data stays unset and the code is that read's error,
                    // with no write attempted.
                    result?.code  = HCSDKManager.getInstance().lastError
                } else {
                    userCfg.loginPassword = orgPsw
                    userCfg.password = psw
                    result?.data =  HCSDKManager.getInstance().setUserCfg(userId, userCfg)
                    result?.code  = HCSDKManager.getInstance().lastError
                    // the device rejected the original password
                    if (result.code == 11) {
                        result.code = 4003
                    }
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Ends any earlier session, waits 200 ms, then logs in and stores the returned id in userId
     * for every later call. On the very first login, logout is called with userId 0.
     */
    override fun login(ipaddr: String, port: Int , userName : String, password : String,  callBack: ResultListener<Int>){
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                    HCSDKManager.getInstance().logout(userId)
                    Thread.sleep(200)
                    result.data =  HCSDKManager.getInstance().login(ipaddr, port, userName, password)
                    result.code =   HCSDKManager.getInstance().lastError
                    // userId takes whatever login returned, whatever the code. A null return makes
                    // !! throw, and userId, ipAddress and port then keep their earlier values.
                    userId = result.data!!.toInt()
                    ipAddress = ipaddr
                    // The qualifier is needed because the parameter port shadows the field of the
                    // same name.
                    this@RouterApiImpl.port = port
            }

            override fun onComplete(){
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends a speed-up configuration with enable always true. This method never sends false.
     */
    override fun speedUpWifi(callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val mSpeedUpCfg = SpeedUpCfg()
                val wifispeedup = SpeedUpCfg.WifispeedupBean()
                wifispeedup.enable = true
                mSpeedUpCfg.Wifispeedup = wifispeedup

                result.data = HCSDKManager.getInstance().setSpeedUpCfg(userId, mSpeedUpCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * operation 1 sends "add" and 0 sends "delete", and any other value leaves macFilterOp as the
     * bean's default. Each bean's devMac and devName become one filter entry. Only the code is
     * reported; data is not set.
     */
    override fun setBlackList(
        macList: List<BlackListBean>,
        operation: Int,
        callBack: ResultListener<Int>
    ) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                val macFilterCfg =
                    MacFilterSetCfg()
                val macFilterBean =
                    MacFilterSetCfg.MacFilterCfgBean()
                macFilterCfg.macFilterCfg = macFilterBean
                macFilterBean.macFilterList = ArrayList()
                macFilterCfg.macFilterCfg.macFilterList.clear()
                if (operation == 1) {
                    macFilterCfg.macFilterCfg.macFilterOp = "add"
                } else if (operation == 0) {
                    macFilterCfg.macFilterCfg.macFilterOp = "delete"
                }
                for (bean in macList) {
                    val item = MacFilterSetCfg.MacFilterCfgBean.MacFilterlistBean()
                    item.macFilter = bean.devMac
                    item.deviceName = bean.devName
                    macFilterCfg.macFilterCfg.macFilterList.add(item)
                }
                HCSDKManager.getInstance().setMacFilterSetCfg(userId, macFilterCfg)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Turns each filter entry into a BlackListBean built from the entry's deviceName and mac, in
     * that constructor order. When the read fails or the list is null, data stays unset but the
     * code is still filled in.
     */
    override fun fetchBlackList(callBack: ResultListener<ArrayList<BlackListBean>>) {
        AsyncRunner.execute2(object : TaskCallback<ArrayList<BlackListBean>>() {
            override fun runInBackground() {
                val macFilterCfg = HCSDKManager.getInstance().getMacFilterCfg(
                    userId
                )
                if (macFilterCfg?.macFilterList != null) {
                    val macfList = macFilterCfg.macFilterList
                    val list = ArrayList<BlackListBean>()
                    list.clear()
                    for (bean in macfList) {
                        val item = BlackListBean(
                            bean.macFilter.deviceName,
                            bean.macFilter.mac
                        )
                        list.add(item)
                    }
                    result.data = list
                }
                result.code = HCSDKManager.getInstance().lastError
            }
            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    override fun startAlarmListen(callback: ResultCallback<Any>): Int {
        // Any channel still open is closed first, so this object tracks at most one handle at a
        // time.
        if (alarmHandle != -1) stopAlarmListen()
        // This callback is kept in a field because JNA needs a strong reference to a callback for
        // as long as native code may call it. A local object could be garbage collected while the
        // SDK still holds its pointer. Each call to startAlarmListen replaces the previous callback
        // object.
        alarmCallback = object : HCNetSDKByJNA.FMSGCallBack {
            override fun invoke(
                lCommand: Int,
                pAlarmer: HCNetSDKByJNA.NET_DVR_ALARMER?,
                pAlarmInfo: Pointer?,
                dwBufLen: Int,
                pUser: Pointer?
            ) {
                // only this command carries the JSON alarm payload
                if (lCommand == 18835) {
                    // Copies dwBufLen bytes of native memory into a Java array during the
                    // callback.
                    val sAlarmInfo3 = pAlarmInfo!!.getByteArray(0, dwBufLen)
                    if (sAlarmInfo3 != null) {
                        // trim with it <= ' ' removes spaces, control characters and NUL bytes at
                        // both ends before the JSON is cut out.
                        val resultStr = String(sAlarmInfo3, Charsets.UTF_8).trim { it <= ' ' }
                        val alarmjson = parseAlarmJson(resultStr)
                        if (alarmEnabled) {
                            LogUtils.d("***** alarm resultStr =  ".plus((resultStr)))
                            LogUtils.d("***** alarm alarmjson = ".plus((alarmjson)))
                        }

                        // Routing is by substring. A payload containing "abnormalWANPort" is
                        // parsed as WanAlarmInfo and delivered with type 1. Otherwise a payload
                        // containing "apOnOffLine" becomes ApAlarmInfo with type 2. Anything else
                        // is dropped without a callback, and the WAN test wins when both strings
                        // appear.
                        if (alarmjson.contains("abnormalWANPort")) {
                            LogUtils.d("***** this is wan alarm  ")
                            val wanInfo =
                                GsonUtils.fromJson(alarmjson, WanAlarmInfo::class.java)
                            callback.onResult(wanInfo, 1)
                        } else if (alarmjson.contains("apOnOffLine")) {
                            LogUtils.d("***** this is ap alarm  ")
                            val accessPoint =
                                GsonUtils.fromJson(alarmjson, ApAlarmInfo::class.java)
                            callback.onResult(accessPoint, 2)
                        }
                        return
                    }
                }
              }
            }

        // The field, not a local, is handed to the SDK. A nonzero return skips opening the channel
        // and leaves alarmHandle at -1 after the close above.
        var ret =  HCSDKManager.getInstance().setMessageCallback(userId, alarmCallback)
        if (ret != 0) {
                return ret
            }
        // The handle is kept so stopAlarmListen can close this same channel. The value returned
        // is lastError after setupAlarmChan, not the handle itself.
        alarmHandle =  HCSDKManager.getInstance().setupAlarmChan(userId)
        ret =  HCSDKManager.getInstance().getLastError()
        return ret
        }

    override fun stopAlarmListen(): Int {
        // This closes the alarm channel opened by startAlarmListen and returns what closeAlarmChan
        // reports. The handle is then reset to -1, so a second call passes -1 to closeAlarmChan.
        val connectionState = HCSDKManager.getInstance().closeAlarmChan(alarmHandle);
        alarmHandle = -1;
        return connectionState;
    }

    /**
     * The single-WAN form of saveAllWanCfg. It reads that WAN's configuration by id, copies the
     * connect type and, for DialUpInternet, the user name and password, then writes it. If the
     * read returns null, the task ends without setting a code.
     */
    override fun setWanCfg(wanId: Int, wanCfg: WanCfgBean, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                try {
                    val seticfItem = HCSDKManager.getInstance().getWanCfg(userId, wanId.toString()) ?: return
                    seticfItem.connectType = wanCfg.connectType
                    if (wanCfg.connectType == "DialUpInternet") {
                        seticfItem.userName = wanCfg.userName
                        seticfItem.password = wanCfg.password
                    }
                    HCSDKManager.getInstance()
                        .setWanCfg(userId, seticfItem, wanId.toString())
                    // A nonzero code here ends the work; the address step below runs only on 0.
                    result.code = HCSDKManager.getInstance().lastError
                    if (result.code == 0) {
                        // As in saveAllWanCfg, the IP settings are written only when setWanCfg
                        // returned 0 and the type is "staticIP".
                        if (wanCfg.connectType == "staticIP") {
                            val ipaddress =
                                HCSDKManager.getInstance()
                                    .getIpAddress(userId, wanId)
                            // Only addressing type, address, mask, gateway and the two DNS servers
                            // are changed. Other fields of the address that was read are sent back
                            // as they came.
                            ipaddress.addressingType = "static"
                            ipaddress.ipAddress = wanCfg.ipAddr
                            ipaddress.subnetMask = wanCfg.netMask
                            val gateway = DefaultGateway()
                            ipaddress.defaultGateway = gateway
                            ipaddress.defaultGateway.ipAddress = wanCfg.gateway
                            val primary = PrimaryDNS()
                            ipaddress.primaryDNS = primary
                            ipaddress.primaryDNS.ipAddress = wanCfg.primaryDns
                            val secondary = SecondaryDNS()
                            ipaddress.secondaryDNS = secondary
                            ipaddress.secondaryDNS.ipAddress = wanCfg.secondaryDns

                            HCSDKManager.getInstance()
                                .setIpAddress(userId, ipaddress, wanId)
                            result.code = HCSDKManager.getInstance().lastError
                        }
                    }
                }catch (e : Exception){
                    // Any exception, including one from a null address read, ends the task with
                    // whatever lastError holds at that moment.
                    e.fillInStackTrace();
                    result?.code = HCSDKManager.getInstance().lastError
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }



    /**
     * Reads the configuration that getDeviceInfo also reads in order to fill verificationCode.
     */
    override fun getEzvizCfg(callBack: ResultListener<EzvizCfg>) {
        AsyncRunner.execute2(object : TaskCallback<EzvizCfg>() {
            override fun runInBackground() {
                result.data =
                    HCSDKManager.getInstance().getEzvizCfg(userId)
                result.code = HCSDKManager.getInstance().getLastError()
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the repeater connection status object for this session.
     */
    override fun fetchRepeaterConnStatus(callBack: ResultListener<RepeaterConnStatus>) {
        AsyncRunner.execute2(object : TaskCallback<RepeaterConnStatus>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getRepeaterConnStatus(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the current work mode. setWorkMode writes the same type.
     */
    override fun fetchWorkMode(callBack: ResultListener<WorkMode>) {
        AsyncRunner.execute2(object : TaskCallback<WorkMode>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getWorkMode(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Writes the given work mode as it is, with no prior read.
     */
    override fun setWorkMode(workMode: WorkMode, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().setWorkMode(userId, workMode)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /**
     * Reads the mesh user group. setMeshUserGroup writes the same type back.
     */
    override fun getMeshUserGroup(callBack: ResultListener<MeshUserGroup>) {
        AsyncRunner.execute2(object : TaskCallback<MeshUserGroup>() {
            override fun runInBackground() {
                result.data = HCSDKManager.getInstance().getMeshUserGroup(userId)
                result.code = HCSDKManager.getInstance().lastError
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

}
