/*
 * Gson target for one AP alarm event. Flat fields carry the MAC, IPv4 and IPv6 addresses, port,
 * protocol, channel, time, post count, and event type, state and description. ApOnOffLine lists
 * apMac and subAlarmType entries. A field whose key is missing keeps its Java default, so the list
 * is null rather than empty when ApOnOffLine is absent.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApAlarmInfo {

    @SerializedName("macAddress")
    public String macAddress;
    @SerializedName("portNo")
    public int portNo;
    @SerializedName("ipAddress")
    public String ipAddress;
    @SerializedName("ipv6Address")
    public String ipv6Address;
    @SerializedName("protocolType")
    public String protocolType;
    @SerializedName("channelID")
    public int channelID;
    @SerializedName("dateTime")
    public String dateTime;
    @SerializedName("activePostCount")
    public int activePostCount;
    @SerializedName("eventType")
    public String eventType;
    @SerializedName("eventState")
    public String eventState;
    @SerializedName("eventDescription")
    public String eventDescription;
    @SerializedName("ApOnOffLine")
    public List<ApOnOffLineBean> apOnOffLine;

    public static class ApOnOffLineBean {

        /**
         * apMac :
         * subAlarmType :
         */

        @SerializedName("apMac")
        public String apMac;
        @SerializedName("subAlarmType")
        public String subAlarmType;
    }
}
