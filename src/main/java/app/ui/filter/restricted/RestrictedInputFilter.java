package app.ui.filter.restricted;

import android.text.InputFilter;
import android.text.Spanned;

import app.ui.filter.CharTypeInputFilter;

/**
 * Names for restricted devices: what CharTypeInputFilter allows, less the quote, ampersand, angle
 * bracket and backslash chars; one such char drops the whole insertion.
 */
public class RestrictedInputFilter extends CharTypeInputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if ("'\"&<>\\".indexOf(source.charAt(i)) >= 0) {
				return "";
			}
		}
		return super.filter(source, start, end, dest, dstart, dend);
	}

}
