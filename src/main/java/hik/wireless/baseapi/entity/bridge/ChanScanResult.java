/*
 * Holds channel scan results from JSON as a list of wrappers. Each wrapper has one
 * WirelessChanInfo record with a channel, signal, security mode, SSID, MAC, id and rssi.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChanScanResult {

    @SerializedName("WirelessChanInfoList")
    public List<ChanListBean> ChanInfoList;

    public static class ChanListBean {

        @SerializedName("WirelessChanInfo")
        public ChanInfoBean chanInfo;

        public static class ChanInfoBean {

            /**
             * channelNo and signalIntensity arrive as strings while id and rssi are ints, so
             * numeric comparisons need rssi or a parse.
             */
            @SerializedName("channelNo")
            public String channelNo;
            @SerializedName("signalIntensity")
            public String signalIntensity;
            @SerializedName("securityMode")
            public String securityMode;
            @SerializedName("ssid")
            public String ssid;
            @SerializedName("mac")
            public String mac;
            @SerializedName("id")
            public int id;
            @SerializedName("rssi")
            public int rssi;
        }
    }
}
