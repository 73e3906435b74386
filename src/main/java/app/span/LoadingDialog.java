/*
 * A dialog in the loading style that plays an animated GIF above an optional message, which is
 * read when the dialog is created.
 */
package app.span;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hik.wireless.common.view.GifView;

import com.hikvision.hikwifi.R;
import app.ui.ids.ViewIds;

public class LoadingDialog extends Dialog {
    /**
     * Kept so LoadingDialogManager can skip dismissing while this activity is finishing.
     */
    public Activity activity;
    public String message;



    public LoadingDialog(Activity activity, String message) {
        super(activity, R.style.com_loading_dialog);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_loading_layout);
        TextView msgText = findViewById(ViewIds.loading_text);
        if (msgText != null) {
            // A null or empty message hides the text view, so callers that pass "" get only the
            // animation.
            msgText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            msgText.setText(message);
        }

        GifView gifView = findViewById(ViewIds.loading_img);

        if (gifView != null) {
            gifView.setMovieResource(R.drawable.com_loading_view);
            // The GIF resource is set and unpaused here, so it animates each time the dialog is
            // created.
            gifView.setPaused(false);
        }
    }
}
