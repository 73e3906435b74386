/*
 * Reads capability flags from a NetworkCap XML element, and each absent flag stays false. Element
 * names differ from field names, for example isSupportPPPoE fills isSupportWan, so matching
 * follows the annotation names.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NetworkCap",strict = false)
public class NetworkCap {

    @Element(name = "isSupportWirelessBandwidthTest",required = false)
    public boolean isSupportBandwidthTest;
    @Element(name = "isSupportDHCPServer",required = false)
    public boolean isSupportDHCPServer;
    @Element(name = "isSupportWirelessDailUp",required = false)
    public boolean isSupportDailUp;
    @Element(name = "isSupportPPPoE",required = false)
    public boolean isSupportWan;
}
