/*
 * Input filter for a decimal field that allows digits and dots only, no second dot, no dot as the
 * first character of an empty field, and no digit after a lone "0". It also blocks typing more
 * than two positions past an existing dot. When limitEnabled is true, edits whose resulting value
 * exceeds 1000 are refused and onOverLimit is called on the listener if it is non-null.
 */
package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public Pattern decimalPattern;
    public Boolean limitEnabled;
    public OnOverLimitListener listener;

    public DecimalInputFilter(OnOverLimitListener listener, Boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
        this.listener = listener;
        // Matches any run of digits and dots, the empty string included, so it checks only
        // characters and not number shape.
        decimalPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String inputTotal = source.toString();
        String tmpstr = dest.toString();

        // An empty source means a deletion, and returning "" lets that deletion go ahead.
        if (TextUtils.isEmpty(inputTotal)) {  //删除键删除的时候，start == end
            if (limitEnabled) {
                if (tmpstr.length() > dstart + 1) {
                    // This assumes one character is removed at dstart; deleting the last character
                    // takes the else branch and is allowed.
                    inputTotal = tmpstr.substring(0, dstart) + tmpstr.substring(dstart + 1);
                    LogUtils.d("check point delete    inputTotal=" + inputTotal);
                    // 只剩下一个点时无法解析为数字
                    if (!".".equals(inputTotal) && Double.parseDouble(inputTotal) > 1000) {
                        if (listener != null) {
                            listener.onOverLimit();
                        }
                        // Returning "." puts a dot in place of the removed character; removing the
                        // dot from "999.99" would give 99999, so the dot stays.
                        return ".";
                    }
                } else {
                    return "";
                }
            } else {
                return ("");
            }
        }

        // A deletion that stays within the limit also reaches this point with an empty source,
        // which matches the pattern.
        Matcher matcher = decimalPattern.matcher(source);

        if (tmpstr.contains(".")) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (".".equals(source.toString())) {//已经存在一个点，不能再输入一个点
                    return "";
                }
                // For example, with dest "3.14" and the caret at 4, 4 - 1 = 3 is greater than 2,
                // so the unchanged empty range is returned and nothing is added.
                if (dend - tmpstr.indexOf(".") > 2) {//只保留小数点后两位;
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (matcher.matches()) {
                if (".".equals(source.toString()) && TextUtils.isEmpty(tmpstr)) {//输入框第一字符不能以点开头
                    return "";
                }
                // After a lone "0", only a dot can follow: "0" then "5" is refused, while "0" then
                // "." is kept.
                if (!".".equals(source.toString()) && "0".equals(tmpstr)) {//第一个字符是0，然后再输入字符就报错
                    return "";
                }
            } else {//不是正确的小数
                return "";
            }
        }

        // Rebuilds the would-be text, replacing any selected range.
        inputTotal = tmpstr.substring(0, dstart) + source + tmpstr.substring(dend);
        LogUtils.d("filter    inputTotal=" + inputTotal);

        double total;
        try {
            total = Double.parseDouble(inputTotal);
        } catch (NumberFormatException e) {
            // This catches pasted text that passes the character test but forms no number, such as
            // "1.5" pasted after "2.3".
            return "";
        }

        // The test is strictly greater than, so a value of exactly 1000 is accepted.
        if (limitEnabled && total > 1000) {//只能输入<1000的四位数
            if (listener != null) {
                listener.onOverLimit();
            }
            return ("");
        }

        return source.toString();

    }


}
