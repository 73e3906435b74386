/*
 * Holds bandwidth test results that Gson reads as a list of wrappers. Each wrapper carries one
 * BandwidthTestInfo record with source and destination IPv4 addresses and two integer bandwidth
 * values.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BandWidthTestResult {

    @SerializedName("BandwidthTestInfoList")
    public List<BandwidthTestListBean> bandwidthTestList;

    public static class BandwidthTestListBean {

        @SerializedName("BandwidthTestInfo")
        public BandwidthTestInfoBean bandwidthTestInfo;

        public static class BandwidthTestInfoBean {

            @SerializedName("id")
            public int id;
            /**
             * The JSON keys srcIPV4Address and desIPV4Address land in srcAddr and desAddr;
             * renaming the Java fields is harmless, but changing the key strings breaks the
             * mapping.
             */
            @SerializedName("srcIPV4Address")
            public String srcAddr;
            @SerializedName("desIPV4Address")
            public String desAddr;
            @SerializedName("coverageBandwidth")
            public int coverageBandwidth;
            @SerializedName("minBandwidth")
            public int minBandwidth;

            @Override
            public String toString() {
                // Prints every field for logging.
                return "BandwidthTestInfoBean{" +
                        "id=" + id +
                        ", srcAddr='" + srcAddr + '\'' +
                        ", desAddr='" + desAddr + '\'' +
                        ", coverageBandwidth=" + coverageBandwidth +
                        ", minBandwidth=" + minBandwidth +
                        '}';
            }
        }
    }
}
