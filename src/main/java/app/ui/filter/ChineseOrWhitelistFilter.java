/*
 * Input filter that accepts insertions whose characters are each either in the range 0x4E00 to
 * 0x9FA5 or listed in allowedChars. The static range test can also be called on its own.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class ChineseOrWhitelistFilter implements InputFilter {

    public String allowedChars;

    public ChineseOrWhitelistFilter(String allowedChars) {
        this.allowedChars = allowedChars;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!isChineseChar(source.charAt(i))) {
                // When allowedChars is null or empty this test is skipped, so every character
                // passes and any text is accepted.
                if (!TextUtils.isEmpty(allowedChars) && allowedChars.indexOf(source.charAt(i)) < 0) {
                    return "";
                }
            }
        }
        return null;
    }

    public static boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字节码判断
    }
}
