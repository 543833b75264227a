/*
 * Tracks the visibility last requested by callers separately from the visibility the button
 * actually shows, so internal changes can hide or show it without losing that request.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class VisibilityAwareButton extends ImageButton {
    public int userVisibility;

    public VisibilityAwareButton(Context context) {
        this(context, null);
    }

    public VisibilityAwareButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VisibilityAwareButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.userVisibility = getVisibility();
    }

    /**
     * With fromUser false, the displayed visibility changes but userVisibility keeps its earlier
     * value.
     */
    public final void setInternalVisibility(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            this.userVisibility = visibility;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.userVisibility = visibility;
    }
}
