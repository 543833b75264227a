/*
 * Wraps a free-text annotation's content view and a selection view in one container, drawing a
 * styled border beneath the content and an optional blend layer around the whole view. The content
 * view is handled in two modes: outside editing it gets an identity transform and is scaled by the
 * page zoom times a fit scale through its view scale, while during editing it receives the page
 * matrix itself plus only the fit scale. applyTransform stores the page matrix that
 * updateTransform, measuring, layout and border drawing all read. setAnnotation and refreshState
 * recompute the scale and rebuild the border style.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.AnnotationBase;
import common.AnnotationFilter;
import common.BorderStyleConfiguration;
import common.ViewportSize;

public class FreeTextAnnotationView extends ViewGroup implements AnnotationView<FreeTextAnnotation>, Recyclable {

  /**
   * Scale from the last applyTransform call.
   */
  private float scale;

  /**
   * Page-to-view matrix from the last applyTransform; mapping a length of 1 through it gives the
   * zoom used for view scale, padding offsets and border width.
   */
  @NonNull private final Matrix pageMatrix = new Matrix();

  @NonNull private final PdfConfiguration configuration;

  /**
   * Reused buffer passed to copyBoundingBox in computeContentSize and computeFitScale.
   */
  @NonNull
  private RectF contentBounds = new RectF();
  /**
   * Buffer handed to getContentSize in computeContentSize.
   */
  private final RectF contentSizeBounds = new RectF();

  @NonNull private AnnotationContentView annotationView;
  @NonNull private SelectionView selectionView;

  /**
   * Stays NORMAL unless applyAnnotationStyle finds the annotation fully opaque with another mode;
   * any other value makes draw wrap the view in a blended layer.
   */
  @NonNull private BlendMode blendMode = BlendMode.NORMAL;
  @NonNull private Paint blendPaint = new Paint();

  @NonNull private Rect visibleRect = new Rect();

  // Rotation matrix.
  @NonNull private Matrix rotationMatrix = new Matrix();

  // Corners of the annotation used for drawing a border.
  @NonNull private List<PointF> corners = new ArrayList<>();

  // Variables for drawing a border.
  @Nullable private BorderRenderer borderRenderer;

  private Paint strokePaint = new Paint();
  private Paint fillPaint = new Paint();

  public FreeTextAnnotationView(
      @NonNull Context context,
      @NonNull ViewportSize viewportSize,
      @NonNull PdfConfiguration configuration,
      @NonNull AnnotationFilter isAnnotationHidden) {
    super(context);

    this.configuration = configuration;
    this.annotationView =
        new AnnotationContentView(context, viewportSize, configuration, isAnnotationHidden);
    // pageMatrix is still identity here, so the content view starts untransformed, as it is after
    // a commit or discard.
    annotationView.applyTransform(pageMatrix, 1.0f);

    // Opacity and background are set on this wrapper in applyAnnotationStyle rather than on the
    // content view.
    annotationView.setUseAlpha(false);

    annotationView.setDrawBackground(false);

    addView(annotationView);

    selectionView = new SelectionView(context, Collections.emptyList(), configuration);
    addView(selectionView);

    // Without this, a ViewGroup with no background may be drawn through dispatchDraw alone,
    // skipping the draw override that saves the blend layer.
    setWillNotDraw(false);

    fillPaint.setStyle(Paint.Style.FILL);

    strokePaint.setStyle(Paint.Style.STROKE);

    // Four reusable corner points, filled in dispatchDraw clockwise from the top-left.
    for (int i = 0; i < 4; i++) {
      corners.add(new PointF());
    }
  }

  @Override
  public void addListener(@NonNull final Listener<FreeTextAnnotation> listener) {
    // The callback reports this wrapper, not the content view that fired the change.
    annotationView.addListener(view -> listener.onChanged(this));
  }

  @NonNull
  public AnnotationContentView getContentView() {
    return annotationView;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    FreeTextAnnotation annotation = getAnnotation();

    // Draw border.
    if (borderRenderer != null && annotation != null) {

      final EdgeInsets paddings = annotation.internalAnnotation.getEdgeInsets();
      // Length 1 mapped through the page matrix is the current zoom; multiplied by the fit scale
      // it converts annotation units to view pixels.
      final float fitScale = CoordinateTransformer.mapLength(1.0f, pageMatrix);
      final float annotationScale = computeFitScale(annotation) * fitScale;
      final float annotationStrokeWidth =
          annotation.propertyManager.get(101, 1.0f) * annotationScale;
      // Insetting by half the stroke keeps the whole stroke inside the padded area, e.g. a stroke
      // of 1 at annotationScale 3 is 3 px wide and insets 1.5 px.
      final float borderInset = annotationStrokeWidth / 2.0f;

      // Update corners.
      if (annotation.internalAnnotation.getRotation() % 360 % 180 != 0) {

        // Any rotation that is not a multiple of 180 takes this branch (90, 270 or an oblique
        // angle), while 180 falls to the padded rectangle below. Corners are built around the
        // wrapper centre from the content view's scaled size, then rotated about that centre.
        rotationMatrix.setRotate(
            annotation.internalAnnotation.getRotation() % 360, getWidth() / 2, getHeight() / 2);

        final int width = (int) (annotationView.getWidth() * annotationView.getScaleX());
        // Height also uses scaleX; updateTransform sets both scales to the same value in each
        // branch.
        final int height = (int) (annotationView.getHeight() * annotationView.getScaleX());

        corners.get(0).set(getWidth() / 2 - width / 2, getHeight() / 2 - height / 2);
        corners.get(1).set(getWidth() / 2 + width / 2, getHeight() / 2 - height / 2);
        corners.get(2).set(getWidth() / 2 + width / 2, getHeight() / 2 + height / 2);
        corners.get(3).set(getWidth() / 2 - width / 2, getHeight() / 2 + height / 2);

        CoordinateTransformer.mapPoints(corners, rotationMatrix);

      } else {

        // Position corners in the view taking into account free text's paddings.
        corners
            .get(0)
            .set(
                (paddings.left * annotationScale) + borderInset,
                (paddings.top * annotationScale) + borderInset);

        // E.g. paddings.right 2, annotationScale 3 and an inset of 1.5 put the right edge at
        // getWidth() - 7.5.
        corners
            .get(1)
            .set(
                getWidth() - ((paddings.right * annotationScale) + borderInset),
                (paddings.top * annotationScale) + borderInset);

        corners
            .get(2)
            .set(
                getWidth() - ((paddings.right * annotationScale) + borderInset),
                getHeight() - ((paddings.bottom * annotationScale) + borderInset));

        corners
            .get(3)
            .set(
                (paddings.left * annotationScale) + borderInset,
                getHeight() - ((paddings.bottom * annotationScale) + borderInset));
      }

      // Corners are set and refreshed on every draw, since size, zoom and rotation can change
      // between frames.
      borderRenderer.setCorners(corners);
      borderRenderer.refresh();
      borderRenderer.draw(canvas, strokePaint, fillPaint, pageMatrix, 1.0f);
    }

    // Children are drawn after the border, so the text and the selection appear on top of it.
    super.dispatchDraw(canvas);
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    int saveCount = canvas.save();
    // With a non-NORMAL blend mode, the visible part is drawn into an offscreen layer using
    // blendPaint so the view composites as one unit with that mode; when nothing is visible no
    // layer is saved.
    if (blendMode != BlendMode.NORMAL) {
      if (getLocalVisibleRect(visibleRect)) {
        UiUtils.saveLayerCompat(
            canvas,
            visibleRect.left,
            visibleRect.top,
            visibleRect.right,
            visibleRect.bottom,
            blendPaint);
      }
    }
    super.draw(canvas);
    // restoreToCount pops both the save and the layer, if one was pushed.
    canvas.restoreToCount(saveCount);
  }

  @Override
  public boolean commitEdit() {
    if (!annotationView.isEditing()) {
      return false;
    }

    // Once committed, the content view goes back to identity, as in discardEdit, and
    // updateTransform scales it through its view scale, so scale and layout are recomputed.
    final boolean needsSaving = annotationView.commitEdit();

    // If the commit reports nothing to save, the content view keeps its current transform and no
    // relayout is requested.
    if (needsSaving) {
      annotationView.applyTransform(new Matrix(), 1.0f);
      updateTransform();
      requestLayout();
      invalidate();
    }
    return needsSaving;
  }

  @Override
  public void discardEdit() {
    if (!annotationView.isEditing()) {
      return;
    }

    annotationView.discardEdit();
    annotationView.applyTransform(new Matrix(), 1.0f);
    updateTransform();
    requestLayout();
    invalidate();
  }

  @Override
  public void syncLayoutParams() {
    annotationView.syncLayoutParams();
    selectionView.syncLayoutParams();

    // The wrapper takes over the content view's layout params, so the overlay places it by the
    // content view's page rect.
    setLayoutParams(annotationView.getLayoutParams());
  }

  @Override
  public boolean isDirty() {
    return annotationView.isDirty();
  }

  @Override
  public void refreshState() {
    // Children refresh first, so updateTransform and applyAnnotationStyle read their updated
    // state, including the content view's background color.
    annotationView.refreshState();
    selectionView.refreshState();
    updateTransform();
    applyAnnotationStyle();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The content view is remeasured here too, in the mode matching the editing state, so its size
    // reflects the current zoom before it is positioned.
    if (!annotationView.isEditing()) {
      measureExact();
    } else {
      measureScaledToFit();
    }

    final FreeTextAnnotation annotation = getAnnotation();

    if (annotation == null) {
      return;
    }

    final EdgeInsets paddings = annotation.internalAnnotation.getEdgeInsets();
    final float scale = computeFitScale(annotation);
    final float freeTextScale = CoordinateTransformer.mapLength(1.0f, pageMatrix) * scale;

    // The content view is centred in the wrapper, then shifted by half the left/right padding
    // difference in view pixels. E.g. width 100, measured 80, paddings left 4 and right 0,
    // freeTextScale 2: (4 - 0) * 1 + 10 = 14.
    final int left =
        (int)
            ((paddings.left - paddings.right) * (freeTextScale * 0.5f)
                + (getWidth() - annotationView.getMeasuredWidth()) / 2);
    final int top =
        (int)
            ((paddings.top - paddings.bottom) * (freeTextScale * 0.5f)
                + (getHeight() - annotationView.getMeasuredHeight()) / 2);
    final int right = left + annotationView.getMeasuredWidth();
    final int bottom = top + annotationView.getMeasuredHeight();

    annotationView.layout(left, top, right, bottom);
    // The selection view always covers the whole wrapper.
    selectionView.layout(0, 0, getWidth(), getHeight());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // super.onMeasure fixes this view's measured size first; measureScaledToFit reads it through
    // getMeasuredWidth and getMeasuredHeight.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (annotationView.isEditing()) {
      measureScaledToFit();
    } else {
      measureExact();
    }

    selectionView.measure(
        MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
  }

  @Override
  public void recycle() {
    annotationView.recycle();
    selectionView.recycle();
  }

  @Override
  @Nullable
  public FreeTextAnnotation getAnnotation() {
    return annotationView.getAnnotation();
  }

  @Override
  public void setAnnotation(@NonNull FreeTextAnnotation annotation) {
    annotationView.setAnnotation(annotation);
    selectionView.setAnnotation(annotation);

    setLayoutParams(annotationView.getLayoutParams());

    updateTransform();
    applyAnnotationStyle();
  }

  @Override
  public void applyTransform(@NonNull Matrix matrix, float scale) {
    // The selection view's params get the wrapper's screen rect and a page rect recomputed from
    // the new matrix before it applies the transform itself.
    final OverlayLayoutParams layoutParams = (OverlayLayoutParams) getLayoutParams();
    final OverlayLayoutParams newLayoutParams =
        (OverlayLayoutParams) selectionView.getLayoutParams();
    newLayoutParams.pageRect.getScreenRect().set(layoutParams.pageRect.getScreenRect());
    newLayoutParams.pageRect.updatePageRect(matrix);

    selectionView.applyTransform(matrix, scale);

    // Stored before updateTransform, which derives the zoom from pageMatrix.
    pageMatrix.set(matrix);
    this.scale = scale;
    updateTransform();

    // If the free text is currently edited, apply the new transformation matrix to the content view.
    if (annotationView.isEditing()) {
      annotationView.applyTransform(matrix, scale);
    }
  }

  @Override
  public boolean requestDismiss(boolean saveAnnotation) {
    return annotationView.requestDismiss(saveAnnotation);
  }

  @Override
  public boolean isRectVisible(@NonNull RectF rect) {
    if (!annotationView.isEditing()) {
      // Outside editing every rect counts as visible; only the editing content view narrows it.
      return true;
    }
    return annotationView.isRectVisible(rect);
  }

  private void updateTransform() {
    final FreeTextAnnotation annotation = getAnnotation();

    if (annotation == null) {
      return;
    }

    final float scale = computeFitScale(annotation);

    // Outside editing the content view has an identity transform, so its view scale carries both
    // the zoom and the fit scale; while editing it already has the page matrix, so only the fit
    // scale is added.
    if (!annotationView.isEditing()) {
      final float freeTextScale = CoordinateTransformer.mapLength(1.0f, pageMatrix);
      annotationView.setScaleX(freeTextScale * scale);
      annotationView.setScaleY(freeTextScale * scale);
    } else {
      annotationView.setScaleX(scale);
      annotationView.setScaleY(scale);
    }

    // Rotation is taken modulo 360 and applied as a view rotation.
    annotationView.setRotation(annotation.internalAnnotation.getRotation() % 360);
  }

  private void measureExact() {
    final FreeTextAnnotation annotation = getAnnotation();

    if (annotation == null) {
      return;
    }

    // Content size with edge insets subtracted, in annotation units; the height is clamped at 0
    // and both are truncated to whole pixels.
    final Size size = computeContentSize(annotation, true);
    final int widthSpec = MeasureSpec.makeMeasureSpec((int) size.width, MeasureSpec.EXACTLY);
    final int heightSpec = MeasureSpec.makeMeasureSpec((int) Math.max(0f, size.height), MeasureSpec.EXACTLY);

    annotationView.measure(widthSpec, heightSpec);
  }

  private Size computeContentSize(@NonNull FreeTextAnnotation annotation, boolean withPaddings) {
    // When withPaddings is true the edge insets are subtracted from the size; when false, empty
    // insets leave it unchanged.
    final EdgeInsets paddings =
        withPaddings ? annotation.internalAnnotation.getEdgeInsets() : new EdgeInsets();
    final float widthPadding = paddings.left + paddings.right;
    final float heightPadding = paddings.top + paddings.bottom;

    // An explicit content size is preferred, with width and height swapped when
    // needsFlippedContentSize is set.
    final RectF contentSize = annotation.internalAnnotation.getContentSize(contentSizeBounds);
    final float width;
    final float height;
    if (contentSize != null) {
      final RectF sizeRect =
          annotation.internalAnnotation.needsFlippedContentSize()
              ? new RectF(0, 0, contentSize.height(), contentSize.width())
              : contentSize;
      // sort normalizes inverted edges so width and height are not negative.
      sizeRect.sort();
      width = sizeRect.width() - widthPadding;
      height = sizeRect.height() - heightPadding;
    } else {
      // Without a content size the bounding box is used, with its sides swapped for rotations of
      // 90 or 270; e.g. a 200 x 50 box at 90 degrees gives 50 x 200 before padding.
      final int absoluteRotation = annotation.internalAnnotation.getRotation() % 360;
      final RectF bounds = annotation.copyBoundingBox(contentBounds);
      bounds.sort();
      if (absoluteRotation == 90 || absoluteRotation == 270) {
        width = bounds.height() - widthPadding;
        height = bounds.width() - heightPadding;
      } else {
        width = bounds.width() - widthPadding;
        height = bounds.height() - heightPadding;
      }
    }

    return new Size(width, height);
  }

  private void measureScaledToFit() {
    // Compute the fit scale adjusted with paddings.
    final FreeTextAnnotation annotation = getAnnotation();

    if (annotation == null) {
      return;
    }

    Size contentSize = computeContentSize(annotation, false);

    final double rotationAngle =
        Math.toRadians(annotation.internalAnnotation.getRotation() % 360);

    // aspectScale is how far the unpadded content must grow or shrink to fit the wrapper, limited
    // by the tighter axis; the padded size is then scaled by it.
    final float aspectScale =
        Math.min(
            Math.abs(getMeasuredWidth() / contentSize.width),
            Math.abs(getMeasuredHeight() / contentSize.height));

    final Size sizeWithoutPaddings = computeContentSize(annotation, true);
    final Size sizeAtAspectScaleWithoutPaddings =
        new Size(sizeWithoutPaddings.width * aspectScale, sizeWithoutPaddings.height * aspectScale);
    contentSize = sizeAtAspectScaleWithoutPaddings;

    // Axis-aligned extent of the size rotated by the annotation's angle: at 0 degrees it is the
    // size itself, at 90 the sides swap.
    final double rotatedWidth =
        Math.abs(contentSize.width * Math.cos(rotationAngle))
            + Math.abs(contentSize.height * Math.sin(rotationAngle));
    final double rotatedHeight =
        Math.abs(contentSize.width * Math.sin(rotationAngle))
            + Math.abs(contentSize.height * Math.cos(rotationAngle));

    final float fitScale = computeFitScale(annotation);
    final EdgeInsets paddings = annotation.internalAnnotation.getEdgeInsets();
    final float fitScaleX = paddings.left + paddings.right;
    final float fitScaleY = paddings.top + paddings.bottom;

    final float freeTextScale = CoordinateTransformer.mapLength(1.0f, pageMatrix);
    final float scale =
        fitScale * freeTextScale;

    // The space left after the scaled paddings is divided by the rotated extent and then by
    // fitScale, because updateTransform applies fitScale as the view scale while editing, so the
    // measured size times that view scale fits the wrapper.
    final float layoutScale =
        (float)
            Math.min(
                Math.abs((getMeasuredWidth() - fitScaleX * scale) / rotatedWidth),
                Math.abs((getMeasuredHeight() - fitScaleY * scale) / rotatedHeight))
            / fitScale;

    // Rounded up to whole pixels.
    final int width = (int) Math.ceil(contentSize.width * layoutScale);
    final int height = (int) Math.ceil(Math.abs(contentSize.height * layoutScale));

    annotationView.measure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  private float computeFitScale(@NonNull FreeTextAnnotation annotation) {
    // Ratio of the bounding box to the unpadded content size after rotation, taking the tighter
    // axis. E.g. content 100 x 50 at 0 degrees in a 200 x 80 box gives min(2, 1.6) = 1.6.
    final Size contentSize = computeContentSize(annotation, false);

    final double rotationAngle = Math.toRadians(annotation.internalAnnotation.getRotation() % 360);

    final double rotatedWidth =
        Math.abs(contentSize.width * Math.cos(rotationAngle))
            + Math.abs(contentSize.height * Math.sin(rotationAngle));
    final double rotatedHeight =
        Math.abs(contentSize.width * Math.sin(rotationAngle))
            + Math.abs(contentSize.height * Math.cos(rotationAngle));

    final RectF currentBounds = annotation.copyBoundingBox(contentBounds);

    return (float)
        Math.min(
            Math.abs(currentBounds.width() / rotatedWidth),
            Math.abs(currentBounds.height() / rotatedHeight));
  }

  private void applyAnnotationStyle() {
    final AnnotationBase annotation = getAnnotation();

    if (annotation == null) {
      return;
    }

    final float alpha = annotation.propertyManager.get(12, 1f);
    // Opacity goes on the wrapper as a view alpha, so content, border and selection fade together.
    setAlpha(alpha);

    // The blend mode is only honored when fully opaque; otherwise it reverts to NORMAL and draw
    // saves no layer.
    if (alpha == 1.0f) {
      blendMode = annotation.propertyManager.get(23, BlendMode.class, BlendMode.NORMAL);
      blendPaint = AnnotationLayoutUtils.createBlendPaint(blendPaint, blendMode);
    } else {
      blendMode = BlendMode.NORMAL;
    }

    // Set the view background from the blend mode when the annotation is fully opaque.
    if (alpha == 1.0f) {
      setBackgroundColor(
          AnnotationLayoutUtils.getBlendBackgroundColor(
              annotation.propertyManager.get(23, BlendMode.class, BlendMode.NORMAL)));
    } else {
      setBackgroundColor(Color.TRANSPARENT);
    }

    // The border color is a contrast color picked from the annotation color, taking the inversion
    // and grayscale settings into account.
    final int borderColor =
        UiUtils.pickContrastColor(
            annotation.readColor(),
            configuration.shouldInvertColors(),
            configuration.shouldUseGrayscale());
    final int backgroundColor = annotationView.getAnnotationBackgroundColor();
    final float borderStrokeWidth =
        annotation.propertyManager.get(101, 1f);
    final BorderStyle borderStyle =
        annotation.propertyManager.get(14, BorderStyle.class, BorderStyle.NONE);
    final BorderEffect borderEffect =
        annotation.propertyManager.get(24, BorderEffect.class, BorderEffect.NO_EFFECT);
    final float borderEffectIntensity =
        annotation.propertyManager.get(25, Float.class, 0.0f);

    // A new renderer is built on each style change; dispatchDraw draws no border until this has
    // run with an annotation set.
    borderRenderer =
        new BorderRenderer(
            borderColor,
            backgroundColor,
            borderStrokeWidth,
            1.0f,
            new BorderStyleConfiguration(
                borderStyle,
                borderEffect,
                borderEffectIntensity,
                annotation.propertyManager.get(15, List.class)));
  }

  @Override
  @NonNull
  public View getView() {
    return this;
  }

}
