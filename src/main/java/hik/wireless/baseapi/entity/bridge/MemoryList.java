/*
 * Collects the Memory entries placed directly under a MemoryList element into MemoryInfo objects.
 */
package hik.wireless.baseapi.entity.bridge;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MemoryList",strict = false)
public class MemoryList {

    @ElementList(entry = "Memory",inline = true)
    public List<MemoryInfo> list;

}
