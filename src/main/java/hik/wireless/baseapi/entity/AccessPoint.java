/*
 * Maps one AccessPoint XML element describing a Wi-Fi network. strict is off, so extra elements
 * are ignored, and every field is optional. A missing element leaves the Java default: 0 for ints,
 * false for booleans and null for strings. Note that channel and frequencyBand are kept as text,
 * not numbers.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AccessPoint", strict = false)
public class AccessPoint {
    @Element(name = "id", required = false)
    public int id;

    @Element(name = "ssid", required = false)
    public String ssid;

    @Element(name = "bssid", required = false)
    public String bssid; //Basic Service Set Identifier 基本服务区域标识

    @Element(name = "networkMode", required = false)
    public String networkMode; //本地网络模式

    @Element(name = "securityMode", required = false)
    public String securityMode;

    @Element(name = "ipAddress", required = false)
    public String ipAddress;

    @Element(name = "ipv6Address", required = false)
    public String ipv6Address;

    @Element(name = "subnetMask", required = false)
    public String subnetMask;

    @Element(name = "defaultGateway", required = false)
    public String defaultGateway;

    /**
     * If the element is absent, speed reads as 0, which cannot be told apart from a reported value
     * of 0.
     */
    @Element(name = "speed", required = false)
    public int speed;

    @Element(name = "signalStrength", required = false)
    public int signalStrength;

    /**
     * connecting and connected are separate flags, so both can be read as false when the device
     * omits them.
     */
    @Element(name = "connecting", required = false)
    public boolean connecting;

    @Element(name = "connected", required = false)
    public boolean connected;

    @Element(name = "frequencyBand", required = false)
    public String frequencyBand;

    @Element(name = "channel", required = false)
    public String channel;
}
