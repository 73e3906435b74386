/*
 * Maps a serverAddress XML element with Simple XML. addressingFormatType is required, so reading
 * fails without it, while the host name and both addresses are optional and stay null when absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "serverAddress", strict = false)
public class ServerAddress {

    /**
     * addressingFormatType : hostname , ipaddress
     * hostName : gw.example
     * ipv6Address : 2001:db8:1234:5678:8234:c4ff:fe5a:3f8b
     * ipAddress : 203.0.113.78
     */

    @Element(required = true)
    public String addressingFormatType;
    @Element(required = false)
    public String hostName;
    @Element(required = false)
    public String ipv6Address;
    @Element(required = false)
    public String ipAddress;
}
