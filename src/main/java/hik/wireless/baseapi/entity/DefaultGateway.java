/*
 * Maps a DefaultGateway XML element to two optional address strings, each null when absent;
 * unknown children are ignored.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DefaultGateway", strict = false)
public class DefaultGateway {

    @Element(name = "ipAddress",required = false )
    public String ipAddress;
    @Element(name = "ipv6Address",required = false )
    public String ipv6Address;

}
