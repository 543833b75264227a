/*
 * A single stateless touch listener shared by all users. ComposeScreen.shouldConsumeTouch decides
 * from the event alone whether it is consumed, and the view plays no part.
 */
package app;

import android.view.MotionEvent;
import android.view.View;

public final class SegmentTouchListener implements View.OnTouchListener {
  public static final SegmentTouchListener INSTANCE = new SegmentTouchListener();

  private SegmentTouchListener() {}

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    return ComposeScreen.shouldConsumeTouch(event);
  }
}
