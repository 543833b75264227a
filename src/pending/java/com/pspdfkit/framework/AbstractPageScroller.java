package com.pspdfkit.framework;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.utils.PageScroller;
import com.pspdfkit.framework.views.utils.ZoomAnimator;
import com.pspdfkit.utils.Size;

import common.ViewInvalidation;

/**
 * Common functionality shared by page based document layouts.<br/>
 *
 * Common functionality includes:
 * <ul>
 *     <li>Measuring and laying out pages at the current zoom.</li>
 *     <li>Selecting text blocks on a page and zooming into them.</li>
 *     <li>Zooming to rects and regions of pages.</li>
 *     <li>Simple scroller (touch to pan).</li>
 * </ul>
 */
public abstract class AbstractPageScroller extends ScrollLayoutBase {
    /** Current document scroll position. */
    protected int scrollX;
    /**
     * scrollX and scrollY hold the negated scroll offset; getScrollXOffset and getScrollYOffset
     * flip the sign back.
     */
    protected int scrollY;
    protected float zoomLevel = 1.0f;

    protected int currentPage = 0;
    protected int lastPageCache = 0;

    protected float fitScrollX, fitScrollY;
    protected float initialFitX, initialFitY;

    protected float pendingScrollX, pendingScrollY;

    /** Set after zooming out below the base zoom; scroll positions may then go unclamped. */
    protected boolean rawScrollMode = false;
    protected boolean settling;

    protected ZoomAnimator tileRenderer;
    protected PageScroller scroller;

    public AbstractPageScroller(DocumentView documentView, int viewWidth, int viewHeight,
                                float baseZoom, float minZoom, float maxZoom, int pageIndex,
                                boolean pageSizePromiseEnabled, PageCountProvider pageCountProvider) {
        super(documentView, viewWidth, viewHeight, baseZoom, minZoom, maxZoom, pageIndex, pageSizePromiseEnabled, pageCountProvider);

        this.tileRenderer = new ZoomAnimator(documentView, this);
        this.scroller = new PageScroller(documentView.getContext());

        this.zoomLevel = baseZoom;
        if (currentPage == -1)
            currentPage = 0;
    }

    /**
     * Truncates toward zero, e.g. a page 611 high at zoom 1.5 gives 916.5, laid out as 916.
     */
    @Override
    public int getScaledHeight(int page) { return (int) (pageSizes.get(page).height*zoomLevel); }

    @Override
    public void smoothScrollTo(int x, int y, int pageIndex, float zoomLevel, long msDelay) {
        scrollToPointDelayed(x, y, pageIndex, zoomLevel, msDelay, 0);
    }

    @Override
    public int getCurrentPage() { return currentPage; }

    @Override
    public Size getPageSize(int page) {
        return pageSizes.get(page);
    }

    @Override
    public int getScrollXOffset() { return -scrollX; }

    /**
     * Lowest scroll position: with a view 1080 wide and content 3000 wide it is -1920.
     */
    @Override
    public int getMinScrollX() { return viewWidth - getContentWidth(); }

    @Override
    public float getPageZoom(int page) {
        return zoomLevel;
    }

    @Override
    public void scrollToPage(int newPage) {
        int oldPage = currentPage;
        // Animates only for jumps of at most two pages, e.g. page 3 to 5 animates while 3 to 6
        // passes false.
        scrollToPageAnimated(newPage, Math.abs(newPage - oldPage) <= 2);
    }

    public int getScaledWidth(int page) { return (int) (pageSizes.get(page).width*zoomLevel); }

    @Override
    public int getScrollYOffset() { return -scrollY; }

    @Override
    public int getMinScrollY() { return viewHeight - getContentHeight(); }

    @Override
    public RectF getVisibleRect() {
        // Combines the view's own scroll with the layout scroll; the rect is always the size of
        // the view.
        RectF viewRect = new RectF();
        viewRect.left = documentView.getScrollX() - scrollX;
        viewRect.top  = documentView.getScrollY() - scrollY;
        viewRect.right = viewRect.left + this.viewWidth;
        viewRect.bottom = viewRect.top + this.viewHeight;

        return viewRect;
    }

