// Stand-in for the unserved PDF SDK: the text selection toolbar, from the project's calls only.
package shared;

import android.content.Context;
import android.widget.FrameLayout;

public class TextSelectionToolbarView extends FrameLayout {
    public TextSelectionModeController controller;
    public boolean itemsBound;

    public TextSelectionToolbarView(Context context) {
        super(context);
    }

    /** Binds the items to the controller once one is set. */
    public void refresh() {
        itemsBound = controller != null;
    }
}
