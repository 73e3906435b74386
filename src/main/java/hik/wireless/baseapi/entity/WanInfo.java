/*
 * Binds a PPPoEStatus XML element describing one WAN link's live state: addressing, gateway and
 * DNS children, connection state, and up and down rates. Every child is optional, so absent
 * numbers read as 0, absent booleans as false, and absent objects or strings as null. toString
 * flattens everything into one line.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PPPoEStatus", strict = false)
public class WanInfo
{
    @Element(name = "bitMask", required = false)
    public int bitMask;

    /**
     * connectedTime and bitMask are ints that read as 0 when their elements are absent.
     */
    @Element(name = "connectedTime", required = false)
    public int connectedTime;

    @Element(name = "connectedType", required = false)
    public String connectedType;

    @Element(name = "DefaultGateway", required = false)
    public DefaultGateway defaultGateway;

    /**
     * The rates are floats; an absent element and a real rate of 0 give the same value.
     */
    @Element(name = "downlinkRate", required = false)
    public float downlinkRate;

    @Element(name = "enabled", required = false)
    public boolean enabled;

    @Element(name = "ethernetIfId", required = false)
    public String ethernetIfId;

    @Element(name = "id", required = false)
    public String id;

    @Element(name = "ipAddress", required = false)
    public String ipAddress;

    @Element(name = "ipv6Address", required = false)
    public String ipv6Address;

    @Element(name = "networkStatus", required = false)
    public String networkStatus;

    @Element(name = "notConnectedType", required = false)
    public String notConnectedType;

    /**
     * PrimaryDNS and SecondaryDNS are separate types, each read from its own element name.
     */
    @Element(name = "PrimaryDNS", required = false)
    public PrimaryDNS primaryDNS;

    @Element(name = "SecondaryDNS", required = false)
    public SecondaryDNS secondaryDNS;

    @Element(name = "subnetMask", required = false)
    public String subnetMask;

    @Element(name = "uPlinkRate", required = false)
    public float uPlinkRate;

    @Override
    public String toString()
    {
        // The gateway and DNS objects may each be absent, so each is checked for null before its
        // ipAddress is read. A reply without SecondaryDNS prints null for it instead of throwing a
        // NullPointerException.
        return "WanInfo{" +
                "id='" + id + '\'' +
                ", enabled=" + enabled +
                ", ethernetIfId='" + ethernetIfId + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", subnetMask='" + subnetMask + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", bitMask=" + bitMask +
                ", defaultGateway.ipAddress= " + (defaultGateway == null ? "null" : defaultGateway.ipAddress) + '\'' +
                ", primaryDNS.ipAddress= " + (primaryDNS == null ? "null" : primaryDNS.ipAddress) + '\'' +
                ", secondaryDNS.ipAddress= " + (secondaryDNS == null ? "null" : secondaryDNS.ipAddress) + '\'' +
                ", networkStatus='" + networkStatus + '\'' +
                ", notConnectedType='" + notConnectedType + '\'' +
                ", connectedTime=" + connectedTime +
                ", connectedType='" + connectedType + '\'' +
                ", uPlinkRate=" + uPlinkRate +
                ", downlinkRate=" + downlinkRate +
                '}';
    }
}
