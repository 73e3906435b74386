/*
 * Holds the bondMacAddress entries that sit directly under the root element, since inline is true.
 */
package hik.wireless.baseapi.entity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "bondMacAddressList", strict = false)
public class BondMacAddressList {
    @ElementList(entry = "bondMacAddress", inline = true)
    public List<BondMacAddress> mList;
}
