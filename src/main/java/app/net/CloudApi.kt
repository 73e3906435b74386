/*
 * Declares the Retrofit endpoints for four cloud calls: checking for an app update, uploading
 * client logs, fetching feedback issue types and submitting feedback. Each method returns a Call,
 * so no request is sent until the caller executes or enqueues it. The update and log calls are
 * tagged with CloudResponseFormat "xml" and the feedback calls with "json". Both feedback calls
 * send a secretkey header, and the multipart calls take parts that the caller has already built.
 */
package app.net

import hik.wireless.baseapi.bean.SendLogBean
import hik.wireless.baseapi.bean.SuggestListBean
import hik.wireless.baseapi.bean.UploadSuggestionBean
import hik.wireless.baseapi.cloud.CloudResponseFormat
import hik.wireless.baseapi.entity.CheckUpdateEntity
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit builds the implementation of this interface, and the relative paths below resolve
 * against the base URL of the Retrofit instance that creates it.
 */
interface CloudApi {

    /**
     * 检查APP升级
     */
    @CloudResponseFormat("xml")
    @GET("api/1.0/exportApp")
    fun exportApp(
            @Query("appID") appId: String,
            @Query("platform") platform: Int,
            @Query("branchSign") branchSign: String
    ): Call<CheckUpdateEntity>

    /**
     * 上传客户端日志。
     */
    @CloudResponseFormat("xml")
    @Multipart
    @POST("api/1.0/send")
    fun uploadLog(@Part parts: List<MultipartBody.Part>): Call<SendLogBean>

    /**
     * 获取问题类型列表。
     */
    @CloudResponseFormat("json")
    @Headers("Content-Type: application/json", "Accept: application/json")
    @GET("feedback/issueType")
    fun getIssueTypes(@Header("secretkey") secretKey: String,
                      @Query("packageName") packageName: String,
                      @Query("platform") platform: String): Call<SuggestListBean>

    /**
     * 提交问题反馈
     */
    @CloudResponseFormat("json")
    @Multipart
    @POST("feedback/opinion")
    fun uploadSuggestion(@Header("secretkey") secretKey: String,
                         @Part parts: List<MultipartBody.Part>): Call<UploadSuggestionBean>
}
