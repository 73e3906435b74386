/*
 * Wraps a TransmissionList XML document; because the list is inline, Simple XML collects each
 * Transmission child found directly under the root into list.
 */
package hik.wireless.baseapi.entity.bridge;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TransmissionList", strict = false)
public class TransStatusList {

    @ElementList(entry = "Transmission", inline = true)
    public List<TransStatus> list;

}
