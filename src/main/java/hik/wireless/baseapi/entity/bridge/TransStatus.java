/*
 * Describes one transmission link of an access point in point-to-point bridge mode, parsed by
 * Simple XML from a Transmission element. Because strict is false, child elements with no matching
 * field are skipped. Every field is optional, so a missing element leaves a number at 0 and a
 * string at null. toString lists every field on one line.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 工作模式为点对点桥接的AP设备传出信息
 */
@Root(name = "Transmission", strict = false)
public class TransStatus {
    /*AP id*/
    @Element(name = "id", required = false)
    public int id;
    /*设备mac地址*/
    @Element(name = "MAC", required = false)
    public String mac;
    /*设备ip地址*/
    @Element(name = "ipAddress", required = false)
    public String ipAddress;

    /**
     * The signalIntensity field below binds to the element spelled singnalIntensity; the
     * annotation string decides the binding, not the field name, so the string must match the
     * element name exactly.
     */
    @Element(name = "transmitPower", required = false)
    public int transmitPower;
    /*信号强度  */
    @Element(name = "singnalIntensity", required = false)
    public int signalIntensity;
    /**
     * noise and the float rate and distance fields that follow are kept as parsed; an absent
     * element leaves 0, which reads the same as a real zero.
     */
    @Element(name = "noise", required = false)
    public int noise;
    /*发送速率*/
    @Element(name = "sendRate", required = false)
    public float sendRate;
    /*接收速率*/
    @Element(name = "receptionRate", required = false)
    public float receptionRate ;
    /*实时发送速率*/
    @Element(name = "realTimeSendRate", required = false)
    public float realTimeSendRate;
    /*实时接收速率*/
    @Element(name = "realTimeRecvRate", required = false)
    public float realTimeRecvRate;
    /*传输距离*/
    @Element(name = "distance", required = false)
    public float distance;
    /*链接保持时间*/
    @Element(name = "linkHoldTime", required = false)
    public int linkHoldTime ;

    /**
     * mac and ipAddress are wrapped in single quotes, so a missing value prints as 'null' rather
     * than as an empty string.
     */
    @Override
    public String toString() {
        // For example, a link with id 1 and no MAC element starts its text as TransStatus{id=1,
        // mac='null', ...
        return "TransStatus{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", transmitPower=" + transmitPower +
                ", signalIntensity=" + signalIntensity +
                ", noise=" + noise +
                ", sendRate=" + sendRate +
                ", receptionRate=" + receptionRate +
                ", realTimeSendRate=" + realTimeSendRate +
                ", realTimeRecvRate=" + realTimeRecvRate +
                ", distance=" + distance +
                ", linkHoldTime=" + linkHoldTime +
                '}';
    }
}
