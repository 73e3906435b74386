/*
 * Gson model of one mesh node's settings: location text, an LED flag and a serial number.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class MeshNodeCfg {
    @SerializedName("MESHNodeCfg")
    public MESHNodeCfgBean nodeCfg;

    public static class MESHNodeCfgBean {
        public String nodeLocation;
        public boolean enableLED;
        public String serialNumber;
    }
}
