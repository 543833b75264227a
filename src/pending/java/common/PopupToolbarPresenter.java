/*
 * Shows a PopupWindow holding the toolbar view over a PdfFragment at a point on a page. show
 * stores the page and point, converts the point with a matrix for that page, attaches a fresh
 * layout-change listener and shows the window there. positionPopup uses the toolbar's laid-out
 * bounds to move the window, and re-shows it when the size changed. Item clicks pass through
 * ToolbarListener and handleItemClicked to the optional listener.
 */
package common;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.sd;
import com.pspdfkit.framework.uf;
import com.pspdfkit.ui.PdfFragment;
import com.roche.mytrialconnect.R;

public class PopupToolbarPresenter {
  public final PdfFragment fragment;
  public final sd popupToolbar;
  /**
   * Reused on every call to show, where it is refilled for the requested page before the point is
   * converted.
   */
  private final Matrix matrix = new Matrix();

  private PopupWindow popupWindow;
  public OnItemClickedListener listener;
  public int pageIndex;
  public float pointX = 0f;
  public float pointY = 0f;
  private View.OnLayoutChangeListener layoutChangeListener;

  public interface OnItemClickedListener {
    boolean onItemClicked(ToolbarItem item);
  }

  public PopupToolbarPresenter(PdfFragment fragment) {
    this.fragment = fragment;

    popupToolbar = new sd(fragment.getContext());
    popupToolbar.setId(getPopupToolbarId());
    popupToolbar.setOnPopupToolbarViewItemClickedListener(new ToolbarListener());
    popupWindow = new PopupWindow(popupToolbar, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setAnimationStyle(R.style.PSPDFKit_Animation);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      popupWindow.setElevation(20f);
    }
  }

  /** Dismiss the popup toolbar. */
  public void dismiss() {
    popupWindow.dismiss();
  }

  public final void show(int pageIndex, float pointX, float pointY) {
    // A call made while the window is visible is ignored entirely, including its new page and
    // point, so dismiss must come first.
    if (popupWindow.isShowing()) {
      return;
    }
    this.pageIndex = pageIndex;
    this.pointX = pointX;
    this.pointY = pointY;

    // Update matrix for view coords calculation
    fragment.getViewCoordinator().a(pageIndex, matrix);

    // Calculate anchor coordinates on the fragment view.
    PointF anchor = new PointF(pointX, pointY);
    // This same object is passed to the layout listener, so the status-bar subtraction below also
    // shifts the point the listener holds.
    PointF anchorCoordinates = new PointF();
    pg.a(anchor, anchorCoordinates, matrix);
    View fragmentView = fragment.getView();
    if (fragmentView == null) {
      // No fragment view to position against.
      return;
    }

    // Constant margin.
    final int margin = (int) fragment.getContext().getResources().getDimension(2131165759);

    // Container boundaries to clamp contextual toolbar position to.
    final int containerWidth = fragmentView.getWidth();
    final int containerHeight = fragmentView.getHeight();

    // Set layout listener on the toolbar to (re-)adjust its position once it has been created.
    final boolean[] repositioned = new boolean[1];
    // Drops the listener from the previous show, so that only the latest anchor and container
    // sizes stay attached.
    if (layoutChangeListener != null) {
      popupToolbar.removeOnLayoutChangeListener(layoutChangeListener);
    }
    layoutChangeListener = new PopupLayoutListener(this, anchorCoordinates, margin, containerWidth, containerHeight, repositioned);
    popupToolbar.addOnLayoutChangeListener(layoutChangeListener);

    // Take status bar height into account.
    Object activity = fragment.getActivity();
    if (activity instanceof PdfActivity) {
      if (((PdfActivity) activity).getConfiguration()._access$001()) {
        Rect insetTuple = uf.a(fragment.getActivity());
        anchorCoordinates.y -= (float) insetTuple.top;
      }
    }
    popupWindow.setAnimationStyle(R.style.PSPDFKit_Animation);
    // With NO_GRAVITY, the anchor becomes the window's top-left offset within the fragment view,
    // not its centre.
    popupWindow.showAtLocation(fragment.getView(), Gravity.NO_GRAVITY, (int) anchorCoordinates.x,
        (int) anchorCoordinates.y);
  }

  public static void positionPopup(PopupToolbarPresenter presenter, PointF anchor, int margin,
      int containerWidth, int containerHeight, boolean[] repositioned, int left, int top, int right,
      int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    int width = right - left;
    int height = bottom - top;

    // Clamp position to container boundaries.
    final int popupX =
        c.a((int) anchor.x - width / 2, margin, containerWidth - margin - width);
    final int popupY = c.a((int) anchor.y - height / 2, margin,
        containerHeight - margin - height);

    // MATCH_PARENT is -1, which update treats as "keep the current size", so only the position
    // changes.
    presenter.popupWindow.update(popupX, popupY, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    // Restores the animation that an earlier pass may have set to 0.
    presenter.popupWindow.setAnimationStyle(R.style.PSPDFKit_Animation);

    // When the size changed, show the popup again at the new position.
    if (oldRight - oldLeft != width || oldBottom - oldTop != height) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // After the first re-show in this show cycle, further re-shows run without animation;
        // below Lollipop, only the update above moves the window.
        if (repositioned[0]) {
          presenter.popupWindow.setAnimationStyle(0);
        }
        presenter.popupWindow.dismiss();
        presenter.popupWindow.showAtLocation(presenter.fragment.getView(), Gravity.NO_GRAVITY, popupX,
            popupY);
        repositioned[0] = true;
      }
    }
  }

  public boolean handleItemClicked(ToolbarItem item) {
    OnItemClickedListener itemClickedListener = listener;
    // Returns false when no listener is set; ToolbarListener ignores the result.
    return itemClickedListener != null && itemClickedListener.onItemClicked(item);
  }

  public int getPopupToolbarId() {
    return R.id.pspdf__popup_toolbar;
  }

  final class ToolbarListener implements sd.a {
    private PopupToolbarPresenter presenter = PopupToolbarPresenter.this;

    @Override public final void onItemClicked(ToolbarItem item) {
      presenter.handleItemClicked(item);
    }

    @Override public final void onBackItemClicked() {
      presenter.popupToolbar.b();
    }

    @Override public final void onOverflowItemClicked() {
      presenter.popupToolbar.d();
    }
  }
}
