/*
 * Maps numeric hint codes to localized text. Both tables are filled once when the class loads,
 * from the app's string resources, so the application must already be reachable through
 * Utils.getApp() at that point.
 */
package app.cloud.device;

import android.util.SparseArray;

import com.blankj.utilcode.util.Utils;

import app.core.AppManager;
import com.hikvision.hikwifi.R;

import java.util.Objects;

public class HintStrings {
    public static final SparseArray<String> primaryHints = new SparseArray<>();
    public static final SparseArray<String> fallbackHints = new SparseArray<>();

    static {
        // Both tables hold only code 1, mapped to the same resource, so the table chosen does not
        // change the result for code 1. Any other code returns defaultText from either table.
        primaryHints.put(1, Utils.getApp().getString(R.string.com_hint_pwd_fail_original));
        fallbackHints.put(1, Utils.getApp().getString(R.string.com_hint_pwd_fail_original));
    }

    /**
     * Device type (localType) 1 or 2 reads primaryHints and any other type reads fallbackHints. An unmapped
     * code returns defaultText, and with no current login requireNonNull throws.
     */
    public static String getLocalizedHint(int hintCode, String defaultText) {
        if (Objects.requireNonNull(AppManager.instance.getCurLogin()).devBean.localType == 1 || AppManager.instance.getCurLogin().devBean.localType == 2) {
            // indexOfKey is checked first because SparseArray.get returns null for a missing key.
            // This way an unmapped code yields defaultText instead of null.
            if (primaryHints.indexOfKey(hintCode) >= 0) {
                return primaryHints.get(hintCode);
            }
            return defaultText;
        }

        if (fallbackHints.indexOfKey(hintCode) >= 0) {
            return fallbackHints.get(hintCode);
        }

        return defaultText;
    }
}
