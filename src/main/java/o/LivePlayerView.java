package o;

import android.content.Context;
import android.util.AttributeSet;

/** The player of a live session's stream. */
public class LivePlayerView extends ContainerView {
    public LivePlayerView(Context context) {
        super(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
