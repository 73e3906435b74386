/*
 * Maps one bondMacAddress element; id is required, and macAddress may be absent.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bondMacAddress", strict = false)
public class BondMacAddress {
    @Element(name = "id", required = true)
    public int id;

    @Element(name = "macAddress", required = false)
    public String macAddress;
}
