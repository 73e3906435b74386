/*
 * Simple XML model of network capability, keeping only the isSupportDHCPServer flag, which is
 * false when the element is absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 网络能力
 */
@Root(name = "NetworkCap",strict = false)
public class NetworkCap {

    @Element(name="isSupportDHCPServer",required = false)
    public boolean isSupportDHCPServer;

}
