/*
 * Gson model of NAT mode info under the key "NATModeInfo": a mode string and wired and wireless
 * queue counts.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class NATMode {
    @SerializedName("NATModeInfo")
    public NATModeInfoBean natModeInfo;

    public static class NATModeInfoBean {
        @SerializedName("mode")
        public String mode;
        @SerializedName("wirelessQueuesNum")
        public int wirelessQueuesNum;
        @SerializedName("wiredQueuesNum")
        public int wiredQueuesNum;

        /**
         * Prints wiredQueuesNum before wirelessQueuesNum, the reverse of field order, e.g.
         * NATModeInfoBean{mode='x', wiredQueuesNum=2, wirelessQueuesNum=4}.
         */
        @Override
        public String toString() {
            return "NATModeInfoBean{" +
                    "mode='" + mode + '\'' +
                    ", wiredQueuesNum=" + wiredQueuesNum +
                    ", wirelessQueuesNum=" + wirelessQueuesNum +
                    '}';
        }
    }
}
