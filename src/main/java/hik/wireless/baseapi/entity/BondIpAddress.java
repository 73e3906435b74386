/*
 * Maps one bondIpAddress element. Because id is required, parsing fails without it, while the two
 * address fields may be absent and stay null.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bondIpAddress", strict = false)
public class BondIpAddress {

    @Element(name = "id", required = true)
    public int id;

    @Element(name = "ipAddress", required = false)
    public String ipAddress;

    @Element(name = "ipv6Address", required = false)
    public String ipv6Address;
}
