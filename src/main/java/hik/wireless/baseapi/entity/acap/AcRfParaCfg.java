/*
 * Holds a radio parameter setting for one AP: the AP's MAC address and a list of per-radio entries
 * with power, channel, on/off state and band flag. The fields are public, with no accessors, and
 * Gson's SerializedName sets each JSON key.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 定义：AP 无线电参数配置
 * 功能描述：配置AP的无线电参数
 */
public class AcRfParaCfg {


    /**
     * Some Java names differ from their keys (rfParaCfg reads ACRfParaCfg, rfParaList reads
     * rfParaInfo), so the annotations, not the field names, decide parsing.
     */
    @SerializedName("ACRfParaCfg")
    public ACRfParaCfgBean rfParaCfg;

    public static class ACRfParaCfgBean {
        /**
         * AP mac
         */
        @SerializedName("apMac")
        public String apMac;

        /**
         * 无线电参数信息列表
         */
        @SerializedName("rfParaInfo")
        public List<RfParaInfoBean> rfParaList;

        /**
         * Worked band value: a dual-band radio gives 1 | 2, which evaluates to 3 as an int.
         */
        public static class RfParaInfoBean {

            /**
             * 发射功率，最大或默认0;1;2;……
             */
            @SerializedName("txPower")
            public String txPower;

            /**
             * 信道
             */
            @SerializedName("channel")
            public int channel;

            /**
             * 该模式下Radio的工作状态
             * true:开启
             * false:关闭
             */
            @SerializedName("rfEnabled")
            public boolean rfEnabled;

            /**
             * 频段标志，移动端含义如下
             * 1:2.4g
             * 2:5g
             * 假如是2.4 和5g 双频，则此字段为1 | 2
             */
            @SerializedName("rfBandFlag")
            public int rfBandFlag;


        }
    }
}
