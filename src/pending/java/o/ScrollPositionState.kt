/*
 * Tracks a list index and scroll offset as plain fields mirrored into observable states, and keeps
 * the index attached to an item key when the list's contents shift. Callers set lastKnownKey;
 * updateScrollPosition(itemsProvider) then finds that key's new index and commits it through the
 * two-argument overload. That overload validates both values and writes only the ones that
 * changed.
 */
package o

class ScrollPositionState(
    initialIndex: Int = 0,
    initialScrollOffset: Int = 0

) {
    var index = initialIndex
    var scrollOffset = initialScrollOffset

    /**
     * Observable copies of index and scrollOffset. They change only through the two-argument
     * updateScrollPosition, and only when a value differs.
     */
    val indexState = MutableStateFactory.create(initialIndex)
    val scrollOffsetState = MutableStateFactory.create(initialScrollOffset)

    var isPending: Boolean = false

    /**
     * Moves the index to where [lastKnownKey] now sits, searching outwards from the
     * old index in both directions, then updates the position.
     */
    fun updateScrollPosition(
        itemsProvider: ItemsProvider
    ) {
        val key = lastKnownKey
        var newIndex = index
        if (key != null) {
            val count = itemsProvider.itemsCount
            // The search runs only when the old index is out of range or now holds a different
            // key.
            if (newIndex >= count || key != itemsProvider.getKey(newIndex)) {
                // The backward start is clamped to count - 1 so an index past the end still
                // searches. For example, index 7 with count 5 starts before at 4 and after at 8,
                // then checks 4, 3, 2, 1, 0 alone.
                var before = minOf(count - 1, newIndex - 1)
                var after = newIndex + 1
                // The search alternates one step backward and one step forward, so the nearest
                // match wins, with the earlier position checked first at each distance.
                while (before >= 0 || after < count) {
                    if (before >= 0) {
                        if (key == itemsProvider.getKey(before)) {
                            newIndex = before
                            break
                        }
                        before--
                    }
                    if (after < count) {
                        if (key == itemsProvider.getKey(after)) {
                            newIndex = after
                            break
                        }
                        after++
                    }
                }
            }
        }
        // A null or missing key keeps the old index, and the current offset is reused unchanged.
        updateScrollPosition(newIndex, scrollOffset)
    }

    /**
     * Sets the index and scroll offset, mirroring changed values into the observable states.
     */
    fun updateScrollPosition(
        newIndex: Int,
        newScrollOffset: Int
    ) {
        // Negative values throw IllegalArgumentException before any field or state changes.
        require(newIndex >= 0) { "Index should be non-negative ($newIndex)" }
        require(newScrollOffset >= 0) { "scrollOffset should be non-negative ($newScrollOffset)" }
        if (newIndex != index) {
            index = newIndex
            indexState.value = newIndex
        }
        if (newScrollOffset != scrollOffset) {
            scrollOffset = newScrollOffset
            scrollOffsetState.value = newScrollOffset
        }
    }

    var lastKnownKey: Any? = null

    private companion object

}
