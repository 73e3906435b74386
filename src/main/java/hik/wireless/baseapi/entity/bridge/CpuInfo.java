/*
 * Maps one CPU element with a description, a utilization and a temperature; the two numbers are
 * ints that stay 0 when their elements are missing.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CPU",strict = false)
public class CpuInfo {

    @Element(name = "cpuDescription",required = false)
    public String cpuDescription;
    @Element(name = "cpuUtilization",required = false)
    public int cpuUtilization;
    @Element(name = "cpuTemperature",required = false)
    public int cpuTemperature;
}