    @Override
    public boolean isRawScrollMode() { return rawScrollMode; }

    @Override
    public boolean abortScroll() {
        // Stops the scroller where it is and always reports true.
        this.settling = false;
        this.animating = false;
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public void relayout() {
        invalidateLayout(true);
    }

    @Override
    public void measurePage(PageLayout page, int widthMeasureSpec, int heightMeasureSpec) {
        int pageIndex = page.getState().getPageIndex();
        int pageWidth = getScaledWidth(pageIndex);
        int pageHeight = getScaledHeight(pageIndex);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, widthMeasureSpec);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(pageHeight, heightMeasureSpec);
        page.measure(widthSpec, heightSpec);
    }

    @Override
    protected void scrollPageRectIntoView(RectF documentRect, int pageIndex, long msAnimTime) {
        // Rect may be flat.
        if (documentRect.width() == 0) return;

        int offX = getPageLeft(pageIndex);
        int offY = getPageTop(pageIndex);
        RectF visibleRect = new RectF(0, 0, viewWidth, viewHeight);
        documentRect.left += offX;
        documentRect.right += offX;
        documentRect.top += offY;
        documentRect.bottom += offY;

        tileRenderer.startZoomToRect(visibleRect, documentRect, zoomLevel, msAnimTime);
    }

