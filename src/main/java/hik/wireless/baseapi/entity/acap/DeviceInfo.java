/*
 * Maps a DeviceInfo XML document through the Simple XML framework, binding each field to the child
 * element named in its annotation; DetailAbnormalStatus nests as its own element object. The root
 * is declared with strict = false, so elements with no matching field are skipped instead of
 * failing the read. Every element is marked not required, so anything absent keeps its Java
 * default: null for strings and the nested object, 0 for ints, false for booleans. toString is the
 * only method and renders the fields as one line without changing them.
 */
package hik.wireless.baseapi.entity.acap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeviceInfo", strict = false)
public class DeviceInfo {
    @Element(name = "deviceName", required = false)
    public String deviceName; //设备名称
    @Element(name = "deviceID", required = false)
    public String deviceID;
    @Element(name = "deviceDescription", required = false)
    public String deviceDescription;
    @Element(name = "deviceLocation", required = false)
    public String deviceLocation; // 设备位置	M	string
    /**
     * Stored as raw element text rather than a Java enum, so an unexpected value passes through
     * unchanged; deviceType and systemStatus are handled the same way.
     */
    @Element(name = "deviceStatus", required = false)
    public String deviceStatus; // 设备状态	O	枚举值	节点类型：只读
    /**
     * Null whenever the document has no DetailAbnormalStatus element. toString prints it through
     * that class's inherited Object.toString, so the output shows a class name and hash rather
     * than the flags.
     */
    @Element(name = "DetailAbnormalStatus", required = false)
    public DetailAbnormalStatus detailAbnormalStatus;
    @Element(name = "systemContact", required = false)
    public String systemContact; // 系统联局人	O	string
    @Element(name = "model", required = false)
    public String model; //型号	M	string	节点类型：只读
    @Element(name = "serialNumber", required = false)
    public String serialNumber; //设备串号	M	string	节点类型：只读
    @Element(name = "macAddress", required = false)
    public String macAddress; //MAC地址	M	string	Mac地址，格式为：xx:xx:xx::xx 节点类型：只读
    @Element(name = "firmwareVersion", required = false)
    public String firmwareVersion; //	固件版本	M	string	节点类型：只读
    /**
     * Kept as a String, so the date format in the element text is neither parsed nor checked here;
     * the encoder, boot and decoder release dates work the same way.
     */
    @Element(name = "firmwareReleasedDate", required = false)
    public String firmwareReleasedDate; //固件发布时间	M	date时间	格式：yyyy-MM-dd HH:mm:ss 节点类型：只读
    @Element(name = "encoderVersion", required = false)
    public String encoderVersion; //编码器版本	M	string	节点类型：只读
    @Element(name = "encoderReleasedDate", required = false)
    public String encoderReleasedDate; //编码器发布日期	M	date时间	格式：yyyy-MM-dd HH:mm:ss 节点类型：只读
    @Element(name = "bootVersion", required = false)
    public String bootVersion; //引导版本	M	string	节点类型：只读
    @Element(name = "bootReleasedDate", required = false)
    public String bootReleasedDate; // 引导发布日期	M	date时间	格式：yyyy-MM-dd HH:mm:ss 节点类型：只读
    @Element(name = "hardwareVersion", required = false)
    public String hardwareVersion; // 硬件版本	M	string	节点类型：只读
    @Element(name = "decoderVersion", required = false)
    public String decoderVersion; // 解码器版本	M	string	节点类型：只读
    @Element(name = "decoderReleasedDate", required = false)
    public String decoderReleasedDate; // 解码器发布日期	M	date时间	格式：yyyy-MM-dd HH:mm:ss 节点类型：只读
    @Element(name = "softwareVersion", required = false)
    public String softwareVersion; // 软件版本	O	string	节点类型：只读
    /**
     * capacity and usedCapacity are separate ints with no check that usedCapacity stays within
     * capacity, and both read 0 when their elements are missing.
     */
    @Element(name = "capacity", required = false)
    public int capacity; // 容量	M	int数值	节点类型：只读
    @Element(name = "usedCapacity", required = false)
    public int usedCapacity; // 已使用容量	M	int数值	节点类型：只读
    @Element(name = "deviceType", required = false)
    public String deviceType; // 设备类型	M	枚举值	节点类型：只读
    /**
     * The int accepts any value; nothing here holds it to the 0–255 range the existing note gives.
     */
    @Element(name = "telecontrolID", required = false)
    public int telecontrolID; // 遥控ID	M	int数值	范围0-255
    /**
     * A missing element reads as false, the same as an explicit false, so absence and lack of
     * support look alike; the same holds for every boolean here.
     */
    @Element(name = "supportBeep", required = false)
    public boolean supportBeep; // 支持报警	M	Bool	M：支持
    @Element(name = "supportVideoLoss", required = false)
    public boolean supportVideoLoss; // 支持视频信号丢失	M	Bool	M：支持
    @Element(name = "actualFloorNum", required = false)
    public int actualFloorNum; // 实际数量	M	int数值
    @Element(name = "radarVersion", required = false)
    public String radarVersion; // 雷达版本	M	string
    @Element(name = "cameraModuleVersion", required = false)
    public String cameraModuleVersion; // 相机模块版本	M	string

