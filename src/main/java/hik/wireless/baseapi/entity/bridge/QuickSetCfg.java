/*
 * Carries quick setup state as Gson JSON, where the QuickSetupCfg key maps to setupCfg, which
 * holds an enabled flag and a status string.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

public class QuickSetCfg {
    @SerializedName("QuickSetupCfg")
    public QuickSetupCfgBean setupCfg;

    public static class QuickSetupCfgBean {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("status")
        public String status;
    }
}
