/*
 * Reads a pingTestResult XML element into its status and recvInfo strings, each null when absent.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pingTestResult",strict = false)
public class PingTestResult {

    @Element(name = "status", required = false)
    public String status;
    @Element(name = "recvInfo", required = false)
    public String recvInfo;
}