    /* 设备版本信息 */
    @Element(name = "mainversion", required = false)
    public int mainversion;
    /**
     * mainversion, subversion, upgradeversion and customizeversion are separate ints, each 0 when
     * absent, and nothing here joins them into one version value.
     */
    @Element(name = "subversion", required = false)
    public int subversion;
    @Element(name = "upgradeversion", required = false)
    public int upgradeversion;
    @Element(name = "customizeversion", required = false)
    public int customizeversion;

    /* 配置区 */
    @Element(name = "companyName", required = false)
    public String companyName;
    @Element(name = "copyright", required = false)
    public String copyright;

    @Element(name = "systemName", required = false)
    public String systemName; // string	系统名称
    @Element(name = "systemStatus", required = false)
    public String systemStatus; // 枚举值	系统状态	/DeviceInfo/systemStatus/节点类型：只读
    @Element(name = "isLeaderDevice", required = false)
    public boolean isLeaderDevice; // bool	是否是组长设备	/DeviceInfo/isLeaderDevice/节点类型：只读
    @Element(name = "clusterVersion", required = false)
    public String clusterVersion; // string	集群版本	/DeviceInfo/clusterVersion/节点类型：只读
    @Element(name = "manufacturer", required = false)
    public String manufacturer; // string	生产厂商	/DeviceInfo/manufacturer/节点类型：只读
    @Element(name = "customizedInfo", required = false)
    public String customizedInfo; // string	定制信息	/DeviceInfo/customizedInfo/节点类型：只读

    @Element(name = "verificationCode", required = false)
    public String verificationCode; // string
    /**
     * A separate element from firmwareVersion; nothing fills one from the other.
     */
    @Element(name = "firmwareVersionInfo", required = false)
    public String firmwareVersionInfo; // string	固件版本
    @Element(name = "supportUrl", required = false)
    public String supportUrl; // 支持的url	节点类型：可读可写
    @Element(name = "subSerialNumber", required = false)
    public String subSerialNumber; // 子从设备序列号	节点类型：可读可写

    /**
     * Prints every bound field, with firmwareVersionInfo moved between supportVideoLoss and
     * actualFloorNum rather than kept in declaration order. Strings are wrapped in single quotes,
     * so a null deviceName shows as deviceName='null' and an empty one as deviceName=''. Numbers
     * and booleans print bare.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", deviceDescription='" + deviceDescription + '\'' +
                ", deviceLocation='" + deviceLocation + '\'' +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", detailAbnormalStatus=" + detailAbnormalStatus +
                ", systemContact='" + systemContact + '\'' +
                ", model='" + model + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", firmwareReleasedDate='" + firmwareReleasedDate + '\'' +
                ", encoderVersion='" + encoderVersion + '\'' +
                ", encoderReleasedDate='" + encoderReleasedDate + '\'' +
                ", bootVersion='" + bootVersion + '\'' +
                ", bootReleasedDate='" + bootReleasedDate + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", decoderVersion='" + decoderVersion + '\'' +
                ", decoderReleasedDate='" + decoderReleasedDate + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", capacity=" + capacity +
                ", usedCapacity=" + usedCapacity +
                ", deviceType='" + deviceType + '\'' +
                ", telecontrolID=" + telecontrolID +
                ", supportBeep=" + supportBeep +
                ", supportVideoLoss=" + supportVideoLoss +
                ", firmwareVersionInfo='" + firmwareVersionInfo + '\'' +
                ", actualFloorNum=" + actualFloorNum +
                ", radarVersion='" + radarVersion + '\'' +
                ", cameraModuleVersion='" + cameraModuleVersion + '\'' +
                ", mainversion=" + mainversion +
                ", subversion=" + subversion +
                ", upgradeversion=" + upgradeversion +
                ", customizeversion=" + customizeversion +
                ", companyName='" + companyName + '\'' +
                ", copyright='" + copyright + '\'' +
                ", systemName='" + systemName + '\'' +
                ", systemStatus='" + systemStatus + '\'' +
                ", isLeaderDevice=" + isLeaderDevice +
                ", clusterVersion='" + clusterVersion + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", customizedInfo='" + customizedInfo + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", supportUrl='" + supportUrl + '\'' +
                ", subSerialNumber='" + subSerialNumber + '\'' +
                '}';
    }
}
