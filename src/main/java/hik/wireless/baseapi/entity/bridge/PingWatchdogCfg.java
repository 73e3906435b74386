/*
 * Holds a ping watchdog setting read or written with Gson, nested under the PingWatchdog JSON key;
 * when a key is absent, enabled stays false and the int fields stay 0.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

/**
 * 看门狗配置信息
 */

public class PingWatchdogCfg {
    @SerializedName("PingWatchdog")
    public PingWatchdogBean pingWatchdog;

    public static class PingWatchdogBean {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("ipAddress")
        public String ipAddress;
        @SerializedName("startupDelay")
        public int startupDelay;
        @SerializedName("interval")
        public int interval;
        @SerializedName("failureNum")
        public int failureNum;
    }

}
