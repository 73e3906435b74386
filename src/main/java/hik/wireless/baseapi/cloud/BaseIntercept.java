package hik.wireless.baseapi.cloud;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import app.core.AppManager;
import app.sadp.SadpDevJsonInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives every request that carries no Authorization header the stored login token as
 * "Bearer token". Account calls pass their own header and are sent as they are; without a stored
 * token nothing is added. While a device is logged in, its serial goes along as X-Device-Serial,
 * which tells the cloud's device pass-through which device a request is for.
 */
public class BaseIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SPUtils.getInstance().getString("key_token");
        if (request.header("Authorization") == null && !TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        SadpDevJsonInfo login = AppManager.instance.getCurLogin();
        if (login != null && login.devBean != null && !TextUtils.isEmpty(login.devBean.serialNo)) {
            request = request.newBuilder().header("X-Device-Serial", login.devBean.serialNo).build();
        }
        return chain.proceed(request);
    }
}
