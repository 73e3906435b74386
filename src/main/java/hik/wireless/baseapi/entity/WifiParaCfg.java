/*
 * Gson model of the Wi-Fi settings, with one BssParaCfgBean per SSID. Each bean has a nested
 * security block that may hold WPA-PSK, WEP or WPA-RADIUS settings. Besides the empty constructor,
 * a second constructor converts a WiFiBasic object: it walks the wifi_detail entries in order and
 * builds one bean per entry, so the list keeps their order and count.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;
import com.hikvision.router.network.net.bean.router.WiFiBasic;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 说明 WIFI V2 配置
 * </pre>
 */
public class WifiParaCfg {

    /**
     * 构造当前对象
     */
    public WifiParaCfg() {

    }

    /**
     * 将WiFiBasic对象装换为WifiParaCfg对象
     */
    public WifiParaCfg(WiFiBasic wiFiBasic) {
        // The list is created only here; the no-argument constructor leaves BssParaCfg null until
        // Gson or a caller fills it.
        this.BssParaCfg = new ArrayList<>();

        // wiFiBasic and its wifi_detail list must be non-null or the loop throws; an empty list
        // gives an empty BssParaCfg.
        for (WiFiBasic.WiFiDetail detail : wiFiBasic.wifi_detail) {
            // Fields not set below keep their defaults: id and maxClientNum are 0, mac and
            // wirelessNetworkMode are null, and the isolation and doubleBandBlend switches are
            // false.
            BssParaCfgBean wiFiDetail = new BssParaCfgBean();
            // Only the value 1 turns the switch on; 0, 2 or any other value gives false. The same
            // rule sets hideSsid from ssid_hide.
            wiFiDetail.ssidSwitch = detail.enable == 1;
            wiFiDetail.ssid = detail.ssid;
            wiFiDetail.hideSsid = detail.ssid_hide == 1;
            // The band flag and the security mode are copied unchanged, with no mapping between
            // the two models.
            wiFiDetail.freqBandFlag = detail.type;
            wiFiDetail.wirelessSecurity = new BssParaCfgBean.WirelessSecurityBean();
            wiFiDetail.wirelessSecurity.securityMode = detail.sec;
            wiFiDetail.wirelessSecurity.WEP = new BssParaCfgBean.WirelessSecurityBean.WEPBean();
            // Stores passwd as the WEP key and its length as wepKeyLength in one step; a passwd of
            // 12345678 gives wepKeyLength 8, and passwd must be non-null. The password always goes
            // into the WEP block whatever securityMode holds, and WPAPSK and WPARADIUS stay null.
            wiFiDetail.wirelessSecurity.WEP.wepKeyLength = (wiFiDetail.wirelessSecurity.WEP.wepKey = detail.passwd).length();

            this.BssParaCfg.add(wiFiDetail);
        }
    }

    public List<BssParaCfgBean> BssParaCfg;

    public static class BssParaCfgBean {
        /**
         * id : 1
         * ssidSwitch : true
         * maxClientNum : 50
         * doubleBandBlend : true
         * wirelessNetworkMode : 11bgn
         * hideSsid : false
         * freqBandFlag : 0
         * ssidIsolationSwitch : false
         * wirelessSecurity : {"securityMode":"WPA/WPA2-PSK","WPA-PSK":{"algorithmType":"TKIP/AES","sharedKey":"12345678","sharedKeyType":"pass","sharedKeyLength":8}}
         * clientIsolationSwitch : false
         */

        @SerializedName("id")
        public int id;
        @SerializedName("ssidSwitch")
        public boolean ssidSwitch;
        @SerializedName("maxClientNum")
        public int maxClientNum;
        @SerializedName("ssid")
        public String ssid;
        @SerializedName("mac")
        public String mac;
        @SerializedName("doubleBandBlend")
        public boolean doubleBandBlend;
        @SerializedName("wirelessNetworkMode")
        public String wirelessNetworkMode;
        @SerializedName("hideSsid")
        public boolean hideSsid;
        @SerializedName("freqBandFlag")
        public int freqBandFlag;
        @SerializedName("ssidIsolationSwitch")
        public boolean ssidIsolationSwitch;
        @SerializedName("wirelessSecurity")
        public WirelessSecurityBean wirelessSecurity;
        @SerializedName("clientIsolationSwitch")
        public boolean clientIsolationSwitch;

        public static class WirelessSecurityBean {
            /**
             * securityMode : WPA/WPA2-PSK
             * WPA-PSK : {"algorithmType":"TKIP/AES","sharedKey":"12345678","sharedKeyType":"pass","sharedKeyLength":8}
             */

            @SerializedName("securityMode")
            public String securityMode;
            /**
             * WPA-PSK and WPA-RADIUS contain hyphens, which Java names cannot, so these
             * annotations are what bind those keys.
             */
            @SerializedName("WPA-PSK")
            public WPAPSKBean WPAPSK;
            @SerializedName("WEP")
            public WEPBean WEP;
            @SerializedName("WPA-RADIUS")
            public WPARADIUSBean WPARADIUS;

            public static class WPARADIUSBean {
                @SerializedName("radiusServerIp")
                public String radiusServerIp;
                /**
                 * The RADIUS port is kept as text, while radiusKeyLength is an int.
                 */
                @SerializedName("radiusServerPort")
                public String radiusServerPort;
                @SerializedName("radiusKey")
                public String radiusKey;
                @SerializedName("radiusKeyLength")
                public int radiusKeyLength;
            }

            public static class WEPBean {
                /**
                 * 只处理密码，key 默认是 ascii 类型。
                 */
                @SerializedName("authenticationType")
                public String authenticationType = "Open";
                /**
                 * Open authentication and key index 1 are also preset, so the WiFiBasic conversion
                 * only needs to set the key and its length.
                 */
                @SerializedName("defaultKeyIndex")
                public int defaultKeyIndex = 1;
                @SerializedName("keyType")
                public String keyType = "ascii";
                @SerializedName("wepKey")
                public String wepKey;
                @SerializedName("wepKeyLength")
                public int wepKeyLength;
            }

            public static class WPAPSKBean {
                /**
                 * algorithmType : TKIP/AES
                 * sharedKey : 12345678
                 * sharedKeyType : pass
                 * sharedKeyLength : 8
                 */

                @SerializedName("algorithmType")
                public String algorithmType;
                @SerializedName("sharedKey")
                public String sharedKey;
                @SerializedName("sharedKeyType")
                public String sharedKeyType;
                @SerializedName("sharedKeyLength")
                public int sharedKeyLength;
            }
        }
    }
}
