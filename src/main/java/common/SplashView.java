/*
 * Adds nothing to its base; each constructor hands its arguments straight to the matching base
 * constructor.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;

/** The splash image: a full-screen image (o.FullScreenImageView). */
public class SplashView extends o.FullScreenImageView {
    public SplashView(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls.
     */
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
