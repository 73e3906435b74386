/*
 * Wraps one operationType string under a BandwidthTest key for Gson to serialize or parse.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

public class BandwidthTestCfg {

    @SerializedName("BandwidthTest")
    public BandwidthTestBean bandwidthTest;

    public static class BandwidthTestBean {

        @SerializedName("operationType")
        public String operationType;
    }
}
