/*
 * Plain data holder for one device found by a local-network SADP search. SadpManager's discovery
 * callback builds one with the eleven-argument constructor for each accepted device and hands the
 * growing list to its listeners.
 */
package app.sadp;

public class SadpDeviceInfo {
    public String deviceDesc;
    /**
     * SadpManager stores 1 to 5 when searchType is 1 and 100 when it is 2. A device left at -1 is
     * never stored.
     */
    public int deviceLocalType;
    public String serialNo;
    /**
     * SadpManager compares this address against each new reply and drops duplicates.
     */
    public String ipV4Address;
    public int port;
    public String mac;
    public String ipV6Address;
    /**
     * True when the SDK's byActivated value prints as "0".
     */
    public boolean active;
    /**
     * No constructor sets these four flags. They stay false unless their setters are called.
     */
    public boolean hasPassword;
    public boolean hasGuestSetting;
    public boolean hasLedSetting;
    /**
     * Set only by the twelve-argument constructor. There is no setter for it.
     */
    public boolean hasWirelessSetting;
    public boolean hasWifiSignalSetting;
    /**
     * Set only by the twelve-argument constructor. The eleven-argument one leaves it null.
     */
    public String deviceModel;
    /**
     * SadpManager always passes 1 here.
     */
    public int deviceIdentity;
    /**
     * SadpManager always passes an empty string here.
     */
    public String deviceTag;

    /**
     * Leaves every String null, every int 0 and every flag false.
     */
    public SadpDeviceInfo() {}

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public int getDeviceIdentity() {
        return deviceIdentity;
    }

    public int getDeviceLocalType() {
        return deviceLocalType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getIpV4Address() {
        return ipV4Address;
    }

    public String getMac() {
        return mac;
    }

    public int getPort() {
        return port;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasGuestSetting() {
        return hasGuestSetting;
    }

    public boolean hasLedSetting() {
        return hasLedSetting;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public boolean hasWifiSignalSetting() {
        return hasWifiSignalSetting;
    }

    public boolean hasWirelessSetting() {
        return hasWirelessSetting;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    public void setDeviceIdentity(int deviceIdentity) {
        this.deviceIdentity = deviceIdentity;
    }

    public void setDeviceLocalType(int deviceLocalType) {
        this.deviceLocalType = deviceLocalType;
    }

    /**
     * Stores the flag read by hasGuestSetting().
     */
    public void setGuestSetting(boolean guestSetting) {
        hasGuestSetting = guestSetting;
    }

    public void setLedSetting(boolean hasLedSetting) {
        this.hasLedSetting = hasLedSetting;
    }

    /**
     * Stores only a flag that says whether a password is set, not the password itself.
     */
    public void setPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setWifiSignalSetting(boolean hasWifiSignalSetting) {
        this.hasWifiSignalSetting = hasWifiSignalSetting;
    }

    public void setIpV4Address(String ipV4Address) {
        this.ipV4Address = ipV4Address;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Debug text only. It leaves out deviceModel, deviceTag and hasWirelessSetting, so those
     * cannot be checked from log output.
     */
    @Override
    public String toString() {
        return "SADPInfoEntity{" +
                "mDeviceDesc='" + deviceDesc + '\'' +
                ", mDeviceLocalType=" + deviceLocalType +
                ", mSerialNo='" + serialNo + '\'' +
                ", mIpV4Address='" + ipV4Address + '\'' +
                ", mPort='" + port + '\'' +
                ", mMac='" + mac + '\'' +
                ", mIpV6Address='" + ipV6Address + '\'' +
                ", mIsActive=" + active +
                ", mDeviceLocalType=" + deviceLocalType +
                ", mHasPsd=" + hasPassword +
                ", mHasGuestSetting=" + hasGuestSetting +
                ", mHasLedSetting=" + hasLedSetting +
                ", mHasWifiSignalSetting=" + hasWifiSignalSetting +
                ", mDeviceIdentity=" + deviceIdentity +
                '}';
    }

    /**
     * Apart from hasWirelessSetting, every has* flag stays false with this constructor.
     */
    public SadpDeviceInfo(String deviceDesc, String deviceModel, String serialNo, String ipV4Address, int port, String mac, String ipV6Address, boolean active, int deviceLocalType, boolean hasWirelessSetting, int deviceIdentity, String deviceTag) {
        this.deviceDesc = deviceDesc;
        this.deviceModel = deviceModel;
        this.serialNo = serialNo;
        this.ipV4Address = ipV4Address;
        this.port = port;
        this.mac = mac;
        this.ipV6Address = ipV6Address;
        this.active = active;
        this.deviceLocalType = deviceLocalType;
        this.hasWirelessSetting = hasWirelessSetting;
        this.deviceIdentity = deviceIdentity;
        this.deviceTag = deviceTag;
    }

    /**
     * Used by SadpManager's search callback. deviceModel stays null and all has* flags stay false.
     */
    public SadpDeviceInfo(String deviceDesc, int devType, String serialNo, String ipV4Address, int port, String mac, String ipV6Address, boolean active, int deviceLocalType, int deviceIdentity, String deviceTag) {
        this.deviceDesc = deviceDesc;
        this.serialNo = serialNo;
        this.ipV4Address = ipV4Address;
        this.port = port;
        this.mac = mac;
        this.ipV6Address = ipV6Address;
        this.active = active;
        this.deviceLocalType = deviceLocalType;
        this.deviceIdentity = deviceIdentity;
        this.deviceTag = deviceTag;
    }
}
