/*
 * Models a JSON capability reply that states which DHCP server settings a device accepts, with one
 * group for IPv4 and one for IPv6, and is filled by Gson. Each group holds one small bean per
 * setting. Numeric settings give a range through the keys "@max" and "@min", and choice settings
 * give the allowed values through the key "@opt". Fields without @SerializedName are matched to
 * JSON keys by their own Java names under Gson's default naming, so renaming such a field changes
 * which key it reads. The getters and setters only read and write the public fields, which callers
 * may also use directly.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level object; a field stays null when its group key is missing from the reply, so callers
 * should test both fields before reading limits.
 */
public class IpV4DHCPCap {
    public IpV4DHCPCapBean IpV4DHCPCap;
    /**
     * Matched to the key "IpV6DHCPCap" the same way; the IPv6 group has its own bean types, not
     * those of the IPv4 group.
     */
    public IpV6DHCPCapBean IpV6DHCPCap;

    /**
     * Returns the stored reference, so changes made through the returned bean show up in this
     * object.
     */
    public IpV4DHCPCapBean getIpV4DHCPCap() {
        return IpV4DHCPCap;
    }

    public IpV6DHCPCapBean getIpV6DHCPCap() {
        return IpV6DHCPCap;
    }

    public void setIpV4DHCPCap(IpV4DHCPCapBean ipV4DHCPCap) {
        IpV4DHCPCap = ipV4DHCPCap;
    }

    public void setIpV6DHCPCap(IpV6DHCPCapBean ipV6DHCPCap) {
        IpV6DHCPCap = ipV6DHCPCap;
    }

    /**
     * IPv4 settings: one on/off choice plus six ranges, all kept in int fields.
     */
    public static class IpV4DHCPCapBean {
        public EnabledBean enabled;
        public EndIpV4AddressBean endIpV4Address;
        public LeaseTimeBean leaseTime;
        /**
         * Read from the key "pV4Address"; Gson works on the field, so the capital P in
         * getPV4Address has no effect on mapping.
         */
        public PV4AddressBean pV4Address;
        public PrimaryDNSBean primaryDNS;
        public SecondaryDNSBean secondaryDNS;
        public StartIpV4AddressBean startIpV4Address;

        public EnabledBean getEnabled() {
            return enabled;
        }

        public EndIpV4AddressBean getEndIpV4Address() {
            return endIpV4Address;
        }

        public LeaseTimeBean getLeaseTime() {
            return leaseTime;
        }

        public PV4AddressBean getPV4Address() {
            return pV4Address;
        }

        public PrimaryDNSBean getPrimaryDNS() {
            return primaryDNS;
        }

        public SecondaryDNSBean getSecondaryDNS() {
            return secondaryDNS;
        }

        public StartIpV4AddressBean getStartIpV4Address() {
            return startIpV4Address;
        }

        public void setEnabled(EnabledBean enabled) {
            this.enabled = enabled;
        }

        public void setEndIpV4Address(EndIpV4AddressBean endIpV4Address) {
            this.endIpV4Address = endIpV4Address;
        }

        public void setLeaseTime(LeaseTimeBean leaseTime) {
            this.leaseTime = leaseTime;
        }

        public void setPV4Address(PV4AddressBean pV4Address) {
            this.pV4Address = pV4Address;
        }

        public void setPrimaryDNS(PrimaryDNSBean primaryDNS) {
            this.primaryDNS = primaryDNS;
        }

        public void setSecondaryDNS(SecondaryDNSBean secondaryDNS) {
            this.secondaryDNS = secondaryDNS;
        }

        public void setStartIpV4Address(StartIpV4AddressBean startIpV4Address) {
            this.startIpV4Address = startIpV4Address;
        }

        public static class EnabledBean {
            /**
             * The key starts with "@", which a Java name cannot, hence the annotation; the list
             * holds the accepted boolean values and is null when the key is absent.
             */
            @SerializedName("@opt")
            public List<Boolean> opt;

            public List<Boolean> getOpt() {
                return opt;
            }

            public void setOpt(List<Boolean> opt) {
                this.opt = opt;
            }
        }

