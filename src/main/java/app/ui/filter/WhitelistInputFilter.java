/*
 * Input filter that admits an insertion only if every one of its characters appears in
 * allowedChars; otherwise the whole insertion is refused.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class WhitelistInputFilter implements InputFilter {

    public String allowedChars;

    public WhitelistInputFilter(String allowedChars) {
        this.allowedChars = allowedChars;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // A null or empty allowedChars disables this check, so all input is accepted.
            if (!TextUtils.isEmpty(allowedChars) && allowedChars.indexOf(source.charAt(i)) < 0) {
                return "";
            }
        }
        return null;
    }
}
