package com.hikvision.netsdk;

/**
 * Stands in for the device SDK's (HCNetSDK) output of NET_DVR_STDXMLConfig: the caller's reply
 * buffer and its size; the reply is copied into it.
 */
public class NET_DVR_XML_CONFIG_OUTPUT {
    public byte[] lpOutBuffer;
    public int dwOutBufferSize;
    public int dwReturnedXMLSize;
}
