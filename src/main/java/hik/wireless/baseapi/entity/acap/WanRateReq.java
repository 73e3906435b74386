package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

/**
 * Name:WanRateReq
 * Description:Access AP The WAN port of the device rate
 */
public class WanRateReq {

    @SerializedName("WanPortRateSearchCond")
    public WanPortRateSearchCondBean wanReqCfg;

    public static class WanPortRateSearchCondBean {

        /**
         * portID is a primitive, so it is still sent as 0 when never set.
         */
        @SerializedName("portID")
        public int portID;

    }
}
