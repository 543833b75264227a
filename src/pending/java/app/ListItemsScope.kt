/*
 * Stores list items as consecutive intervals, each holding a count plus key and content factories.
 * items appends an interval that starts at the current total size. keyAt and contentAt find the
 * interval that holds a global index and pass on the index relative to that interval's start.
 */
package app

class ListItemsScope : ItemsProvider, ItemsScope {
    private var indexes: List<Int>? = null
    private val intervals = IntervalList<ListIntervals.Content>()

    override fun itemCount(): Int {
        return intervals.totalSize
    }

    override fun indexList(): List<Int> {
        val list = indexes
        return list ?: emptyList()
    }

    override fun keyAt(index: Int): Any {
        val interval = intervals.intervalAt(index)
        val startIndex = interval.startIndex
        val key = interval.content.key
        // For an interval starting at 10, global index 12 asks the interval for key 2.
        val result = key?.invoke(index - startIndex)
        // Fall back to an index-based key when the interval supplies none.
        return result ?: androidx.compose.foundation.lazy.DefaultLazyKey(index)
    }

    override fun contentAt(index: Int, scope: ItemScope): (ComposeContext, Int) -> Unit {
        val interval = intervals.intervalAt(index)
        val startIndex = interval.startIndex
        return interval.content.content.invoke(scope, index - startIndex)
    }

    override fun items(count: Int, key: ((Int) -> Any?)?, itemContent: (ItemScope, Int, ComposeContext, Int) -> Unit) {
        val intervals = this.intervals
        val content = ListIntervals.Content(key, ItemContentFactory(itemContent))
        // A zero count adds no interval, so totalSize and the entries stay unchanged.
        if (count != 0) {
            val startIndex = intervals.totalSize
            val interval = IndexedInterval(startIndex, count, content)
            intervals.totalSize += count
            intervals.entries.add(interval)
        }
    }
}
