/*
 * Gson payload that nests a serial number under the JSON key "AddMESHNode".
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

public class AddMeshNodeCfg {

    @SerializedName("AddMESHNode")
    public AddMESHNodeBean meshNode;

    public static class AddMESHNodeBean {
        public String serialNumber;
    }
}
