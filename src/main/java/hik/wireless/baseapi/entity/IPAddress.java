/*
 * Maps an IPAddress XML element through Simple XML, with optional children for addressing and IPv6
 * fields and for gateway and DNS holder objects. buildTdRouIPAddr fills the same type from a
 * WanBasicInfo, so both sources can be handled as one class. The builder copies only from the
 * first wan entry and only the address, netmask, gateway and the primary and backup DNS; every
 * other field keeps its default. toString flattens the three holder objects to their ipAddress
 * values.
 */
package hik.wireless.baseapi.entity;

import com.hikvision.router.network.net.bean.router.WanBasicInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "IPAddress", strict = false)
public class IPAddress {
    @Element(name = "LANConfigMode", required = false)
    public String LANConfigMode;

    @Element(name = "ipVersion", required = false)
    public String ipVersion;

    @Element(name = "addressingType", required = false)
    public String addressingType;

    @Element(name = "ipAddress", required = false)
    public String ipAddress;

    @Element(name = "subnetMask", required = false)
    public String subnetMask;

    @Element(name = "ipv6Address", required = false)
    public String ipv6Address;

    @Element(name = "bitMask", required = false)
    public String bitMask;

    @Element(name = "DefaultGateway", required = false)
    public DefaultGateway defaultGateway;

    @Element(name = "PrimaryDNS", required = false)
    public PrimaryDNS primaryDNS;

    @Element(name = "SecondaryDNS", required = false)
    public SecondaryDNS secondaryDNS;

    @Element(name = "DNSEnable", required = false)
    public boolean DNSEnable;

    @Element(name = "Ipv6Mode", required = false)
    public Ipv6Mode Ipv6Mode;

    @Element(name = "DoubleNetRoute", required = false)
    public DoubleNetRoute doubleNetRoute;

    /**
     * Returns a blank IPAddress, with every field null or false, when wan is null or empty, so
     * callers always get an object; entries after index 0 are ignored.
     */
    public static IPAddress buildTdRouIPAddr(WanBasicInfo wanBasicInfo) {
        IPAddress address = new IPAddress();
        if (wanBasicInfo.wan != null && wanBasicInfo.wan.size() > 0) {
            WanBasicInfo.WanBasicDetail wanBasicDetail = wanBasicInfo.wan.get(0);
            WanBasicInfo.NetAddrInfo netAddrInfo = wanBasicDetail.netaddr_info;
            address.ipAddress = netAddrInfo.ip_addr;
            address.subnetMask = netAddrInfo.netmask;

            // Each holder is created fresh and only its ipAddress is set, so its other members, if
            // any, keep their defaults.
            DefaultGateway defaultGateway = new DefaultGateway();
            defaultGateway.ipAddress = wanBasicDetail.netaddr_info.gateway;
            address.defaultGateway = defaultGateway;

            PrimaryDNS primaryDNS = new PrimaryDNS();
            primaryDNS.ipAddress = wanBasicDetail.netaddr_info.primary_dns;
            address.primaryDNS = primaryDNS;

            // backup_dns fills SecondaryDNS, just as primary_dns fills PrimaryDNS above.
            SecondaryDNS sencondaryDNS = new SecondaryDNS();
            sencondaryDNS.ipAddress = wanBasicDetail.netaddr_info.backup_dns;
            address.secondaryDNS = sencondaryDNS;
        }
        return address;
    }

    /**
     * The null checks print "null" for an unset gateway or DNS holder instead of throwing, which
     * is the case for an address built from an empty wan list; LANConfigMode is not included.
     */
    @Override
    public String toString() {
        return "IPAddress{" +
                "ipVersion='" + ipVersion + '\'' +
                ", addressingType='" + addressingType + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", subnetMask='" + subnetMask + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", bitMask='" + bitMask + '\'' +
                ", defaultGateway.ipAddress= " + (defaultGateway == null ? "null" : defaultGateway.ipAddress) +
                ", primaryDNS.ipAddress= " + (primaryDNS == null ? "null" : primaryDNS.ipAddress) +
                ", secondaryDNS.ipAddress= " + (secondaryDNS == null ? "null" : secondaryDNS.ipAddress) +
                ", DNSEnable=" + DNSEnable +
                ", Ipv6Mode=" + Ipv6Mode +
                ", doubleNetRoute=" + doubleNetRoute +
                '}';
    }
}
