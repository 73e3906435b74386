/*
 * Shows a snackbar that stays up until dismissed, with a transparent background and an added
 * layout that holds a message and an action label. Taps on the action go to one listener kept in a
 * static field, and a call made while the snackbar is already up only swaps its message.
 */
package app.snackbar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SnackbarUtils;

import com.hikvision.hikwifi.R;
import app.res.ResourceIds;

public final class SnackbarHelper {

    public static ActionListener listener;

    public static void dismiss() {
        SnackbarUtils.dismiss();
    }

    /**
     * Any exception from the lookup, such as when no snackbar view exists, counts as not shown.
     */
    public static boolean isShown2() {
        try {
            return SnackbarUtils.getView().isShown();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return false;
    }

    public static void setListener(ActionListener actionListener) {
        listener = actionListener;
    }


    // 信息文字 和 动作文字
    public static void show3(@NonNull final View view, String msg, String actionId) {
        // On this path actionId is ignored, so the action label and click handler stay as the
        // earlier call set them.
        if (isShown2()) {
            ((TextView) SnackbarUtils.getView().findViewById(ResourceIds.snackbar_txt)).setText(msg);
            return;
        }

        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        SnackbarUtils.with(view)
                .setBgColor(Color.TRANSPARENT)
                .setDuration(SnackbarUtils.LENGTH_INDEFINITE)
                .show();
        // Adds the layout into the snackbar shown just above, so this call must follow show().
        SnackbarUtils.addView(R.layout.main_snackbar_layout, params);



        View snar = SnackbarUtils.getView();
        TextView txtMsg = snar.findViewById(ResourceIds.snackbar_txt);
        TextView txtAction = snar.findViewById(ResourceIds.go_opera_text);

        txtMsg.setText(msg);
        txtAction.setText(actionId);
        // The static listener is read at tap time, so setListener can run after show3 but must run
        // before the action is tapped.
        txtAction.setOnClickListener(view1 -> listener.onAction());

    }

    public interface ActionListener {
        void onAction();
    }

}
