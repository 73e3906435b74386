/*
 * Restricts an EditText to numeric input of at most CODE_LENGTH characters and reports every text
 * change to one InputListener. On reaching the full length the listener gets the whole text,
 * otherwise a plain notice. init runs from both constructors. The listener can be set or replaced
 * at any time, and edits made before one is set are not reported.
 */
package hik.wireless.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of an SMS verification code: digits only, CODE_LENGTH of them. The listener hears every
 * edit (onEntering) and the whole code once all digits are typed (onComplete).
 */
public class ComPhoneCodeView extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    private InputListener listener;

    public interface InputListener {
        void onComplete(String code);

        void onEntering();
    }

    public ComPhoneCodeView(Context context) {
        super(context);
        init();
    }

    public ComPhoneCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter also applies to text set from code, so afterTextChanged sees at most
        // CODE_LENGTH characters and the equality check below is enough to detect a finished code.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                // For example, typing the sixth digit reports the code, and deleting one
                // afterwards reports onEntering. clear() also reports onEntering, because the
                // length becomes 0.
                if (s.length() == CODE_LENGTH) {
                    listener.onComplete(s.toString());
                } else {
                    listener.onEntering();
                }
            }
        });
    }

    public void setOnInputListener(InputListener listener) {
        this.listener = listener;
    }

    /** Empties the code. */
    public void clear() {
        setText("");
    }
}
