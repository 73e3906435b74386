package com.hikvision.netsdk;

/**
 * Stands in for the device SDK's (HCNetSDK) input of NET_DVR_STDXMLConfig: the request line
 * ("METHOD /ISAPI/...") and the request body, as bytes with their lengths, and the receive timeout.
 */
public class NET_DVR_XML_CONFIG_INPUT {
    public byte[] lpRequestUrl;
    public int dwRequestUrlLen;
    public byte[] lpInBuffer;
    public int dwInBufferSize;
    public int dwRecvTimeOut;
}
