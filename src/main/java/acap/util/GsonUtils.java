/*
 * Converts between JSON and objects with a new Gson for each call. Empty input and caught failures
 * return null or an empty string instead of throwing.
 */
package acap.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

public class GsonUtils
{


    /**
     * 1.反序列化
     * <p>
     * json串到一个java对象
     *
     */
    public static <T> T fromJson(String json, Class<T> tClass)
    {
        // Null and empty strings both return null without any parsing.
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        T t = null;
        Gson gson = new Gson();
        try
        {
            //字符串--转换--对象
            t = gson.fromJson(json, tClass);
        } catch (JsonSyntaxException e)
        {
            // Malformed JSON is printed and gives null, which callers cannot tell apart from empty
            // input.
            e.printStackTrace();
        }
        return t;
    }
    /**
     * 2.序列化
     * <p>
     * java对象--转-换为json串
     */
    public static String toJson(Object bean)
    {
        // A null bean gives an empty string rather than the text null that Gson would write for
        // it.
        if (bean == null)
        {
            return "";
        }

        String s = "";
        Gson gson = new Gson();
        try
        {
            s = gson.toJson(bean);
        } catch (JsonIOException e)
        {
            // Writer failures are printed, and the empty string is returned.
            e.printStackTrace();
        }

        return s;

    }
}
