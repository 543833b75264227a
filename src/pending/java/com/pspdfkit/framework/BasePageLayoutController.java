/*
 * Abstract base for controllers that lay out a document view's pages: subclasses supply page
 * geometry, scrolling and zoom, and the base keeps the view size, the page matrix, saving and
 * restoring view state, and a debounced layout update. setViewSize records how far the view moved,
 * re-applies the display rectangle at once and schedules onLayoutChanged through a 50 ms debouncer
 * on the Android main thread. restoreViewState selects the page right away but queues the scroll
 * as a pending action that runs only when runPendingActions is called. Until that action finishes,
 * getViewState returns the saved state and isIdle reports false.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import repackaged.Debouncer;
import repackaged.Disposable;
import repackaged.PdfDocument;
import repackaged.UpdateCallback;

public abstract class BasePageLayoutController {

  private final Debouncer debouncer = Debouncer.create(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
  /**
   * Held in a field so each scheduleUpdate hands the debouncer the same callback, and that
   * callback ends in the subclass's onLayoutChanged.
   */
  private final UpdateCallback updateCallback = this::onLayoutChanged;

  protected final PdfDocument document;
  protected final DocumentView documentView;
  protected final PageCountProvider renderer;
  protected final float pageGapX;
  protected final float pageGapY;
  protected final float maxZoom;
  protected final int pagesPerRow;

  protected int viewWidth, viewHeight;

  /**
   * Last seen left/top of the document view and how far it moved between the last two setViewSize
   * calls. Because the starting values are 0, the first call sees the view's whole left/top
   * position as movement.
   */
  protected int lastLeft = 0, lastTop = 0, deltaLeft = 0, deltaTop = 0;

  protected boolean dirty = false;

  private Disposable updateSubscription = null;

  protected ViewState viewState;

  /**
   * Work deferred until runPendingActions runs. While it is not empty, isIdle returns false.
   */
  private List<Runnable> pendingActions = new ArrayList<>();

  public BasePageLayoutController(final DocumentView documentView, final int viewWidth, final int viewHeight, final float pageGapX,
                                  final float pageGapY, final float maxZoom, final int pagesPerRow,
                                  final PageCountProvider renderer) {
    // Java assertions run only when they are enabled, so in a normal build a view without a
    // document is not stopped here.
    assert documentView.getDocument() != null;

    this.documentView = documentView;
    this.document = documentView.getDocument();
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    this.pageGapX = pageGapX;
    this.pageGapY = pageGapY;
    this.maxZoom = maxZoom;
    this.pagesPerRow = pagesPerRow;
    this.renderer = renderer;
  }

  /**
   * Get current first page.
   */
  public abstract int getFirstVisiblePage();

  /**
   * Get current last page.
   */
  public abstract int getLastVisiblePage();

  /**
   * Returns the first page of the document.
   */
  public abstract int getFirstPage();

  /**
   * Returns the last page of the document.
   */
  public abstract int getLastPage();

  /**
   * Currently selected page.
   */
  public abstract int getCurrentPage();

  /**
   * Call to center a page in the view.
   */
  public abstract void setCurrentPage(int currentPage);

  /**
   * Returns the x scroll position of the specified page.
   */
  protected abstract int getPageScrollX(int pageIndex);

  /**
   * Returns the total content width of the pages.
   */
  public abstract int getContentWidth();

  /**
   * Returns the total content height of the pages.
   */
  public abstract int getContentHeight();

  protected abstract int getScrollOffset(final int pageIndex, final int scrollPosition);

  public abstract int getPageAtPosition(int x, int y);

  /**
   * A passed matrix is reset and reused, and null allocates a new one. The scale is the page's
   * laid-out height divided by its document height, with y flipped. For example, laid-out height
   * 800 and document height 400 give scale 2, so page y 0 maps to 800 and y 400 maps to 0.
   */
  public Matrix computePageMatrix(int pageIndex, Matrix pageMatrix) {
    if (pageMatrix != null) {
      pageMatrix.reset();
    } else {
      pageMatrix = new Matrix();
    }
    float scaledHeight = getPageSize(pageIndex).height;
    // The document page height is the divisor, so a page height of 0 gives an infinite or NaN
    // scale.
    float scale = scaledHeight / document.getPageSize(pageIndex).height;
    pageMatrix.setScale(scale, -scale);
    // setScale maps page y into the range [-scaledHeight, 0]. This translate moves it back up to
    // [0, scaledHeight], which gives the flipped mapping described above.
    pageMatrix.postTranslate(0, scaledHeight);
    return pageMatrix;
  }

  /**
   * Jumps to a given page.
   */
  public abstract void setPageSelected(int pageIndex, boolean animated);

  /**
   * Scrolls to a given page.
   */
  public abstract void scrollToPageAt(int pageIndex, int x, int y);

  public void animateZoomToPage(int pageIndex, int x, int y, float zoomLevel,
                                long duration) {
    // The fixed 500 is passed as the argument declared startTime of animateScroll.
    animateScroll(pageIndex, x, y, zoomLevel, duration, 500);
  }

  public abstract void setScrollingEnabled(boolean enabled);

  public abstract boolean isScrolling();

  protected abstract int getPageSpacing(int pageIndex);

  public abstract void setZoomEnabled(boolean enabled);

  public abstract void setZoom(float zoomLevel);

  public abstract boolean isZoomWithinLimits(float zoomLevel, float min, float max);

  public abstract float getPageZoom(int pageIndex);

  public abstract boolean isZooming();

  public abstract boolean isPageInView(int pageIndex, int margin);

  public abstract boolean isPageRendered(int pageIndex, int tileSize);

  public abstract boolean isPageTileReady(int pageIndex, int tileSize);

  public abstract boolean isAnimating();

  protected abstract void scrollRectIntoPlace(RectF rect, final int page, long duration);

  public abstract void scrollRectIntoView(RectF rect, final int page, long duration);

  public abstract void scrollRectIntoViewAnimated(RectF rect, final int page, long duration, boolean animated);

  public abstract void scrollToPage(int pageIndex, int x, int y, float scale, long duration);

  protected abstract void animateScroll(int pageIndex, int x, int y, float scale, long duration, long startTime);

  public abstract void onLayoutChanged();

  public abstract int getPageLeft(int pageIndex);

  public abstract int getPageTop(int pageIndex);

  public abstract int getPageOffsetX(int pageIndex);

  public float getPageGapX() {
    return pageGapX;
  }

  public float getPageGapY() {
    return pageGapY;
  }

  public abstract int getPageOffset(int pageIndex);

  public abstract void layoutPage(PageLayout page, int index, int position);

  public abstract void onPageLayoutChanged(PageLayout pageLayout);

  public abstract Size getPageSize(int pageIndex);

  /**
   * Returns snap position given current zoom level, scroll diff and new scroll position.
   */
  public static int getSnapValue(float zoomLevel, int scrollDiff, int scrollPos) {
    // Math.signum returns 0 for a zero value. A scrollDiff of 0 against a non-zero position
    // therefore counts as a change of direction and snaps to 0.
    final boolean directionChanged = Math.signum(scrollDiff) != Math.signum(scrollPos);
    // The threshold grows with zoom. At zoom 2 a move must be at least 64 to keep its position.
    // For example, zoom 1, scrollDiff 20 and scrollPos 100 give 0, and scrollDiff 50 gives 100.
    final boolean snapInReverse = Math.abs(scrollDiff) < 32 * zoomLevel;

    if (directionChanged || snapInReverse)
      return 0;
    return scrollPos;
  }

  public abstract RectF mapToPage(RectF rectF);

  protected abstract void applyRect(RectF rect, long duration);

  public DocumentView getDocumentView() {
    return documentView;
  }

  public void setViewSize(int width, int height) {
    // Movement is measured from the view's own left/top since the last call. For example, a view
    // that moved from left 0 to left 10 shifts a display rect with left 100 to left 110.
    this.deltaLeft = this.documentView.getLeft() - lastLeft;
    this.deltaTop = this.documentView.getTop() - lastTop;

    lastLeft = this.documentView.getLeft();
    lastTop = this.documentView.getTop();

    viewWidth = width;
    viewHeight = height;

    RectF rect = getDisplayRect();
    rect.left += deltaLeft;
    rect.top += deltaTop;
    // Right and bottom are rebuilt from the new size and not shifted, so the rect takes the new
    // width and height while keeping its moved origin.
    rect.right = rect.left + viewWidth;
    rect.bottom = rect.top + viewHeight;
    // Duration 0 applies the rect at once. The layout refresh itself is left to the debounced
    // update scheduled below.
    applyRect(rect, 0);

    dirty = false;
    scheduleUpdate();
  }

  public int getViewHeight() {
    return viewHeight;
  }

  public int getViewWidth() {
    return viewWidth;
  }

  public abstract boolean isScrollWithinLimits(float x, float y, float zoomLevel);

  public float getMaxZoom() {
    return maxZoom;
  }

  public RectF getDisplayRect() {
    return getVisibleRect();
  }

  protected RectF getVisibleRectForPage(int pageIndex) {
    RectF rect = new RectF();
    // The rect is relative to the page: with scrollX 500 and a page x offset of 300, left is 200
    // and right is 200 plus the view width.
    rect.left = documentView.getScrollX() - getPageOffsetX(pageIndex);
    rect.top = documentView.getScrollY() - getPageTop(pageIndex);
    rect.right = rect.left + viewWidth;
    rect.bottom = rect.top + viewHeight;
    return rect;
  }

  /**
   * Retrieve the visible rectangle in view coordinates.
   */
  public RectF getVisibleRect() {
    return getVisibleRectForPage(getCurrentPage());
  }

  /**
   * Restores the given view state in the current view.
   */
  public void restoreViewState(final ViewState viewState) {
    // Stored first so that hasViewState and getViewState report this state while the restore is
    // still pending.
    this.viewState = viewState;
    // First, jump to the correct page for the view state to work as expected.
    setPageSelected(viewState.pageIndex, false);

    // The scroll is deferred because it needs the layout of the newly selected page, which is
    // ready only once runPendingActions is called.
    addPendingAction(() -> {
      // Now figure out the new Matrix where our visible page (for the viewState) is located.
      final Matrix matrix = computePageMatrix(viewState.pageIndex, null);
      // And finally, start from the center and compute which portion of the rectangle is visible in our current view.
      final PointF pageCenter = UiUtils.getCenter(viewState.visibleRect);
      CoordinateTransformer.transformPoint(pageCenter, matrix);

      // The visible size is divided by the saved zoom and truncated to int. For example, a view
      // width of 1000 at zoom 2 gives w 500, so the rect spans 250 on each side of the center.
      int w = (int) (viewWidth / viewState.zoom);
      int h = (int) (viewHeight / viewState.zoom);
      final RectF visibleScreenRect = new RectF(pageCenter.x - w / 2f, pageCenter.y - h / 2f, pageCenter.x + w / 2f, pageCenter.y + h / 2f);
      scrollRectIntoPlace(mapToPage(visibleScreenRect), viewState.pageIndex, 0);

      // Finished restoring the view, remove the existing viewState.
      if (this.viewState == viewState) {
        this.viewState = null;
        documentView.onViewStateRestored();
      }
    });
  }

  public boolean isIdle() {
    // True only when nothing is moving, no debounced update is still live, no pending action is
    // queued and no view state is waiting to be restored.
    return !isScrolling() && !isAnimating() && !(updateSubscription != null && !updateSubscription.isDisposed()) && pendingActions.isEmpty() && viewState == null;
  }

  public boolean hasViewState() {
    return viewState != null;
  }

  /**
   * Retrieves the current view state.
   */
  public ViewState getViewState() {
    // While a restore is pending, the saved state is returned as it is, so saving again during a
    // restore keeps the target instead of a half-applied position.
    ViewState vs = viewState;
    if (vs == null) {
      final RectF rect = getVisibleRect();
      final Matrix matrix = computePageMatrix(getCurrentPage(), null);
      // The rect from getVisibleRect is freshly allocated, so transforming it in place does not
      // touch the controller's state.
      CoordinateTransformer.transformRect(rect, matrix);
      vs = new ViewState(rect, getCurrentPage(), getPageZoom(getCurrentPage()));
    }
    return vs;
  }

  public boolean isDirty() {
    return dirty;
  }

  protected void scheduleUpdate() {
    // The previous subscription is dropped before scheduling, so that at most one update
    // subscription is tracked for isIdle.
    CommonUtils.dispose(updateSubscription);
    updateSubscription = debouncer.schedule(updateCallback);
  }

  public void runPendingActions() {
    // Actions run in the order they were added, then all are dropped. Because the list is iterated
    // directly, an action must not call addPendingAction while it runs.
    for (Runnable r : pendingActions) {
      r.run();
    }
    pendingActions.clear();
  }

  protected void addPendingAction(Runnable runnable) {
    this.pendingActions.add(runnable);
  }

  /**
   * Parcelable snapshot of a position: the visible rect transformed by the page matrix, the page
   * index and the zoom.
   */
  public static class ViewState implements Parcelable {

    public final RectF visibleRect;
    public final float zoom;
    public final int pageIndex;

    public ViewState(RectF visibleRect, int pageIndex, float zoom) {
      this.visibleRect = visibleRect;
      this.zoom = zoom;
      this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
      return new StringBuilder("ViewState{").append("visibleRectCenter=").append(new PointF(visibleRect.centerX(), visibleRect.centerY()))
              .append(", currentZoom=").append(zoom).append(", currentPageIndex=").append(pageIndex).append('}').toString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
      // The field order here must match the parcel constructor, which reads rect, page index, then
      // zoom.
      parcel.writeParcelable(visibleRect, i);
      parcel.writeInt(pageIndex);
      parcel.writeFloat(zoom);
    }

    public ViewState(final Parcel parcel) {
      visibleRect = parcel.readParcelable(RectF.class.getClassLoader());
      pageIndex = parcel.readInt();
      zoom = parcel.readFloat();
    }

    public static final Creator<ViewState> CREATOR = new Creator<ViewState>() {
      @Override
      public ViewState createFromParcel(final Parcel parcel) {
        return new ViewState(parcel);
      }

      @Override
      public ViewState[] newArray(final int size) {
        return new ViewState[size];
      }
    };
  }
}
