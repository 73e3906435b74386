/*
 * Binds a WEP XML element whose authenticationType, defaultTransmitKeyIndex and EncryptionKeyList
 * are required, so Simple XML rejects input missing any of them. Only wepKeyLength may be absent,
 * and then it reads as 0.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WEP", strict = false)
public class WEP
{

    @Element(name = "authenticationType")
    public String authenticationType;

    @Element(name = "defaultTransmitKeyIndex")
    public int defaultTransmitKeyIndex;

    @Element(name = "EncryptionKeyList")
    public EncryptionKeyList encryptionKeyList;

    @Element(name = "wepKeyLength", required = false)
    public int wepKeyLength;

}
