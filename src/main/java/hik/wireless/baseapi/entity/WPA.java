/*
 * Binds a WPA XML element. All three children are required, so parsing fails if any is missing,
 * and wpaKeyLength is kept as text.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WPA", strict = false)
public class WPA
{

    @Element(name = "algorithmType")
    public String algorithmType;

    @Element(name = "sharedKey")
    public String sharedKey;

    @Element(name = "wpaKeyLength")
    public String wpaKeyLength;

}
