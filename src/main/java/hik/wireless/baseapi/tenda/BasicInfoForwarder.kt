package hik.wireless.baseapi.tenda

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.data.protocal.localprotobuf.BasicInfo

/** Forwards the BasicInfo result code in the given result object. */
class BasicInfoForwarder(
    private val result: AsyncResult<Any?>,
    private val callback: ResultListener<Any?>
) : ResultListener<BasicInfo> {

    /**
     * Only the code is overwritten, so any data already on result reaches the callback unchanged.
     */
    override fun onResult(ret: AsyncResult<BasicInfo>) {
        result.code = ret.code
        callback.onResult(result)
    }
}
