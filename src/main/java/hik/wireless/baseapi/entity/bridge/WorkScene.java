/*
 * Reads only the opt attribute of a workScene element, which is null when the attribute is absent.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "workScene", strict = false)
public class WorkScene {

    @Attribute(name = "opt", required = false)
    public String opt;
}
