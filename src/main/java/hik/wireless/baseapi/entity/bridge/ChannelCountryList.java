/*
 * Gathers the Country entries sitting directly under a ChannelCountryList element, each holding
 * its own channel list.
 */
package hik.wireless.baseapi.entity.bridge;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ChannelCountryList", strict = false)
public class ChannelCountryList {

    @ElementList(entry = "Country", inline = true)
    public List<Country> list;

}
