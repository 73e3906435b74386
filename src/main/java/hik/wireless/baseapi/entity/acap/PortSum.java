/*
 * Maps the PortSum traffic counters of one port from XML; every element is optional and unknown
 * ones are ignored.
 */
package hik.wireless.baseapi.entity.acap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PortSum",strict = false)
public class PortSum {

    /**
     * Cumulative packet and byte totals are read as strings, so parsing does not bound them to a
     * numeric type, unlike the long speed fields below.
     */
    @Element(name = "sendPackets",required = false)
    public String sendPackets;
    @Element(name = "sendBytes",required = false)
    public String sendBytes;
    @Element(name = "recvPackets",required = false)
    public String recvPackets;
    @Element(name = "recvBytes",required = false)
    public String recvBytes;
    @Element(name = "sendPacketsSpeed",required = false)
    public long sendPacketsSpeed;
    @Element(name = "sendBytesSpeed",required = false)
    public long sendBytesSpeed;
    @Element(name = "recvPacketsSpeed",required = false)
    public long recvPacketsSpeed;
    @Element(name = "recvBytesSpeed",required = false)
    public long recvBytesSpeed;
    /**
     * The use ratios are floats and stay 0 when absent.
     */
    @Element(name = "sendSpeedUseRatio",required = false)
    public float sendSpeedUseRatio;
    @Element(name = "recvSpeedUseRatio",required = false)
    public float recvSpeedUseRatio;
}
