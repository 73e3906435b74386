/*
 * Uses the same ChannelConfig root name as ChannelConfig but keeps only the per-country channel
 * lists and the transmit power element.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChannelConfig", strict = false)
public class ChannelConfigCap {

    @Element(name = "ChannelCountryList", required = false)
    public ChannelCountryList countryList;
    @Element(name = "transmitPower", required = false)
    public int transmitPower;

}
