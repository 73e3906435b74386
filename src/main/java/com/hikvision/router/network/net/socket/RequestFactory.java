/*
 * Encodes each client request as a byte array ready for the socket. A shared singleton owns one
 * Gson, and every public builder delegates to frame. Builders pass null for commands without
 * parameters, and otherwise the request bean or a small JsonObject. Each command constant has one
 * builder here and one entry in MessageParser's reply table, so the same value ties a request to
 * the bean its answer is parsed into.
 */
package com.hikvision.router.network.net.socket;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hikvision.router.network.net.bean.*;
import com.hikvision.router.network.net.bean.router.*;

import java.nio.charset.StandardCharsets;

/**
 * Builds the request frames of the socket protocol (types 6 and 7, TCP port 9002): a 16-byte
 * Header whose sequence number is the request id, then the request's bean as UTF-8 JSON (empty
 * for plain queries). The device answers with the same sequence number and command, and a body
 * that MessageParser reads by the command.
 */
public class RequestFactory {
    /**
     * Command ids share their high byte within a group: 0x01 for login and system settings, 0x02
     * for WAN, 0x03 for wireless, 0x04 for hosts and QoS, 0x05 for groups, 0x06 for firmware and
     * 0x11 for mesh nodes. The low byte counts up within each group. A new command needs an unused
     * value here and an entry in MessageParser, or its reply is read as a bare BaseBody.
     */
    public static final short CMD_DO_ROUTER_LOGIN = 0x0101;
    public static final short CMD_GET_PASSWD_STA = 0x0102;
    public static final short CMD_DO_MESH_LOGIN = 0x0103;
    public static final short CMD_DO_UPDATE_PWD = 0x0104;
    public static final short CMD_GET_BASIC_INFO = 0x0105;
    public static final short CMD_SET_LANG = 0x0106;
    public static final short CMD_SET_GUIDE_DONE = 0x0107;
    public static final short CMD_DO_SYS_REBOOT = 0x0108;
    public static final short CMD_DO_SYS_RESET = 0x0109;
    public static final short CMD_SET_SYS_TIME = 0x010A;
    public static final short CMD_SET_SYS_TIME_ZONE = 0x010B;
    public static final short CMD_GET_MESH_ID = 0x010C;
    public static final short CMD_GET_AUTO_MAINTAIN_CFG = 0x010D;
    public static final short CMD_SET_AUTO_MAINTAIN_CFG = 0x010E;
    public static final short CMD_GET_SAFE_INFO = 0x010F;
    public static final short CMD_GET_ROUTER_LED = 0x0110;
    public static final short CMD_SET_ROUTER_LED = 0x0111;
    public static final short CMD_GET_DEV_ASSISTANT_CFG = 0x0112;
    public static final short CMD_SET_DEV_ASSISTANT_CFG = 0x0113;
    public static final short CMD_GET_HIGH_DEVICE_CFG = 0x0114;
    public static final short CMD_SET_HIGH_DEVICE_CFG = 0x0115;
    public static final short CMD_GET_WAN_CFG = 0x0201;
    public static final short CMD_SET_WAN_CFG = 0x0202;
    public static final short CMD_GET_WAN_STATUS = 0x0203;
    public static final short CMD_GET_TRAFFIC_INFO = 0x0204;
    public static final short CMD_GET_WAN_DIAG = 0x0205;
    public static final short CMD_GET_WAN_DETECT = 0x0206;
    public static final short CMD_GET_WAN_BASIC_INFO = 0x0207;
    public static final short CMD_SET_WAN_BASIC_INFO = 0x0208;
    public static final short CMD_GET_WAN_SPEED = 0x0209;
    public static final short CMD_GET_WAN_CONN_TYPE = 0x020A;
    public static final short CMD_GET_WLAN_CFG = 0x0301;
    public static final short CMD_SET_WLAN_CFG = 0x0302;
    public static final short CMD_GET_GUEST_CFG = 0x0303;
    public static final short CMD_SET_GUEST_CFG = 0x0304;
    public static final short CMD_GET_WI_FI_BASIC = 0x0305;
    public static final short CMD_SET_WI_FI_BASIC = 0x0306;
    public static final short CMD_GET_WI_FI_STRENGTH = 0x0307;
    public static final short CMD_SET_WI_FI_STRENGTH = 0x0308;
    public static final short CMD_GET_WIRELESS_TIMER = 0x0309;
    public static final short CMD_SET_WIRELESS_TIMER = 0x030A;
    public static final short CMD_GET_GUEST_INFO = 0x030B;
    public static final short CMD_SET_GUEST_INFO = 0x030C;
    public static final short CMD_GET_WI_FI_CHANNEL_STATUS = 0x030D;
    public static final short CMD_DO_WI_FI_CHANNEL_OPTI = 0x030E;
    public static final short CMD_GET_HOST_LIST = 0x0401;
    public static final short CMD_GET_OL_HOST_LIST = 0x0402;
    public static final short CMD_GET_REMARK_LIST = 0x0403;
    public static final short CMD_SET_HOST_MARKS = 0x0404;
    public static final short CMD_SET_NICK_NAME = 0x0405;
    public static final short CMD_GET_MAC_FILTER = 0x0406;
    public static final short CMD_SET_MAC_FILTER = 0x0407;
    public static final short CMD_GET_RUB_BLACK_LIST = 0x0408;
    public static final short CMD_SET_ACCESS_USER = 0x0409;
    public static final short CMD_GET_QOS_CFG = 0x040A;
    public static final short CMD_SET_QOS_CFG = 0x040B;
    public static final short CMD_GET_HAND_QOS = 0x040C;
    public static final short CMD_SET_HAND_QOS = 0x040D;
    public static final short CMD_SET_SPEED_GLOBAL = 0x040E;
    public static final short CMD_GET_QOS_SPEED_MAX = 0x040F;
    public static final short CMD_GET_USR_GRP = 0x0501;
    public static final short CMD_SET_USR_GRP = 0x0502;
    public static final short CMD_GET_FMLY_GRP = 0x0503;
    public static final short CMD_SET_FMLY_GRP = 0x0504;
    public static final short CMD_GET_TIME_GRP = 0x0505;
    public static final short CMD_SET_TIME_GRP = 0x0506;
    public static final short CMD_GET_UPDATE_INFO = 0x0601;
    public static final short CMD_GET_UPDATE_STATUS = 0x0602;
    public static final short CMD_GET_MUTLI_VERSION_INFO = 0x0603;
    public static final short CMD_MUTLI_UPGRADE = 0x0604;
    public static final short CMD_GET_NODE_STATUS = 0x1100;
    public static final short CMD_SET_NODE_LOCATION = 0x1101;
    public static final short CMD_SET_LED_STATUS = 0x1102;
    public static final short CMD_MANUAL_NODE_ADD = 0x1103;
    public static final short CMD_QUERRY_NODE_RSLT = 0x1104;
    public static final short CMD_GRANT_NODE_DEL = 0x1105;

