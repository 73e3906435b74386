/*
 * Keeps a single snackbar on screen through SnackbarUtils. show2 either changes the text of the
 * visible snackbar or builds a new transparent, indefinite one holding a custom layout. The other
 * show methods resolve a string resource or forward straight to show2.
 */
package app.span;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.Utils;

import com.hikvision.hikwifi.R;
import app.ui.ids.ViewIds;

/**
 * Desc: 用来保证只弹出一个Snackbar
 */
public final class SnackbarHelper {

    public static void dismiss() {
        SnackbarUtils.dismiss();
    }

    /**
     * Any exception from SnackbarUtils.getView(), such as when no snackbar exists yet, is treated
     * as not showing.
     */
    public static boolean isShowing() {
        try {
            return SnackbarUtils.getView().isShown();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return false;
    }

    public static void showResource(@NonNull View view, int stringId) {
        // The text is resolved through the application context, not the view's activity.
        show2(view, Utils.getApp().getString(stringId));
    }

    // The names other screens call showResource and show2 by.
    public static void show(@NonNull View view, int stringId) {
        showResource(view, stringId);
    }

    public static void show(@NonNull View view, String msg) {
        show2(view, msg);
    }

    public static void showText(@NonNull View view, String msg) {
        show2(view, msg);
    }

    public static void show2(@NonNull View view, String msg) {
        // If a snackbar is already showing, only update its text instead of making a new one.
        if (isShowing()) {
             TextView snackBarMsg = SnackbarUtils.getView().findViewById(ViewIds.snackbar_txt);
            snackBarMsg.setText(msg);
            return;
        }
        ViewGroup.LayoutParams params =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // LENGTH_INDEFINITE keeps the snackbar up until dismiss is called; the transparent
        // background lets the custom layout supply the look.
        SnackbarUtils.with(view).setBgColor(Color.TRANSPARENT).setDuration(SnackbarUtils.LENGTH_INDEFINITE).show();
        // The custom layout is added after show() and fills the snackbar; its text view is then
        // found through the snackbar's view.
        SnackbarUtils.addView(R.layout.com_snackbar_layout, params);
        TextView snackBarMsg = SnackbarUtils.getView().findViewById(ViewIds.snackbar_txt);
        snackBarMsg.setText(msg);

    }
}
