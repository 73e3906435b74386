package com.hikvision.sadp;

/**
 * Stands in for the SADP SDK's answer of one device: NUL-padded byte fields as the SDK fills them
 * (model, serial, addresses, MAC, versions), the device type number, the port and the activation
 * byte (0 = activated, 1 = not activated).
 */
public class SADP_DEVICE_INFO {
    public byte[] szSeries = new byte[12];
    public byte[] szSerialNO = new byte[48];
    public byte[] szMAC = new byte[20];
    public byte[] szIPv4Address = new byte[16];
    public byte[] szIPv4SubnetMask = new byte[16];
    public int dwDeviceType;
    public int dwPort;
    public byte[] szDeviceSoftwareVersion = new byte[48];
    public byte[] szDSPVersion = new byte[48];
    public byte[] szIPv4Gateway = new byte[16];
    public byte[] szIPv6Address = new byte[46];
    public byte[] szDevDesc = new byte[24];
    public byte[] szOEMinfo = new byte[24];
    public byte byActivated;
}
