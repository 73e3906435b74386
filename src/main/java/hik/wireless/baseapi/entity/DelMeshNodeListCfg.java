/*
 * Gson shape {"DelMESHNodelList":[{"DelMESHNodel":{"serialNumber":"..."}}]}, where each list entry
 * wraps one detail object holding a single serial number.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DelMeshNodeListCfg {

    @SerializedName("DelMESHNodelList")
    public List<DelNodeBean> delNodelList;

    public static class DelNodeBean {

        @SerializedName("DelMESHNodel")
        public DelNodelDetailBean delNode;

        public static class DelNodelDetailBean {

            public String serialNumber;
        }
    }
}
