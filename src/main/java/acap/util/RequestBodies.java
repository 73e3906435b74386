/*
 * Builds OkHttp request bodies labelled as UTF-8 JSON or XML from a ready string, an object
 * serialized here, or a JSONObject.
 */
package acap.util;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestBodies
{
    public static RequestBody stringBody(String body)
    {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    public static <T> RequestBody objectJsonBody(T object)
    {
        // Goes through GsonUtils.toJson, so a null object becomes an empty body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(object));
    }

    public static <T> RequestBody objectXmlBody(T object)
    {
        // Sends whatever XmlUtils.toXml produced, which may be empty or partial if serialization
        // failed.
        return RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), XmlUtils.toXml(object));
    }

    public static <T> RequestBody objectGsonBody(T object)
    {
        // Calls Gson directly, so a null object is sent as the text null, unlike objectJsonBody.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(object));
    }

    public static RequestBody jsonObjectBody(JSONObject object)
    {
        // A null JSONObject throws NullPointerException here.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());
    }
}
