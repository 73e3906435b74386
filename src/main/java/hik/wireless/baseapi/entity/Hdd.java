/*
 * Simple XML mapping of one hdd element in which every child is an optional String, so even sizes
 * such as capacity and freeSpace arrive as raw text for callers to parse. HddList collects these
 * entries, and unknown children are skipped because strict is false.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "hdd", strict = false)
public class Hdd {
    @Element(name = "id", required = false)
    public String id;
    @Element(name = "hddName", required = false)
    public String hddName;
    @Element(name = "hddPath", required = false)
    public String hddPath;
    @Element(name = "hddType", required = false)
    public String hddType;
    @Element(name = "status", required = false)
    public String status;
    /**
     * Stored as the element's text, unparsed, so this class assumes no number format or unit for
     * capacity or freeSpace.
     */
    @Element(name = "capacity", required = false)
    public String capacity;
    @Element(name = "freeSpace", required = false)
    public String freeSpace;
    @Element(name = "property", required = false)
    public String property;
    @Element(name = "group", required = false)
    public String group;
    @Element(name = "formatType", required = false)
    public String formatType;
    @Element(name = "encryptionStatus", required = false)
    public String encryptionStatus;
    @Element(name = "hddModel", required = false)
    public String hddModel;
    @Element(name = "hddSerialNumber", required = false)
    public String hddSerialNumber;

    /**
     * Quotes every field, so an absent element shows as 'null' and an empty one as '', which keeps
     * the two cases apart in logs.
     */
    @Override
    public String toString() {
        return "Hdd{" +
                "id='" + id + '\'' +
                ", hddName='" + hddName + '\'' +
                ", hddPath='" + hddPath + '\'' +
                ", hddType='" + hddType + '\'' +
                ", status='" + status + '\'' +
                ", capacity='" + capacity + '\'' +
                ", freeSpace='" + freeSpace + '\'' +
                ", property='" + property + '\'' +
                ", group='" + group + '\'' +
                ", formatType='" + formatType + '\'' +
                ", encryptionStatus='" + encryptionStatus + '\'' +
                ", hddModel='" + hddModel + '\'' +
                ", hddSerialNumber='" + hddSerialNumber + '\'' +
                '}';
    }
}
