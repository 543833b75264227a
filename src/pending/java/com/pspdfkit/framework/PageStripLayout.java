/*
 * Lays out document pages side by side in one horizontal strip and handles scrolling, flinging,
 * pinch zoom and double-tap zoom for it. The constructor stores each page's unscaled start in
 * pageOffsets and the scaled strip size in fitScrollX and fitScrollY. getPageStart and getPageTop
 * turn these into on-screen positions using the current zoom and scroll. Gesture methods drive the
 * shared scroller and post an invalidate on the document view. onScaleBegin must run before
 * onScale because it records the anchor page and point, and page spacing stays unscaled while page
 * sizes scale with zoom.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.utils.ZoomAnimator;
import com.pspdfkit.utils.Size;

import o.LayoutDirectionHelper;

public final class PageStripLayout extends AbstractPageScroller {
    /**
     * Pinch anchor: the focus point at scale start, mapped into page coordinates.
     */
    private final PointF downPoint;
    /**
     * Current pinch focus mapped the same way and compared with downPoint to get the scroll delta.
     */
    private final PointF movePoint;
    /**
     * Reused for the page matrix on every scale event instead of allocating one.
     */
    private final Matrix matrix;
    // Unscaled horizontal start of each page in layout order.
    private int[] pageOffsets;

    /**
     * Returns 0 while the tallest scaled page fits the viewport, else the negative overflow;
     * viewport 1000 and fit height 1400 give -400.
     */
    @Override
    public final int getContentHeight() {
        return Math.min(0, viewportHeight - (int)fitScrollY);
    }

    @Override
    public final void scrollToPage(int page, boolean animated) {
        // Adds half the difference between the page's scaled width and the view width to its
        // start, so scrolling by the negative centers the page; start 300, width 800 and view 1000
        // give 300 - 100 = 200.
        int pageStart = this.getPageStart(page) + (this.getScaledWidth(page) - this.documentView.getWidth()) / 2;
        // Cancels any running fling so the new scroll starts from the current position.
        this.scroller.forceFinished(true);
        this.scroller.startScroll(this.scrollX, this.scrollY, - pageStart, 0, animated ? 400 : 0);
        // With zero duration the end position is copied into scrollX at once.
        if (!animated) {
            this.scrollX = this.scroller.getFinalX();
        }
        LayoutDirectionHelper.postInvalidateOnAnimation(this.documentView);
    }

    @Override
    public final int getPageStart(int page) {
        int mappedPage = this.pageMapper.toLayoutIndex(page);
        // Page widths scale with zoom but the spacing before the page does not; offset 620, layout
        // index 1, spacing 20 and zoom 2 give (620 - 20) × 2 + 20 = 1220, plus scrollX.
        return (int)((float)(this.pageOffsets[mappedPage] - mappedPage * this.pageSpacing) * this.zoomLevel + (float)(mappedPage * this.pageSpacing)) + this.scrollX;
    }

    @Override
    public final int getPageTop(int page) {
        // Centers a shorter page inside the tallest page's height and never above the strip top;
        // fit height 1200 and a 500-high page at zoom 2 give scrollY + 100.
        return this.scrollY + (int)Math.max((this.fitScrollY - this.pageSizes.get(page).height * this.zoomLevel) / 2.0F, 0.0F);
    }

    /**
     * Always throws AbstractMethodError.
     */
    protected int computePageOffset(int index) {
        throw new AbstractMethodError();
    }

    protected int computePageExtent(int index) {
        throw new AbstractMethodError();
    }

    @Override
    public final boolean flingBy(int dx, int dy) {
        // Flings are ignored while a pinch is settling, and false is returned so no fling starts.
        if (this.settling) {
            return false;
        } else {
            this.scroller.forceFinished(true);
            // When the strip fits vertically, a diagonal fling keeps only its horizontal part;
            // both deltas are negated before reaching the scroller.
            if ((float)this.viewportHeight > this.fitScrollY) {
                boolean lockY = dx != 0 && dy != 0;
                if (lockY) {
                    dy = 0;
                }
                this.scroller.fling(this.scrollX, this.scrollY, - dx, - dy);
            } else {
                this.scroller.fling(this.scrollX, this.scrollY, - dx, - dy);
            }

            LayoutDirectionHelper.postInvalidateOnAnimation(this.documentView);
            return true;
        }
    }

    @Override
    public final boolean scrollBy(int dx, int dy) {
        this.scroller.forceFinished(true);
        // Same diagonal lock as flingBy, but it also applies when the fit height equals the
        // viewport exactly; dx 5 and dy 3 then scroll only by -5 horizontally.
        boolean lockY = dx != 0 && dy != 0 && this.viewportHeight >= this.fitScrollY;
        if (lockY) {
            dy = 0;
        }
        this.scroller.startScroll(this.scrollX, this.scrollY, - dx, - dy, 0);
        LayoutDirectionHelper.postInvalidateOnAnimation(this.documentView);
        return true;
    }

    @Override
    public final int getStartPadding() {
        // Half the unused width when the strip is narrower than the viewport, else 0; viewport
        // 1080 and strip 800 give 140.
        return (int)(this.fitScrollX > (float)this.viewportWidth ? 0.0F : ((float)this.viewportWidth - this.fitScrollX) / 2.0F);
    }

    @Override
    public final int getMaxScrollOffset() {
        // Vertical slack when the strip fits, else 0; viewport 1000 and fit height 600 give 400.
        return Math.max(0, this.viewportHeight - (int)this.fitScrollY);
    }

    @Override
    public final int getContentWidth() {
        // Negative overflow when the strip is wider than the viewport, else half the slack;
        // viewport 1080 and strip 2740 give -1660.
        return (int)(this.fitScrollX > (float)this.viewportWidth ? (float)this.viewportWidth - this.fitScrollX : ((float)this.viewportWidth - this.fitScrollX) / 2.0F);
    }

    @Override
    public final boolean selectTextAt(int x, int y) {
        // Double-tap zoom runs only when the superclass did not handle the tap, and the tap is
        // reported as handled either way.
        if (super.selectTextAt(x, y)) {
            return true;
        } else {
            int offsetY;
            // When zoomed, animates back to fitZoom around a pivot from ZoomAnimator.computePivot,
            // using the unzoomed page band and the current vertical span.
            if (this.zoomLevel != this.fitZoom) {
                int visibleHeight = (int)(this.fitScrollY / this.zoomLevel);
                int paddingTop = (this.viewportHeight - visibleHeight) / 2;
                offsetY = ZoomAnimator.computePivot(paddingTop, visibleHeight + paddingTop, this.scrollY, this.scrollY + (int)this.fitScrollY);
                this.tileRenderer.zoomAt(x, offsetY, this.zoomLevel, this.fitZoom, 400L);
            } else {
                // Zooms in by 2.5× with the focus y clamped to a band derived from scrollY; zoom 1
                // gives the factor 2.5 / 1.5, so scrollY 300 gives a lower bound of 500 and, in a
                // 1600-high viewport, an upper bound of 1100.
                float newZoom = this.zoomLevel * 2.5F;
                offsetY = (int)(this.scrollY * (newZoom / (newZoom - 1.0F)));
                int maxY = this.viewportHeight - offsetY;
                int newY;
                // If that band is empty, zooms around the viewport's vertical center instead.
                if (offsetY >= maxY) {
                    newY = this.viewportHeight / 2;
                } else {
                    newY = CommonUtils.clampInt(y, offsetY, maxY);
                }

                this.tileRenderer.zoomAt(x, newY, this.zoomLevel, newZoom, 400L);
            }

            return true;
        }
    }

    @Override
    public final int getPageIndexAt(int x, int y) {
        // getPageIndexForScroll yields a layout index, so it is mapped back to a document page
        // here.
        return this.pageMapper.toDocumentPage(this.getPageIndexForScroll(x, y));
    }

    @Override
    public final void centerVertically(boolean animated) {
        // Only a strip that fits vertically is centered, and the scroll is skipped when already at
        // the target, which avoids a redundant invalidate.
        if (this.fitScrollY <= (float)this.viewportHeight) {
            int scrollY = (this.viewportHeight - (int)this.fitScrollY) / 2;
            if (scrollY != this.scrollY) {
                this.scroller.forceFinished(true);
                this.scroller.startScroll(this.scrollX, this.scrollY, 0, scrollY - this.scrollY, animated ? 400 : 0);
                LayoutDirectionHelper.postInvalidateOnAnimation(this.documentView);
            }
        }
    }

    @Override
    public final int getPageIndexForScroll(int scrollX, int scrollY) {
        // Returns a layout index: 0 when the strip start is visible and the last index when the
        // strip end is inside the viewport. Otherwise it returns the page whose start is at or
        // left of the center of the given scroll position and whose next page starts right of it.
        int firstPage = this.pageMapper.toDocumentPage(0);
        int lastPage = this.pageMapper.toDocumentPage(this.pageOffsets.length - 1);
        if (this.getPageStart(firstPage) >= 0) {
            return 0;
        } else if (this.getPageStart(lastPage) + this.getScaledWidth(lastPage) <= this.viewportWidth) {
            return this.pageOffsets.length - 1;
        } else {
            int center = scrollX + this.viewportWidth / 2;
            if (center < this.getPageStart(firstPage)) {
                return 0;
            } else {
                for(int page = 0; page < this.pageOffsets.length - 1; ++page) {
                    int currentPage = this.pageMapper.toDocumentPage(page);
                    int nextPage = this.pageMapper.toDocumentPage(page + 1);
                    if (this.getPageStart(currentPage) <= center && center < this.getPageStart(nextPage)) {
                        return page;
                    }
                }

                // Reached when the center lies past every page start but the last.
                return this.pageOffsets.length - 1;
            }
        }
    }

    @Override
    public final boolean onScaleBegin(float scale, float focusX, float focusY) {
        // settling blocks flings for the rest of the pinch, and the focus is mapped through the
        // current page's matrix into page coordinates as the anchor onScale compares against.
        this.settling = true;
        this.rawScrollMode = true;
        this.pendingScrollX = focusX;
        this.pendingScrollY = focusY;
        // The page is cached so onScale keeps using the same page's matrix even if the current
        // page changes mid-gesture.
        this.lastPageCache = this.currentPage;
        this.downPoint.set(focusX, focusY);
        this.documentView.getPageMatrix(this.lastPageCache, this.matrix);
        CoordinateTransformer.mapPoint(this.downPoint, this.matrix);
        return true;
    }

    @Override
    public final boolean onScale(float scale, float focusX, float focusY) {
        this.rawScrollMode = true;
        float previousZoomLevel = this.zoomLevel;
        // At a zoom limit the clamped value equals the old one, so nothing is scrolled or laid out
        // again.
        float newZoomLevel = CommonUtils.clampFloat(previousZoomLevel * scale, this.minZoom, this.maxZoom);
        if (newZoomLevel == previousZoomLevel) {
            return true;
        } else {
            float factor = newZoomLevel / previousZoomLevel;
            this.zoomLevel = newZoomLevel;
            // Only the page part of the strip width scales; with 40 pixels of total spacing, width
            // 2740 and factor 2 give 2700 × 2 + 40 = 5440.
            this.fitScrollX = (this.fitScrollX - (float)((this.documentView.getPageCount() - 1) * this.pageSpacing)) * factor + (float)((this.documentView.getPageCount() - 1) * this.pageSpacing);
            this.fitScrollY *= factor;
            this.movePoint.set(focusX, focusY);
            this.documentView.getPageMatrix(this.lastPageCache, this.matrix);
            CoordinateTransformer.mapPoint(this.movePoint, this.matrix);
            // The refreshed matrix maps the same focus to a new page point, and the mapped
            // difference to the anchor becomes an immediate scroll with y negated.
            int deltaX = (int)CoordinateTransformer.mapDistance(this.movePoint.x - this.downPoint.x, this.matrix);
            int deltaY = (int)(-CoordinateTransformer.mapDistance(this.movePoint.y - this.downPoint.y, this.matrix));
            this.scroller.forceFinished(true);
            this.scroller.startScroll(this.scrollX, this.scrollY, deltaX, deltaY, 0);
            int childCount = this.documentView.getChildCount();

            // Each child page view is remeasured, laid out at the new zoom and invalidated.
            for(int index = 0; index < childCount; ++index) {
                PageLayout pageView = this.documentView.getChildAt(index);
                this.measurePage(pageView, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
                this.layoutPage(pageView);
                LayoutDirectionHelper.postInvalidateOnAnimation(pageView);
            }

            return true;
        }
    }

    @Override
    public final RectF clampToBounds(RectF rect) {
        // Works on a copy, so the caller's rectangle is left as it was.
        RectF clamped = new RectF(rect);
        float scaledHeight = this.getScaledHeight(this.currentPage);
        float dy;
        // A rectangle taller than the scaled current page is centered on it; otherwise it is
        // pushed back inside, e.g. top 50, bottom 450 and page height 400 give dy = -min(50, 50) =
        // -50.
        if (scaledHeight < clamped.height()) {
            dy = - (clamped.top + (int)(clamped.height() - scaledHeight) / 2);
        } else {
            dy = - Math.min(clamped.top, Math.max(clamped.bottom - scaledHeight, 0.0F));
        }

        float dx;
        // A right edge beyond the strip width is pulled back by the overflow; otherwise a left
        // edge before scrollX is pushed right, e.g. left 80 and scrollX 100 give dx 20.
        if (this.fitScrollX < clamped.right) {
            dx = -(clamped.right - this.fitScrollX);
        } else {
            dx = -Math.min(clamped.left - (float)this.scrollX, 0.0F);
        }

        clamped.offset(dx, dy);
        return clamped;
    }

    /**
     * The scrollX argument serves as the scale factor for page sizes and orientation as the
     * spacing between pages; at least one page is required because pageOffsets[0] is written.
     */
    public PageStripLayout(DocumentView documentView, int viewportWidth, int viewportHeight, float scrollX, float scrollY, float minZoom, int orientation, boolean immersiveMode, PageIndexMapper pageMapper) {
        super(documentView, viewportWidth, viewportHeight, scrollX, scrollY, minZoom, orientation, immersiveMode, pageMapper);
        this.downPoint = new PointF();
        this.movePoint = new PointF();
        this.matrix = new Matrix();

        // The fit height becomes the tallest page height times that scale.
        for (Size pageSize : this.pageSizes) {
            if (pageSize.height * scrollX > this.fitScrollY) {
                this.fitScrollY = pageSize.height * scrollX;
            }
        }

        this.fitScrollX *= scrollX;
        // Starts vertically centered in the viewport.
        this.scrollY = (viewportHeight - (int)this.fitScrollY) / 2;
        int pageCount = this.pageCounter.getPageCount();
        this.pageOffsets = new int[pageCount];
        this.pageOffsets[0] = 0;

        // Each offset adds the previous page's width, looked up through the mapper, plus the
        // spacing; widths 600 and 500 with spacing 20 give 0, 620 and 1140.
        for(int i = 1; i < pageCount; ++i) {
            int pageIndex = pageMapper.toDocumentPage(i - 1);
            int[] offsets = this.pageOffsets;
            offsets[i] = (int)((float)offsets[i - 1] + this.pageSizes.get(pageIndex).width + (float)orientation);
        }

        this.initialFitY = this.fitScrollY;
        // The strip width scales page widths only: last offset 1140, three pages, spacing 20, last
        // width 700 and scale 1.5 give (1100 + 700) × 1.5 + 40 = 2740.
        this.initialFitX = this.fitScrollX = (this.pageOffsets[pageCount - 1] - (pageCount - 1) * orientation + this.pageSizes.get(pageCount - 1).width) * scrollX + (float)((pageCount - 1) * orientation);
        // Shifts horizontally by the negated start of page 0 and half the difference between its
        // scaled width and the view width, then a zero-length scroll puts the scroller at this
        // position.
        int startOffset = - this.getPageStart(0);
        this.scrollX = startOffset - (this.getScaledWidth(0) - documentView.getWidth()) / 2;
        this.scroller.startScroll(this.scrollX, this.scrollY, 0, 0, 0);
    }
}
