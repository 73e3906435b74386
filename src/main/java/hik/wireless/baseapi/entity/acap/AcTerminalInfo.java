/*
 * Carries terminal connection data nested three levels deep. Each AP entry has a MAC address and a
 * name; inside it, each SSID entry has a client count and a band; inside that, each terminal has
 * its address, signal, rates and connection time. Every field is public, without accessors, and
 * SerializedName binds it to its JSON key.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 定义：AP信息查询
 * 功能描述： 获取AP在线时长和终端接入信息
 */
public class AcTerminalInfo {

    /**
     * Null when the key is absent; each nested list below can likewise be null rather than empty.
     */
    @SerializedName("TerminalInfoList")
    public List<TerminalInfoListBean> terminalInfoList;

    /**
     * The Java field terminalList reads the key bssClientInfo, so it holds per-SSID groups, not
     * terminals directly.
     */
    public static class TerminalInfoListBean {

        /**
         * AP mac
         */
        @SerializedName("apMac")
        public String apMac;

        /**
         * AP名称
         */
        @SerializedName("apName")
        public String apName;

        /**
         * 终端列表
         */
        @SerializedName("bssClientInfo")
        public List<BssClientInfoBean> terminalList;

        /**
         * clientNum is stored as received and is not tied to the size of terminalInfo; a count of
         * 5 next to three terminal entries is kept as is.
         */
        public static class BssClientInfoBean {

            /**
             * 终端数量
             */
            @SerializedName("clientNum")
            public int clientNum;

            /**
             * 无线电的频段
             */
            @SerializedName("rfFlag")
            public int rfFlag;

            /**
             * SS ID
             */
            @SerializedName("ssid")
            public String ssid;

            /**
             * SS ID索引
             */
            @SerializedName("ssidIndex")
            public int ssidIndex;

            /**
             * 终端信息
             */
            @SerializedName("terminalInfo")
            public List<TerminalInfoBean>   terminalInfo;

            /**
             * The rates are floats, so fractional values parse. The IP field's key is spelled iP
             * exactly, and changing that literal breaks the match.
             */
            public static class TerminalInfoBean {

                /**
                 * 连接时长
                 */
                @SerializedName("connectTime")
                public int connectTime;

                /**
                 * 终端名称
                 */
                @SerializedName("devName")
                public String devName;

                /**
                 * 设备类型
                 */
                @SerializedName("devType")
                public String devType;

                /**
                 * IP
                 */
                @SerializedName("iP")
                public String iP;

                /**
                 * MAC地址
                 */
                @SerializedName("mac")
                public String mac;

                /**
                 * 接收速率
                 */
                @SerializedName("receiveRate")
                public float receiveRate;

                /**
                 * 信号强度
                 */
                @SerializedName("rssi")
                public int rssi;

                /**
                 * 发送速率
                 */
                @SerializedName("sendRate")
                public float sendRate;
            }
        }
    }
}
