package hik.wireless.baseapi.cloud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Retrofit method with the format of its reply body: "json", "xml" or "string".
 * JsonOrXmlConverterFactory reads it to pick the converter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CloudResponseFormat {
    String value();
}
