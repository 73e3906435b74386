package app.net;

import hik.wireless.baseapi.cloud.BaseIntercept;
import hik.wireless.baseapi.cloud.CloudRequest;
import hik.wireless.baseapi.cloud.JsonOrXmlConverterFactory;

import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient {
    public Retrofit retrofit;
    public static volatile ApiClient instance;

    public ApiClient(String host, int port) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.addInterceptor(new BaseIntercept());
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();

        // The server is the app's one host setting (CloudRequest.baseUrl); the host the callers
        // pass is not used. Retrofit rejects a base URL whose path does not end in "/".
        retrofit = new Retrofit.Builder()
                .baseUrl(CloudRequest.baseUrl)
                .client(client) // 设置 OkHttp 客户端
                .addConverterFactory(JsonOrXmlConverterFactory.create())
                // callbacks on the main thread, as Retrofit does on Android by itself (on the JVM
                // of the tests it would not)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * 懒加载
     */
    public static ApiClient getInstance(String host, int port) {
        // Only the first call's host and port are used. Later calls return that same instance
        // whatever they pass.
        if (null == instance) {
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new ApiClient(host, port);
                }
            }
        }
        return instance;
    }

    /**
     * Every service created here shares one client, its interceptors and the JSON-or-XML
     * converter.
     */
    public <T> T createService(Class<T> services) {
        return retrofit.create(services);
    }
}
