/*
 * Request body that names one terminal; Gson nests clientMac, clientName and apMac under a
 * TerminalName object whose key comes from the annotation.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

public class AcTerminalNameCfg {

    @SerializedName("TerminalName")
    public TerminalNameBean terminalName;

    public static class TerminalNameBean {
        @SerializedName("clientMac")
        public String clientMac;
        @SerializedName("clientName")
        public String clientName;
        @SerializedName("apMac")
        public String apMac;
    }
}
