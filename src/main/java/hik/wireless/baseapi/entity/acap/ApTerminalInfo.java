/*
 * Gson target for an AP's clients grouped by BSS. Each BssClientInfoBean gives a radio flag, an
 * SSID slot and its SSID, a client count, and TerminalInfoBean entries with address, type, signal,
 * connect time, send and receive rates, and name.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApTerminalInfo {

    @SerializedName("BssClientInfo")
    public List<BssClientInfoBean> bssClientList;

    public static class BssClientInfoBean {

        @SerializedName("rfFlag")
        public int rfFlag; //频率类型 1-2.4G，2-5G
        @SerializedName("ssidIndex")
        public int ssidIndex; //ssid列表索引
        @SerializedName("ssid")
        public String ssid; //SSID
        /**
         * Read as sent; nothing checks it against the size of terminalList, which stays null when
         * its key is absent.
         */
        @SerializedName("clientNum")
        public int clientNum; //终端设备数量
        @SerializedName("terminalInfo")
        public List<TerminalInfoBean> terminalList;

        public static class TerminalInfoBean {

            @SerializedName("mac")
            public String mac; //mac
            /**
             * The JSON key is spelled iP, and the annotation maps it onto the lower-case ip field,
             * so the key text must stay as written.
             */
            @SerializedName("iP")
            public String ip; //ip
            @SerializedName("devType")
            public String devType; //设备型号
            @SerializedName("rssi")
            public int rssi; //rssi -1表示AP与此终端未连接
            @SerializedName("connectTime")
            public int connectTime;//终端连接时间
            @SerializedName("sendRate")
            public float sendRate; //发送速率
            @SerializedName("receiveRate")
            public float receiveRate; //接收速率
            @SerializedName("devName")
            public String devName; //设备名称
        }
    }


}
