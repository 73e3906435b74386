/*
 * Reads the access point's RF parameters through the cloud device API and keeps only the transmit
 * power level for each RF flag, in a WifiStrengthBean. runInBackground maps the reply to a code
 * the same way as the other device tasks, returns early on a non-zero code, and otherwise builds
 * the bean. onComplete passes the inherited result, filled by runInBackground, to the listener.
 */
package app.cloud.device

import com.blankj.utilcode.util.LogUtils

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.ResultListener
import acap.util.TaskCallback

import hik.wireless.baseapi.bean.WifiStrengthBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.acap.ApRfParaCfg

import retrofit2.Response

class WifiStrengthTask(private val listener: ResultListener<WifiStrengthBean>) :
    TaskCallback<WifiStrengthBean>() {
    public override fun runInBackground() {
        try {
            val reqApi = CloudRequest.createServiceClass<IRemoteDevApi>(
                IRemoteDevApi::class.java
            )
            val apRfParaCall = reqApi.getApRfPara()
            // execute() blocks until the reply arrives; a null reply counts as failure -1.
            val response: Response<DevResponse>? = apRfParaCall.execute()
            val asyncResult = AsyncResult<ApRfParaCfg>()
            if (response == null) {
                // No reply or an empty body gives -1, while a non-200 HTTP status or a non-zero
                // envelope code goes through ErrorTipHelper.mapErrorCode.
                asyncResult.code = -1
            } else if (response.code() == 200) {
                val respBody = response.body()
                if (respBody == null) {
                    asyncResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = " + respBody.data)
                        asyncResult.data = GsonUtils.fromJson(respBody.data, ApRfParaCfg::class.java)
                        if (asyncResult.data != null) {
                            // A parsed body that still carries requestURL and statusCode is a device failure reply
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 is read as success and gives code 0; any other
                                // value, for example 4, becomes the code, with errorCode kept in
                                // payload.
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
                        // If parsing throws, the code falls back to the fail body's errorCode, or
                        // -1 when that parse throws as well.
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
            // Any non-zero code is returned with result.data left unset here.
            if (asyncResult.code != 0) {
                result.code = asyncResult.code
                return
            }
            // The nullable cast lets a success with no data, as after a statusCode-1 fail body,
            // yield an empty bean with code 0 instead of throwing.
            val setting: ApRfParaCfg? = asyncResult.data as ApRfParaCfg?
            val wifiBean = WifiStrengthBean()
            if (setting != null) {
                // Flag 0 fills powerLevel24 and flag 1 fills powerLevel58; other flags are
                // ignored, and a repeated flag keeps the last entry's level.
                for (rf in setting.rfParaCfgList) if (rf.rfFlag == 0) wifiBean.powerLevel24 =
                    rf.txPowerLevel else if (rf.rfFlag == 1) wifiBean.powerLevel58 = rf.txPowerLevel
            }
            result.data = wifiBean
            result.code = asyncResult.code
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception escaping the steps above ends with code -1 and no data.
            result.code = -1
        }
    }

    public override fun onComplete() {
        // Hands the listener whatever code and data runInBackground stored in result.
        listener.onResult(result)
    }
}
