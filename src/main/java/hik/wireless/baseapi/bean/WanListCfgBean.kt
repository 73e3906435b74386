/*
 * Groups WAN configurations with flags for whether dual WAN is supported and enabled; the list
 * stays null until assigned.
 */
package hik.wireless.baseapi.bean

import java.util.ArrayList

class WanListCfgBean {
    var isSupportDoubleWan: Boolean = false
    var enableDoubleWan: Boolean = false
    var wanCfgList: ArrayList<WanCfgBean>? = null

    override fun toString(): String {
        return "WanListCfgBean(isSupportDoubleWan=$isSupportDoubleWan, enableDoubleWan=$enableDoubleWan, wanCfgList=$wanCfgList)"
    }


}
