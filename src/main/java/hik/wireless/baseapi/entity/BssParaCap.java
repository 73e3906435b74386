/*
 * Models a nested JSON capability document that Gson reads and writes through public fields. The
 * top-level object holds one BssParaCapBean under the key "BssParaCap". That bean groups one small
 * holder per setting, and each holder carries either a list under the "@opt" key or an int pair
 * under "@min" and "@max". The wirelessSecurity holder nests one more level for "WEP", "WPA-PSK"
 * and "WPA-RADIUS". Every class only stores values and needs no call order; an absent key leaves
 * an object or list null and an int 0.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BssParaCap {

    /**
     * The field shares its class's name, and inside the accessors below the bare identifier
     * resolves to this field rather than the type.
     */
    public BssParaCapBean BssParaCap;

    /**
     * Gson reads and writes the public fields directly rather than through accessors, so this
     * getter and setter serve only application code, which may also use the field itself.
     */
    public BssParaCapBean getBssParaCap() {
        return BssParaCap;
    }

    public void setBssParaCap(BssParaCapBean BssParaCap) {
        this.BssParaCap = BssParaCap;
    }

    /**
     * Groups eleven setting holders, each bound to the JSON key equal to its field name. A holder
     * whose key is missing from the input stays null, so callers must null-check each one before
     * reading its values.
     */
    public static class BssParaCapBean {

        public ClientIsolationSwitchBean clientIsolationSwitch;
        public DoubleBandBlendBean doubleBandBlend;
        public FreqBandFlagBean freqBandFlag;
        public HideSsidBean hideSsid;
        public IdBean id;
        public MaxClientNumBean maxClientNum;
        public SsidBean ssid;
        public SsidIsolationSwitchBean ssidIsolationSwitch;
        public SsidSwitchBean ssidSwitch;
        public WirelessNetworkModeBean wirelessNetworkMode;
        public WirelessSecurityBean wirelessSecurity;

        /**
         * Each accessor pair returns or replaces the stored reference as is, so edits made through
         * a returned holder change this bean.
         */
        public ClientIsolationSwitchBean getClientIsolationSwitch() {
            return clientIsolationSwitch;
        }

        public void setClientIsolationSwitch(ClientIsolationSwitchBean clientIsolationSwitch) {
            this.clientIsolationSwitch = clientIsolationSwitch;
        }

        public DoubleBandBlendBean getDoubleBandBlend() {
            return doubleBandBlend;
        }

        public void setDoubleBandBlend(DoubleBandBlendBean doubleBandBlend) {
            this.doubleBandBlend = doubleBandBlend;
        }

        public FreqBandFlagBean getFreqBandFlag() {
            return freqBandFlag;
        }

        public void setFreqBandFlag(FreqBandFlagBean freqBandFlag) {
            this.freqBandFlag = freqBandFlag;
        }

        public HideSsidBean getHideSsid() {
            return hideSsid;
        }

        public void setHideSsid(HideSsidBean hideSsid) {
            this.hideSsid = hideSsid;
        }

        public IdBean getId() {
            return id;
        }

        public void setId(IdBean id) {
            this.id = id;
        }

        public MaxClientNumBean getMaxClientNum() {
            return maxClientNum;
        }

        public void setMaxClientNum(MaxClientNumBean maxClientNum) {
            this.maxClientNum = maxClientNum;
        }

        public SsidBean getSsid() {
            return ssid;
        }

        public void setSsid(SsidBean ssid) {
            this.ssid = ssid;
        }

        public SsidIsolationSwitchBean getSsidIsolationSwitch() {
            return ssidIsolationSwitch;
        }

        public void setSsidIsolationSwitch(SsidIsolationSwitchBean ssidIsolationSwitch) {
            this.ssidIsolationSwitch = ssidIsolationSwitch;
        }

        public SsidSwitchBean getSsidSwitch() {
            return ssidSwitch;
        }

        public void setSsidSwitch(SsidSwitchBean ssidSwitch) {
            this.ssidSwitch = ssidSwitch;
        }

        public WirelessNetworkModeBean getWirelessNetworkMode() {
            return wirelessNetworkMode;
        }

        public void setWirelessNetworkMode(WirelessNetworkModeBean wirelessNetworkMode) {
            this.wirelessNetworkMode = wirelessNetworkMode;
        }

        public WirelessSecurityBean getWirelessSecurity() {
            return wirelessSecurity;
        }

        public void setWirelessSecurity(WirelessSecurityBean wirelessSecurity) {
            this.wirelessSecurity = wirelessSecurity;
        }

        public static class ClientIsolationSwitchBean {

            @SerializedName("@opt")
            public List<Boolean> _$Opt321;

            /**
             * Returns the list object itself rather than a copy, so a caller that edits it changes
             * this holder.
             */
            public List<Boolean> get_$Opt321() {
                return _$Opt321;
            }

            public void set_$Opt321(List<Boolean> list) {
                _$Opt321 = list;
            }
        }

        public static class DoubleBandBlendBean {

            @SerializedName("@opt")
            public List<Boolean> _$Opt255;

            public List<Boolean> get_$Opt255() {
                return _$Opt255;
            }

            public void set_$Opt255(List<Boolean> list) {
                _$Opt255 = list;
            }
        }

        public static class FreqBandFlagBean {

            @SerializedName("@opt")
            public List<String> _$Opt29;

            public List<String> get_$Opt29() {
                return _$Opt29;
            }

            public void set_$Opt29(List<String> list) {
                _$Opt29 = list;
            }
        }

        public static class HideSsidBean {

            @SerializedName("@opt")
            public List<Boolean> _$Opt209;

            public List<Boolean> get_$Opt209() {
                return _$Opt209;
            }

            public void set_$Opt209(List<Boolean> list) {
                _$Opt209 = list;
            }
        }

        public static class IdBean {

            @SerializedName("@min")
            public int _$Min76;
            @SerializedName("@max")
            public int _$Max141;

            public int get_$Min76() {
                return _$Min76;
            }

            public void set_$Min76(int i) {
                _$Min76 = i;
            }

            public int get_$Max141() {
                return _$Max141;
            }

            public void set_$Max141(int i) {
                _$Max141 = i;
            }
        }

        public static class MaxClientNumBean {

            @SerializedName("@min")
            public int _$Min287;
            @SerializedName("@max")
            public int _$Max327;

            public int get_$Min287() {
                return _$Min287;
            }

            public void set_$Min287(int i) {
                _$Min287 = i;
            }

            public int get_$Max327() {
                return _$Max327;
            }

            public void set_$Max327(int i) {
                _$Max327 = i;
            }
        }

        public static class SsidBean {

            @SerializedName("@min")
            public int _$Min178;
            @SerializedName("@max")
            public int _$Max136;

            public int get_$Min178() {
                return _$Min178;
            }

            public void set_$Min178(int i) {
                _$Min178 = i;
            }

            public int get_$Max136() {
                return _$Max136;
            }

            public void set_$Max136(int i) {
                _$Max136 = i;
            }
        }

        public static class SsidIsolationSwitchBean {

            @SerializedName("@opt")
            public List<Boolean> _$Opt14;

            public List<Boolean> get_$Opt14() {
                return _$Opt14;
            }

            public void set_$Opt14(List<Boolean> list) {
                _$Opt14 = list;
            }
        }

        public static class SsidSwitchBean {

            @SerializedName("@opt")
            public List<Boolean> _$Opt306;

            public List<Boolean> get_$Opt306() {
                return _$Opt306;
            }

            public void set_$Opt306(List<Boolean> list) {
                _$Opt306 = list;
            }
        }

        public static class WirelessNetworkModeBean {

            @SerializedName("@opt")
            public List<String> _$Opt179;

            public List<String> get_$Opt179() {
                return _$Opt179;
            }

            public void set_$Opt179(List<String> list) {
                _$Opt179 = list;
            }
        }

        public static class WirelessSecurityBean {

            public SecurityModeBean securityMode;
            public WEPBean WEP;
            /**
             * The JSON key contains a hyphen, which no Java identifier can hold, so the annotation
             * binds "WPA-PSK" to the field WPAPSK. Renaming the field keeps the key, but changing
             * the annotation changes it.
             */
            @SerializedName("WPA-PSK")
            public WPAPSKBean WPAPSK;
            /**
             * Binds the hyphenated key "WPA-RADIUS" the same way; the getter and setter names
             * follow the Java field, not the key.
             */
            @SerializedName("WPA-RADIUS")
            public WPARADIUSBean WPARADIUS;

            public SecurityModeBean getSecurityMode() {
                return securityMode;
            }

            public void setSecurityMode(SecurityModeBean securityMode) {
                this.securityMode = securityMode;
            }

            public WEPBean getWEP() {
                return WEP;
            }

            public void setWEP(WEPBean WEP) {
                this.WEP = WEP;
            }

            public WPAPSKBean getWPAPSK() {
                return WPAPSK;
            }

            public void setWPAPSK(WPAPSKBean WPAPSK) {
                this.WPAPSK = WPAPSK;
            }

            public WPARADIUSBean getWPARADIUS() {
                return WPARADIUS;
            }

            public void setWPARADIUS(WPARADIUSBean WPARADIUS) {
                this.WPARADIUS = WPARADIUS;
            }

            public static class SecurityModeBean {

                @SerializedName("@opt")
                public List<String> _$Opt173;

                public List<String> get_$Opt173() {
                    return _$Opt173;
                }

                public void set_$Opt173(List<String> list) {
                    _$Opt173 = list;
                }
            }

            public static class WEPBean {

                public AuthenticationTypeBean authenticationType;
                public DefaultKeyIndexBean defaultKeyIndex;
                public KeyTypeBean keyType;
                public WebKeyBean webKey;

                public AuthenticationTypeBean getAuthenticationType() {
                    return authenticationType;
                }

                public void setAuthenticationType(AuthenticationTypeBean authenticationType) {
                    this.authenticationType = authenticationType;
                }

                public DefaultKeyIndexBean getDefaultKeyIndex() {
                    return defaultKeyIndex;
                }

                public void setDefaultKeyIndex(DefaultKeyIndexBean defaultKeyIndex) {
                    this.defaultKeyIndex = defaultKeyIndex;
                }

                public KeyTypeBean getKeyType() {
                    return keyType;
                }

                public void setKeyType(KeyTypeBean keyType) {
                    this.keyType = keyType;
                }

                public WebKeyBean getWebKey() {
                    return webKey;
                }

                public void setWebKey(WebKeyBean webKey) {
                    this.webKey = webKey;
                }

                public static class AuthenticationTypeBean {

                    @SerializedName("@opt")
                    public List<String> _$Opt300;

                    public List<String> get_$Opt300() {
                        return _$Opt300;
                    }

                    public void set_$Opt300(List<String> list) {
                        _$Opt300 = list;
                    }
                }

                public static class DefaultKeyIndexBean {

                    @SerializedName("@min")
                    public int _$Min327;
                    @SerializedName("@max")
                    public int _$Max26;

                    public int get_$Min327() {
                        return _$Min327;
                    }

                    public void set_$Min327(int i) {
                        _$Min327 = i;
                    }

                    public int get_$Max26() {
                        return _$Max26;
                    }

                    public void set_$Max26(int i) {
                        _$Max26 = i;
                    }
                }

                public static class KeyTypeBean {

                    @SerializedName("@opt")
                    public List<String> _$Opt300;

                    public List<String> get_$Opt300() {
                        return _$Opt300;
                    }

                    public void set_$Opt300(List<String> list) {
                        _$Opt300 = list;
                    }
                }

                /**
                 * Int pair whose _$Max192 name is reused in SharedKeyBean. Only the type
                 * distinguishes them, so code copying between the two must pick the right holder.
                 */
                public static class WebKeyBean {

                    @SerializedName("@min")
                    public int _$Min67;
                    @SerializedName("@max")
                    public int _$Max192;

                    public int get_$Min67() {
                        return _$Min67;
                    }

                    public void set_$Min67(int i) {
                        _$Min67 = i;
                    }

                    public int get_$Max192() {
                        return _$Max192;
                    }

                    public void set_$Max192(int i) {
                        _$Max192 = i;
                    }
                }
            }

            public static class WPAPSKBean {

                public AlgorithmTypeBean algorithmType;
                public SharedKeyBean sharedKey;
                public SharedKeyTypeBean sharedKeyType;

                public AlgorithmTypeBean getAlgorithmType() {
                    return algorithmType;
                }

                public void setAlgorithmType(AlgorithmTypeBean algorithmType) {
                    this.algorithmType = algorithmType;
                }

                public SharedKeyBean getSharedKey() {
                    return sharedKey;
                }

                public void setSharedKey(SharedKeyBean sharedKey) {
                    this.sharedKey = sharedKey;
                }

                public SharedKeyTypeBean getSharedKeyType() {
                    return sharedKeyType;
                }

                public void setSharedKeyType(SharedKeyTypeBean sharedKeyType) {
                    this.sharedKeyType = sharedKeyType;
                }

                public static class AlgorithmTypeBean {

                    @SerializedName("@opt")
                    public List<String> _$Opt328;

                    public List<String> get_$Opt328() {
                        return _$Opt328;
                    }

                    public void set_$Opt328(List<String> list) {
                        _$Opt328 = list;
                    }
                }

                public static class SharedKeyBean {

                    @SerializedName("@min")
                    public int _$Min182;
                    @SerializedName("@max")
                    public int _$Max192;

                    public int get_$Min182() {
                        return _$Min182;
                    }

                    public void set_$Min182(int i) {
                        _$Min182 = i;
                    }

                    public int get_$Max192() {
                        return _$Max192;
                    }

                    public void set_$Max192(int i) {
                        _$Max192 = i;
                    }
                }

                public static class SharedKeyTypeBean {

                    @SerializedName("@opt")
                    public List<String> _$Opt127;

                    public List<String> get_$Opt127() {
                        return _$Opt127;
                    }

                    public void set_$Opt127(List<String> list) {
                        _$Opt127 = list;
                    }
                }
            }

            /**
             * Groups three int-pair holders under the "WPA-RADIUS" key: radiusKey, radiusServerIp
             * and radiusServerPort, each null when absent.
             */
            public static class WPARADIUSBean {

                public RadiusKeyBean radiusKey;
                public RadiusServerIpBean radiusServerIp;
                public RadiusServerPortBean radiusServerPort;

                public RadiusKeyBean getRadiusKey() {
                    return radiusKey;
                }

                public void setRadiusKey(RadiusKeyBean radiusKey) {
                    this.radiusKey = radiusKey;
                }

                public RadiusServerIpBean getRadiusServerIp() {
                    return radiusServerIp;
                }

                public void setRadiusServerIp(RadiusServerIpBean radiusServerIp) {
                    this.radiusServerIp = radiusServerIp;
                }

                public RadiusServerPortBean getRadiusServerPort() {
                    return radiusServerPort;
                }

                public void setRadiusServerPort(RadiusServerPortBean radiusServerPort) {
                    this.radiusServerPort = radiusServerPort;
                }

                public static class RadiusKeyBean {

                    @SerializedName("@min")
                    public int _$Min215;
                    @SerializedName("@max")
                    public int _$Max70;

                    public int get_$Min215() {
                        return _$Min215;
                    }

                    public void set_$Min215(int i) {
                        _$Min215 = i;
                    }

                    public int get_$Max70() {
                        return _$Max70;
                    }

                    public void set_$Max70(int i) {
                        _$Max70 = i;
                    }
                }

                public static class RadiusServerIpBean {

                    @SerializedName("@min")
                    public int _$Min43;
                    @SerializedName("@max")
                    public int _$Max300;

                    public int get_$Min43() {
                        return _$Min43;
                    }

                    public void set_$Min43(int i) {
                        _$Min43 = i;
                    }

                    public int get_$Max300() {
                        return _$Max300;
                    }

                    public void set_$Max300(int i) {
                        _$Max300 = i;
                    }
                }

                public static class RadiusServerPortBean {

                    @SerializedName("@min")
                    public int _$Min288;
                    @SerializedName("@max")
                    public int _$Max262;

                    public int get_$Min288() {
                        return _$Min288;
                    }

                    public void set_$Min288(int i) {
                        _$Min288 = i;
                    }

                    public int get_$Max262() {
                        return _$Max262;
                    }

                    public void set_$Max262(int i) {
                        _$Max262 = i;
                    }
                }
            }
        }
    }
}
