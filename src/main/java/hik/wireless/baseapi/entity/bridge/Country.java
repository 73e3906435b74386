/*
 * Pairs an integer country ID with its ChannelList; either element may be absent, leaving 0 or
 * null.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Country", strict = false)
public class Country {

    @Element(name = "countryID", required = false)
    public int countryID;
    @Element(name = "ChannelList", required = false)
    public ChannelList chanList;
}
