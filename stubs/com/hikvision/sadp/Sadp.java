package com.hikvision.sadp;

import java.nio.charset.StandardCharsets;

import standin.StandIn;
import standin.StandInDevice;

/**
 * Stands in for the vendor's SADP SDK (LAN search and activation, native library behind a Java
 * class). A search reports each stand-in device of standin.StandIn on the phone's network (all of
 * them on the home Wi-Fi, a device alone on its own Wi-Fi) through the callback, on the
 * calling thread, when the search starts and on each inquiry (with the cameras that a stand-in
 * router has linked by one-click connection); activation sets the password of the
 * stand-in device with that serial. Methods answer 1 / true for success; errors are the SDK's
 * 2002 (not started), 2005 (parameter), 2009 (no answer), 2021 (already activated).
 */
public class Sadp {

    private static Sadp instance;

    private DeviceFindCallBack_V40 callback;
    private volatile int lastError;

    public static synchronized Sadp getInstance() {
        if (instance == null) {
            instance = new Sadp();
        }
        return instance;
    }

    public boolean SADP_Start_V40(DeviceFindCallBack_V40 cb) {
        if (cb == null) {
            lastError = 2005;
            return false;
        }
        synchronized (this) {
            callback = cb;
        }
        lastError = 0;
        report();
        return true;
    }

    public boolean SADP_Stop() {
        synchronized (this) {
            if (callback == null) {
                lastError = 2002;
                return false;
            }
            callback = null;
        }
        lastError = 0;
        return true;
    }

    public int SADP_SendInquiry() {
        synchronized (this) {
            if (callback == null) {
                lastError = 2002;
                return 0;
            }
        }
        lastError = 0;
        report();
        return 1;
    }

    public int SADP_Clearup() {
        lastError = 0;
        return 1;
    }

    public boolean SADP_SetAutoRequestInterval(int intervalMs) {
        lastError = 0;
        return true;
    }

    public int SADP_ActivateDevice(String serial, String password) {
        if (serial == null || password == null || password.isEmpty()) {
            lastError = 2005;
            return 0;
        }
        StandInDevice device = StandIn.deviceBySerial(serial);
        if (device == null) {
            lastError = 2009;
            return 0;
        }
        if (!device.activate(password)) {
            lastError = 2021;
            return 0;
        }
        lastError = 0;
        return 1;
    }

    public int SADP_GetLastError() {
        return lastError;
    }

    private void report() {
        DeviceFindCallBack_V40 cb;
        synchronized (this) {
            cb = callback;
        }
        String bssid = phoneBssid();
        for (StandInDevice device : StandIn.devices()) {
            if (cb == null) {
                return;
            }
            // on a device's own Wi-Fi (its MAC as BSSID) only that device answers
            if (!StandIn.BSSID.equalsIgnoreCase(bssid) && !device.mac.replace('-', ':').equalsIgnoreCase(bssid)) {
                continue;
            }
            SADP_DEVICE_INFO_V40 answer = new SADP_DEVICE_INFO_V40();
            SADP_DEVICE_INFO info = answer.struSadpDeviceInfo;
            put(info.szDevDesc, device.model);
            put(info.szSerialNO, device.serial);
            put(info.szIPv4Address, device.ip);
            put(info.szIPv4SubnetMask, "255.0.0.0");
            put(info.szIPv4Gateway, StandIn.GATEWAY);
            put(info.szMAC, device.mac);
            put(info.szDSPVersion, device.ssid);
            info.dwDeviceType = device.sadpType;
            info.dwPort = device.port;
            info.byActivated = (byte) (device.isActivated() ? 0 : 1);
            cb.fDeviceFindCallBack_V40(answer);
            reportCameras(cb, device);
        }
    }

    /** The BSSID of the Wi-Fi that the phone is on: the network that a search reaches. */
    private static String phoneBssid() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) com.blankj.utilcode.util.Utils.getApp()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getBSSID();
    }

    /**
     * The cameras near a stand-in router (standin/&lt;kind&gt;/cameras.txt: model, serial, IP, MAC,
     * SADP type a line) are on its LAN once the router has run a one-click connection for them.
     */
    private static void reportCameras(DeviceFindCallBack_V40 cb, StandInDevice device) {
        String link = device.document("/ISAPI/Transfers/Routers/oneClickConnection");
        java.io.InputStream in = Sadp.class.getClassLoader().getResourceAsStream("standin/" + device.kind + "/cameras.txt");
        if (link == null || !link.contains("freqBandFlag") || in == null) {
            return;
        }
        for (String line : new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5) {
                continue;
            }
            SADP_DEVICE_INFO_V40 answer = new SADP_DEVICE_INFO_V40();
            SADP_DEVICE_INFO info = answer.struSadpDeviceInfo;
            put(info.szDevDesc, f[0]);
            put(info.szSerialNO, f[1]);
            put(info.szIPv4Address, f[2]);
            put(info.szMAC, f[3]);
            info.dwDeviceType = Integer.decode(f[4]);
            info.dwPort = 8000;
            cb.fDeviceFindCallBack_V40(answer);
        }
    }

    private static void put(byte[] field, String value) {
        if (value == null) {
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length - 1));
    }
}
