/*
 * Maps a SmartQoSCfg JSON object with Gson: an enable flag with up and down rates, plus fields for
 * a second pair of rates.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class SmartQosParaCfg {


    /**
     * SmartQoSCfg : {"enable":false,"upRate":2048,"downRate":2048}
     */

    @SerializedName("SmartQoSCfg")
    public SmartQoSCfgBean smartQoSCfg;

    public static class SmartQoSCfgBean {
        /**
         * enable : false
         * upRate : 2048
         * downRate : 2048
         */

        @SerializedName("enable")
        public boolean enable;
        @SerializedName("upRate")
        public int upRate;
        @SerializedName("downRate")
        public int downRate;

        //是否是双wan
        public boolean isDoubleWan = false;

        public int upRate2;
        public int downRate2;
    }
}
