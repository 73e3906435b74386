package com.hikvision.netsdk;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import hik.wireless.baseapi.jna.HCNetSDKByJNA;
import hik.wireless.baseapi.jna.HCNetSDKJNAInstance;
import standin.StandInDevice;

/**
 * Stands in for the alarm part of the native device SDK (libhcnetsdk) that the app reaches through
 * JNA (hik.wireless.baseapi.jna.HCNetSDKByJNA). install() puts it where HCNetSDKJNAInstance looks
 * first (its netSdk field), so no native library is loaded. Alarm channels open on a logged-in
 * user of HCNetSDK; raise() sends a device's JSON alarm (command 18835) to the registered message
 * callback once for each channel open on that device.
 */
public class AlarmChannel implements HCNetSDKByJNA {

    public static final int COMM_ISAPI_ALARM = 18835;

    private static final AlarmChannel INSTANCE = new AlarmChannel();

    private final Map<Integer, StandInDevice> channels = new HashMap<>();
    private int nextHandle = 0;
    private FMSGCallBack callback;

    public static void install() {
        HCNetSDKJNAInstance.netSdk = INSTANCE;
    }

    public static synchronized void reset() {
        synchronized (INSTANCE) {
            INSTANCE.channels.clear();
            INSTANCE.callback = null;
        }
    }

    /** Sends the device's alarm to the callback for each channel open on it; returns how many. */
    public static int raise(StandInDevice device, String json) {
        FMSGCallBack cb;
        int count = 0;
        synchronized (INSTANCE) {
            cb = INSTANCE.callback;
            for (StandInDevice d : INSTANCE.channels.values()) {
                if (d == device) {
                    count++;
                }
            }
        }
        if (cb == null) {
            return 0;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < count; i++) {
            Memory info = new Memory(bytes.length + 1);
            info.clear();
            info.write(0, bytes, 0, bytes.length);
            NET_DVR_ALARMER alarmer = new NET_DVR_ALARMER();
            alarmer.bySerialValid = 1;
            byte[] serial = device.serial.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(serial, 0, alarmer.sSerialNumber, 0, Math.min(serial.length, alarmer.sSerialNumber.length));
            alarmer.byDeviceIPValid = 1;
            byte[] ip = device.ip.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(ip, 0, alarmer.sDeviceIP, 0, Math.min(ip.length, alarmer.sDeviceIP.length));
            alarmer.wLinkPort = (short) device.port;
            cb.invoke(COMM_ISAPI_ALARM, alarmer, info, bytes.length, null);
        }
        return count;
    }

    @Override
    public int NET_DVR_SetupAlarmChan_V30(int lUserID) {
        StandInDevice device = HCNetSDK.getInstance().sessionDevice(lUserID);
        if (device == null) {
            HCNetSDK.getInstance().setLastError(HCNetSDK.NET_DVR_USERNOTEXIST);
            return -1;
        }
        synchronized (this) {
            int handle = nextHandle++;
            channels.put(handle, device);
            HCNetSDK.getInstance().setLastError(HCNetSDK.NET_DVR_NOERROR);
            return handle;
        }
    }

    @Override
    public boolean NET_DVR_CloseAlarmChan_V30(int lAlarmHandle) {
        synchronized (this) {
            if (channels.remove(lAlarmHandle) == null) {
                HCNetSDK.getInstance().setLastError(HCNetSDK.NET_DVR_PARAMETER_ERROR);
                return false;
            }
        }
        HCNetSDK.getInstance().setLastError(HCNetSDK.NET_DVR_NOERROR);
        return true;
    }

    @Override
    public synchronized boolean NET_DVR_SetDVRMessageCallBack_V30(FMSGCallBack fMessageCallBack, Pointer pUser) {
        callback = fMessageCallBack;
        HCNetSDK.getInstance().setLastError(HCNetSDK.NET_DVR_NOERROR);
        return true;
    }
}
