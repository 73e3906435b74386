/*
 * Input filter that accepts an insertion only when each of its characters has a code point from
 * 0x00 to 0x80. If any character fails, the whole insertion is refused.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsciiInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		final String newLetter = "^[\\x00-\\x80]+";// ascii 0~128
		// The pattern is compiled again on every call, and each character is tested on its own as
		// a one-character string.
		Pattern p = Pattern.compile(newLetter);

		for (int i = start; i < end; i++) {
			String chi = String.valueOf(source.charAt(i));
	 	    //不属于ascii,返回空
			Matcher m = p.matcher((CharSequence)chi);
			if (!m.find()) {
				/*
				 * 返回非null的值时，表示返回值被用于替换输入进来的不合法字符。 返回空白时输入的不合法字符不显示在输入框中。
				 * **/
				return "";
			}
		}
		return null;
	}

}
