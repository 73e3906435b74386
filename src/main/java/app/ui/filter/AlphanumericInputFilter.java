/*
 * Input filter that accepts inserted text only when every character in it is an ASCII letter or
 * digit.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class AlphanumericInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			// One bad character refuses the whole inserted run, pasted text included, instead of
			// dropping just that character.
			if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(source.charAt(i)) < 0) {
				/*
				 * 返回非null的值时，表示返回值被用于替换输入进来的不合法字符。 返回空白时输入的不合法字符不显示在输入框中。
				 * **/
				return "";
			}
		}
		return null;
	}

}
