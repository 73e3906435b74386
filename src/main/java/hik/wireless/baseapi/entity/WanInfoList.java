/*
 * Gathers PPPoEStatus elements placed directly under a PPPoEStatusList root, with no wrapper, into
 * wanList.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PPPoEStatusList", strict = false)
public class WanInfoList
{
    @ElementList(entry = "PPPoEStatus", inline = true)
    public List<WanInfo> wanList;
}
