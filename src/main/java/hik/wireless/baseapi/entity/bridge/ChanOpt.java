/*
 * Reads only the optional opt attribute of a channel element into a string.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "channel", strict = false)
public class ChanOpt {
    @Attribute(name = "opt", required = false)
    public String opt;
}
