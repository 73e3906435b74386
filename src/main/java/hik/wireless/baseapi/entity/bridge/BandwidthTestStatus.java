/*
 * Holds bandwidth test progress from JSON: a scanType string and an integer percent, which stays 0
 * when its key is missing.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

public class BandwidthTestStatus {

    @SerializedName("BandwidthTestStatus")
    public BandwidthTestStatusBean bandwidthTestStatus;

    public static class BandwidthTestStatusBean {

        @SerializedName("scanType")
        public String scanType;
        @SerializedName("percent")
        public int percent;
    }
}
