/*
 * Holds the bondIpAddress entries that sit directly under the root element, since inline is true.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bondIpAddressList", strict = false)
public class BondIpAddressList {
    @ElementList(entry = "bondIpAddress", inline = true)
    public List<BondIpAddress> mList;
}
