package app;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.textfield.TextInputEditText;

/** A password field. */
public class PasswordInput extends TextInputEditText {
    public PasswordInput(Context context) {
        super(context);
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
