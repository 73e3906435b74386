package hik.wireless.main.entity

/**
 * 加载设备状态数据实体
 *
 */
class LoadingDevStatusBean(

    /**
     * 是否完成底层获取设备状态信息
     */
    var mIsFinishLoading: Boolean = false,

    /**
     * 获取设备状态是否成功
     */
    var mGetStatusSuccess: Boolean = false
)
