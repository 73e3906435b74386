/*
 * Gson model of the pushed WAN-port alarm. Each @SerializedName pins a JSON key, so a field can
 * carry a different Java name without changing the wire format, as abnormalList does for the
 * AbnormalWANPort array. toString flattens the alarm into one line, printing the list through each
 * entry's own toString.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 *     desc   : 说明 APP接收盒子推送上报的外网端口变化告警消息
 * </pre>
 */
public class WanAlarmInfo
{
    @SerializedName("ipAddress")
    public String ipAddress;
    @SerializedName("ipv6Address")
    public String ipv6Address;
    @SerializedName("portNo")
    public int portNo;
    @SerializedName("protocolType")
    public String protocolType;
    @SerializedName("macAddress")
    public String macAddress;
    /**
     * channelID is an int here, so Gson fails to parse a message whose channelID is a string that
     * is not a number.
     */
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
    @SerializedName("AbnormalWANPort")
    public List<AbnormalWANPortBean> abnormalList;

    @Override
    public String toString()
    {
        // Quotes string fields but not ints. A null string prints as ipAddress='null', and a null
        // list prints as bare null.
        return "WanAlarmInfo{" +
                "ipAddress='" + ipAddress + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", portNo=" + portNo +
                ", protocolType='" + protocolType + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", channelID=" + channelID +
                ", dateTime='" + dateTime + '\'' +
                ", activePostCount=" + activePostCount +
                ", eventType='" + eventType + '\'' +
                ", eventState='" + eventState + '\'' +
                ", eventDescription='" + eventDescription + '\'' +
                ", abnormalList=" + abnormalList +
                '}';
    }

    public static class AbnormalWANPortBean
    {
        @SerializedName("portNo")
        public int portNo;
        @SerializedName("subAlarmType")
        public String subAlarmType;

        @Override
        public String toString()
        {
            // Prints only subAlarmType and leaves out portNo; an entry with portNo 2 and
            // subAlarmType PortMax shows as {subAlarmType='PortMax'}.
            return "{" +
                    "subAlarmType='" + subAlarmType + '\'' +
                    '}';
        }
    }
}
