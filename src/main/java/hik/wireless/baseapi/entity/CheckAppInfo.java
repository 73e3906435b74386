/*
 * Maps an AppInfo XML element with Simple XML and ignores unknown children. It sits nested inside
 * CheckParams, and every element is optional.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppInfo", strict = false)
public class CheckAppInfo {

    @Element(name = "Address",required = false )
    public String Address;
    @Element(name = "Desc",required = false )
    public String Desc;
    @Element(name = "DisplayName",required = false )
    public String DisplayName;
    /**
     * ID, VersionCode and minVersionCode are ints, so a missing element reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    @Element(name = "ID",required = false )
    public int ID;
    @Element(name = "Icon",required = false )
    public String Icon;
    @Element(name = "PackageName",required = false )
    public String PackageName;
    /**
     * Kept as text exactly as it appears in the XML; nothing here parses or checks it.
     */
    @Element(name = "PlugfileMD5",required = false )
    public String PlugfileMD5;
    @Element(name = "UpdateInfo",required = false )
    public String UpdateInfo;
    @Element(name = "VersionCode",required = false )
    public int VersionCode;
    @Element(name = "VersionName",required = false )
    public String VersionName;
    @Element(name = "minVersionCode",required = false )
    public int minVersionCode;
}
