/*
 * An AppCompatButton that adds no behaviour of its own: its three constructors pass their
 * arguments unchanged to the matching superclass ones, so it acts like a plain button.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatButton;

/** The button to leave a conversation. */
public class LeaveButton extends AppCompatButton {
    public LeaveButton(Context context) {
        super(context);
    }

    public LeaveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
