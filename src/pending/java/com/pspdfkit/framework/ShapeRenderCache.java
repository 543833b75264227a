/*
 * Draws a list of Renderable shapes into an offscreen bitmap on a single background thread and
 * keeps the newest result. Calling render cancels any pending render, waits delayMs, then draws on
 * the worker with copies of the rectangle and list. Results are published on the main thread: the
 * bitmap, its bounds and a validity flag. The worker thread and recycle share renderedBitmap under
 * synchronized(this), and each Renderable moves between the IN_PROGRESS, DONE and RENDERED states
 * as a render succeeds or is disposed.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import o.findDefaultConstructor;
import o.findSerializationTyping;

public final class ShapeRenderCache implements Recyclable {
    /**
     * The scheduler has a single thread, so two renders never draw on renderCanvas at the same
     * time.
     */
    private final PriorityScheduler threadPool;
    private final Matrix renderMatrix = new Matrix();
    private final Paint fillPaint;
    private final Paint strokePaint;
    /**
     * The in-flight render subscription, disposed by cancelPendingRender and cleared when a render
     * succeeds.
     */
    private Disposable pendingRender;
    /**
     * True only between a render's success and the next render start or cancel, and
     * hasRenderedBitmap depends on it.
     */
    private boolean bitmapValid = false;
    private Bitmap renderedBitmap = null;
    private Rect renderedBounds = new Rect();
    private final Canvas renderCanvas = new Canvas();

    public ShapeRenderCache(Paint fillPaint, Paint strokePaint) {
        // The Paints are copied with the Paint copy constructor, so later changes to the caller's
        // Paints do not affect rendering, and strokePaint may be null.
        this.fillPaint = new Paint(fillPaint);
        this.strokePaint = strokePaint != null ? new Paint(strokePaint) : null;
        this.threadPool = ServiceLocator.getThumbnailCache().createScheduler("pspdfkit-shape-render", 1);
    }

    @Override
    protected final void finalize() throws Throwable {
        // The scheduler is shut down only when this object is finalized, not in recycle.
        this.threadPool.shutdown();
        super.finalize();
    }

    @Override
    public final void recycle() {
        // The pending render is cancelled first so that no render is left running against a bitmap
        // that is about to be recycled.
        this.cancelPendingRender();
        synchronized (this) {
            if (this.renderedBitmap != null) {
                this.renderedBitmap.recycle();
                this.renderedBitmap = null;
            }
        }
    }

    private Single<Bitmap> createRenderSingle(Rect rect, List<? extends Renderable> list, Matrix matrix, final float scale, long delayMs) {
        // An empty list or an empty rectangle skips drawing: the bounds are still updated, but the
        // returned Single never emits, so render's Completable never completes.
        if (list.size() != 0 && !rect.isEmpty()) {
            this.bitmapValid = false;
            // The rectangle and the list are copied so that changes the caller makes later cannot
            // reach the worker thread or the success callbacks.
            final Rect rectCopy = new Rect(rect);
            final List<Renderable> rendersCopy = new ArrayList<Renderable>(list);
            this.renderMatrix.set(matrix);
            return findSerializationTyping.AudioAttributesCompatParcelizer(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    Bitmap bitmap;
                    int sampleSize = ShapeRenderCache.this.computeSampleSize(rectCopy);
                    int width = rectCopy.width() / sampleSize;
                    int height = rectCopy.height() / sampleSize;
                    synchronized (ShapeRenderCache.this) {
                        bitmap = ShapeRenderCache.this.renderedBitmap;
                    // A bitmap of the same size is cleared and reused, and since renderCanvas is
                    // still bound to it from the last render, it only needs its matrix reset.
                    if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
                        ShapeRenderCache.this.renderCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        ShapeRenderCache.this.renderCanvas.setMatrix(null);
                    } else {
                        if (bitmap != null) {
                            // A bitmap of the wrong size is recycled before a new ARGB_8888 bitmap
                            // takes its place and is bound to the canvas.
                            bitmap.recycle();
                        }
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        ShapeRenderCache.this.renderCanvas.setBitmap(bitmap);
                        ShapeRenderCache.this.renderCanvas.setMatrix(null);
                    }
                    ShapeRenderCache.this.renderCanvas.save();
                    if (sampleSize != 1) {
                        float inverseSampleSize = 1.0f / (float) sampleSize;
                        // The scale comes before the translate, so a point p lands at (p - left) /
                        // sampleSize. With a sample size of 4, the rectangle's right edge at left
                        // + 5000 maps to x = 1250.
                        ShapeRenderCache.this.renderCanvas.scale(inverseSampleSize, inverseSampleSize);
                    }
                    ShapeRenderCache.this.renderCanvas.translate(-rectCopy.left, -rectCopy.top);
                    for (Renderable renderable : rendersCopy) {
                        // Shapes still IN_PROGRESS are skipped, and because they never become
                        // RENDERED below, a later pass draws them.
                        if (renderable.getState() == Renderable.State.IN_PROGRESS) continue;
                        renderable.draw(ShapeRenderCache.this.renderCanvas, ShapeRenderCache.this.fillPaint, ShapeRenderCache.this.strokePaint, ShapeRenderCache.this.renderMatrix, scale);
                    }
                    ShapeRenderCache.this.renderCanvas.restore();
                    }
                    return bitmap;
                }
            }).subscribeOn(this.threadPool.newWorker(5)).delaySubscription(delayMs, TimeUnit.MILLISECONDS, findDefaultConstructor.AudioAttributesCompatParcelizer()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<Bitmap>() {

                @Override
                public void accept(Bitmap object) {
                    for (Renderable renderable : rendersCopy) {
                        // Only shapes in the DONE state are promoted to RENDERED once the bitmap
                        // reaches the main thread.
                        if (renderable.getState() != Renderable.State.DONE) continue;
                        renderable.setState(Renderable.State.RENDERED);
                    }
                    ShapeRenderCache.this.renderedBitmap = object;
                    ShapeRenderCache.this.renderedBounds = rectCopy;
                    ShapeRenderCache.this.bitmapValid = true;
                }
            }).doOnDispose(new Action(){

                @Override
                public void run() {
                    for (Renderable renderable : rendersCopy) {
                        // On dispose, every shape that is not yet RENDERED (IN_PROGRESS ones
                        // included) is set back to DONE, so the next render picks it up.
                        if (renderable.getState() == Renderable.State.RENDERED) continue;
                        renderable.setState(Renderable.State.DONE);
                    }
                }
            });
        }
        this.renderedBounds = new Rect(rect);
        return Single.never();
    }

    public final Rect getRenderedBounds() {
        return this.renderedBounds;
    }

    public final boolean hasRenderedBitmap() {
        return this.bitmapValid && this.renderedBitmap != null && !this.renderedBitmap.isRecycled();
    }

    public final Completable render(final Rect rect, final List<? extends Renderable> list, final Matrix matrix, final float scale, final long delayMs) {
        return Completable.create(new CompletableOnSubscribe(){

            @Override
            public void subscribe(final CompletableEmitter completableEmitter) throws Exception {
                // Each subscription replaces the previous render, so at most one render is ever
                // pending.
                ShapeRenderCache.this.cancelPendingRender();
                ShapeRenderCache.this.pendingRender = ShapeRenderCache.this.createRenderSingle(rect, list, matrix, scale, delayMs).subscribeWith(new SimpleDisposableSingleObserver(){

                    @Override
                    public void onSuccess(Object result) {
                        ShapeRenderCache.this.pendingRender = null;
                        // Completion is skipped if either this observer or the downstream
                        // Completable has already been disposed.
                        if (!this.isDisposed() && !completableEmitter.isDisposed()) {
                            completableEmitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the smallest power-of-two divisor that keeps both sides within the maximum bitmap
     * size. For example, a 5000-pixel width against a maximum of 2048 gives ceil(2.44) = 3, which
     * rounds up to 4.
     */
    private int computeSampleSize(Rect rect) {
        int maxWidth = UiUtils.getMaxBitmapSizeLegacy(rect.width(), -1, null);
        int maxHeight = UiUtils.getMaxBitmapSize(rect.height(), -1, null);
        int n = (int)Math.max(Math.ceil((float)rect.width() / maxWidth), Math.ceil((float)rect.height() / maxHeight));
        // Round up to the next power of two.
        if (Integer.highestOneBit(n) != n) {
            n = Integer.highestOneBit(n) << 1;
        }
        return n;
    }

    public final void cancelPendingRender() {
        this.bitmapValid = false;
        CommonUtils.dispose(this.pendingRender);
        this.pendingRender = null;
    }

    /**
     * This may still return the previous bitmap after a cancel or a new render start, so check
     * hasRenderedBitmap before drawing it.
     */
    public final Bitmap getBitmap() {
        return this.renderedBitmap;
    }

}
