/*
 * Holds a Gson-mapped list of WAN port rate samples, each wrapping one WanPortRate object with a
 * timestamp and uplink and downlink rates.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WanRateList {

    @SerializedName("WanPortRateList")
    public List<WanPortRateListBean> rateList;

    public static class WanPortRateListBean {

        @SerializedName("WanPortRate")
        public WanPortRateBean wanRate;

        public static class WanPortRateBean {

            @SerializedName("timestamp")
            public int timestamp;
            /**
             * The key's mixed casing must match the JSON exactly, because Gson compares keys
             * case-sensitively.
             */
            @SerializedName("uPlinkCommunicationRate")
            public float upLinkRate;
            @SerializedName("downlinkCommunicationRate")
            public float downLinkRate;

        }
    }
}
