package app.cloud.device

/**
 * Here Any is a type parameter name, so data has whatever type the implementer chooses.
 */
public interface ResultCallback<Any> {
    /**
     * 处理结果的回调方法
     *
     * @param data 结果数据
     * @param errorCode 错误码
     */
    fun onResult(data: Any, errorCode: Int)
}
