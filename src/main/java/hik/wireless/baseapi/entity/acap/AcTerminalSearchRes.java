/*
 * Gson target for a terminal search reply, with everything under TerminalInfoSearchRes: a boolean
 * status and its text, the search ID, and counts keyed numOfMatchs and totalMatchs. The rows reuse
 * AcTerminalInfo.TerminalInfoListBean, so changing that class changes what this reply can hold.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcTerminalSearchRes {

    /**
     * responseStatus : false
     * searchID : 1
     * numOfMatchs : 25
     * totalMatchs : 85
     * responseStatusStrg :
     */
    @SerializedName("TerminalInfoSearchRes")
    public TerminalSearchResBean terminalSearchRes;

    public static class TerminalSearchResBean {
        @SerializedName("responseStatus")
        public boolean responseStatus;
        @SerializedName("searchID")
        public String searchID;
        @SerializedName("numOfMatchs")
        public int numOfMatchs;
        @SerializedName("totalMatchs")
        public int totalMatchs;
        @SerializedName("responseStatusStrg")
        public String responseStatusStrg;
        @SerializedName("TerminalInfoList")
        public List<AcTerminalInfo.TerminalInfoListBean> terminalInfoList;
    }
}