    /**
     * Created eagerly when the class loads. The only field is the Gson below, so one instance
     * serves all callers.
     */
    private static final RequestFactory instance = new RequestFactory();
    /**
     * Reused for every frame. Gson serializes each bean's non-static, non-transient fields under
     * their declared names and leaves out fields that are null, so renaming a bean field changes
     * the key the device receives.
     */
    private final Gson gson = new Gson();

    public static RequestFactory getInstance() {
        return instance;
    }

    /** One frame: header plus the JSON of body (no body when body is null). */
    public byte[] frame(int id, short cmd, Object body) {
        // The length is counted in UTF-8 bytes, not characters, so an SSID with non-ASCII letters
        // takes two or more bytes per letter, and the header must carry that byte count.
        byte[] payload = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        // The payload length and the id are both narrowed to short. Ids above 32767 wrap, so id
        // 40000 goes out as -25536, and the reply carries that narrowed value.
        Header header = new Header(Header.VERSION, (short) payload.length, (short) id, cmd);
        byte[] frame = new byte[Header.LENGTH + payload.length];
        // Exactly Header.LENGTH bytes are copied into the front, and the payload follows at that
        // offset. With a null body the frame is the header alone.
        System.arraycopy(header.toBytes(), 0, frame, 0, Header.LENGTH);
        System.arraycopy(payload, 0, frame, Header.LENGTH, payload.length);
        return frame;
    }

    /** The body of the device-assistant commands: the terminal they concern. */
    private JsonObject device(String deviceId) {
        // Built as a JsonObject rather than a bean, so Gson writes it as {"id":"<deviceId>"} with
        // no other keys.
        JsonObject body = new JsonObject();
        body.addProperty("id", deviceId);
        return body;
    }

