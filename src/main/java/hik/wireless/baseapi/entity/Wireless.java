/*
 * Binds one Wireless XML element: radio and SSID settings, channel configuration and a nested
 * WirelessSecurity block. Only enabled, protocol and protocolRealTime are required, so a reply
 * missing any of them fails to parse. Every other child may be absent and keeps its default.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Wireless", strict = false)
public class Wireless
{
    @Element(name = "EIRPEnabled", required = false)
    public boolean EIRPEnabled;

    @Element(name = "antennaGain", required = false)
    public int antennaGain;

    @Element(name = "baseNoisevalue", required = false)
    public int baseNoisevalue;

    @Element(name = "bssid", required = false)
    public String bssid;

    /**
     * channel and rate are kept as text rather than numbers, so non-numeric values still parse.
     */
    @Element(name = "channel", required = false)
    public String channel;

    /**
     * ChannelConfig and WirelessSecurity are nested elements that are null when absent, so check
     * them before reading their fields.
     */
    @Element(name = "ChannelConfig", required = false)
    public ChannelConfig channelConfig;

    @Element(name = "dialUpGroupNo", required = false)
    public String dialUpGroupNo;

    @Element(name = "enabled")
    public boolean enabled;

    @Element(name = "extendTime", required = false)
    public int extendTime;

    @Element(name = "hideSsid", required = false)
    public boolean hideSsid;

    @Element(name = "id", required = false)
    public int id;

    @Element(name = "operateType", required = false)
    public String operateType;

    @Element(name = "protocol")
    public String protocol;

    @Element(name = "protocolRealTime")
    public String protocolRealTime;

    @Element(name = "rate", required = false)
    public String rate;

    /**
     * remainingTime and extendTime are ints that read as 0 when absent.
     */
    @Element(name = "remainingTime", required = false)
    public int remainingTime;

    @Element(name = "ssid", required = false)
    public String ssid;

    @Element(name = "ssidType", required = false)
    public String ssidType;

    @Element(name = "wirelessNetworkMode", required = false)
    public String wirelessNetworkMode;

    @Element(name = "WirelessSecurity", required = false)
    public WirelessSecurity wirelessSecurity;

    @Element(name = "wmmEnabled", required = false)
    public boolean wmmEnabled;

    @Element(name = "workScene", required = false)
    public String workScene;
}
