package app.net;

import hik.wireless.baseapi.cloud.BaseIntercept;
import hik.wireless.baseapi.cloud.JsonOrXmlConverterFactory;

import java.util.concurrent.TimeUnit;

import k.y;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient {
    public Retrofit retrofit;
    public static ApiClient instance;

    public ApiClient(String host, int port) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        loggingInterceptor.c(HttpLoggingInterceptor.Level.BASIC);

        y.b_2 builder = new y.b_2();
        builder.c(5, TimeUnit.SECONDS);
        builder.f(5, TimeUnit.SECONDS);
        builder.h(5, TimeUnit.SECONDS);
        builder.a(new BaseIntercept());
        builder.a(loggingInterceptor);
        y client = builder.b();

        // Retrofit rejects a base URL whose path does not end in "/", so host must be a full URL,
        // not just a hostname.
        retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(client) // 设置 OkHttp 客户端
                .addConverterFactory(JsonOrXmlConverterFactory.create())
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
