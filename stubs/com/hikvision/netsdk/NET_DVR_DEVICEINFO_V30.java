package com.hikvision.netsdk;

/**
 * Stands in for the device SDK's (HCNetSDK) device-info structure filled in by login. The app only
 * passes it to NET_DVR_Login_V30 and reads nothing from it.
 */
public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
}
