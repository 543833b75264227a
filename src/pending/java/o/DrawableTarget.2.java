/*
 * Receives a drawable, reports whether it has loaded, and takes its bounds.
 */
package o;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
  void setDrawable(Drawable drawable);

  boolean isLoaded();

  void setBounds(int x0, int y0, int x1, int y1);
}
