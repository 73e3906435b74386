/*
 * Collects the CPU entries placed directly under a CPUList XML element into CpuInfo objects.
 */
package hik.wireless.baseapi.entity.bridge;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CPUList",strict = false)
public class CPUList {

    @ElementList(entry = "CPU",inline = true)
    public List<CpuInfo> list;

}