    @Override
    public boolean selectTextAt(int x, int y) {
        // This "moves" our coordinate system so X=0 Y=0 is in the center of the view.
        int halfViewWidth  = this.viewWidth / 2;
        int halfViewHeight = this.viewHeight / 2;
        // getPageIndexAt takes coordinates relative to the view center, the same convention
        // computeScroll uses with (0, 0).
        int pageIndex = getPageIndexAt(x -halfViewWidth, y -halfViewHeight);
        PageLayout pageLayout = documentView.getPageLayout(pageIndex);
        if (pageLayout != null) {
            pageIndex = pageLayout.getState().getPageIndex();
            if (zoomLevel == baseZoom) {
                // View position to scrolled layout position.
                x += documentView.getScrollX();
                y += documentView.getScrollY();
                // Relative position on the page.
                x -= getPageLeft(pageIndex);
                y -= getPageTop(pageIndex);

                RectF textRect = pageLayout.getPageTextBlock(x, y);
                if (textRect != null) {
                    scrollToTextBlock(textRect, pageIndex, 400L);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void layoutPage(PageLayout layout) {
        int page = layout.getState().getPageIndex();
        int measuredX = getPageLeft(page);
        int measuredY = getPageTop(page);
        int measuredWidth = getScaledWidth(page);
        int measuredHeight = getScaledHeight(page);
        layout.layout(measuredX, measuredY, measuredX + measuredWidth, measuredY + measuredHeight);
    }

    @Override
    public void onScrollAnimationChanged(boolean animating) {
        // Only the true transition is handled: it leaves raw scroll mode and clears animating
        // before updating the scroll position.
        if (animating) {
            rawScrollMode = false;
            this.animating = false;
            updateScrollPosition();
        }
    }

    @Override
    public boolean computeScroll() {
        documentView.prepareScroll();

        // Position, current page and child layout are updated only while the scroller reports
        // progress; the result says whether it still does.
        boolean animationOngoing = scroller.computeScrollOffset();
        if (animationOngoing) {
            int measuredX = scroller.getCurrX();
            int measuredY = scroller.getCurrY();
            // In raw scroll mode the position isn't clamped while zoomed out or not animating.
            if (rawScrollMode && (zoomLevel < baseZoom || !animating)) {
                scrollX = measuredX;
                scrollY = measuredY;
            } else {
                scrollX = CommonUtils.clampInt(measuredX, getContentWidth(), getMaxScrollX());
                scrollY = CommonUtils.clampInt(measuredY, getContentHeight(), getMaxScrollY());
            }

            // Find out if a new page arrived into the center of the view.
            int detectedPage = getPageIndexAt(0, 0);
            // Page changes are not reported while zoomed out below the base zoom, so currentPage
            // keeps the page from before the zoom-out.
            if (detectedPage != currentPage && zoomLevel >= baseZoom) {
                documentView.onPageChanged(detectedPage);
                currentPage = detectedPage;
            }
            // Measure pages that requested a layout and lay out all pages.
            int pageCount = documentView.getChildCount();
            for (int i = 0; i < pageCount; i++) {
                PageLayout pageLayout = documentView.getChildAt(i);
                // Only pages that requested layout are measured again, but every page is laid out
                // again.
                if (pageLayout.isLayoutRequested()) {
                    measurePage(pageLayout,
                            View.MeasureSpec.EXACTLY,
                            View.MeasureSpec.EXACTLY);
                }
                layoutPage(pageLayout);
            }
        }
        return animationOngoing;
    }

    protected void scrollToTextBlock(RectF textRect, int page, long msAnimTime) {
        // Zoom at which the block spans the view width, e.g. zoom 1.0, a view 1080 wide and a
        // block 270 wide give 4.0.
        float innerZoom = zoomLevel * (float) this.viewWidth / textRect.width();
        // Page offsets relative to the current scroll position.
        int pageLeft = getPageLeft(page) - documentView.getScrollX();
        int pageTop = getPageTop(page) - documentView.getScrollY();
        int left = (int) textRect.left + pageLeft;
        int right = (int) textRect.right + pageLeft;
        int pivotX = ZoomAnimator.computePivot(left, right, 0, this.viewWidth);
        int top = (int) textRect.top + pageTop;
        int bottom = (int) textRect.bottom + pageTop;
        int pivotY = ZoomAnimator.computePivot(top, bottom, 0, this.viewHeight);
        tileRenderer.startZoom(pivotX, pivotY, zoomLevel, innerZoom, msAnimTime);
    }

    protected abstract int getContentHeight();

    protected abstract int getContentWidth();

    @Override
    public void onZoomChanged(float delta) {
        // Normalize the zoom if close enough.
        if (Math.abs(zoomLevel - baseZoom) < 0.1) {
            // With base zoom 1.0, any zoom from 0.91 to 1.09 snaps to 1.0 and the fit scroll
            // positions return to their initial values.
            zoomLevel = baseZoom;
            fitScrollX = initialFitX;
            fitScrollY = initialFitY;
        }

        // Relayout the children for the new zoom.
        int pageCount = documentView.getChildCount();
        for (int i = 0; i < pageCount; i++) {
            PageLayout pageLayout = documentView.getChildAt(i);
            measurePage(pageLayout, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
            layoutPage(pageLayout);
            ViewInvalidation.postInvalidateOnAnimation(pageLayout);
        }

        if (zoomLevel < baseZoom) {
            // Select the text at the pending position shortly after zooming out.
            documentView.postDelayed(() -> selectTextAt((int) pendingScrollX, (int) pendingScrollY), 50);
            // Raw scroll mode lets computeScroll skip clamping while zoomed out.
            rawScrollMode = true;
        }
        else if (!animating) {
            rawScrollMode = false;
        }
    }

    @Override
    public void scrollToPageWithZoom(int targetX, int targetY, int pageIndex, float targetZoom, long msAnimTime) {
        // targetZoom is relative to the current zoom, e.g. 2.0 at zoom 1.5 asks for 3.0.
        float relativeZoom = zoomLevel * targetZoom;
        scrollToPointDelayed(targetX, targetY, pageIndex, relativeZoom, msAnimTime, 0);
    }

    @Override
    protected void scrollToPointDelayed(final int targetX, final int targetY, final int pageIndex,
                                        final float zoomLevel, final long msAnimTime, final long delay) {
        // Runs later on the view's queue, so the page transform and the current zoom are read when
        // it runs. The zoomLevel parameter shadows the field, which is reached through
        // AbstractPageScroller.this.
        documentView.postDelayed(() -> {
            PointF transformed = new PointF(targetX, targetY);
            TransformUtils.transformPoint(transformed, getPageTransform(pageIndex, null));
            float zoom = zoomLevel / AbstractPageScroller.this.zoomLevel;
            // Calculate the dimension of our target area rect in document coordinates.
            int targetWidth = (int) (viewWidth / zoom);
            int targetHeight = (int) (viewHeight / zoom);
            scrollPageRectIntoView(new RectF(
                    transformed.x - targetWidth / 2,
                    transformed.y - targetHeight / 2,
                    transformed.x + targetWidth / 2,
                    transformed.y + targetHeight / 2),
                    pageIndex, msAnimTime);
        }, delay);
    }

    @Override
    public void scrollToRect(RectF rect, int pageIndex, long msAnimTime) {
        RectF target = new RectF();
        TransformUtils.transformRect(rect, target, getPageTransform(pageIndex, null));
        scrollPageRectIntoView(target, pageIndex, msAnimTime);
    }

    @Override
    public void smoothScrollBy(int dx, int dy, int timeMilis) {
        // Scroll so that the given point ends up in the center of the view.
        scroller.startScroll(scrollX, scrollY, -dx + viewWidth/2, -dy + viewHeight/2, timeMilis);
        ViewInvalidation.postInvalidateOnAnimation(documentView);
    }

    @Override
    protected void scrollRectIntoView(RectF documentRect, long msAnimTime) {
        // Rect may be flat.
        if (documentRect.width() == 0) return;
        // Shifts documentRect in place by the current layout scroll; a zero width rect is ignored.
        int scrollX = this.scrollX;
        int scrollY = this.scrollY;
        RectF visibleRect = new RectF(0, 0, viewWidth, viewHeight);
        documentRect.left += scrollX;
        documentRect.right += scrollX;
        documentRect.top += scrollY;
        documentRect.bottom += scrollY;

        tileRenderer.startZoomToRect(visibleRect, documentRect, zoomLevel, msAnimTime);
    }

    /* * * * * * * * * Scrolling * * * * * * * * * * */

    /**
     * Scrolls and zooms so that the given region of a page becomes visible.
     *
     * @param rect Region of the page to do calculations against in page coordinate system.
     * @param pageIndex Index of a page in this scroller layout.
     * @param msAnimTime Duration of the animation.
     * @param forceZoom Set true here to scroll even if the region is already fully visible.
     */
    @Override
    public void scrollToRegion(RectF rect, int pageIndex, long msAnimTime, boolean forceZoom) {
        // Translate to the scroller coordinate system.
        RectF rectCopy = new RectF(rect);
        TransformUtils.transformRectInPlace(rectCopy, getPageTransform(pageIndex, null));
        RectF page = getViewportRect();
        int newPosDeltaX = getPageLeft(pageIndex);
        int oldPosDeltaX = getPageLeft(currentPage);
        int newPosDeltaY = getPageTop(pageIndex);
        int oldPosDeltaY = getPageTop(currentPage);
        // Moves the rect by the offset between the target page and the current page so it can be
        // compared with the viewport.
        rectCopy.left += (newPosDeltaX - oldPosDeltaX);
        rectCopy.right += (newPosDeltaX - oldPosDeltaX);
        rectCopy.top += (newPosDeltaY - oldPosDeltaY);
        rectCopy.bottom += (newPosDeltaY - oldPosDeltaY);

        // Only scroll if the target region isn't fully contained in the current viewport.
        if (forceZoom || !page.contains(rectCopy)) {
            // Zoom that fits the whole rect, never above the current zoom, then clamped: a 1000 by
            // 800 viewport, a 250 by 400 rect and zoom 1 give min(4, 2) = 2, capped to 1, then
            // raised to at least the larger of the min and default zoom.
            float xRatio = page.width() / rectCopy.width();
            float yRatio = page.height() / rectCopy.height();
            float proportionalRatio = Math.min(xRatio * zoomLevel, yRatio * zoomLevel);
            proportionalRatio = Math.min(zoomLevel, proportionalRatio);
            float documentRatio = CommonUtils.clampFloat(proportionalRatio,
                    Math.max(getMinZoom(), getDefaultZoom()),
                    getMaxZoom());

            // Scroll the region in after a 100ms delay.
            scrollToPointDelayed((int) rect.centerX(), (int) rect.centerY(), pageIndex, documentRatio, msAnimTime, 100);
        }
    }
}
