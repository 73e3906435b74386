/*
 * Gson body for a terminal search that nests the search ID, start position and result cap under
 * TerminalInfoSearchCond. The Java names searchResultsPos and maxMatchResult differ from their
 * JSON keys, which the annotations supply.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

public class AcTerminalSearchCond {

    /**
     * searchID : 1
     * searchResultsPosition : 0
     * maxMatchResults : 40
     */
    @SerializedName("TerminalInfoSearchCond")
    public TerminalSearchCondBean terminalSearchCond;

    public static class TerminalSearchCondBean {
        @SerializedName("searchID")
        public String searchID;
        @SerializedName("searchResultsPosition")
        public int searchResultsPos;
        @SerializedName("maxMatchResults")
        public int maxMatchResult;
    }
}
