/*
 * Gson body that names one client, nesting clientMac and clientName under BssClientName; unlike
 * AcTerminalNameCfg it carries no apMac.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

public class ApTerminalNameCfg {

    @SerializedName("BssClientName")
    public BssClientNameBean terminalName;

    public static class BssClientNameBean {
        @SerializedName("clientMac")
        public String clientMac;
        @SerializedName("clientName")
        public String clientName;
    }
}
