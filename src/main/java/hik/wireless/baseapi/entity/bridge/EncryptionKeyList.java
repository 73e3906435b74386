/*
 * Reads the encryptionKey strings sitting directly under EncryptionKeyList; the root omits strict
 * = false, so unknown elements fail the read.
 */
package hik.wireless.baseapi.entity.bridge;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EncryptionKeyList")
public class EncryptionKeyList {
    @ElementList(entry = "encryptionKey" , inline = true)
    public List<String> list;
}
