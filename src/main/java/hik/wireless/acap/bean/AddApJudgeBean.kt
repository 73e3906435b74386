package hik.wireless.acap.bean

/**
 * 判断AP是否可以被添加到AC上
 */
class AddApJudgeBean {
    /**
     * 是否添加失败
     */
    var addFail = false

    /**
     * 添加失败原因
     */
    var errCode = -1


}
