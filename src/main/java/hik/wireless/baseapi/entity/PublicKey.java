/*
 * Simple XML model of a required key string; a missing key or an unexpected element fails the
 * parse.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PublicKey")
public class PublicKey {
    @Element(name = "key")
    public String key;
}
