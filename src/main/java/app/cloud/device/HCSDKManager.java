/*
 * Wraps the device network SDK so an Android app can log in to a device and then read or change
 * its settings. The constructor initializes the SDK, and the shared instance from getInstance is
 * created on first use. login returns a session id that every later call takes as uId. Almost all
 * configuration methods build a method-plus-path request string, serialize their argument, and
 * send it through doXmlConfig or doXmlConfigWithBuffer. Paths carrying format=json exchange JSON
 * through GsonUtils, and the rest exchange XML through XmlUtils. Getters return the parsed
 * response, setters return lastErrorCode, and most calls overwrite that field, so read it right
 * after the call it describes.
 */
package app.cloud.device;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_XML_CONFIG_INPUT;
import com.hikvision.netsdk.NET_DVR_XML_CONFIG_OUTPUT;

import app.crypto.AesCipher;
import acap.util.CryptoHelper;
import acap.util.GsonUtils;
import acap.util.XmlUtils;
import app.util.AppLog;

import hik.wireless.baseapi.entity.AccessPointList;
import hik.wireless.baseapi.entity.AddIpAndMacBindingCfg;
import hik.wireless.baseapi.entity.AddMeshNodeCfg;
import hik.wireless.baseapi.entity.AutoMaintCfg;
import hik.wireless.baseapi.entity.BssAdvancedCfg;
import hik.wireless.baseapi.entity.BssParaCap;
import hik.wireless.baseapi.entity.DHCPServerParamCfg;
import hik.wireless.baseapi.entity.DelMeshNodeListCfg;
import hik.wireless.baseapi.entity.DeviceCap;
import hik.wireless.baseapi.entity.EzvizCfg;
import hik.wireless.baseapi.entity.FirewallCfg;
import hik.wireless.baseapi.entity.FirmwareVerInfo;
import hik.wireless.baseapi.entity.FormatStatus;
import hik.wireless.baseapi.entity.GuestNetworkCap;
import hik.wireless.baseapi.entity.GuestNetworkCfg;
import hik.wireless.baseapi.entity.HcMeshNodeList;
import hik.wireless.baseapi.entity.HddList;
import hik.wireless.baseapi.entity.HighBeltCfg;
import hik.wireless.baseapi.entity.IPAddress;
import hik.wireless.baseapi.entity.IpAndMacBindingList;
import hik.wireless.baseapi.entity.IpV4DHCPCap;
import hik.wireless.baseapi.entity.LedLightCfg;
import hik.wireless.baseapi.entity.MacAddressList;
import hik.wireless.baseapi.entity.MacFilterCfg;
import hik.wireless.baseapi.entity.MacFilterSetCfg;
import hik.wireless.baseapi.entity.MeshFamilyGroup;
import hik.wireless.baseapi.entity.MeshNodeCfg;
import hik.wireless.baseapi.entity.MeshSearchNodeList;
import hik.wireless.baseapi.entity.MeshTimeGroup;
import hik.wireless.baseapi.entity.MeshUserGroup;
import hik.wireless.baseapi.entity.NATModeInfo;
import hik.wireless.baseapi.entity.NetworkInterface;
import hik.wireless.baseapi.entity.RepeaterConnStatus;
import hik.wireless.baseapi.entity.RouterCap;
import hik.wireless.baseapi.entity.SecurityCheck;
import hik.wireless.baseapi.entity.SmartLinkIPCCfg;
import hik.wireless.baseapi.entity.SmartQosParaCfg;
import hik.wireless.baseapi.entity.SpeedLimitCfg;
import hik.wireless.baseapi.entity.SpeedLimitList;
import hik.wireless.baseapi.entity.SpeedUpCfg;
import hik.wireless.baseapi.entity.TermParentControlCfg;
import hik.wireless.baseapi.entity.TerminalCfg;
import hik.wireless.baseapi.entity.TerminalList;
import hik.wireless.baseapi.entity.UpgradeStatus;
import hik.wireless.baseapi.entity.UserCfg;
import hik.wireless.baseapi.entity.WanCfg;
import hik.wireless.baseapi.entity.WanConnectType;
import hik.wireless.baseapi.entity.WanInfo;
import hik.wireless.baseapi.entity.WanInfoList;
import hik.wireless.baseapi.entity.WifiParaCfg;
import hik.wireless.baseapi.entity.WifiQuality;
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg;
import hik.wireless.baseapi.entity.Wireless;
import hik.wireless.baseapi.entity.WorkMode;
import hik.wireless.baseapi.entity.acap.ACAPRebootCfg;
import hik.wireless.baseapi.entity.acap.ACCap;
import hik.wireless.baseapi.entity.acap.APGroupBSSList;
import hik.wireless.baseapi.entity.acap.APGroupList;
import hik.wireless.baseapi.entity.acap.APGroupListAddAPGroup;
import hik.wireless.baseapi.entity.acap.APHealthScoreCfg;
import hik.wireless.baseapi.entity.acap.AcRfParaCfg;
import hik.wireless.baseapi.entity.acap.AcTerminalInfoMatchCond;
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult;
import hik.wireless.baseapi.entity.acap.AcTerminalSearchCond;
import hik.wireless.baseapi.entity.acap.AcTerminalSearchRes;
import hik.wireless.baseapi.entity.acap.ActivateAllCfg;
import hik.wireless.baseapi.entity.acap.ApInfoSearchCond;
import hik.wireless.baseapi.entity.acap.ApInfoSearchRes;
import hik.wireless.baseapi.entity.acap.ApNameCfg;
import hik.wireless.baseapi.entity.acap.ApOneClickConnectionBody;
import hik.wireless.baseapi.entity.acap.ApRfParaCfg;
import hik.wireless.baseapi.entity.acap.ApTerminalInfo;
import hik.wireless.baseapi.entity.acap.DeviceInfo;
import hik.wireless.baseapi.entity.acap.DhcpParaCfg;
import hik.wireless.baseapi.entity.acap.DownloadStatus;
import hik.wireless.baseapi.entity.acap.HealthScore;
import hik.wireless.baseapi.entity.acap.PortWorkStateList;
import hik.wireless.baseapi.entity.acap.WanRateList;
import hik.wireless.baseapi.entity.acap.WanRateReq;
import hik.wireless.baseapi.entity.acap.WifiOptimize;
import hik.wireless.baseapi.entity.bridge.BandWidthTestResult;
import hik.wireless.baseapi.entity.bridge.BandwidthTestCfg;
import hik.wireless.baseapi.entity.bridge.BandwidthTestStatus;
import hik.wireless.baseapi.entity.bridge.BridgeTopoCfg;
import hik.wireless.baseapi.entity.bridge.ChanScanCfg;
import hik.wireless.baseapi.entity.bridge.ChanScanResult;
import hik.wireless.baseapi.entity.bridge.ChanScanStatus;
import hik.wireless.baseapi.entity.bridge.DeviceStatus;
import hik.wireless.baseapi.entity.bridge.DialSwitchCfg;
import hik.wireless.baseapi.entity.bridge.NetworkCap;
import hik.wireless.baseapi.entity.bridge.PingTestCfg;
import hik.wireless.baseapi.entity.bridge.PingTestResult;
import hik.wireless.baseapi.entity.bridge.PingWatchdogCap;
import hik.wireless.baseapi.entity.bridge.PingWatchdogCfg;
import hik.wireless.baseapi.entity.bridge.QuickSetCfg;
import hik.wireless.baseapi.entity.bridge.TransStatusList;
import hik.wireless.baseapi.entity.bridge.WirelessCap;
import hik.wireless.baseapi.jna.HCNetSDKByJNA;
import hik.wireless.baseapi.jna.HCNetSDKJNAInstance;

import java.io.File;

/**
 * SDK管理类，用于登陆，退出，建立布防，撤销布防，参数配置
 */
public class HCSDKManager {

    /**
     * Receive timeout passed by searchApInfo, matchAcTerminal and searchAcTerminal instead of the
     * 15000 used by sendXmlRequest. It is public, static and mutable, so a change affects every
     * later bulk query on any HCSDKManager object.
     */
    public static int defaultTimeoutMs = 100000;
    /**
     * Output buffer length for the same bulk queries. It is ten times the 102400 bytes fixed in
     * doXmlConfig (1024000 / 102400 = 10), which leaves room for large result lists.
     */
    public static int defaultBufferSize = 1024000;
    /**
     * Holds the object created on the first getInstance call, which later calls reuse. The public
     * constructor can still make separate objects, and each of those has its own lastErrorCode.
     */
    public static HCSDKManager instance;
    /**
     * When true, both request helpers log the request URL, the request body and the trimmed
     * response at verbose level. It is off by default, and nothing in this class turns it on.
     */
    public boolean debugLogEnabled = false;
    /**
     * Result of the most recent call that sets it. It is -1 before any call, 0 after success, an
     * SDK error code after a failed SDK call, or one of the local codes 154 and 11 set by the
     * request helpers. Setters return this same value.
     */
    public int lastErrorCode = -1;

