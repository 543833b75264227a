/*
 * A switch whose constructors only pass their arguments to SwitchCompat, so it looks and acts like
 * that switch.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SwitchCompat;

/** The switch to post anonymously. */
public class AnonymousToggleView extends SwitchCompat {
    public AnonymousToggleView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, passing the XML attributes.
     */
    public AnonymousToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnonymousToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
