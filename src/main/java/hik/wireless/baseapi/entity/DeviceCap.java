/*
 * Reads one optional boolean from a DeviceCap XML element; it stays false when the element is
 * missing.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeviceCap", strict = false)
public class DeviceCap {

    @Element(name = "isSupportDeviceInfo",required = false )
    public boolean isSupportDeviceInfo;

}
