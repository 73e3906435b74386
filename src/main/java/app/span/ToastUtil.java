/*
 * Builds success and fail toasts from a custom layout with an icon and text, reusing one Toast
 * created lazily on the application context. Each call inflates a fresh layout and sets it on that
 * shared toast, so a new message replaces the view of the previous one. Fail messages longer than
 * 30 characters go to showLongToast, which allows five lines and a long duration.
 */
package app.span;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.Utils;

import com.hikvision.hikwifi.R;
import app.ui.ids.ViewIds;

public class ToastUtil {
    /**
     * Shared by every method here and reassigned each time getToast is called.
     */
    static public Toast toast;

    static public Toast getToast() {
        if (toast == null) {
            toast = new Toast(Utils.getApp());
        }
        return toast;
    }

    static public Toast makeToastRes(int resId, int type) {
        String text = Utils.getApp().getString(resId);
        return makeToast(text, type);
    }

    // type 1: success, type 2: fail
    static public Toast makeToast(String text, int type) {
        toast = getToast();
        LayoutInflater inflater = LayoutInflater.from(Utils.getApp());
        View layout = inflater.inflate(R.layout.com_toast_layout, null);
        TextView txtView = layout.findViewById(ViewIds.toast_txt);
        ImageView imgView = layout.findViewById(ViewIds.toast_img);
        txtView.setText(text);
        if (type == 1) {
            imgView.setImageResource(R.drawable.com_toast_success);
            txtView.setTextColor(ColorUtils.getColor(R.color.com_toast_success));
        } else if (type == 2) {
            imgView.setImageResource(R.drawable.com_toast_fail);
            txtView.setTextColor(ColorUtils.getColor(R.color.com_toast_fail));
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        return toast;
    }

    static public void showFailRes(int resId) {
        String text = Utils.getApp().getString(resId);
        // For example, a 40-character message goes to showLongToast at size 16, while a
        // 20-character one gets the short toast.
        if (text.length() > 30) {
            showLongToast(text, 16, 2);
        } else {
            makeToastRes(resId, 2).show();
        }
    }

    // The names other screens call showFailRes by.
    static public void fait(int resId) {
        showFailRes(resId);
    }

    static public void show(int resId) {
        showFailRes(resId);
    }

    static public void showFailFormat(int resId, int form) {
        // form is passed as the format argument of the string resource before the text goes
        // through showFailText.
        String text = Utils.getApp().getString(resId, form);
        showFailText(text);
    }

    static public void showFailText(String text) {
        // When both brackets appear, the text is cut from the first "[" onward: "Save failed [12]"
        // becomes "Save failed ", and the length check then uses that shorter text.
        if (text != null && text.contains("[") && text.contains("]")) {
            int len = text.indexOf("[");
            text = text.substring(0, len);
        }
        if (text != null && text.length() > 30) {
            showLongToast(text, 16, 2);
        } else {
            makeToast(text, 2).show();
        }
    }

    static public void showLongToast(String text, int size, int type) {
        toast = getToast();
        LayoutInflater inflater = LayoutInflater.from(Utils.getApp());
        View layout = inflater.inflate(R.layout.com_toast_layout, null);
        TextView txtView = layout.findViewById(ViewIds.toast_txt);
        // Long text wraps to at most five lines at the given size.
        txtView.setMaxLines(5);
        ImageView imgView = layout.findViewById(ViewIds.toast_img);
        txtView.setText(text);
        txtView.setTextSize(size);
        // Only type 2 changes the icon and color here; other types keep the layout defaults.
        // Unlike makeToast, this shows the toast immediately.
        if (type == 2) {
            imgView.setImageResource(R.drawable.com_toast_fail);
            txtView.setTextColor(ColorUtils.getColor(R.color.com_toast_fail));
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    static public void showSuccessRes(int resId) {
        makeToastRes(resId, 1).show();
    }

    static public void showSuccessFormat(int resId, int form) {
        String text = Utils.getApp().getString(resId, form);
        showSuccessText(text);
    }

    static public void showSuccessText(String text) {
        makeToast(text, 1).show();
    }
}
