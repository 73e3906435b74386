package hik.wireless.baseapi.entity.acap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every flag is a primitive boolean with required = false, so a missing element reads false, the
 * same as a reported normal state. strict = false skips elements not listed here.
 */
@Root(name = "DetailAbnormalStatus", strict = false)
public class DetailAbnormalStatus {
    @Element(name = "ipaddrConflict", required = false)
    public boolean ipaddrConflict; // IP地址冲突	 M	 Bool M : 异常
    @Element(name = "ethernetBroken", required = false)
    public boolean ethernetBroken; // 以太网断开	 M	 Bool	M:异常
    @Element(name = "hardDiskError", required = false)
    public boolean hardDiskError; // 硬盘故障	 M	 Bool	M:异常
    @Element(name = "hardDiskFull", required = false)
    public boolean hardDiskFull; // 硬盘满	 M	 Bool	M:异常
    @Element(name = "recordError", required = false)
    public boolean recordError; // 录像/抓怕错误	 M	 Bool	M:异常
    @Element(name = "spareWorkDeviceError", required = false)
    public boolean spareWorkDeviceError; // 备份设备故障	 M	 Bool	M:异常
    @Element(name = "illegalAccess", required = false)
    public boolean illegalAccess; // 非法访问	 M	 Bool	M:异常
    @Element(name = "raidLogicDiskError", required = false)
    public boolean raidLogicDiskError; // M:异常
}
