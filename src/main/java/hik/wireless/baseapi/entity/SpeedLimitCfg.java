/*
 * Holds one speed limit entry for a MAC address under a SpeedLimitCfg key. The speeds are floats,
 * which keep whole numbers exact only up to 16777216, so the sample value 1048576 comes through
 * unchanged.
 */
package hik.wireless.baseapi.entity;

public class SpeedLimitCfg {


    /**
     * SpeedLimitCfg : {"macAddress":"01:23:45:67:89:ab","upSpeed":1048576,"downSpeed":1048576}
     */

    public SpeedLimitCfgBean SpeedLimitCfg;

    public static class SpeedLimitCfgBean {
        /**
         * macAddress : 01:23:45:67:89:ab
         * upSpeed : 1048576
         * downSpeed : 1048576
         */

        public String macAddress;
        public float upSpeed;
        public float downSpeed;
    }
}
