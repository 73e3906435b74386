/*
 * Maps a Wifispeedup JSON object with Gson to a single enable flag, which stays false when the key
 * is absent.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class SpeedUpCfg {

    /**
     * Wifispeedup : {"enable":true}
     */

    @SerializedName("Wifispeedup")
    public WifispeedupBean Wifispeedup;

    public static class WifispeedupBean {
        /**
         * enable : true
         */

        @SerializedName("enable")
        public boolean enable;
    }
}
