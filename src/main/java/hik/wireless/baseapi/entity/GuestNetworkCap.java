/*
 * Describes, as parsed by Gson, the permitted choices for each setting under a GuestNetworkCfg
 * JSON object rather than the chosen values themselves. Each setting maps to a small bean holding
 * either an "@opt" list or an "@min" and "@max" integer pair. The outer class only wraps that
 * object, and GuestNetworkCfgBean gathers the ten per-setting beans, each reached through a getter
 * and setter that return or replace the field. GuestNetworkCfg reads the same keys, where each one
 * carries a single chosen value instead.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuestNetworkCap {

    /**
     * The field keeps the JSON key's capitalization, and the accessors below are the bean-style
     * route to it; a missing key leaves it null.
     */
    @SerializedName("GuestNetworkCfg")
    public GuestNetworkCfgBean GuestNetworkCfg;

    public GuestNetworkCfgBean getGuestNetworkCfg() {
        return GuestNetworkCfg;
    }

    public void setGuestNetworkCfg(GuestNetworkCfgBean guestNetworkCfgBean) {
        GuestNetworkCfg = guestNetworkCfgBean;
    }

    /**
     * Any of these fields is null when its key is absent from the JSON, so a caller reading a
     * nested list or pair must check the holder first.
     */
    public static class GuestNetworkCfgBean {
        @SerializedName("enable24")
        public Enable24Bean enable24;
        @SerializedName("enable58")
        public Enable58Bean enable58;
        @SerializedName("guestNetworkPassword24")
        public GuestNetworkPassword24Bean guestNetworkPassword24;
        @SerializedName("guestNetworkPassword58")
        public GuestNetworkPassword58Bean guestNetworkPassword58;
        @SerializedName("ssid24")
        public Ssid24Bean ssid24;
        @SerializedName("ssid58")
        public Ssid58Bean ssid58;
        @SerializedName("effectiveDuration")
        public EffectiveDurationBean effectiveDuration;
        /**
         * Capitalized to match its JSON key, so its setter can assign without this. because the
         * parameter differs only in case.
         */
        @SerializedName("GuestSharingNetworkSpeed")
        public GuestSharingNetworkSpeedBean GuestSharingNetworkSpeed;
        @SerializedName("speedLimitValue")
        public SpeedLimitValueBean speedLimitValue;
        @SerializedName("securityMode")
        public SecurityModeBean securityMode;

        /**
         * The accessors that follow, getters first and then setters, return or replace the field
         * reference directly, with no copying or checks.
         */
        public EffectiveDurationBean getEffectiveDuration() {
            return effectiveDuration;
        }

        public Enable24Bean getEnable24() {
            return enable24;
        }

        public Enable58Bean getEnable58() {
            return enable58;
        }

        public GuestNetworkPassword24Bean getGuestNetworkPassword24() {
            return guestNetworkPassword24;
        }

        public GuestNetworkPassword58Bean getGuestNetworkPassword58() {
            return guestNetworkPassword58;
        }

        public GuestSharingNetworkSpeedBean getGuestSharingNetworkSpeed() {
            return GuestSharingNetworkSpeed;
        }

        public SecurityModeBean getSecurityMode() {
            return securityMode;
        }

        public SpeedLimitValueBean getSpeedLimitValue() {
            return speedLimitValue;
        }

        public Ssid24Bean getSsid24() {
            return ssid24;
        }

        public Ssid58Bean getSsid58() {
            return ssid58;
        }

        public void setEffectiveDuration(EffectiveDurationBean effectiveDuration) {
            this.effectiveDuration = effectiveDuration;
        }

        public void setEnable24(Enable24Bean enable24) {
            this.enable24 = enable24;
        }

        public void setEnable58(Enable58Bean enable58) {
            this.enable58 = enable58;
        }

        public void setGuestNetworkPassword24(GuestNetworkPassword24Bean guestNetworkPassword24) {
            this.guestNetworkPassword24 = guestNetworkPassword24;
        }

        public void setGuestNetworkPassword58(GuestNetworkPassword58Bean guestNetworkPassword58) {
            this.guestNetworkPassword58 = guestNetworkPassword58;
        }

        public void setGuestSharingNetworkSpeed(GuestSharingNetworkSpeedBean guestSharingNetworkSpeed) {
            GuestSharingNetworkSpeed = guestSharingNetworkSpeed;
        }

        public void setSecurityMode(SecurityModeBean securityMode) {
            this.securityMode = securityMode;
        }

        public void setSpeedLimitValue(SpeedLimitValueBean speedLimitValue) {
            this.speedLimitValue = speedLimitValue;
        }

        public void setSsid24(Ssid24Bean ssid24) {
            this.ssid24 = ssid24;
        }

        public void setSsid58(Ssid58Bean ssid58) {
            this.ssid58 = ssid58;
        }

        /**
         * Nested beans without their own toString print as default Object identities (class name
         * and hash), and absent ones print as null; EffectiveDurationBean is the one that
         * overrides it and shows its list.
         */
        @Override
        public String toString() {
            return "GuestNetworkCfgBean{" +
                    "enable24=" + enable24 +
                    ", enable58=" + enable58 +
                    ", guestNetworkPassword24=" + guestNetworkPassword24 +
                    ", guestNetworkPassword58=" + guestNetworkPassword58 +
                    ", ssid24=" + ssid24 +
                    ", ssid58=" + ssid58 +
                    ", effectiveDuration=" + effectiveDuration +
                    ", GuestSharingNetworkSpeed=" + GuestSharingNetworkSpeed +
                    ", speedLimitValue=" + speedLimitValue +
                    ", securityMode=" + securityMode +
                    '}';
        }

        public static class Enable24Bean {
            @SerializedName("@opt")
            public List<Boolean> _$Opt66;

            /**
             * Returns the list the bean holds, so changes made through it are seen by this bean.
             */
            public List<Boolean> get_$Opt66() {
                return _$Opt66;
            }

            public void set_$Opt66(List<Boolean> opt) {
                this._$Opt66 = opt;
            }
        }

        /**
         * Same shape as Enable24Bean, bound to the enable58 key.
         */
        public static class Enable58Bean {
            @SerializedName("@opt")
            public List<Boolean> _$Opt39;

            public List<Boolean> get_$Opt39() {
                return _$Opt39;
            }

            public void set_$Opt39(List<Boolean> opt) {
                this._$Opt39 = opt;
            }
        }

        public static class GuestNetworkPassword24Bean {
            @SerializedName("@min")
            public int _$Min213;
            @SerializedName("@max")
            public int _$Max104;

            public int get_$Max104() {
                return _$Max104;
            }

            public int get_$Min213() {
                return _$Min213;
            }

            public void set_$Max104(int max) {
                this._$Max104 = max;
            }

            public void set_$Min213(int min) {
                this._$Min213 = min;
            }
        }

        public static class GuestNetworkPassword58Bean {
            @SerializedName("@min")
            public int _$Min319;
            @SerializedName("@max")
            public int _$Max45;

            public int get_$Max45() {
                return _$Max45;
            }

            public int get_$Min319() {
                return _$Min319;
            }

            public void set_$Max45(int max) {
                this._$Max45 = max;
            }

            public void set_$Min319(int min) {
                this._$Min319 = min;
            }
        }

        public static class Ssid24Bean {
            @SerializedName("@min")
            public int _$Min271;
            @SerializedName("@max")
            public int _$Max240;

            public int get_$Max240() {
                return _$Max240;
            }

            public int get_$Min271() {
                return _$Min271;
            }

            public void set_$Max240(int max) {
                this._$Max240 = max;
            }

            public void set_$Min271(int min) {
                this._$Min271 = min;
            }
        }

        public static class Ssid58Bean {
            @SerializedName("@min")
            public int _$Min235;
            @SerializedName("@max")
            public int _$Max64;

            public int get_$Max64() {
                return _$Max64;
            }

            public int get_$Min235() {
                return _$Min235;
            }

            public void set_$Max64(int max) {
                this._$Max64 = max;
            }

            public void set_$Min235(int min) {
                this._$Min235 = min;
            }
        }

        public static class EffectiveDurationBean {
            @SerializedName("@opt")
            public List<String> _$Opt106;

            public List<String> get_$Opt106() {
                return _$Opt106;
            }

            public void set_$Opt106(List<String> opt) {
                this._$Opt106 = opt;
            }

            /**
             * Prints the list as it stands; for example, options "a" and "b" render as
             * EffectiveDurationBean{_$Opt106=[a, b]}, and a missing list renders as null.
             */
            @Override
            public String toString() {
                return "EffectiveDurationBean{" +
                        "_$Opt106=" + _$Opt106 +
                        '}';
            }
        }

        public static class GuestSharingNetworkSpeedBean {
            @SerializedName("@opt")
            public List<String> _$Opt311;

            public List<String> get_$Opt311() {
                return _$Opt311;
            }

            public void set_$Opt311(List<String> opt) {
                this._$Opt311 = opt;
            }
        }

        public static class SpeedLimitValueBean {
            @SerializedName("@min")
            public int _$Min203;
            @SerializedName("@max")
            public int _$Max70;

            public int get_$Max70() {
                return _$Max70;
            }

            public int get_$Min203() {
                return _$Min203;
            }

            public void set_$Max70(int max) {
                this._$Max70 = max;
            }

            public void set_$Min203(int min) {
                this._$Min203 = min;
            }
        }

        public static class SecurityModeBean {
            @SerializedName("@opt")
            public List<String> _$Opt270;

            public List<String> get_$Opt270() {
                return _$Opt270;
            }

            public void set_$Opt270(List<String> opt) {
                this._$Opt270 = opt;
            }
        }
    }
}
