/*
 * Maps a SecondaryDNS XML element with Simple XML; both children are optional, so a missing one
 * leaves its field null.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SecondaryDNS", strict = false)
public class SecondaryDNS {

    /**
     * ipAddress : 203.0.113.2
     * ipv6Address : 2001:db8:1234:5678:8234:c4ff:fe5a:3f8c
     */

    @Element(required = false)
    public String ipAddress;
    @Element(required = false)
    public String ipv6Address;
}
