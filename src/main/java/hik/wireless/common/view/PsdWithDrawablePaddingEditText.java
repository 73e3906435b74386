package hik.wireless.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field of the account screens; the layout gives it the password input type and its
 * drawable padding.
 */
public class PsdWithDrawablePaddingEditText extends AppCompatEditText {

    public PsdWithDrawablePaddingEditText(Context context) {
        super(context);
    }

    public PsdWithDrawablePaddingEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
