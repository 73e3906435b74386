/*
 * Holds a single AP MAC address, exposed both as a public field and through accessors.
 */
package hik.wireless.baseapi.entity.acap;

public class APHealthScoreCfg {

    public String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
