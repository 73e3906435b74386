/*
 * Gson model for MAC filter settings: an operation string and the list of device name and MAC
 * pairs it applies to.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MacFilterSetCfg {
    @SerializedName("MacFilterCfg")
    public MacFilterCfgBean macFilterCfg;

    public static class MacFilterCfgBean {
        /**
         * Kept as free text; the accepted values are not checked here.
         */
        @SerializedName("macFilterOp")
        public String macFilterOp;
        @SerializedName("macFilterlist")
        public List<MacFilterlistBean> macFilterList;

        public static class MacFilterlistBean {
            @SerializedName("deviceName")
            public String deviceName;
            @SerializedName("macFilter")
            public String macFilter;
        }
    }
}