        /**
         * Range for the last pool address; max and min are primitives, so a missing key leaves 0,
         * and a reply of 0 looks the same as an absent key.
         */
        public static class EndIpV4AddressBean {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        /**
         * Lease time range; a number in the reply that is beyond int range or has a fraction makes
         * Gson fail the whole parse instead of storing it.
         */
        public static class LeaseTimeBean {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        /**
         * Range for the pV4Address setting, with the same int layout and the same 0 default as the
         * other ranges.
         */
        public static class PV4AddressBean {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        /**
         * Range for the primary DNS setting; min and max are independent fields, and nothing here
         * checks that min <= max.
         */
        public static class PrimaryDNSBean {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        /**
         * Range for the secondary DNS setting, stored like the primary one.
         */
        public static class SecondaryDNSBean {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        /**
         * Range for the first pool address, the counterpart of EndIpV4AddressBean.
         */
        public static class StartIpV4AddressBean {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }
    }

    /**
     * IPv6 settings: two choice lists (enabled, type) and four ranges, two of which use a long
     * maximum.
     */
    public static class IpV6DHCPCapBean {
        /**
         * Same shape as the IPv4 EnabledBean but a separate class, so a value of one type cannot
         * be assigned to the other.
         */
        public EnabledBeanX enabled;
        public FirstLiveTimeBean firstLiveTime;
        public PrimaryDNSBeanX primaryDNS;
        public SecondaryDNSBeanX secondaryDNS;
        public TypeBean type;
        public ValidLiveTimeBean validLiveTime;

        public EnabledBeanX getEnabled() {
            return enabled;
        }

        public FirstLiveTimeBean getFirstLiveTime() {
            return firstLiveTime;
        }

        public PrimaryDNSBeanX getPrimaryDNS() {
            return primaryDNS;
        }

        public SecondaryDNSBeanX getSecondaryDNS() {
            return secondaryDNS;
        }

        public TypeBean getType() {
            return type;
        }

        public ValidLiveTimeBean getValidLiveTime() {
            return validLiveTime;
        }

        public void setEnabled(EnabledBeanX enabled) {
            this.enabled = enabled;
        }

        public void setFirstLiveTime(FirstLiveTimeBean firstLiveTime) {
            this.firstLiveTime = firstLiveTime;
        }

        public void setPrimaryDNS(PrimaryDNSBeanX primaryDNS) {
            this.primaryDNS = primaryDNS;
        }

        public void setSecondaryDNS(SecondaryDNSBeanX secondaryDNS) {
            this.secondaryDNS = secondaryDNS;
        }

        public void setType(TypeBean type) {
            this.type = type;
        }

        public void setValidLiveTime(ValidLiveTimeBean validLiveTime) {
            this.validLiveTime = validLiveTime;
        }

        public static class EnabledBeanX {
            @SerializedName("@opt")
            public List<Boolean> opt;

            public List<Boolean> getOpt() {
                return opt;
            }

            public void setOpt(List<Boolean> opt) {
                this.opt = opt;
            }
        }

        /**
         * max is long while min is int, so a maximum such as 4294967295 fits here, whereas the
         * same number in an int field would make Gson fail the parse.
         */
        public static class FirstLiveTimeBean {
            @SerializedName("@max")
            public long max;
            @SerializedName("@min")
            public int min;

            public long getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(long max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        /**
         * IPv6 primary DNS range, int on both ends, 0 when a key is missing.
         */
        public static class PrimaryDNSBeanX {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        /**
         * IPv6 secondary DNS range, with the same layout as the primary one.
         */
        public static class SecondaryDNSBeanX {
            @SerializedName("@max")
            public int max;
            @SerializedName("@min")
            public int min;

            public int getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }

        public static class TypeBean {
            @SerializedName("@opt")
            public List<String> opt;

            public List<String> getOpt() {
                return opt;
            }

            public void setOpt(List<String> opt) {
                this.opt = opt;
            }
        }

        /**
         * Same long max and int min layout as FirstLiveTimeBean; getMax returns long, so callers
         * that store it in an int lose high values.
         */
        public static class ValidLiveTimeBean {
            @SerializedName("@max")
            public long max;
            @SerializedName("@min")
            public int min;

            public long getMax() {
                return max;
            }

            public int getMin() {
                return min;
            }

            public void setMax(long max) {
                this.max = max;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }
    }
}
