/*
 * Top of this XML tree: Body holds Params, which holds AppInfo. A missing Status element reads as
 * 0.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class CheckUpdateEntity {

    @Element(name = "Params",required = false )
    public CheckParams CheckParams;
    @Element(name = "Description",required = false )
    public String Description;
    @Element(name = "Status",required = false )
    public int Status;
}
