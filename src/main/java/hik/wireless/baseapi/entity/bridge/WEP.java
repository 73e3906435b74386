/*
 * Holds WEP settings from a WEP XML element; every field is optional, so absent elements leave the
 * two ints at 0 and authenticationType and encryptionKeyList null.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WEP", strict = false)
public class WEP {
    /* 默认传输密钥索引*/
    @Element(name = "defaultTransmitKeyIndex", required = false)
    public int defaultTransmitKeyIndex;

    /* WEP加密密钥长度*/
    @Element(name = "wepKeyLength", required =  false)
    public int wepKeyLength;
    /* 认证类型  */
    @Element(name = "authenticationType", required = false)
    public String authenticationType;

    /**加密密钥表 */
    @Element(name = "EncryptionKeyList", required = false)
    public EncryptionKeyList encryptionKeyList;
}
