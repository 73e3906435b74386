/*
 * Gson wrapper for a HighBeltMachineModeCfg JSON object with one enable flag, false when missing.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class HighBeltCfg {

    @SerializedName("HighBeltMachineModeCfg")
    public HighBeltCfgBean highBeltModeCfg;

    public static class HighBeltCfgBean {
        public boolean enable;
    }
}
