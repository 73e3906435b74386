/*
 * Sends the feedback screen's requests through one lazily built CloudApi and reports outcomes
 * through LiveData that the screen observes. Each call is enqueued with Retrofit, so its callback
 * runs later. On a failed reply or a transport error the callback logs and posts a failed value,
 * and the first two calls also show a failure toast. requestSuggestionTypes fills suggestions.
 * uploadSuggestion builds a multipart form of fields plus image files. sendLog uploads one log
 * file as plain text.
 */
package hik.wireless.main.suggestion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils

import app.net.ApiClient
import app.net.CloudApi
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.hikvision.hikwifi.R.string as StringRes

import hik.wireless.baseapi.bean.SendLogBean
import hik.wireless.baseapi.bean.SuggestListBean
import hik.wireless.baseapi.bean.UploadSuggestionBean

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Feedback screen: the issue types, the feedback upload (text, phone, photos) and the log upload,
 * through the update/feedback server (CloudApi).
 */
class MainSuggestionViewModel : ViewModel() {

    companion object {
        // The key the feedback server expects is not in the code base.
        private const val SECRET_KEY = ""
        private const val PLATFORM = "android"
    }

    /** The issue types; null when the request failed. */
    val suggestions = MutableLiveData<MutableList<SuggestListBean.DataBean>?>()

    /** true once the feedback was taken, false when it was refused or failed. */
    val uploadSuccess = MutableLiveData<Boolean>()

    /** true once the log was taken, false when it was refused or failed. */
    val sendLogSuccess = MutableLiveData<Boolean>()

    /**
     * Built on first use and shared by all three requests of this model.
     */
    private val api: CloudApi by lazy {
        ApiClient.getInstance("https://www.update.example/", 3).createService(CloudApi::class.java)
    }

    fun requestSuggestionTypes() {
        api.getIssueTypes(SECRET_KEY, AppUtils.getAppPackageName(), PLATFORM)
            .enqueue(object : Callback<SuggestListBean> {
                override fun onResponse(call: Call<SuggestListBean>, response: Response<SuggestListBean>) {
                    val body = response.body()
                    // A reply counts as success only when it parses and its code is 0. An HTTP
                    // error status leaves body null and lands here, with the status code logged.
                    if (body == null || body.code != 0) {
                        LogUtils.e("requestSuggestionTypes failed --> ${response.code()} ${body?.msg}")
                        ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                        // Posting null lets the screen tell a failed load apart from an empty list
                        // of types.
                        suggestions.value = null
                        return
                    }
                    suggestions.value = body.data
                }

                override fun onFailure(call: Call<SuggestListBean>, t: Throwable) {
                    LogUtils.e("requestSuggestionTypes onFailure --> " + t.message)
                    ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                    suggestions.value = null
                }
            })
    }

    /**
     * The form carries the text fields first, then one "files" part per image path; the field
     * names are the ones the server reads.
     */
    fun uploadSuggestion(images: List<String>, issueType: String, content: String, tel: String) {
        val parts = ArrayList<MultipartBody.Part>()
        parts.add(MultipartBody.Part.createFormData("packageName", AppUtils.getAppPackageName()))
        parts.add(MultipartBody.Part.createFormData("platform", PLATFORM))
        parts.add(MultipartBody.Part.createFormData("appVersion", AppUtils.getAppVersionName()))
        parts.add(MultipartBody.Part.createFormData("issueType", issueType))
        parts.add(MultipartBody.Part.createFormData("content", content))
        parts.add(MultipartBody.Part.createFormData("phone", tel))
        for (path in images) {
            val file = File(path)
            // The type comes from the exact ".png" ending. For example, "a.png" is sent as
            // image/png, while "a.jpg" or "a.PNG" is sent as image/jpeg.
            val type = if (path.endsWith(".png")) "image/png" else "image/jpeg"
            parts.add(MultipartBody.Part.createFormData("files", file.name,
                RequestBody.create(MediaType.parse(type), file)))
        }
        // The loading dialog opens only after all parts are built. Both callbacks dismiss it
        // first, so it closes on every outcome.
        LoadingDialogManager.showTop()
        api.uploadSuggestion(SECRET_KEY, parts).enqueue(object : Callback<UploadSuggestionBean> {
            override fun onResponse(call: Call<UploadSuggestionBean>, response: Response<UploadSuggestionBean>) {
                LoadingDialogManager.dismiss()
                val body = response.body()
                if (body == null || body.code != 0) {
                    LogUtils.e("uploadSuggestion failed --> ${response.code()} ${body?.msg}")
                    ToastUtil.showFailRes(StringRes.com_suggestion_submit_fail)
                    uploadSuccess.value = false
                    return
                }
                ToastUtil.showSuccessRes(StringRes.com_suggestion_submit_success)
                uploadSuccess.value = true
            }

            override fun onFailure(call: Call<UploadSuggestionBean>, t: Throwable) {
                LoadingDialogManager.dismiss()
                LogUtils.e("uploadSuggestion onFailure --> " + t.message)
                ToastUtil.showFailRes(StringRes.com_suggestion_submit_fail)
                uploadSuccess.value = false
            }
        })
    }

    fun sendLog(logPath: String) {
        val file = File(logPath)
        // A missing path or a directory fails at once, without sending a request.
        if (!file.isFile) {
            LogUtils.e("sendLog no log file --> $logPath")
            sendLogSuccess.value = false
            return
        }
        val parts = ArrayList<MultipartBody.Part>()
        parts.add(MultipartBody.Part.createFormData("packageName", AppUtils.getAppPackageName()))
        parts.add(MultipartBody.Part.createFormData("file", file.name,
            RequestBody.create(MediaType.parse("text/plain"), file)))
        api.uploadLog(parts).enqueue(object : Callback<SendLogBean> {
            override fun onResponse(call: Call<SendLogBean>, response: Response<SendLogBean>) {
                val body = response.body()
                // Status: 0 failed, 1 succeeded (SendLogBean)
                sendLogSuccess.value = body != null && body.Status == 1
                // With a null body, body?.Status is null, so that case is logged as a failure here
                // too.
                if (body?.Status != 1) {
                    LogUtils.e("sendLog failed --> ${response.code()} ${body?.Description}")
                }
            }

            override fun onFailure(call: Call<SendLogBean>, t: Throwable) {
                LogUtils.e("sendLog onFailure --> " + t.message)
                sendLogSuccess.value = false
            }
        })
    }
}
