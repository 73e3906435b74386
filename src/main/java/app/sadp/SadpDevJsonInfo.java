/*
 * Wraps one discovered device in a bean that Gson serializes under a single JSON key. The
 * constructor fills the bean from a SadpDeviceInfo, copy builds a new bean field by field, and the
 * two toString methods give a log form. Both fill paths assign fields one at a time. A field added
 * to SadpDevBean must be added to each path by hand, or it stays at its Java default.
 */
package app.sadp;

import com.google.gson.annotations.SerializedName;

/**
 * The bean is serialized under the JSON key "SadpDevInfo".
 */
public class SadpDevJsonInfo {
    @SerializedName("SadpDevInfo")
    public SadpDevBean devBean;

    /**
     * Leaves devBean null until it is assigned or until Gson fills it from the SadpDevInfo key.
     */
    public SadpDevJsonInfo() {}

    /**
     * Throws NullPointerException when devBean is null. deviceIdentity and deviceTag are not
     * copied and stay 0 and null in the copy.
     */
    public SadpDevJsonInfo copy() {
        SadpDevJsonInfo copyInfo = new SadpDevJsonInfo();
        // A new bean keeps the copy from sharing the mutable bean with the original. The strings
        // can be shared because String is immutable.
        copyInfo.devBean = new SadpDevBean();

        copyInfo.devBean.deviceDesc = this.devBean.deviceDesc;
        copyInfo.devBean.serialNo = this.devBean.serialNo;
        copyInfo.devBean.ip = this.devBean.ip;
        copyInfo.devBean.port = this.devBean.port;
        copyInfo.devBean.deviceModel = this.devBean.deviceModel;
        copyInfo.devBean.mac = this.devBean.mac;
        copyInfo.devBean.localType = this.devBean.localType;
        copyInfo.devBean.active = this.devBean.active;
        copyInfo.devBean.hasGuestModule = this.devBean.hasGuestModule;
        copyInfo.devBean.hasLedModule = this.devBean.hasLedModule;
        copyInfo.devBean.hasWifiSignalModule = this.devBean.hasWifiSignalModule;
        return copyInfo;
    }

    /**
     * deviceModel is not carried over, and ipV4Address becomes ip.
     */
    public SadpDevJsonInfo(SadpDeviceInfo sadpEntity) {
        devBean = new SadpDevBean();
        devBean.deviceDesc = sadpEntity.getDeviceDesc();
        devBean.serialNo = sadpEntity.getSerialNo();
        // The IPv6 address is not kept anywhere in the bean.
        devBean.ip = sadpEntity.getIpV4Address();
        devBean.port = sadpEntity.getPort();
        devBean.mac = sadpEntity.getMac();
        devBean.localType = sadpEntity.getDeviceLocalType();
        devBean.active = sadpEntity.isActive();
        // For entities built by SadpManager's callback, these three module flags arrive false
        // because that constructor never sets them.
        devBean.hasGuestModule = sadpEntity.hasGuestSetting();
        devBean.hasLedModule = sadpEntity.hasLedSetting();
        devBean.hasWifiSignalModule = sadpEntity.hasWifiSignalSetting();
        // From SadpManager's callback, deviceIdentity is always 1 and deviceTag is the empty
        // string.
        devBean.deviceIdentity = sadpEntity.getDeviceIdentity();
        devBean.deviceTag = sadpEntity.getDeviceTag();
    }

    @Override
    public String toString() {
        // When devBean is null, string concatenation prints "devBean=null" instead of throwing.
        return "SadpDevJsonInfo{" + "devBean=" + devBean +
                '}';
    }

    /**
     * Without SerializedName annotations, these field names are the JSON keys, so renaming a field
     * changes the JSON format.
     */
    public static class SadpDevBean {
        public String deviceDesc;
        public String serialNo;
        public String ip;
        public int port;
        public String mac;
        public boolean active;
        /**
         * For devices SadpManager lists, this is 1, 2, 3 or 5 when searchType is 1, and 100 when
         * it is 2.
         */
        public int localType;
        public String deviceModel;
        public boolean hasGuestModule;
        public boolean hasLedModule;
        public boolean hasWifiSignalModule;
        public int deviceIdentity;
        public String deviceTag;

        /**
         * deviceModel and deviceTag are not printed.
         */
        @Override
        public String toString() {
            // port is printed in quotes like a string, for example port='8000'.
            return "SadpDevBean{" +
                    "desc='" + deviceDesc + '\'' +
                    ", serialNo='" + serialNo + '\'' +
                    ", ip='" + ip + '\'' +
                    ", port='" + port + '\'' +
                    ", mac='" + mac + '\'' +
                    ", isActive=" + active +
                    ", localType=" + localType +
                    ", hasGuestModule=" + hasGuestModule +
                    ", hasLedModule=" + hasLedModule +
                    ", hasWifiSignalModule=" + hasWifiSignalModule +
                    ", deviceIdentity=" + deviceIdentity +
                    '}';
        }
    }
}
