/*
 * Keeps a reduced-resolution bitmap of one page for a PageView and draws it stretched to the
 * page's size. setPageInfo must run first: it sizes the low-res area from the page and a pixel
 * budget, and prepares the render-parameter builder. requestLowResRender then builds parameters on
 * a background scheduler. It reuses a matching bitmap from the page bitmap cache, rescaled when
 * needed, or else renders the page afresh, and publishes each result under the object's lock.
 * drawLowRes shows the newest ready bitmap, falling back to the previous one while a new one is
 * pending, and recycle cancels the work and releases both.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import o.LayoutDirectionHelper;
import common.SchedulerProvider;

public final class LowResSubview extends PageView.PageViewComponent {
    public LowResSubview(PageView pageView, PdfConfiguration pdfCfg) {
        super(pageView);
        // The pixel budget comes from the configuration's low-res limit, or from the device's
        // bitmap limit when the configuration gives none.
        Number maxTextureSize = pdfCfg.getMaxLowResPixels();
        if (maxTextureSize == null) {
            maxTextureSize = DeviceCapabilities.getMaxBitmapPixels(pageView.getContext().getApplicationContext());
        }
        this.maxRenderDimension = maxTextureSize.intValue();
    }

    /**
     * Set only while bitmapHolder holds a finished rendering; cleared when a new render starts and
     * on recycle.
     */
    private final AtomicBoolean bitmapReady = new AtomicBoolean(false);
    private PooledBitmap bitmapHolder;
    /**
     * The previous rendering, kept drawable while a new one is pending and released when the next
     * result arrives or on recycle.
     */
    private PooledBitmap staleBitmapHolder;
    private RectF pageBounds;
    private Rect pageRect;
    private boolean annotationsOnly;
    private PageRenderResult.Builder renderParamsBuilder;
    private Disposable renderSubscription;

    private int maxRenderDimension;
    private Rect lowResSize;
    private Rect targetRect;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Makes dispatchRenderMode(LowRes) get posted only once between recycles, even though onNext
     * can fire more than once.
     */
    private boolean invalidatePosted = false;

    @Override
    public final void recycle() {
        // Holding the lock keeps onNext and drawLowRes from seeing holders while they are being
        // released.
        synchronized (this) {
            super.recycle();
            invalidatePosted = false;
            CommonUtils.dispose(renderSubscription);
            renderSubscription = null;
            bitmapReady.set(false);
            if (bitmapHolder != null) {
                bitmapHolder.release();
                bitmapHolder = null;
            }
            if (staleBitmapHolder != null) {
                staleBitmapHolder.release();
                staleBitmapHolder = null;
            }
        }
    }

    private Flowable<Pair<PageRenderResult, Bitmap>> renderScaledBitmap(final PageRenderResult renderParams, final Bitmap bitmap) {
        Single<Pair<PageRenderResult, Bitmap>> postProcessed = Single.fromCallable(() -> {
            Bitmap renderedBitmap = new PooledBitmap(renderParams.config, renderParams.width, renderParams.height).getBitmap();
            synchronized (renderedBitmap) {
                // Draw the source bitmap scaled to the full size of the target bitmap.
                Canvas scaledBitmapCanvas = new Canvas(renderedBitmap);
                scaledBitmapCanvas.drawBitmap(
                        bitmap, null, // Rect srcRect -> Full bitmap.
                        new Rect(0, 0, renderedBitmap.getWidth(), renderedBitmap.getHeight()), null);
            }

            return new Pair<>(renderParams, renderedBitmap);
        });
        Flowable<Pair<PageRenderResult, Bitmap>> finishedBitmap = postProcessed.toFlowable();
        // Example: a cached 500x400 bitmap for a 1000x800 request is first stretched and shown,
        // then replaced by a full render at 1000x800; with equal sizes only the stretched copy is
        // emitted.
        if (bitmap.getWidth() != renderParams.width || bitmap.getHeight() != renderParams.height) {
            // The sizes differ, so the scaled bitmap is emitted first and followed by a fresh
            // rendering at the requested size.
            finishedBitmap = finishedBitmap.concatWith(loadPageBitmap(renderParams));
        }
        return finishedBitmap;
    }

    public final void requestLowResRender() {
        final PageLayout.PageState mPageInfo = pageInfo;
        if (mPageInfo == null) {
            throw new IllegalStateException("Trying to render the LowResSubview bitmap while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }

        // Cancels any earlier render so its result can no longer replace the holders.
        CommonUtils.dispose(renderSubscription);
        // Calculate the bitmap size and crop region.
        final Rect lowResSize = this.lowResSize;
        mPageInfo.getPageSize().toRect(pageBounds).round(pageRect);

        // Calculate the rectangle within the page that we want to render the bitmap for.

        final Rect currentPageRect = pageRect;
        // A page smaller than the low-res area in both directions is rendered at its own size;
        // otherwise it is scaled to fit inside the area, keeping its aspect ratio.
        if (currentPageRect.width() < lowResSize.width() && currentPageRect.height() < lowResSize.height()) {
            targetRect = new Rect(currentPageRect);
        } else {
            // Fit aspect ratio.
            float scaleFactor;
            // The shape decides which side fills the area. Example: page 2000x1000 against an area
            // of 1000x800 gives 2.0 >= 1.25, so scale 0.5 and a 1000x500 result.
            if ((float) currentPageRect.width() / currentPageRect.height() >= (float) lowResSize.width() / lowResSize.height()) {
                scaleFactor = lowResSize.width() / (float) currentPageRect.width();
            } else {
                scaleFactor = lowResSize.height() / (float) currentPageRect.height();
            }

            final int scaledWidth = (int) (currentPageRect.width() * scaleFactor);
            final int scaledHeight = (int) (currentPageRect.height() * scaleFactor);

            // Center the scaled rectangle.
            final int left = (int) (lowResSize.left + (lowResSize.width() - scaledWidth) / 2f);
            final int top = (int) (lowResSize.top + (lowResSize.height() - scaledHeight) / 2f);
            final int right = left + scaledWidth;
            final int bottom = top + scaledHeight;
            targetRect = new Rect(left, top, right, bottom);
        }
        // Only the size matters from here: the rect sets the size of the bitmap to render and is
        // the source region in drawLowRes, so the centering offset is dropped.
        targetRect.offsetTo(0, 0); // The source rectangle starts at the bitmap's origin.
        // We now swap the dirty bitmap with the stale one, and recycle this one after we have
        // a valid rendering for the new one.
        synchronized (LowResSubview.this) {
            // Moving the holder instead of releasing it lets drawLowRes keep showing the old
            // rendering until onNext delivers a new one.
            if (bitmapHolder != null) {
                staleBitmapHolder = bitmapHolder;
                bitmapHolder = null;
            }
        }
        this.bitmapReady.set(false);
        Single<PageRenderResult> renderParamsSingle = Single.fromCallable(createRenderTask(mPageInfo, targetRect));
        renderParamsSingle = renderParamsSingle.subscribeOn(SchedulerProvider.getScheduler());
        // Tries the page bitmap cache first; renderBitmap completes empty when there is no entry,
        // and switchIfEmpty then renders the page directly.
        Flowable<Pair<PageRenderResult, Bitmap>> finalRenderFlowable = renderParamsSingle.flatMapPublisher(renderParams -> {
            Maybe<Bitmap> cachedBitmap = renderBitmap(renderParams);
            Flowable<Pair<PageRenderResult, Bitmap>> cachedAndScaledMaybe = cachedBitmap.flatMapPublisher(bitmap -> {
                return renderScaledBitmap(renderParams, bitmap);
            });
            return cachedAndScaledMaybe.switchIfEmpty(loadPageBitmap(renderParams).toFlowable());
        });

        renderSubscription = finalRenderFlowable.subscribeWith(new DisposableSubscriber<Pair<PageRenderResult, Bitmap>>() {
            @Override
            public void onNext(final Pair<PageRenderResult, Bitmap> v) {
                synchronized (LowResSubview.this) {
                    final Bitmap bitmap = v.second;
                    // Each result is stored in the page cache under its render parameters, where
                    // renderBitmap looks for it on later requests.
                    bitmapHolder = new PooledBitmap(bitmap);
                    bitmapReady.set(true);
                    ServiceLocator.getPageCache().getBitmapCache().put(v.first, bitmapHolder);
                    if (staleBitmapHolder != null) {
                        staleBitmapHolder.release();
                        staleBitmapHolder = null;
                    }

                    if (!invalidatePosted) {
                        invalidatePosted = true;
                        owner.postOnAnimation(() -> {
                            owner.dispatchRenderMode(PageView.RenderMode.LowRes);
                        });
                    }

                    // Refresh the view; on KitKat its parent is refreshed as well.
                    int deviceApiLevel = Build.VERSION.SDK_INT;
                    LayoutDirectionHelper.invalidate(owner);
                    if (deviceApiLevel == Build.VERSION_CODES.KITKAT) {
                        ViewParent parent = owner.getParent();
                        if (parent instanceof View) {
                            LayoutDirectionHelper.invalidate((View) parent);
                        }
                    }
                }
            }

            @Override
            public void onError(final Throwable e) {
                // Errors are only logged, so drawLowRes keeps drawing whatever bitmap it already
                // had.
                PdfLog.e("PSPDFKit.PdfView", "Failed to render low-res page image: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }


    @Override
    public final void setPageInfo(final PageLayout.PageState pageState) {
        super.setPageInfo(pageState);
        // New rect objects are created here; requestLowResRender and drawLowRes refill them in
        // place.
        pageRect = new Rect();
        pageBounds = new RectF();
        pageState.getPageSize().toRect(pageBounds).round(pageRect);
        int pageArea = pageRect.width() * pageRect.height();

        // A zero-area page gets an empty low-res area, which also avoids dividing by zero below.
        if (pageArea == 0) {
            lowResSize = new Rect();
        } else {
            // Derive the low-res bitmap size from the page size and maxRenderDimension.
            int lowResSpaceW = (int) ((long) pageRect.width() * maxRenderDimension / pageArea);
            int lowResSpaceH = maxRenderDimension / lowResSpaceW;

            lowResSize = new Rect(0, 0, lowResSpaceW, lowResSpaceH);
        }

        // The builder is shared by every later render task, which sets the per-render fields on
        // it.
        renderParamsBuilder = new PageRenderResult.Builder(pageState.getDocument(), pageState.getPageIndex())
                .applyColor(pageState.getPageColor());
    }

    private Single<Pair<PageRenderResult, Bitmap>> loadPageBitmap(final PageRenderResult renderParams) {
        // Pairs the fresh rendering with the parameters it came from, which onNext uses as the
        // cache key.
        Single<Bitmap> renderedBitmapSingle = PageRenderer.renderFullPage2(renderParams);
        Single<Pair<PageRenderResult, Bitmap>> renderedBitmapAndParams = renderedBitmapSingle.flatMap(renderedBitmap -> {
            return Single.just(new Pair<>(renderParams, renderedBitmap));
        });
        return renderedBitmapAndParams;
    }

    /**
     * Draws the low-res bitmap into the canvas.
     *
     * @param canvas The canvas to draw into.
     * @return True if a bitmap was drawn, otherwise false.
     */
    public final boolean drawLowRes(final Canvas canvas) {
        final PageLayout.PageState mPageInfo = pageInfo;
        if (mPageInfo == null) {
            throw new IllegalStateException("Trying to draw the LowResSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }
        Bitmap drawableBitmap = null;

        synchronized (LowResSubview.this) {
            // A ready bitmap with positive height is preferred; otherwise the stale one is drawn,
            // so the page keeps its old image during a re-render.
            if (bitmapReady.get() && bitmapHolder != null && bitmapHolder.getBitmap().getHeight() > 0) {
                drawableBitmap = bitmapHolder.getBitmap();
            } else if (staleBitmapHolder != null) {
                drawableBitmap = staleBitmapHolder.getBitmap();
            }
        }

        if (drawableBitmap == null)
            return false;

        // targetRect picks the rendered part of the bitmap, which is stretched onto the page rect
        // in page units; the canvas scale then maps it to view size.
        float factor = mPageInfo.getScale();
        canvas.save();
        canvas.scale(factor, factor);
        canvas.drawBitmap(drawableBitmap, targetRect, mPageInfo.getPageSize().toRect(pageBounds), paint);
        canvas.restore();

        return true;
    }

    /**
     * Read only when the next render task is built, so it takes effect on the next
     * requestLowResRender.
     */
    public final void setAnnotationsOnly(boolean annotationsOnly) {
        this.annotationsOnly = annotationsOnly;
    }

    public final boolean isBitmapReady() {
        return bitmapReady.get();
    }

    private Callable<PageRenderResult> createRenderTask(PageLayout.PageState pageState, final Rect renderRect) {
        return () -> {
            // Runs on the scheduler thread. Width and height come from the obtained bitmap, not
            // from renderRect, and getGlobalVisibleRect writes the visible area into pageRect,
            // which requestLowResRender recomputes from the page size on its next call.
            Bitmap textureBitmap = ServiceLocator.getTextCache().obtainBitmap(renderRect.width(), renderRect.height());

            // The priority is 15 while the page is visible on screen, otherwise 5.
            PageRenderResult.Builder localRenderParams = renderParamsBuilder
                    .priority(owner.getGlobalVisibleRect(pageRect) ? 15 : 5)
                    .bitmap(textureBitmap)
                    .width(textureBitmap.getWidth())
                    .height(textureBitmap.getHeight())
                    .renderConfiguration(pageState.getRenderConfiguration())
                    .renderOptions(pageState.getRenderOptions())
                    .annotationsOnly(annotationsOnly);
            return localRenderParams.build();
        };
    }

    /**
     * Maybe.fromCallable completes empty when the cache returns null, which is what sends
     * requestLowResRender to a full render.
     */
    private Maybe<Bitmap> renderBitmap(final PageRenderResult renderParams) {
        Maybe<Bitmap> bitmap = Maybe.fromCallable(() -> {
            Bitmap cachedBitmap = ServiceLocator.getPageCache().getBitmapCache().get(renderParams);
            return cachedBitmap;
        });
        return bitmap;
    }
}
