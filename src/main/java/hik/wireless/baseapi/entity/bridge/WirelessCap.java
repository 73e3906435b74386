/*
 * Reads a Wireless XML element for its workScene options and its ChannelConfig element; it shares
 * the root name with Wireless but binds both to different types.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Wireless", strict = false)
public class WirelessCap {
    /* 工作场景能力*/
    @Element(name = "workScene", required = false)
    public WorkScene workScene;
    /* ChannelConfig 接入频道配置相关能力集*/
    @Element(name = "ChannelConfig", required = false)
    public ChannelConfigCap channelConfigCap;
}
