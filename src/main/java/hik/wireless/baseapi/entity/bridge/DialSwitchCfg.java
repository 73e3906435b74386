/*
 * Wraps one enabled flag under the WirelessDialUp JSON key; a missing key leaves it false.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

public class DialSwitchCfg {

    @SerializedName("WirelessDialUp")
    public WirelessDialUpBean dialSwitch;

    public static class WirelessDialUpBean {

        @SerializedName("enabled")
        public boolean enabled;
    }
}
