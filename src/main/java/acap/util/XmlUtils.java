/*
 * Reads and writes XML with the Simple XML Persister: reading uses an AnnotationStrategy, writing
 * a plain Persister. Failures are printed rather than thrown. A failed read gives null, and a
 * failed write gives whatever text was produced before the error.
 */
package acap.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class XmlUtils
{


    /**
     * 1.反序列化
     * <p>
     *
     */
    public static <T> T fromXml(String xml, Class<T> tClass)
    {
        // Null or empty XML returns null without building a Persister.
        if (TextUtils.isEmpty(xml))
        {
            return null;
        }
        T t = null;
        // AnnotationStrategy lets converter annotations on the target class take part in reading;
        // toXml does not use one, so those converters act only on this side.
        AnnotationStrategy strategy = new AnnotationStrategy();
        //声明Serializer
        Persister persistencer = new Persister(strategy);
        try
        {
            t = persistencer.read(tClass, xml);
        } catch (Exception e)
        {
            // Any exception, such as a required element that is absent, is printed and null is
            // returned.
            e.printStackTrace();
        }
        return t;
    }
    /**
     * 2.序列化
     */
    public static String toXml(Object bean)
    {
        String xml = "";
        //将该对象序列化为xml字符串
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Serializer serializer = new Persister();
        try
        {
            //序列化
            serializer.write(bean, outputStream);
            // toString decodes the bytes with the platform default charset.
            xml = outputStream.toString();

            outputStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                // This runs after both success and failure. After a failure, xml becomes whatever
                // bytes were written before the throw, not the initial empty string. Closing a
                // ByteArrayOutputStream has no effect, so reading it after close still works.
                xml = outputStream.toString();

                outputStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return xml;

    }
}