    /**
     * Calling initSdk here means the SDK is initialized before login can be reached through this
     * object. Each new HCSDKManager calls NET_DVR_Init again.
     */
    public HCSDKManager() {
        // 必须初始化
        this.initSdk();
    }

    /**
     * Lazy creation: the first call constructs the object, which also initializes the SDK. Every
     * later call returns the same object and its shared lastErrorCode.
     */
    public static HCSDKManager getInstance() {
        if (instance == null) {
            instance = new HCSDKManager();
        }
        return instance;
    }

    /**
     * Declared final so that the call from the constructor cannot be overridden by a subclass
     * whose fields are not yet set up. The boolean returned by NET_DVR_Init is ignored, and
     * lastErrorCode is left unchanged.
     */
    public final void initSdk() {
        HCNetSDK.getInstance().NET_DVR_Init();
    }

    /**
     * Returns the SDK session id, which the other methods take as uId. A negative id means
     * failure, and lastErrorCode then holds the SDK error. A non-negative id resets lastErrorCode
     * to 0. The device-info structure filled in by the SDK is not returned.
     */
    public int login(String ip, int port, String user, String pwd) {
        NET_DVR_DEVICEINFO_V30 deviceinfo_v30 = new NET_DVR_DEVICEINFO_V30();
        int uId = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, user, pwd, deviceinfo_v30);
        if (uId < 0) {
            lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            Log.d("HCSDKManager", " error = " + lastErrorCode);
        } else {
            lastErrorCode = 0;
        }
        Log.d("HCSDKManager", " login uid = " + uId);
        return uId;
    }

    /**
     * Returns 0 when the SDK reports success, otherwise the SDK error code. The return value and
     * lastErrorCode are always equal after this call.
     */
    public int logout(int uId) {
        if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(uId)) { // 注销操作
            this.lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            LogUtils.e("logout error = " + this.lastErrorCode);
        } else {
            this.lastErrorCode = 0;
        }
        return this.lastErrorCode;
    }

    /**
     * Opens the alarm channel through the JNA binding and returns its handle unchanged. On a
     * negative handle the error is read through HCNetSDK.NET_DVR_GetLastError. Otherwise
     * lastErrorCode becomes 0.
     */
    public int setupAlarmChan(int uId) {
        int res = HCNetSDKJNAInstance.getInstance().NET_DVR_SetupAlarmChan_V30(uId);
        this.lastErrorCode = res < 0 ? HCNetSDK.getInstance().NET_DVR_GetLastError() : 0;
        return res;
    }

    /**
     * Passes its argument to NET_DVR_CloseAlarmChan_V30. It returns 0 on success or the SDK error
     * code, which is also stored in lastErrorCode.
     */
    public int closeAlarmChan(int uId) {
        if (!HCNetSDKJNAInstance.getInstance().NET_DVR_CloseAlarmChan_V30(uId)) {
            this.lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
        } else {
            this.lastErrorCode = 0;
        }
        return this.lastErrorCode;
    }

    /**
     * Registers msgCallback through the JNA binding with null user data. The result is 0 on
     * success or the SDK error code, mirrored into lastErrorCode.
     */
    public int setMessageCallback(int uId, HCNetSDKByJNA.FMSGCallBack msgCallback) {
        if (!HCNetSDKJNAInstance.getInstance().NET_DVR_SetDVRMessageCallBack_V30(msgCallback, null)) {
            this.lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            return this.lastErrorCode;
        } else {
            this.lastErrorCode = 0;
            return 0;
        }
    }

    /**
     * Returns the SDK boolean directly and never touches lastErrorCode. getLastError after this
     * call therefore reports an earlier call, not this one.
     */
    public boolean closeUpgradeHandle(int uId) {
        if (!HCNetSDK.getInstance().NET_DVR_CloseUpgradeHandle(uId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the network environment to 0 before starting the upgrade, then passes the absolute path
     * of the firmware file to NET_DVR_Upgrade. The handle from NET_DVR_Upgrade is returned as is.
     * Unlike most methods here, lastErrorCode is copied from NET_DVR_GetLastError whatever the
     * handle is, and is never reset to 0.
     */
    public int upgradeFirmware(int uId, File firmWareFile) {
        HCNetSDK.getInstance().NET_DVR_SetNetworkEnvironment(0);
        AppLog.debug(" **** NET_DVR_Upgrade path  = " + firmWareFile.getAbsolutePath());
        int uId1 = HCNetSDK.getInstance().NET_DVR_Upgrade(uId, firmWareFile.getAbsolutePath());
        LogUtils.d("upgradeFirmware uId --> " + uId + ",  ret --> " + uId1);
        this.lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
        LogUtils.d("upgradeFirmware sdkErrCode --> " + this.lastErrorCode);
        return uId1;
    }

    /**
     * GET with an empty body. The raw response is logged, then parsed as JSON because the path
     * requests format=json.
     */
    public WorkMode getWorkMode(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/IoTGateway/Routers/workMode?format=json", "");
        LogUtils.d("getWorkMode result --> " + result);
        return GsonUtils.fromJson(result, WorkMode.class);
    }

    /**
     * The response text is only logged. Success or failure is reported through the lastErrorCode
     * that sendXmlRequest set for this request.
     */
    public int setWorkMode(int uId, WorkMode config) {
        String result = sendXmlRequest(uId, "PUT /ISAPI/IoTGateway/Routers/workMode?format=json", GsonUtils.toJson(config));
        LogUtils.d("setWorkMode result --> " + result);
        return this.lastErrorCode;
    }

    /**
     * The path has no format=json, so the response is XML and is parsed with XmlUtils.
     */
    public DeviceCap getDeviceCap(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/capabilities", "");
        return XmlUtils.fromXml(result, DeviceCap.class);
    }

    public RouterCap getRouterCap(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/IoTGateway/Routers/capabilities?format=json", "");
        return GsonUtils.fromJson(result, RouterCap.class);
    }

    public DeviceInfo getDeviceInfo(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/deviceInfo", "");
        return XmlUtils.fromXml(result, DeviceInfo.class);
    }

    /**
     * Serializes deviceInfo to XML for the PUT body. The device's reply is only logged, and the
     * caller sees just the error code.
     */
    public int setDeviceInfo(int uId, DeviceInfo deviceInfo) {
        String xml = XmlUtils.toXml(deviceInfo);
        String result = sendXmlRequest(uId, "PUT /ISAPI/System/deviceInfo", xml);
        LogUtils.d("setDeviceInfo--" + result);
        return this.lastErrorCode;
    }

    public DeviceStatus getDeviceStatus(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/status", "");
        return XmlUtils.fromXml(result, DeviceStatus.class);
    }

    public FirmwareVerInfo getFirmwareVerInfo(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/firmwareVersionInfo?format=json", "");
        return GsonUtils.fromJson(result, FirmwareVerInfo.class);
    }

    /**
     * JSON read of the device's security check, parsed into SecurityCheck. On failure the helper
     * returns null, which is handed straight to GsonUtils.
     */
    public SecurityCheck getSecurityCheck(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/Security/safeCheck?format=json", "");
        return GsonUtils.fromJson(result, SecurityCheck.class);
    }

    /**
     * A fresh random hex IV is made on each call. The same iv variable goes into the URL, with
     * security=1, and into the cipher built from ipConfigPwd with size 128. Both must come from
     * that one value. userName and passWord inside config.activateCfg are replaced in place by
     * their encrypted forms, so the caller's object is changed. Passing it again would encrypt
     * already-encrypted text.
     */
    public int activateAllAp(int uId, ActivateAllCfg config, String ipConfigPwd) {
        String iv = AesCipher.generateRandomHex();
        String url = UrlFormatter.formatUrl("/ISAPI/Transfers/Routers/oneClickActivation?format=json&security={0}&iv={1}", 1, iv);
        AesCipher aesResult = CryptoHelper.buildResult(128, ipConfigPwd, iv);
        config.activateCfg.userName = aesResult.encrypt(config.activateCfg.userName);
        config.activateCfg.passWord = aesResult.encrypt(config.activateCfg.passWord);
        String reqBody = GsonUtils.toJson(config);
        sendXmlRequest(uId, "PUT " + url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * Uses a receive timeout of 200000 instead of the 15000 that sendXmlRequest passes. The body
     * is the JSON form of smartLinkIPCCfg, and the response text is discarded.
     */
    public int setOneClickConnection(int uId, SmartLinkIPCCfg smartLinkIPCCfg) {
        this.sendXmlRequestWithTimeout(uId, "PUT /ISAPI/Transfers/Routers/oneClickConnection?format=json", GsonUtils.toJson(smartLinkIPCCfg), 200000);
        return this.lastErrorCode;
    }

    /**
     * Same pattern and the same 200000 timeout as setOneClickConnection, but it targets the
     * access-point one-click path with an ApOneClickConnectionBody.
     */
    public int setApOneClickConnection(int uId, ApOneClickConnectionBody config) {
        this.sendXmlRequestWithTimeout(uId, "PUT /ISAPI/Transfers/AC/AP/oneClickConnection?format=json", GsonUtils.toJson(config), 200000);
        return this.lastErrorCode;
    }

    /**
     * Sends the JSON form of config to the AP reboot path. Only lastErrorCode reports the outcome.
     */
    public int rebootAp(int uId, ACAPRebootCfg config) {
        this.sendXmlRequest(uId, "PUT /ISAPI/Transfers/AC/AP/reboot?format=json", GsonUtils.toJson(config));
        return this.lastErrorCode;
    }

    public int setApName(int uId, ApNameCfg config) {
        this.sendXmlRequest(uId, "PUT /ISAPI/Transfers/AC/AP/apName?format=json", GsonUtils.toJson(config));
        return this.lastErrorCode;
    }

    /**
     * PUT with an empty body. Only the error code is reported back.
     */
    public int rebootDevice(int uId) {
        this.sendXmlRequest(uId, "PUT /ISAPI/Transfers/Routers/wholeReboot?format=json", "");
        return this.lastErrorCode;
    }

    /**
     * Empty-body PUT with the longer 200000 receive timeout.
     */
    public int remoteUpgrade(int uId) {
        this.sendXmlRequestWithTimeout(uId, "PUT /ISAPI/System/remoteUpgrade?format=json", "", 200000);
        return this.lastErrorCode;
    }

    /**
     * Unlike rebootDevice, this targets /ISAPI/System/reboot and has no format=json. The body is
     * empty either way.
     */
    public int rebootSystem(int uId) {
        this.sendXmlRequest(uId, "PUT /ISAPI/System/reboot", "");
        return this.lastErrorCode;
    }

    /**
     * Returns only whether the device accepted the request. Download progress is read separately
     * through getDownloadStatus on the status sub-path.
     */
    public int downloadUpgradePackage(int uId) {
        this.sendXmlRequest(uId, "PUT /ISAPI/System/onlineUpgrade/downloadPackage?format=json", "");
        return this.lastErrorCode;
    }

    public int upgradeWithoutDownload(int uId) {
        this.sendXmlRequest(uId, "PUT /ISAPI/System/onlineUpgrade/upgradeWithoutDownload?format=json", "");
        return this.lastErrorCode;
    }

    /**
     * Polls the status sub-path of downloadPackage. The JSON reply is parsed into DownloadStatus.
     */
    public DownloadStatus getDownloadStatus(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/onlineUpgrade/downloadPackage/status?format=json", "");
        return GsonUtils.fromJson(result, DownloadStatus.class);
    }

    /**
     * Empty-body PUT to the whole factory-reset path. The returned code is the only result.
     */
    public int factoryResetAll(int uId) {
        this.sendXmlRequest(uId, "PUT /ISAPI/Transfers/Routers/wholeFactoryReset?format=json", "");
        return this.lastErrorCode;
    }

    /**
     * resetMode is placed into the mode query parameter through UrlFormatter. This class does
     * nothing else to the value before it is sent.
     */
    public int factoryReset(int uId, String resetMode) {
        this.sendXmlRequest(uId, "PUT " + UrlFormatter.formatUrl("/ISAPI/System/factoryReset?mode={0}", resetMode), "");
        return this.lastErrorCode;
    }

    /**
     * XML read of the upgrade status, unlike getUpgradeState, which asks the SDK directly.
     */
    public UpgradeStatus getUpgradeStatus(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/upgradeStatus", "");
        return XmlUtils.fromXml(result, UpgradeStatus.class);
    }

    /**
     * Returns the SDK's state value unchanged. lastErrorCode is copied from NET_DVR_GetLastError
     * whether or not the call succeeded.
     */
    public int getUpgradeState(int uId) {
        int result = HCNetSDK.getInstance().NET_DVR_GetUpgradeState(uId);
        this.lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
        return result;
    }

    /**
     * Interface index 2 is fixed in the path here and in the other bridge-side wireless methods.
     * The router-side getWireless uses "1".
     */
    public WirelessCap getWirelessCap(int uId) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless/capabilities", 2), "");
        return XmlUtils.fromXml(result, WirelessCap.class);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one sends the plain path. For type
     * "a", the request becomes the wireless path followed by ?ssidType=a. The reply is parsed into
     * the bridge-package Wireless, not the router-package one.
     */
    public hik.wireless.baseapi.entity.bridge.Wireless getBridgeWirelessByType(int uId, String type) {
        String urlPre = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless", 2);
        String result = sendXmlRequest(uId, TextUtils.isEmpty(type) ? urlPre : urlPre + UrlFormatter.formatUrl("?ssidType={0}", type), "");
        return XmlUtils.fromXml(result, hik.wireless.baseapi.entity.bridge.Wireless.class);
    }

    /**
     * Builds the same ssidType query as getBridgeWirelessByType and sends the bridge Wireless
     * object as the XML body.
     */
    public int setBridgeWireless(int uId, hik.wireless.baseapi.entity.bridge.Wireless wireless, String type) {
        String xml = XmlUtils.toXml(wireless);
        String url = UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless", 2);
        this.sendXmlRequest(uId, TextUtils.isEmpty(type) ? "PUT " + url : "PUT " + url + UrlFormatter.formatUrl("?ssidType={0}", type), xml);
        return this.lastErrorCode;
    }

    public AutoMaintCfg getAutoMaintCfg(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/systemMaintenanceCfg?format=json", "");
        return GsonUtils.fromJson(result, AutoMaintCfg.class);
    }

    /**
     * Sends the JSON form of maintCfg to the same path that getAutoMaintCfg reads.
     */
    public int setAutoMaintCfg(int uId, AutoMaintCfg maintCfg) {
        this.sendXmlRequest(uId, "PUT /ISAPI/System/systemMaintenanceCfg?format=json", GsonUtils.toJson(maintCfg));
        return this.lastErrorCode;
    }

    /**
     * JSON read of the switch network topology, parsed into BridgeTopoCfg.
     */
    public BridgeTopoCfg getBridgeTopoCfg(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/Transfers/Switches/networkTopology?format=json", "");
        return GsonUtils.fromJson(result, BridgeTopoCfg.class);
    }

    public int setSpeedUpCfg(int uId, SpeedUpCfg config) {
        this.sendXmlRequest(uId, "PUT /ISAPI/System/Network/wifiSpeedUp?format=json", GsonUtils.toJson(config));
        return this.lastErrorCode;
    }

    /**
     * JSON list of AP groups. The same APGroupList type is the input of addApGroupList and
     * deleteApGroupList.
     */
    public APGroupList getApGroupList(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/Transfers/AC/APGroup?format=json", "");
        return GsonUtils.fromJson(result, APGroupList.class);
    }

    /**
     * Adds one group described by APGroupListAddAPGroup. The request body is logged before
     * sending, and the default timeout applies.
     */
    public int addApGroup(int uId, APGroupListAddAPGroup config) {
        String str = GsonUtils.toJson(config);
        LogUtils.d("addAPGroup reqBody --> " + str);
        String url = "POST /ISAPI/Transfers/AC/APGroup/add?format=json";
        this.sendXmlRequest(uId, url, str);
        return this.lastErrorCode;
    }

    /**
     * Takes a whole APGroupList and posts it to the AC/AP/APGroup path, not AC/APGroup. It allows
     * 45000 for the reply.
     */
    public int addApGroupList(int uId, APGroupList config) {
        String str = GsonUtils.toJson(config);
        String url = "POST /ISAPI/Transfers/AC/AP/APGroup/add?format=json";
        this.sendXmlRequestWithTimeout(uId, url, str, 45000);
        return this.lastErrorCode;
    }

    /**
     * Deletion is a PUT to a /delete sub-path, not an HTTP DELETE. The body has the same shape as
     * in addApGroup.
     */
    public int deleteApGroup(int uId, APGroupListAddAPGroup config) {
        String str = GsonUtils.toJson(config);
        String url = "PUT /ISAPI/Transfers/AC/APGroup/delete?format=json";
        this.sendXmlRequest(uId, url, str);
        return this.lastErrorCode;
    }

    /**
     * List form of deletion, with the same 45000 timeout as addApGroupList.
     */
    public int deleteApGroupList(int uId, APGroupList config) {
        String str = GsonUtils.toJson(config);
        String url = "PUT /ISAPI/Transfers/AC/AP/APGroup/delete?format=json";
        this.sendXmlRequestWithTimeout(uId, url, str, 45000);
        return this.lastErrorCode;
    }

    /**
     * Reads BSS parameters grouped by AP group from the APGroup sub-path of bssParaCfg.
     */
    public APGroupBSSList getApGroupBssList(int uId) {
        String responseStr = this.sendXmlRequest(uId, "GET /ISAPI/System/Network/interfaces/bssParaCfg/APGroup?format=json", "");
        LogUtils.d("getAPGroupBSSList  result--> " + responseStr);
        return GsonUtils.fromJson(responseStr, APGroupBSSList.class);
    }

    /**
     * Sends only the single bean, not the whole APGroupBSSList, to the plain bssParaCfg path that
     * setWifiParaCfg also uses. It allows 60000 for the reply.
     */
    public int setApGroupBssList(int uId, APGroupBSSList.APGroupBSSListBean config) {
        String str = GsonUtils.toJson(config);
        String responseStr = this.sendXmlRequestWithTimeout(uId, "PUT /ISAPI/System/Network/interfaces/bssParaCfg?format=json", str, 60000);
        LogUtils.d("setWifiCfg--result==" + responseStr);
        return this.lastErrorCode;
    }

    /**
     * Reports the code left by the most recent call that set it. Read it before making another
     * call, because the next request overwrites it.
     */
    public int getLastError() {
        return this.lastErrorCode;
    }

    /**
     * Default request path: a receive timeout of 15000 and the fixed 102400-byte output buffer of
     * doXmlConfig. Pass "" when there is no body. A null reqBody throws NullPointerException at
     * getBytes.
     */
    public final String sendXmlRequest(int uId, @NonNull String reqUrl, @NonNull String reqBody) {
        return doXmlConfig(uId, reqUrl, reqBody, 15000);
    }

    /**
     * Lets the caller choose both the timeout and the output buffer size. The bulk search methods
     * use it with the static defaults.
     */
    public final String sendXmlRequestWithBuffer(int uId, @NonNull String reqUrl, @NonNull String reqBody, int timeOut, int bufSize) {
        return doXmlConfigWithBuffer(uId, reqUrl, reqBody, timeOut, bufSize);
    }

    /**
     * Same as sendXmlRequest except for the timeout. The buffer stays at 102400 bytes.
     */
    public final String sendXmlRequestWithTimeout(int uId, @NonNull String reqUrl, @NonNull String reqBody, int timeOut) {
        return doXmlConfig(uId, reqUrl, reqBody, timeOut);
    }

    /**
     * Returns the response text, or null on any failure. The checks run in order: a negative uId
     * sets 154, then an empty or null reqUrl sets 11, and neither contacts the device. Otherwise
     * one NET_DVR_STDXMLConfig call is made, and lastErrorCode becomes 0 or the SDK error.
     */
    public final String doXmlConfig(int uId, @NonNull String reqUrl, @NonNull String reqBody, int timeOut) {
        String result;
        if (uId < 0) {
            this.lastErrorCode = 154;
            result = null;
        } else if (TextUtils.isEmpty(reqUrl)) {
            this.lastErrorCode = 11;
            result = null;
        } else {
            if (this.debugLogEnabled) {
                AppLog.verbose("hcsdk requestURL = " + reqUrl);
                AppLog.verbose("hcsdk requestBody = " + reqBody);
            }
            // Fresh input and output structures on every call, so no buffer is shared between
            // requests.
            NET_DVR_XML_CONFIG_INPUT xmlConfigInput = new NET_DVR_XML_CONFIG_INPUT();
            NET_DVR_XML_CONFIG_OUTPUT xmlConfigOutput = new NET_DVR_XML_CONFIG_OUTPUT();
            xmlConfigOutput.lpOutBuffer = null;
            // dwOutBufferSize has to match the array length, because it is the limit the SDK is
            // given for writing the reply.
            xmlConfigOutput.lpOutBuffer = new byte[102400];
            xmlConfigOutput.dwOutBufferSize = 102400;
            // getBytes uses the platform default charset, which is UTF-8 on Android. The lengths
            // below are therefore byte counts, not character counts.
            byte[] requestUrlBytes = reqUrl.getBytes();
            byte[] inBufferBytes = reqBody.getBytes();
            xmlConfigInput.lpRequestUrl = requestUrlBytes;
            // For example, a body containing one "é" is one character but two bytes, and the
            // length fields carry the byte figure.
            xmlConfigInput.dwRequestUrlLen = requestUrlBytes.length;
            xmlConfigInput.lpInBuffer = inBufferBytes;
            xmlConfigInput.dwInBufferSize = inBufferBytes.length;
            // The timeout chosen by the caller is passed through unchanged as the SDK receive
            // timeout.
            xmlConfigInput.dwRecvTimeOut = timeOut;
            // On failure the SDK error is stored and null is returned. Getters then hand that null
            // to GsonUtils or XmlUtils.
            if (!HCNetSDK.getInstance().NET_DVR_STDXMLConfig(uId, xmlConfigInput, xmlConfigOutput)) {
                this.lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                LogUtils.e("hcsdk stdxmlconfig error: " + this.lastErrorCode);
                result = null;
            } else {
                this.lastErrorCode = 0;
                // Unused space in the buffer stays zero. String.trim removes characters up to
                // U+0020, which includes U+0000, so a 30-byte reply loses its 102370 trailing zero
                // characters here.
                String outBuf = new String(xmlConfigOutput.lpOutBuffer).trim();
                if (this.debugLogEnabled) {
                    AppLog.verbose("********* hcsdk stdxmlconfig outBuf = " + outBuf);
                }
                // Success returns directly from here. The shared return at the end of the method
                // only carries the null results.
                return outBuf;
            }
        }
        return result;
    }

    /**
     * Same steps and error codes as doXmlConfig. The only difference is that the output array and
     * its declared size come from bufSize. A negative bufSize throws NegativeArraySizeException
     * when the array is created.
     */
    public final String doXmlConfigWithBuffer(int uId, @NonNull String reqUrl, @NonNull String reqBody, int timeOut, int bufSize) {
        String result;
        if (uId < 0) {
            this.lastErrorCode = 154;
            result = null;
        } else if (TextUtils.isEmpty(reqUrl)) {
            this.lastErrorCode = 11;
            result = null;
        } else {
            if (this.debugLogEnabled) {
                AppLog.verbose("hcsdk requestURL = " + reqUrl);
                AppLog.verbose("hcsdk requestBody = " + reqBody);
            }
            NET_DVR_XML_CONFIG_INPUT xmlConfigInput = new NET_DVR_XML_CONFIG_INPUT();
            NET_DVR_XML_CONFIG_OUTPUT xmlConfigOutput = new NET_DVR_XML_CONFIG_OUTPUT();
            xmlConfigOutput.lpOutBuffer = null;
            // For the bulk searches this is defaultBufferSize, 1024000 bytes, instead of the fixed
            // 102400.
            xmlConfigOutput.lpOutBuffer = new byte[bufSize];
            xmlConfigOutput.dwOutBufferSize = bufSize;
            byte[] requestUrlBytes = reqUrl.getBytes();
            byte[] inBufferBytes = reqBody.getBytes();
            xmlConfigInput.lpRequestUrl = requestUrlBytes;
            xmlConfigInput.dwRequestUrlLen = requestUrlBytes.length;
            xmlConfigInput.lpInBuffer = inBufferBytes;
            xmlConfigInput.dwInBufferSize = inBufferBytes.length;
            xmlConfigInput.dwRecvTimeOut = timeOut;
            if (!HCNetSDK.getInstance().NET_DVR_STDXMLConfig(uId, xmlConfigInput, xmlConfigOutput)) {
                this.lastErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                LogUtils.e("hcsdk stdxmlconfig error: " + this.lastErrorCode);
                result = null;
            } else {
                this.lastErrorCode = 0;
                // As in doXmlConfig, trim strips the zero padding left in the unused part of the
                // larger buffer.
                String outBuf = new String(xmlConfigOutput.lpOutBuffer).trim();
                if (this.debugLogEnabled) {
                    AppLog.verbose("********* hcsdk stdxmlconfig outBuf = " + outBuf);
                }
                return outBuf;
            }
        }
        return result;
    }

    /**
     * User 1 is fixed in the path. A new random IV is placed in the query with security=1. The iv
     * is not kept after the call, and the XML reply is parsed as is.
     */
    public UserCfg getUserCfg(int uId) {
        String aesIv = AesCipher.generateRandomHex();
        String url = UrlFormatter.formatUrl("/ISAPI/Security/users/{0}", 1) + UrlFormatter.formatUrl("?security={0}&iv={1}", 1, aesIv);
        String result = sendXmlRequest(uId, "GET " + url, "");
        return XmlUtils.fromXml(result, UserCfg.class);
    }

    /**
     * Order matters. The cipher is built from the plaintext loginPassword before that field is
     * overwritten, and password is encrypted into aesPwd first. The userName field is always
     * replaced by the encryption of "admin", whatever the caller set. All three fields of the
     * caller's userCfg end up encrypted.
     */
    public int setUserCfg(int uId, UserCfg userCfg) {
        String aesIv = AesCipher.generateRandomHex();
        String url = UrlFormatter.formatUrl("/ISAPI/Security/users/{0}", 1) + UrlFormatter.formatUrl("?security={0}&iv={1}", 1, aesIv);
        AesCipher aesCipher = CryptoHelper.buildResult(128, userCfg.loginPassword, aesIv);
        String aesPwd = aesCipher.encrypt(userCfg.password);
        userCfg.loginPassword = aesCipher.encrypt(userCfg.loginPassword);
        userCfg.password = aesPwd;
        userCfg.userName = aesCipher.encrypt("admin");
        this.sendXmlRequest(uId, "PUT " + url, XmlUtils.toXml(userCfg));
        return this.lastErrorCode;
    }

    /**
     * Capabilities are parsed into HddList, the same type that getHddList returns.
     */
    public HddList getHddCapabilities(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/ContentMgmt/Storage/hdd/capabilities", "");
        return XmlUtils.fromXml(result, HddList.class);
    }

    public HddList getHddList(int uId) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/ContentMgmt/Storage/hdd"), "");
        return XmlUtils.fromXml(result, HddList.class);
    }

    /**
     * The disk id comes first and uId second, the reverse of most methods here. The id fills the
     * {0} segment of the format path.
     */
    public int setHddFormat(String id, int uId) {
        String responseStr = this.sendXmlRequest(uId, "PUT " + UrlFormatter.formatUrl("/ISAPI/ContentMgmt/Storage/hdd/{0}/format", id), "");
        LogUtils.d("setHddFormat===" + responseStr);
        return this.lastErrorCode;
    }

    /**
     * Same argument order as setHddFormat. The formatStatus reply for that disk is parsed from
     * XML.
     */
    public FormatStatus getFormatStatus(String id, int uId) {
        String url = "GET " + UrlFormatter.formatUrl("/ISAPI/ContentMgmt/Storage/hdd/{0}/formatStatus", id);
        String responseStr = this.sendXmlRequest(uId, url, "");
        return XmlUtils.fromXml(responseStr, FormatStatus.class);
    }

    /**
     * Builds a new PingTestCfg that sets only ipAddress, sends it as XML with a 20000 timeout, and
     * parses the XML reply.
     */
    public PingTestResult pingTest(int uId, String ipAddress) {
        PingTestCfg config = new PingTestCfg();
        config.ipAddress = ipAddress;
        String url = "POST " + UrlFormatter.formatUrl("/ISAPI/System/Network/pingtest", 2);
        String result = sendXmlRequestWithTimeout(uId, url, XmlUtils.toXml(config), 20000);
        return XmlUtils.fromXml(result, PingTestResult.class);
    }

    /**
     * Asks for the capabilities of interface "1" and parses them from XML.
     */
    public NetworkInterface getNetworkInterface(int uId) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/capabilities", "1"), "");
        return XmlUtils.fromXml(result, NetworkInterface.class);
    }

    /**
     * The same capabilities path is also read by getBridgeNetworkCap. This method parses it into
     * the NetworkCap class from the general entity package.
     */
    public hik.wireless.baseapi.entity.NetworkCap getNetworkCap(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/Network/capabilities", "");
        return XmlUtils.fromXml(result, hik.wireless.baseapi.entity.NetworkCap.class);
    }

    /**
     * Same request as getNetworkCap, parsed into the bridge-package NetworkCap.
     */
    public NetworkCap getBridgeNetworkCap(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/Network/capabilities", "");
        return XmlUtils.fromXml(result, NetworkCap.class);
    }

    /**
     * The interface is named by a number here. getIpAddressByName takes a string for the same path
     * segment.
     */
    public IPAddress getIpAddress(int uId, int id) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/ipAddress", id), "");
        return XmlUtils.fromXml(result, IPAddress.class);
    }

    public IPAddress getIpAddressByName(int uId, String name) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/ipAddress", name), "");
        return XmlUtils.fromXml(result, IPAddress.class);
    }

    /**
     * Logs the XML body and the reply, then reports the outcome through lastErrorCode.
     */
    public int setIpAddress(int uId, IPAddress ipAddress, int id) {
        String url = "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/ipAddress", id);
        String reqBody = XmlUtils.toXml(ipAddress);
        LogUtils.d("setIPAddress--reqBody==" + reqBody);
        String responseStr = this.sendXmlRequest(uId, url, reqBody);
        LogUtils.d("setIPAddress--result==" + responseStr);
        return this.lastErrorCode;
    }

    /**
     * Sends to the same ipAddress path as setIpAddress, but the interface id is a String, and only
     * the reply is logged.
     */
    public int setTcpIpCfg(int uId, IPAddress ipAddress, String interfaceId) {
        String responseStr = this.sendXmlRequest(uId, "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/ipAddress", interfaceId), XmlUtils.toXml(ipAddress));
        LogUtils.d("setTCPIPCfg===" + responseStr);
        return this.lastErrorCode;
    }

    /**
     * The id selects the PPPoE entry in the path, and the reply is parsed from XML.
     */
    public WanCfg getWanCfg(int uId, String id) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/PPPoE/{0}", id), "");
        return XmlUtils.fromXml(result, WanCfg.class);
    }

    public int setWanCfg(int uId, WanCfg config, String id) {
        this.sendXmlRequest(uId, "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/PPPoE/{0}", id), XmlUtils.toXml(config));
        return this.lastErrorCode;
    }

    /**
     * Reads the status of every PPPoE entry in one request. getWanInfo reads a single one by id.
     */
    public WanInfoList getWanInfoList(int uId) {
        return XmlUtils.fromXml(this.sendXmlRequest(uId, "GET /ISAPI/System/Network/PPPoE/status", ""), WanInfoList.class);
    }

    public WanInfo getWanInfo(int uId, int id) {
        String wanInfoUrl = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/PPPoE/{0}/status", id);
        return XmlUtils.fromXml(this.sendXmlRequest(uId, wanInfoUrl, ""), WanInfo.class);
    }

    /**
     * Router-side wireless settings on interface "1". The raw reply is logged before it is parsed.
     */
    public Wireless getWireless(int uId) {
        String wireLessUrl = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless", "1");
        String result = sendXmlRequest(uId, wireLessUrl, "");
        LogUtils.d("getWiFiParam===" + result);
        return XmlUtils.fromXml(result, Wireless.class);
    }

    public int setWireless(int uId, Wireless wireless) {
        String wiLessUrl = "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless", "1");
        String reqBody = XmlUtils.toXml(wireless);
        String responseStr = this.sendXmlRequest(uId, wiLessUrl, reqBody);
        LogUtils.d("setWiFiParam===" + responseStr);
        return this.lastErrorCode;
    }

    /**
     * XML list of access points seen on interface "1". The reply is logged.
     */
    public AccessPointList getAccessPointList(int uId) {
        String url = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless/accessPointList", "1");
        String responseStr = this.sendXmlRequest(uId, url, "");
        LogUtils.d("getAccessPointList--result==" + responseStr);
        return XmlUtils.fromXml(responseStr, AccessPointList.class);
    }

    /**
     * This path uses "interface" in the singular, like the other scan and bandwidth-test paths,
     * unlike the "interfaces" paths elsewhere.
     */
    public ChanScanCfg getChanScanCfg(int uId) {
        String interfaces = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wirelessScan?format=json", 2);
        String result = sendXmlRequest(uId, interfaces, "");
        return GsonUtils.fromJson(result, ChanScanCfg.class);
    }

    /**
     * Builds a new request that sets only optType, "start" or "stop". Status and results are read
     * with getChanScanStatus and getChanScanResult.
     */
    public int setChanScan(int uId, boolean isStart) {
        ChanScanCfg config = new ChanScanCfg();
        config.chanScan = new ChanScanCfg.ChanScanBean();
        config.chanScan.optType = isStart ? "start" : "stop";
        String url = "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wirelessScan?format=json", 2);
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    public ChanScanResult getChanScanResult(int uId) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wirelessScan/result?format=json", 2), "");
        return GsonUtils.fromJson(result, ChanScanResult.class);
    }

    public ChanScanStatus getChanScanStatus(int uId) {
        String result = sendXmlRequest(uId, "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wirelessScan/status?format=json", 2), "");
        return GsonUtils.fromJson(result, ChanScanStatus.class);
    }

    public DialSwitchCfg getDialSwitchCfg(int uId) {
        String url = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless/dialUp?format=json", 2);
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, DialSwitchCfg.class);
    }

    /**
     * Sends the JSON form of config to the dialUp path that getDialSwitchCfg reads.
     */
    public int setDialSwitchCfg(int uId, DialSwitchCfg config) {
        String url = "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless/dialUp?format=json", 2);
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * A plain substring test on the raw capability JSON, with no parsing. A null or empty reply,
     * including a failed request, gives false. A reply that lists "WPA2-PSK/WPA3-SAE" anywhere
     * gives true.
     */
    public boolean isWpa3Supported(int uId) {
        String bssParaCfgUrl = "GET /ISAPI/System/Network/interfaces/bssParaCfg/capabilities?format=json";
        String responseStr = sendXmlRequest(uId, bssParaCfgUrl, "");
        LogUtils.d("isSupportWPA3--result==" + responseStr);
        return !TextUtils.isEmpty(responseStr) ? responseStr.contains("WPA2-PSK/WPA3-SAE") : false;
    }

    public QuickSetCfg getQuickSetCfg(int uId) {
        String quickSetUrl = "GET /ISAPI/Transfers/Routers/quickSetupCfg?format=json";
        String result = sendXmlRequest(uId, quickSetUrl, "");
        return GsonUtils.fromJson(result, QuickSetCfg.class);
    }

    /**
     * Sends the JSON form of quickSetCfg to the same quick-setup path that getQuickSetCfg reads.
     */
    public int setQuickSetCfg(int uId, QuickSetCfg quickSetCfg) {
        String quickSetUrl = "PUT /ISAPI/Transfers/Routers/quickSetupCfg?format=json";
        String reqBody = GsonUtils.toJson(quickSetCfg);
        this.sendXmlRequest(uId, quickSetUrl, reqBody);
        return this.lastErrorCode;
    }

    /**
     * The reply is parsed into MacFilterCfg. The setter for this path sends a different type,
     * MacFilterSetCfg.
     */
    public MacFilterCfg getMacFilterCfg(int uId) {
        String macFilterUrl = "GET /ISAPI/Transfers/Routers/macFilterCfg?format=json";
        String result = sendXmlRequest(uId, macFilterUrl, "");
        return GsonUtils.fromJson(result, MacFilterCfg.class);
    }

    public int setMacFilterSetCfg(int uId, MacFilterSetCfg config) {
        String macFilterSetUrl = "PUT /ISAPI/Transfers/Routers/macFilterCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, macFilterSetUrl, reqBody);
        return this.lastErrorCode;
    }

    public TermParentControlCfg getTermParentControlCfg(int uId) {
        String terminalParentCtlUrl = "GET /ISAPI/Transfers/Routers/termParentControlCfg?format=json";
        String result = sendXmlRequest(uId, terminalParentCtlUrl, "");
        LogUtils.d("getTermParentControlCfg result --> " + result);
        return GsonUtils.fromJson(result, TermParentControlCfg.class);
    }

    public TermParentControlCfg getTermParentControlCfgByMac(int uId, String macAddress) {
        // macAddress is placed in the query after format=json, so only the parental-control entry
        // for that terminal is read.
        String terminalParentCtlUrl = "GET " + UrlFormatter.formatUrl("/ISAPI/Transfers/Routers/termParentControlCfg?format=json&macAddress={0}", macAddress);
        String result = sendXmlRequest(uId, terminalParentCtlUrl, "");
        LogUtils.d("getTermParentControlCfgOne--result==" + result);
        return GsonUtils.fromJson(result, TermParentControlCfg.class);
    }

    /**
     * The per-terminal form of the parental-control write. The body and the reply are both logged.
     */
    public int setTermParentControlCfgByMac(int uId, String macAddress, TermParentControlCfg config) {
        String terminalParentCtlUrl = "PUT " + UrlFormatter.formatUrl("/ISAPI/Transfers/Routers/termParentControlCfg?format=json&macAddress={0}", macAddress);
        String reqBody = GsonUtils.toJson(config);
        LogUtils.d("setTermParentControlCfgOne--reqBody==" + reqBody);
        String result = sendXmlRequest(uId, terminalParentCtlUrl, reqBody);
        LogUtils.d("setTermParentControlCfgOne--result==" + result);
        return this.lastErrorCode;
    }

    /**
     * The terminal list comes from the deviceInfo path. Changes go to the separate deviceInfoCfg
     * path through setTerminalCfg.
     */
    public TerminalList getTerminalList(int uId) {
        String terminalListUrl = "GET /ISAPI/Transfers/Routers/deviceInfo?format=json";
        String result = sendXmlRequest(uId, terminalListUrl, "");
        return GsonUtils.fromJson(result, TerminalList.class);
    }

    public int setTerminalCfg(int uId, TerminalCfg config) {
        String terminalUrl = "PUT /ISAPI/Transfers/Routers/deviceInfoCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, terminalUrl, reqBody);
        return this.lastErrorCode;
    }

    /**
     * Family, user and time groups each have a GET and a PUT pair on their own Routers path, with
     * the same entity type in both directions.
     */
    public MeshFamilyGroup getMeshFamilyGroup(int uId) {
        String meshFamilyGroupUrl = "GET /ISAPI/Transfers/Routers/familyGroup?format=json";
        String result = sendXmlRequest(uId, meshFamilyGroupUrl, "");
        return GsonUtils.fromJson(result, MeshFamilyGroup.class);
    }

    public int setMeshFamilyGroup(int uId, MeshFamilyGroup config) {
        String meshFamilyGroupUrl = "PUT /ISAPI/Transfers/Routers/familyGroup?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, meshFamilyGroupUrl, reqBody);
        return this.lastErrorCode;
    }

    public MeshUserGroup getMeshUserGroup(int uId) {
        String meshUserGroupUrl = "GET /ISAPI/Transfers/Routers/userGroup?format=json";
        String result = sendXmlRequest(uId, meshUserGroupUrl, "");
        return GsonUtils.fromJson(result, MeshUserGroup.class);
    }

    public int setMeshUserGroup(int uId, MeshUserGroup config) {
        String meshUserGroupUrl = "PUT /ISAPI/Transfers/Routers/userGroup?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, meshUserGroupUrl, reqBody);
        return this.lastErrorCode;
    }

    public MeshTimeGroup getMeshTimeGroup(int uId) {
        String meshTimeGroupUrl = "GET /ISAPI/Transfers/Routers/timeGroup?format=json";
        String result = sendXmlRequest(uId, meshTimeGroupUrl, "");
        return GsonUtils.fromJson(result, MeshTimeGroup.class);
    }

    public int setMeshTimeGroup(int uId, MeshTimeGroup config) {
        String meshTimeGroupUrl = "PUT /ISAPI/Transfers/Routers/timeGroup?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, meshTimeGroupUrl, reqBody);
        return this.lastErrorCode;
    }

    public RepeaterConnStatus getRepeaterConnStatus(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/IoTGateway/Routers/repeater?format=json", "");
        LogUtils.d("getRepeaterConnStatus result --> " + result);
        return GsonUtils.fromJson(result, RepeaterConnStatus.class);
    }

    /**
     * The reply is logged, then parsed into NATModeInfo.
     */
    public NATModeInfo getNATModeInfo(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/Transfers/Routers/NATModeInfo?format=json", "");
        LogUtils.d("getNATModeInfo result --> " + result);
        return GsonUtils.fromJson(result, NATModeInfo.class);
    }

    public int setNATModeInfo(int uId, NATModeInfo config) {
        String result = sendXmlRequest(uId, "PUT /ISAPI/Transfers/Routers/NATModeInfo?format=json", GsonUtils.toJson(config));
        LogUtils.d("setNATModeInfo--result==" + result);
        return this.lastErrorCode;
    }

    public IpV4DHCPCap getDhcpServerCap(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/System/Network/DHCPServer/capabilities?format=json", "");
        LogUtils.d("getDHCPServerCap result --> " + result);
        return GsonUtils.fromJson(result, IpV4DHCPCap.class);
    }

    /**
     * Uses "DHCPServer" with capital letters. getDhcpParaCfg uses the lower-case "dhcpServer" path
     * and a different entity type.
     */
    public DHCPServerParamCfg getDhcpServerParamCfg(int uId) {
        String url = "GET /ISAPI/System/Network/DHCPServer?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getDHCPServerCfg result --> " + result);
        return GsonUtils.fromJson(result, DHCPServerParamCfg.class);
    }

    public int setDhcpServerParamCfg(int uId, DHCPServerParamCfg dhcpServerParamCfg) {
        String url = "PUT /ISAPI/System/Network/DHCPServer?format=json";
        String reqBody = GsonUtils.toJson(dhcpServerParamCfg);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * The binding path supports four operations: GET reads the list, PUT replaces it, POST adds
     * entries, and a PUT to /delete removes entries by MAC address.
     */
    public IpAndMacBindingList getIpAndMacBindingList(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/ipAndMacBinding?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getIpAndMacBindingList result --> " + result);
        return GsonUtils.fromJson(result, IpAndMacBindingList.class);
    }

    /**
     * Sends the whole list with PUT and logs the reply.
     */
    public int setIpAndMacBinding(int uId, IpAndMacBindingList config) {
        String url = "PUT /ISAPI/Transfers/Routers/ipAndMacBinding?format=json";
        String reqBody = GsonUtils.toJson(config);
        String result = sendXmlRequest(uId, url, reqBody);
        LogUtils.d("setIpAndMacBinding result --> " + result);
        return this.lastErrorCode;
    }

    public int addIpAndMacBinding(int uId, AddIpAndMacBindingCfg config) {
        String url = "POST /ISAPI/Transfers/Routers/ipAndMacBinding?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * Removal takes a MacAddressList instead of full binding entries.
     */
    public int deleteIpAndMacBinding(int uId, MacAddressList config) {
        String url = "PUT /ISAPI/Transfers/Routers/ipAndMacBinding/delete?format=json";
        String reqBody = GsonUtils.toJson(config);
        String result = sendXmlRequest(uId, url, reqBody);
        LogUtils.d("delIpAndMacBinding result --> " + result);
        return this.lastErrorCode;
    }

    /**
     * Lower-case "dhcpServer" path, parsed into DhcpParaCfg from the acap package.
     */
    public DhcpParaCfg getDhcpParaCfg(int uId) {
        String url = "GET /ISAPI/System/Network/dhcpServer?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, DhcpParaCfg.class);
    }

    public int setDhcpParaCfg(int uId, DhcpParaCfg config) {
        String url = "PUT /ISAPI/System/Network/dhcpServer?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * The guest network capability reply is logged, then parsed.
     */
    public GuestNetworkCap getGuestNetworkCap(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/guestNetworkCfg/capabilities?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getGuestNetCap result --> " + result);
        return GsonUtils.fromJson(result, GuestNetworkCap.class);
    }

    public GuestNetworkCfg getGuestNetworkCfg(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/guestNetworkCfg?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, GuestNetworkCfg.class);
    }

    public int setGuestNetworkCfg(int uId, GuestNetworkCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/guestNetworkCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    public FirewallCfg getFirewallCfg(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/firewall?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getFirewallCfg result --> " + result);
        return GsonUtils.fromJson(result, FirewallCfg.class);
    }

    /**
     * Sends the JSON form of config to the same firewall path that getFirewallCfg reads.
     */
    public int setFirewallCfg(int uId, FirewallCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/firewall?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * XML endpoint with no format=json, so XmlUtils parses the reply.
     */
    public EzvizCfg getEzvizCfg(int uId) {
        String ezvizUrl = "GET /ISAPI/System/Network/EZVIZ";
        String result = sendXmlRequest(uId, ezvizUrl, "");
        return XmlUtils.fromXml(result, EzvizCfg.class);
    }

    /**
     * A read that uses POST, because the request conditions travel in the JSON body built from
     * config.
     */
    public HealthScore getApHealthScore(int uId, APHealthScoreCfg config) {
        String apHealthScoreUrl = "POST /ISAPI/Transfers/AC/AP/healthScore?format=json";
        String result = this.sendXmlRequest(uId, apHealthScoreUrl, GsonUtils.toJson(config));
        return GsonUtils.fromJson(result, HealthScore.class);
    }

    /**
     * Uses defaultTimeoutMs and defaultBufferSize, so the reply may be up to 1024000 bytes instead
     * of 102400.
     */
    public ApInfoSearchRes searchApInfo(int uId, ApInfoSearchCond config) {
        String apInfoSearchUrl = "POST /ISAPI/Transfers/AP/basicInfo?format=json";
        String result = this.sendXmlRequestWithBuffer(uId, apInfoSearchUrl, GsonUtils.toJson(config), defaultTimeoutMs, defaultBufferSize);
        return GsonUtils.fromJson(result, ApInfoSearchRes.class);
    }

    /**
     * Reads the AC-wide score with GET and no body, unlike getApHealthScore, which posts
     * conditions.
     */
    public HealthScore getAcHealthScore(int uId) {
        String result = this.sendXmlRequest(uId, "GET /ISAPI/Transfers/AC/healthScore?format=json", "");
        LogUtils.d("getACHealthScore result --> " + result);
        return GsonUtils.fromJson(result, HealthScore.class);
    }

    public SpeedLimitList getSpeedLimitList(int uId) {
        String result = sendXmlRequest(uId, "GET /ISAPI/Transfers/Routers/speedLimitCfg?format=json", "");
        return GsonUtils.fromJson(result, SpeedLimitList.class);
    }

    /**
     * Writes one SpeedLimitCfg. getSpeedLimitList reads a SpeedLimitList from the same path.
     */
    public int setSpeedLimitCfg(int uId, SpeedLimitCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/speedLimitCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * The Wi-Fi on/off schedule is stored under switchWeekPlanCfg and shared with
     * setWifiTimeSwitchCfg.
     */
    public WifiTimeSwitchCfg getWifiTimeSwitchCfg(int uId) {
        String wifiTimeSwitchUrl = "GET /ISAPI/Transfers/Routers/switchWeekPlanCfg?format=json";
        String result = sendXmlRequest(uId, wifiTimeSwitchUrl, "");
        return GsonUtils.fromJson(result, WifiTimeSwitchCfg.class);
    }

    public int setWifiTimeSwitchCfg(int uId, WifiTimeSwitchCfg config) {
        String wifiTimeSwitchUrl = "PUT /ISAPI/Transfers/Routers/switchWeekPlanCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, wifiTimeSwitchUrl, reqBody);
        return this.lastErrorCode;
    }

    public WifiQuality getWifiQuality(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/wifiQuality?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, WifiQuality.class);
    }

    public WanConnectType getWanConnectType(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/wanConnection?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, WanConnectType.class);
    }

    public BandwidthTestCfg getBandwidthTestCfg(int uId) {
        String bandwidthTestUrl = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wireless/bandwidthTest?format=json", 2);
        String result = sendXmlRequest(uId, bandwidthTestUrl, "");
        return GsonUtils.fromJson(result, BandwidthTestCfg.class);
    }

    /**
     * Builds a new request that sets only operationType, "start" or "stop". Status and results
     * come from the two GETs that follow.
     */
    public int setBandwidthTest(int uId, boolean isStart) {
        BandwidthTestCfg config = new BandwidthTestCfg();
        config.bandwidthTest = new BandwidthTestCfg.BandwidthTestBean();
        config.bandwidthTest.operationType = isStart ? "start" : "stop";
        String bandwidthTestUrl = "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wireless/bandwidthTest?format=json", 2);
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, bandwidthTestUrl, reqBody);
        return this.lastErrorCode;
    }

    /**
     * Status sub-path of the bandwidth test on interface 2.
     */
    public BandwidthTestStatus getBandwidthTestStatus(int uId) {
        String url = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wireless/bandwidthTest/status?format=json", 2);
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, BandwidthTestStatus.class);
    }

    public BandWidthTestResult getBandwidthTestResult(int uId) {
        String url = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interface/{0}/wireless/bandwidthTest/result?format=json", 2);
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, BandWidthTestResult.class);
    }

    /**
     * AC-side Wi-Fi optimization. setWifiOptimize writes the same path and type.
     */
    public WifiOptimize getWifiOptimize(int uId) {
        String url = "GET /ISAPI/Transfers/AC/WifiOptimize?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, WifiOptimize.class);
    }

    public int setWifiOptimize(int uId, WifiOptimize wifiOptimize) {
        String url = "PUT /ISAPI/Transfers/AC/WifiOptimize?format=json";
        String reqBody = GsonUtils.toJson(wifiOptimize);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    public ACCap getAcCap(int uId) {
        String url = "GET /ISAPI/Transfers/AC/capabilities?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, ACCap.class);
    }

    public BssAdvancedCfg getBssAdvancedCfg(int uId) {
        String url = "GET /ISAPI/IoTGateway/Routers/bssAdvancedCfg?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getBssAdvancedCfg result --> " + result);
        return GsonUtils.fromJson(result, BssAdvancedCfg.class);
    }

    public int setBssAdvancedCfg(int uId, BssAdvancedCfg config) {
        String url = "PUT /ISAPI/IoTGateway/Routers/bssAdvancedCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * Same URL as isWpa3Supported. This method parses the reply into BssParaCap instead of
     * searching the text.
     */
    public BssParaCap getBssParaCap(int uId) {
        String url = "GET /ISAPI/System/Network/interfaces/bssParaCfg/capabilities?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getBssParamCfgCap result --> " + result);
        return GsonUtils.fromJson(result, BssParaCap.class);
    }

    public WifiParaCfg getWifiParaCfg(int uId) {
        String url = "GET /ISAPI/System/Network/interfaces/bssParaCfg?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getWifiCfg--result" + result);
        return GsonUtils.fromJson(result, WifiParaCfg.class);
    }

    /**
     * Same PUT path as setApGroupBssList, but it sends the whole WifiParaCfg with the default
     * timeout.
     */
    public int setWifiParaCfg(int uId, WifiParaCfg config) {
        String url = "PUT /ISAPI/System/Network/interfaces/bssParaCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        String result = this.sendXmlRequest(uId, url, reqBody);
        LogUtils.d("setWifiCfg--result==" + result);
        return this.lastErrorCode;
    }

    /**
     * The rfParaCfg path is read and written with ApRfParaCfg. AC radio settings go to a separate
     * acRfParaCfg path.
     */
    public ApRfParaCfg getApRfPara(int uId) {
        String url = "GET /ISAPI/System/Network/interfaces/rfParaCfg?format=json";
        String result = sendXmlRequest(uId, url, "");
        LogUtils.d("getApRfPara--result==" + result);
        return GsonUtils.fromJson(result, ApRfParaCfg.class);
    }

    public int setApRfPara(int uId, ApRfParaCfg config) {
        String url = "PUT /ISAPI/System/Network/interfaces/rfParaCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    public int setAcRfParaCfg(int uId, AcRfParaCfg config) {
        String url = "PUT /ISAPI/System/Network/interfaces/acRfParaCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * The indicator light settings are read here and written by setLedLightCfg on the same path.
     */
    public LedLightCfg getLedLightCfg(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/indicatorLightCfg?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, LedLightCfg.class);
    }

    public int setLedLightCfg(int uId, LedLightCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/indicatorLightCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * A read sent as POST. The WanRateReq body selects what is returned.
     */
    public WanRateList getWanRateList(int uId, WanRateReq config) {
        String wanRateListUrl = "POST /ISAPI/System/Network/interfaces/wanPortRate?format=json";
        String result = sendXmlRequest(uId, wanRateListUrl, GsonUtils.toJson(config));
        return GsonUtils.fromJson(result, WanRateList.class);
    }

    /**
     * XML list of transmission status on bridge interface 2.
     */
    public TransStatusList getTransStatusList(int uId) {
        String url = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/interfaces/{0}/wireless/transmissionList", 2);
        String result = sendXmlRequest(uId, url, "");
        return XmlUtils.fromXml(result, TransStatusList.class);
    }

    public int setSmartQosParaCfg(int uId, SmartQosParaCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/smartQoSCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    public SmartQosParaCfg getSmartQosParaCfg(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/smartQoSCfg?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, SmartQosParaCfg.class);
    }

    /**
     * JSON read of highBeltMachineModeCfg. setHighBeltCfg writes the same path and type.
     */
    public HighBeltCfg getHighBeltCfg(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/highBeltMachineModeCfg?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, HighBeltCfg.class);
    }

    public int setHighBeltCfg(int uId, HighBeltCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/highBeltMachineModeCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * Takes userID instead of uId, but the value plays the same role. The raw reply is logged
     * before parsing.
     */
    public ApTerminalInfo getApTerminalList(int userID) {
        String str = this.sendXmlRequest(userID, "GET /ISAPI/Transfers/AP/bssClientInfo?format=json", "");
        LogUtils.d("getAPTerminalList__result = " + str);
        return GsonUtils.fromJson(str, ApTerminalInfo.class);
    }

    /**
     * Posts the match conditions and uses the large static buffer and timeout for the reply.
     */
    public AcTerminalMatchResult matchAcTerminal(int userID, AcTerminalInfoMatchCond config) {
        String matchConSearchUrl = "POST /ISAPI/Transfers/AC/terminalInfo?format=json";
        String result = sendXmlRequestWithBuffer(userID, matchConSearchUrl, GsonUtils.toJson(config), defaultTimeoutMs, defaultBufferSize);
        return GsonUtils.fromJson(result, AcTerminalMatchResult.class);
    }

    /**
     * Same as matchAcTerminal, but on the AC/AP terminalInfo path with search conditions and a
     * search result type.
     */
    public AcTerminalSearchRes searchAcTerminal(int userID, AcTerminalSearchCond config) {
        String matchConSearchUrl = "POST /ISAPI/Transfers/AC/AP/terminalInfo?format=json";
        String result = sendXmlRequestWithBuffer(userID, matchConSearchUrl, GsonUtils.toJson(config), defaultTimeoutMs, defaultBufferSize);
        return GsonUtils.fromJson(result, AcTerminalSearchRes.class);
    }

    public HcMeshNodeList getHcMeshNodeList(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/nodeInfoList?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, HcMeshNodeList.class);
    }

    /**
     * A GET with no body, whose reply is parsed into MeshSearchNodeList. addMeshNode posts to a
     * separate path.
     */
    public MeshSearchNodeList searchMeshNode(int uId) {
        String url = "GET /ISAPI/Transfers/Routers/serachNode?format=json";
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, MeshSearchNodeList.class);
    }

    public int addMeshNode(int uId, AddMeshNodeCfg config) {
        String url = "POST /ISAPI/Transfers/Routers/addMESHNode?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    public int setMeshNodeCfg(int uId, MeshNodeCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/MESHNodeCfg?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * Removal is a PUT carrying a DelMeshNodeListCfg body.
     */
    public int deleteMeshNodeList(int uId, DelMeshNodeListCfg config) {
        String url = "PUT /ISAPI/Transfers/Routers/delMESHNodelList?format=json";
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    public PingWatchdogCfg getPingWatchdogCfg(int uId) {
        String url = "GET " + UrlFormatter.formatUrl("/ISAPI/System/Network/pingWatchdog?format=json", 2);
        String result = sendXmlRequest(uId, url, "");
        return GsonUtils.fromJson(result, PingWatchdogCfg.class);
    }

    /**
     * Sends the JSON form of config to the pingWatchdog path that getPingWatchdogCfg reads.
     */
    public int setPingWatchdogCfg(int uId, PingWatchdogCfg config) {
        String url = "PUT " + UrlFormatter.formatUrl("/ISAPI/System/Network/pingWatchdog?format=json", 2);
        String reqBody = GsonUtils.toJson(config);
        this.sendXmlRequest(uId, url, reqBody);
        return this.lastErrorCode;
    }

    /**
     * This is the only reply in the class that is rewritten before parsing.
     */
    public PingWatchdogCap getPingWatchdogCap(int uId) {
        String url = "GET /ISAPI/System/Network/pingWatchdog/capabilities?format=json";
        String result = sendXmlRequest(uId, url, "");
        // A null or empty reply skips the replace and goes to GsonUtils unchanged.
        if (!TextUtils.isEmpty(result)) {
            // Every "@" in the JSON text is removed before it is mapped to PingWatchdogCap.
            result = result.replace("@", "");
        }
        return GsonUtils.fromJson(result, PingWatchdogCap.class);
    }

    /**
     * Plain GET with no format=json, parsed from XML, with 20000 allowed for the reply.
     */
    public PortWorkStateList getPortWorkStateList(int userID) {
        String url = "GET /ISAPI/Transfers/Switches/workState";
        String result = this.sendXmlRequestWithTimeout(userID, url, "", 20000);
        return XmlUtils.fromXml(result, PortWorkStateList.class);
    }

    /**
     * True when the port with this id reports linkState "connected" in the work state list.
     */
    public boolean isPortLinkUp(int uId, int id) {
        // A failed request, a missing list at any level, and an id that does not appear all give
        // false. Callers can tell these apart only through getLastError.
        PortWorkStateList states = getPortWorkStateList(uId);
        if (states == null || states.portList == null || states.portList.portList == null) {
            return false;
        }
        for (hik.wireless.baseapi.entity.acap.PortState port : states.portList.portList) {
            // The first port with a matching id decides the answer, so any later entry with the
            // same id is ignored.
            if (port.id == id) {
                // Writing the literal first makes a null linkState give false instead of throwing.
                return "connected".equals(port.linkState);
            }
        }
        return false;
    }
}
