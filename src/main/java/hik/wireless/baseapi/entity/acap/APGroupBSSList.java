/*
 * Models the BSS settings of several AP groups as an outer list of groups. Each group carries its
 * name and a list of BSS entries, and each BSS entry holds SSID switches, limits and a
 * WirelessSecurityBean. The security bean keeps three credential blocks side by side, and Gson's
 * SerializedName binds two of them to hyphenated keys. Every getter returns the stored reference
 * itself and every setter replaces it, so changing a list obtained from a getter also changes this
 * object.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APGroupBSSList {

    /**
     * The field has the same name as the class, which Java allows. It stays null until set, so
     * callers must check it before iterating.
     */
    public List<APGroupBSSListBean> APGroupBSSList;

    public List<APGroupBSSListBean> getAPGroupBSSList() {
        return APGroupBSSList;
    }

    public void setAPGroupBSSList(List<APGroupBSSListBean> APGroupBSSList) {
        this.APGroupBSSList = APGroupBSSList;
    }

    public static class APGroupBSSListBean {

        /**
         * Names the group that the following BSS list belongs to; nothing in this class checks
         * that the name is unique or non-empty.
         */
        public String APGroupName;
        /**
         * Null when absent, so to a caller an empty list and a missing list are different states.
         */
        public List<BssParaCfgBean> BssParaCfg;

        public String getAPGroupName() {
            return APGroupName;
        }

        public List<BssParaCfgBean> getBssParaCfg() {
            return BssParaCfg;
        }

        public void setAPGroupName(String APGroupName) {
            this.APGroupName = APGroupName;
        }

        public void setBssParaCfg(List<BssParaCfgBean> BssParaCfg) {
            this.BssParaCfg = BssParaCfg;
        }

        public static class BssParaCfgBean {

            /**
             * A primitive int, so an entry that never received an id reads as 0 and cannot be told
             * apart from a real id of 0.
             */
            public int id;
            public String ssid;
            /**
             * Also a primitive int; this class enforces no range for VLAN numbers.
             */
            public int vlanId;
            /**
             * These four boolean switches default to false. A BSS built without them therefore
             * reads as switched off, not isolated and not hidden.
             */
            public boolean ssidSwitch;
            public boolean ssidIsolationSwitch;
            public boolean clientIsolationSwitch;
            public boolean hideSsid;
            /**
             * Held as text with no format check; case and separators stay exactly as supplied.
             */
            public String mac;
            /**
             * Stays 0 when unset; this class gives 0 no special meaning.
             */
            public int maxClientNum;
            /**
             * A raw integer flag with no constants or checks here, so the value passes through
             * exactly as received or set.
             */
            public int freqBandFlag;
            public boolean doubleBandBlend;
            /**
             * The network mode and the profile are both free-form strings passed through
             * unchanged.
             */
            public String wirelessNetworkMode;
            public String ssidProfile;
            /**
             * Null unless it was set or present in the input, so code that reads securityMode must
             * check this reference first.
             */
            public WirelessSecurityBean wirelessSecurity;

            public int getId() {
                return id;
            }

            public String getSsid() {
                return ssid;
            }

            public int getVlanId() {
                return vlanId;
            }

            public boolean isSsidSwitch() {
                return ssidSwitch;
            }

            public boolean isSsidIsolationSwitch() {
                return ssidIsolationSwitch;
            }

            public boolean isClientIsolationSwitch() {
                return clientIsolationSwitch;
            }

            public boolean isHideSsid() {
                return hideSsid;
            }

            public String getMac() {
                return mac;
            }

            public int getMaxClientNum() {
                return maxClientNum;
            }

            public int getFreqBandFlag() {
                return freqBandFlag;
            }

            public boolean isDoubleBandBlend() {
                return doubleBandBlend;
            }

            public String getWirelessNetworkMode() {
                return wirelessNetworkMode;
            }

            public String getSsidProfile() {
                return ssidProfile;
            }

            public WirelessSecurityBean getWirelessSecurity() {
                return wirelessSecurity;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSsid(String ssid) {
                this.ssid = ssid;
            }

            public void setVlanId(int vlanId) {
                this.vlanId = vlanId;
            }

            public void setSsidSwitch(boolean ssidSwitch) {
                this.ssidSwitch = ssidSwitch;
            }

            public void setSsidIsolationSwitch(boolean ssidIsolationSwitch) {
                this.ssidIsolationSwitch = ssidIsolationSwitch;
            }

            public void setClientIsolationSwitch(boolean clientIsolationSwitch) {
                this.clientIsolationSwitch = clientIsolationSwitch;
            }

            public void setHideSsid(boolean hideSsid) {
                this.hideSsid = hideSsid;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public void setMaxClientNum(int maxClientNum) {
                this.maxClientNum = maxClientNum;
            }

            public void setFreqBandFlag(int freqBandFlag) {
                this.freqBandFlag = freqBandFlag;
            }

            public void setDoubleBandBlend(boolean doubleBandBlend) {
                this.doubleBandBlend = doubleBandBlend;
            }

            public void setWirelessNetworkMode(String wirelessNetworkMode) {
                this.wirelessNetworkMode = wirelessNetworkMode;
            }

            public void setSsidProfile(String ssidProfile) {
                this.ssidProfile = ssidProfile;
            }

            public void setWirelessSecurity(WirelessSecurityBean wirelessSecurity) {
                this.wirelessSecurity = wirelessSecurity;
            }

            /**
             * Groups the three credential blocks. Nothing here ties securityMode to which block is
             * filled, so WPARADIUS, WPAPSK and WEP may each be null, and several may be filled at
             * once.
             */
            public static class WirelessSecurityBean {

                public String securityMode;

                /**
                 * A Java identifier cannot contain a hyphen, so SerializedName binds this field to
                 * the key WPA-RADIUS. Renaming the field leaves the key unchanged; removing the
                 * annotation would make Gson, under its default naming, look for the field name
                 * instead.
                 */
                @SerializedName("WPA-RADIUS")
                public WPARADIUSBean WPARADIUS;
                /**
                 * Same binding, here to the key WPA-PSK.
                 */
                @SerializedName("WPA-PSK")
                public WPAPSKBean WPAPSK;
                /**
                 * Has no annotation, so under Gson's default naming its key is the field name
                 * itself, WEP.
                 */
                public WEPBean WEP;

                public String getSecurityMode() {
                    return securityMode;
                }

                public WPARADIUSBean getWPARADIUS() {
                    return WPARADIUS;
                }

                public WPAPSKBean getWPAPSK() {
                    return WPAPSK;
                }

                public WEPBean getWEP() {
                    return WEP;
                }

                public void setSecurityMode(String securityMode) {
                    this.securityMode = securityMode;
                }

                /**
                 * The parameter has the same name as the nested type WPARADIUSBean; inside this
                 * method, that name used as a value refers to the parameter.
                 */
                public void setWPARADIUS(WPARADIUSBean WPARADIUSBean) {
                    this.WPARADIUS = WPARADIUSBean;
                }

                public void setWPAPSK(WPAPSKBean WPAPSK) {
                    this.WPAPSK = WPAPSK;
                }

                public void setWEP(WEPBean WEP) {
                    this.WEP = WEP;
                }

                /**
                 * Holds a server address, two port strings and two key and length pairs. The ports
                 * are strings, so any numeric check is left to the caller.
                 */
                public static class WPARADIUSBean {
                    public String radiusServerIp;
                    public String radiusServerPort;
                    public String radiusKey;
                    /**
                     * Stored apart from radiusKey and never recomputed. Setting radiusKey to "abc"
                     * leaves this at its previous value, 0 by default, not 3.
                     */
                    public int radiusKeyLength;
                    public String radiusServerAcntPort;
                    public String radiusAcntKey;
                    /**
                     * Same rule for the second key: radiusAcntKeyLength is not derived from
                     * radiusAcntKey.
                     */
                    public int radiusAcntKeyLength;

                    public String getRadiusServerIp() {
                        return radiusServerIp;
                    }

                    public String getRadiusServerPort() {
                        return radiusServerPort;
                    }

                    public String getRadiusKey() {
                        return radiusKey;
                    }

                    public int getRadiusKeyLength() {
                        return radiusKeyLength;
                    }

                    public String getRadiusServerAcntPort() {
                        return radiusServerAcntPort;
                    }

                    public String getRadiusAcntKey() {
                        return radiusAcntKey;
                    }

                    public int getRadiusAcntKeyLength() {
                        return radiusAcntKeyLength;
                    }

                    public void setRadiusServerIp(String radiusServerIp) {
                        this.radiusServerIp = radiusServerIp;
                    }

                    public void setRadiusServerPort(String radiusServerPort) {
                        this.radiusServerPort = radiusServerPort;
                    }

                    public void setRadiusKey(String radiusKey) {
                        this.radiusKey = radiusKey;
                    }

                    public void setRadiusKeyLength(int radiusKeyLength) {
                        this.radiusKeyLength = radiusKeyLength;
                    }

                    public void setRadiusServerAcntPort(String radiusServerAcntPort) {
                        this.radiusServerAcntPort = radiusServerAcntPort;
                    }

                    public void setRadiusAcntKey(String radiusAcntKey) {
                        this.radiusAcntKey = radiusAcntKey;
                    }

                    public void setRadiusAcntKeyLength(int radiusAcntKeyLength) {
                        this.radiusAcntKeyLength = radiusAcntKeyLength;
                    }
                }

                /**
                 * Pairs a shared key with an algorithm string and a key-type string; all three are
                 * free-form text that this class does not check.
                 */
                public static class WPAPSKBean {

                    public String algorithmType;
                    public String sharedKey;
                    public String sharedKeyType;
                    /**
                     * Like the RADIUS lengths, this int is independent of sharedKey: with an
                     * eight-character key and this field left unset, it still reports 0.
                     */
                    public int sharedKeyLength;

                    public String getAlgorithmType() {
                        return algorithmType;
                    }

                    public String getSharedKey() {
                        return sharedKey;
                    }

                    public String getSharedKeyType() {
                        return sharedKeyType;
                    }

                    public int getSharedKeyLength() {
                        return sharedKeyLength;
                    }

                    public void setAlgorithmType(String algorithmType) {
                        this.algorithmType = algorithmType;
                    }

                    public void setSharedKey(String sharedKey) {
                        this.sharedKey = sharedKey;
                    }

                    public void setSharedKeyType(String sharedKeyType) {
                        this.sharedKeyType = sharedKeyType;
                    }

                    public void setSharedKeyLength(int sharedKeyLength) {
                        this.sharedKeyLength = sharedKeyLength;
                    }

                }

                /**
                 * Here wepKeyLength is a String, while the other length fields in this file are
                 * ints, so comparing them needs parsing.
                 */
                public static class WEPBean {

                    /**
                     * A primitive int that defaults to 0 when absent; it is not checked against
                     * the number of keys.
                     */
                    public int defaultKeyIndex;
                    public String keyType;
                    public String wepKeyLength;
                    public String authenticationType;
                    /**
                     * Only one key string is held, whatever defaultKeyIndex contains.
                     */
                    public String wepKey;

                    public int getDefaultKeyIndex() {
                        return defaultKeyIndex;
                    }

                    public String getKeyType() {
                        return keyType;
                    }

                    public String getWepKeyLength() {
                        return wepKeyLength;
                    }

                    public String getAuthenticationType() {
                        return authenticationType;
                    }

                    public String getWepKey() {
                        return wepKey;
                    }

                    public void setDefaultKeyIndex(int defaultKeyIndex) {
                        this.defaultKeyIndex = defaultKeyIndex;
                    }

                    public void setKeyType(String keyType) {
                        this.keyType = keyType;
                    }

                    public void setWepKeyLength(String wepKeyLength) {
                        this.wepKeyLength = wepKeyLength;
                    }

                    public void setAuthenticationType(String authenticationType) {
                        this.authenticationType = authenticationType;
                    }

                    public void setWepKey(String wepKey) {
                        this.wepKey = wepKey;
                    }
                }
            }
        }
    }
}
