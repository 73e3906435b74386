/*
 * Fetches Wi-Fi quality data through the cloud device API and hands it to the listener as a
 * WifiQuality. runInBackground reduces the reply to a code and data in an AsyncResult by the same
 * steps as the other device tasks, copies both into the inherited result, and then sleeps.
 * onComplete passes that result on, so it relies on runInBackground having filled it.
 */
package app.cloud.device

import com.blankj.utilcode.util.LogUtils

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.ResultListener
import acap.util.TaskCallback

import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.WifiQuality

import retrofit2.Response

class WifiQualityTask(private val listener: ResultListener<WifiQuality>) :
    TaskCallback<WifiQuality>() {
    public override fun runInBackground() {
        try {
            val reqApi = CloudRequest.createServiceClass<IRemoteDevApi>(
                IRemoteDevApi::class.java
            )
            val wifiQualityCall = reqApi.getWifiQuality()
            val response: Response<DevResponse>? = wifiQualityCall.execute()
            val asyncResult = AsyncResult<WifiQuality>()
            // No reply or an empty body gives -1, while a non-200 HTTP status or a non-zero
            // envelope code goes through ErrorTipHelper.mapErrorCode.
            if (response == null) {
                asyncResult.code = -1
            } else if (response.code() == 200) {
                val respBody = response.body()
                if (respBody == null) {
                    asyncResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        asyncResult.data = GsonUtils.fromJson(respBody.data, WifiQuality::class.java)
                        if (asyncResult.data != null) {
                            // A parsed body that still carries requestURL and statusCode is a device failure reply
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 counts as success (code 0); any other statusCode is
                                // used as the code, with errorCode kept in payload.
                                asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                asyncResult.payload = failBody.errorCode
                            } else {
                                asyncResult.code = 0
                            }
                        } else {
                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            asyncResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            asyncResult.payload = failBody.errorCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = " + e)
                        // When parsing throws, the code becomes the fail body's errorCode, or -1
                        // if that parse also fails.
                        var errorCode = -1
                        try {
                            errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            asyncResult.code = errorCode
                        } catch (e2: Exception) {
                            asyncResult.code = errorCode
                        }
                    }
                } else {
                    asyncResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                asyncResult.code = ErrorTipHelper.mapErrorCode(response.code())
            }
            // Unlike the other tasks there is no early return, so data and code are copied as they
            // stand. A failure can still carry parsed data, and a success can carry null data
            // after a statusCode-1 fail body.
            result.data = asyncResult.data
            result.code = asyncResult.code
            try {
                // The two-second pause comes after result is set; an interrupt there is only
                // printed and leaves result unchanged.
                Thread.sleep(2000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception escaping the steps above, including one from execute(), ends with code
            // -1.
            result.code = -1
        }
    }

    public override fun onComplete() {
        // Delivers the shared result exactly as runInBackground left it.
        listener.onResult(result)
    }
}
