/*
 * Scroller whose startScroll durations are multiplied by durationScale and truncated to int.
 */
package o;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class ScaledScroller extends Scroller {

	/**
	 * Starts at 1, so durations pass unchanged; 1.5 would turn 250 into 375.
	 */
	double durationScale=1;

    public ScaledScroller(Context context, Interpolator interpolator) {
	    super(context, interpolator);
    }

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}
}
