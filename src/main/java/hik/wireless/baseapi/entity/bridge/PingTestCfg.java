/*
 * Carries the target IP address as the single element of a pingTestDescription XML root.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pingTestDescription",strict = false)
public class PingTestCfg {

    @Element(name = "ipAddress", required = false)
    public String ipAddress;
}
