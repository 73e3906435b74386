/*
 * Gson target for one GuestNetworkCfg JSON object that holds the current value of each guest
 * network setting, one field per key. Several Java names are shortened from their JSON keys; for
 * example, guestNetPsw24 reads guestNetworkPassword24. GuestNetworkCap reads the same keys as
 * option lists and min/max pairs.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class GuestNetworkCfg {

    @SerializedName("GuestNetworkCfg")
    public GuestNetworkCfgBean guestNetCfg;


    public static class GuestNetworkCfgBean {
        @SerializedName("enable24")
        public boolean enable24;
        @SerializedName("enable58")
        public boolean enable58;
        @SerializedName("guestNetworkPassword24")
        public String guestNetPsw24;
        @SerializedName("guestNetworkPassword58")
        public String guestNetPsw58;
        @SerializedName("ssid24")
        public String ssid24;
        @SerializedName("ssid58")
        public String ssid58;
        @SerializedName("effectiveDuration")
        public String effectiveDuration;
        @SerializedName("GuestSharingNetworkSpeed")
        public String guestShareNetSpeed;
        /**
         * The one numeric setting; an absent key leaves 0, which cannot be told apart from an
         * explicit zero.
         */
        @SerializedName("speedLimitValue")
        public int speedLimitValue;
        @SerializedName("securityMode")
        public String securityMode;

        /**
         * Strings print inside single quotes while the booleans and the int do not, for example
         * ssid24='x', speedLimitValue=0, and an unset string shows as 'null'.
         */
        @Override
        public String toString() {
            return "GuestNetworkCfgBean{" +
                    "enable24=" + enable24 +
                    ", enable58=" + enable58 +
                    ", guestNetPsw24='" + guestNetPsw24 + '\'' +
                    ", guestNetPsw58='" + guestNetPsw58 + '\'' +
                    ", ssid24='" + ssid24 + '\'' +
                    ", ssid58='" + ssid58 + '\'' +
                    ", effectiveDuration='" + effectiveDuration + '\'' +
                    ", guestShareNetSpeed='" + guestShareNetSpeed + '\'' +
                    ", speedLimitValue=" + speedLimitValue +
                    ", securityMode='" + securityMode + '\'' +
                    '}';
        }
    }
}
