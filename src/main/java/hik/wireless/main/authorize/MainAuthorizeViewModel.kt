/*
 * Fetches agreement documents from the cloud account API and exposes the URL of the first one as
 * LiveData. requestAgreements sends the tag as a one-element JSON array, shows a loading dialog
 * and enqueues the call. Both callbacks dismiss the dialog, and failures become toast messages. A
 * successful body is parsed into AuthorizeResponseBean, and the agreementUrl of its first entry is
 * posted.
 */
package hik.wireless.main.authorize

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson

import app.core.AppManager
import acap.util.GsonUtils
import acap.util.RequestBodies
import com.hikvision.hikwifi.R
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.baseapi.entity.cloud.response.AuthorizeResponseBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainAuthorizeViewModel() : ViewModel() {
    /**
     * Starts as an empty string, so observers receive a value they can skip before any request
     * completes.
     */
    private val mContentUrl by lazy {
        MutableLiveData<String>().apply { value = "" }
    }

    fun getContentUrl(): LiveData<String> {
        return mContentUrl
    }

    /**
     * 请求协议
     */
    fun requestAgreements(agreementTag: Int) {
        // When checkNetAvailable reports no network, no call is made and the URL keeps its last
        // value.
        if (!AppManager.instance.checkNetAvailable()) {
            return
        }
        LoadingDialogManager.showTop()
        val api = CloudRequest.createServiceClass(IAccountApi::class.java)
        // A tag of 7 serialises to the JSON body [7].
        val tags = Array(1) {agreementTag}
        val json = Gson().toJson(tags)
        val requestBody = RequestBodies.stringBody(json)
        val call = api.listAgreements(requestBody)
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                LoadingDialogManager.dismiss()
                val message = t.message ?: ""
                LogUtils.d("requestListAgreements onFailure message --> $message")
                // Branches are checked in order on the exception message: an empty message and
                // host or connect errors both give the check-network toast, timeout wording gives
                // the retry toast, and anything else gives the generic load failure.
                when {
                    TextUtils.isEmpty(message) -> {
                        ToastUtil.showFailRes(R.string.com_abnormal_connect_server_check_net)
                    }
                    message.contains("timeout") ||
                            message.contains("SocketTimeoutException") ||
                            message.contains("time out") ||
                            message.contains("Connection timed out") -> {
                        ToastUtil.showFailRes(R.string.com_net_timeout_try_again)
                    }
                    message.contains("Unable to resolve host") ||
                            message.contains("No address associated with hostname") ||
                            message.contains("failed to connect to") ||
                            message.contains("Failed to connect to") -> {
                        ToastUtil.showFailRes(R.string.com_abnormal_connect_server_check_net)
                    }
                    else -> {
                        ToastUtil.showFailRes(R.string.com_hint_data_load_fail_without_code)
                    }
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                LoadingDialogManager.dismiss()
                if (response.isSuccessful) {
                    // 成功
                    val session = GsonUtils.fromJson(
                        response.body(),
                        AuthorizeResponseBean::class.java
                    )
                    // An empty or missing data list is reported as a load failure; otherwise only
                    // the first agreement is used and any others are ignored.
                    val data = session.data
                    if (CollectionUtils.isEmpty(data)) {
                        ToastUtil.showFailRes(R.string.com_hint_data_load_fail_without_code)
                    } else {
                        val agreements = data[0]
                        val agreementUrl = agreements.agreementUrl
                        // postValue can be called from any thread, and the value reaches observers
                        // on the main thread.
                        mContentUrl.postValue(agreementUrl)
                    }
                } else {
                    LogUtils.d("requestListAgreements onResponse code --> ${response.code()}")
                    ToastUtil.showFailRes(R.string.com_abnormal_connect_server_check_net)
                }
            }

        })
    }


}
