/*
 * Reports an item count equal to the length of FixedItems.ITEMS.
 */
package o;

public abstract class FixedItemCountSource extends ItemsSource {
    @Override
    public final int getItemCount() {
        return FixedItems.ITEMS.length;
    }
}
