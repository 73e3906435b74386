/*
 * Simple XML mapping of an Ipv6Mode element: an addressing-type string plus an optional nested
 * address list; either stays null when absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Ipv6Mode", strict = false)
public class Ipv6Mode {
    @Element(name = "ipV6AddressingType", required = false)
    public String ipV6AddressingType;

    @Element(name = "ipv6AddressList", required = false)
    public Ipv6AddressList ipv6AddressList;


}
