/*
 * Describes the radio options the controller offers: a wrapper around a list of per-radio entries.
 * Each entry gives the allowed band flags, the allowed transmit power values, and a list of
 * channel and width option pairs. Every option list is bound to the JSON key "@opt" through Gson's
 * SerializedName, so the Java field names never appear in the data. Band and channel options are
 * Integer lists; power and width options are String lists.
 */
package hik.wireless.baseapi.entity.acap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AC能力
 */
public class AcRfCap {

    /**
     * Null until set; callers walk ACRfParaCapList, then ACRfParaCap, then each entry, and must
     * check for null at every level.
     */
    public ACRfParaCapListBean ACRfParaCapList;

    public ACRfParaCapListBean getACRfParaCapList() {
        return ACRfParaCapList;
    }

    public void setACRfParaCapList(ACRfParaCapListBean ACRfParaCapList) {
        this.ACRfParaCapList = ACRfParaCapList;
    }

    /**
     * 频段/信道/功率列表
     */
    public static class ACRfParaCapListBean {

        public List<ACRfParaCapBean> ACRfParaCap;

        public List<ACRfParaCapBean> getACRfParaCap() {
            return ACRfParaCap;
        }

        public void setACRfParaCap(List<ACRfParaCapBean> ACRfParaCap) {
            this.ACRfParaCap = ACRfParaCap;
        }

        public static class ACRfParaCapBean {

            /**
             * Each of these three may be null on its own when the input leaves it out.
             */
            public RfBandFlagBean rfBandFlag;
            public TxPowerBean txPower;
            public List<ChannelListBean> channelList;

            public RfBandFlagBean getRfBandFlag() {
                return rfBandFlag;
            }

            public void setRfBandFlag(RfBandFlagBean rfBandFlag) {
                this.rfBandFlag = rfBandFlag;
            }

            public TxPowerBean getTxPower() {
                return txPower;
            }

            public void setTxPower(TxPowerBean txPower) {
                this.txPower = txPower;
            }

            public List<ChannelListBean> getChannelList() {
                return channelList;
            }

            public void setChannelList(List<ChannelListBean> channelList) {
                this.channelList = channelList;
            }

            public static class RfBandFlagBean {
                @SerializedName("@opt")
                public List<Integer> _$Opt5;

                public List<Integer> get_$Opt5() {
                    return _$Opt5;
                }

                public void set_$Opt5(List<Integer> opt) {
                    this._$Opt5 = opt;
                }
            }

            public static class TxPowerBean {
                /**
                 * Power options are kept as strings, so they are not converted to numbers and any
                 * text in the input is accepted.
                 */
                @SerializedName("@opt")
                public List<String> _$Opt90;

                public List<String> get_$Opt90() {
                    return _$Opt90;
                }

                public void set_$Opt90(List<String> opt) {
                    this._$Opt90 = opt;
                }
            }

            /**
             * Pairs one channel option list with one width option list; nothing in this class
             * relates their elements or checks that their lengths match.
             */
            public static class ChannelListBean {

                public ChannelBean channel;
                public WidthBean width;

                public ChannelBean getChannel() {
                    return channel;
                }

                public void setChannel(ChannelBean channel) {
                    this.channel = channel;
                }

                public WidthBean getWidth() {
                    return width;
                }

                public void setWidth(WidthBean width) {
                    this.width = width;
                }

                public static class ChannelBean {
                    @SerializedName("@opt")
                    public List<Integer> _$Opt262;

                    public List<Integer> get_$Opt262() {
                        return _$Opt262;
                    }

                    public void set_$Opt262(List<Integer> opt) {
                        this._$Opt262 = opt;
                    }
                }

                public static class WidthBean {
                    /**
                     * Width options are strings, while the channel options above are integers, so
                     * comparisons must use the matching type.
                     */
                    @SerializedName("@opt")
                    public List<String> _$Opt299;

                    public List<String> get_$Opt299() {
                        return _$Opt299;
                    }

                    public void set_$Opt299(List<String> opt) {
                        this._$Opt299 = opt;
                    }
                }
            }
        }
    }


}
