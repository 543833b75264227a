package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The clapping button of a session. */
public class ClappingView extends FrameLayout {
    public ClappingView(Context context) {
        super(context);
    }

    public ClappingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClappingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