    /**
     * The login reply maps to BaseBody in MessageParser, so only its result code comes back.
     */
    public byte[] doRouterLogin(int id, RouterLogin routerLogin) {
        return frame(id, CMD_DO_ROUTER_LOGIN, routerLogin);
    }

    /**
     * Sent with no body, so the header's payload length is 0. The reply is parsed as
     * RouterLoginAck.
     */
    public byte[] getPasswdSta(int id) {
        return frame(id, CMD_GET_PASSWD_STA, null);
    }

    public byte[] doMeshLogin(int id, Login login) {
        return frame(id, CMD_DO_MESH_LOGIN, login);
    }

    /**
     * Sends the UpdatePwd bean, with username, old_pwd and new_pwd together in one JSON object.
     */
    public byte[] doUpdatePwd(int id, UpdatePwd updatePwd) {
        return frame(id, CMD_DO_UPDATE_PWD, updatePwd);
    }

    public byte[] getBasicInfo(int id) {
        return frame(id, CMD_GET_BASIC_INFO, null);
    }

    public byte[] setLang(int id, APPLang aPPLang) {
        return frame(id, CMD_SET_LANG, aPPLang);
    }

    public byte[] setGuideDone(int id) {
        return frame(id, CMD_SET_GUIDE_DONE, null);
    }

    /**
     * Reboot, like reset below, has no body, so only the command id tells the two apart on the
     * wire.
     */
    public byte[] doSysReboot(int id) {
        return frame(id, CMD_DO_SYS_REBOOT, null);
    }

    public byte[] doSysReset(int id) {
        return frame(id, CMD_DO_SYS_RESET, null);
    }

    public byte[] setSysTime(int id, TimeInfo timeInfo) {
        return frame(id, CMD_SET_SYS_TIME, timeInfo);
    }

    public byte[] setSysTimeZone(int id, MeshTimeZone meshTimeZone) {
        return frame(id, CMD_SET_SYS_TIME_ZONE, meshTimeZone);
    }

    public byte[] getMeshId(int id) {
        return frame(id, CMD_GET_MESH_ID, null);
    }

    public byte[] getAutoMaintainCfg(int id) {
        return frame(id, CMD_GET_AUTO_MAINTAIN_CFG, null);
    }

    public byte[] setAutoMaintainCfg(int id, AutoMaint autoMaint) {
        return frame(id, CMD_SET_AUTO_MAINTAIN_CFG, autoMaint);
    }

    public byte[] getSafeInfo(int id) {
        return frame(id, CMD_GET_SAFE_INFO, null);
    }

    public byte[] getRouterLed(int id) {
        return frame(id, CMD_GET_ROUTER_LED, null);
    }

    public byte[] setRouterLed(int id, EnergyLed energyLed) {
        return frame(id, CMD_SET_ROUTER_LED, energyLed);
    }

    /**
     * Both device-assistant builders send the same {"id": deviceId} body. For one terminal, the
     * get and set frames differ only in the command field of the header.
     */
    public byte[] getDevAssistantCfg(int id, String deviceId) {
        return frame(id, CMD_GET_DEV_ASSISTANT_CFG, device(deviceId));
    }

    public byte[] setDevAssistantCfg(int id, String deviceId) {
        return frame(id, CMD_SET_DEV_ASSISTANT_CFG, device(deviceId));
    }

    public byte[] getHighDeviceCfg(int id) {
        return frame(id, CMD_GET_HIGH_DEVICE_CFG, null);
    }

    public byte[] setHighDeviceCfg(int id, HighDeviceConfig highDeviceConfig) {
        return frame(id, CMD_SET_HIGH_DEVICE_CFG, highDeviceConfig);
    }

    public byte[] getWanCfg(int id) {
        return frame(id, CMD_GET_WAN_CFG, null);
    }

    public byte[] setWanCfg(int id, WanCfg wanCfg) {
        return frame(id, CMD_SET_WAN_CFG, wanCfg);
    }

    public byte[] getWanStatus(int id) {
        return frame(id, CMD_GET_WAN_STATUS, null);
    }

    public byte[] getTrafficInfo(int id) {
        return frame(id, CMD_GET_TRAFFIC_INFO, null);
    }

    public byte[] getWanDiag(int id) {
        return frame(id, CMD_GET_WAN_DIAG, null);
    }

    public byte[] getWanDetect(int id) {
        return frame(id, CMD_GET_WAN_DETECT, null);
    }

    public byte[] getWanBasicInfo(int id) {
        return frame(id, CMD_GET_WAN_BASIC_INFO, null);
    }

