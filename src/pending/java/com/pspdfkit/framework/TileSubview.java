/*
 * Draws a zoomed page as a grid of bitmap tiles, each half the display's width by half its height,
 * keeping tiles only for grid cells that meet the visible rect. loadTiles builds the grid on a
 * worker, then on the main thread creates a Tile per visible cell and asks it to render; each Tile
 * renders its page region after a 100 ms delay and hands the bitmap to TileBitmapConsumer. While a
 * new set renders, the previous complete set is kept as stale tiles and drawn scaled to the
 * current zoom until every new tile is done. Tile bitmaps come from and return to the text cache's
 * bitmap pool.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o.Preconditions;
import o.RxConsumer;
import o.RxDisposable;
import o.RxHooks;
import o.RxScheduler;
import o.RxSingle;
import o.SchedulerSupplier;
import o.SingleTransformer;
import o.ViewInvalidator;

public final class TileSubview extends PageView.PageViewComponent implements Recyclable {
    private final Paint paint = new Paint();
    private final Rect visibleRect = new Rect();
    /**
     * Scheduler from the thumbnail cache used to build tile grids off the main thread; it is shut
     * down in finalize.
     */
    private final PriorityScheduler renderExecutor;
    /**
     * Zoom scale the current tiles were laid out at; 0 means there are none, and draw then skips
     * them.
     */
    private float cachedScale;
    /**
     * Zoom scale of the stale tiles; 0 means there is no stale set to draw.
     */
    private float staleScale;
    private boolean highQuality;
    private RxDisposable tileDisposable;
    /**
     * Grid rects are reused across rebuilds; the worker acquires and the main thread releases, so
     * each access synchronizes on the pool.
     */
    private RectPool<Rect> rectPool;
    /**
     * Tile size in pixels, e.g. a 1080x1920 display gives 540x960 tiles.
     */
    private final int halfWidth;
    private final int halfHeight;
    /**
     * Tiles whose bounds met the visible rect when created or last checked.
     */
    private final List<Tile> tiles;
    /**
     * Previous complete tile set, drawn until every tile in the new set has rendered.
     */
    private final List<Tile> staleTiles;
    /**
     * Full grid from the last rebuild, cells outside the visible rect included, so updateTiles can
     * add tiles while scrolling without rebuilding.
     */
    private final List<Rect> tileRects;

    public TileSubview(PageView owner, DisplayMetrics dm) {
        super(owner);
        this.cachedScale = 0F;
        this.staleScale = 0F;
        this.rectPool = new RectPool<>(Rect::new, 500);
        this.renderExecutor = ServiceLocator.getThumbnailCache().createScheduler("tile-coordinator", 1);
        this.tiles = new ArrayList<>(9);
        this.staleTiles = new ArrayList<>(9);
        this.tileRects = new ArrayList<>(18);
        this.visibleRect.set(owner.getLocalVisibleRect());
        this.halfWidth = dm.widthPixels / 2;
        this.halfHeight = dm.heightPixels / 2;
        // Makes the text cache hand out bitmaps of exactly one tile's size.
        ServiceLocator.getTextCache().setBitmapSize(this.halfWidth, this.halfHeight);
    }

    public final boolean draw(Canvas canvas) {
        if (this.pageInfo == null) {
            throw new IllegalStateException("Trying to draw the TileSubview while the State is not initialized, meaning that the view"
                    + " was never bound to the page, or already recycled.");
        }

        // Don't render (or invalidate) if page isn't visible.
        if (!this.owner.isPageVisible()) {
            return false;
        }

        // Stale tiles are drawn in preference to current ones. The canvas is scaled by current
        // zoom over layout zoom, e.g. tiles laid out at 2.0 and shown at 3.0 are drawn 1.5 times
        // larger.
        if (!staleTiles.isEmpty() && this.staleScale != 0F) {
            float diff = this.pageInfo.getZoomScale() / this.staleScale;
            canvas.save();
            canvas.scale(diff, diff);
            for (Tile tile : staleTiles) {
                if (tile.rendered) {
                    canvas.drawBitmap(tile.bitmap, tile.bounds.left, tile.bounds.top, this.paint);
                }
            }
            canvas.restore();
            return true;
        } else if (!this.tiles.isEmpty() && this.cachedScale != 0F) {
            float diff = this.pageInfo.getZoomScale() / this.cachedScale;
            canvas.save();
            canvas.scale(diff, diff);
            // Tiles whose render has not arrived are skipped, leaving their area empty.
            for (Tile tile : this.tiles) {
                if (tile.rendered) {
                    canvas.drawBitmap(tile.bitmap, tile.bounds.left, tile.bounds.top, this.paint);
                }
            }
            canvas.restore();
            return true;
        }
        return false;
    }

    @Override
    protected final void finalize() throws Throwable {
        // Releases the grid scheduler when this view is garbage collected.
        this.renderExecutor.shutdown();
        super.finalize();
    }

    @Override
    public final void recycle() {
        super.recycle();
        // Cancels a pending grid build first, so its result cannot add tiles to a recycled view.
        CommonUtils.dispose(this.tileDisposable);
        this.tileDisposable = null;
        releaseTiles();
    }

    private void releaseTiles() {
        this.clearStaleTiles();

        // Redraw only if tiles were present, so an already empty view is not invalidated.
        final boolean wasReady = !this.tiles.isEmpty();

        for (Tile tile : this.tiles) {
            tile.releaseBitmap();
        }
        this.tiles.clear();
        this.cachedScale = 0F;

        if (wasReady) {
            ViewInvalidator.postInvalidate(this.owner);
        }
    }

    private void loadTiles() {
        final PageLayout.PageState state = this.pageInfo;
        if (state == null) {
            return;
        }

        // A fully rendered set becomes the stale set shown while the new one renders; an
        // incomplete set is just released, and any older stale set stays.
        if (this.isReady()) {
            this.clearStaleTiles();
            this.staleTiles.addAll(this.tiles);
            this.staleScale = this.cachedScale;
        } else {
            for (Tile tile : this.tiles) {
                tile.releaseBitmap();
            }
        }
        this.tiles.clear();

        // Cache the scale.
        this.cachedScale = state.getZoomScale();

        // Cancels a grid build still in flight so only the latest result is applied.
        CommonUtils.dispose(this.tileDisposable);
        // The worker reads this copy, since the visibleRect field is changed on the main thread.
        final Rect visible = new Rect(this.visibleRect);
        // Set up the tile grid on a background thread.
        RxSingle<List<Rect>> tileSingle = RxSingle.fromCallable(() -> {
            final List<Rect> rects = new ArrayList<>(18);
            final PageLayout.PageState pageState = this.pageInfo;
            if (pageState != null) {
                // Build the tile grid.

                int tileLeft = visible.left - (this.halfWidth / 2);
                int tileTop = visible.top - (this.halfHeight / 2);

                // Shift the grid origin to or before the page's left and top edges.
                if (tileLeft > 0) {
                    // Moves the origin back by whole tiles into the range from -halfWidth to just
                    // below 0. E.g. halfWidth 540, visible left 1000: tileLeft 730 drops by 2*540
                    // to -350, so cell edges lie at -350, 190, 730, keeping an edge half a tile
                    // before the visible left.
                    tileLeft -= ((tileLeft / this.halfWidth) + 1) * this.halfWidth;
                }
                if (tileTop > 0) {
                    tileTop -= ((tileTop / this.halfHeight) + 1) * this.halfHeight;
                }

                final float cachedScale = pageState.getZoomScale();
                final int width = (int) (pageState.getPageSize().width * cachedScale);
                final int height = (int) (pageState.getPageSize().height * cachedScale);

                // Columns span from the grid origin past the scaled page's right edge. E.g.
                // tileLeft -350 and width 3000 give (350+3000)/540 = 6, and the loop makes 7
                // columns covering -350 to 3430.
                final int horizontalTiles = ((Math.abs(tileLeft) + width) / this.halfWidth);
                final int verticalTiles = ((Math.abs(tileTop) + height) / this.halfHeight);

                for (int column = 0; column < horizontalTiles + 1; column++) {
                    for (int row = 0; row < verticalTiles + 1; row++) {
                        final int left = (column * this.halfWidth) + tileLeft;
                        final int top = (row * this.halfHeight) + tileTop;
                        final Rect tileRect;
                        // Synchronized because the main thread releases rects into the same pool.
                        synchronized (this.rectPool) {
                            tileRect = this.rectPool.acquire();
                        }
                        tileRect.set(left, top, left + this.halfWidth, top + this.halfHeight);
                        rects.add(tileRect);
                    }
                }
            }

            return rects;
        });
        // Grid building runs on a renderExecutor worker and its result is observed on the main
        // thread; each assembled single passes through the onSingleAssembly hook when one is set.
        RxScheduler workerScheduler = this.renderExecutor.newWorker(5);
        Preconditions.requireNonNull(workerScheduler, "scheduler is null");
        RxSingle<List<Rect>> subscribedSingle = new SingleSubscribeOn<>(tileSingle, workerScheduler);
        SingleTransformer subscribeHook = RxHooks.onSingleAssembly;
        RxSingle<List<Rect>> hookedSubscribedSingle = subscribeHook != null
                ? (RxSingle<List<Rect>>) RxHooks.apply(subscribeHook, subscribedSingle) : subscribedSingle;
        RxScheduler mainScheduler = AndroidSchedulers.mainThread();
        Preconditions.requireNonNull(mainScheduler, "scheduler is null");
        RxSingle<List<Rect>> observedSingle = new SingleObserveOn<>(hookedSubscribedSingle, mainScheduler);
        SingleTransformer observeHook = RxHooks.onSingleAssembly;
        this.tileDisposable = (observeHook != null
                ? (RxSingle<List<Rect>>) RxHooks.apply(observeHook, observedSingle) : observedSingle)
                .subscribe(parsedRects -> {
                    // Return the previous tile rects to the pool and keep the new grid.
                    synchronized (this.rectPool) {
                        // Old rects return to the pool only once the new grid exists; Tiles keep
                        // their own copies of bounds, so live tiles are unaffected.
                        this.rectPool.releaseAll(this.tileRects);
                    }
                    this.tileRects.clear();
                    this.tileRects.addAll(parsedRects);

                    final List<Tile> parsedList = new ArrayList<>(9);
                    for (final Rect tileRect : this.tileRects) {
                        // Filters by the current visibleRect, not the copy the grid was built
                        // from, so cells match where the view is now.
                        if (Rect.intersects(tileRect, this.visibleRect)) {
                            parsedList.add(new Tile(state, tileRect));
                        }
                    }
                    // Now add the new tiles.
                    this.tiles.clear();
                    this.tiles.addAll(parsedList);
                    for (final Tile tile : parsedList) {
                        // Each render starts after its own delay; draw shows a tile only once
                        // rendered is set.
                        tile.requestRender();
                    }
                }, Functions.write);
    }

    /**
     * Resetting staleScale to 0 makes draw fall back to the current tiles.
     */
    private void clearStaleTiles() {
        for (Tile tile : this.staleTiles) {
            tile.releaseBitmap();
        }
        this.staleTiles.clear();
        this.staleScale = 0F;
    }

    public final void updateVisibleTiles() {
        // Don't render (or invalidate) if page isn't visible.
        if (!this.owner.isPageVisible()) {
            return;
        }

        // Always rebuilds the full grid, unlike updateTiles, which can patch the current tiles in
        // place.
        this.visibleRect.set(this.owner.getLocalVisibleRect());
        this.loadTiles();
    }

    public final void updateTiles(boolean reload) {
        if (this.pageInfo == null) {
            throw new IllegalStateException("Trying to update the TileSubview while the State is not initialized, meaning that the view"
                    + " was never bound to the page, or already recycled.");
        }

        final boolean pageVisible = this.owner.getParentView().isPageVisibleToUser();
        final boolean recycledOrOutOfView;

        // Update the visible rect.
        this.visibleRect.set(this.owner.getLocalVisibleRect());

        // Tiling stays active when the page is visible and zoom is above 1.1, or above 0.9 with no
        // animation running. When visible and still with zoom at most 0.9, tiles are kept;
        // otherwise they are released, e.g. zoom 1.0 during an animation.
        final boolean mostlyZoomedOut = this.pageInfo.getZoomScale() > 0.9F;
        final boolean mostlyZoomedIn = this.pageInfo.getZoomScale() > 1.1F;
        final boolean animating = this.owner.getParentView().getParentView().isAnimating();
        // A zero cachedScale means nothing was laid out; that case falls to the empty-list check
        // below instead of counting as a scale change.
        final boolean scaleChanged = this.cachedScale != this.pageInfo.getZoomScale() && this.cachedScale != 0F;

        if (pageVisible && (mostlyZoomedIn || !animating && mostlyZoomedOut)) {
            // After a zoom change the existing tiles stay (draw scales them) and are rebuilt only
            // when reload is true.
            if (scaleChanged) {
                if (reload) {
                    this.loadTiles();
                }
                return;
            }
            final PageLayout.PageState state = this.pageInfo;
            if (state != null) {
                if (this.tiles.isEmpty()) {
                    this.loadTiles();
                    return;
                }

                this.cachedScale = state.getZoomScale();

                final List<Rect> rects = new ArrayList<>();
                final boolean recycled;
                Iterator<Tile> tileIt = this.tiles.iterator();
                boolean nonVisibleFound = false;
                // Drops tiles that left the visible rect, returning their bitmaps, and collects
                // the bounds of those kept.
                while (tileIt.hasNext()) {
                    final Tile tile = tileIt.next();
                    if (Rect.intersects(tile.bounds, this.visibleRect)) {
                        rects.add(tile.bounds);
                    } else {
                        nonVisibleFound = true;
                        tile.releaseBitmap();
                        tileIt.remove();
                    }
                }
                recycled = nonVisibleFound;

                // Adds tiles for grid cells that scrolled into view; Rect.equals compares
                // coordinates, so a cell already covered by a kept tile is skipped.
                for (final Rect tileRect : this.tileRects) {
                    if (Rect.intersects(tileRect, this.visibleRect)) {
                        if (!rects.contains(tileRect)) {
                            final Tile tile = new Tile(state, tileRect);
                            this.tiles.add(tile);
                            tile.requestRender();
                        }
                    }
                }

                recycledOrOutOfView = recycled;
                // Only removals trigger a redraw here; new tiles redraw when their bitmaps arrive.
                if (recycledOrOutOfView) {
                    // Redraw this view.
                    ViewInvalidator.postInvalidate(this.owner);
                }
            }
        } else if (pageVisible && !animating) {
            // Page is visible but not zoomed in enough for tiling; keep the current tiles.
            return;
        } else {
            this.releaseTiles();
        }
    }

    public final void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    /**
     * An empty set counts as not ready, so a fresh view never clears stale tiles early.
     */
    public final boolean isReady() {
        if (this.tiles.isEmpty()) {
            return false;
        }
        for (Tile tile : this.tiles) {
            if (!tile.rendered) {
                return false;
            }
        }
        return true;
    }

    /**
     * One grid cell: holds a pooled bitmap, a render request for the page region under its bounds,
     * and whether the bitmap holds a finished render.
     */
    class Tile {
        final Rect bounds;
        private final PageLayout.PageState state;
        private final RxConsumer<Throwable> errorConsumer;
        private final RxConsumer<Bitmap> bitmapConsumer;
        Bitmap bitmap;
        boolean rendered = false;
        private final PageRegionRequest.Builder renderRequest;
        private RxDisposable loadDisposable;

        Tile(PageLayout.PageState state, Rect bounds) {
            CommonUtils.requireNonNull(state, "state was null");
            this.state = state;
            // Copied because grid rects go back to the pool and are reused.
            this.bounds = new Rect(bounds);

            this.bitmap = ServiceLocator.getTextCache().acquireBitmap();
            this.errorConsumer = new TileRenderErrorHandler(this.bounds);
            this.bitmapConsumer = new TileSubview.TileBitmapConsumer(TileSubview.this, this);

            // Negative offsets shift the page so the tile's top-left corner lands at the bitmap
            // origin, e.g. a tile at (540, 960) renders the page moved by (-540, -960).
            this.renderRequest = new PageRegionRequest.Builder(state.getDocument(), state.getPageIndex())
                    .renderConfiguration(state.getRenderConfiguration())
                    .bitmap(this.bitmap)
                    .bitmapWidth(this.bitmap.getWidth())
                    .bitmapHeight(this.bitmap.getHeight())
                    .offsetX(-bounds.left)
                    .offsetY(-bounds.top);
        }

        void releaseBitmap() {
            // Disposing the pending render first means a late result cannot mark a released tile
            // as rendered.
            CommonUtils.dispose(this.loadDisposable);
            this.loadDisposable = null;
            this.rendered = false;

            ServiceLocator.getTextCache().releaseBitmap(this.bitmap);
            this.bitmap = null;
        }

        void requestRender() {
            CommonUtils.dispose(this.loadDisposable);
            this.loadDisposable = null;
            this.rendered = false;

            // This is where we actually start loading the tile
            final int renderWidth = (int) (this.state.getPageSize().width * cachedScale);
            // Both page dimensions use the enclosing view's cachedScale as read when the render is
            // requested.
            final int renderHeight = (int) (this.state.getPageSize().height * cachedScale);

            // When the visible rect is close to the scaled page size in either dimension, priority
            // 3 is used instead of 10; e.g. a visible width of 1000 against a page width of 1100
            // gives 1200 > 1100, so 3.
            boolean minimalQuality =
                    visibleRect.width() * 1.2F > renderWidth
                            || visibleRect.height() * 1.2F > renderHeight;

            RxSingle<Bitmap> renderSingle = PageRenderer
                    .renderPageRegion2(
                            this.renderRequest
                                    .priority(minimalQuality ? 3 : 10)
                                    .pageWidth(renderWidth)
                                    .pageHeight(renderHeight)
                                    .renderOverrides(this.state.getRenderOverrides())
                                    .renderExtras(this.state.getRenderExtras())
                                    .highQuality(highQuality)
                                    .build()
                    );
            // Delay the start of rendering by 100 ms.
            Observable<Long> delayTimer = Observable.timer(100L, TimeUnit.MILLISECONDS, SchedulerSupplier.scheduler());
            Preconditions.requireNonNull(delayTimer, "other is null");
            // The render is subscribed only after the timer fires, so a tile released or
            // re-requested within 100 ms is disposed before rendering starts.
            RxSingle<Bitmap> delayedSingle = new SingleDelayWithObservable<>(renderSingle, delayTimer);
            SingleTransformer delayHook = RxHooks.onSingleAssembly;
            RxSingle<Bitmap> hookedDelayedSingle = delayHook != null
                    ? (RxSingle<Bitmap>) RxHooks.apply(delayHook, delayedSingle) : delayedSingle;
            RxScheduler mainScheduler = AndroidSchedulers.mainThread();
            Preconditions.requireNonNull(mainScheduler, "scheduler is null");
            RxSingle<Bitmap> observedSingle = new SingleObserveOn<>(hookedDelayedSingle, mainScheduler);
            SingleTransformer observeHook = RxHooks.onSingleAssembly;
            // Results and errors arrive on the main thread, where the tile lists are changed.
            this.loadDisposable = (observeHook != null
                    ? (RxSingle<Bitmap>) RxHooks.apply(observeHook, observedSingle) : observedSingle)
                    .subscribe(this.bitmapConsumer, this.errorConsumer);
        }
    }

    /**
     * Logs a failed render with the tile's bounds; the tile stays unrendered, so isReady stays
     * false and stale tiles remain drawn.
     */
    static final class TileRenderErrorHandler implements RxConsumer<Throwable> {
        private final Rect rect;

        TileRenderErrorHandler(final Rect rect) {
            this.rect = rect;
        }

        @Override
        public final void accept(final Throwable throwable) {
            PdfLog.e("PSPDFKit.PdfView", "Failed when trying to render a tile at position " + this.rect.toString() + ", reason: " + throwable.getMessage());
        }
    }

    static final class TileBitmapConsumer implements RxConsumer<Bitmap> {
        /**
         * Held weakly so a pending render does not keep the view or tile reachable.
         */
        WeakReference<TileSubview> rendererRef;
        WeakReference<Tile> tileRef;

        TileBitmapConsumer(final TileSubview renderer, final Tile tile) {
            this.rendererRef = new WeakReference<>(renderer);
            this.tileRef = new WeakReference<>(tile);
        }

        @Override
        public final void accept(final Bitmap bitmap) {
            final Tile tile = this.tileRef.get();
            final TileSubview renderer = this.rendererRef.get();

            if (tile == null || renderer == null) {
                return;
            }

            // Once this completes the set, the stale tiles are released, the owner is switched to
            // Detail render mode and redrawn; a redraw is posted in either case.
            tile.bitmap = bitmap;
            tile.rendered = true;
            if (renderer.isReady()) {
                renderer.clearStaleTiles();
                renderer.owner.dispatchRenderMode(PageView.RenderMode.Detail);
                ViewInvalidator.postInvalidate(renderer.owner);
            }

            // And redraw.
            ViewInvalidator.postInvalidate(renderer.owner);
        }
    }
}
