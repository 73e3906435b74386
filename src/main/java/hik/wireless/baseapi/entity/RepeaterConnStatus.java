/*
 * Plain model of a repeater link status: whether it is connected, plus the SSID, band and security
 * mode in use, all as strings.
 */
package hik.wireless.baseapi.entity;

/**
 * 中继连接的状态实体
 */

public class RepeaterConnStatus {

    /**
     * A string rather than a boolean, so callers compare its text; the set of values is not fixed
     * by this class.
     */
    public String connected;//获取当前连接的情况
    public String ssid;//获取当前2.4G/5G 连接的SSID号
    public String frequencyBand;//获取当前中继连接的频段
    public String securityMode;//获取当前中继连接时使用的加密方式

    public String getConnected() {
        return connected;
    }

    public String getFrequencyBand() {
        return frequencyBand;
    }

    public String getSecurityMode() {
        return securityMode;
    }

    public String getSsid() {
        return ssid;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public void setFrequencyBand(String frequencyBand) {
        this.frequencyBand = frequencyBand;
    }

    public void setSecurityMode(String securityMode) {
        this.securityMode = securityMode;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
