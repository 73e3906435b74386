/*
 * Input filter that refuses any insertion containing a surrogate code unit or a character of
 * Unicode category OTHER_SYMBOL; all other text passes unchanged.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

//其它字符
public class CharTypeInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type =Character. getType(source.charAt(i));
            // Characters outside the Basic Multilingual Plane arrive as surrogate pairs, so any of
            // them trips the first test.
            if (type == Character.SURROGATE || type== Character.OTHER_SYMBOL) {
                /*
                 * 返回非null的值时，表示返回值被用于替换输入进来的不合法字符。 返回空白时输入的不合法字符不显示在输入框中。
                 * **/
                return "";
            }
        }
        return null;
    }

}
