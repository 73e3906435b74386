/*
 * Carries one WAN-port alarm pushed by the device, as public fields with plain getters and setters
 * and no serialization annotations. A name-based mapper such as Gson would therefore bind keys to
 * these field names exactly as written. The nested AbnormalWANPortBean list holds the sub-alarm
 * entries.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

/**
 * <pre>
 *     desc   : 说明 APP接收盒子推送上报的外网端口变化告警消息
 * </pre>
 */
public class WanAlarm
{
    /**
     * ipAddress : 192.168.1.20
     * ipv6Address : ipv6Address1
     * portNo : 1
     * protocolType : PPPoE
     * macAddress : 00:d0:d0:d0:d0:d0
     * channelID : 1
     * dateTime : 2018-11-28T14:17:58
     * activePostCount : 0
     * eventType : AbnormalWANPort
     * eventState : active
     * eventDescription : AbnormalWANPort alarm
     * AbnormalWANPort : [{"subAlarmType":"PortMax"}]
     */

    public String ipAddress;
    public String ipv6Address;
    /**
     * portNo and activePostCount are ints, so each reads as 0 when its key is absent.
     */
    public int portNo;
    public String protocolType;
    public String macAddress;
    /**
     * channelID is a String here but an int in WanAlarmInfo, so the two models do not hold the
     * same type for this key.
     */
    public String channelID;
    public String dateTime;
    public int activePostCount;
    public String eventType;
    public String eventState;
    public String eventDescription;
    /**
     * The field name keeps the capitalised key so name-based binding finds it. It is null, not an
     * empty list, when the key is missing.
     */
    public List<AbnormalWANPortBean> AbnormalWANPort;

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getIpv6Address()
    {
        return ipv6Address;
    }

    public void setIpv6Address(String ipv6Address)
    {
        this.ipv6Address = ipv6Address;
    }

    public int getPortNo()
    {
        return portNo;
    }

    public void setPortNo(int portNo)
    {
        this.portNo = portNo;
    }

    public String getProtocolType()
    {
        return protocolType;
    }

    public void setProtocolType(String protocolType)
    {
        this.protocolType = protocolType;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }

    public String getChannelID()
    {
        return channelID;
    }

    public void setChannelID(String channelID)
    {
        this.channelID = channelID;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }

    public int getActivePostCount()
    {
        return activePostCount;
    }

    public void setActivePostCount(int activePostCount)
    {
        this.activePostCount = activePostCount;
    }

    public String getEventType()
    {
        return eventType;
    }

    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    public String getEventState()
    {
        return eventState;
    }

    public void setEventState(String eventState)
    {
        this.eventState = eventState;
    }

    public String getEventDescription()
    {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription)
    {
        this.eventDescription = eventDescription;
    }

    public List<AbnormalWANPortBean> getAbnormalWANPort()
    {
        // Returns the stored list itself, so a caller that changes it changes this alarm.
        return AbnormalWANPort;
    }

    public void setAbnormalWANPort(List<AbnormalWANPortBean> AbnormalWANPort)
    {
        // Stores the given reference as is; a null is accepted and later handed back by the
        // getter.
        this.AbnormalWANPort = AbnormalWANPort;
    }

    /**
     * One entry of the AbnormalWANPort array, carrying only its sub-alarm type, whereas the
     * WanAlarmInfo counterpart also holds a port number.
     */
    public static class AbnormalWANPortBean
    {
        /**
         * subAlarmType : PortMax
         */

        public String subAlarmType;

        public String getSubAlarmType()
        {
            return subAlarmType;
        }

        public void setSubAlarmType(String subAlarmType)
        {
            this.subAlarmType = subAlarmType;
        }
    }
}
