/*
 * Maps a Wireless XML element: radio switch, network mode, channel, SSID, security, dial-up and
 * timing values, with nested WirelessSecurity and ChannelConfig objects. Because strict is false,
 * child elements with no matching field are skipped. toString builds a one-line summary that
 * reaches into channelConfig only when that element was present.
 */
package hik.wireless.baseapi.entity.bridge;

import androidx.annotation.NonNull;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * enabled is the only element declared without required=false, so under Simple XML's default it
 * must be present or reading fails; every other absent element keeps its Java default, false, 0 or
 * null.
 */
@Root(name = "Wireless", strict = false)
public class Wireless {
    /* 无线使能*/
    @Element(name = "enabled")
    public boolean enabled;
    /* 网络模式*/
    @Element(name = "wirelessNetworkMode", required = false)
    public String wirelessNetworkMode;
    /* 频率信道 */
    @Element(name = "channel", required = false)
    public String channel;
    /* ssid*/
    @Element(name = "ssid", required = false)
    public String ssid;

    /* WMM使能*/
    @Element(name = "wmmEnabled", required = false)
    public boolean wmmEnabled;
    /* 工作场景*/
    @Element(name = "workScene", required = false)
    public String workScene;
    /* 无线加密类型*/
    @Element(name = "protocol", required = false)
    public String protocol;
    /* 实际无线加密类型*/
    @Element(name = "protocolRealTime", required = false)
    public String protocolRealTime;
    /* 隐藏ssid*/
    @Element(name = "hideSsid", required = false)
    public boolean hideSsid;

    /** 无线通信相关安全配置*/
   @Element(name = "WirelessSecurity", required = false)
   public WirelessSecurity wirelessSecurity;
    /*ChannelConfig 接入频道配置 */
    @Element(name = "ChannelConfig", required = false)
    public ChannelConfig channelConfig;
    /* 速率 */
    @Element(name = "rate", required = false)
    public String rate;

    /* 拨号使能 */
    @Element(name = "dialUpEnabled", required = false)
    public boolean dialUpEnabled;
    /*拨号组编号*/
    @Element(name = "dialUpGroupNo", required = false)
    public String dialUpGroupNo;

    /* 底噪值*/
    @Element(name = "BaseNoisevalue", required = false)
    public int baseNoisevalue;
    /* ssid类型 */
    @Element(name = "ssidType", required = false)
    public String ssidType;
    /*延长时间*/
    @Element(name = "extendTime", required = false)
    public int extendTime;
    /*剩余时间*/
    @Element(name = "remainingTime", required = false)
    public int remainingTime;

    /**
     * Strings are printed without quotes, so an absent ssid shows as ssid=null. Each of the three
     * channelConfig reads is guarded by a null check, so a missing ChannelConfig element prints
     * null for width, channel and autoChannel instead of throwing NullPointerException.
     * wirelessSecurity and dialUpEnabled are not included in the text.
     */
    @NonNull
    @Override
    public String toString() {
        // For example, with enabled true, ssid absent and no ChannelConfig, the text begins
        // Wireless{enabled=true, ... ssid=null, ... and its channelConfig entries read
        // channelConfig.width=null, channelConfig.channel=null, channelConfig.autoChannel=null.
        return "Wireless{" +
                "enabled=" + enabled +
                ", wirelessNetworkMode=" + wirelessNetworkMode +
                ", channel=" + channel +
                ", ssid=" + ssid +
                ", wmmEnabled=" + wmmEnabled +
                ", workScene=" + workScene +
                ", protocol=" + protocol +
                ", protocolRealTime=" + protocolRealTime +
                ", hideSsid=" + hideSsid +
                ", channelConfig.width=" + (channelConfig == null ? null : channelConfig.width) +
                ", channelConfig.channel=" + (channelConfig == null ? null : channelConfig.channel) +
                ", channelConfig.autoChannel=" + (channelConfig == null ? null : channelConfig.autoChannel) +
                ", rate=" + rate +
                ", dialUpGroupNo=" + dialUpGroupNo +
                ", baseNoisevalue=" + baseNoisevalue +
                ", ssidType=" + ssidType +
                ", extendTime=" + extendTime +
                ", remainingTime=" + remainingTime +
                '}';
    }
}
