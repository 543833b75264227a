/*
 * Layout listener that calls LayoutAnchors.reset() on every layout pass and ignores the layout
 * space.
 */
package o;

public final class AnchorResetListener implements LayoutListener {
    @Override
    public final void onLayout(LayoutSpace layoutSpace) {
        LayoutAnchors.reset();
    }
}
