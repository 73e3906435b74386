/*
 * Gson body for one page of an AP search, nested under ApInfoSearchCond, carrying the search ID,
 * the position to start from and the most results to return, as in the 0 and 40 example.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

public class ApInfoSearchCond {

    /**
     * searchID : 2
     * searchResultsPosition : 0
     * maxMatchResults : 40
     */

    @SerializedName("ApInfoSearchCond")
    public ApInfoSearchCondBean apSearchCond;

    public static class ApInfoSearchCondBean {
        @SerializedName("searchID")
        public String searchID;
        @SerializedName("searchResultsPosition")
        public int searchResultsPosition;
        @SerializedName("maxMatchResults")
        public int maxMatchResults;
    }
}