    /**
     * Sends the whole WanBasicInfo list, one WanBasicDetail per port, including each port's
     * adsl_info and netaddr_info. The reply is a bare result code.
     */
    public byte[] setWanBasicInfo(int id, WanBasicInfo wanBasicInfo) {
        return frame(id, CMD_SET_WAN_BASIC_INFO, wanBasicInfo);
    }

    public byte[] getWanSpeed(int id) {
        return frame(id, CMD_GET_WAN_SPEED, null);
    }

    public byte[] getWanConnType(int id) {
        return frame(id, CMD_GET_WAN_CONN_TYPE, null);
    }

    public byte[] getWlanCfg(int id) {
        return frame(id, CMD_GET_WLAN_CFG, null);
    }

    public byte[] setWlanCfg(int id, WlanCfgAll wlanCfgAll) {
        return frame(id, CMD_SET_WLAN_CFG, wlanCfgAll);
    }

    public byte[] getGuestCfg(int id) {
        return frame(id, CMD_GET_GUEST_CFG, null);
    }

    /**
     * The guest configuration goes out as the same WlanCfgAll type as setWlanCfg; only the command
     * id differs.
     */
    public byte[] setGuestCfg(int id, WlanCfgAll wlanCfgAll) {
        return frame(id, CMD_SET_GUEST_CFG, wlanCfgAll);
    }

    public byte[] getWiFiBasic(int id) {
        return frame(id, CMD_GET_WI_FI_BASIC, null);
    }

    /**
     * Gson also writes isDoubleBandOpen and hasDoubleband, since it serializes every non-transient
     * field, not only the per-band details.
     */
    public byte[] setWiFiBasic(int id, WiFiBasic wiFiBasic) {
        return frame(id, CMD_SET_WI_FI_BASIC, wiFiBasic);
    }

    public byte[] getWiFiStrength(int id) {
        return frame(id, CMD_GET_WI_FI_STRENGTH, null);
    }

    /**
     * Both bands' power values travel in one frame, so setting one band sends the other's current
     * value too.
     */
    public byte[] setWiFiStrength(int id, WiFiPower wiFiPower) {
        return frame(id, CMD_SET_WI_FI_STRENGTH, wiFiPower);
    }

    public byte[] getWirelessTimer(int id) {
        return frame(id, CMD_GET_WIRELESS_TIMER, null);
    }

    public byte[] setWirelessTimer(int id, EnergyTimer energyTimer) {
        return frame(id, CMD_SET_WIRELESS_TIMER, energyTimer);
    }

    public byte[] getGuestInfo(int id) {
        return frame(id, CMD_GET_GUEST_INFO, null);
    }

    public byte[] setGuestInfo(int id, GuestInfo guestInfo) {
        return frame(id, CMD_SET_GUEST_INFO, guestInfo);
    }

    public byte[] getWiFiChannelStatus(int id) {
        return frame(id, CMD_GET_WI_FI_CHANNEL_STATUS, null);
    }

    /**
     * Optimisation takes no parameters. Its reply is read as the localprotobuf BasicInfo rather
     * than BaseBody.
     */
    public byte[] doWiFiChannelOpti(int id) {
        return frame(id, CMD_DO_WI_FI_CHANNEL_OPTI, null);
    }

    public byte[] getHostList(int id) {
        return frame(id, CMD_GET_HOST_LIST, null);
    }

    public byte[] getOlHostList(int id) {
        return frame(id, CMD_GET_OL_HOST_LIST, null);
    }

    public byte[] getRemarkList(int id) {
        return frame(id, CMD_GET_REMARK_LIST, null);
    }

    /**
     * Sends one nested DevicMarks entry, not the whole DeviceMarkList that the getRemarkList reply
     * is parsed into.
     */
    public byte[] setHostMarks(int id, DeviceMarkList.DevicMarks devicMarks) {
        return frame(id, CMD_SET_HOST_MARKS, devicMarks);
    }

    public byte[] setNickName(int id, NickNameInfo nickNameInfo) {
        return frame(id, CMD_SET_NICK_NAME, nickNameInfo);
    }

    public byte[] getMacFilter(int id) {
        return frame(id, CMD_GET_MAC_FILTER, null);
    }

    public byte[] setMacFilter(int id, MacFilter macFilter) {
        return frame(id, CMD_SET_MAC_FILTER, macFilter);
    }

    public byte[] getRubBlackList(int id) {
        return frame(id, CMD_GET_RUB_BLACK_LIST, null);
    }

