/*
 * Collects hdd elements that sit directly under hddList; inline = true means no extra wrapper
 * element surrounds them.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "hddList", strict = false)
public class HddList {
    @ElementList(entry = "hdd",inline = true)
    public List<Hdd> list;
}
