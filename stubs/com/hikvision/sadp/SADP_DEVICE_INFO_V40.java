package com.hikvision.sadp;

/**
 * Stands in for the SADP SDK's V40 answer of one device, which wraps the basic answer.
 */
public class SADP_DEVICE_INFO_V40 {
    public SADP_DEVICE_INFO struSadpDeviceInfo = new SADP_DEVICE_INFO();
}
