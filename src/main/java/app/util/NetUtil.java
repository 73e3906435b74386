/*
 * Reads the active network from the system ConnectivityManager, reached through the app context
 * that Utils.getApp() holds, and maps its type to a small code.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

/**
 * The phone's current network: -1 none, 1 mobile data, 2 Wi-Fi, 0 any other (ethernet ...).
 */
public class NetUtil {

    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated like having no active network, so both cases end in -1.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        return 0;
    }

    public static int getType() {
        return getNetworkType();
    }
}
