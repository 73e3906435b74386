/*
 * Gson model of found mesh nodes, read from the key "SerachNode" with that exact spelling, each
 * carrying a serial number.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeshSearchNodeList {
    @SerializedName("SerachNode")
    public List<SerachNodeBean> serachNodeList;

    /**
     * Delegates to List.toString, so one node with serial A1 prints
     * {serachNodeList=[{serialNumber='A1'}]} and a missing list prints {serachNodeList=null}.
     */
    @Override
    public String toString() {
        return "{" +
                "serachNodeList=" + serachNodeList +
                '}';
    }

    public static class SerachNodeBean {
        @SerializedName("serialNumber")
        public String serialNumber;

        @Override
        public String toString() {
            return "{" +
                    "serialNumber='" + serialNumber + '\'' +
                    '}';
        }
    }
}
