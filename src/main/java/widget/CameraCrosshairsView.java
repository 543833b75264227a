/*
 * A View subclass that adds nothing of its own: its three constructors forward unchanged to
 * View's, so it can be built in code or inflated from XML.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The crosshairs over the camera preview. */
public class CameraCrosshairsView extends View {
    public CameraCrosshairsView(Context context) {
        super(context);
    }

    public CameraCrosshairsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraCrosshairsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
