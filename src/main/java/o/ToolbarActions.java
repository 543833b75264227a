/*
 * Groups a Listener with one click hook for each of the five toolbar buttons its methods name.
 */
package o;

public interface ToolbarActions {
    interface Listener {
        void onEditClicked();

        void onGridClicked();

        void onQnAClicked();

        void onSearchClicked();

        void onShareClicked();
    }
}
