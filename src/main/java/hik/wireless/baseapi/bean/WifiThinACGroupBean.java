package hik.wireless.baseapi.bean;

import java.util.ArrayList;
import java.util.List;

/** One AP group with the SSIDs it broadcasts, as the Wi-Fi group list shows it. */
public class WifiThinACGroupBean {
    private String apGroupName = "";
    private List<WifiThinACBean> wifiList = new ArrayList<>();

    public String getApGroupName() { return apGroupName; }
    public void setApGroupName(String apGroupName) { this.apGroupName = apGroupName; }
    public List<WifiThinACBean> getWifiList() { return wifiList; }
    public void setWifiList(List<WifiThinACBean> wifiList) { this.wifiList = wifiList; }
}
