package hik.wireless.baseapi.bean

/**
 * 时间表bean类
 */
class RouTimeRangeBean(var mId: Int, var mBeginTime: String, var mEndTime: String, var mWeek: String)
