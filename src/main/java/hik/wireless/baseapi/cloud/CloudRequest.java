package hik.wireless.baseapi.cloud;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the Retrofit services of the cloud (account calls and the device pass-through) on one
 * shared client: the token interceptor, the JSON-or-XML converter, and Call or RxJava Observable
 * return types.
 */
public class CloudRequest {

    /**
     * The one host setting: the server every cloud, update and feedback call goes to (ApiClient
     * uses it too). The start and the tests point it at the stand-in cloud on loopback.
     */
    public static String baseUrl = "https://www.cloud.example/";

    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new BaseIntercept())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JsonOrXmlConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <T> T createServiceClass(Class<T> service) {
        return getRetrofit().create(service);
    }
}
