/*
 * Retrofit response converter factory that picks a converter per service method from the value of
 * its CloudResponseFormat annotation. "json" goes to Gson, "xml" to SimpleXml and "string" to
 * Scalars. A method without a recognised value gets null, so Retrofit falls through to the next
 * registered factory.
 */
package hik.wireless.baseapi.cloud;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class JsonOrXmlConverterFactory extends Converter.Factory {
    /**
     * Static factory in the same style as the wrapped Retrofit factories.
     */
    public static JsonOrXmlConverterFactory create() {
        return new JsonOrXmlConverterFactory();
    }

    public final Converter.Factory xmlFactory;
    public final Converter.Factory jsonFactory;
    public final Converter.Factory stringFactory;

    /**
     * The three delegate factories are created once and reused for every method this factory
     * inspects.
     */
    public JsonOrXmlConverterFactory() {
        xmlFactory = SimpleXmlConverterFactory.create();
        jsonFactory = GsonConverterFactory.create();
        stringFactory = ScalarsConverterFactory.create();
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The first CloudResponseFormat annotation with a known value wins. An unknown value does
        // not stop the loop.
        for (Annotation a : annotations) {
            if (a instanceof CloudResponseFormat) {
                String value = ((CloudResponseFormat) a).value();
                if ("json".equals(value)) {
                    return jsonFactory.responseBodyConverter(type, annotations, retrofit);
                } else if ("xml".equals(value)) {
                    return xmlFactory.responseBodyConverter(type, annotations, retrofit);
                } else if ("string".equals(value)) {
                    return stringFactory.responseBodyConverter(type, annotations, retrofit);
                }
            }
        }
        // Only response bodies are handled here. Request body converters fall back to the default
        // null from Converter.Factory.
        return null;
    }
}
