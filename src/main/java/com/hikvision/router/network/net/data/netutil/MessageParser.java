/*
 * Turns the JSON body of a device reply into a typed bean chosen by the reply's command id. The
 * static table maps each RequestFactory command constant to the bean class its answer carries.
 * replyClass looks a command up and falls back to BaseBody, and parser decodes the UTF-8 text with
 * one shared Gson into that class. A failed parse is reported through resp_code rather than
 * thrown, so callers get an object either way and must read its code.
 */
package com.hikvision.router.network.net.data.netutil;

import com.google.gson.Gson;
import com.hikvision.router.network.net.bean.*;
import com.hikvision.router.network.net.bean.router.*;
import com.hikvision.router.network.net.data.protocal.localprotobuf.BasicInfo;
import com.hikvision.router.network.net.socket.RequestFactory;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a reply body (UTF-8 JSON) into the bean its command answers with. A missing body is a
 * bare BaseBody (code 0); a body that does not parse is a BaseBody with code -1.
 */
public class MessageParser {
    /**
     * Gson instances are thread-safe once built, so one shared instance serves every call. It
     * fills fields by their declared names, which is why the beans keep the device's snake_case
     * keys.
     */
    private static final Gson gson = new Gson();
    /**
     * Keyed by boxed Short: both the short constants and the cmdId argument autobox to Short, so
     * lookups match by value. It is filled once in the static initializer and never changed
     * afterwards.
     */
    private static final Map<Short, Class<? extends BaseProtoBufParser>> replies = new HashMap<>();

    static {
        // Set and do commands that only acknowledge map to BaseBody, so their reply yields just
        // the result code. Get commands name the bean whose fields match the reply's JSON keys. A
        // command added to RequestFactory without a line here still parses, but as a bare
        // BaseBody, and Gson drops every JSON key it has no field for.
        replies.put(RequestFactory.CMD_DO_ROUTER_LOGIN, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_PASSWD_STA, RouterLoginAck.class);
        replies.put(RequestFactory.CMD_DO_MESH_LOGIN, BaseBody.class);
        replies.put(RequestFactory.CMD_DO_UPDATE_PWD, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_BASIC_INFO, SysBasicInfo.class);
        replies.put(RequestFactory.CMD_SET_LANG, BaseBody.class);
        replies.put(RequestFactory.CMD_SET_GUIDE_DONE, BaseBody.class);
        replies.put(RequestFactory.CMD_DO_SYS_REBOOT, BaseBody.class);
        replies.put(RequestFactory.CMD_DO_SYS_RESET, BaseBody.class);
        replies.put(RequestFactory.CMD_SET_SYS_TIME, BaseBody.class);
        replies.put(RequestFactory.CMD_SET_SYS_TIME_ZONE, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_MESH_ID, MeshIdInfo.class);
        replies.put(RequestFactory.CMD_GET_AUTO_MAINTAIN_CFG, AutoMaint.class);
        replies.put(RequestFactory.CMD_SET_AUTO_MAINTAIN_CFG, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_SAFE_INFO, SafeCheck.class);
        replies.put(RequestFactory.CMD_GET_ROUTER_LED, EnergyLed.class);
        replies.put(RequestFactory.CMD_SET_ROUTER_LED, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_DEV_ASSISTANT_CFG, DeviceAssistant.class);
        replies.put(RequestFactory.CMD_SET_DEV_ASSISTANT_CFG, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_HIGH_DEVICE_CFG, HighDeviceConfig.class);
        replies.put(RequestFactory.CMD_SET_HIGH_DEVICE_CFG, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_WAN_CFG, WanCfg.class);
        replies.put(RequestFactory.CMD_SET_WAN_CFG, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_WAN_STATUS, WanStatus.class);
        replies.put(RequestFactory.CMD_GET_TRAFFIC_INFO, WanRate.class);
        replies.put(RequestFactory.CMD_GET_WAN_DIAG, NWanDiag.class);
        replies.put(RequestFactory.CMD_GET_WAN_DETECT, WanConnType.class);
        replies.put(RequestFactory.CMD_GET_WAN_BASIC_INFO, WanBasicInfo.class);
        replies.put(RequestFactory.CMD_SET_WAN_BASIC_INFO, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_WAN_SPEED, WanRateInfo.class);
        replies.put(RequestFactory.CMD_GET_WAN_CONN_TYPE, WanDetectType.class);
        replies.put(RequestFactory.CMD_GET_WLAN_CFG, WlanCfgAll.class);
        replies.put(RequestFactory.CMD_SET_WLAN_CFG, BaseBody.class);
        // The guest configuration reuses WlanCfgAll, the same bean as the WLAN configuration
        // above, so a field added there shows up in both replies.
        replies.put(RequestFactory.CMD_GET_GUEST_CFG, WlanCfgAll.class);
        replies.put(RequestFactory.CMD_SET_GUEST_CFG, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_WI_FI_BASIC, WiFiBasic.class);
        replies.put(RequestFactory.CMD_SET_WI_FI_BASIC, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_WI_FI_STRENGTH, WiFiPower.class);
        replies.put(RequestFactory.CMD_SET_WI_FI_STRENGTH, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_WIRELESS_TIMER, EnergyTimer.class);
        replies.put(RequestFactory.CMD_SET_WIRELESS_TIMER, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_GUEST_INFO, GuestInfo.class);
        replies.put(RequestFactory.CMD_SET_GUEST_INFO, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_WI_FI_CHANNEL_STATUS, WiFiChannel.class);
        // The channel optimisation reply is the localprotobuf BasicInfo, a BaseProtoBufParser with
        // no fields of its own, so only inherited fields are filled.
        replies.put(RequestFactory.CMD_DO_WI_FI_CHANNEL_OPTI, BasicInfo.class);
        replies.put(RequestFactory.CMD_GET_HOST_LIST, HostLists.class);
        replies.put(RequestFactory.CMD_GET_OL_HOST_LIST, OlHostInfo.class);
        replies.put(RequestFactory.CMD_GET_REMARK_LIST, DeviceMarkList.class);
        replies.put(RequestFactory.CMD_SET_HOST_MARKS, BaseBody.class);
        replies.put(RequestFactory.CMD_SET_NICK_NAME, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_MAC_FILTER, MacFilter.class);
        replies.put(RequestFactory.CMD_SET_MAC_FILTER, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_RUB_BLACK_LIST, BlackList.class);
        replies.put(RequestFactory.CMD_SET_ACCESS_USER, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_QOS_CFG, QosRule.class);
        replies.put(RequestFactory.CMD_SET_QOS_CFG, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_HAND_QOS, HandQosInfo.class);
        replies.put(RequestFactory.CMD_SET_HAND_QOS, BaseBody.class);
        replies.put(RequestFactory.CMD_SET_SPEED_GLOBAL, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_QOS_SPEED_MAX, HandQosMaxLimit.class);
        replies.put(RequestFactory.CMD_GET_USR_GRP, UserGroup.class);
        replies.put(RequestFactory.CMD_SET_USR_GRP, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_FMLY_GRP, FamilyGroup.class);
        replies.put(RequestFactory.CMD_SET_FMLY_GRP, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_TIME_GRP, TimeGroup.class);
        replies.put(RequestFactory.CMD_SET_TIME_GRP, BaseBody.class);
        replies.put(RequestFactory.CMD_GET_UPDATE_INFO, RouterVersionInfo.class);
        replies.put(RequestFactory.CMD_GET_UPDATE_STATUS, FailureMsg.class);
        replies.put(RequestFactory.CMD_GET_MUTLI_VERSION_INFO, MultiVersionInfoT.class);
        replies.put(RequestFactory.CMD_MUTLI_UPGRADE, MutliUpgradeInfo.class);
        replies.put(RequestFactory.CMD_GET_NODE_STATUS, MeshNodeList.class);
        replies.put(RequestFactory.CMD_SET_NODE_LOCATION, BaseBody.class);
        replies.put(RequestFactory.CMD_SET_LED_STATUS, BaseBody.class);
        replies.put(RequestFactory.CMD_MANUAL_NODE_ADD, BaseBody.class);
        replies.put(RequestFactory.CMD_QUERRY_NODE_RSLT, BaseBody.class);
        replies.put(RequestFactory.CMD_GRANT_NODE_DEL, BaseBody.class);
    }

