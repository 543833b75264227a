package app;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Edge effect host interface.
 */
public interface EdgeEffectHost {

    /**
     * Sets edge drawable.
     *
     * @param drawable the drawable to be used for edge effects.
     */
    void setEdgeDrawable(Drawable drawable);

    /**
     * Returns edge drawable.
     *
     * @return currently set edge drawable.
     */
    Drawable getEdgeDrawable();

    /**
     * Returns whether there is any edge effect in progress.
     *
     * @return true is any edge effect is in progress.
     */
    boolean hasEdgeEffect();

    /**
     * Checks if host can scroll.
     *
     * @return true if host can scroll.
     */
    boolean isScrollable();

    /**
     * Sets the offset of the edge drawable.
     *
     * @param offsetX Horizontal offset.
     * @param offsetY Vertical offset.
     */
    void setEdgeOffset(int offsetX, int offsetY);

    /**
     * Enables setting host view padding.
     *
     * @param padLeft Padding on the left.
     * @param padTop Padding on the top.
     * @param padRight Padding on the right.
     * @param padBottom Padding on the bottom.
     */
    void setPadding(int padLeft, int padTop, int padRight, int padBottom);

    /**
     * Obtains a reference to the underlying host view instance.
     *
     * @return the host view.
     */
    View getView();
}
