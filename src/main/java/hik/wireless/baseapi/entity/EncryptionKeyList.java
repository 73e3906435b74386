/*
 * Reads one encryptionKey element. Its required flag is left at the default true, so Simple XML
 * rejects input that lacks it.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EncryptionKeyList", strict = false)
public class EncryptionKeyList {

    @Element(name = "encryptionKey")
    public String encryptionKey;
}
