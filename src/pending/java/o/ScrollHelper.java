/*
 * Forwards only the horizontal scroll to the grid layout manager; the vertical offset and rotation
 * are ignored.
 */
package o;

public class ScrollHelper {
    public void scrollBy(float xScroll, float yScroll, float rotation, GridLayoutManager gridLayoutManager) {
        gridLayoutManager.scrollBy(xScroll, 0.0F);
    }
}
