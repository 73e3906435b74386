/*
 * Maps a DoubleNetRoute XML element to two optional strings, ipAddress and subnetMask, kept as raw
 * text and null when absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DoubleNetRoute", strict = false)
public class DoubleNetRoute {

    @Element(name = "ipAddress",required = false )
    public String ipAddress;
    @Element(name = "subnetMask",required = false )
    public String subnetMask;
}