    /** The bean class the device answers cmdId with; BaseBody for commands that only ack. */
    public static Class<? extends BaseProtoBufParser> replyClass(short cmdId) {
        // HashMap.get returns null for a command id that was never put.
        Class<? extends BaseProtoBufParser> cls = replies.get(cmdId);
        // Unknown ids fall back to BaseBody; for example, replyClass((short) 0x7FFF) gives
        // BaseBody.class, so an unlisted command still yields an object carrying its result code.
        return cls == null ? BaseBody.class : cls;
    }

    /**
     * Decodes one reply body for cmdId. The buffer must be the body alone, without the frame
     * header, because its bytes go straight to Gson as text.
     */
    public static BaseResult parser(byte[] buffer, short cmdId, short seqNum) {
        if (buffer == null || buffer.length == 0) {
            return new BaseBody();
        }
        try {
            // Invalid UTF-8 sequences become replacement characters rather than errors, so only
            // malformed JSON reaches the catch. Gson fills the fields named like the JSON keys and
            // ignores the rest. A value of the wrong type, such as a string where an int field
            // sits, throws JsonSyntaxException.
            BaseProtoBufParser body = gson.fromJson(new String(buffer, StandardCharsets.UTF_8), replyClass(cmdId));
            // Gson returns null for text that holds no JSON value, such as whitespace only, so
            // that case is treated like an empty body.
            return body == null ? new BaseBody() : body;
        } catch (RuntimeException e) {
            BaseBody body = new BaseBody();
            // -1 marks a local parse failure, set on a fresh BaseBody since nothing was read from
            // the device.
            body.resp_code = -1;
            return body;
        }
    }
}
