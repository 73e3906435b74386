/*
 * Collects the PortState elements that sit directly under a PortStateList element, since inline =
 * true means there is no extra wrapper tag.
 */
package hik.wireless.baseapi.entity.acap;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PortStateList",strict = false)
public class PortStateList {

    @ElementList(entry = "PortState",inline = true)
    public List<PortState> portList;
}
