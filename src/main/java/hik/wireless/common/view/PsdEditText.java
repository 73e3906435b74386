package hik.wireless.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field of the setup and tool screens; the layout gives it the password input type.
 */
public class PsdEditText extends AppCompatEditText {

    public PsdEditText(Context context) {
        super(context);
    }

    public PsdEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
