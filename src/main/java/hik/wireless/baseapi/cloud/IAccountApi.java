package hik.wireless.baseapi.cloud;

import java.util.List;

import hik.wireless.baseapi.entity.cloud.response.AddDevResponseBean;
import hik.wireless.baseapi.entity.cloud.response.CheckVerifyCodeResponseBean;
import hik.wireless.baseapi.entity.cloud.response.CommonLoginResponseBean;
import hik.wireless.baseapi.entity.cloud.response.DevListResponseBean;
import hik.wireless.baseapi.entity.cloud.response.ManuallyAddDevResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Cloud account calls and the devices of the account. token is "Bearer " plus the token a login
 * returned; request bodies are JSON.
 * Every reply is a CloudResponse whose code 0 means success.
 */
public interface IAccountApi {

    /**
     * Whether an account exists for the phone number; body {"phone"}
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/hasAccount")
    Observable<CloudResponse<Boolean>> hasAccountByPhone(@Body RequestBody body);

    /**
     * Sends an SMS verification code; body {"phone"}
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/sendMessage")
    Observable<CloudResponse<Boolean>> sendMessage(@Body RequestBody body);

    /**
     * Checks an SMS code; body CodeLoginBean. Returns the uuid used to set a new password
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/checkSmsVerifyCode")
    Observable<CloudResponse<CheckVerifyCodeResponseBean.DataBean>> checkSmsVerifyCode(@Body RequestBody body);

    /**
     * Logs in with an SMS code; body CodeLoginBean
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/codeLogin")
    Observable<CloudResponse<CommonLoginResponseBean.DataBean>> codeLogin(@Body RequestBody body);

    /**
     * Logs in with a password; body PwdLoginBean
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/pwdLogin")
    Observable<CloudResponse<CommonLoginResponseBean.DataBean>> pwdLogin(@Body RequestBody body);

    /**
     * Sets a new password after a forgotten one and logs in; body ForgetLoginBean
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/forgetLogin")
    Observable<CloudResponse<CommonLoginResponseBean.DataBean>> forgetLogin(@Body RequestBody body);

    /**
     * Whether the account has a password
     */
    @CloudResponseFormat("json")
    @GET("/api-user/v1/account/hadPassword")
    Observable<CloudResponse<Boolean>> hadPassword(@Header("Authorization") String token);

    /**
     * Sets a new password; body {"newPwd"}
     */
    @CloudResponseFormat("json")
    @PUT("/api-user/v1/account/setNewPwd")
    Observable<CloudResponse<Boolean>> setNewPwd(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Logs out
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/logout")
    Observable<CloudResponse<Boolean>> logout(@Header("Authorization") String token);

    /**
     * Deletes the account
     */
    @CloudResponseFormat("json")
    @POST("/api-user/v1/account/applyLogOff")
    Observable<CloudResponse<Boolean>> applyLogOff(@Header("Authorization") String token);

    /**
     * Agreements; body is a JSON array of agreement tags. Returns the raw reply text
     */
    @CloudResponseFormat("string")
    @POST("/api-user/v1/agreement/list")
    Call<String> listAgreements(@Body RequestBody body);

    /**
     * Devices of the account
     */
    @CloudResponseFormat("json")
    @GET("/api-device/v1/device/list")
    Observable<CloudResponse<List<DevListResponseBean.DataBean>>> list(@Header("Authorization") String token);

    /**
     * Adds a device; body AddDevBean
     */
    @CloudResponseFormat("json")
    @POST("/api-device/v1/device/add")
    Observable<CloudResponse<AddDevResponseBean.DataBean>> addDev(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Category of a device by serial number; body {"deviceSerial"}
     */
    @CloudResponseFormat("json")
    @POST("/api-device/v1/device/getByDeviceSerial")
    Observable<CloudResponse<ManuallyAddDevResponseBean.DataBean>> getByDeviceBySerial(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Renames a device; body UpdateNameBean
     */
    @CloudResponseFormat("json")
    @PUT("/api-device/v1/device/updateName")
    Observable<CloudResponse<Boolean>> updateName(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Removes a device; body {"deviceSerial"}
     */
    @CloudResponseFormat("json")
    @POST("/api-device/v1/device/delete")
    Observable<CloudResponse<Boolean>> delete(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Grants the account access to a device; body {"deviceSerial"}
     */
    @CloudResponseFormat("json")
    @POST("/api-device/v1/device/autoPermission")
    Observable<CloudResponse<Boolean>> autoPermission(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Whether the device has gone offline; body {"deviceSerial"}
     */
    @CloudResponseFormat("json")
    @POST("/api-device/v1/device/confirmOffline")
    Observable<CloudResponse<Boolean>> confirmOffline(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Whether the device is online; body {"deviceSerial"}
     */
    @CloudResponseFormat("json")
    @POST("/api-device/v1/device/confirmOnline")
    Observable<CloudResponse<Boolean>> confirmOnline(@Header("Authorization") String token, @Body RequestBody body);
}
