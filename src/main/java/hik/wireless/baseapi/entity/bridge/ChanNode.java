/*
 * Maps one XML Node: a channel element read as ChanOpt for its opt attribute, plus an optional
 * width string.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Node", strict = false)
public class ChanNode {
    @Element(name = "channel", required = false)
    public ChanOpt channel;
    @Element(name = "width", required = false)
    public String width;
}
