/*
 * Binds a WirelessSecurity element with a mode string and optional WEP and WPA children; each
 * child is null when absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WirelessSecurity", strict = false)
public class WirelessSecurity
{
    @Element(name = "securityMode", required = false)
    public String securityMode;

    @Element(name = "WEP", required = false)
    public WEP wep;

    @Element(name = "WPA", required = false)
    public WPA wpa;
}
