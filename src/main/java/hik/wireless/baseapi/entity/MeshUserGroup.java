/*
 * Gson model of user groups: a device count and a list of devices, each with a numeric ID, a name
 * and a MAC string.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeshUserGroup {
    @SerializedName("UserGroup")
    public UserGroupBean userGroupCfg;

    public static class UserGroupBean {
        /**
         * Read as sent, not derived from deviceList.
         */
        @SerializedName("deviceNum")
        public int deviceNum;
        @SerializedName("DeviceInfo")
        public List<DeviceInfoBean> deviceList;

        public static class DeviceInfoBean {
            @SerializedName("deviceID")
            public int deviceID;
            @SerializedName("name")
            public String name;
            @SerializedName("deviceMac")
            public String deviceMac;
        }
    }
}
