/*
 * Groups a security mode string with optional WEP and WPA sub-elements; either or both stay null
 * when their elements are absent.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WirelessSecurity", strict = false)
public class WirelessSecurity {
    /* 加密方式/无线加密类型*/
    @Element(name = "securityMode", required = false)
    public String securityMode;

    @Element(name = "WEP", required = false)
    public WEP wep;

    @Element(name = "WPA", required = false)
    public WPA wpa;
}
