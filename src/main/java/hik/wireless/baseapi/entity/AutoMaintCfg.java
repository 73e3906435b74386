/*
 * Gson payload that nests an enable flag under the JSON key "SystemMaintenanceCfg".
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class AutoMaintCfg {

    @SerializedName("SystemMaintenanceCfg")
    public SysMaintCfgBean sysMaintCfg;

    public static class SysMaintCfgBean {
        public boolean enable;
    }
}
