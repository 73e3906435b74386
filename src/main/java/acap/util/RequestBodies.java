package acap.util;

import com.google.gson.Gson;

import k.b0;

import org.json.JSONObject;

public class RequestBodies
{
    public static b0 stringBody(String body)
    {
        return b0.create(k.w.d("application/json; charset=utf-8"), body);
    }

    public static <T> b0 objectJsonBody(T object)
    {
        return b0.create(k.w.d("application/json; charset=utf-8"), GsonUtils.toJson(object));
    }

    public static <T> b0 objectXmlBody(T object)
    {
        return b0.create(k.w.d("application/xml; charset=utf-8"), XmlUtils.toXml(object));
    }

    public static <T> b0 objectGsonBody(T object)
    {
        return b0.create(k.w.d("application/json; charset=utf-8"), new Gson().toJson(object));
    }

    public static b0 jsonObjectBody(JSONObject object)
    {
        return b0.create(k.w.d("application/json; charset=utf-8"),object.toString());
    }
}
