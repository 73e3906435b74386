/*
 * Simple XML model of a NetworkInterface element that keeps only its optional IPAddress child.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NetworkInterface",strict = false)
public class NetworkInterface {

    @Element(name = "IPAddress",required = false)
    public IPAddress ipAddress;
}
