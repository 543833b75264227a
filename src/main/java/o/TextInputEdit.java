package o;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.textfield.TextInputEditText;

/** A text field inside a text input layout. */
public class TextInputEdit extends TextInputEditText {
    public TextInputEdit(Context context) {
        super(context);
    }

    public TextInputEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
