/*
 * Gson target for one AP search reply under ApInfoSearchRes. The totalMatchs and numOfMatchs keys
 * are read into totalNum and curNum. The AP list reuses ApInfoListCfg.ApInfoListBean, so entries
 * arrive nested under an ApInfo array.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

public class ApInfoSearchRes {

    /**
     * numOfMatchs : 1
     * responseStatusStrg : OK
     * totalMatchs : 1
     * responseStatus : true
     * searchID : 1
     */
    @SerializedName("ApInfoSearchRes")
    public ApInfoSearchResBean ApInfoSearchRes;

    public static class ApInfoSearchResBean {
        @SerializedName("responseStatus")
        public boolean responseStatus; //true-成功，false-失败
        @SerializedName("searchID")
        public String searchID; //查询的ID
        @SerializedName("responseStatusStrg")
        public String responseStatusStrg; //响应具体描述
        @SerializedName("totalMatchs")
        public int totalNum; //查询到的AP设备总数
        @SerializedName("numOfMatchs")
        public int curNum; //当前查询到的AP设备数量

        @SerializedName("ApInfoList")
        public ApInfoListCfg.ApInfoListBean apListCfg;
    }
}
