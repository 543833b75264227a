package o;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.textfield.TextInputEditText;

/** A password field. */
public class PasswordField extends TextInputEditText {
    public PasswordField(Context context) {
        super(context);
    }

    public PasswordField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
