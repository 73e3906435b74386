/*
 * Maps a DeviceStatus XML element: the time as a string, the uptime as an int, and CPU, memory and
 * noise lists whose inline entries become CpuInfo, MemoryInfo and NoiseInfo. Absent parts stay
 * null or 0.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeviceStatus",strict = false)
public class DeviceStatus {

    @Element(name = "currentDeviceTime",required = false)
    public String currentDeviceTime;
    @Element(name = "deviceUpTime",required = false)
    public int deviceUpTime;
    @Element(name = "CPUList",required = false)
    public CPUList cpuList;
    @Element(name = "MemoryList",required = false)
    public MemoryList memoryList;
    @Element(name = "NoiseList",required = false)
    public NoiseList noiseList;

}
