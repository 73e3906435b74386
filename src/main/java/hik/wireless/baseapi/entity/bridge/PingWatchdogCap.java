/*
 * Describes the allowed settings of a ping watchdog, which Gson reads from JSON under the
 * PingWatchdogCap key. Each setting is a min and max pair: strings for the IP address, and ints
 * for the interval, startup delay and failure count. The enabled setting lists its allowed Boolean
 * options instead. The three int ranges print themselves through toString.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PingWatchdogCap {

    @SerializedName("PingWatchdogCap")
    public PingWatchdogCapBean PingWatchdogCap;

    public static class PingWatchdogCapBean {

        /**
         * The IP address bounds stay strings, so any range check on an address needs its own
         * parsing.
         */
        @SerializedName("ipAddress")
        public IpAddressBean ipAddress;
        @SerializedName("interval")
        public IntervalBean interval;
        @SerializedName("startupDelay")
        public StartupDelayBean startupDelay;
        @SerializedName("failureNum")
        public FailureNumBean failureNum;
        @SerializedName("enabled")
        public EnabledBean enabled;

        public static class IpAddressBean {

            @SerializedName("min")
            public String min;
            @SerializedName("max")
            public String max;
        }

        public static class IntervalBean {

            /**
             * A missing min or max key leaves 0, so a range of 0 to 0 can mean the key was absent
             * rather than a real limit.
             */
            @SerializedName("min")
            public int min;
            @SerializedName("max")
            public int max;

            @Override
            public String toString() {
                return "IntervalBean{" +
                        "min=" + min +
                        ", max=" + max +
                        '}';
            }
        }

        public static class StartupDelayBean {

            @SerializedName("min")
            public int min;
            @SerializedName("max")
            public int max;

            @Override
            public String toString() {
                return "StartupDelayBean{" +
                        "min=" + min +
                        ", max=" + max +
                        '}';
            }
        }

        public static class FailureNumBean {

            @SerializedName("min")
            public int min;
            @SerializedName("max")
            public int max;

            @Override
            public String toString() {
                return "FailureNumBean{" +
                        "min=" + min +
                        ", max=" + max +
                        '}';
            }
        }

        public static class EnabledBean {

            /**
             * Null when opt is missing; otherwise each Boolean is one value the switch may take.
             */
            @SerializedName("opt")
            public List<Boolean> opt;
        }
    }
}
