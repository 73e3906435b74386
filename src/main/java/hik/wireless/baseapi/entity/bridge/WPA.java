/*
 * Holds WPA settings from a WPA XML element as three optional strings; wpaKeyLength is kept as
 * text, so any numeric use needs parsing first.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WPA", strict = false)
public class WPA {
    /*  加密类型*/
    @Element(name = "algorithmType", required = false)
    public String algorithmType;
    /*  WPA密钥 */
    @Element(name = "wpaKeyLength", required = false)
    public String wpaKeyLength;
    /*  共享密钥*/
    @Element(name = "sharedKey", required = false)
    public String sharedKey;
}
