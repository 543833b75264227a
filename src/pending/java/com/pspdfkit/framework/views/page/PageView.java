/*
 * A View that draws one page by handing the canvas to four components in turn, routes touch
 * gestures through one combined receiver, and batches redraw requests through a debounced stream.
 * setPageInfo hands the same page data to every component, and recycle clears it again so the view
 * can be reused. The annotation tap and long-press listeners share two flags with the page-level
 * gesture listeners, so that a gesture answered by the annotation path can skip the next
 * page-level callback.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.bn;
import com.pspdfkit.framework.dh;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.ig;
import com.pspdfkit.framework.mm;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.pm;
import com.pspdfkit.framework.qm;
import com.pspdfkit.framework.rm;
import com.pspdfkit.framework.sm;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.zm;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o.CompositionLocalsKt$LocalViewConfiguration$1;
import o.forContentNulls;
import o.getUnmodifiedPayloads;
import o.removeAndRecycleScrapInt;
import o.removeAndRecycleView;

public class PageView extends View implements dh, removeAndRecycleScrapInt.read {

    /**
     * Pushed into renderSubject by invalidateIfVisible; the subscriber never reads the value, so
     * only its arrival counts.
     */
    private static final Integer INVALIDATE_TOKEN = Integer.valueOf(1);
    private final PageLayout parentLayout;
    private final PageInteractionListener pageListener;
    private final List<PageEventListener> listeners = new ArrayList<>();
    private final bn.a gestureReceiver;
    private PageLayout.e pageInfo;
    private rm drawController;
    private sm detailLayer;
    pm annotationController;
    private qm overlayLayer;
    /**
     * Set by AnnotationTapListener and cleared by TapGestureListener, which then skips exactly one
     * page-level tap.
     */
    private boolean tapConsumed = false;
    /**
     * Set by AnnotationLongPressListener when the listener did not handle the long press, and
     * cleared by LongPressGestureListener, which then skips one page-level long press.
     */
    private boolean longPressConsumed = false;
    private ig<Integer> renderSubject = new ig<>();

    public interface PageEventListener {
        void onRenderModeChanged(PageView pageView, RenderMode renderMode);
    }

    public interface PageInteractionListener extends PageEventListener {

    }

    public enum RenderMode {
        LowRes,
        Detail
    }

    private void setupRenderQueue() {

        // Debouncing merges a burst of requests into one pass: tokens at 0, 20 and 40 ms give a
        // single run about 50 ms after the last one, on the main thread.
        renderSubject
                .a()
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // The handler returns early before setPageInfo and after recycle, when
                    // pageInfo is null, and while the view is detached, so late tokens do no work.
                    if (pageInfo == null || !isAttachedToWindow()) {
                        return;
                    }
                    drawController.b();
                    detailLayer.b();
                }, e -> PdfLog.e("PSPDFKit.PdfView", e, "Exception in rendering queue!"));
    }

    public PageView(PageLayout parentLayout, PageInteractionListener listener, PdfConfiguration configuration,
            getUnmodifiedPayloads annotationProvider, mm hitTester) {
        super(parentLayout.getContext());
        this.parentLayout = parentLayout;
        this.pageListener = listener;
        // The interaction listener is registered first here, and recycle restores it as the only
        // listener.
        addListener(listener);

        drawController = new rm(this, configuration);
        detailLayer = new sm(this, getContext().getResources().getDisplayMetrics());
        annotationController =
                new pm(this, annotationProvider, new AnnotationTapListener(),
                        new AnnotationLongPressListener(), configuration, hitTester);
        overlayLayer = new qm(this);
        // The annotation controller's receiver is listed ahead of the page listeners, so the
        // consumed flags can be set before the page listeners check them.
        List<zm> gestureReceivers =
                Arrays.asList(annotationController.a(), new TapGestureListener(), new LongPressGestureListener());
        gestureReceiver = new bn.a(gestureReceivers);

        setFocusable(true);
        // setDefaultFocusHighlightEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            setDefaultFocusHighlightEnabled(false);
        }
        setupRenderQueue();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The overlay's drawables must be accepted here, or their invalidations would not redraw
        // this view.
        return overlayLayer.a(who) || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When drawController.a returns false, the other three layers are skipped for this frame;
        // later calls paint over earlier ones, so the overlay ends up on top.
        if (!drawController.a(canvas)) {
            return;
        }
        detailLayer.a(canvas);
        annotationController.a(canvas);
        overlayLayer.a(canvas);
    }

    public void removeListener(PageEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(RenderMode modeChange) {
        synchronized (listeners) {
            // Iterating over a copy lets a callback add or remove listeners without a
            // ConcurrentModificationException; synchronized is reentrant, so that works on the
            // same thread.
            for (PageEventListener l : new ArrayList<>(listeners)) {
                l.onRenderModeChanged(this, modeChange);
            }
        }
    }

    public void addListener(PageEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Only detailLayer receives the flag; the annotation controller and overlay are just called.
     */
    public void setDrawingEnabled(boolean enabled) {
        detailLayer.b(enabled);
        annotationController.b();
        overlayLayer.a();
    }

    public PageLayout getParentView() {
        return parentLayout;
    }

    public void invalidateIfVisible(boolean highQuality) {
        // A high-quality request skips the visibility test; otherwise nothing is queued while
        // getLocalVisibleRect reports that no part of the view is visible.
        if (highQuality || getLocalVisibleRect(new Rect())) {
            renderSubject.a(INVALIDATE_TOKEN);
        }
    }

    public void dispatchRenderMode(RenderMode mode) {
        notifyListeners(mode);
    }

    @Override
    public boolean performClick() {
        ((PageLayout.d) pageListener).a(this, null, null, null);
        return true;
    }

    public void setDrawableProviders(List<forContentNulls> drawableProviders) {
        overlayLayer.a(drawableProviders);
    }

    /**
     * Gets whether the current page is visible.
     *
     * @return If the current page is visible.
     */
    public boolean isPageVisible() {
        return parentLayout.isPageVisibleToUser();
    }

    public zm getGestureReceiver() {
        return gestureReceiver;
    }

    public Rect getLocalVisibleRect() {
        return parentLayout.getLocalVisibleRect();
    }

    /**
     * The components get the page data before the lookups below; a null argument would throw at
     * pageInfo.b(), so recycle is the way to clear it.
     */
    public void setPageInfo(PageLayout.e pageInfo) {
        this.pageInfo = pageInfo;
        drawController.setPageInfo(pageInfo);
        detailLayer.pageInfo = pageInfo;
        annotationController.setPageInfo(pageInfo);
        overlayLayer.pageInfo = pageInfo;
        DocumentView documentView = getParentView().getParentView();

        ha annotationHost = pageInfo.b();

        CompositionLocalsKt$LocalViewConfiguration$1.IconCompatParcelizer(this,
                new k(documentView, annotationHost, pageInfo.c()));

        uf.a(this, () -> drawController.b());
    }

    @Override
    public void recycle() {
        // Listeners that others added are dropped, leaving only pageListener; the render
        // subscription stays active but returns early while pageInfo is null.
        pageInfo = null;
        synchronized (listeners) {
            listeners.clear();
            listeners.add(pageListener);
        }
        drawController.recycle();
        detailLayer.recycle();
        annotationController.recycle();
        overlayLayer.recycle();
    }

    @Override
    public void onAnnotationCreated(removeAndRecycleView annotation) {

    }

    @Override
    public void onAnnotationUpdated(removeAndRecycleView annotation) {
        // Only updates are forwarded; creation, removal and z-order changes do nothing here.
        annotationController.onAnnotationUpdated(annotation);
    }

    @Override
    public void onAnnotationRemoved(removeAndRecycleView annotation) {

    }

    @Override
    public void onAnnotationZOrderChanged(int index, List<removeAndRecycleView> oldOrder, List<removeAndRecycleView> newOrder) {

    }

    public void setRedactionAnnotationPreviewEnabled(boolean enabled) {
        // detailLayer is updated before drawController.
        detailLayer.a(enabled);
        drawController.a(enabled);
    }

    public boolean isTileReady() {
        return drawController.a();
    }

    public boolean isHighResReady() {
        return detailLayer.a();
    }

    /**
     * Holds a back-reference to the owning view plus the current page data, and recycle clears
     * that data; PageView writes pageInfo directly for detailLayer and overlayLayer.
     */
    public abstract static class PageViewComponent implements dh {
        public final PageView owner;
        public PageLayout.e pageInfo;

        public PageViewComponent(PageView owner) {
            this.owner = owner;
        }

        public void setPageInfo(PageLayout.e pageInfo) {
            this.pageInfo = pageInfo;
        }

        @Override
        public void recycle() {
            pageInfo = null;
        }
    }

    class TapGestureListener extends bn {
        @Override
        public boolean h(MotionEvent event) {
            return true;
        }

        @Override
        public boolean d(MotionEvent e) {
            // A tap already handled by an annotation is not handled again for the page.
            if (tapConsumed) {
                tapConsumed = false;
                return false;
            }
            if (!uf.b(PageView.this, e)) {
                return false;
            }
            PointF pdfPoint = new PointF(e.getX(), e.getY());
            // The touch point goes through pg.b with the PDF-to-page-view matrix before it is
            // reported with the tap.
            pg.b(pdfPoint, getPdfToPageViewTransformation());
            return ((PageLayout.d) pageListener).a(PageView.this, e, pdfPoint, null);
        }
    }

    class LongPressGestureListener extends bn {
        @Override
        public boolean f(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onLongPress(MotionEvent e) {
            // The flag skips only one long press, then resets.
            if (longPressConsumed) {
                longPressConsumed = false;
                return false;
            }

            if (!uf.b(PageView.this, e)) {
                return false;
            }
            PointF pointF = new PointF(e.getX(), e.getY());
            // The long-press point is converted with the same matrix as the tap point.
            pg.b(pointF, getPdfToPageViewTransformation());
            boolean result = ((PageLayout.d) pageListener).b(PageView.this, e, pointF, null);
            return result;
        }


    }

    class AnnotationTapListener implements pm.c {
        @Override
        public boolean a(pm linkAnnotationsSubview, removeAndRecycleView annotation,
                MotionEvent motionEvent, PointF viewPoint, PointF pdfPoint) {
            // The flag is set whatever the listener returns, so the next page-level tap is skipped
            // even when the annotation tap was not handled.
            tapConsumed = true;
            return ((PageLayout.d) pageListener).a(PageView.this, motionEvent, viewPoint, annotation);
        }
    }

    class AnnotationLongPressListener implements pm.d {
        @Override
        public boolean a(pm linkAnnotationsSubview,
                removeAndRecycleView annotation, MotionEvent motionEvent, PointF viewPoint, PointF pdfPoint) {
            boolean result = ((PageLayout.d) pageListener).b(PageView.this, motionEvent, viewPoint, annotation);
            // The opposite of the tap rule: a handled long press leaves the flag clear, and an
            // unhandled one makes the page listener skip the next page-level long press.
            longPressConsumed = !result;
            return result;
        }
    }

    public Matrix getPdfToPageViewTransformation() {
        // Passes null and uses the returned matrix, while fillPdfToViewMatrix passes the caller's
        // matrix and ignores the return value.
        return parentLayout.getPdfToViewTransformation(null);
    }

    public void fillPdfToViewMatrix(Matrix m) {
        parentLayout.getPdfToViewTransformation(m);
    }

    public RectF getTouchRectAt(int positionX, int positionY) {
        // With no page bound, an empty rectangle is returned; the lookup below can also yield
        // null, so callers must handle both.
        if (pageInfo == null) {
            return new RectF();
        }

        Matrix transformMatrix = getPdfToPageViewTransformation();

        PointF p = new PointF(positionX, positionY);
        // The same matrix converts the touch point here and maps the found rectangle back below.
        pg.b(p, transformMatrix);

        final int requestedSize = uf.a(getContext(), 4);

        RectF result = pageInfo.b()
                .a(pageInfo.c(), p, requestedSize);

        if (result != null) {
            // mapRect replaces the rectangle with the bounding box of its mapped corners.
            transformMatrix.mapRect(result);
            // A negative inset grows each side by requestedSize: with 8, a span from 10 to 20
            // becomes 2 to 28.
            result.inset(-requestedSize, -requestedSize);
        }

        return result;
    }
}
