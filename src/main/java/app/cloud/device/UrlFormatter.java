/*
 * Builds a URL from a MessageFormat pattern after UTF-8 URL-encoding each argument's toString().
 * For example, the argument "a b&c" fills {0} as "a+b%26c".
 */
package app.cloud.device;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class UrlFormatter {
    /**
     * 对参数进行URL编码，并用MessageFormat格式化URL模板
     */
    public static String formatUrl(String pattern, Object... args) {
        String[] encodedArgs = new String[args.length];
        try {
            for (int i = 0; i < args.length; i++) {
                // A null argument throws NullPointerException here.
                encodedArgs[i] = URLEncoder.encode(args[i].toString(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return MessageFormat.format(pattern, encodedArgs);
    }
}
