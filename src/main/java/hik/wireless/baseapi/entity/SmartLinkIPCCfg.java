/*
 * Holds a OneClickConnection JSON object for Gson. The smartLinkCfg and linkList fields take their
 * keys from @SerializedName, so the Java names differ from the JSON keys. Each ConnectionInfoBean
 * keeps its two ints as sent, and its toString prints them.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmartLinkIPCCfg {


    /**
     * OneClickConnection : {"ConnectionInfo":[]}
     */

    @SerializedName("OneClickConnection")
    public OneClickConnectionBean smartLinkCfg;

    public static class OneClickConnectionBean {
        /**
         * ConnectionInfo : [{"freqBandFlag":0,"ssidIndex":1}]
         */

        @SerializedName("ConnectionInfo")
        public List<ConnectionInfoBean> linkList;

        public static class ConnectionInfoBean {
            /**
             * freqBandFlag : 0
             * ssidIndex : 1
             */

            @SerializedName("freqBandFlag")
            public int freqBandFlag;
            @SerializedName("ssidIndex")
            public int ssidIndex;

            @Override
            public String toString() {
                return "ConnectionInfoBean{" +
                        "freqBandFlag=" + freqBandFlag +
                        ", ssidIndex=" + ssidIndex +
                        '}';
            }
        }
    }
}
