/*
 * Maps one Memory element: a description plus usage and available amounts as floats, each left at
 * 0 when its element is absent.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Memory",strict = false)
public class MemoryInfo {

    @Element(name = "memoryDescription",required = false)
    public String memoryDescription;
    @Element(name = "memoryUsage",required = false)
    public float memoryUsage;
    @Element(name = "memoryAvailable",required = false)
    public float memoryAvailable;
}
