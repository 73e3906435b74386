/*
 * Holds the DHCP server settings that Gson reads from or writes to JSON. The outer object carries
 * one DHCPServerParam object. Its nested beans each pair an IPv4 and an IPv6 value for the start
 * and stop addresses, the mask, the gateway and the two DNS servers. Each Java field is bound by
 * its @SerializedName key, so the key strings, not the field names, must match the JSON.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

/**
 * Name:DhcpParaCfg
 * Description:Access AP设备dhcp服务参数
 */
public class DhcpParaCfg {

    /**
     * Stays null when the JSON has no DHCPServerParam key, so readers must check it before use.
     */
    @SerializedName("DHCPServerParam")
    public DHCPServerParamBean dhcpServerCfg;

    public static class DHCPServerParamBean {

        @SerializedName("enabled")
        public boolean enabled;
        /**
         * ipVersion is kept as a plain string, and nothing here checks it against which of the
         * paired v4 or v6 fields are filled.
         */
        @SerializedName("ipVersion")
        public String ipVersion;
        @SerializedName("StartIPAddress")
        public StartIPAddressBean startIPAddress;
        @SerializedName("StopIPAddress")
        public StopIPAddressBean stopIPAddress;
        @SerializedName("GatewaySubMask")
        public GatewaySubMaskBean gatewaySubMask;
        /**
         * holdTime is a string, so any unit or numeric range is left to whatever builds or reads
         * it.
         */
        @SerializedName("holdTime")
        public String holdTime;
        @SerializedName("NetGateway")
        public NetGatewayBean netGateway;
        @SerializedName("PrimaryDNS")
        public PrimaryDNSBean primaryDNS;
        @SerializedName("SecondaryDNS")
        public SecondaryDNSBean secondaryDNS;

        public static class StartIPAddressBean {
            @SerializedName("ipV4Address")
            public String ipV4Address;
            @SerializedName("ipV6Address")
            public String ipV6Address;
        }

        public static class StopIPAddressBean {
            @SerializedName("ipV4Address")
            public String ipV4Address;
            @SerializedName("ipV6Address")
            public String ipV6Address;
        }

        public static class GatewaySubMaskBean {
            @SerializedName("ipV4SubMask")
            public String ipV4SubMask;
            @SerializedName("ipV6SubMask")
            public String ipV6SubMask;
        }

        public static class NetGatewayBean {
            @SerializedName("ipV4Address")
            public String ipV4Address;
            @SerializedName("ipV6Address")
            public String ipV6Address;
        }

        public static class PrimaryDNSBean {
            @SerializedName("ipV4Address")
            public String ipV4Address;
            @SerializedName("ipV6Address")
            public String ipV6Address;
        }

        public static class SecondaryDNSBean {
            @SerializedName("ipV4Address")
            public String ipV4Address;
            @SerializedName("ipV6Address")
            public String ipV6Address;
        }

    }
}
