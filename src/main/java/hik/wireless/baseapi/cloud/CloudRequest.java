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

    private static final String BASE_URL = "https://www.cloud.example/";

    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new BaseIntercept())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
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
