/*
 * Maps a DeviceInfoList JSON array with Gson into a list of wrappers, each holding one
 * DeviceInfoBean for a connected device. Several Java names differ from their JSON keys, so
 * @SerializedName is the only place that ties a key to a field. Every level overrides toString,
 * and the outer one prints the list, so one call logs all devices with their addresses, status and
 * rates.
 */
package hik.wireless.baseapi.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TerminalList {


    /**
     * DeviceInfoList : [{"DeviceInfo":{"deviceIp":"203.0.113.11","deviceMac":"01:02:03:04:05:06","deviceBrandLogo":"huawei","deviceType":"phone","deviceName":"phone","onlineStatus":true,"accessMode":"wired authentication","deviceAccessTime":"15:59:37","downlinkCommunicationRate":20,"uPlinkCommunicationRate":10,"assocSeqNumber":"2"}},{"DeviceInfo":{"deviceIp":"203.0.113.12","deviceMac":"01:02:03:04:05:07","deviceBrandLogo":"iphone","deviceType":"phone","deviceName":"phone","onlineStatus":true,"accessMode":"wired authentication","deviceAccessTime":"15:59:37","downlinkCommunicationRate":20,"uPlinkCommunicationRate":10,"assocSeqNumber":"3"}}]
     */

    @SerializedName("DeviceInfoList")
    public List<DeviceInfoListBean> deviceList;

    /**
     * A missing DeviceInfoList key leaves deviceList null, which prints as
     * "TerminalList{deviceList=null}"; string concatenation does not throw on null.
     */
    @Override
    public String toString() {
        return "TerminalList{" +
                "deviceList=" + deviceList +
                '}';
    }

    public static class DeviceInfoListBean {
        /**
         * DeviceInfo : {"deviceIp":"203.0.113.11","deviceMac":"01:02:03:04:05:06","deviceBrandLogo":"huawei","deviceType":"phone","deviceName":"phone","onlineStatus":true,"accessMode":"wired authentication","deviceAccessTime":"15:59:37","downlinkCommunicationRate":20,"uPlinkCommunicationRate":10,"assocSeqNumber":"2"}
         */

        @SerializedName("DeviceInfo")
        public DeviceInfoBean deviceInfo;

        @Override
        public String toString() {
            return "DeviceInfoListBean{" +
                    "deviceInfo=" + deviceInfo +
                    '}';
        }

        public static class DeviceInfoBean {
            /**
             * deviceIp : 203.0.113.11
             * deviceMac : 01:02:03:04:05:06
             * deviceBrandLogo : huawei
             * deviceType : phone
             * deviceName : phone
             * onlineStatus : true
             * accessMode : wired authentication
             * deviceAccessTime : 15:59:37
             * downlinkCommunicationRate : 20
             * uPlinkCommunicationRate : 10
             * assocSeqNumber : 2
             */

            @SerializedName("deviceIp")
            public String deviceIp;
            @SerializedName("deviceMac")
            public String deviceMac;
            @SerializedName("deviceBrandLogo")
            public String deviceBrandLogo;
            @SerializedName("deviceType")
            public String deviceType;
            @SerializedName("deviceName")
            public String deviceName;
            /**
             * The sample sends onlineStatus as a JSON boolean, but the field is a String. Gson's
             * string adapter turns true into the text "true", so compare the value as text, not as
             * a boolean.
             */
            @SerializedName("onlineStatus")
            public String onlineStatus;
            @SerializedName("accessMode")
            public String accessMode;
            /**
             * Named differently on the Java side: deviceAccessTime arrives as text such as
             * "15:59:37" and is stored unparsed in accessTime.
             */
            @SerializedName("deviceAccessTime")
            public String accessTime;
            /**
             * Whole numbers in the sample, such as 20, become 20.0 in these float fields, and a
             * missing key leaves the rate at 0.
             */
            @SerializedName("downlinkCommunicationRate")
            public float downLinkRate;
            /**
             * The JSON key is spelled uPlinkCommunicationRate with a capital P, and Gson matches
             * names case-sensitively, so the annotation must keep that exact spelling.
             */
            @SerializedName("uPlinkCommunicationRate")
            public float upLinkRate;
            /**
             * Kept as text because the sample sends it quoted, as "2".
             */
            @SerializedName("assocSeqNumber")
            public String assocSeqNumber;

            /**
             * Quotes the text fields and prints upLinkRate before downLinkRate, the reverse of
             * their field order; for the first sample device the rates show as upLinkRate=10.0,
             * downLinkRate=20.0.
             */
            @Override
            public String toString() {
                return "DeviceInfoBean{" +
                        "deviceIp='" + deviceIp + '\'' +
                        ", deviceMac='" + deviceMac + '\'' +
                        ", deviceBrandLogo='" + deviceBrandLogo + '\'' +
                        ", deviceType='" + deviceType + '\'' +
                        ", deviceName='" + deviceName + '\'' +
                        ", onlineStatus='" + onlineStatus + '\'' +
                        ", accessMode='" + accessMode + '\'' +
                        ", accessTime='" + accessTime + '\'' +
                        ", upLinkRate=" + upLinkRate +
                        ", downLinkRate=" + downLinkRate +
                        ", assocSeqNumber='" + assocSeqNumber + '\'' +
                        '}';
            }
        }
    }
}
