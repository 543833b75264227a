package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckBox;

/** The check box of a toggle block. */
public class ToggleCheckbox extends AppCompatCheckBox {
    public ToggleCheckbox(Context context) {
        super(context);
    }

    public ToggleCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
