/*
 * Reads the access point's radio parameters through IRemoteDevApi, sets the transmit power of each
 * 2.4 and 5.8 band entry from strengthBean, and sends the whole configuration back.
 * runInBackground runs the read, the edit and the write in that order, and the write is only sent
 * when the read ended with code 0. Each reply is reduced to an AsyncResult whose code is 0 on
 * success. The final code goes into the inherited result, which onComplete hands to the listener.
 */
package app.cloud.device

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.TaskCallback
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.WifiStrengthBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.acap.ApRfParaCfg

/**
 * 保存{功率}
 */
class ApRfSaveTask(
    private val strengthBean: WifiStrengthBean,
    private val listener: ResultListener<Int>
) : TaskCallback<Int>() {

    /**
     * Every path through here sets result.code: a read failure code, the mapped write outcome, or
     * -1 from the outer catch.
     */
    override fun runInBackground() {
        // action 1. fetch data
        try {
            // The current configuration is fetched first so that the write carries every other
            // field back as the device reported it, and only txPowerLevel changes.
            val r0 = CloudRequest.createServiceClass(IRemoteDevApi::class.java).getApRfPara()

            val resp0 = r0.execute()
            // Collects the read outcome: code (0 means success), the parsed configuration in data,
            // and the device's errorCode in payload.
            val r0_ar = AsyncResult<Any>()
            if (resp0 == null) {
                r0_ar.code = -1
            } else if (resp0.code() != 200) {
                // A non-200 HTTP status, such as 404, is converted by ErrorTipHelper.mapErrorCode
                // and not stored raw.
                r0_ar.code = ErrorTipHelper.mapErrorCode(resp0.code())
            } else {
                val body0 = resp0.body()
                if (body0 == null) {
                    r0_ar.code = -1
                } else {
                    // A body code of 0 only means the request was accepted; data can still hold an
                    // error object, which the checks below look for.
                    if (body0.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${body0.data}")
                            // A null or empty data string makes this return null, which leads to
                            // the JsonFailBody branch below.
                            r0_ar.data = GsonUtils.fromJson(body0.data, ApRfParaCfg::class.java)
                            if (r0_ar.data == null) {
                                // deal with none json data
                                val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                // statusCode 1 counts as success (code 0); any other value is
                                // kept, so statusCode 4 gives code 4.
                                r0_ar.code = if (failBody.statusCode == 1) {
                                    0
                                } else {
                                    failBody.statusCode
                                }

                                // get error code from json data
                                r0_ar.payload = failBody.errorCode
                            } else {
                                // deal with json data
                                if (body0.data.contains("requestURL") && body0.data.contains("statusCode")) {
                                    // Gson ignores unknown fields, so an error reply can still
                                    // parse into ApRfParaCfg; the requestURL and statusCode keys
                                    // tell such a reply apart from a real configuration.
                                    val failBody =
                                        GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                    r0_ar.code = if (failBody.statusCode == 1) {
                                        0
                                    } else {
                                        failBody.statusCode
                                    }
                                    r0_ar.payload = failBody.errorCode
                                } else {
                                    // Reached only when data parsed and has no error keys.
                                    r0_ar.code = 0
                                }
                            }

                        } catch (e: Exception) {
                            // When parsing fails, the text is read again as JsonFailBody and its
                            // errorCode becomes the code; if that also fails, the code is -1.
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            try {
                                // deal with none json data
                                val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                r0_ar.code = failBody.errorCode
                            } catch (e1: Exception) {
                                r0_ar.code = -1
                            }
                        }
                    } else {
                        r0_ar.code = ErrorTipHelper.mapErrorCode(body0.code)
                    }
                }
            }

            // A read failure is reported as is, and no write is sent.
            if (r0_ar.code != 0) {
                result.code = r0_ar.code
            } else {
                // action 2. modify data
                val apRfParaCfg = r0_ar.data as ApRfParaCfg
                // Entries with rfFlag 0 get powerLevel24 and entries with rfFlag 1 get
                // powerLevel58; entries with other flags stay unchanged. With a null list, the
                // configuration is still written back unchanged.
                apRfParaCfg.rfParaCfgList?.forEach {
                    if (it.rfFlag == 0) { // 2.4
                        it.txPowerLevel = strengthBean.powerLevel24
                    } else if (it.rfFlag == 1) { // 5.8
                        it.txPowerLevel = strengthBean.powerLevel58
                    }
                }

                // action 3. update data
                val r1Body = RequestBodies.objectJsonBody(apRfParaCfg)
                // The whole edited configuration is serialized as the JSON body of the write.
                val r1 = CloudRequest.createServiceClass(IRemoteDevApi::class.java).setApRfPara(r1Body)
                val resp1 = r1.execute()
                // The write reply goes through the same checks as the read, but it is parsed as
                // JsonFailBody.
                val r1_ar = AsyncResult<Any>()
                if (resp1 == null) {
                    r1_ar.code = -1
                } else if (resp1.code() != 200) {
                    r1_ar.code = ErrorTipHelper.mapErrorCode(resp1.code())
                } else {
                    val body0 = resp1.body()
                    if (body0 == null) {
                        r1_ar.code = -1
                    } else {
                        if (body0.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body0.data}")
                                r1_ar.data = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                if (r1_ar.data == null) {
                                    // deal with none json data
                                    val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                    r1_ar.code = if (failBody.statusCode == 1) {
                                        0
                                    } else {
                                        failBody.statusCode
                                    }

                                    // get error code from json data
                                    r1_ar.payload = failBody.errorCode
                                } else {
                                    // deal with json data
                                    if (body0.data.contains("requestURL") && body0.data.contains("statusCode")) {
                                        val failBody =
                                            GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                        r1_ar.code = if (failBody.statusCode == 1) {
                                            0
                                        } else {
                                            failBody.statusCode
                                        }
                                        r1_ar.payload = failBody.errorCode
                                    } else {
                                        r1_ar.code = 0
                                    }
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // deal with none json data
                                    val failBody = GsonUtils.fromJson(body0.data, JsonFailBody::class.java)
                                    r1_ar.code = failBody.errorCode
                                } catch (e1: Exception) {
                                    r1_ar.code = -1
                                }
                            }
                        } else {
                            r1_ar.code = ErrorTipHelper.mapErrorCode(body0.code)
                        }
                    }
                }
                // Only the write outcome goes through ResultMapper.map; a read failure code is
                // stored directly above.
                result.code = ResultMapper.map(r1_ar)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from the requests, the parsing or the edit ends as code -1.
            result.code = -1
        }
    }

    /**
     * Delivers the result filled in by runInBackground, so it relies on runInBackground having
     * finished first.
     */
    override fun onComplete() {
        listener.onResult(result)
    }

}
