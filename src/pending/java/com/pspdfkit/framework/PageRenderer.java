package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.EnumSet;

import o.AnnotationDrawable;
import o.SchedulerProvider;

/**
 * Static helpers that turn render requests into Singles. Each one renders into a PooledBitmap,
 * paints the request's drawables over the result and emits the bitmap.
 */
public class PageRenderer {
    /**
     * Passed to toNativeConfig by every render path in this class. The set holds only FILE.
     */
    public static final EnumSet<AnnotationType> fileAnnotationTypes = EnumSet.of(AnnotationType.FILE);

    // A unique id for every request during the life of the application. Used
    // for cancellation.
    private static int sequenceCounter = 0;

    /**
     * Synchronized because requests can be built on several threads. Without it, two requests
     * could get the same id, and cancelRender for one could also hit the other. Ids start at 0,
     * and the int wraps to negative values after Integer.MAX_VALUE.
     */
    private static synchronized int nextRequestId() {
        return sequenceCounter++;
    }

    /**
     * Renders the full page as requested.
     * @param request A full description of requested rendering.
     * @return A single which emits a rendered bitmap. The single completes with error {@link RenderFailure}
     *          when the render request failed.
     */
    private static Single<Bitmap> renderFullPageUncached(final PageRenderResult request,
                                                         final PageCacheManager cacheManager,
                                                         final long startTime) {
        // The id is taken once, when the Single is built, not on each subscription. The dispose
        // handler passes the same id so the cancel matches this render.
        final int cancelId = nextRequestId();

        Single<Bitmap> pageRenderingSingle = Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            // Read when the Single is subscribed on the render scheduler, so subtracting startTime
            // gives the queue wait. For example, built at 1000 ms and subscribed at 1040 ms
            // reports 40 ms.
            final long queueWaitingTime = System.currentTimeMillis();

            final PooledBitmap bitmap = new PooledBitmap(request.bitmap, request.bitmapWidth, request.bitmapHeight);
            // Serialises this block with any other block in this class that locks the same Bitmap,
            // so two renders never write into it at once.
            synchronized (bitmap.getBitmap()) {
                final Bitmap renderedBitmap = bitmap.getBitmap();
                // Checked before the costly native call. A disposed request releases the bitmap
                // and emits nothing.
                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                NativePageRenderingConfig config = AnnotationListPagerFactory.toNativeConfig(request, fileAnnotationTypes);

                final long renderingStartTime = System.currentTimeMillis();

                // Transparent requests render through renderPageCached with the cache manager, and
                // the others render directly. Both pass cancelId so cancelRender can reach them.
                if (request.transparent) {
                    if (!request.document.renderPageCached(request.pageIndex, renderedBitmap, cacheManager, config, cancelId)) {
                        // Rendering failed.
                        bitmap.release();
                        // The bitmap is released before the error, so a failed render never keeps
                        // it.
                        emitter.onError(new RenderFailure(request));
                        return;
                    }
                } else {
                    if (!request.document.renderPage(request.pageIndex, renderedBitmap, config, cancelId)) {
                        // Rendering failed.
                        bitmap.release();
                        emitter.onError(new RenderFailure(request));
                        return;
                    }
                }

                // An alpha of 0xFF is opaque. Any lower value, such as a 0x80 background, marks
                // the bitmap as having alpha.
                renderedBitmap.setHasAlpha(Color.alpha(request.backgroundColor) < 0xFF);

                // Drawables are painted after the native render so they sit on top of the page
                // content.
                drawStampsOnPage(renderedBitmap, request);

                // The render may have finished after disposal. In that case the result is dropped
                // and the bitmap released instead of emitted.
                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                final long finishTime = System.currentTimeMillis();
                PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: "
                        + "[queue_waiting_time = " + (queueWaitingTime - startTime) + "ms, "
                        + "total_rendering_time = " + (finishTime - renderingStartTime) + "ms, "
                        + "priority = " + request.priority + "]");
            }
            // Emitted outside the synchronized block, so downstream code never runs while holding
            // the bitmap lock.
            emitter.onSuccess(bitmap.getBitmap());
        });

        // On dispose, the cancel runs on the default scheduler as fire-and-forget, so the
        // disposing thread does not wait on cancelRender. A false result is only left unlogged.
        return pageRenderingSingle.doOnDispose(() -> Completable.fromAction(() -> {
            boolean cancelled = request.document.cancelRender(request.pageIndex, cancelId);
            if (cancelled) {
                PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: [cancelled]");
            }
        }).subscribeOn(SchedulerProvider.defaultScheduler()).subscribe())
                // Render the bitmap in the correct scheduler for the given
                // priority.
                .subscribeOn(request.document.getScheduler(request.priority));
    }

    /**
     * Renders the full page as requested. When {@code request.transparent} is set, the page is first
     * loaded through the cache and rendered directly if that fails.
     * @param request A full description of requested rendering.
     * @return A single which emits a rendered bitmap. The single completes with error {@link RenderFailure}
     *          when the render request failed.
     */
    public static Single<Bitmap> renderFullPage(final PageRenderResult request) {
        // Taken before subscription, so the reported queue wait also covers time between building
        // and subscribing.
        final long startTime = System.currentTimeMillis();
        final PageCacheManager cache = ServiceLocator.getPageCache();
        // A transparent request tries the cache first. Any error, not only RenderFailure, falls
        // back to the uncached path. For transparent requests that path renders through
        // renderPageCached again.
        if (request.transparent) {
            Single<Bitmap> cachedRenderingSingle = renderFullPageCached(request, cache, startTime);
            Function<Throwable, SingleSource<Bitmap>> resumeFunction = throwable -> renderFullPageUncached(request, cache, startTime);
            return cachedRenderingSingle.onErrorResumeNext(resumeFunction);
        } else {
            return renderFullPageUncached(request, cache, startTime);
        }
    }

    /**
     * Renders the full page as requested with caching. Cancellation is
     * currently not supported.
     * @param request A full description of requested rendering.
     * @return A single which emits a rendered bitmap. If rendering has failed the returned single
     *          will be completed with error {@link RenderFailure}.
     */
    private static Single<Bitmap> renderFullPageCached(final PageRenderResult request,
                                                       final PageCacheManager cacheManager,
                                                       final long startTime) {
        Single<Bitmap> pageRenderingSingle = Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            final long queueWaitingTime = System.currentTimeMillis();

            final PooledBitmap bitmap = new PooledBitmap(request.bitmap, request.bitmapWidth, request.bitmapHeight);
            synchronized (bitmap.getBitmap()) {
                final Bitmap renderedBitmap = bitmap.getBitmap();
                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                NativePageRenderingConfig config = AnnotationListPagerFactory.toNativeConfig(request, fileAnnotationTypes);

                final long renderingStartTime = System.currentTimeMillis();

                // There is no cancel id here, so disposal is only noticed before and after
                // loadPage. A false result becomes RenderFailure, which renderFullPage turns into
                // the fallback.
                if (!cacheManager.loadPage(renderedBitmap, request.document, request.pageIndex, config)) {
                    // Rendering failed.
                    bitmap.release();
                    emitter.onError(new RenderFailure(request));
                    return;
                }

                renderedBitmap.setHasAlpha(Color.alpha(request.backgroundColor) < 0xFF);

                drawStampsOnPage(renderedBitmap, request);

                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                final long finishTime = System.currentTimeMillis();
                PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: "
                        + "[queue_waiting_time = " + (queueWaitingTime - startTime) + "ms, "
                        + "total_rendering_time = " + (finishTime - renderingStartTime) + "ms, "
                        + "priority = " + request.priority + ", retrieved from cache]");
            }
            emitter.onSuccess(bitmap.getBitmap());
        });

        // Always runs on the default scheduler, whatever the request priority.
        return pageRenderingSingle.subscribeOn(SchedulerProvider.defaultScheduler());
    }

    /**
     * Renders the region as requested. Caching is not currently supported
     * for this.
     * @param request A full description of requested rendering.
     * @return A single which emits a rendered bitmap. The single completes with error {@link RenderFailure}
     * when the render request failed.
     */
    public static Single<Bitmap> renderPageRegion(final PageRegionRequest request) {
        final long startTime = System.currentTimeMillis();
        // A separate id per region request, so cancelling one region never targets another.
        final int cancelId = nextRequestId();
        Single<Bitmap> pageRenderingSingle = Single.create((SingleOnSubscribe<Bitmap>) emitter -> {

            final long queueWaitingTime = System.currentTimeMillis();

            final PooledBitmap bitmap = new PooledBitmap(request.bitmap, request.bitmapWidth, request.bitmapHeight);
            synchronized (bitmap.getBitmap()) {
                final Bitmap renderedBitmap = bitmap.getBitmap();
                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                NativePageRenderingConfig config = AnnotationListPagerFactory.toNativeConfig(request, fileAnnotationTypes);

                final long renderingStartTime = System.currentTimeMillis();

                if (!request.document.renderRegion(request.pageIndex, renderedBitmap, request.regionX,
                        request.regionY, request.regionWidth, request.regionHeight, config, cancelId)) {
                    // Rendering failed.
                    bitmap.release();
                    emitter.onError(new RenderFailure(request));
                    return;
                }

                renderedBitmap.setHasAlpha(Color.alpha(request.backgroundColor) < 0xFF);

                // Region requests use drawStampsOnRegion, which derives scale and bounds from the
                // region rather than the bitmap.
                drawStampsOnRegion(renderedBitmap, request);


                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                long finishTime = System.currentTimeMillis();
                PdfLog.d("PSPDFKit.PageRenderer", "renderPageRegion() report: "
                        + "[queue_waiting_time = " + (queueWaitingTime - startTime) + "ms, "
                        + "total_rendering_time = " + (finishTime - renderingStartTime) + "ms, "
                        + "priority = " + request);
            }
            emitter.onSuccess(bitmap.getBitmap());
        });
        return pageRenderingSingle.doOnDispose(() -> Completable.fromAction(() -> {
            boolean cancelled = request.document.cancelRender(request.pageIndex, cancelId);
            if (cancelled) {
                PdfLog.d("PSPDFKit.PageRenderer", "renderPageRegion() report: [cancelled]");
            }
        }).subscribeOn(SchedulerProvider.defaultScheduler()).subscribe())
                // Render the bitmap in the correct scheduler for the given
                // priority.
                .subscribeOn(request.document.getScheduler(request.priority));
    }

    /**
     * Renders the full page as requested by the document editor.
     */
    public static Single<Bitmap> renderDocumentEditorPage(final DocumentEditorRenderRequest request) {
        final long startTime = System.currentTimeMillis();
        // This path has no cancel id and no failure branch, so it emits unless disposed.
        Single<Bitmap> pageRenderingSingle = Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            final long queueWaitingTime = System.currentTimeMillis();

            PooledBitmap bitmap = new PooledBitmap(request.bitmap, request.bitmapWidth, request.bitmapHeight);
            synchronized (bitmap.getBitmap()) {
                Bitmap renderedBitmap = bitmap.getBitmap();
                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                NativePageRenderingConfig config = AnnotationListPagerFactory.toNativeConfig(request, fileAnnotationTypes);

                final long renderingStartTime = System.currentTimeMillis();

                // The return value of render, if any, is not checked.
                request.renderer.render(request.pageIndex, renderedBitmap, config);
                renderedBitmap.setHasAlpha(Color.alpha(request.backgroundColor) < 0xFF);

                if (emitter.isDisposed()) {
                    bitmap.release();
                    return;
                }

                long finishTime = System.currentTimeMillis();
                PdfLog.d("PSPDFKit.PageRenderer", "renderDocumentEditorPage() report: " +
                        "[queue_waiting_time = " + (queueWaitingTime - startTime) + "ms, " +
                        "total_rendering_time = " + (finishTime - renderingStartTime) + "ms, " +
                        "priority = " + request);
            }
            emitter.onSuccess(bitmap.getBitmap());
        });
        return pageRenderingSingle
                // Render the bitmap in the correct scheduler for the given priority.
                .subscribeOn(request.document.getScheduler(request.priority));
    }

    /**
     * Draws the request's drawables onto the newly rendered page bitmap.
     * @param b The rendered page bitmap.
     * @param request The page render request.
     */
    private static void drawStampsOnPage(Bitmap b, PageRenderResult request) {
        final int bitmapWidth = b.getWidth();
        final int bitmapHeight = b.getHeight();
        final float pageWidth = request.document.getPageSize(request.pageIndex).width;
        // Bitmap pixels per page unit. For example, a 1200 px bitmap over a 600-unit page gives
        // 2.0. A page width of 0 gives Infinity.
        final float zoomScale = (float) bitmapWidth / pageWidth;
        Canvas canvas = new Canvas(b);
        for (AnnotationDrawable annotationDrawable : request.pageDrawables) {
            // Every drawable is wrapped with the same scale and bounded to the whole bitmap.
            Drawable flippedDrawable = new FlippedDrawable(annotationDrawable, zoomScale);
            flippedDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
            flippedDrawable.draw(canvas);
        }
    }

    /**
     * Draws the request's drawables onto the newly rendered region bitmap.
     * @param b The rendered region bitmap.
     * @param request The region render request.
     */
    private static void drawStampsOnRegion(Bitmap b, PageRegionRequest request) {
        final int bitmapRegionX = request.regionX;
        final int bitmapRegionY = -request.regionY;
        final int bitmapRegionWidth = request.regionWidth;
        final int bitmapRegionHeight = request.regionHeight;
        final float pageWidth = request.document.getPageSize(request.pageIndex).width;
        // Float division, since pageWidth is a float. For example, a region width of 2400 over a
        // 600-unit page gives 4.0.
        final float zoomScale = bitmapRegionWidth / pageWidth;
        Canvas canvas = new Canvas(b);
        for (AnnotationDrawable annotationDrawable : request.pageDrawables) {
            Drawable flippedDrawable = new FlippedDrawable(annotationDrawable, zoomScale);
            flippedDrawable.setBounds(bitmapRegionX, bitmapRegionY, bitmapRegionX + bitmapRegionWidth,
                    bitmapRegionY + bitmapRegionHeight);
            flippedDrawable.draw(canvas);
        }
    }
}
