package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Device passwords: printable ASCII without the space; any other char drops the whole insertion.
 * The length cap is a separate LengthFilter.
 */
public class PasswordInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (c < 0x21 || c > 0x7E) {
				return "";
			}
		}
		return null;
	}

}
