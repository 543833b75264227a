/*
 * Lays out a document as one vertical continuous strip and drives its scrolling. The constructor
 * precomputes a vertical offset for each page, with consecutive pages sharing offsets in pairs,
 * and both the hit test and the page-flip fling read those offsets. Scrolling is split between two
 * scrollers: zoomScroller pans inside the current zoomed page, and scroller moves the document
 * view between offsets. prepareScroll records whether the current page is at its top or bottom
 * edge, and fling and smoothScrollBy use those flags to pick the scroller.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;

import o.CompositionLocalsKt$LocalViewConfiguration$1;

public class ContinuousDocumentLayout extends ScrollStrategyBase {

    private int[] pageOffsets;
    /**
     * Set in prepareScroll. atStart holds when the zoomed page top is at or below the view top,
     * and atEnd holds when the page's scaled bottom fits inside the view. A scroll that pushes
     * past either edge goes to scroller instead of zoomScroller.
     */
    private boolean atStart = false;
    private boolean atEnd = false;

    public ContinuousDocumentLayout(
            final DocumentView documentView,
            final int width,
            final int height,
            final float zoom,
            final float minZoom,
            final float maxZoom,
            final int spacing,
            final boolean isRtlLanguage,
            final boolean useSecondPageAsCover,
            final boolean shouldHideNonCoverLastPage,
            final PageCountProvider pagePerSpreadProvider) {
        super(documentView, width, height, zoom, minZoom, maxZoom, spacing,
                isRtlLanguage, useSecondPageAsCover, shouldHideNonCoverLastPage, pagePerSpreadProvider);

        // Precalculate offsets as they are used quite frequently.
        final int pageCount = document.getPageCount();
        pageOffsets = new int[pageCount];

        if (pageCount > 0) {
            pageOffsets[0] = 0;
            int firstPage = 1;
            if (pageCount > 1) {
                // With the second page as cover, pages 0 and 1 both start at offset 0, and the
                // loop starts at index 2.
                if (useSecondPageAsCover) {
                    pageOffsets[firstPage] = 0;
                    firstPage++;
                }

                // Every page is placed one height plus spacing below the page two positions before it.
                for (int i = firstPage; i < pageCount; i++) {
                    // Example with height 1000, spacing 20 and no cover: the offsets are 0, 1020,
                    // 1020, 2040, 2040. Page 0 stands alone, then pages 1 and 2 share a row, then
                    // 3 and 4. With the cover the offsets are 0, 0, 1020, 1020, 2040.
                    pageOffsets[i] = pageOffsets[Math.max(i - 2, 0)] + height + spacing;
                }
            }

            // Skipped for an empty document, whose offset array has no entries.
            scrollToInitialPage(currentPage);
        }
    }

    @Override
    public boolean fling(final int velocityX, final int velocityY) {
        if (scrollingLocked) {
            return false;
        }

        final boolean scrollerAtEdge = atStart && velocityY < 0 || atEnd && velocityY > 0;
        // Goes to the zoom scroller in three cases: when zoom scrolling is on and the fling does
        // not push past a page edge, when the document cannot scroll, or when the vertical
        // velocity is under 2000. Any other fling flips pages.
        if ((!scrollerAtEdge && zoomScrollingEnabled || !canScroll(false) || Math.abs(velocityY) < 2000)) {
            zoomScroller.forceFinished(true);

            final int pageX = (int) (getPageWidth(currentPage) * zoomScale);
            final int widthDiff = pageX - (isFullWidthPage(currentPage) ? 0 : pagePadding);
            final int heightDiff = (int) (getPageHeight(currentPage) * zoomScale);

            // An axis whose scaled page is smaller than the view gets no velocity. The velocities
            // are negated because zoom offsets move opposite to the scroll.
            final int verticalVelocity = heightDiff < viewHeight ? 0 : velocityY;
            final int horizontalVelocity = widthDiff < viewWidth ? 0 : velocityX;

            zoomScroller.fling(zoomOffsetX, zoomOffsetY, -horizontalVelocity, -verticalVelocity);
        } else {
            final int pageCount = document.getPageCount();

            final int pageAtCenter = getOffsetForPoint(viewportX, viewportY);
            final int pageOffset = getPageOffset(pageAtCenter);

            final int currentY = scroller.getCurrY();

            // Move two pages in the direction of the fling.
            final int step = ((int) Math.signum(FlingUtils.getFlingDirection(
                    getContext().getResources().getDisplayMetrics().density, currentY - pageOffset, velocityY))) << 1;

            // The step is plus or minus two, or zero when the fling direction is zero. From page
            // 3, a fling in the positive direction targets page 5, clamped to the last page.
            final int newOffsetY = getPageOffset(CommonUtils.clampInt(pageAtCenter + step, 0, pageCount - 1));

            final int scrollY = documentView.getScrollY();

            // Scrolls vertically only, over 400 ms, from the current scroll position to the target
            // page's offset.
            scroller.startScroll(documentView.getScrollX(), documentView.getScrollY(), 0, newOffsetY - scrollY, 400);
        }

        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(documentView);

        return true;
    }

    @Override
    public boolean smoothScrollBy(final int dx, final int dy) {
        final boolean scrollerAtEdge = atStart && dy < 0 || atEnd && dy > 0;
        // Makes the same choice as fling but with no speed threshold. A duration of 0 makes either
        // scroller move at once.
        if (!scrollerAtEdge && zoomScrollingEnabled || !canScroll(false)) {
            final int pageX = (int) (getPageWidth(currentPage) * zoomScale);
            final int widthDiff = pageX - (isFullWidthPage(currentPage) ? 0 : pagePadding);
            final int heightDiff = (int) (getPageHeight(currentPage) * zoomScale);

            final int verticalDistance = heightDiff < viewHeight ? 0 : dy;
            final int horizontalDistance = widthDiff < viewWidth ? 0 : dx;

            zoomScroller.startScroll(zoomOffsetX, zoomOffsetY, -horizontalDistance, -verticalDistance, 0);
        } else {
            scroller.startScroll(documentView.getScrollX(), documentView.getScrollY(), dx, dy, 0);
        }

        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(documentView);

        return true;
    }

    @Override
    public int getCurrentOffset() {
        return zoomScale == baseZoomScale ? 0 : -zoomOffsetX;
    }

    @Override
    public int getPageOffset(final int pageIndex) {
        return pageOffsets[pageIndex];
    }

    @Override
    public int getCurrentScrollPosition() {
        int scrollPosition = viewWidth;
        if (zoomScale != baseZoomScale) {
            scrollPosition += getScaledContentWidth() - getContentWidth();
        }

        return scrollPosition;
    }

    @Override
    public int getScrollPosition() {
        return Math.max(documentView.getScrollY(), 0);
    }

    @Override
    public int getLastPageOffset() {
        return getPageOffset(document.getPageCount() - 1);
    }

    @Override
    public int getStartOffset(final int pageIndex) {
        return 0;
    }

    @Override
    public int getPaddingEnd() {
        return 0;
    }

    @Override
    public int getMaxOffset() {
        // The last page's offset plus one view height.
        return viewHeight + getLastPageOffset();
    }

    @Override
    public boolean prepareScroll() {
        super.prepareScroll();

        zoomScroller.forceFinished(true);

        atStart = zoomOffsetY >= 0;
        atEnd = (int) (getPageHeight(currentPage) * zoomScale) + zoomOffsetY <= viewHeight;

        return true;
    }

    @Override
    public int getPageScrollOffset(final int pageIndex) {
        final int pageHeight = getPageHeight(pageIndex);
        final int displayedPage = getDisplayedPage(currentPage);
        // Pages before the displayed one that are taller than the view are aligned to their bottom.
        if (pageIndex < displayedPage && displayedPage != -1 && pageHeight > viewHeight) {
            // Example: a 1200 tall page before the displayed page, in an 800 tall view, is shifted
            // up by 400.
            return super.getPageScrollOffset(pageIndex) - (pageHeight - viewHeight);
        }
        return super.getPageScrollOffset(pageIndex);
    }

    @Override
    public int getOffsetForPoint(final int x, final int y) {
        return getDisplayedPage(pageMapper.mapToPage(getPageIndexAt(x, y)));
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getPageIndexAt(final int x, final int y) {
        final int viewCenter = viewHeight / 2 + y;

        // Fall back to the position of the current page.
        int foundIndex = pageMapper.mapToLayout(currentPage);

        final int pageOffsetCount = pageOffsets.length;
        for (int i = 0; i < pageOffsetCount; i++) {
            // The last index always matches, so the fallback above applies only when there are no
            // offsets. Example with offsets 0, 1020, 1020, 2040 and a view center of 1100: index 1
            // has an empty range, so index 2 matches.
            if (i == pageOffsetCount - 1) {
                foundIndex = i;
            } else if (pageOffsets[i] <= viewCenter && viewCenter < pageOffsets[i + 1]) {
                foundIndex = i;
                break;
            }
        }

        return getLayoutPage(foundIndex);
    }

    @Override
    public Size getPageSize(final int pageIndex) {
        return pageSizes.get(pageIndex);
    }

    @Override
    public void scrollToPage(final int pageIndex, final int findHint, final int highlightWidgetHint,
            final float scrollToPointAtZoom, final long durationHint) {
        // The zoom argument is relative: with a zoomScale of 2 and a factor of 1.5, the target
        // zoom is 3.
        scrollToPageAtZoom(pageIndex, findHint, highlightWidgetHint, zoomScale * scrollToPointAtZoom, durationHint);
    }
}
