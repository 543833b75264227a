/*
 * A PlayerView subclass that adds no behaviour; its three constructors forward their arguments to
 * PlayerView, so it can be created from code or by XML inflation.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.exoplayer2.ui.PlayerView;

/** The player of a full-screen video. */
public class FullScreenPlayerView extends PlayerView {
    public FullScreenPlayerView(Context context) {
        super(context);
    }

    public FullScreenPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
