package hik.wireless.baseapi.bean;

import hik.wireless.baseapi.entity.acap.APGroupBSSList;
import java.io.Serializable;

/**
 * One SSID of an AP group on an AC with fit APs, as the Wi-Fi group tools list and edit it. The
 * group keeps one BSS entry per band (freqBandFlag 0 = 2.4G, 1 = 5G-1, 2 = 5G-2) under the same
 * id; the list joins them into one bean with the bands that are switched on.
 */
public class WifiThinACBean implements Serializable {
    private int id;
    private String ssid = "";
    private String psd = "";
    private String securityMode = "";
    private boolean hideSsid;
    private boolean use2_4;
    private boolean use5_0;
    private boolean use5_1;
    private boolean use5_2;

    public WifiThinACBean() {
    }

    public WifiThinACBean(APGroupBSSList.APGroupBSSListBean.BssParaCfgBean bss) {
        id = bss.getId();
        ssid = bss.getSsid() == null ? "" : bss.getSsid();
        hideSsid = bss.isHideSsid();
        if (bss.getWirelessSecurity() != null) {
            securityMode = bss.getWirelessSecurity().getSecurityMode();
            if (bss.getWirelessSecurity().getWPAPSK() != null && bss.getWirelessSecurity().getWPAPSK().getSharedKey() != null) {
                psd = bss.getWirelessSecurity().getWPAPSK().getSharedKey();
            }
        }
        updateChannel(bss);
    }

    /** Adds the band of another entry of this SSID, when that entry is switched on. */
    public void updateChannel(APGroupBSSList.APGroupBSSListBean.BssParaCfgBean bss) {
        if (!bss.isSsidSwitch()) return;
        switch (bss.getFreqBandFlag()) {
            case 0: use2_4 = true; break;
            case 1: use5_1 = true; use5_0 = true; break;
            case 2: use5_2 = true; use5_0 = true; break;
            default: break;
        }
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getPsd() { return psd; }
    public void setPsd(String psd) { this.psd = psd; }
    public String getSecurityMode() { return securityMode; }
    public void setSecurityMode(String securityMode) { this.securityMode = securityMode; }
    public boolean isHideSsid() { return hideSsid; }
    public void setHideSsid(boolean hideSsid) { this.hideSsid = hideSsid; }
    public boolean getUse2_4() { return use2_4; }
    public void setUse2_4(boolean use2_4) { this.use2_4 = use2_4; }
    public boolean getUse5_0() { return use5_0; }
    public void setUse5_0(boolean use5_0) { this.use5_0 = use5_0; }
    public boolean getUse5_1() { return use5_1; }
    public void setUse5_1(boolean use5_1) { this.use5_1 = use5_1; }
    public boolean getUse5_2() { return use5_2; }
    public void setUse5_2(boolean use5_2) { this.use5_2 = use5_2; }
}
