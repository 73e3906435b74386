/*
 * Maps a ChannelConfig XML element of radio settings through Simple XML. Every element is
 * optional, so absent ints stay 0 and absent strings stay null.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChannelConfig", strict = false)
public class ChannelConfig {

    @Element(name = "channel", required = false)
    public String channel;
    @Element(name = "width", required = false)
    public String width;
    /**
     * autoChannel and autoWidth are read as strings, not booleans, so callers compare their text.
     */
    @Element(name = "autoChannel", required = false)
    public String autoChannel;
    @Element(name = "transmitPower", required = false)
    public int transmitPower;
    @Element(name = "countryID", required = false)
    public int countryID;
    @Element(name = "autoWidth", required = false)
    public String autoWidth;
    @Element(name = "transmitPowerRealTime", required = false)
    public int transmitPowerRealTime;

}
