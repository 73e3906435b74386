/*
 * Holds DHCP server settings split into an IPv4 block and an IPv6 block, each a plain bean with
 * public fields and accessors. Neither block is created by default, so both stay null until set,
 * and callers must null-check them before reading nested values.
 */
package hik.wireless.baseapi.entity;

public class DHCPServerParamCfg {

    public IpV4DHCPBean IpV4DHCP;
    public IpV6DHCPBean IpV6DHCP;

    public IpV4DHCPBean getIpV4DHCP() {
        return IpV4DHCP;
    }

    public IpV6DHCPBean getIpV6DHCP() {
        return IpV6DHCP;
    }

    public void setIpV4DHCP(IpV4DHCPBean IpV4DHCP) {
        this.IpV4DHCP = IpV4DHCP;
    }

    public void setIpV6DHCP(IpV6DHCPBean IpV6DHCP) {
        this.IpV6DHCP = IpV6DHCP;
    }

    /**
     * IPv4 settings. Address strings are kept with no format or ordering check, so a start address
     * that comes after the end address is stored unchanged.
     */
    public static class IpV4DHCPBean {

        /**
         * Defaults to false, so a freshly built bean reports isEnabled() as false until
         * setEnabled(true) is called.
         */
        public boolean enabled;
        public String startIpV4Address;
        public String endIpV4Address;
        public String ipV4Address;
        /**
         * Plain int with no unit or range check; 0 is both the default and a value that can be
         * stored.
         */
        public int leaseTime;
        public String primaryDNS;
        public String secondaryDNS;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getStartIpV4Address() {
            return startIpV4Address;
        }

        public void setStartIpV4Address(String startIpV4Address) {
            this.startIpV4Address = startIpV4Address;
        }

        public String getEndIpV4Address() {
            return endIpV4Address;
        }

        public void setEndIpV4Address(String endIpV4Address) {
            this.endIpV4Address = endIpV4Address;
        }

        public String getIpV4Address() {
            return ipV4Address;
        }

        /**
         * The parameter name differs from the field, but the value is assigned to ipV4Address.
         */
        public void setIpV4Address(String pV4Address) {
            this.ipV4Address = pV4Address;
        }

        public int getLeaseTime() {
            return leaseTime;
        }

        public void setLeaseTime(int leaseTime) {
            this.leaseTime = leaseTime;
        }

        public String getPrimaryDNS() {
            return primaryDNS;
        }

        public void setPrimaryDNS(String primaryDNS) {
            this.primaryDNS = primaryDNS;
        }

        public String getSecondaryDNS() {
            return secondaryDNS;
        }

        public void setSecondaryDNS(String secondaryDNS) {
            this.secondaryDNS = secondaryDNS;
        }

        /**
         * Lists all seven fields. String fields are quoted even when null, so a new bean prints
         * startIpV4Address='null', and ipV4Address appears under the label pV4Address.
         */
        @Override
        public String toString() {
            return "IpV4DHCPBean{" +
                    "enabled=" + enabled +
                    ", startIpV4Address='" + startIpV4Address + '\'' +
                    ", endIpV4Address='" + endIpV4Address + '\'' +
                    ", pV4Address='" + ipV4Address + '\'' +
                    ", leaseTime=" + leaseTime +
                    ", primaryDNS='" + primaryDNS + '\'' +
                    ", secondaryDNS='" + secondaryDNS + '\'' +
                    '}';
        }
    }

    /**
     * IPv6 settings: a flag, a type string, two int lifetimes and two DNS strings. Unlike
     * IpV4DHCPBean it has no toString, so printing it shows only the class name and hash code.
     */
    public static class IpV6DHCPBean {

        public boolean enabled;
        public String type;
        /**
         * firstLiveTime and validLiveTime are independent ints, and nothing here requires one not
         * to exceed the other.
         */
        public int firstLiveTime;
        public int validLiveTime;
        public String primaryDNS;
        public String secondaryDNS;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }


        public int getFirstLiveTime() {
            return firstLiveTime;
        }

        public void setFirstLiveTime(int firstLiveTime) {
            this.firstLiveTime = firstLiveTime;
        }

        public int getValidLiveTime() {
            return validLiveTime;
        }

        public void setValidLiveTime(int validLiveTime) {
            this.validLiveTime = validLiveTime;
        }

        public String getPrimaryDNS() {
            return primaryDNS;
        }

        public void setPrimaryDNS(String primaryDNS) {
            this.primaryDNS = primaryDNS;
        }

        public String getSecondaryDNS() {
            return secondaryDNS;
        }

        public void setSecondaryDNS(String secondaryDNS) {
            this.secondaryDNS = secondaryDNS;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
