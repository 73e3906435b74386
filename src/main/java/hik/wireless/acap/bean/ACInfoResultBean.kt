/*
 * Holds one completion flag per AC page data load; the page's observer hides its loading dialog
 * only when all four are true.
 */
package hik.wireless.acap.bean

/**
 * AC综合信息业务结果回调
 */
class ACInfoResultBean {
    /**
     * AC设备信息
     */
    var deviceInfoFinish = false

    /**
     * AP列表
     */
    var apInfoListFinish = false

    /**
     * 终端数量信息
     */
    var terminalListSizeFinish = false

    /**
     * 端口信息
     */
    var portListFinish = false

    /**
     * Its output is logged once every flag is true.
     */
    override fun toString(): String {
        return "ACInfoResultBean(deviceInfoFinish=$deviceInfoFinish, " +
                "apInfoListFinish=$apInfoListFinish, " +
                "terminalListSizeFinish=$terminalListSizeFinish," +
                " portListFinish=$portListFinish)"
    }
}
