/*
 * Gathers the Node entries directly under a ChannelList element into ChanNode objects with a
 * channel and a width.
 */
package hik.wireless.baseapi.entity.bridge;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ChannelList", strict = false)
public class ChannelList {
    @ElementList(entry = "Node", inline = true)
    public List<ChanNode> list;
}
