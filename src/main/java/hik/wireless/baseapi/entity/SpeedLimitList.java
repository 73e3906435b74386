/*
 * Maps a SpeedLimitList JSON array with Gson, where each element wraps one SpeedLimitCfgBean
 * holding a MAC address and up and down speeds as floats. Each level overrides toString, and the
 * outer one prints the list, so a single call logs the whole tree.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeedLimitList {

    @SerializedName("SpeedLimitList")
    public List<SpeedLimitListBean> speedLimitList;

    /**
     * A null list prints as "SpeedLimitList{null}". One entry with speeds of 128 prints
     * "SpeedLimitList{[SpeedLimitListBean{SpeedLimitCfgBean{macAddress='…', upSpeed=128.0,
     * downSpeed=128.0}}]}", because concatenating a float adds ".0".
     */
    @Override
    public String toString() {
        return "SpeedLimitList{" +
                speedLimitList +
                '}';
    }

    public static class SpeedLimitListBean {

        /**
         * SpeedLimitCfg : {"macAddress":"01:b5:89:f7:48:87","upSpeed":128,"downSpeed":128}
         */

        @SerializedName("SpeedLimitCfg")
        public SpeedLimitCfgBean speedLimitCfg;

        @Override
        public String toString() {
            return "SpeedLimitListBean{" +
                    speedLimitCfg +
                    '}';
        }

        public static class SpeedLimitCfgBean {
            /**
             * macAddress : 01:b5:89:f7:48:87
             * upSpeed : 128
             * downSpeed : 128
             */

            @SerializedName("macAddress")
            public String macAddress;
            @SerializedName("upSpeed")
            public float upSpeed;
            @SerializedName("downSpeed")
            public float downSpeed;

            @Override
            public String toString() {
                return "SpeedLimitCfgBean{" +
                        "macAddress='" + macAddress + '\'' +
                        ", upSpeed=" + upSpeed +
                        ", downSpeed=" + downSpeed +
                        '}';
            }
        }
    }
}
