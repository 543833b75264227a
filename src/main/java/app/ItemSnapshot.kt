/*
 * Presents items as a read-only List of nullable values padded with null placeholders before and
 * after, so size counts both paddings.
 */
package app

class ItemSnapshot<T : Any>(
    private val placeholdersBefore: Int,
    private val placeholdersAfter: Int,
    @JvmField val items: List<T>
) : AbstractList<T?>() {

    override val size: Int
        get() = placeholdersBefore + items.size + placeholdersAfter

    /**
     * Example: with 2 before and 3 items, index 3 reads items[1], indices 0–1 and 5 onward give
     * null, and anything outside size throws.
     */
    override fun get(index: Int): T? {
        return if (index < placeholdersBefore || index >= placeholdersBefore + items.size) {
            if (index < 0 ||
                index >= placeholdersBefore + items.size + placeholdersAfter
            ) {
                throw IndexOutOfBoundsException(
                    "Illegal attempt to access index $index in ItemSnapshotList of size $size"
                )
            }
            null
        } else {
            items[index - placeholdersBefore]
        }
    }
}
