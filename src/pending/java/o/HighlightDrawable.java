/*
 * Draws rounded highlight rectangles for one search match over a page, with an outline when the
 * match is drawn as selected. updateTransformation pads each of the match's text rects, maps them
 * into the preallocated rects list in screen coordinates, derives the corner radius and unions the
 * drawable bounds, and draw then paints those rects. A bordered drawable plays a one-time
 * grow-and-shrink animation on its first draw. The fill and stroke paints are static, so their
 * color and stroke width are shared by every instance and are set by SearchResultHighlighter when
 * it builds a drawable.
 */
package o;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.pg;

import java.util.ArrayList;
import java.util.List;

final class HighlightDrawable extends PageOverlayDrawable {
  private static final PorterDuffXfermode OVERLAY_XFERMODE =
      new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
  private static final PorterDuffXfermode MULTIPLY_XFERMODE =
      new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

  /**
   * Shared scratch rect: draw copies each stored rect into it, so the animation inset never alters
   * the stored rects.
   */
  private static final RectF tempRect = new RectF();
  static final Paint fillPaint;
  static final Paint strokePaint;

  static {
    // Create fill paint.
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setXfermode(MULTIPLY_XFERMODE);
    // Create stroke paint.
    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setXfermode(OVERLAY_XFERMODE);
  }

  /**
   * These values are copied in by the creator before use; alpha scales rect height in the corner
   * radius calculation and is unrelated to setAlpha.
   */
  float alpha;
  int cornerRadius;
  int iconSize;
  int horizontalPadding;
  int verticalPadding;
  int lineSpacing;
  int paddingTop;

  private float roundRadius;
  private final List<RectF> rects;
  private final SearchMatch searchResult;
  final boolean drawBorder;
  private float animatedInset;
  private boolean pendingAnimation;

  HighlightDrawable(SearchMatch searchResult, boolean drawBorder) {
    // Only bordered drawables start with a pending animation, so only a selected match animates.
    pendingAnimation = drawBorder;
    this.searchResult = searchResult;
    this.drawBorder = drawBorder;
    // One RectF per source rect is allocated once; updateTransformation overwrites them in place,
    // index for index.
    this.rects = new ArrayList<>(searchResult.textBlock.rects.size());
    for (int i = 0; i < searchResult.textBlock.rects.size(); i++) {
      rects.add(new RectF());
    }
  }

  @Override
  public void draw(Canvas canvas) {
    if (pendingAnimation) {
      pendingAnimation = false;
      // The inset rises from 0 to horizontalPadding over 150 ms and then reverses once, so the
      // rects grow and shrink back over 300 ms in total. Each update stores the value and redraws.
      ValueAnimator animator = ObjectAnimator.ofFloat(0, horizontalPadding);
      animator.addUpdateListener(animation -> {
        animatedInset = (float) animation.getAnimatedValue();
        invalidateSelf();
      });
      animator.setDuration(150);
      animator.setInterpolator(new DecelerateInterpolator());
      animator.setRepeatMode(ValueAnimator.REVERSE);
      animator.setRepeatCount(1);
      animator.start();
      invalidateSelf();
    }
    // Fill highlight rects.
    for (RectF srcRect : rects) {
      tempRect.set(srcRect);
      // Grow the rect while the selection animation runs.
      if (animatedInset != 0) {
        // A negative inset grows the rect; for example, an inset of 4 turns left 10 and right 50
        // into 6 and 54.
        tempRect.inset(-animatedInset, -animatedInset);
      }
      canvas.drawRoundRect(tempRect, roundRadius, roundRadius, fillPaint);

      // Draw the border, if the current result is selected.
      if (drawBorder) {
        canvas.drawRoundRect(tempRect, roundRadius, roundRadius, strokePaint);
      }
    }
  }

  @Override
  public void updateTransformation(Matrix transform) {
    super.updateTransformation(transform);
    // Whether multiple rects or one result, it's all the same corner radius.
    roundRadius = cornerRadius;

    RectF tmp = new RectF();
    for (int i = 0; i < searchResult.textBlock.rects.size(); i++) {
      RectF currentRect = rects.get(i);

      // Copy the current rect.
      tmp.set(searchResult.textBlock.rects.get(i));

      // Expand rect to add padding.
      if (searchResult.annotation != null) {
        // Left and right move outward by lineSpacing, while lineSpacing is added to top and
        // subtracted from bottom. Annotation matches use lineSpacing and text matches use
        // paddingTop.
        tmp.inset(-lineSpacing, lineSpacing);
      } else {
        tmp.inset(-paddingTop, paddingTop);
      }

      // Transform rect into screen coordinates.
      pg.a(tmp, currentRect, transform);

      // Apply size for icon if the result is a note
      if (searchResult.annotation != null && searchResult.annotation.getType() == AnnotationType.NOTE) {
        // Note annotations become a square centred on the mapped rect; with iconSize 24 and
        // lineSpacing 2, the half-side is 14 and the square is 28 px.
        int inset = iconSize / 2 + lineSpacing;
        currentRect.set(currentRect.centerX() - inset, currentRect.centerY() - inset, currentRect.centerX() + inset, currentRect.centerY() + inset);
      }

      // Keep track of the max corner radius from rect heights.
      roundRadius = Math.max(
          roundRadius,
          c.a(currentRect.height() * alpha, cornerRadius, verticalPadding));

      // Grow the bounds to cover all rects.
      if (i == 0) {
        // The first rect sets the bounds and later rects are unioned in. Left and top are
        // truncated while right and bottom are rounded up, so 10.7..20.2 becomes 10..21.
        getBounds().set((int) currentRect.left, (int) currentRect.top, (int) Math.ceil(currentRect.right), (int) Math.ceil(currentRect.bottom));
      } else {
        getBounds().union((int) currentRect.left, (int) currentRect.top, (int) Math.ceil(currentRect.right), (int) Math.ceil(currentRect.bottom));
      }
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Alpha and color filter are ignored; the drawn color comes only from the static paints.
   */
  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }
}
