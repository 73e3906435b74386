/*
 * Gson model for a list of access points: ApInfoList holds an ApInfo array. Each ApInfoBean
 * carries name, model, MAC, serial, status, group, IP and a version flag, plus one RfInfoBean per
 * radio. ApInfoSearchRes reuses ApInfoListBean, so a field change here also changes how search
 * replies are read.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApInfoListCfg {

    @SerializedName("ApInfoList")
    public ApInfoListBean apListCfg;

    public static class ApInfoListBean {
        @SerializedName("ApInfo")
        public List<ApInfoBean> apInfoList;

        public static class ApInfoBean {
            @SerializedName("apName")
            public String apName;
            @SerializedName("apModel")
            public String apModel;
            @SerializedName("apMac")
            public String apMac;
            @SerializedName("apSeqNum")
            public String apSeqNum;
            @SerializedName("apOpCode")
            public String apOpCode;
            @SerializedName("softwareVersion")
            public String softwareVersion;
            @SerializedName("apStatus")
            public String apStatus;
            @SerializedName("apActiveStatus")
            public String apActiveStatus;
            @SerializedName("rfInfo")
            public List<RfInfoBean> rfInfoList;
            @SerializedName("APGroupName")
            public String APGroupName;// AP分组名
            @SerializedName("apIp")
            public String apIp;// AP的IP
            @SerializedName("apIsLatestVersion")
            public boolean apIsLatestVersion = true;//AP的版本是否为最新，true-是，false-否

            public static class RfInfoBean {
                @SerializedName("bandFlag")
                public int bandFlag;
                @SerializedName("rfEnabled")
                public boolean rfEnabled;
                @SerializedName("txPowerType")
                public String txPowerType;
                @SerializedName("txPowerLevel")
                public String txPowerLevel;
                @SerializedName("clientNumLimit")
                public int clientNumLimit;
                @SerializedName("clientNum")
                public int clientNum;
                @SerializedName("noise")
                public int noise;
                @SerializedName("channel")
                public int channel;
                @SerializedName("txPower")
                public int txPower;
                /**
                 * channel and currentChannel are separate keys, as are txPower and txPowerLevel,
                 * and nothing here derives one from the other.
                 */
                @SerializedName("currentChannel")
                public int curChannel;
                @SerializedName("currentChanInterference")
                public int curChanInterference;
                @SerializedName("currentBandWidth")
                public String curBandWidth;
            }

            /**
             * Lists only the identity and status strings, leaving out the group name, version flag
             * and radio list. It ends with a newline, so concatenating several beans prints one
             * per line.
             */
            @Override
            public String toString() {
                return "ApInfoBean{" +
                        "apName='" + apName + '\'' +
                        ", apModel='" + apModel + '\'' +
                        ", apMac='" + apMac + '\'' +
                        ", apIp='" + apIp + '\'' +
                        ", apSeqNum='" + apSeqNum + '\'' +
                        ", apOpCode='" + apOpCode + '\'' +
                        ", softwareVersion='" + softwareVersion + '\'' +
                        ", apStatus='" + apStatus + '\'' +
                        ", apActiveStatus='" + apActiveStatus + '\'' +
                        '}' + '\n';
            }
        }
    }
}
