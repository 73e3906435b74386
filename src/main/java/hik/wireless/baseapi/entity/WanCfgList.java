/*
 * Collects PPPoE elements that sit directly under a PPPoEList root, with no wrapper element, into
 * wanCfgList.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PPPoEList", strict = false)
public class WanCfgList
{
    @ElementList(entry = "PPPoE", inline = true)
    public List<WanCfg> wanCfgList;
}
