/*
 * Lays items out in a line and smooth-scrolls with a speed fixed per inch of screen, so a scroll
 * of a given physical length takes the same time at any density.
 */
package o;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SlowScrollLayoutManager extends LinearLayoutManager {
	// The layout is never reversed, whatever reverseLayout says.
	public SlowScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, false);
	}
	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
	                                   int position) {
		RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
			// Scroll time per pixel, scaled by the screen density.
			@Override
			public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// This comes to 100 ms per inch. At 160 dpi it is 100 / 160 = 0.625 ms per pixel.
				return (100f / (float) displayMetrics.densityDpi);
			}
		};
		// Each call builds a fresh scroller aimed at the position and hands it to this layout
		// manager to run.
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
