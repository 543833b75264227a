/*
 * Wraps another drawable and, whenever bounds are set, hands it a matrix that scales by the given
 * factor, negates y and then translates; drawing, opacity, alpha and the color filter go straight
 * to the wrapped drawable.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import common.WrappedDrawable;

/**
 * Drawable that draws its wrapped drawable scaled and vertically flipped.
 */
public class FlippedDrawable extends Drawable {

  private final WrappedDrawable innerDrawable;
  private final float scale;
  private final Matrix scaleMatrix = new Matrix();

  public FlippedDrawable(WrappedDrawable innerDrawable, float scale) {
    this.innerDrawable = innerDrawable;
    this.scale = scale;
  }

  @Override
  public void draw(Canvas canvas) {
    innerDrawable.draw(canvas);
  }

  @Override
  public int getOpacity() {
    return innerDrawable.getOpacity();
  }

  @Override
  public void setAlpha(int alpha) {
    innerDrawable.setAlpha(alpha);
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    super.setBounds(left, top, right, bottom);

    scaleMatrix.reset();

    scaleMatrix.setScale(scale, -scale);
    // E.g. bounds with top 10 and bottom 50 give a y shift of 50 - 20 = 30, so each y maps to
    // -scale * y + 30.
    scaleMatrix.postTranslate(left, bottom - (top << 1));

    innerDrawable.setTransformMatrix(scaleMatrix);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    innerDrawable.setColorFilter(colorFilter);
  }

  @Override
  public void setBounds(Rect bounds) {
    // Routes through the int overload so the matrix is rebuilt for both forms of setBounds.
    setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
  }
}
