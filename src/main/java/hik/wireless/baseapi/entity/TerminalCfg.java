/*
 * Holds a device name and MAC under a DeviceInfoCfg key; there are no annotations, so the field
 * names serve as the JSON keys.
 */
package hik.wireless.baseapi.entity;

public class TerminalCfg {

    /**
     * DeviceInfoCfg : {"deviceName":"ipad","deviceMac":""}
     */

    public DeviceInfoCfgBean DeviceInfoCfg;

    public static class DeviceInfoCfgBean {
        /**
         * deviceName : ipad
         * deviceMac :
         */

        public String deviceName;
        public String deviceMac;
    }
}
