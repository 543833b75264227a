/*
 * Lays out a document's pages in one vertical column and handles scrolling, flinging, pinch zoom
 * and tap zoom over it. The constructor fixes unscaled page offsets and the content size at the
 * start zoom. getPageY and getPageX then turn a page index into screen positions from zoomLevel
 * and scrollX/scrollY. onScaleBegin must run before onScale, because it records the focus point
 * and page that onScale measures distances from. Every scroll goes through the shared scroller,
 * with deltas negated relative to position changes, and is followed by the same call on
 * documentView.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.utils.Size;

import java.util.Iterator;

import o.CompositionLocalsKt$LocalViewConfiguration$1;

public final class ContinuousScrollLayout extends AbstractPageScroller
{
    private final PointF downPoint = new PointF();
    private final PointF currentPoint = new PointF();
    /**
     * Top of each page in unscaled units, including the gaps before it; index 0 is always 0.
     */
    private int[] pageOffsets;
    private final Matrix scrollMatrix = new Matrix();

    protected int getPageEnd(int page) {
        throw new AbstractMethodError();
    }

    protected int getPageStart(int page) {
        throw new AbstractMethodError();
    }

    protected int getPageAtPoint(int x, int y) {
        throw new AbstractMethodError();
    }

    public ContinuousScrollLayout(DocumentView documentView, int width, int height, float zoom, float minZoom, float maxZoom, int pageGap, boolean enabled, PageCountProvider pageCountProvider) {
        super(documentView, width, height, zoom, minZoom, maxZoom, pageGap, enabled, pageCountProvider);
        // fitScrollX becomes the widest page width, or its current value if that is larger, and is
        // then scaled by zoom.
        Iterator<Size> iterator = this.pageSizes.iterator();
        while (iterator.hasNext()) {
            Size size = iterator.next();
            if (!(size.width > this.fitScrollX)) continue;
            this.fitScrollX = size.width;
        }
        this.fitScrollX *= zoom;
        // Starts the content centered horizontally; the result is negative when the content is
        // wider than the view.
        this.scrollX = (width - (int)this.fitScrollX) / 2;
        int pageCount = this.document.getPageCount();
        this.pageOffsets = new int[pageCount];
        // Assumes at least one page; with a page count of zero this write to index 0 throws.
        this.pageOffsets[0] = 0;
        for (int i = 1; i < pageCount; ++i) {
            this.pageOffsets[i] = this.pageOffsets[i - 1] + (int)this.pageSizes.get(i - 1).height + pageGap;
        }
        // Only page heights are scaled and gaps are added back unscaled. For example, heights 100
        // and 200 with gap 10 give offsets [0, 110], and at zoom 2 this is ((110 − 10) + 200) × 2
        // + 10 = 610.
        this.initialFitY = this.fitScrollY = ((float)(this.pageOffsets[pageCount - 1] - (pageCount - 1) * pageGap) + this.pageSizes.get(pageCount - 1).height) * zoom + (float)((pageCount - 1) * pageGap);
        this.initialFitX = this.fitScrollX;
    }

    @Override
    public final int getPageIndexAtScroll(int x, int y) {
        // If the first page's top is on screen, page 0 is current. Otherwise, if the last page's
        // bottom fits in the view, the last page is current.
        if (this.getPageY(0) >= 0) {
            return 0;
        }
        int lastPageY = this.getPageY(this.pageOffsets.length - 1);
        int lastPageHeight = this.getScaledHeight(this.pageOffsets.length - 1);
        int viewHeight = this.viewHeight;
        if (lastPageHeight + lastPageY > viewHeight) {
            // The page is the one whose top is at or above the point half a view height below y,
            // and whose next page's top is below that point.
            int centerY = y + viewHeight / 2;
            if (centerY < this.getPageY(0)) {
                return 0;
            }
            int pageCount = this.pageOffsets.length;
            for (int i = 0; i < pageCount - 1; ++i) {
                if (this.getPageY(i) > centerY || centerY >= this.getPageY(i + 1)) continue;
                return i;
            }
            return this.pageOffsets.length - 1;
        }
        return this.pageOffsets.length - 1;
    }

    @Override
    public final int getPageX(int page) {
        // Pages narrower than the widest are centered. For example, fitScrollX 800 and a width of
        // 300 at zoom 2 give an inset of 100 plus scrollX.
        return (int)Math.max((this.fitScrollX - this.pageSizes.get(page).width * this.zoomLevel) / 2.0f, 0.0f) + this.scrollX;
    }

    @Override
    public final int getPageY(int page) {
        // Gaps between pages keep their size while the pages are scaled
        int gapOffset = page * this.pageGap;
        // With heights 100 and 200, gap 10 and zoom 2, page 1 sits at (110 − 10) × 2 + 10 = 210
        // plus scrollY.
        return (int)((float)(this.pageOffsets[page] - gapOffset) * this.zoomLevel + (float)gapOffset) + this.scrollY;
    }

    @Override
    public final int getCenteredScrollX() {
        float contentHeight = this.fitScrollY;
        float viewHeight = this.viewHeight;
        // Returns half the spare height when the content is shorter than the view, for example
        // (1000 − 610) / 2 = 195, and 0 otherwise.
        float offset = contentHeight > viewHeight ? 0.0f : (viewHeight - contentHeight) / 2.0f;
        return (int)offset;
    }

    @Override
    public final int getMaxScrollX() {
        return Math.max(0, this.viewWidth - (int)this.fitScrollX);
    }

    @Override
    public final int getContentWidth() {
        // Negative by the overflow when the content is wider than the view; otherwise 0.
        return Math.min(0, this.viewWidth - (int)this.fitScrollX);
    }

    @Override
    public final int getContentHeight() {
        float contentHeight = this.fitScrollY;
        float viewHeight = this.viewHeight;
        // When the content is taller than the view this is the negative overflow; otherwise it is
        // the centering offset.
        float offset = contentHeight > viewHeight ? viewHeight - contentHeight : (viewHeight - contentHeight) / 2.0f;
        return (int)offset;
    }

    @Override
    public final RectF clampToBounds(RectF rect) {
        float dy;
        float dx;
        RectF result = new RectF(rect);
        int pageWidth = this.getScaledWidth(this.currentPage);
        float contentHeight = this.fitScrollY;
        float bottom = result.bottom;
        // Moves the rectangle up if its bottom passes the content height; otherwise moves it down
        // just enough that its top is no higher than scrollY.
        if (contentHeight < bottom) {
            dy = contentHeight - bottom;
        } else {
            float top = result.top;
            float scrollY = this.scrollY;
            dy = -Math.min(top - scrollY, 0.0f);
        }
        // A rectangle wider than the page is centered over it. Otherwise it is shifted left by any
        // overflow past the page width, but never past left 0. For example, left 50, right 350,
        // width 300 gives dx −50.
        if ((float)pageWidth < result.width()) {
            dx = -(result.left + (float)((int)(result.width() - (float)pageWidth) / 2));
        } else {
            dx = -Math.min(result.left, Math.max(result.right - (float)pageWidth, 0.0f));
        }
        result.top += dy;
        result.bottom += dy;
        result.left += dx;
        result.right += dx;
        return result;
    }

    @Override
    public final boolean onScale(float scaleFactor, float focusX, float focusY) {
        this.rawScrollMode = true;
        // Zoom is clamped to [minZoom, maxZoom]; if clamping leaves it unchanged, nothing is
        // moved.
        float zoom = CommonUtils.clampFloat(this.zoomLevel * scaleFactor, this.minZoom, this.maxZoom);
        float previousZoom = this.zoomLevel;
        if (zoom == previousZoom) {
            return true;
        }
        float ratio = zoom / previousZoom;
        this.zoomLevel = zoom;
        float gapHeight = (float)(this.documentView.getPageCount() - 1) * this.pageGap;
        // Both content sizes are scaled by the same ratio, but gaps are kept out of the scaling so
        // they stay constant.
        this.fitScrollX *= ratio;
        float pagesHeight = this.fitScrollY - gapHeight;
        this.fitScrollY = pagesHeight * ratio + (float)(this.documentView.getPageCount() - 1) * this.pageGap;
        this.currentPoint.set(focusX, focusY);
        this.documentView.getPageMatrix(this.lastPageCache, this.scrollMatrix);
        CoordinateTransformer.mapPoint(this.currentPoint, this.scrollMatrix);
        // The distance between the mapped focus point now and the one recorded in onScaleBegin is
        // scrolled away, so the point under the fingers stays in place.
        float distanceX = this.currentPoint.x - this.downPoint.x;
        float distanceY = this.currentPoint.y - this.downPoint.y;
        float dx = CoordinateTransformer.mapDistance(distanceX, this.scrollMatrix);
        float dy = -CoordinateTransformer.mapDistance(distanceY, this.scrollMatrix);
        this.scroller.forceFinished(true);
        this.scroller.startScroll(this.scrollX, this.scrollY, (int)dx, (int)dy, 0);
        int childCount = this.documentView.getChildCount();
        // Every child page is measured again and laid out again at the new zoom before the next
        // frame.
        for (int i = 0; i < childCount; ++i) {
            PageLayout pageLayout = this.documentView.getChildAt(i);
            this.measurePage(pageLayout, 1073741824, 1073741824);
            this.layoutPage(pageLayout);
            CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(this.documentView);
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(float scaleFactor, float focusX, float focusY) {
        this.settling = true;
        this.rawScrollMode = true;
        this.pendingScrollX = focusX;
        this.pendingScrollY = focusY;
        // The page is stored, so onScale keeps mapping through the same page matrix for the whole
        // gesture.
        this.lastPageCache = this.currentPage;
        this.downPoint.set(focusX, focusY);
        this.documentView.getPageMatrix(this.lastPageCache, this.scrollMatrix);
        CoordinateTransformer.mapPoint(this.downPoint, this.scrollMatrix);
        return true;
    }

    @Override
    public final void centerHorizontally(boolean animated) {
        float contentWidth = this.fitScrollX;
        int viewWidth = this.viewWidth;
        // Only content that fits the view is centered, and nothing happens when it is already at
        // the target.
        if (contentWidth > (float)viewWidth) return;
        int targetX = (viewWidth - (int)contentWidth) / 2;
        int currentX = this.scrollX;
        if (targetX == currentX) return;
        this.scroller.forceFinished(true);
        this.scroller.startScroll(this.scrollX, this.scrollY, targetX - currentX, 0, animated ? 400 : 0);
        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(this.documentView);
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        // Flings are ignored while settling, which onScaleBegin turns on.
        if (this.settling) {
            return false;
        }
        this.scroller.forceFinished(true);
        if (this.viewWidth > this.fitScrollX) {
            // When the content fits the width, a diagonal fling loses its horizontal part and only
            // scrolls vertically.
            int horizontalVelocity = velocityX != 0 && velocityY != 0 ? 0 : velocityX;
            this.scroller.fling(this.scrollX, this.scrollY, -horizontalVelocity, -velocityY);
        } else {
            this.scroller.fling(this.scrollX, this.scrollY, -velocityX, -velocityY);
        }
        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(this.documentView);
        return true;
    }

    @Override
    public final boolean selectTextAt(int x, int y) {
        if (super.selectTextAt(x, y)) {
            return true;
        }
        float zoom = this.zoomLevel;
        // A tap while zoomed animates back to defaultZoom; at defaultZoom it zooms in 2.5 times.
        if (zoom != this.defaultZoom) {
            int viewWidth = this.viewWidth;
            float contentWidth = this.fitScrollX;
            int visibleWidth = (int)(contentWidth / zoom);
            int visibleLeft = (viewWidth - visibleWidth) / 2;
            int pivotX = com.pspdfkit.framework.views.utils.ZoomAnimator.computePivot(visibleLeft, visibleLeft + visibleWidth, this.scrollX, (int)contentWidth + this.scrollX);
            this.tileRenderer.startZoomAt(pivotX, y, this.zoomLevel, this.defaultZoom, 400L);
        } else {
            float targetZoom = zoom * 2.5f;
            // The pivot is kept in [minX, viewWidth − minX]. For example, zoom 1 and scrollX 100
            // give minX 166, so with a view width of 1080 a tap at x 50 pivots at 166. An empty
            // range uses the view center.
            int minX = (int)(targetZoom / (targetZoom - 1.0f) * (float)this.scrollX);
            int viewWidth = this.viewWidth;
            int maxX = viewWidth - minX;
            int pivotX = minX >= maxX ? viewWidth / 2 : CommonUtils.clampInt(x, minX, maxX);
            this.tileRenderer.startZoomAt(pivotX, y, this.zoomLevel, targetZoom, 400L);
        }
        return true;
    }

    @Override
    public final void scrollToPage(int page, boolean animated) {
        int pageY = this.getPageY(page);
        int pageHeight = this.getScaledHeight(page);
        int viewHeight = this.documentView.getHeight();
        this.scroller.forceFinished(true);
        // Scrolls so the page's center lines up with the view's center. For example, pageY 500,
        // height 400 and view 1000 give a delta of −200. Duration 0 applies when not animated.
        this.scroller.startScroll(this.scrollX, this.scrollY, 0, -(pageY + (pageHeight - viewHeight) / 2), animated ? 400 : 0);
        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(this.documentView);
    }

    @Override
    public final boolean smoothScrollBy(int dx, int dy) {
        this.scroller.forceFinished(true);
        int scrollDx = dx;
        if (dx != 0) {
            scrollDx = dx;
            if (dy != 0) {
                // A diagonal move whose content fits the width drops the horizontal part, matching
                // fling.
                scrollDx = this.viewWidth >= this.fitScrollX ? 0 : dx;
            }
        }
        this.scroller.startScroll(this.scrollX, this.scrollY, -scrollDx, -dy, 0);
        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(this.documentView);
        return true;
    }
}
