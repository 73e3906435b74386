/*
 * Simple XML model of a primary DNS entry with optional IPv4 and IPv6 address strings, null when
 * absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PrimaryDNS", strict = false)
public class PrimaryDNS {

    @Element(name = "ipAddress", required = false)
    public String ipAddress;

    @Element(name = "ipv6Address", required = false)
    public String ipv6Address;

}
