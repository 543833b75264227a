package common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A video preview. */
public class PreviewVideoView extends VideoView {
    public PreviewVideoView(Context context) {
        super(context);
    }

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
