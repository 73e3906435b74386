/*
 * Holds paging parameters for a search: a search ID, a start position and a cap on the number of
 * results. It offers a full constructor and an empty one, plus accessors over the public fields.
 */
package hik.wireless.baseapi.entity.acap;

/**
 * 定义：AP信息查询
 * 功能描述： 获取AP信息的查询条件的参数
 */
public class AcTerminalInfoMatchCond {
    /**
     * 期望获取的搜索结果的最大条数
     */
    public int maxResults;

    /**
     * 当前查询的 id
     */
    public String searchID;

    /**
     * 结果列表起始位置
     */
    public int searchResultPosition;

    public int getMaxResults() {
        return maxResults;
    }

    public String getSearchID() {
        return searchID;
    }

    public int getSearchResultPosition() {
        return searchResultPosition;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setSearchID(String searchID) {
        this.searchID = searchID;
    }

    public void setSearchResultPosition(int searchResultPosition) {
        this.searchResultPosition = searchResultPosition;
    }

    /**
     * Arguments go in the order maxResults, searchID, position; for example, (20, id, 0) asks for
     * at most 20 results starting at position 0.
     */
    public AcTerminalInfoMatchCond(int maxResults, String searchID, int searchResultPosition) {

        this.maxResults = maxResults;
        this.searchID = searchID;
        this.searchResultPosition = searchResultPosition;
    }

    /**
     * Leaves maxResults and searchResultPosition at 0 and searchID null, so these must be set
     * before use.
     */
    public AcTerminalInfoMatchCond() {
    }
}
