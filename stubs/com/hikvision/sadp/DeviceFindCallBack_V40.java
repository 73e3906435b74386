package com.hikvision.sadp;

/**
 * Stands in for the SADP SDK's device-found callback: called once for each device answering a
 * search.
 */
public interface DeviceFindCallBack_V40 {
    void fDeviceFindCallBack_V40(SADP_DEVICE_INFO_V40 deviceInfo);
}
