// Stand-in for the unserved PDF SDK: the layout that shows one contextual toolbar at a time, from the project's calls only.
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ToolbarCoordinatorLayout extends FrameLayout {
    /** The contextual toolbar shown now, or null. */
    public View AudioAttributesCompatParcelizer;

    public ToolbarCoordinatorLayout(Context context) {
        super(context);
    }

    /** Shows the toolbar in place of the one shown before. */
    public void read(View toolbar) {
        if (AudioAttributesCompatParcelizer != null) {
            removeView(AudioAttributesCompatParcelizer);
        }
        AudioAttributesCompatParcelizer = toolbar;
        if (toolbar.getParent() == null) {
            addView(toolbar);
        }
    }

    /** Removes the toolbar shown now, if any (the flag asks for an animation, which this stand-in does not play). */
    public void IconCompatParcelizer(boolean animate) {
        if (AudioAttributesCompatParcelizer != null) {
            removeView(AudioAttributesCompatParcelizer);
            AudioAttributesCompatParcelizer = null;
        }
    }
}
