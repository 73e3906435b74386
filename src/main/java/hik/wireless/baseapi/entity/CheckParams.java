/*
 * Maps the Params element that sits between CheckUpdateEntity's Body root and the nested AppInfo;
 * both children are optional.
 */
package hik.wireless.baseapi.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Params", strict = false)
public class CheckParams {

    @Element(name = "AppInfo",required = false )
    public CheckAppInfo AppInfo;
    @Element(name = "AppServerAPIAddr",required = false )
    public String AppServerAPIAddr;
}
