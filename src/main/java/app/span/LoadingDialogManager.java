/*
 * Keeps at most one loading dialog in a static field shared across the app. showDialog first
 * dismisses any dialog still held, then creates, configures and shows a new one on the given
 * activity. The show* variants only resolve an activity (often the top one) and a message before
 * calling it. enabled and alpha act on every later show.
 */
package app.span;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * des:控制loaddigloag的显隐
 */
public class LoadingDialogManager {
    /**
     * dismiss clears this only when the dialog was showing; a dialog that never showed stays here
     * until the next showDialog replaces it.
     */
    public static LoadingDialog dialog = null;
    /**
     * When false, showDialog still hides the current dialog but shows no new one.
     */
    public static boolean enabled = true;
    public static float alpha = 1.0f;

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    // Dismissing over a finishing activity is skipped, but the reference is still
                    // dropped below so that dialog is not reused.
                    if (dialog.activity != null && !dialog.activity.isFinishing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog = null;
            }
        }
    }

    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public static void showTop() {
        showActivity(ActivityUtils.getTopActivity());
    }

    public static void showTopRes(int stringId) {
        showActivityRes(ActivityUtils.getTopActivity(), stringId);
    }

    public static void showActivity(Activity activity) {
        showDialog(activity, "",Boolean.TRUE);
    }

    public static void showActivityRes(Activity activity, int stringId) {
        // With no activity the message is empty, and showDialog then shows nothing anyway.
        String message = activity != null ? activity.getResources().getString(stringId) : "";
        showDialog(activity, message,Boolean.TRUE);
    }

    public static void showDialog(Activity activity, String msg, Boolean isCancelable) {
        if (dialog != null) {
            dismiss();
        }

        if (!enabled) {
            return;
        }

        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = new LoadingDialog(activity, msg);

            Window w = dialog.getWindow();
            // Without a window, the new dialog stays in the field but is never shown.
            if (w == null) {
                return;
            }
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.alpha = alpha;
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            lp.dimAmount = 0.0f;
            w.setAttributes(lp);

            /* 是否可取消；点击外部不取消 */
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public static void showTopResCancelable(Boolean isCancelable,int stringId) {
        Activity activity = ActivityUtils.getTopActivity();
        String message = activity != null ? activity.getResources().getString(stringId) : "";
        showDialog(ActivityUtils.getTopActivity(), message, isCancelable);
    }
}