    public byte[] setAccessUser(int id, AccessUser accessUser) {
        return frame(id, CMD_SET_ACCESS_USER, accessUser);
    }

    public byte[] getQosCfg(int id) {
        return frame(id, CMD_GET_QOS_CFG, null);
    }

    public byte[] setQosCfg(int id, QosRule qosRule) {
        return frame(id, CMD_SET_QOS_CFG, qosRule);
    }

    /**
     * One of the few queries with a body: HandQosGetParam is serialized as the request JSON, while
     * the reply is read as HandQosInfo.
     */
    public byte[] getHandQos(int id, HandQosGetParam handQosGetParam) {
        return frame(id, CMD_GET_HAND_QOS, handQosGetParam);
    }

    public byte[] setHandQos(int id, HandQosSetInfo handQosSetInfo) {
        return frame(id, CMD_SET_HAND_QOS, handQosSetInfo);
    }

    public byte[] setSpeedGlobal(int id, HandQosGlobal handQosGlobal) {
        return frame(id, CMD_SET_SPEED_GLOBAL, handQosGlobal);
    }

    public byte[] getQosSpeedMax(int id) {
        return frame(id, CMD_GET_QOS_SPEED_MAX, null);
    }

    public byte[] getUsrGrp(int id) {
        return frame(id, CMD_GET_USR_GRP, null);
    }

    public byte[] setUsrGrp(int id, UserGroup userGroup) {
        return frame(id, CMD_SET_USR_GRP, userGroup);
    }

    public byte[] getFmlyGrp(int id) {
        return frame(id, CMD_GET_FMLY_GRP, null);
    }

    public byte[] setFmlyGrp(int id, FamilyGroup familyGroup) {
        return frame(id, CMD_SET_FMLY_GRP, familyGroup);
    }

    public byte[] getTimeGrp(int id) {
        return frame(id, CMD_GET_TIME_GRP, null);
    }

    public byte[] setTimeGrp(int id, TimeGroup timeGroup) {
        return frame(id, CMD_SET_TIME_GRP, timeGroup);
    }

    public byte[] getUpdateInfo(int id) {
        return frame(id, CMD_GET_UPDATE_INFO, null);
    }

    public byte[] getUpdateStatus(int id) {
        return frame(id, CMD_GET_UPDATE_STATUS, null);
    }

    /**
     * Also a query with a body: FwUpgradeInfo is sent, and the reply is parsed as
     * MultiVersionInfoT.
     */
    public byte[] getMutliVersionInfo(int id, FwUpgradeInfo fwUpgradeInfo) {
        return frame(id, CMD_GET_MUTLI_VERSION_INFO, fwUpgradeInfo);
    }

    /**
     * In MessageParser's table, the upgrade request and its reply both use MutliUpgradeInfo.
     */
    public byte[] mutliUpgrade(int id, MutliUpgradeInfo mutliUpgradeInfo) {
        return frame(id, CMD_MUTLI_UPGRADE, mutliUpgradeInfo);
    }

    /**
     * The node status reply is parsed as MeshNodeList, whose nested MxpInfo type is what
     * querryNodeRslt sends.
     */
    public byte[] getNodeStatus(int id) {
        return frame(id, CMD_GET_NODE_STATUS, null);
    }

    public byte[] setNodeLocation(int id, NodeLocation nodeLocation) {
        return frame(id, CMD_SET_NODE_LOCATION, nodeLocation);
    }

    public byte[] setLedStatus(int id, NodeLedStatus nodeLedStatus) {
        return frame(id, CMD_SET_LED_STATUS, nodeLedStatus);
    }

    public byte[] manualNodeAdd(int id, ManualNodeInfo manualNodeInfo) {
        return frame(id, CMD_MANUAL_NODE_ADD, manualNodeInfo);
    }

    /**
     * Sends one MeshNodeList.MxpInfo. MessageParser maps the reply to BaseBody, so only a result
     * code comes back.
     */
    public byte[] querryNodeRslt(int id, MeshNodeList.MxpInfo mxpInfo) {
        return frame(id, CMD_QUERRY_NODE_RSLT, mxpInfo);
    }

    /**
     * Removal sends an MxpManageList body and, like the other node writes, gets a bare BaseBody
     * reply.
     */
    public byte[] grantNodeDel(int id, MxpManageList mxpManageList) {
        return frame(id, CMD_GRANT_NODE_DEL, mxpManageList);
    }
}
