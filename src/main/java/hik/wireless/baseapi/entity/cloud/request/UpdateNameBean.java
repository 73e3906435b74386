/*
 * Pairs the serial of the device to rename with its new name, both set by the constructor.
 */
package hik.wireless.baseapi.entity.cloud.request;

/**
 * Body of the device rename.
 */
public class UpdateNameBean {
    public String deviceSerial;
    public String deviceName;

    public UpdateNameBean(String deviceSerial, String deviceName) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
    }
}
