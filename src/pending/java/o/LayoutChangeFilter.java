/*
 * Attaches to a view as its layout listener and passes each layout change to
 * ValueFilter.applyLayoutChange, along with the filter, axis point, flags, two key codes and
 * boolean array fixed at construction.
 */
package o;

import android.graphics.PointF;
import android.view.View;

public final class LayoutChangeFilter implements View.OnLayoutChangeListener {

  private ValueFilter filter;
  private PointF axis;
  private int coordinateFlags;
  private int keyCode;
  private int keyCode2;
  private boolean y[];

  public LayoutChangeFilter(ValueFilter filter, PointF axis, int coordinateFlags, int keyCode, int keyCode2, boolean direction[]) {
    this.filter = filter;
    this.axis = axis;
    this.coordinateFlags = coordinateFlags;
    this.keyCode = keyCode;
    this.keyCode2 = keyCode2;
    // The array is stored by reference, so later writes to it from any holder are seen by each
    // later call.
    this.y = direction;
  }
  @Override
  public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // The view is not passed on; only the new and old edges are, in left, top, right, bottom
    // order.
    ValueFilter.applyLayoutChange(filter,axis,coordinateFlags,keyCode,keyCode2,y,left,top,right,bottom,oldLeft,oldTop,oldRight,oldBottom);
  }

}
