/*
 * Gson model for an AP's radio settings: RfParaCfg is an array with one RfParaCfgBean per radio,
 * told apart by rfFlag. Each bean holds the configured switch, country, channel, mode, power and
 * width, alongside current channel, interference and width values. The configured and current
 * values are separate keys, so channel and currentChannel, or chanWidth and currentChanWidth, can
 * differ.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApRfParaCfg {

    @SerializedName("RfParaCfg")
    public List<RfParaCfgBean> rfParaCfgList;

    public static class RfParaCfgBean {
        @SerializedName("rfFlag")
        public int rfFlag; //使用的频率类型，1-2.4G，2-5G
        @SerializedName("rfSwitch")
        public boolean rfSwitch; //射频开关
        @SerializedName("country")
        public String country; //国家
        @SerializedName("channel")
        public int channel; //信道
        @SerializedName("networkMode")
        public String networkMode; //速率，顺序一一对应
        @SerializedName("txPowerType")
        public String txPowerType; //信号发送方式,全部-all;强度-signalIntensity
        @SerializedName("txPowerValue")
        public int txPowerValue; //信号强度，单位dBm
        @SerializedName("txPowerLevel")
        public String txPowerLevel; //信号强度等级：超低-minimum;低-low;中-medium;高-high;最大-maximum
        @SerializedName("chanWidth")
        public String chanWidth; //带宽
        @SerializedName("rssi")
        public int rssi; //RSSI
        @SerializedName("band5gFirstSwitch")
        public boolean band5gFirstSwitch; //优先使用5G
        @SerializedName("atfSwitch")
        public boolean atfSwitch; //空口调度开关
        @SerializedName("apsdSwitch")
        public boolean apsdSwitch; //节能模式开关
        @SerializedName("baseNoise")
        public int baseNoise; //基础噪音值

        @SerializedName("currentChannel")
        public int curChannel; //当前信道
        @SerializedName("currentChanInterference")
        public int curChanInterference; //当前信道干扰
        @SerializedName("currentChanWidth")
        public String curChanWidth; //当前带宽
    }
}
