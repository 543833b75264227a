package o;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A scroller whose scroll durations are multiplied by durationFactor (1 keeps them as asked).
 */
public class ScalableScroller extends Scroller {
    public double durationFactor = 1.0;

    public ScalableScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
