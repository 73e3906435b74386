/*
 * Holds one blacklist entry, a device name and MAC, plus two selection flags used by the list
 * screen.
 */
package hik.wireless.baseapi.bean

/**
 *
 * @description：黑名单bean
 */
class BlackListBean {
    //设备名
    var devName: String = ""

    //mac
    var devMac: String = ""

    var isCanSelectStatus = false//黑名单列表中 长按后编辑展示 展示可选择和未可选择状态图

    var isSelect = false//是否选中

    constructor()

    constructor(name: String, mac: String) {
        this.devName = name
        this.devMac = mac
    }

    override fun equals(other: Any?): Boolean {

        // Two entries are equal when their MAC strings match exactly, case counted, so "aa:bb" and
        // "AA:BB" differ; the name and both flags are ignored.
        return other is BlackListBean && (this === other || devMac.equals(other.devMac, false))
    }

    override fun hashCode(): Int {
        return devMac.hashCode()
    }

    override fun toString(): String {
        return "BlackListBean(devName='$devName', devMac='$devMac')"
    }
}
