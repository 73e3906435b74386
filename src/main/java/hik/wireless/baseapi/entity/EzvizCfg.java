/*
 * Maps a device configuration XML element onto public fields through Simple XML. Because strict =
 * false, unlisted child elements are skipped without error. An element marked required = false may
 * be absent, and its field then keeps the Java default.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EZVIZ", strict = false)
public class EzvizCfg {
    @Element(name = "serverAddress", required = false)
    public ServerAddress serverAddress;
    @Element(name = "netWork", required = false)
    public int netWork;

    @Element(name = "registerStatus", required = false)
    public boolean registerStatus;

    /**
     * Only this element is required, so a document without it fails to deserialize instead of
     * leaving false.
     */
    @Element(name = "enabled", required = true)
    public boolean enabled;

    @Element(name = "verificationCode", required = false)
    public String verificationCode;

    @Element(name = "operateCode", required = false)
    public String operateCode;

    @Element(name = "offlineStatus", required = false)
    public String offlineStatus;

    @Element(name = "enabledTiming", required = false)
    public boolean enabledTiming;

    @Element(name = "streamEncrypteEnabled", required = false)
    public boolean streamEncrypteEnabled;

    @Element(name = "redirect", required = false)
    public boolean redirect;

    @Element(name = "convergenceCloudEnabled", required = false)
    public boolean convergenceCloudEnabled;

    @Element(name = "version", required = false)
    public String version;
}
