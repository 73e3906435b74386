package hik.wireless.common.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.Utils;

/**
 * The phone's Wi-Fi as the screens use it: the SSID and BSSID of the network it has joined, read
 * from WifiManager, and joining a network by SSID and password. Written from its callers.
 */
public class WifiUtils {

    public enum WifiCipherType { NONE, WEP, WPA2 }

    private static WifiUtils instance;

    public static synchronized WifiUtils getInstance() {
        if (instance == null) {
            instance = new WifiUtils();
        }
        return instance;
    }

    private WifiManager wifiManager() {
        return (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * SSID of the joined network without the quotes Android puts around it; "" when there is none
     * or Android hides it.
     */
    public String getSsid() {
        WifiInfo info = wifiManager().getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getWifiSSID() {
        return getSsid();
    }

    public String getCurrentSsid() {
        return getSsid();
    }

    public String getConnectedSsid() {
        return getSsid();
    }

    /**
     * BSSID (MAC of the access point) of the joined network, e.g. "02:00:00:00:01:00"; "" when none.
     */
    public String getBssid() {
        WifiInfo info = wifiManager().getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    public String getWifiBssid() {
        return getBssid();
    }

    /**
     * Adds the network (open, WEP or WPA2 with the password) and switches to it.
     */
    public boolean connectWifi(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        WifiManager manager = wifiManager();
        int netId = manager.addNetwork(config);
        return netId != -1 && manager.enableNetwork(netId, true);
    }

    public boolean connect(String ssid, String password, WifiCipherType type) {
        return connectWifi(ssid, password, type);
    }
}
