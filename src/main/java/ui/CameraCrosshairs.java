/*
 * A plain View subclass with no drawing or behaviour of its own; its constructors forward
 * unchanged to View's.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The crosshairs over the camera preview. */
public class CameraCrosshairs extends View {
    public CameraCrosshairs(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form.
     */
    public CameraCrosshairs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraCrosshairs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
