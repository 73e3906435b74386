package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.data.protocal.localprotobuf.BasicInfo

/** Forwards the BasicInfo result code in the given result object. */
class BasicInfoForwarder<T>(
    private val result: AsyncResult<T>,
    private val callback: ResultListener<T>
) : ResultListener<BasicInfo> {

    /**
     * Only the code is overwritten, so any data already on result reaches the callback unchanged.
     */
    override fun onResult(ret: AsyncResult<BasicInfo>) {
        result.code = ret.code
        callback.onResult(result)
    }
}
