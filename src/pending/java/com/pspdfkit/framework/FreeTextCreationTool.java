/*
 * Lets the user create free-text and callout annotations by tapping a page. `onActivate` must run
 * first: it caches the page layout and size provider and registers listeners for settings changes,
 * deselection and page changes. `deactivate`, `onBackPressed` and `dismiss` all unregister those
 * listeners. While an annotation is being edited, touches go to the page editor first and
 * otherwise to a tap detector. A confirmed tap hides the in-progress annotation of every active
 * free-text tool and then builds a new one at the tap. `currentAnnotation` is shared by these
 * paths and holds at most one in-progress annotation.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageOverlayView;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.FreeTextAnnotationUtils;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shared.AnnotationListeners;
import shared.AssemblyHooks;
import shared.BaseAnnotation;
import shared.BorderStylePreset;
import shared.CompletableTask;
import shared.CreationModeSettings;
import shared.DocumentListenerAdapter;
import shared.FreeTextConfiguration;
import shared.HookFunction;
import shared.InternalDocument;
import shared.NullChecks;
import shared.ResizingConfiguration;
import shared.TaskScheduler;

public class FreeTextCreationTool implements AnnotationModeHandler, AnnotationListeners.OnAnnotationCreationModeSettingsChangeListener, AnnotationListeners.OnAnnotationDeselectedListener {
    private final Context context;
    /**
     * Null when nothing is being created. It is set by `initializeCurrentAnnotation` and cleared
     * by `hideCurrentAnnotation` or by deselection.
     */
    private FreeTextAnnotation currentAnnotation = null;
    final AnnotationContext host;
    private DocumentListenerAdapter pageChangeListener;
    /**
     * Assigned in `onActivate`; every later method that uses it assumes activation has happened.
     */
    PageLayout pageLayout;
    private InternalDocument pageSizeProvider;
    private final com.pspdfkit.framework.views.utils.SimpleGestureDetector tapGestureDetector;
    /**
     * Raw screen coordinates of the last down event. It is null before any down and after an up,
     * which makes a tap fail the slop check.
     */
    private Point touchDownPoint;
    private final AnnotationTool tool;
    private final AnnotationToolVariant toolVariant;

    public FreeTextCreationTool(AnnotationContext annotationContext, AnnotationTool annotationTool, AnnotationToolVariant annotationToolVariant) {
        this.host = annotationContext;
        this.toolVariant = annotationToolVariant;
        this.context = annotationContext.getContext();
        this.tool = annotationTool;
        this.tapGestureDetector = new com.pspdfkit.framework.views.utils.SimpleGestureDetector(annotationContext.getContext(), new TapGestureListener());
    }

    private void unregisterListeners() {
        this.host.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
        this.host.getAnnotationManager().removeOnAnnotationDeselectedListener(this);
        if (this.pageChangeListener != null) {
            this.host.getFragment().removeDocumentListener(this.pageChangeListener);
        }
    }

    @Override
    public AnnotationGroup getAnnotationType() {
        // Only `FREETEXT_CALLOUT` maps to the callout group; any other tool maps to the plain
        // free-text group.
        return this.tool == AnnotationTool.FREETEXT_CALLOUT ? AnnotationGroup.FREETEXT_CALLOUT_ANNOTATIONS : AnnotationGroup.FREETEXT_ANNOTATIONS;
    }

    @Override
    public boolean deactivate() {
        // Listeners are removed before the host is told, so no settings or deselection callback
        // reaches this tool during deactivation.
        unregisterListeners();
        this.host.onToolDeactivated(this);
        return false;
    }

    @Override
    public void onAnnotationCreationModeSettingsChange(CreationModeSettings settings) {
        // Live settings changes apply only to the annotation still being created; with none, the
        // change is ignored. The refresh makes the page editor redraw with the new values.
        BaseAnnotation annotation = this.currentAnnotation;
        if (annotation != null) {
            // Property keys: 10 color, 1002 text size, 11 fill color, 12 alpha.
            annotation.properties.put(10, Integer.valueOf(UiUtils.normalizeColor(settings.getColor())));
            annotation.properties.put(1002, Float.valueOf(settings.getTextSize()));
            annotation.internal.synchronizeToNativeObjectIfAttached();
            annotation.properties.put(11, Integer.valueOf(UiUtils.normalizeColor(settings.getFillColor())));
            annotation.properties.put(12, Float.valueOf(settings.getAlpha()));
            this.pageLayout.getPageEditor().refresh();
        }
    }

    @Override
    public void onAnnotationDeselected(BaseAnnotation annotation, boolean z) {
        // Compares by identity and only forgets the annotation; it does not touch the page editor.
        if (annotation == this.currentAnnotation) {
            this.currentAnnotation = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        unregisterListeners();
        return false;
    }

    @Override
    public void onMatrixChanged(Matrix matrix) {
    }

    @Override
    public AnnotationTool getTool() {
        return this.tool;
    }

    @Override
    public AnnotationToolVariant getToolVariant() {
        return this.toolVariant;
    }

    @Override
    public void onActivate(PageOverlayView view) {
        // Caches the page layout and its size provider. `initializeCurrentAnnotation` needs both
        // and returns early while the provider is null.
        this.pageSizeProvider = (this.pageLayout = view.getParentView()).getState().getPageSizeProvider();
        this.host.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
        this.host.getAnnotationManager().addOnAnnotationDeselectedListener(this);
        this.host.addTool(this);
        this.pageChangeListener = new DocumentListenerAdapter() {
            @Override
            public void onPageChanged(InternalDocument document, int pageIndex) {
                // Hides the in-progress annotation only when the new page is another page and this
                // layout has no visible area left on screen.
                if (pageIndex != FreeTextCreationTool.this.pageLayout.getState().getPageIndex() && !FreeTextCreationTool.this.pageLayout.getLocalVisibleRect(new Rect())) {
                    FreeTextCreationTool.this.hideCurrentAnnotation(false);
                }
            }
        };
        this.host.getFragment().addDocumentListener(this.pageChangeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The page editor gets the first chance while an annotation exists. If it does not consume
        // the event, the tap detector sees it, so a tap elsewhere can start a new annotation.
        return (this.currentAnnotation != null && this.pageLayout.getPageEditor().handleTouchEvent(motionEvent)) || this.tapGestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean dismiss() {
        // Unregisters through `onBackPressed`, then removes the tool from the host's active tools.
        // Unlike `deactivate`, it does not call `onToolDeactivated`.
        onBackPressed();
        this.host.removeTool(this);
        return false;
    }

    /**
     * The flag passes straight to the page editor's `hideAnnotation`. The tap handler passes true
     * only for the tool that received the tap.
     */
    public void hideCurrentAnnotation(boolean z) {
        if (this.currentAnnotation == null) {
            return;
        }
        this.pageLayout.getPageEditor().hideAnnotation(false, z);
        this.currentAnnotation = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    class TapGestureListener extends com.pspdfkit.framework.views.utils.SimpleGestureDetector.Listener {
        TapGestureListener() {
        }

        @Override
        public void onUp(MotionEvent motionEvent) {
            FreeTextCreationTool.this.touchDownPoint = null;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Raw coordinates keep the slop comparison independent of the page's zoom and scroll.
            FreeTextCreationTool.this.touchDownPoint = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // The tap counts only if the finger stayed within touch slop of the recorded down
            // point; otherwise false lets other handlers see it.
            if (FreeTextCreationTool.this.touchDownPoint != null && !UiUtils.isBeyondTouchSlop(FreeTextCreationTool.this.context, FreeTextCreationTool.this.touchDownPoint.x, FreeTextCreationTool.this.touchDownPoint.y, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                // Hides the in-progress annotation of every active free-text tool, this one
                // included, so that only the new one remains.
                for (AnnotationModeHandler handler : FreeTextCreationTool.this.host.getActiveTools()) {
                    if (handler instanceof FreeTextCreationTool) {
                        FreeTextCreationTool freeTextCreationTool = (FreeTextCreationTool) handler;
                        freeTextCreationTool.hideCurrentAnnotation(handler == FreeTextCreationTool.this);
                    }
                }
                // Passes view coordinates; `initializeCurrentAnnotation` converts them with the
                // page transformation.
                FreeTextCreationTool.this.initializeCurrentAnnotation(motionEvent.getX(), motionEvent.getY());
                return true;
            }
            return false;
        }
    }

    private void initializeCurrentAnnotation(float f, float f2) {
        if (this.pageSizeProvider == null) {
            return;
        }
        Matrix pdfToViewTransformation = this.pageLayout.getPdfToViewTransformation((Matrix) null);
        // The box side is the larger of two values: the padding that the host's thickness and text
        // size need, and 80 dp scaled by the zoom and converted through the page matrix.
        float strokeWidth = UiUtils.getTotalPadding(this.host.getThickness(), this.host.getTextSize());
        float dpToPx = UiUtils.dpToPx(this.pageLayout.getContext(), 80);
        float max = Math.max(strokeWidth, CoordinateTransformer.scaleLength(this.pageLayout.getState().getZoomScale() * dpToPx, pdfToViewTransformation));
        PointF pointF = new PointF(f, f2);
        CoordinateTransformer.transformPoint(pointF, pdfToViewTransformation);
        float f3 = pointF.x;
        float f4 = pointF.y;
        // Top is y and bottom is y minus the side, so top is numerically above bottom as in y-up
        // page space, and the box hangs below the tap. The page bounds rectangle next is built the
        // same way, with top equal to the page height.
        RectF rectF = new RectF(f3, f4, f3 + max, f4 - max);
        Size pageSize = this.pageSizeProvider.getPageSize(this.pageLayout.getState().getPageIndex());
        // Pulls the box back inside the page when a tap near an edge would let it overflow.
        UiUtils.clampRectToBoundsCentered(rectF, new RectF(0.0f, pageSize.height, pageSize.width, 0.0f));
        // Scrolls the page so the new box is visible, animated over 200 ms.
        this.pageLayout.getParentView().scrollToRect(rectF, this.pageLayout.getState().getPageIndex(), 200L, false);
        this.currentAnnotation = new FreeTextAnnotation(this.pageLayout.getState().getPageIndex(), rectF, "");
        // The annotation is handed to the host before its style properties are filled in below.
        this.host.addAnnotation(this.currentAnnotation);
        // Property keys: 10 color, 1002 text size, 11 fill color, 12 alpha, 14 border style,
        // 15 dash array, 101 border width, 1001 font name, 1000 intent.
        this.currentAnnotation.properties.put(10, Integer.valueOf(UiUtils.normalizeColor(this.host.getColor())));
        this.currentAnnotation.properties.put(1002, Float.valueOf(this.host.getTextSize()));
        this.currentAnnotation.internal.synchronizeToNativeObjectIfAttached();
        this.currentAnnotation.properties.put(11, Integer.valueOf(UiUtils.normalizeColor(this.host.getFillColor())));
        this.currentAnnotation.properties.put(12, Float.valueOf(this.host.getAlpha()));
        BorderStylePreset borderStylePreset = this.host.getBorderStylePreset();
        BorderStyle borderStyle = borderStylePreset.borderStyle;
        Preconditions.requireArgumentNotNull(borderStyle, "borderStyle");
        this.currentAnnotation.properties.put(14, borderStyle);
        this.currentAnnotation.setBorderEffect(borderStylePreset.borderEffect);
        this.currentAnnotation.setBorderEffectIntensity(borderStylePreset.borderEffectIntensity);
        List<Integer> dashArray = borderStylePreset.dashArray;
        // The preset's dash list is stored wrapped read-only; a null list stays null.
        this.currentAnnotation.properties.put(15, dashArray != null ? Collections.unmodifiableList(dashArray) : null);
        // The host thickness is used only when the preset draws something, either a border style
        // other than NONE or a border effect; otherwise the width is fixed at 1.
        if (borderStylePreset.borderStyle != BorderStyle.NONE || borderStylePreset.borderEffect != BorderEffect.NO_EFFECT) {
            this.currentAnnotation.properties.put(101, Float.valueOf(this.host.getThickness()));
        } else {
            this.currentAnnotation.properties.put(101, Float.valueOf(1.0f));
        }
        this.currentAnnotation.properties.put(1001, this.host.getFont().name);
        if (this.tool == AnnotationTool.FREETEXT_CALLOUT) {
            FreeTextAnnotation.FreeTextAnnotationIntent intent = FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT;
            Preconditions.requireArgumentNotNull(intent, "intent");
            // The intent is stored as its enum ordinal, and the line end comes from the first
            // element of the host's line-end pair.
            this.currentAnnotation.properties.put(1000, Integer.valueOf(intent.ordinal()));
            this.currentAnnotation.setLineEnd((LineEndType) this.host.getLineEnds().first);
            FreeTextAnnotation freeTextAnnotation = this.currentAnnotation;
            FreeTextAnnotationUtils.ScaleMode scaleMode = FreeTextAnnotationUtils.ScaleMode.SCALE;
            UiUtils.resizeAnnotationToFitText(freeTextAnnotation, pageSize, scaleMode, scaleMode, null);
            // The callout box is first fitted to its text in both directions, and the first
            // callout point is then placed 100 left of and 50 below the box's left centre, with
            // each coordinate clamped at 0. For example, left 30 and centre y 200 give (0, 150).
            RectF init = this.currentAnnotation.getBoundingBox(rectF);
            ArrayList<PointF> arrayList = new ArrayList<>();
            arrayList.add(new PointF(Math.max(0.0f, init.left - 100.0f), Math.max(0.0f, init.centerY() - 50.0f)));
            // The other two points start at the origin and are placed by `positionCalloutPoints`.
            arrayList.add(new PointF());
            arrayList.add(new PointF());
            this.currentAnnotation.setCallOutPoints(arrayList);
            UiUtils.positionCalloutPoints(this.currentAnnotation);
        } else {
            // For plain free text, the rotation is reset and the content size is set to the box
            // size before the configuration decides resizing. Horizontal resizing wins and scales
            // both axes, vertical-only keeps the width fixed, and with neither flag or no
            // configuration the box stays as tapped.
            ResizingConfiguration configuration = (FreeTextConfiguration) this.host.getFragment().getAnnotationConfiguration().get(this.tool, this.toolVariant, FreeTextConfiguration.class);
            Size size = new Size(rectF.width(), rectF.height());
            this.currentAnnotation.internal.setRotation(0);
            this.currentAnnotation.internal.setContentSize(new RectF(0.0f, 0.0f, size.width, size.height), false);
            this.currentAnnotation.internal.adjustBoundsForRotation(1.0f);
            if (configuration != null) {
                if (configuration.isHorizontalResizingEnabled()) {
                    FreeTextAnnotation freeTextAnnotation2 = this.currentAnnotation;
                    FreeTextAnnotationUtils.ScaleMode scaleMode2 = FreeTextAnnotationUtils.ScaleMode.SCALE;
                    UiUtils.resizeAnnotationToFitText(freeTextAnnotation2, pageSize, scaleMode2, scaleMode2, null);
                } else if (configuration.isVerticalResizingEnabled()) {
                    UiUtils.resizeAnnotationToFitText(this.currentAnnotation, pageSize, FreeTextAnnotationUtils.ScaleMode.FIXED, FreeTextAnnotationUtils.ScaleMode.SCALE, null);
                }
            }
        }
        // Written to the page only after every property above has been set.
        writeAnnotationAsync(this.currentAnnotation);
    }

    // Adds the annotation to the page and observes the completion on the main thread.
    private void writeAnnotationAsync(final FreeTextAnnotation freeTextAnnotation) {
        CompletableTask addAnnotationToPageAsync = this.pageSizeProvider.getAnnotationProvider().addAnnotationToPageAsync(freeTextAnnotation);
        TaskScheduler scheduler = AndroidSchedulers.mainThread();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        CompletableTask observed = new CompletableObserveOn(addAnnotationToPageAsync, scheduler);
        // When an assembly hook is installed, the observed task is passed through it before
        // subscribing, as RxJava's onAssembly hooks do.
        HookFunction hook = AssemblyHooks.onCompletableAssembly;
        if (hook != null) {
            observed = (CompletableTask) AssemblyHooks.apply(hook, observed);
        }
        // Completion is delivered on the main thread to an action that receives this tool and the
        // annotation.
        observed.subscribe(new FreeTextAnnotationAddedAction(this, freeTextAnnotation));
    }
}
