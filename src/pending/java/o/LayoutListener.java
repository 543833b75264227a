package o;

/**
 * Listener interested in layout changes.
 */
public interface LayoutListener {

    /**
     * This will be called when the layout changes.
     *
     * @param event the layout change event
     */
    void onLayoutChanged(LayoutEvent event);

}
