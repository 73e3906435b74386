/*
 * Holds a network topology as a Gson-mapped list. Each wrapper carries one NetworkTopology record
 * of a device's serial number, MAC and IP address, name, SSID and work scene, all kept as strings.
 */
package hik.wireless.baseapi.entity.bridge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BridgeTopoCfg {

    /**
     * Null when the JSON lacks NetworkTopologyList, so iterate only after a null check.
     */
    @SerializedName("NetworkTopologyList")
    public List<TopologyListBean> topologyList;

    public static class TopologyListBean {

        @SerializedName("NetworkTopology")
        public TopologyBean topology;

        public static class TopologyBean {

            @SerializedName("serialNumber")
            public String serialNumber;
            @SerializedName("macAddress")
            public String macAddress;
            @SerializedName("ipAddress")
            public String ipAddress;
            @SerializedName("deviceName")
            public String deviceName;
            @SerializedName("ssid")
            public String ssid;
            @SerializedName("workScene")
            public String workScene;
        }
    }
}
