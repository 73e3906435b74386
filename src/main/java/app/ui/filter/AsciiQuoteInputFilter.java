/*
 * Input filter that accepts insertions made only of characters in the 0x00 to 0x80 range,
 * excluding single quote, double quote and ampersand. One failing character blocks all of the
 * inserted text.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsciiQuoteInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        final String newLetter = "^[\\x00-\\x80]+";// ascii 0~128
        Pattern p = Pattern.compile(newLetter);

        for (int i = start; i < end; i++) {
            String chi = String.valueOf(source.charAt(i));
            //不属于ascii,返回空
            Matcher m = p.matcher((CharSequence)chi);
            if (!m.find()) {
                return "";
            }

            //特殊字符返回空
            if(chi.equals("'")||chi.equals("\"")||chi.equals("&")) {
                // These three characters pass the range test, so they are excluded here; pasting
                // "it's" is refused whole.
                return "";
            }
        }
        return null;
    }

}
