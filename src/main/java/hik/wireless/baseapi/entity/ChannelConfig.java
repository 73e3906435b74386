/*
 * Maps a ChannelConfig XML element through Simple XML. strict = false ignores unknown child
 * elements, and every listed element is optional.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChannelConfig", strict = false)
public class ChannelConfig {

    @Element(name = "autoChannel",required = false )
    public String autoChannel;
    @Element(name = "autoWidth",required = false )
    public String autoWidth;
    @Element(name = "channel",required = false )
    public String channel;
    /**
     * The int elements countryID, transmitPower and transmitPowerRealTime read as 0 when absent,
     * while absent string elements stay null.
     */
    @Element(name = "countryID",required = false )
    public int countryID;
    @Element(name = "transmitPower",required = false )
    public int transmitPower;

    @Element(name = "transmitPowerRealTime",required = false )
    public int transmitPowerRealTime;
    @Element(name = "width",required = false )
    public String width;

}
