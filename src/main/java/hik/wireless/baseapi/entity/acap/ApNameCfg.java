/*
 * Gson body that renames one AP, nesting apName and the target apMac under an ApName object.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

public class ApNameCfg {

    @SerializedName("ApName")
    public ApNameBean apNameCfg;

    public static class ApNameBean {
        @SerializedName("apName")
        public String apName; //AP名称
        @SerializedName("apMac")
        public String apMac; //AP的mac地址
    }
}
