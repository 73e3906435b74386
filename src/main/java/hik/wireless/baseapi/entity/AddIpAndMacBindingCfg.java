/*
 * Holds the MAC address, IPv4 address and terminal name of one binding entry. The fields are
 * public, so the getters and setters are optional accessors and add no checks or conversion.
 */
package hik.wireless.baseapi.entity;

public class AddIpAndMacBindingCfg {
    public String macAddress;
    public String ipV4Address;
    public String terminalName;

    public String getIpV4Address() {
        return ipV4Address;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setIpV4Address(String ipV4Address) {
        this.ipV4Address = ipV4Address;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }
}
