/*
 * Maps an error code to an app string. Code 6 gets R.string.com_err_connect_dev_fail; any other
 * code, such as 3, gets R.string.com_err_unknown_code formatted with that number.
 */
package acap.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import com.hikvision.hikwifi.R;

public class ErrorMessages
{
    /**
     * Fetched once when the class loads, then reused by every lookup.
     */
    public static Context appContext = Utils.getApp();
    public static String getErrorMessage(int code)
    {
        switch (code)
        {
            case 6:
                return appContext.getString(R.string.com_err_connect_dev_fail);
            default:
                return appContext.getString(R.string.com_err_unknown_code, code);
        }
    }
}
